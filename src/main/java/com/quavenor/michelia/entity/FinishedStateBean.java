/*
 * Holds three separate string lists, each null until its setter runs. Setters store the caller's
 * list reference and getters return that same reference, so changes made through either side are
 * shared.
 */
package com.quavenor.michelia.entity;

import java.util.List;

public class FinishedStateBean {
    /**
     * The field names course_finished and exam_finished also occur in LearningStateBean.
     */
    private List<String> course_finished;//课程学习是否完成
    private List<String> exam_finished;//考试是否完成
    private List<String> cert_obtained;//证书是否达成

    public List<String> getCourse_finished() {
        return course_finished;
    }

    public void setCourse_finished(List<String> course_finished) {
        this.course_finished = course_finished;
    }

    public List<String> getExam_finished() {
        return exam_finished;
    }

    public void setExam_finished(List<String> exam_finished) {
        this.exam_finished = exam_finished;
    }

    public List<String> getCert_obtained() {
        return cert_obtained;
    }

    public void setCert_obtained(List<String> cert_obtained) {
        this.cert_obtained = cert_obtained;
    }
}
