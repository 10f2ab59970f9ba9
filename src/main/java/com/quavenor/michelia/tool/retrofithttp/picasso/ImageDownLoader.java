/*
 * Picasso downloader that fetches each image synchronously with an OkHttp client. It turns
 * Picasso's network-policy flags into an OkHttp cache directive and rejects any status of 300 or
 * above. A non-null cookie is sent as a cookie header, and shutdown closes the client's disk
 * cache.
 */
package com.quavenor.michelia.tool.retrofithttp.picasso;

import android.content.Context;
import android.net.Uri;

import com.quavenor.michelia.utils.MyLog;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public class ImageDownLoader implements Downloader {

    private static final String TAG = "ImageDownLoader";
    private OkHttpClient client = null;
    private String sessionid = "";
    private String cookie;

    public ImageDownLoader(Context mContext) {
        cookie = sessionid;
    }

    public ImageDownLoader(Context context, OkHttpClient client) {
        this.client = client;
        cookie = sessionid;
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        MyLog.e(TAG, "Cookie：" + cookie);

        CacheControl cacheControl = null;
        // A policy of 0 sets no flags, so no directive is added and OkHttp's normal caching
        // applies. Offline-only forces the cache; when the image is not cached OkHttp answers 504,
        // which the status check below turns into a ResponseException.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        }
        Request.Builder builder = null;
        if (cookie != null) {
            builder = new Request.Builder().addHeader("cookie", cookie).removeHeader("User-Agent").url(uri.toString());
        } else {
            builder = new Request.Builder().url(uri.toString());
        }

        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }

        okhttp3.Response response = client.newCall(builder.build()).execute();
        int responseCode = response.code();
        if (responseCode >= 300) {
            // The body is closed before throwing so the connection is released.
            response.body().close();
            throw new ResponseException(responseCode + " " + response.message(), networkPolicy, responseCode);
        }
        boolean fromCache = response.cacheResponse() != null;
        ResponseBody responseBody = response.body();
        // The stream stays open for Picasso to read and close; contentLength is -1 when the server
        // gave no length.
        return new Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
    }

    @Override
    public void shutdown() {
        Cache cache = client.cache();
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException ignored) {
            }
        }
    }
}
