/*
 * Callback reporting which RecyclerView row, identified by its ViewHolder, is to be deleted.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import android.support.v7.widget.RecyclerView;

public interface RecyclerViewOnDeleteDelegate {

    void onDelete( RecyclerView.ViewHolder viewHolder);

}
