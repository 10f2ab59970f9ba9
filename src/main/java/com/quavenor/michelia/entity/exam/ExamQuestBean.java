/*
 * Holds one exam question: a title, a type string, one question-info object and a list of answer
 * entries. The outer class and the nested question object have only getters, so nothing in this
 * class assigns their fields. The answer entries alone have setters, so code holding the list can
 * change any answer in place, including its boolean check flag.
 */
package com.quavenor.michelia.entity.exam;

import java.util.List;

public class ExamQuestBean {
    private String title;
    private String questionType;
    /**
     * Holds a single object, not a collection, despite the List in its name.
     */
    private QuestionInfoListBean questionInfoList;
    private List<AnswerInfoListBean> answerInfoList;

    public static class QuestionInfoListBean {
        private String id;
        private String questionId;
        private String description;

        public String getId() {
            return id;
        }

        public String getQuestionId() {
            return questionId;
        }

        public String getDescription() {
            return description;
        }
    }

    public static class AnswerInfoListBean {
        private String id;
        private String questionId;
        private String no;
        private String description;
        /**
         * Primitive, so it is false until set, while the String fields start as null.
         */
        private boolean check;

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

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getQuestionType() {
        return questionType;
    }

    public QuestionInfoListBean getQuestionInfoList() {
        return questionInfoList;
    }

    /**
     * Returns the stored list itself, so setter changes on its elements are seen by every holder
     * of this bean.
     */
    public List<AnswerInfoListBean> getAnswerInfoList() {
        return answerInfoList;
    }
}
