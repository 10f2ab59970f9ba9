/*
 * The Builder collects key-value pairs in insertion order, and the interceptor rewrites each
 * outgoing request's URL with them before passing it down the chain.
 */
package com.quavenor.michelia.tool.retrofithttp.converter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求地址加上固定的查询参数
 */
public class UrlAddInterceptor implements Interceptor {

    private final Map<String, String> queryParams;

    private UrlAddInterceptor(Map<String, String> queryParams) {
        // Keeps the Builder's map itself, so addQueryParam calls made after build still change
        // what this interceptor adds.
        this.queryParams = queryParams;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder url = request.url().newBuilder();
        for (Map.Entry<String, String> e : queryParams.entrySet()) {
            // addQueryParameter appends; a key already in the URL gets a second value rather than
            // being replaced.
            url.addQueryParameter(e.getKey(), e.getValue());
        }
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }

    public static class Builder {

        private final Map<String, String> queryParams = new LinkedHashMap<>();

        public Builder addQueryParam(String key, String value) {
            // Putting the same key twice keeps only the last value.
            queryParams.put(key, value);
            return this;
        }

        public UrlAddInterceptor build() {
            return new UrlAddInterceptor(queryParams);
        }
    }
}
