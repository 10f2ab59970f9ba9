/*
 * Shared constants: paged-list size, database file name, and SharedPreferences keys for the user
 * token and user info.
 */
package com.quavenor.michelia.utils;

public class PublicResources {
    //分页显示条数
    public static final int PageSize = 20;
    //保存我的数据库名称
    public static final String DATABASE_NAME = "Michelia.db";
    //SP保存的key值
    public static final String SpKeyUserToken = "Token";
    public static final String SpKeyUserInfo = "userInfo";
}
