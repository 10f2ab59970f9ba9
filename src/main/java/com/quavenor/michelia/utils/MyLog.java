/*
 * Passes debug and error messages with a caller-chosen tag to android.util.Log, logging null as
 * "null".
 */
package com.quavenor.michelia.utils;

import android.util.Log;

public class MyLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
