/*
 * Generic response wrapper: a success flag and message around a payload of type T, plus a total
 * item count for paged results.
 */
package com.quavenor.michelia.entity;

public class BaseEntity<T> {
    private boolean ok;//请求是否成功
    private String message;
    /**
     * Typed by the caller's type argument; may be null, so check isOk first.
     */
    private T data;
    private int cntData;//总条数

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getCntData() {
        return cntData;
    }

    public void setCntData(int cntData) {
        this.cntData = cntData;
    }
}
