/*
 * Course-related requests for the signed-in user, each returning the Observable that RetroFactory
 * builds. Most methods share one pattern: serialise the caller's map to JSON with fastjson, wrap
 * it in a UTF-8 application/json RequestBody, and pass it after the token read from
 * AppCurrentUser. The detail, type-list and video calls send no body and pass plain string
 * arguments instead, while getLearningstate builds its own map. The caller's maps are only read,
 * never modified.
 */
package com.quavenor.michelia.model;

import com.alibaba.fastjson.JSON;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.contract.CoursesContract;
import com.quavenor.michelia.tool.retrofithttp.RetroFactory;
import com.quavenor.michelia.utils.L;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ICoursesModelImpl implements CoursesContract.ICoursesModel {
    @Override
    public Observable getCoursesList(Map<Object, Object> params) {
        String gsonString = JSON.toJSONString(params);
        L.d(gsonString);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        // The token is fetched on every call rather than cached, so the request carries whatever
        // token AppCurrentUser holds at that moment.
        String token = AppCurrentUser.getInstance().getToken();
        return RetroFactory.getInstance().getCoursesList(token, formBody);
    }

    /**
     * Uses the same body format as getCoursesList but goes to RetroFactory's getList method.
     */
    @Override
    public Observable getTaskCoursesList(Map<Object, Object> map) {
        String gsonString = JSON.toJSONString(map);
        L.d(gsonString);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        String token = AppCurrentUser.getInstance().getToken();
        return RetroFactory.getInstance().getList(token, formBody);
    }

    @Override
    public Observable getCourseInfo(Map<Object, Object> map) {
        String gsonString = JSON.toJSONString(map);
        L.d(gsonString);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        String token = AppCurrentUser.getInstance().getToken();
        return RetroFactory.getInstance().getCourseInfo(token, formBody);
    }

    @Override
    public Observable getTeacherCoursesList(Map<Object, Object> params) {
        String gsonString = JSON.toJSONString(params);
        L.d(gsonString);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        String token = AppCurrentUser.getInstance().getToken();
        return RetroFactory.getInstance().getTeacherCoursesList(token, formBody);
    }

    @Override
    public Observable getCoursesDetails(String courseId) {

        // Argument order is course id then token, unlike the body-based calls where the token
        // comes first.
        return RetroFactory.getInstance().getCoursesDetails(courseId, AppCurrentUser.getInstance().getToken());
    }

    @Override
    public Observable getCoursesTypeList() {
        // Only the token is sent; there is no filter or paging input.
        return RetroFactory.getInstance().getCoursesTypeList(AppCurrentUser.getInstance().getToken());
    }

    @Override
    public Observable getCommentList(Map<Object, Object> map) {
        String gsonString = JSON.toJSONString(map);
        L.d(gsonString);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        String token = AppCurrentUser.getInstance().getToken();
        return RetroFactory.getInstance().getCommentList(token, formBody);
    }

    @Override
    public Observable actionComment(Map<Object, Object> map) {
        String gsonString = JSON.toJSONString(map);
        L.d(gsonString);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        String token = AppCurrentUser.getInstance().getToken();
        return RetroFactory.getInstance().actionComment(token, formBody);
    }

    @Override
    public Observable getVideoMsg(String videoId) {
        String token = AppCurrentUser.getInstance().getToken();
        // Same id-then-token order as getCoursesDetails.
        return RetroFactory.getInstance().getVideoMsg(videoId, token);
    }

    @Override
    public Observable getLearning(Map<Object, Object> map) {
        String gsonString = JSON.toJSONString(map);
        L.d(gsonString);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        String token = AppCurrentUser.getInstance().getToken();
        return RetroFactory.getInstance().getLearnList(token, formBody);
    }

    @Override
    public Observable getCertList(Map<Object, Object> map) {
        String gsonString = JSON.toJSONString(map);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        String token = AppCurrentUser.getInstance().getToken();
        return RetroFactory.getInstance().getCertList(token, formBody);
    }

    @Override
    public Observable getLearningstate() {
        // Starts from an empty map and adds only the current user's id, so a user whose id is 42
        // produces the body {"userId":42}.
        Map<Object, Object> map = new HashMap<>();
        // getUserInfo() is dereferenced directly, so it must return a non-null user here, or this
        // call throws NullPointerException before any request is built.
        map.put("userId", AppCurrentUser.getInstance().getUserInfo().getId());
        String gsonString = JSON.toJSONString(map);
        L.d(gsonString);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        String token = AppCurrentUser.getInstance().getToken();
        return RetroFactory.getInstance().getLearningstate(token, formBody);
    }
}
