package app.registerapi;

import okhttp3.OkHttpClient;

import org.koin.java.KoinJavaComponent;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import velvitro.reader.signUp.model.network.RegisterService;

/**
 * The sign-up calls' Retrofit client at a library's address, over the app's API client. Its calls
 * run asynchronously on OkHttp's threads.
 */
public class RegisterApiClient {
    private final String baseUrl;

    public RegisterApiClient(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    public RegisterService createService() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(KoinJavaComponent.get(OkHttpClient.class))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createAsync())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RegisterService.class);
    }
}
