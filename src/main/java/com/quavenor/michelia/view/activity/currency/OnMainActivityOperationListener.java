/*
 * Callbacks through which the main screen's fragments toggle its right drawer and pass drawer
 * selections.
 */
package com.quavenor.michelia.view.activity.currency;

import com.quavenor.michelia.entity.CoursesTypeBean;

public interface OnMainActivityOperationListener {
    void onOpenSlide(boolean isOpen);
    void onSlideItemClick(int position,CoursesTypeBean typeBean);
}
