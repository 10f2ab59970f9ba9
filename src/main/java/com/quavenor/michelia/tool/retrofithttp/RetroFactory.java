/*
 * Builds and caches one ApiService on Retrofit, with Gson decoding and RxJava2 call adapters. The
 * synchronized getInstance rebuilds it on first use, and again whenever the application's domain
 * no longer equals the one it was built for. A rebuild rereads the base URL and makes a new OkHttp
 * client whose interceptor is given that domain. Callers should fetch the service through
 * getInstance each time, since a domain change replaces it.
 */
package com.quavenor.michelia.tool.retrofithttp;

import com.quavenor.michelia.application.MainApplication;
import com.quavenor.michelia.tool.retrofithttp.converter.UrlAddInterceptor;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroFactory {

    public static String baseUrl = "http://203.0.113.10:5000/";

    private static OkHttpClient httpClient;
    private static OkHttpClient httpClient2;
    private static ApiService retrofitService;
    private static Request request;
    private static String domain;

    private RetroFactory() {
    }

    static {
        OKhttpManager.getInstance();
        httpClient = OKhttpManager.getOkHttpClient();
    }

    public static synchronized ApiService getInstance() {

        // Example: the service was built for domain "a"; once the application reports "b", equals
        // fails and this call rebuilds for "b". The domain field starts null, but the first call
        // rebuilds anyway because the service is still null.
        if (retrofitService == null || !MainApplication.getInstance().getDomain().equals(domain)) {
            domain = MainApplication.getInstance().getDomain();
            httpClient2 = null;
            // Retrofit rejects a base URL whose path lacks a trailing "/", so a michelia.baseUrl
            // property value must keep it.
            baseUrl = System.getProperty("michelia.baseUrl", "http://203.0.113.10:5000/");
            //获取请求 (用request对象将地址和参数封装成一个对象)
            request = new Request.Builder().url(baseUrl).build();

            UrlAddInterceptor urlAddInterceptor = new UrlAddInterceptor.Builder()
                    .addQueryParam("domain", MainApplication.getInstance().getDomain())
                    .build();
            if (httpClient2 == null) {
                HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

                httpClient2 = new OkHttpClient.Builder()
                        .addInterceptor(urlAddInterceptor)
                        .connectTimeout(30, TimeUnit.SECONDS)//连接时间
                        .readTimeout(30, TimeUnit.SECONDS)//阅读时间
                        .build();
            }
            httpClient2.newCall(request);

            retrofitService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(httpClient2)
                    .build()
                    .create(ApiService.class);
        }
        return retrofitService;
    }
}
