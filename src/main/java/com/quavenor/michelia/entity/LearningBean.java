/*
 * One learning-list item: id, cover image URL, name, title, and progress as a double rather than
 * an int.
 */
package com.quavenor.michelia.entity;

public class LearningBean {
    private String id;
    private String faceUrl;
    private String name;
    private String title;
    private double per;//学习进度，百分比

    public String getId() {
        return id;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public double getPer() {
        return per;
    }
}
