/*
 * Builds the collection requests for the current user. The list and add calls turn the caller's
 * map into a JSON body and send it with the token read from AppCurrentUser, while cancel sends
 * only the course id and the token.
 */
package com.quavenor.michelia.model;

import com.alibaba.fastjson.JSON;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.contract.CollectionContract;
import com.quavenor.michelia.tool.retrofithttp.RetroFactory;
import com.quavenor.michelia.utils.L;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ICollectionModelImpl implements CollectionContract.ICollectionModel {
    @Override
    public Observable getCollectionList(Map<Object, Object> params) {
        // fastjson serialises the map's entries as JSON object members, e.g. {pageNo=1} becomes
        // {"pageNo":1}. The body is tagged application/json with UTF-8 encoding.
        String gsonString = JSON.toJSONString(params);
        L.d(gsonString);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        String token = AppCurrentUser.getInstance().getToken();
        return RetroFactory.getInstance().getCollectList(token, formBody);
    }

    @Override
    public Observable actionCollection(Map<Object, Object> map) {
        String gsonString = JSON.toJSONString(map);
        L.d(gsonString);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        String token = AppCurrentUser.getInstance().getToken();
        return RetroFactory.getInstance().actionCollection(token, formBody);
    }

    @Override
    public Observable actionCencelCollection(String courseId) {
        String token = AppCurrentUser.getInstance().getToken();
        // The course id comes before the token here, the reverse of the body-based calls.
        return RetroFactory.getInstance().actionCancelCollection(courseId, token);
    }
}
