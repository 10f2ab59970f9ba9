/*
 * Lazily builds one shared Picasso whose downloader is ImageDownLoader over an OkHttp client with
 * a disk cache and CaheInterceptor at both interceptor levels. Only the first call's Context is
 * used; later calls return the cached instance.
 */
package com.quavenor.michelia.tool.retrofithttp.picasso;

import android.content.Context;

import com.quavenor.michelia.utils.PublicUtil;
import com.squareup.picasso.Picasso;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

//获取picasso
public class OkHttpPicasso {
    private static Picasso mPicasso = null;

    public static Picasso getPicasso(Context context) {
        Picasso.Builder builder = null;
        if (mPicasso == null) {
            OkHttpClient client = getProgressBarClient(context);
            builder = new Picasso.Builder(context);
            mPicasso = builder.downloader(new ImageDownLoader(context, client)).build();
        } else {
            return mPicasso;
        }
        return mPicasso;
    }

    private static OkHttpClient getProgressBarClient(Context context) {
        OkHttpClient mBaseOkHttpClient;
        OkHttpClient.Builder builder = null;
        builder = new OkHttpClient.Builder();
        // 1024 * 1000 gives a cache cap of 1,024,000 bytes.
        Cache cache = new Cache(new File(PublicUtil.LocalPath + "/PictureCache"), 1024 * 1000);
        builder.cache(cache).addInterceptor(new CaheInterceptor(context)).addNetworkInterceptor(new
                CaheInterceptor(context));
        mBaseOkHttpClient = builder.build();
        // newBuilder copies the built client's interceptors before adding more, so the returned
        // client has two CaheInterceptors at each level.
        return mBaseOkHttpClient.newBuilder().addInterceptor(new CaheInterceptor(context))
                .addNetworkInterceptor(new CaheInterceptor(context)).build();
    }
}
