/*
 * Data holder for one advertisement entry. It adds a display-mode flag, an int time value and two
 * URL strings to the fields inherited from BaseEntity, and every member is a plain getter or
 * setter.
 */
package com.quavenor.michelia.entity;

public class AdBean extends BaseEntity {
    private boolean isPlayAd;//是否每次进入都显示广告，false则只显示一次
    private int nmTime;
    private String stPictureUrl;
    private String stWebUrl;

    /**
     * Boolean accessors follow the isX/setX pattern, so the JavaBeans property reads as playAd.
     */
    public boolean isPlayAd() {
        return isPlayAd;
    }

    public void setPlayAd(boolean playAd) {
        isPlayAd = playAd;
    }

    public int getNmTime() {
        return nmTime;
    }

    public void setNmTime(int nmTime) {
        this.nmTime = nmTime;
    }

    public String getStPictureUrl() {
        return stPictureUrl;
    }

    public void setStPictureUrl(String stPictureUrl) {
        this.stPictureUrl = stPictureUrl;
    }

    public String getStWebUrl() {
        return stWebUrl;
    }

    public void setStWebUrl(String stWebUrl) {
        this.stWebUrl = stWebUrl;
    }
}
