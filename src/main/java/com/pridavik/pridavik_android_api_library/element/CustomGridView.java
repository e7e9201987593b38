/*
 * Vertical LinearLayout that lays out an adapter's views in rows of horizontal LinearLayouts,
 * numberOfColumns per row (default 4). setAdapter clears existing children, stores the adapter and
 * builds every row at once: full rows first, then a partial last row padded with views requested
 * for position getCount(). No observer is registered, so the grid reflects the adapter only as it
 * was when setAdapter ran, and setNumberOfColumns takes effect only on the next setAdapter call.
 */
package com.pridavik.pridavik_android_api_library.element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class CustomGridView extends LinearLayout {
    private BaseAdapter adapter;
    private int numberOfColumns = 4;
    private Context context;

    public CustomGridView(Context context) {
        super(context);
        super.setOrientation(VERTICAL);
        this.context = context;
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOrientation(VERTICAL);
        this.context = context;
    }

    private void initializeView() {

        // Worked example: 10 items in 4 columns gives 2 full rows and restItemsCount 2; an exact
        // multiple such as 8 items leaves restItemsCount 0 and no extra row.
        double numberOfRows = Math.floor((double) adapter.getCount() / numberOfColumns);
        double restItemsCount = adapter.getCount() % numberOfColumns;
        int row = 0;
        while (row < numberOfRows) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(HORIZONTAL);
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            rowLayout.setLayoutParams(params);
            for (int column = 0; column < numberOfColumns; column++) {
                // Each cell is created fresh with no convertView and no parent; a null cell is
                // skipped, leaving that row shorter.
                View cell = adapter.getView(row * numberOfColumns + column, null, null);
                if (cell != null) {
                    rowLayout.addView(cell);
                }
            }
            super.addView(rowLayout);
            row++;
        }

        if (restItemsCount > 0) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(HORIZONTAL);
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            rowLayout.setLayoutParams(params);

            for (int restItemIndex = 0; restItemIndex < restItemsCount; restItemIndex++) {
                View cell = adapter.getView((int) numberOfRows * numberOfColumns + restItemIndex, null, null);
                if (cell != null) {
                    rowLayout.addView(cell);
                }
            }

            // fill the last row with views for the position past the end
            for (int column = 0; column < numberOfColumns - restItemsCount; column++) {
                // With 10 items and 4 columns this asks for getView(10) twice, so the adapter must
                // accept a position equal to getCount().
                View cell = adapter.getView(adapter.getCount(), null, null);
                if (cell != null) {
                    rowLayout.addView(cell);
                }
            }

            super.addView(rowLayout);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        super.removeAllViews();
        this.adapter = adapter;
        initializeView();
    }

    public BaseAdapter getAdapter() {
        return this.adapter;
    }

    public void setNumberOfColumns(int columns) {
        this.numberOfColumns = columns;
    }

    public int getNumberOfColumns() {
        return numberOfColumns;
    }

}
