/*
 * Live session details passed between Android components as a Parcelable. writeToParcel flattens
 * the eight string fields and then the teacher list, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in that same order. The nested teacher type follows the same
 * pattern but has no fields.
 */
package com.quavenor.michelia.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class LiveBean implements Parcelable {
    private String id;
    private String name;
    private String content;
    private String cover;
    private String timeStateName;
    private String startTime;
    private String appName;
    /**
     * Kept as a String, so any counting or comparison needs parsing first.
     */
    private String livePersonCnt;
    private List<LivePlayTeacherListBean> livePlayTeacherList;

    /**
     * Has no fields, so writeToParcel writes nothing and the Parcel constructor reads nothing;
     * each restored list element is an empty instance.
     */
    public static class LivePlayTeacherListBean implements Parcelable {

        public LivePlayTeacherListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected LivePlayTeacherListBean(Parcel in) {
        }

        /**
         * Used by createTypedArrayList in LiveBean's Parcel constructor to rebuild each list
         * element.
         */
        public static final Creator<LivePlayTeacherListBean> CREATOR = new Creator<LivePlayTeacherListBean>() {
            @Override
            public LivePlayTeacherListBean createFromParcel(Parcel source) {
                return new LivePlayTeacherListBean(source);
            }

            @Override
            public LivePlayTeacherListBean[] newArray(int size) {
                return new LivePlayTeacherListBean[size];
            }
        };
    }

    /**
     * All fields start null until something fills them.
     */
    public LiveBean() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public String getTimeStateName() {
        return timeStateName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getAppName() {
        return appName;
    }

    public String getLivePersonCnt() {
        return livePersonCnt;
    }

    public List<LivePlayTeacherListBean> getLivePlayTeacherList() {
        return livePlayTeacherList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor exactly; a parcel is
        // read by position, so moving one line shifts every later field.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.content);
        dest.writeString(this.cover);
        dest.writeString(this.timeStateName);
        dest.writeString(this.startTime);
        dest.writeString(this.appName);
        dest.writeString(this.livePersonCnt);
        // A null list is written as a marker and comes back as null, not as an empty list.
        dest.writeTypedList(this.livePlayTeacherList);
    }

    /**
     * Reads the eight strings and then the list in the sequence writeToParcel wrote them.
     */
    protected LiveBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.content = in.readString();
        this.cover = in.readString();
        this.timeStateName = in.readString();
        this.startTime = in.readString();
        this.appName = in.readString();
        this.livePersonCnt = in.readString();
        this.livePlayTeacherList = in.createTypedArrayList(LivePlayTeacherListBean.CREATOR);
    }

    /**
     * Android finds this field by name to rebuild LiveBean; it must stay public static final and
     * named CREATOR, and newArray only allocates an array of nulls.
     */
    public static final Creator<LiveBean> CREATOR = new Creator<LiveBean>() {
        @Override
        public LiveBean createFromParcel(Parcel source) {
            return new LiveBean(source);
        }

        @Override
        public LiveBean[] newArray(int size) {
            return new LiveBean[size];
        }
    };
}
