/*
 * In-memory singleton holding the questionnaire answer list that callers share through
 * getInstance. getQuestAnswerList returns the live list, so edits made by one caller are seen by
 * all. setQuestAnswerList replaces the list reference. removeAnswer is a static helper that works
 * on whatever list it is given.
 */
package com.quavenor.michelia.application;

import com.quavenor.michelia.entity.QuestAnswerBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * App问卷答案数据
 */

public class AppQuestData {

    private static final String TAG = "AppQuestData";

    private List<QuestAnswerBean> questAnswerList = new ArrayList<>();

    private static volatile AppQuestData mInstance;

    private AppQuestData() {

    }

    public List<QuestAnswerBean> getQuestAnswerList() {
        return questAnswerList;
    }

    public void setQuestAnswerList(List<QuestAnswerBean> questAnswerList) {
        this.questAnswerList = questAnswerList;
    }

    /**
     * Removes from the list the answer of one option (its id within its question), written
     * without removeIf, which needs API 24.
     */
    public static void removeAnswer(List<QuestAnswerBean> list, String id, String questionId) {
        for (Iterator<QuestAnswerBean> it = list.iterator(); it.hasNext(); ) {
            QuestAnswerBean a = it.next();
            // An entry is removed only if both its id and its question id match. Every matching
            // entry is removed, so duplicates also go. Removing through the iterator avoids
            // ConcurrentModificationException.
            if (id.equals(a.getId()) && questionId.equals(a.getQuestionId())) it.remove();
        }
    }

    public static AppQuestData getInstance() {
        //加双重检查，提高访问效率
        if (mInstance == null) {
            //加锁，保证只产生一个实例，防止多线程并发访问，出现多个实例
            synchronized (AppQuestData.class) {
                // This repeats the double check from getInstance in AppCurrentUser.
                if (mInstance == null) {
                    mInstance = new AppQuestData();
                }
            }
        }
        return mInstance;
    }
}
