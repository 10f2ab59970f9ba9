// Stand-in for CompressHelper's StringUtil (com.nanchen.compresshelper): the only CompressHelper class the app uses.
package com.nanchen.compresshelper;

public class StringUtil {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
