package com.quavenor.michelia.tool.retrofithttp.picasso;

import android.content.Context;

import com.quavenor.michelia.utils.NetworkUtil;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片缓存：离线时只读缓存，在线时响应可缓存一天
 */
public class CaheInterceptor implements Interceptor {

    private final Context context;

    public CaheInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Checked on every request, so a request made after the connection drops goes to the
        // cache. With FORCE_CACHE, OkHttp returns a 504 response instead of using the network when
        // nothing is cached.
        if (!NetworkUtil.isConnected(context)) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        return chain.proceed(request).newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=86400")
                .build();
    }
}
