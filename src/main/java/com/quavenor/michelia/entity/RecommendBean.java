/*
 * A recommended entry: a cover image string and an href string, both read-only.
 */
package com.quavenor.michelia.entity;

public class RecommendBean {
    private String cover;
    private String href;

    public String getCover() {
        return cover;
    }

    public String getHref() {
        return href;
    }
}
