/*
 * User profile fields (nickname, sex, phone and head image) as strings, Serializable so the object
 * can be written with Java serialization or put in an Intent.
 */
package com.quavenor.michelia.entity;

import java.io.Serializable;

public class UserMsgBean implements Serializable {
    /**
     * Declared explicitly, so the serialized form does not depend on a computed default
     * identifier.
     */
    static final long serialVersionUID = 42L;
    private String nickname;
    private String sex;
    private String telPhone;
    private String head;

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public String getHead() {
        return head;
    }
}
