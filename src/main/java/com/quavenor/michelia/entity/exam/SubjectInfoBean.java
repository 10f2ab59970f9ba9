/*
 * Read-only view of one exam question as shown to the taker: the question text object, a list of
 * answers, the type, string fields for answer, mark, score and start, and a description-and-uri
 * object. The answer element type resolves from this package, not from the nested class of the
 * same name in ExamQuestBean.
 */
package com.quavenor.michelia.entity.exam;

import java.util.List;

public class SubjectInfoBean {
    /**
     * A single object despite the List in its name; the same holds for thinkingInfoList.
     */
    private QuestionInfoListBean questionInfoList;
    private List<AnswerInfoListBean> answerInfoList;
    private String questionType;
    private String infoAnswer;
    private String mark;
    private String infoScore;
    private String examStart;
    private ThinkingInfoListBean thinkingInfoList;

    /**
     * Has the same three fields as ExamQuestBean.QuestionInfoListBean but is a separate type, so
     * values cannot be assigned between the two.
     */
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

    public static class ThinkingInfoListBean {
        private String description;
        private String uri;

        public String getDescription() {
            return description;
        }

        public String getUri() {
            return uri;
        }
    }

    public QuestionInfoListBean getQuestionInfoList() {
        return questionInfoList;
    }

    public List<AnswerInfoListBean> getAnswerInfoList() {
        return answerInfoList;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getInfoAnswer() {
        return infoAnswer;
    }

    public String getMark() {
        return mark;
    }

    public String getInfoScore() {
        return infoScore;
    }

    public String getExamStart() {
        return examStart;
    }

    public ThinkingInfoListBean getThinkingInfoList() {
        return thinkingInfoList;
    }
}
