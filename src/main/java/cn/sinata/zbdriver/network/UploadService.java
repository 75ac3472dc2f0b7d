package cn.sinata.zbdriver.network;

import okhttp3.MultipartBody;

import com.a.a.o;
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
    Observable<ResultData<o>> uploadFile(@Part MultipartBody.Part file);

    //图片上传接口
    @Multipart
    @POST("app/district/uploadFile")
    Observable<ResultData<o>> uploadFiles(@Part List<MultipartBody.Part> files);

}
