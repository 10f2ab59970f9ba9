/*
 * Keeps one static DaoSession opened on a writable database; getDaoInstant returns null until init
 * runs.
 */
package com.quavenor.michelia.sql.greendao;

import android.content.Context;

import com.quavenor.michelia.utils.PublicResources;

/**
 * 数据库会话，由 MainApplication.onCreate 打开
 */
public class GreenDaoManager {

    private static DaoSession daoSession;

    public static void init(Context context) {
        // DevOpenHelper drops and recreates every table when the schema version rises, so stored
        // rows are lost on upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, PublicResources.DATABASE_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoSession getDaoInstant() {
        return daoSession;
    }
}
