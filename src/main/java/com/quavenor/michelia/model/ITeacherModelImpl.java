/*
 * Builds the teacher requests through the shared RetroFactory service, with the current user's
 * token on each. The list call stamps delFlag 0 onto the caller's filter map and sends it as a
 * JSON body. The details call passes only the id and the token.
 */
package com.quavenor.michelia.model;

import com.alibaba.fastjson.JSON;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.contract.TeacherContract;
import com.quavenor.michelia.tool.retrofithttp.RetroFactory;
import com.quavenor.michelia.utils.L;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ITeacherModelImpl implements TeacherContract.ITeacherModel {

    public ITeacherModelImpl() {

    }

    @Override
    public Observable getTeacherList(Map<String, String> map) {

        // A null map skips the flag and is serialised as is, which gives the text null as the
        // body.
        if (map!=null){
            // This writes into the caller's own map, so the flag stays there after the call and
            // replaces any delFlag it already held.
            map.put("delFlag","0");
        }

        String gsonString = JSON.toJSONString(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        return RetroFactory.getInstance().getTeacherList(AppCurrentUser.getInstance().getToken(),body);
    }

    @Override
    public Observable getTeacherDetails(String teacherId) {
        L.d("讲师id="+teacherId);
        // No JSON body is built here: the teacher id and the token are passed to the service as
        // separate arguments.
        return RetroFactory.getInstance().getTeacherDetails(teacherId,AppCurrentUser.getInstance().getToken());
    }
}
