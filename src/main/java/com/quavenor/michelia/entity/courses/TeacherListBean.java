/*
 * A teacher reference holding only a teacher id, Parcelable so CourseInfoBean can write lists of
 * it. writeToParcel writes the single string and the Parcel constructor reads it back, and CREATOR
 * connects the two.
 */
package com.quavenor.michelia.entity.courses;

import android.os.Parcel;
import android.os.Parcelable;

public class TeacherListBean implements Parcelable {
    private String teacherId;

    public TeacherListBean() {
    }

    public String getTeacherId() {
        return teacherId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.teacherId);
    }

    protected TeacherListBean(Parcel in) {
        this.teacherId = in.readString();
    }

    /**
     * Passed to createTypedArrayList in CourseInfoBean's constructor to rebuild each element;
     * Android also finds it by the name CREATOR.
     */
    public static final Creator<TeacherListBean> CREATOR = new Creator<TeacherListBean>() {
        @Override
        public TeacherListBean createFromParcel(Parcel source) {
            return new TeacherListBean(source);
        }

        @Override
        public TeacherListBean[] newArray(int size) {
            return new TeacherListBean[size];
        }
    };
}
