/*
 * Lazily builds the app's single Retrofit, rooted at ApiPaths.BASE_URL with the app converter and
 * the RxJava call adapter, and hands out service implementations through createService.
 */
package cn.sinata.zbdriver.network;

import cn.sinata.zbdriver.http.retrofit.converter.AppConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitClient {

    private static Retrofit retrofit;
    private static volatile RetrofitClient instance;

    private RetrofitClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(ApiPaths.BASE_URL)
                .addConverterFactory(AppConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            // Double-checked locking relies on instance being volatile so no thread sees a
            // half-built client; the constructor also fills the static retrofit field that
            // createService reads.
            synchronized (Retrofit.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public <T> T createService(Class<T> tClass) {
        return retrofit.create(tClass);
    }
}
