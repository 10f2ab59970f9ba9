/*
 * A callback pair telling a caller whether all requested runtime permissions ended up granted.
 */
package com.quavenor.michelia.view.activity.base;

/**
 * Result of BaseActivity.PermissionApplication.
 */
public interface OnPermissionListener {

    void onSuccess();

    void onFail();
}
