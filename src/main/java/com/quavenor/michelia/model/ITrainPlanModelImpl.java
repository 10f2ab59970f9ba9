/*
 * Turns each training-plan request map into a call on the shared RetroFactory for the list, detail
 * and task-curriculum endpoints. The methods only build and return the Observable; no scheduler is
 * set here, so threading is left to the caller.
 */
package com.quavenor.michelia.model;

import com.alibaba.fastjson.JSON;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.contract.TrainPlanContract;
import com.quavenor.michelia.tool.retrofithttp.RetroFactory;
import com.quavenor.michelia.utils.L;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Each map goes as a UTF-8 JSON body together with the current token.
 */
public class ITrainPlanModelImpl implements TrainPlanContract.ITrainPlanModel {

    private RequestBody toBody(Map<Object, Object> map) {
        // fastjson serializes the map, and the JSON text goes to L.d before the body is built.
        String gsonString = JSON.toJSONString(map);
        L.d(gsonString);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
    }

    @Override
    public Observable getTrainPlanList(Map<Object, Object> map) {
        // The token is read at call time, so a request made after the user changes carries the new
        // token.
        return RetroFactory.getInstance().getTrainPlanList(AppCurrentUser.getInstance().getToken(), toBody(map));
    }

    @Override
    public Observable getTrainPlanDetails(Map<Object, Object> map) {
        return RetroFactory.getInstance().getTrainPlanDetail(AppCurrentUser.getInstance().getToken(), toBody(map));
    }

    @Override
    public Observable getTaskCurriculumList(Map<Object, Object> map) {
        return RetroFactory.getInstance().getTaskCurriculumList(AppCurrentUser.getInstance().getToken(), toBody(map));
    }
}
