/*
 * One sign-up entry: cover, organisation id, cost, name, user count, update date, pay state,
 * business id and type, all read-only; only cost and userCnt are numbers.
 */
package com.quavenor.michelia.entity;

public class SignUpBean {
    private String cover;
    private String orgid;
    private double cost;
    private String name;
    private int userCnt;
    private String updateDate;
    /**
     * A String, so compare its value with equals rather than ==.
     */
    private String paystate;
    private String businessId;
    private String type;

    public String getCover() {
        return cover;
    }

    public String getOrgid() {
        return orgid;
    }

    public double getCost() {
        return cost;
    }

    public String getName() {
        return name;
    }

    public int getUserCnt() {
        return userCnt;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getPaystate() {
        return paystate;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getType() {
        return type;
    }
}
