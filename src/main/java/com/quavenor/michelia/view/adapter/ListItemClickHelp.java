/*
 * Callback for a clicked list row and a second, caller-defined index.
 */
package com.quavenor.michelia.view.adapter;

public interface ListItemClickHelp {
     void onClick(int position,int index);
}
