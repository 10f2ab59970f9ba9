/*
 * Thin wrappers over android.util.Log, with debug and error variants that default to one shared
 * tag.
 */
package com.quavenor.michelia.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class L {

    private static final String TAG = "michelia";

    public static void d(String msg) {
        // String.valueOf makes a null message log as the text "null" instead of being passed to
        // Log as null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
