/*
 * Process-wide singleton holding one exam session's state, which ExamActivity and its answer pages
 * share: a set of marked question positions, a begin flag per question, and the saved answers in
 * insertion order. ExamActivity adds one flag per question when it builds pages and calls clean()
 * in onDestroy. That empties everything and drops the instance, so the next getInstance() creates
 * a fresh one.
 */
package com.quavenor.michelia.view.activity.exam;

import com.quavenor.michelia.entity.exam.AnswerBean;
import com.quavenor.michelia.utils.L;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ExamHelper {
    private static ExamHelper instance;
    private Set<Integer> sign = new HashSet<>();//记录做过题目
    private List<Boolean> isAnswerBegin= new ArrayList<>();//记录question是否开始接口答题
    /**
     * Keeps answers in the order they were put. An answer equal to one already held, by
     * AnswerBean's equals, is not added again.
     */
    private LinkedHashSet<AnswerBean> answerBeans=new LinkedHashSet<>();
    private ExamHelper() {}

    public void putAnswer(AnswerBean answer){
        answerBeans.add(answer);
        L.d(answer.toString());
        L.d(""+ answerBeans.size());
    }
    public LinkedHashSet<AnswerBean> getAnswerBeans() {
        return answerBeans;
    }

    public static ExamHelper getInstance() {
        // Class-level lock, so concurrent first calls create only one instance.
        synchronized (ExamHelper.class){
            if (instance == null) {
                instance = new ExamHelper();
            }
        }
        return instance;
    }

    public List<Boolean> getIsAnswerBegin() {
        return isAnswerBegin;
    }

    public void setIsAnswerBegin(List<Boolean> isAnswerBegin) {
        this.isAnswerBegin = isAnswerBegin;
    }

    public Set<Integer> getSign() {
        return sign;
    }

    public void setSign(Set<Integer> sign) {
        this.sign = sign;
    }

    /**
     * Toggles membership: marking position 3 adds it, and marking it again removes it.
     */
    public void SignSetSelect(int position) {
        if (sign.contains(position)) {
            sign.remove(position);
        } else {
            sign.add(position);
        }
    }

    public void clean() {
        sign.clear();
        isAnswerBegin.clear();
        answerBeans.clear();
        // Dropping the instance means the next getInstance() builds a new object. Callers that
        // still hold the old reference see its emptied collections.
        instance=null;
    }
}
