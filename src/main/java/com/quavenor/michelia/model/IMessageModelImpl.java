/*
 * Message requests for the current user. The user and system message lists serialise the caller's
 * map into a UTF-8 JSON body sent with the token from AppCurrentUser, while actionRead sends only
 * the token and a message id.
 */
package com.quavenor.michelia.model;

import com.alibaba.fastjson.JSON;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.contract.MessageContract;
import com.quavenor.michelia.tool.retrofithttp.RetroFactory;
import com.quavenor.michelia.utils.L;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class IMessageModelImpl implements MessageContract.ICoursesModel {
    @Override
    public Observable getUserMessageList(Map<Object, Object> params) {
        String gsonString = JSON.toJSONString(params);
        L.d(gsonString);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        String token = AppCurrentUser.getInstance().getToken();
        // The user and system lists differ only in the RetroFactory method called:
        // getStationUserMessageList here, getStationMessageList below.
        return RetroFactory.getInstance().getStationUserMessageList(token, formBody);
    }

    @Override
    public Observable getSystemMessageList(Map<Object, Object> params) {
        String gsonString = JSON.toJSONString(params);
        L.d(gsonString);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        String token = AppCurrentUser.getInstance().getToken();

        return RetroFactory.getInstance().getStationMessageList(token, formBody);
    }

    @Override
    public Observable actionRead(String messageId) {
        String token = AppCurrentUser.getInstance().getToken();

        // The token comes first and the message id second, with no request body.
        return RetroFactory.getInstance().updateUserMessageReadFlag(token, messageId);
    }
}
