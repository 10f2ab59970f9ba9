/*
 * A message with id, title, content and read date, parcelled as four strings in a fixed order so
 * it can be passed between Android components.
 */
package com.quavenor.michelia.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageBean implements Parcelable {
    private String id;
    private String title;
    private String content;
    /**
     * Kept as raw text; a null value goes through writeString and readString and comes back as
     * null.
     */
    private String readDate;

    public MessageBean() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getReadDate() {
        return readDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These four writes and the four reads in the Parcel constructor must stay in the same
        // order, because the parcel is read by position, not by name.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.readDate);
    }

    protected MessageBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.readDate = in.readString();
    }

    /**
     * Android looks up this field by name; it must stay public static final and named CREATOR.
     */
    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel source) {
            return new MessageBean(source);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };
}
