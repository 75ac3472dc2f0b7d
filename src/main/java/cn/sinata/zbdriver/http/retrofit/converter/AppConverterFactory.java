/*
 * Hands both request and response conversion to a single GsonConverterFactory built with default
 * Gson settings.
 */
package cn.sinata.zbdriver.http.retrofit.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 接口数据转换：ResultData&lt;T&gt;与JsonObject等返回体由Gson解析
 */
public class AppConverterFactory extends Converter.Factory {

    /**
     * One Gson factory per AppConverterFactory. DriverApi.bankCardApi creates a new factory, and
     * so a new Gson, for each Retrofit it builds.
     */
    private final Converter.Factory gson = GsonConverterFactory.create();

    public static AppConverterFactory create() {
        return new AppConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The Gson factory returns a converter for any type, and Retrofit uses the first factory
        // that answers. Converter factories added after this one are therefore never reached, and
        // ResultData and plain JsonObject bodies alike go through Gson.
        return gson.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return gson.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
