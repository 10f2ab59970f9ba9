/*
 * Runs account actions by calling the model and passing each outcome to the view interface the
 * attached view is cast to. These actions cover verification codes, registration, password
 * recovery, three login paths, user info, STS data, picture upload, profile edit and finished
 * state. Each request method first gets its view and null-checks it, then subscribes to the
 * model's observable after the inherited composeFunction. Three of the four raw-string responses
 * are parsed here into BaseEntity, while the other calls arrive already typed. All three login
 * paths lead into actionLoginSuccess, which stores the token and user through SPUtils before
 * telling the view. getUserInfo, getSTS and getFinishstate also wrap their call in
 * TokenManagerDef.work and its transformer.
 */
package com.quavenor.michelia.presenter;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.alibaba.fastjson.JSON;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.application.MainApplication;
import com.quavenor.michelia.contract.UserContract;
import com.quavenor.michelia.entity.BaseEntity;
import com.quavenor.michelia.entity.FinishedStateBean;
import com.quavenor.michelia.entity.STSBean;
import com.quavenor.michelia.entity.UserInfoBean;
import com.quavenor.michelia.entity.UserMsgBean;
import com.quavenor.michelia.model.IUserModelImpl;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.tool.rejava.BaseObserverEntityNormalHttp;
import com.quavenor.michelia.tool.rejava.BaseObserverStringNormalHttp;
import com.quavenor.michelia.tool.retrofithttp.TokenManagerDef;
import com.quavenor.michelia.utils.SPUtils;
import com.google.gson.Gson;

import java.util.Map;

public class UserPresenter<V> extends BasePresenter<V> {

    private static final String TAG = "UserPresenter";
    private UserContract.IUserModel model = new IUserModelImpl();
    public UserPresenter() {
    }
    /**
     * 发送验证码
     * @param type
     * @param phone
     * @param pd
     */
    public void getVerificationCode(UserContract.CodeType type, String phone, ProgressDialog pd) {
        UserContract.IUserView iView =getMyView();
        if(iView==null)return;
        setPd(pd);
        // The code request is not wrapped in TokenManagerDef.work or its transformer.
        model.getRegisterCode(type, phone)
                .compose(composeFunction)
                .subscribe(new BaseObserverStringNormalHttp(this, pd){

                    // Only success is overridden, so request errors go only to the inherited
                    // handler and the view is not told about them.
                    @Override
                    public void onHandleSuccess(String s) {
                        try {
                            // This reply is parsed with fastjson, while registration and recovery
                            // parse with Gson.
                            BaseEntity baseEntity = JSON.parseObject(s, BaseEntity.class);
                            if (baseEntity == null) {
                                iView.setRegisterCode(false, "数据解析失败");
                                return;
                            }
                            if (baseEntity.isOk()) {
                                // On success the text of the data field is passed on; if data is
                                // null, toString throws and the fallback below decides instead.
                                iView.setRegisterCode(true, baseEntity.getData().toString());
                            } else {
                                iView.setRegisterCode(false, baseEntity.getMessage());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            // Fallback when parsing throws: the raw reply counts as success if it
                            // contains the text "Success", and the view gets an empty message
                            // either way.
                            if (s.contains("Success")) {
                                iView.setRegisterCode(true,"");
                            } else {
                                iView.setRegisterCode(false,"");
                            }
                        }
                    }
                });
    }

    /**
     * 账号注册
     * @param code
     * @param phone
     * @param pwd
     */
    public void actionRegister(String code, String phone, String pwd) {
        UserContract.IUserView iView =getMyView();
        if(iView==null)return;
        // This method takes no dialog, so the observer gets the pd field as it stands.
        model.actionRegister(code,phone,pwd)
                .compose(composeFunction)
                .subscribe(new BaseObserverStringNormalHttp(this,pd){

                    @Override
                    public void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);
                        iView.actionRegister(false,msg);
                    }

                    @Override
                    public void onHandleSuccess(String s) {
                        try {
                            // A null result is reported as a parse failure; Gson returns null for
                            // an empty body, for example.
                            BaseEntity baseEntity = new Gson().fromJson(s, BaseEntity.class);
                            if(baseEntity ==null){
                                iView.actionRegister(false,"数据解析失败");
                                return;
                            }
                            if(baseEntity.isOk()){
                                // On success the view gets the fixed text "registration
                                // succeeded", not the server's message.
                                iView.actionRegister(true,"注册成功");
                            }else {
                                iView.actionRegister(false, baseEntity.getMessage());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            iView.actionRegister(false, "数据解析失败");
                        }
                    }
                });
    }

    /**
     * 忘记密码
     * @param code
     * @param account
     * @param pwd
     */
    public void actionFindPassword(String code, String account, String pwd) {
        UserContract.IUserView iView =getMyView();
        if(iView==null)return;
        // The arguments are reordered for the model as account, code, password.
        model.actionFindPassword(account, code, pwd)
                .compose(composeFunction)
                .subscribe(new BaseObserverStringNormalHttp(this, pd) {
                    @Override
                    public void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);
                        // Recovery results go through the view's actionRegister callback, the same
                        // one registration uses; only the success text "recovered successfully"
                        // tells them apart.
                        iView.actionRegister(false, msg);
                    }

                    @Override
                    public void onHandleSuccess(String s) {
                        try {
                            BaseEntity baseEntity = new Gson().fromJson(s, BaseEntity.class);
                            if(baseEntity ==null){
                                iView.actionRegister(false,"数据解析失败");
                                return;
                            }
                            if (baseEntity.isOk()) {
                                iView.actionRegister(true, "找回成功");
                            } else {
                                iView.actionRegister(false, baseEntity.getMessage());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            iView.actionRegister(false, "数据解析失败");
                        }
                    }
                });
    }

    /**
     * 验证码登录
     * @param code
     * @param account
     */
    public void actionCodeLogin(String code, String account) {
        UserContract.IUserView iView =getMyView();
        if(iView==null)return;
        // The model takes the account first and the code second, the reverse of this method's
        // parameters.
        model.actionCodeLogin(account, code)
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<UserInfoBean>(this,pd){

                    @Override
                    public void onHandleSuccess(UserInfoBean userInfoBean) {
                        actionLoginSuccess(iView, userInfoBean);
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        // Login errors reach the view with a null message; the error text goes
                        // only to the inherited handler.
                        iView.actionLogin(false, null);
                    }
                });
    }

    /**
     * 账号密码登录
     * @param account
     * @param pwd
     * @param code
     */
    public void actionLogin(String account, String pwd, String code) {
        UserContract.IUserView iView =getMyView();
        if(iView==null)return;
        // Password login is not wrapped in TokenManagerDef.work, and neither are the code and
        // third-party logins.
        model.actionLogin(account, pwd, code)
                .compose( composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<UserInfoBean>(this, pd){
                    @Override
                    public void onHandleSuccess(UserInfoBean userInfoBean) {
                        actionLoginSuccess(iView, userInfoBean);
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        iView.actionLogin(false, null);
                    }
                });
    }

    /**
     * 第三方登录
     * @param faceUrl
     * @param nickName
     * @param openId
     * @param userType
     */
    public void actionThirdLogin(String faceUrl, String nickName, String openId, String userType) {
        UserContract.IUserView iView =getMyView();
        if(iView==null)return;
        model.actionThirdLogin(faceUrl, nickName, openId, userType)
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<UserInfoBean>(this, pd){
                    @Override
                    public void onHandleSuccess(UserInfoBean userInfoBean) {
                        actionLoginSuccess(iView, userInfoBean);
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        iView.actionLogin(false, null);
                    }
                });
    }
    /**
     * 登录成功，Token保存
     * @param userInfoBean
     */
    private void actionLoginSuccess(UserContract.IUserView iView,UserInfoBean userInfoBean) {
        if (iView == null) {
            return;
        }
        try {
            if (userInfoBean != null) {
                // The token is saved before the user entry. If getUser() returns null, the next
                // line throws, the catch reports a parse failure, and the token stays saved.
                SPUtils.put(MainApplication.getContext(),"Token",userInfoBean.getToken());
                SPUtils.put(MainApplication.getContext(),"userInfo",userInfoBean.getUser().toString());
                iView.actionLogin(true,"登录成功");
            } else {
                // A null body counts as a failure, with the message "unknown error: data is
                // empty".
                iView.actionLogin(false, "未知错误：数据为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
            iView.actionLogin(false, "数据解析失败");
        }
    }

    /**
     * 获取用户信息
     * @param userId
     * @param token
     */
    public void getUserInfo(String userId, String token) {
        UserContract.IUserView iView =getMyView();
        if(iView==null) return;
        // The request is created inside the lambda given to TokenManagerDef.work and passes
        // through its transformer before composeFunction; userId and token are sent as given.
        TokenManagerDef
                .work(() -> model.getUserMsg(userId, token))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<UserMsgBean>(this, pd){
                    @Override
                    public void onHandleSuccess(UserMsgBean userMsgBean) {
                        // The bean is passed on even if it is null, so the view gets true with
                        // whatever arrived.
                        iView.setUserMsg(true,userMsgBean);

                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        iView.setUserMsg(false,null);
                    }
                });
    }


    public void getSTS(String token) {
        // This method and uploadPic expect the view to implement IUserPicView, not IUserView; a
        // non-null view of another type makes the cast throw ClassCastException.
        UserContract.IUserPicView iView = (UserContract.IUserPicView)obtainView();
        if(iView==null){
            return;
        }
        TokenManagerDef
                .work(() ->model.getSTS(token))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<STSBean>(this,pd){

                    @Override
                    public void onHandleSuccess(STSBean s) {
                        iView.setSTS(true,s);
                    }

                    @Override
                    public void onHandleError(int code, String s) {
                        super.onHandleError(code, s);
                        iView.setSTS(false,null);
                    }
                });
    }

    public void uploadPic(String url){
        UserContract.IUserPicView iView = (UserContract.IUserPicView)obtainView();
        if(iView==null){
            return;
        }
        // The token comes from AppCurrentUser, not from a parameter, and the call is not wrapped
        // in TokenManagerDef.work.
        model.uploadPic(AppCurrentUser.getInstance().getToken(),url)
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<BaseEntity>(this,pd){
                    @Override
                    public void onHandleSuccess(BaseEntity baseEntity) {
                        // Any successful response sets the flag to true without looking at the
                        // entity. Errors are left to the inherited handler, so the view hears
                        // nothing on failure.
                        iView.setUrlMsg(true);
                    }
                });
    }

    public void editUser(Map map, Dialog pd) {
        // Expects the view to implement IUserEditView.
        UserContract.IUserEditView iView =(UserContract.IUserEditView)obtainView();
        if (iView == null) {
            return;
        }
        setPd(pd);
        // The transformer is applied to the model's observable directly, without
        // TokenManagerDef.work. The observer is built with null instead of this as its first
        // argument, unlike the other requests in this class.
        model.editUser(map)
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverStringNormalHttp(null,pd){

                    @Override
                    public void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);
                        iView.isSuccessed(false);
                    }

                    @Override
                    public void onHandleSuccess(String baseEntity) {
                        // The response body is not parsed; any success callback counts as a
                        // successful edit.
                        iView.isSuccessed(true);
                    }
                });
    }

    public void getFinishstate() {
        // Expects the view to implement IFinishState.
        UserContract.IFinishState iView =(UserContract.IFinishState)obtainView();
        if (iView == null) {
            return;
        }
        TokenManagerDef
                .work(() ->model.getFinishstate())
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<FinishedStateBean>(this,pd){

                    @Override
                    public void onHandleSuccess(FinishedStateBean f) {
                        iView.setFinishState(true,f);
                    }

                    @Override
                    public void onHandleError(int code, String s) {
                        super.onHandleError(code, s);
                        iView.setFinishState(false,null);
                    }
                });
    }

    /**
     * A public cast of the attached view to IUserView; it yields null when obtainView returns
     * null.
     */
    public UserContract.IUserView getMyView()
    {
        return (UserContract.IUserView) obtainView();
    }
}
