/*
 * Parcelable holder of an age, a name and a list of nested TeacherBean items, flattened into an
 * Android Parcel and rebuilt through CREATOR.
 */
package com.quavenor.michelia.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TestBean implements Parcelable {
    int age;
    String Name;
    List<TeacherBean> data;

    /**
     * Implements Serializable rather than Parcelable, so writeList stores each element through
     * Java serialization.
     */
    static class TeacherBean implements Serializable {
        int age;
        String teacherName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order age, Name, data must match the read order in the Parcel constructor, or
        // values land in the wrong fields.
        dest.writeInt(this.age);
        dest.writeString(this.Name);
        dest.writeList(this.data);
    }

    public TestBean() {
    }

    protected TestBean(Parcel in) {
        this.age = in.readInt();
        this.Name = in.readString();

        // A fresh list is created first because readList appends into an existing list.
        this.data = new ArrayList<>();
        in.readList(this.data, TeacherBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<TestBean> CREATOR = new Parcelable.Creator<TestBean>() {
        @Override
        public TestBean createFromParcel(Parcel source) {
            return new TestBean(source);
        }

        @Override
        public TestBean[] newArray(int size) {
            return new TestBean[size];
        }
    };
}
