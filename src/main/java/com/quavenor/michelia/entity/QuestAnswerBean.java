/*
 * One answer to a question: its own id, the question id, the answer text and an int position, each
 * with a getter and setter.
 */
package com.quavenor.michelia.entity;

public class QuestAnswerBean {
    private String id;
    private String questionId;
    private String answer;
    /**
     * A primitive int, so it reads 0 until set, which looks the same as a real first position.
     */
    private int position;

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

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
