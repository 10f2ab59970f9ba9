/*
 * Reuses the course adapter's binding with the row layout, whose tvText shows each course's title.
 */
package com.quavenor.michelia.view.adapter;

import android.content.Context;

import com.quavenor.michelia.R;

/**
 * Course rows (cover, name, title).
 */
public class CurriculumItemAdapter extends CurriculumGridItemAdapter {

    public CurriculumItemAdapter(Context context) {
        super(context, R.layout.curriculum_adapter_item);
    }
}
