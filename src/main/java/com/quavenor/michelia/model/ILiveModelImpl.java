/*
 * Live-lesson requests. The list call serialises the caller's map into a UTF-8 JSON body, the
 * details call passes the lesson id as a plain argument, and the two URL calls build small maps of
 * their own. Unlike the other calls, the URL methods take the token as a parameter instead of
 * reading it from AppCurrentUser.
 */
package com.quavenor.michelia.model;

import com.alibaba.fastjson.JSON;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.contract.LiveContract;
import com.quavenor.michelia.tool.retrofithttp.RetroFactory;
import com.quavenor.michelia.utils.L;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ILiveModelImpl implements LiveContract.ILiveModel {
    @Override
    public Observable getLiveList(Map<Object, Object> map) {
        String gsonString = JSON.toJSONString(map);
        L.d(gsonString);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        return RetroFactory.getInstance().getLiveList(AppCurrentUser.getInstance().getToken(), formBody);
     }

    @Override
    public Observable getLiveDetails(String lessonId) {
        L.d("id="+lessonId);
        // The token comes before the lesson id in this call.
        return RetroFactory.getInstance().getLiveDetails(AppCurrentUser.getInstance().getToken(), lessonId);
    }



    @Override
    public Observable getLiveUrl(String token,String appId, String lessonId) {
        Map<Object, Object> params = new HashMap<>();
        // appId is sent under the key appName and lessonId under streamName, so ("app1", "42")
        // yields {"appName":"app1","streamName":"42"}.
        params.put("appName", appId);
        params.put("streamName", lessonId);
        L.d(JSON.toJSONString(params));
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                JSON.toJSONString(params));
        return RetroFactory.getInstance().getLiveUrl(token,formBody);
    }

    @Override
    public Observable getReplayLiveUrl(String token, String id) {
        Map<Object, Object> params = new HashMap<>();
        // Only streamName is sent, holding the given id.
        params.put("streamName", id);
        L.d(JSON.toJSONString(params));
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                JSON.toJSONString(params));
        return RetroFactory.getInstance().getReplayLiveUrl(token,formBody);
    }
}
