/*
 * A name and code pair, both strings, exposed read-only.
 */
package com.quavenor.michelia.entity;

public class DomainBean {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
