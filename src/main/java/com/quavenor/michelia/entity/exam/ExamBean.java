/*
 * Exam listing details passed between Android components: sixteen string fields and one int.
 * writeToParcel writes them and the protected Parcel constructor, reached through CREATOR, reads
 * them back in the same fixed order.
 */
package com.quavenor.michelia.entity.exam;

import android.os.Parcel;
import android.os.Parcelable;

public class ExamBean implements Parcelable {
    private String id;
    private String examId;
    private String examIdFinish;
    private String title;
    private String faceUri;
    private String largeTypeLabel;
    private String startDate;
    private String endDate;
    private String time;//分钟
    /**
     * Scores and counts are strings too, so parse them before comparing; as text "9" sorts after
     * "80".
     */
    private String score;
    private String passline;
    private String avgScore;
    private String userAvgScore;
    private String userCntTest;
    private String cntQuestion;
    /**
     * The only numeric field, 0 if never set.
     */
    private int clickNumber;
    private String canDuplication;

    public ExamBean() {
    }

    public String getId() {
        return id;
    }

    public String getExamId() {
        return examId;
    }

    public String getExamIdFinish() {
        return examIdFinish;
    }

    public String getTitle() {
        return title;
    }

    public String getFaceUri() {
        return faceUri;
    }

    public String getLargeTypeLabel() {
        return largeTypeLabel;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * Minutes as text, e.g. "90" must be parsed to 90 before a countdown of 90 × 60 = 5400 seconds
     * can be computed; null or non-numeric text makes the parse throw.
     */
    public String getTime() {
        return time;
    }

    public String getScore() {
        return score;
    }

    public String getPassline() {
        return passline;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public String getUserAvgScore() {
        return userAvgScore;
    }

    public String getUserCntTest() {
        return userCntTest;
    }

    public String getCntQuestion() {
        return cntQuestion;
    }

    public int getClickNumber() {
        return clickNumber;
    }

    public String getCanDuplication() {
        return canDuplication;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the constructor's read order exactly, because the parcel is read
        // by position.
        dest.writeString(this.id);
        dest.writeString(this.examId);
        dest.writeString(this.examIdFinish);
        dest.writeString(this.title);
        dest.writeString(this.faceUri);
        dest.writeString(this.largeTypeLabel);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.time);
        dest.writeString(this.score);
        dest.writeString(this.passline);
        dest.writeString(this.avgScore);
        dest.writeString(this.userAvgScore);
        dest.writeString(this.userCntTest);
        dest.writeString(this.cntQuestion);
        // The int sits between strings, so the reader must call readInt at the same point or every
        // following readString reads the wrong bytes.
        dest.writeInt(this.clickNumber);
        dest.writeString(this.canDuplication);
    }

    /**
     * Reads sixteen strings and one int in the order writeToParcel wrote them.
     */
    protected ExamBean(Parcel in) {
        this.id = in.readString();
        this.examId = in.readString();
        this.examIdFinish = in.readString();
        this.title = in.readString();
        this.faceUri = in.readString();
        this.largeTypeLabel = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.time = in.readString();
        this.score = in.readString();
        this.passline = in.readString();
        this.avgScore = in.readString();
        this.userAvgScore = in.readString();
        this.userCntTest = in.readString();
        this.cntQuestion = in.readString();
        this.clickNumber = in.readInt();
        this.canDuplication = in.readString();
    }

    /**
     * Android looks up this field by name, so it must stay public static final and named CREATOR.
     */
    public static final Creator<ExamBean> CREATOR = new Creator<ExamBean>() {
        @Override
        public ExamBean createFromParcel(Parcel source) {
            return new ExamBean(source);
        }

        @Override
        public ExamBean[] newArray(int size) {
            return new ExamBean[size];
        }
    };
}
