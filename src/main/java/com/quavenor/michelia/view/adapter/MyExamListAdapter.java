package com.quavenor.michelia.view.adapter;

/**
 * Only the item listener is used; the exam list itself is drawn by MyExamAdapter.
 */
public class MyExamListAdapter {

    public interface OnItemClickListener {
        void onQrderItemClick(int position);
    }
}
