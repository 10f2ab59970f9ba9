/*
 * Full course detail passed between Android components: scalar fields plus three typed lists of
 * teachers, prices and chapters, each element itself Parcelable. writeToParcel writes the fields
 * in a fixed order, and the protected Parcel constructor, reached through CREATOR, reads them back
 * in that same order. The nested chapter type repeats the pattern for its own source list, so
 * changing one side without the other misaligns every later read.
 */
package com.quavenor.michelia.entity.courses;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class CourseInfoBean implements Parcelable {
    private String id;
    private String name;
    /**
     * Parcelled with TeacherListBean.CREATOR; a null list is written as a marker and comes back as
     * null.
     */
    private List<TeacherListBean> teacherListBeans;
    private String faceUrl;
    private String collectId;
    private List<CoursePriceListBean> coursePriceList;
    private List<ChapterInfosBean> chapterInfos;
    private int learnCount;
    private String period;
    private String deadline;
    private String introduction;
    /**
     * A String, so test it with "1".equals(isOrder), which stays false instead of throwing when
     * the value is null.
     */
    private String isOrder;//"1" 按顺序学习
    /**
     * A boolean cannot go through writeString, so it is parcelled as one byte.
     */
    private boolean isComment;//是否已评价

    /**
     * One chapter: id, name, total length in seconds as text, status text, learned amount as a
     * double, the chapter learn record id and its sources, parcelled in that order.
     */
    public static class ChapterInfosBean implements Parcelable {
        private String id;
        private String name;
        /**
         * Needs parsing before any arithmetic, e.g. "90" parsed gives 90 seconds; parsing null or
         * non-numeric text throws.
         */
        private String allHour;//秒
        private String status;//"2" 已学完
        private double learnHour;
        private String chapterLearnId;
        private List<SourceListBean> sourceList;

        /**
         * One source of a chapter, holding only a source id that is parcelled as a single string.
         */
        public static class SourceListBean implements Parcelable {
            private String sourceId;

            public SourceListBean() {
            }

            public String getSourceId() {
                return sourceId;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.sourceId);
            }

            protected SourceListBean(Parcel in) {
                this.sourceId = in.readString();
            }

            /**
             * Used by the chapter's Parcel constructor to rebuild each sourceList element.
             */
            public static final Creator<SourceListBean> CREATOR = new Creator<SourceListBean>() {
                @Override
                public SourceListBean createFromParcel(Parcel source) {
                    return new SourceListBean(source);
                }

                @Override
                public SourceListBean[] newArray(int size) {
                    return new SourceListBean[size];
                }
            };
        }

        public ChapterInfosBean() {
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAllHour() {
            return allHour;
        }

        public String getStatus() {
            return status;
        }

        /**
         * The only setter in the chapter type; it changes this instance in place, and a copy
         * already rebuilt from a parcel keeps its old status.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public double getLearnHour() {
            return learnHour;
        }

        public String getChapterLearnId() {
            return chapterLearnId;
        }

        public List<SourceListBean> getSourceList() {
            return sourceList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.allHour);
            dest.writeString(this.status);
            // A primitive double, so it goes through writeDouble and always comes back as a
            // number, 0.0 if never set.
            dest.writeDouble(this.learnHour);
            dest.writeString(this.chapterLearnId);
            // Written last, so it must also be read last in the constructor.
            dest.writeTypedList(this.sourceList);
        }

        /**
         * Mirrors writeToParcel: six scalars in the same order, then the source list.
         */
        protected ChapterInfosBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.allHour = in.readString();
            this.status = in.readString();
            this.learnHour = in.readDouble();
            this.chapterLearnId = in.readString();
            this.sourceList = in.createTypedArrayList(SourceListBean.CREATOR);
        }

        public static final Creator<ChapterInfosBean> CREATOR = new Creator<ChapterInfosBean>() {
            @Override
            public ChapterInfosBean createFromParcel(Parcel source) {
                return new ChapterInfosBean(source);
            }

            @Override
            public ChapterInfosBean[] newArray(int size) {
                return new ChapterInfosBean[size];
            }
        };
    }

    /**
     * One price option holding a single double.
     */
    public static class CoursePriceListBean implements Parcelable {
        private double price;

        public CoursePriceListBean() {
        }

        public double getPrice() {
            return price;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeDouble keeps the exact bits, so a price of 9.9 comes back as the same double
            // with no rounding added.
            dest.writeDouble(this.price);
        }

        protected CoursePriceListBean(Parcel in) {
            this.price = in.readDouble();
        }

        public static final Creator<CoursePriceListBean> CREATOR = new Creator<CoursePriceListBean>() {
            @Override
            public CoursePriceListBean createFromParcel(Parcel source) {
                return new CoursePriceListBean(source);
            }

            @Override
            public CoursePriceListBean[] newArray(int size) {
                return new CoursePriceListBean[size];
            }
        };
    }

    /**
     * Lists start null, learnCount at 0 and isComment false.
     */
    public CourseInfoBean() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<TeacherListBean> getTeacherListBeans() {
        return teacherListBeans;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getCollectId() {
        return collectId;
    }

    public List<CoursePriceListBean> getCoursePriceList() {
        return coursePriceList;
    }

    public List<ChapterInfosBean> getChapterInfos() {
        return chapterInfos;
    }

    public int getLearnCount() {
        return learnCount;
    }

    public String getPeriod() {
        return period;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getIsOrder() {
        return isOrder;
    }

    public boolean isComment() {
        return isComment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Thirteen writes in this order: id, name, teachers, cover, collectId, prices, chapters,
        // learnCount, period, deadline, introduction, isOrder, isComment; the constructor must
        // read the same sequence.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeTypedList(this.teacherListBeans);
        dest.writeString(this.faceUrl);
        dest.writeString(this.collectId);
        dest.writeTypedList(this.coursePriceList);
        dest.writeTypedList(this.chapterInfos);
        dest.writeInt(this.learnCount);
        dest.writeString(this.period);
        dest.writeString(this.deadline);
        dest.writeString(this.introduction);
        dest.writeString(this.isOrder);
        // true becomes 1 and false becomes 0.
        dest.writeByte(this.isComment ? (byte) 1 : (byte) 0);
    }

    protected CourseInfoBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        // Each typed list needs the creator of its own element type, otherwise the elements are
        // read with the wrong layout.
        this.teacherListBeans = in.createTypedArrayList(TeacherListBean.CREATOR);
        this.faceUrl = in.readString();
        this.collectId = in.readString();
        this.coursePriceList = in.createTypedArrayList(CoursePriceListBean.CREATOR);
        this.chapterInfos = in.createTypedArrayList(ChapterInfosBean.CREATOR);
        this.learnCount = in.readInt();
        this.period = in.readString();
        this.deadline = in.readString();
        this.introduction = in.readString();
        this.isOrder = in.readString();
        // Any nonzero byte reads as true, matching the 1 written for true.
        this.isComment = in.readByte() != 0;
    }

    /**
     * Android finds this field by name to rebuild CourseInfoBean, so it must stay public static
     * final and named CREATOR.
     */
    public static final Creator<CourseInfoBean> CREATOR = new Creator<CourseInfoBean>() {
        @Override
        public CourseInfoBean createFromParcel(Parcel source) {
            return new CourseInfoBean(source);
        }

        @Override
        public CourseInfoBean[] newArray(int size) {
            return new CourseInfoBean[size];
        }
    };
}
