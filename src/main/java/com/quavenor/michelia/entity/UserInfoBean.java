/*
 * A token string paired with a UserBean, both read-only.
 */
package com.quavenor.michelia.entity;

public class UserInfoBean {
    private String token;
    private UserBean user;

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }
}
