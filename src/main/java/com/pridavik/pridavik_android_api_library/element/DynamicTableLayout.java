/*
 * TableLayout that builds its rows from an adapter, numberOfColumns per row (default 3), giving
 * each cell an equal fixed width. setAdapter removes existing rows and calls init, which returns
 * early for a null or empty adapter, reads the display width through the context cast to Activity,
 * then adds full TableRows followed by one padded partial row. It does not watch the adapter, so
 * later data changes or setNumberOfColumns calls show only after setAdapter is called again.
 */
package com.pridavik.pridavik_android_api_library.element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;

public class DynamicTableLayout extends TableLayout {
    private BaseAdapter adapter;
    private int numberOfColumns = 3;
    private Context context;

    public DynamicTableLayout(Context context) {

        super(context);
        this.context = context;
    }

    public DynamicTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public int getNumberOfColumns() {
        return numberOfColumns;
    }

    public void setNumberOfColumns(int numberOfColumns) {
        this.numberOfColumns = numberOfColumns;
    }

    public void setAdapter(BaseAdapter adapter) {
        super.removeAllViews();
        this.adapter = adapter;
        init();
    }

    private void init() {

        if (adapter == null) {
            return;
        }

        if (adapter.getCount() == 0) {
            return;
        }

        // Example: 7 items in 3 columns gives 2 full rows and restItemsCount 1; on a
        // 1080-pixel-wide screen at density 3, each cell is (1080 - 96) / 3 = 328 pixels wide.
        double numberOfRows = Math.floor((double) adapter.getCount() / numberOfColumns);
        double restItemsCount = adapter.getCount() % numberOfColumns;
        int row = 0;
        // The context must be an Activity here, since the window manager is reached through that
        // cast; any other Context throws ClassCastException.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // screen width minus 32dp, split evenly across the columns
        double cellWidth = (displayMetrics.widthPixels - (32 * displayMetrics.density)) / numberOfColumns;

        while (row < numberOfRows) {
            TableRow tableRow = new TableRow(context);
            TableRow.LayoutParams params = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT);

            tableRow.setLayoutParams(params);

            for (int column = 0; column < numberOfColumns; column++) {
                View cell = adapter.getView(row * numberOfColumns + column, null, null);
                if (cell != null) {
                    // The width is truncated to int and the height wraps content, so every column
                    // gets the same width whatever params the cell carried.
                    tableRow.addView(cell, (int) cellWidth, LayoutParams.WRAP_CONTENT);
                }
            }
            super.addView(tableRow);
            row++;
        }

        if (restItemsCount > 0) {

            TableRow tableRow = new TableRow(context);
            TableRow.LayoutParams params = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(params);

            for (int restItemIndex = 0; restItemIndex < restItemsCount; restItemIndex++) {
                View cell = adapter.getView((int) numberOfRows * numberOfColumns + restItemIndex, null, null);
                if (cell != null) {
                    tableRow.addView(cell, (int) cellWidth, LayoutParams.WRAP_CONTENT);
                }
            }

            // fill the last row with views for the position past the end
            for (int column = 0; column < numberOfColumns - restItemsCount; column++) {
                // For 7 items in 3 columns this asks for getView(7) twice, so the adapter must
                // handle a position equal to getCount().
                View cell = adapter.getView(adapter.getCount(), null, null);
                if (cell != null) {
                    tableRow.addView(cell, (int) cellWidth, LayoutParams.WRAP_CONTENT);
                }
            }
            super.addView(tableRow);
        }
    }
}
