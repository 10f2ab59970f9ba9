/*
 * A numbered entry: the no string and its description text, both read-only.
 */
package com.quavenor.michelia.entity.exam;

public class AnswerInfoListBean {
    private String no;
    private String description;

    public String getNo() {
        return no;
    }

    public String getDescription() {
        return description;
    }
}
