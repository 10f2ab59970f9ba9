/*
 * A teacher profile: id, name, title, description text, number of courses and portrait URL, all
 * read-only.
 */
package com.quavenor.michelia.entity;

public class TeacherBean {
    private String id;
    private String name;
    private String title;
    private String content;
    /**
     * Starts at 0 if never set, which looks the same as a teacher with no courses.
     */
    private int courseCount;
    private String faceUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
