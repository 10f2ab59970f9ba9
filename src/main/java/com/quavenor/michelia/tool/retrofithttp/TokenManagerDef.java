/*
 * Concrete token manager reached through the synchronized newInstance singleton. A refresh logs in
 * with the saved account via ApiService.actionLogin, stores the returned token and reports SUCCESS
 * or FAIL through sendSuccess; isOK accepts only SUCCESS. checkedToken is the mapper that
 * TokenManager.work applies to each reply. It turns a reply flagged with the token error code into
 * TokenEX, the only error intercept accepts.
 */
package com.quavenor.michelia.tool.retrofithttp;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.application.MainApplication;
import com.quavenor.michelia.entity.BaseEntity;
import com.quavenor.michelia.entity.UserInfoBean;
import com.quavenor.michelia.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TokenManagerDef extends TokenManager<Object> {

    public static boolean TokenError = false;

    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";
    public static final String TOKENERROR = "";

    private static final String TAG = "token_log";
    private static volatile TokenManagerDef tokenManagerDef;

    public static class TokenEX extends Exception {
    }

    public static synchronized TokenManagerDef newInstance() {
        if (tokenManagerDef == null) {
            tokenManagerDef = new TokenManagerDef();
        }
        return tokenManagerDef;
    }

    public static String token;

    @Override
    void createTokenObservableAndSend() {
        Map<String, String> maps = new HashMap<>();
        maps.put("accountName", (String) SPUtils.get(MainApplication.getContext(), "userName", ""));
        maps.put("loginType", "1");
        maps.put("password", (String) SPUtils.get(MainApplication.getContext(), "pwd", "123456"));
        maps.put("type", "2");
        String jsonStr = JSON.toJSONString(maps);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        Log.d(TAG, "请求Token...");
        RetroFactory.getInstance().actionLogin(body)
                .doOnNext(new Consumer<BaseEntity<UserInfoBean>>() {
                    @Override
                    public void accept(BaseEntity<UserInfoBean> entity) throws Exception {
                        if (entity.getData() != null && entity.getData().getToken() != null) {
                            Log.d(TAG, "存储Token");
                            AppCurrentUser.getInstance().setToken(entity.getData().getToken());
                            sendSuccess(SUCCESS);
                        } else {
                            // A reply without a token becomes an error here, so doOnError reports
                            // FAIL and the waiters' retries end with the token failure exception.
                            throw new Exception();
                        }
                    }
                })
                .doOnError(e -> {
                    Log.d(TAG, "获取token失败");
                    sendSuccess(FAIL);
                })
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(Observable.never())
                .subscribe();
    }

    @Override
    boolean intercept(Throwable throwable) {
        return throwable instanceof TokenEX;
    }

    @Override
    boolean isOK(Object s) {
        return SUCCESS.equals(s);
    }

    public static Function<BaseEntity, BaseEntity> checkedToken() {
        return entity -> {
            // A null message passes through unchanged; the match is a substring test, so the code
            // may appear anywhere in the message.
            if (entity.getMessage() != null && entity.getMessage().contains("ZUUL_ERROR_00002")) {
                Log.d(TAG, "token 错误");
                throw new TokenEX();
            }
            return entity;
        };
    }

}
