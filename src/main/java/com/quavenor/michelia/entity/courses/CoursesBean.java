/*
 * Course summary for lists: id, teachers, cover, name, title, introduction, collect, buy and learn
 * counts, whether the course is collected, and learn status. Unlike CourseInfoBean it is not
 * Parcelable, and it exposes only getters.
 */
package com.quavenor.michelia.entity.courses;

import java.util.List;

public class CoursesBean {
    private String id;
    /**
     * Holds TeacherListBean elements, the same type CourseInfoBean parcels, though this class is
     * never parcelled itself.
     */
    private List<TeacherListBean> teacherList;
    private String faceUrl;
    private String name;
    private String title;
    private String introduction;
    private int collectCount;
    private int buyCount;
    private int learnCount;
    /**
     * Primitive, so it reads false both when the course is not collected and when the field was
     * never set.
     */
    private boolean isCollect;
    private String learnStatus;

    public String getId() {
        return id;
    }

    public List<TeacherListBean> getTeacherList() {
        return teacherList;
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

    public String getIntroduction() {
        return introduction;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public int getLearnCount() {
        return learnCount;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public String getLearnStatus() {
        return learnStatus;
    }
}
