/*
 * One exam answer record linking the question, exam, paper and user ids with the answer text,
 * start time, finish flag and mark; every field is a String.
 */
package com.quavenor.michelia.entity.exam;

public class AnswerBean {
    private String id;
    private String questionId;
    private String examId;
    private String paperId;
    private String userId;
    private String answer;
    /**
     * Raw text, so any time arithmetic must parse it first.
     */
    private String examStart;
    private String isFinish;//"1" 交卷
    /**
     * Only a getter exists, so this class never changes mark after the object is built.
     */
    private String mark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getExamStart() {
        return examStart;
    }

    public void setExamStart(String examStart) {
        this.examStart = examStart;
    }

    public String getIsFinish() {
        return isFinish;
    }

    /**
     * Compare the flag with "1".equals(...) rather than ==, which would test identity and stays
     * null-safe.
     */
    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
    }

    public String getMark() {
        return mark;
    }
}
