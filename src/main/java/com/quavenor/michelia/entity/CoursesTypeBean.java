package com.quavenor.michelia.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

@Entity
public class CoursesTypeBean implements Serializable {
    static final long serialVersionUID = 42L;
    @Id
    private Long id;
    private String name;//分类名称

    @Generated
    public CoursesTypeBean(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Generated
    public CoursesTypeBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
