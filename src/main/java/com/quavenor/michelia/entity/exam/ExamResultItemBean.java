/*
 * Carries one answered question's id, title, type and right-or-wrong flag, all strings, and can be
 * sent through an Android Parcel. writeToParcel writes the four fields in a fixed order. CREATOR
 * rebuilds an object through the Parcel constructor, which reads them back in that same order.
 */
package com.quavenor.michelia.entity.exam;

import android.os.Parcel;
import android.os.Parcelable;

public class ExamResultItemBean implements Parcelable {
    private String id;
    private String questionTitle;
    private String questionType;
    private String isRight;

    /**
     * Leaves every field null, and no setter exists to fill them afterwards.
     */
    public ExamResultItemBean() {
    }

    public String getId() {
        return id;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getIsRight() {
        return isRight;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values carry no names, so this order must match the reads in the constructor
        // below; swapping two lines would put each string into the wrong field.
        dest.writeString(this.id);
        dest.writeString(this.questionTitle);
        dest.writeString(this.questionType);
        dest.writeString(this.isRight);
    }

    protected ExamResultItemBean(Parcel in) {
        this.id = in.readString();
        this.questionTitle = in.readString();
        this.questionType = in.readString();
        this.isRight = in.readString();
    }

    public static final Creator<ExamResultItemBean> CREATOR = new Creator<ExamResultItemBean>() {
        @Override
        public ExamResultItemBean createFromParcel(Parcel source) {
            return new ExamResultItemBean(source);
        }

        @Override
        public ExamResultItemBean[] newArray(int size) {
            return new ExamResultItemBean[size];
        }
    };
}
