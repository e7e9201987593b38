/*
 * Vertical LinearLayout that shows one child view per adapter item and rebuilds itself whenever
 * the adapter reports a change or invalidation. setAdapter registers a DataSetObserver on the new
 * adapter and then builds the views immediately.
 */
package com.pridavik.pridavik_android_api_library.element;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearLayoutWithAdapter extends LinearLayout {

    private BaseAdapter adapter;
    private Context context;

    public LinearLayoutWithAdapter(Context context) {
        super(context);
        super.setOrientation(VERTICAL);
        this.context = context;
    }

    public LinearLayoutWithAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOrientation(VERTICAL);
        this.context = context;
    }

    private void initializeView() {
        super.removeAllViews();
        // Views are built afresh with no convertView, so each rebuild recreates every child; null
        // views are dropped.
        for (int i = 0; i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, null);
            if (cell != null) {
                super.addView(cell);
            }
        }

    }

    public void setAdapter(BaseAdapter adapter) {
        super.removeAllViews();
        this.adapter = adapter;
        // Registration happens before the first build, and both onChanged and onInvalidated
        // rebuild from scratch against the current adapter field.
        this.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                initializeView();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                initializeView();
            }
        });
        initializeView();
    }

    public BaseAdapter getAdapter() {
        return this.adapter;
    }


}
