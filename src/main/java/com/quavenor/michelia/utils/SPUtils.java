/*
 * Stores and reads preferences in one private file, converting every value to its string form.
 */
package com.quavenor.michelia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类，值以 String 保存
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        // Any type is saved as its string, so put(ctx, "n", 5) stores "5"; apply writes to disk
        // asynchronously.
        sp(context).edit().putString(key, value == null ? null : String.valueOf(value)).apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        // Returns a String (or null) whatever type was put, so callers must parse numbers or
        // booleans themselves; the default is converted the same way.
        return sp(context).getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
