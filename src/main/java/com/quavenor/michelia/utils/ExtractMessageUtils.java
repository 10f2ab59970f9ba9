/*
 * Collects the text inside each innermost pair of parentheses, in order of appearance; a null
 * string gives an empty list.
 */
package com.quavenor.michelia.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExtractMessageUtils {

    /**取出每个 "( … )" 中的内容（不含括号）*/
    public static List<String> extractMessageByRegular(String msg) {
        List<String> list = new ArrayList<>();
        if (msg == null) return list;
        // The content may not contain parentheses, so only innermost pairs match: "a(b)c(d(e))"
        // yields "b" and "e".
        Matcher m = Pattern.compile("\\(([^()]*)\\)").matcher(msg);
        while (m.find()) {
            list.add(m.group(1));
        }
        return list;
    }
}
