/*
 * One collected course: the record id, the id of the course it points to, and that course's
 * details as a nested CoursesBean.
 */
package com.quavenor.michelia.entity;

import com.quavenor.michelia.entity.courses.CoursesBean;

public class CollectionBean {
    private String id;
    private String courseId;
    private CoursesBean course;

    public String getId() {
        return id;
    }

    public String getCourseId() {
        return courseId;
    }

    public CoursesBean getCourse() {
        return course;
    }
}
