/*
 * One course in a task list: id, cover, name, title, collect and learn counts, a collect record id
 * and the learn status, all read-only.
 */
package com.quavenor.michelia.entity;

public class TaskCurriculumBean {
    private String id;
    private String faceUrl;
    private String name;
    private String title;
    /**
     * Primitive ints, so both counts read 0 when never set.
     */
    private int collectCount;
    private int learnCount;
    private String collectId;
    /**
     * A String, so compare its value with equals; a null-safe check puts the literal first.
     */
    private String learnStatus;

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

    public int getCollectCount() {
        return collectCount;
    }

    public int getLearnCount() {
        return learnCount;
    }

    public String getCollectId() {
        return collectId;
    }

    public String getLearnStatus() {
        return learnStatus;
    }
}
