/*
 * Lazily created singleton that keeps the signed-in user's login data in preferences through
 * SPUtils, under keys such as "Token" and "userInfo". getToken and isSign both read "Token", with
 * an empty string meaning signed out. getUserInfo turns the stored JSON back into a UserBean.
 * EndSign deletes the stored keys and then drops QQ and WeChat authorization through ShareSDK.
 */
package com.quavenor.michelia.application;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.quavenor.michelia.entity.UserBean;
import com.quavenor.michelia.utils.L;
import com.quavenor.michelia.utils.SPUtils;

/**
 * app当前用户数据存储类
 */
public class AppCurrentUser {

    private static final String TAG = "AppCurrentUser";

    private String sessionid;

    private static volatile AppCurrentUser mInstance;

    private AppCurrentUser() {

    }

    public static AppCurrentUser getInstance() {
        //加双重检查，提高访问效率
        if (mInstance == null) {
            //加锁，保证只产生一个实例，防止多线程并发访问，出现多个实例
            synchronized (AppCurrentUser.class) {
                // The second check inside the lock stops a thread that waited on the lock from
                // building a second instance. The volatile field makes the finished object visible
                // to other threads.
                if (mInstance == null) {
                    mInstance = new AppCurrentUser();
                }
            }
        }
        return mInstance;
    }

    /**获取用户token*/
    public String getToken(){
        String token = (String) SPUtils.get(MainApplication.getContext(),"Token", "");
        L.d("是否获取到用户token："+(token != null && token.length() > 0));
        return token;
    }

    /**设置用户token*/
    public void setToken(String token){
        SPUtils.put(MainApplication.getContext(),"Token",token);
    }

    /**获取用户信息*/
    public UserBean getUserInfo(){
        String userInfo = (String) SPUtils.get(MainApplication.getContext(),"userInfo", "");
        L.d("获取到的用户信息为："+userInfo);
        UserBean userBean;
        try{
            // If parsing throws, the caller gets a new empty UserBean instead of an exception.
            userBean = JSON.parseObject(userInfo,UserBean.class);
        }catch (Exception e){
            userBean = new UserBean();
            L.e(e.toString());
        }
        return userBean;
    }

    /**判断用户是否登录*/
    public boolean isSign(){
        String token = (String) SPUtils.get(MainApplication.getContext(),"Token", "");
        // A missing key reads as "", so only a stored non-empty token counts as signed in.
        if(token != null && token.length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**用户移除登录数据*/
    public boolean EndSign(){
        try{
            // Any exception, including one from removeThird, makes the method return false. Keys
            // removed before the failure stay removed.
            SPUtils.remove(MainApplication.getContext(),"Token");
            SPUtils.remove(MainApplication.getContext(),"userInfo");
            SPUtils.remove(MainApplication.getContext(),"userName");
            SPUtils.remove(MainApplication.getContext(),"pwd");
            removeThird();
            return true;
        }catch (Exception e){
            L.d(TAG,"EndSign获取登录用户数据失败"+e);
            return false;
        }
    }

    /**退出登录，移除第三方授权*/
    private void removeThird() {
        //qq移除授权
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        // Authorization is removed only where it is currently valid, so an unlinked account is
        // left alone.
        if (qq.isAuthValid()) {
            //qq已授权才移除授权
            qq.removeAccount(true);
        }

        //微信移除授权
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (wechat.isAuthValid()) {
            wechat.removeAccount(true);
        }
    }
}
