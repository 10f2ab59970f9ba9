/*
 * Maps a stored course status code to its display text.
 */
package com.quavenor.michelia.utils;

/**
 * 将部分数据库内保存的属性转换为字符串
 */

public class StausUtils {
    public static String coursesStateToText(String status){
        if (status == null){
            return null;
        }
        if (status.equals("0")){
            return "未学习";
        }else if (status.equals("1")){
            return "学习中";
        }else if(status.equals("2")){
            return "已学完";
        }
        // Any code other than "0", "1" or "2" falls through to null, the same as null input.
        return null;
    }
}
