/*
 * A user id with a toString that renders the object as JSON through fastjson.
 */
package com.quavenor.michelia.entity;

import com.alibaba.fastjson.JSON;

public class UserBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // fastjson serializes through the getters, so the output holds just the id field.
        return JSON.toJSONString(this);
    }
}
