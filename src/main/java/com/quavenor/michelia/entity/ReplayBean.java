/*
 * Holds one review URL string, exposed through its only getter.
 */
package com.quavenor.michelia.entity;

public class ReplayBean {
    private String reviewUrl;

    public String getReviewUrl() {
        return reviewUrl;
    }
}
