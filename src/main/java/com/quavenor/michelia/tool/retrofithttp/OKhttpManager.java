/*
 * Lazily creates one shared OkHttpClient with 30-second connect and read timeouts.
 */
package com.quavenor.michelia.tool.retrofithttp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 共用的 OkHttpClient
 */
public class OKhttpManager {

    private static OKhttpManager instance;
    private static OkHttpClient okHttpClient;

    private OKhttpManager() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * synchronized, so concurrent first calls still create only one instance and one client.
     */
    public static synchronized OKhttpManager getInstance() {
        if (instance == null) {
            instance = new OKhttpManager();
        }
        return instance;
    }

    public static OkHttpClient getOkHttpClient() {
        // Called for its side effect of building the client on first use, so the returned client
        // is never null.
        getInstance();
        return okHttpClient;
    }
}
