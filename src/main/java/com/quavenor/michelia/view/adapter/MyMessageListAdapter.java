package com.quavenor.michelia.view.adapter;

/**
 * Only the item listener is used; the message list itself is drawn by MessageAdapter.
 */
public class MyMessageListAdapter {

    public interface OnItemClickListener {
        void onMessageItemClick(int position);
    }
}
