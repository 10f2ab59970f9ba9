/*
 * Exam-related requests for the current user, each returning the Observable built by RetroFactory.
 * Every method ends the same way: a map is serialised to JSON with fastjson, wrapped in a UTF-8
 * application/json RequestBody, and passed after the token from AppCurrentUser. Several methods
 * also put that token into the JSON body itself, so it travels twice. Some build the map from
 * typed arguments and skip null ids by leaving the key out. getSubjectDetails and initExamId add
 * the token to the caller's own map, so that map is changed after the call.
 */
package com.quavenor.michelia.model;

import com.alibaba.fastjson.JSON;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.contract.ExamContract;
import com.quavenor.michelia.entity.exam.AnswerBean;
import com.quavenor.michelia.tool.retrofithttp.RetroFactory;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class IExamModelImpl implements ExamContract.IExamModel {
    @Override
    public Observable getExamList(Map<Object, Object> map,String type) {
        String gsonString = JSON.toJSONString(map);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        // type selects the RetroFactory method: exactly "1" goes to getExamList, and any other
        // value, such as "2", goes to getTaskExamList. A null type throws NullPointerException
        // because equals is called on it.
        if(type.equals("1"))
        return RetroFactory.getInstance().getExamList(AppCurrentUser.getInstance().getToken(), formBody);
        else
            return RetroFactory.getInstance().getTaskExamList(AppCurrentUser.getInstance().getToken(), formBody);

    }

    @Override
    public Observable getExamQuList(String examId) {
        // The body holds only the token and itemType "02"; the same token is also passed as the
        // first argument.
        Map<Object, Object> map = new HashMap<>();
        map.put("token", AppCurrentUser.getInstance().getToken());
        map.put("itemType", "02");
        String gsonString = JSON.toJSONString(map);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        return RetroFactory.getInstance().getQuestionList(AppCurrentUser.getInstance().getToken(), formBody);
    }

    @Override
    public Observable getSubjectList(String examId) {
        Map<Object, Object> map = new HashMap<>();
        map.put("token", AppCurrentUser.getInstance().getToken());
        // Adds examId without a null check, whereas getExamQusetList and the result calls leave
        // the key out when the id is null.
        map.put("examId", examId);
        String gsonString = JSON.toJSONString(map);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        return RetroFactory.getInstance().getSubjectList(AppCurrentUser.getInstance().getToken(), formBody);
    }

    @Override
    public Observable getSubjectDetails(Map<Object, Object> map) {
        // A null map is replaced by a new one so the token can still be added. A non-null map is
        // modified in place and keeps the token entry afterwards.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("token", AppCurrentUser.getInstance().getToken());
        String gsonString = JSON.toJSONString(map);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        return RetroFactory.getInstance().getSubjectDetails(AppCurrentUser.getInstance().getToken(), formBody);
    }

    @Override
    public Observable initExamId(Map<Object, Object> map) {
        // Same null handling and in-place token insert as getSubjectDetails, sent to
        // actionInitExamId.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("token", AppCurrentUser.getInstance().getToken());
        String gsonString = JSON.toJSONString(map);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        return RetroFactory.getInstance().actionInitExamId(AppCurrentUser.getInstance().getToken(), formBody);
    }

    @Override
    public Observable actionSubmitExam(AnswerBean bean) {
        Map<Object, Object> map = new HashMap<>();
        // The token is put before the bean check, so a null bean still yields a body containing
        // just the token.
        map.put("token", AppCurrentUser.getInstance().getToken());
        // Copies nine AnswerBean fields under fixed key names; renaming a key here changes the
        // JSON the server receives.
        if (bean != null) {
            map.put("answer", bean.getAnswer());
            map.put("examId", bean.getExamId());
            map.put("examStart", bean.getExamStart());
            map.put("id", bean.getId());
            map.put("isFinish", bean.getIsFinish());
            map.put("mark", bean.getMark());
            map.put("paperId", bean.getPaperId());
            map.put("questionId", bean.getQuestionId());
            map.put("userId", bean.getUserId());
        }
        String gsonString = JSON.toJSONString(map);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        return RetroFactory.getInstance().actionSubmitExam(AppCurrentUser.getInstance().getToken(), formBody);
    }

    @Override
    public Observable actionSubmitQuest(AnswerBean bean) {
        Map<Object, Object> map = new HashMap<>();
        map.put("token", AppCurrentUser.getInstance().getToken());
        // Sends a four-field subset of AnswerBean (answer, examId, paperId, userId) instead of the
        // nine that actionSubmitExam sends.
        if (bean != null) {
            map.put("answer", bean.getAnswer());
            map.put("examId", bean.getExamId());
            map.put("paperId", bean.getPaperId());
            map.put("userId", bean.getUserId());
        }
        String gsonString = JSON.toJSONString(map);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        return RetroFactory.getInstance().actionSubmitQuest(AppCurrentUser.getInstance().getToken(), formBody);
    }

    @Override
    public Observable getExamQusetList(String examId) {
        Map<Object, Object> map = new HashMap<>();
        map.put("token", AppCurrentUser.getInstance().getToken());
        // A null examId leaves the key out, so the body then carries only the token.
        if (examId != null) {
            map.put("examId", examId);
        }
        String gsonString = JSON.toJSONString(map);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        return RetroFactory.getInstance().getExamQuestList(AppCurrentUser.getInstance().getToken(), formBody);
    }

    @Override
    public Observable getExamResultList(String examId) {
        Map<Object, Object> map = new HashMap<>();
        map.put("token", AppCurrentUser.getInstance().getToken());
        if (examId != null) {
            map.put("examId", examId);
        }
        String gsonString = JSON.toJSONString(map);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        return RetroFactory.getInstance().getExamResult(AppCurrentUser.getInstance().getToken(), formBody);
    }

    @Override
    public Observable getExamResultDetails(String id) {
        Map<Object, Object> map = new HashMap<>();
        map.put("token", AppCurrentUser.getInstance().getToken());
        // Looks up by the id argument, not an exam id; it is likewise left out when null.
        if (id != null) {
            map.put("id", id);
        }
        String gsonString = JSON.toJSONString(map);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        return RetroFactory.getInstance().getExamResultDetails(AppCurrentUser.getInstance().getToken(), formBody);
    }

    @Override
    public Observable getSignUpList(int pageNo, int pageSize) {
        Map<Object, Object> map = new HashMap<>();
        // Paging values go in as ints: pageNo 1 and pageSize 10 become "pageNo":1 and
        // "pageSize":10 alongside userId. No token is put in the body here.
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        // getUserInfo() must be non-null, as it is dereferenced without a check.
        map.put("userId", AppCurrentUser.getInstance().getUserInfo().getId());
        String gsonString = JSON.toJSONString(map);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        return RetroFactory.getInstance().getSignUpList(AppCurrentUser.getInstance().getToken(), formBody);

    }

    @Override
    public Observable getMyExam(Map<Object, Object> map) {
        // The caller's map is sent as is, with no token key added to the body.
        String gsonString = JSON.toJSONString(map);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonString);
        return RetroFactory.getInstance().getMyExam(AppCurrentUser.getInstance().getToken(), formBody);
    }
}
