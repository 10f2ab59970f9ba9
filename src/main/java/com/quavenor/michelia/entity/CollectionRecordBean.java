/*
 * Carries only the id of a collection record, exposed read-only.
 */
package com.quavenor.michelia.entity;

public class CollectionRecordBean {
    private String id;

    public String getId() {
        return id;
    }
}
