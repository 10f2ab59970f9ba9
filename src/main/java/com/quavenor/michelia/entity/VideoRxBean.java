/*
 * Progress state for one chapter video: total and learned amounts as doubles, a status string, the
 * chapter id, the chapter learn record id and the video URL. Every field can be set, so one
 * instance can be built up step by step before it is handed on.
 */
package com.quavenor.michelia.entity;

public class VideoRxBean {
    /**
     * allHour and status have setters but no getters here.
     */
    private double allHour;
    private double learnHour;
    private String status;
    private String chapterId;
    private String id;//章节学习记录id
    private String url;

    public void setAllHour(double allHour) {
        this.allHour = allHour;
    }

    public double getLearnHour() {
        return learnHour;
    }

    public void setLearnHour(double learnHour) {
        this.learnHour = learnHour;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
