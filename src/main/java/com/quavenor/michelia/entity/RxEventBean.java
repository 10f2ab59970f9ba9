/*
 * Event carrier: an int code selects the kind of event, position carries an index, and msg an
 * untyped payload.
 */
package com.quavenor.michelia.entity;

public class RxEventBean {
    private int code;//1 切换章节视频，2 切换企业
    private int position;
    /**
     * Typed as Object, so the receiver casts according to code; a cast to the wrong type throws
     * ClassCastException.
     */
    private Object msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }
}
