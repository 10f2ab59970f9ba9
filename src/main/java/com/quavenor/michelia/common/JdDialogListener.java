package com.quavenor.michelia.common;

/**
 * 展示全局对话框时候的监听器
 */

public interface JdDialogListener {
    /**当对话框显示时*/
    void jdShow();

    /**当对话框隐藏时*/
    void jdHide();
}
