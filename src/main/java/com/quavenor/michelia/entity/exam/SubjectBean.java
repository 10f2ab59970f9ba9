/*
 * Parcelable holder of a question's id, title and type strings, none of which has a setter.
 * writeToParcel and the protected Parcel constructor handle the three strings in the same order,
 * and CREATOR rebuilds single objects or arrays from a Parcel.
 */
package com.quavenor.michelia.entity.exam;

import android.os.Parcel;
import android.os.Parcelable;

public class SubjectBean implements Parcelable {
    private String id;
    private String questionTitle;
    private String questionType;

    public SubjectBean() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.questionTitle);
        dest.writeString(this.questionType);
    }

    protected SubjectBean(Parcel in) {
        // Reads id, title, type in exactly the order writeToParcel wrote them; a new field must go
        // in at the same place in both methods.
        this.id = in.readString();
        this.questionTitle = in.readString();
        this.questionType = in.readString();
    }

    public static final Creator<SubjectBean> CREATOR = new Creator<SubjectBean>() {
        @Override
        public SubjectBean createFromParcel(Parcel source) {
            return new SubjectBean(source);
        }

        @Override
        public SubjectBean[] newArray(int size) {
            return new SubjectBean[size];
        }
    };
}
