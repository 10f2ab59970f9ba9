/*
 * Groups seven string lists named after states of courses, plans and exams (finished, unfinished,
 * completed, TBD, to pay). Every list starts null and is stored and returned by reference with no
 * copying or validation, so a caller must check for null before iterating any of them.
 */
package com.quavenor.michelia.entity;

import java.util.List;

public class LearningStateBean {
    /**
     * Shares this name and exam_finished with FinishedStateBean, but the two classes are separate
     * types, so setting a list on one does not affect the other.
     */
    private List<String> course_finished;
    private List<String> plan_completed;
    private List<String> course_unfinished;
    private List<String> exam_finished;
    private List<String> exam_unfinished;
    /**
     * Accessors keep the underscores and case of each field name, e.g. getPlan_TBD and
     * setCourse_topay.
     */
    private List<String> plan_TBD;
    private List<String> course_topay;

    public List<String> getCourse_finished() {
        return course_finished;
    }

    public void setCourse_finished(List<String> course_finished) {
        this.course_finished = course_finished;
    }

    public List<String> getPlan_completed() {
        return plan_completed;
    }

    public void setPlan_completed(List<String> plan_completed) {
        this.plan_completed = plan_completed;
    }

    public List<String> getCourse_unfinished() {
        return course_unfinished;
    }

    public void setCourse_unfinished(List<String> course_unfinished) {
        this.course_unfinished = course_unfinished;
    }

    public List<String> getExam_finished() {
        return exam_finished;
    }

    public void setExam_finished(List<String> exam_finished) {
        this.exam_finished = exam_finished;
    }

    public List<String> getExam_unfinished() {
        return exam_unfinished;
    }

    public void setExam_unfinished(List<String> exam_unfinished) {
        this.exam_unfinished = exam_unfinished;
    }

    public List<String> getPlan_TBD() {
        return plan_TBD;
    }

    public void setPlan_TBD(List<String> plan_TBD) {
        this.plan_TBD = plan_TBD;
    }

    public List<String> getCourse_topay() {
        return course_topay;
    }

    public void setCourse_topay(List<String> course_topay) {
        this.course_topay = course_topay;
    }
}
