/*
 * One comment as shown to users: star count as an int, author nickname and head image, and
 * creation time as raw text.
 */
package com.quavenor.michelia.entity;

public class CommentBean {
    private int star;
    private String nickname;
    private String createTime;
    private String userHead;

    public int getStar() {
        return star;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUserHead() {
        return userHead;
    }
}
