/*
 * Declares multipart uploads to app/district/uploadFile, either one prepared MultipartBody.Part or
 * a list sent as parts of a single request, each part carrying its own headers.
 */
package cn.sinata.zbdriver.network;

import okhttp3.MultipartBody;

import com.google.gson.JsonObject;
import com.dralalia.xldutils.bean.ResultData;

import java.util.List;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface UploadService {

    //图片上传接口
    @Multipart
    @POST("app/district/uploadFile")
    Observable<ResultData<JsonObject>> uploadFile(@Part MultipartBody.Part file);

    //图片上传接口
    @Multipart
    @POST("app/district/uploadFile")
    Observable<ResultData<JsonObject>> uploadFiles(@Part List<MultipartBody.Part> files);

}
