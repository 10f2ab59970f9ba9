package com.quavenor.michelia.contract;

import com.quavenor.michelia.entity.FinishedStateBean;
import com.quavenor.michelia.entity.STSBean;
import com.quavenor.michelia.entity.UserMsgBean;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 用户相关接口
 */
public class UserContract {

    /**
     * Passed to getRegisterCode to choose which kind of verification code is requested for the
     * phone number.
     */
    public enum CodeType {
        /**
         * 注册
         */
        REGISTER,
        /**
         * 手机验证码登录
         */
        LOGINPHONE,
        /**
         * 密码验证码登录
         */
        LOGINCODE,
        /**
         * 找回密码
         */
        FINDPASSWORD
    }

    /**
     * For the login, register and find-password callbacks, msg carries the token information
     * described in their docs, not just error text. Callers must check success before treating msg
     * as a token.
     */
    public interface IUserView {
        /**
         * 设置用户信息
         *
         * @param success 是否成功
         * @param userMsgBean 用户信息
         */
        void setUserMsg(boolean success, UserMsgBean userMsgBean);

        /**
         * 登录响应
         *
         * @param success 是否成功
         * @param msg     token信息
         */
        void actionLogin(boolean success, String msg);

        /**
         * 注册响应
         *
         * @param success 是否成功
         * @param msg     token信息
         */
        void actionRegister(boolean success, String msg);

        /**
         * 设置验证码
         *
         * @param success 是否成功
         * @param msg 手机验证码信息
         */
        void setRegisterCode(boolean success, String msg);

        /**
         * 重置密码响应
         *
         * @param success 是否成功
         * @param msg     token信息
         */
        void actionFindPassword(boolean success, String msg);
    }
    /**
     * Reports only whether the edit succeeded.
     */
    public interface IUserEditView {
        /**
         * 设置响应
         *
         * @param isSuccess 是否成功
         */
        void isSuccessed(boolean isSuccess);
    }

    /**
     * setSTS delivers the STS credential bean. setUrlMsg reports only whether an image address was
     * returned, not the address itself.
     */
    public interface IUserPicView {

        /**
         * 设置sts凭证
         *
         * @param success 是否成功
         * @param stsBean sts用户信息
         */
        void setSTS(boolean success, STSBean stsBean);

        /**
         * 设置网络地址
         *
         * @param success 是否返回图片地址
         */
        void setUrlMsg(boolean success);
    }

    /**
     * The bean holds the pass-notice state and arrives alongside the success flag.
     */
    public interface IFinishState {
        /**
         * 是否过了合格通知
         *
         * @param success 是否成功
         * @param finishedStateBean 合格信息
         */
        void setFinishState(boolean success, FinishedStateBean finishedStateBean);
    }

    /**
     * Most methods take several String arguments in a row, so swapped arguments still compile.
     * editUser takes a raw Map, and uploadPic takes the file as a String.
     */
    @SuppressWarnings("rawtypes")
    public interface IUserModel {
        /**
         * 用户登录
         *
         * @param phone    手机号
         * @param password 密码
         * @param code 验证码
         * @return token信息
         */
        Observable actionLogin(String phone, String password, String code);

        /**
         * 第三方登录
         *
         * @param faceUrl 头像地址
         * @param nickName 昵称
         * @param openId 第三方id
         * @param userType 身份标识
         * @return token信息
         */
        Observable actionThirdLogin(String faceUrl, String nickName, String openId, String userType);

        /**
         * 用户注册
         *
         * @param code 验证码
         * @param phone    手机号
         * @param password 密码
         * @return token信息
         */
        Observable actionRegister(String code, String phone, String password);

        /**
         * 验证码登录
         *
         * @param phone    手机号
         * @param code 验证码
         * @return token信息
         */
        Observable actionCodeLogin(String phone, String code);

        /**
         * 找回密码
         *
         * @param phone    手机号
         * @param code 验证码
         * @param password 密码
         * @return token信息
         */
        Observable actionFindPassword(String phone, String code, String password);

        /**
         * 用户个人信息
         *
         * @param id    id
         * @param token 当前用户token
         * @return 用户个人信息
         */
        Observable getUserMsg(String id, String token);

        /**
         * 编辑用户信息
         *
         * @param map 用户信息
         * @return 是否成功
         */
        Observable editUser(Map map);

        /**
         * 获取手机验证码
         *
         * @param type 验证码类型
         * @return 手机验证码
         */
        Observable getRegisterCode(CodeType type, String phone);

        /**
         * 获取sts凭证
         *
         * @param token 当前用户token
         * @return sts凭证
         */
        Observable getSTS(String token);

        /**
         * 上传图片
         *
         * @param token 用户token
         * @param file  图片流
         * @return 是否成功
         */
        Observable uploadPic(String token, String file);

        /**
         * 获取是否过了合格通知
         *
         * @return 合格信息
         */
        Observable getFinishstate();


    }
}
