/*
 * Builds the recommendation-list request. It serialises the caller's filter map to a JSON body,
 * logs it, and hands it to the shared RetroFactory service together with the current user's token.
 * It does no other processing.
 */
package com.quavenor.michelia.model;

import com.alibaba.fastjson.JSON;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.contract.RecommendContract;
import com.quavenor.michelia.tool.retrofithttp.RetroFactory;
import com.quavenor.michelia.utils.L;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class IRecommendModelImpl implements RecommendContract.IRecommendModel {
    @Override
    public Observable getRecommendList(Map<Object,Object> map) {

        String gsonString = JSON.toJSONString(map);
        // The whole serialised body goes to the debug log before sending, so every filter key and
        // value appears there.
        L.d(gsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);

        return RetroFactory.getInstance().getRecommendList(AppCurrentUser.getInstance().getToken(),body);
    }

}
