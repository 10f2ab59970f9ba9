/*
 * Process-wide application object: onCreate stores itself in a static field so any code can reach
 * it through the static getters, then passes the same context to GreenDaoManager.init. The screen
 * size and domain-change flag are plain mutable state on that single instance.
 */
package com.quavenor.michelia.application;

import android.app.Application;
import android.content.Context;

import com.quavenor.michelia.sql.greendao.GreenDaoManager;
import com.quavenor.michelia.utils.SPUtils;

public class MainApplication extends Application {

    private static MainApplication instance;

    /**屏幕宽高(px)，MainActivity 设置前为0*/
    private int width, height;

    private boolean isChangeDomain;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the database setup; until onCreate runs, getContext and getInstance
        // return null.
        instance = this;
        GreenDaoManager.init(this);
    }

    public static Context getContext() {
        return instance;
    }

    public static MainApplication getInstance() {
        return instance;
    }

    /**当前机构编码，MainHome 选择后存于 "doMain"*/
    public String getDomain() {
        // Returns "inesa" when nothing is stored under "doMain"; the cast assumes that key only
        // ever holds a String.
        return (String) SPUtils.get(this, "doMain", "inesa");
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIsChangeDomain(boolean isChangeDomain) {
        this.isChangeDomain = isChangeDomain;
    }
}
