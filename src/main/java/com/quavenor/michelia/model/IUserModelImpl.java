/*
 * Builds the account requests for registration, the several login modes, password recovery,
 * profile reads and edits, avatar upload and the completion check. Each method either passes its
 * arguments straight to the shared RetroFactory service or packs them into a HashMap and sends it
 * as a UTF-8 JSON body. Some methods take the token as an argument, while others read the token or
 * user id from AppCurrentUser, so those need a signed-in user.
 */
package com.quavenor.michelia.model;

import com.alibaba.fastjson.JSON;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.contract.UserContract;
import com.quavenor.michelia.tool.retrofithttp.RetroFactory;
import com.quavenor.michelia.utils.L;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class IUserModelImpl extends BaseModel implements UserContract.IUserModel {
    @Override
    public Observable getRegisterCode(UserContract.CodeType codeType, String phone) {

        // The code type chooses which SMS endpoint is called. A type that matches none of the four
        // branches, null included, falls through to the registration endpoint.
        if (codeType == UserContract.CodeType.REGISTER) {
            return RetroFactory.getInstance().getRegisterCode(phone);
        } else if (codeType == UserContract.CodeType.LOGINPHONE) {
            return RetroFactory.getInstance().getLoginPhoneCode(phone);
        } else if (codeType == UserContract.CodeType.LOGINCODE) {
            return RetroFactory.getInstance().getCodeLoginCode(phone);
        } else if (codeType == UserContract.CodeType.FINDPASSWORD) {
            return RetroFactory.getInstance().getFindPasswordCode(phone);
        }
        return RetroFactory.getInstance().getRegisterCode(phone);

    }

    @Override
    public Observable actionRegister(String code,String phone,String password) {
        Map map = new HashMap();
        map.put("code",code);
        // Every JSON body built in this class carries loginType 1. Only the map in editUser comes
        // from the caller and is sent unchanged.
        map.put("loginType", "1");
        map.put("phone",phone);
        map.put("password",password);

        String gsonString = JSON.toJSONString(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        return RetroFactory.getInstance().actionRegister(body);
    }

    @Override
    public Observable actionLogin(String phone, String password,String code) {

        Map map = new HashMap();
        map.put("accountName", phone);
        map.put("loginType", "1");
        map.put("password", password);
        map.put("type", "2");
        // The verify field is left out only when the code is null. An empty string is still sent
        // as verify.
        if (code!=null){
            map.put("verify", code);
        }

        String gsonString = JSON.toJSONString(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        return RetroFactory.getInstance().actionLogin(body);
    }

    @Override
    public Observable actionCodeLogin(String phone, String code) {
        Map map = new HashMap();
        map.put("phone", phone);
        map.put("loginType", "1");
        map.put("verify", code);


        String gsonString = JSON.toJSONString(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        return RetroFactory.getInstance().actionCodeLogin(body);
    }

    @Override
    public Observable actionThirdLogin(String thumbImageUrl, String nickName, String platformUserId, String userType) {
        Map map = new HashMap();
        map.put("loginType", "1");
        // Each field is put into the map only when it is non-null, so a missing value produces no
        // key at all instead of a JSON null.
        if (thumbImageUrl!=null)
            map.put("faceUrl",thumbImageUrl);
        if (nickName!=null)
            map.put("nickName",nickName);
        if (platformUserId!=null)
            map.put("openId",platformUserId);
        if (userType!=null)
        map.put("userType",userType);

        String gsonString = JSON.toJSONString(map);
        // This log line includes the platform user id and the nickname.
        L.d(gsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        return RetroFactory.getInstance().actionThirdLogin(body);
    }

    @Override
    public Observable actionFindPassword(String phone, String code, String password) {
        // Password recovery builds no JSON. The phone, code and new password go to the service as
        // separate arguments.
        return RetroFactory.getInstance().actionFindPassword(phone,code,password);
    }

    @Override
    public Observable getUserMsg(String userId,String token) {
        return RetroFactory.getInstance().getUserInfo(userId,token);
    }

    @Override
    public Observable getSTS(String token) {
        return RetroFactory.getInstance().getSTS(token);
    }

    @Override
    public Observable uploadPic(String token,String url) {


        Map map = new HashMap();
        map.put("path", url);
        // The user id is read from the cached user info, so this throws if no user info has been
        // loaded.
        map.put("userId", AppCurrentUser.getInstance().getUserInfo().getId());

        String gsonString = JSON.toJSONString(map);
        L.d(gsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);

        return RetroFactory.getInstance().uploadPic(token,body);
    }

    @Override
    public Observable editUser(Map map) {

        String gsonString = JSON.toJSONString(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        // The service gets the current user's id and token as separate arguments, and the caller's
        // map becomes the body.
        return RetroFactory.getInstance().eidtUser(AppCurrentUser.getInstance().getUserInfo().getId(),AppCurrentUser.getInstance().getToken(),body);
    }

    @Override
    public Observable getFinishstate() {
        // An empty map serialises to {}, so the completion check always posts that empty JSON
        // object together with the token.
        Map map = new HashMap();
        String gsonString = JSON.toJSONString(map);
        L.d(gsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);

        String token = AppCurrentUser.getInstance().getToken();
        return RetroFactory.getInstance().getFinishstate(token,body);
    }
}
