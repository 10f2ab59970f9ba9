/*
 * Declares two callbacks for moving to the next or previous page.
 */
package com.quavenor.michelia.view.activity.exam;

public interface OnMainActivityListener {

    void onPageToNext();

    void onPageToLast();

}
