/*
 * An ItemTouchHelper callback that lets RecyclerView rows be swiped left to delete.
 * getMovementFlags decides which rows may swipe, onSwiped hands the swiped holder to the delegate,
 * and onChildDraw paints a red strip and a delete icon behind the row as it slides.
 * Drag-to-reorder is never enabled: getMovementFlags gives no drag directions, and onMove returns
 * false.
 */
package com.pridavik.pridavik_android_api_library.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.pridavik.pridavik_android_api_library.R;
import com.pridavik.pridavik_android_api_library.delegate.RecyclerViewOnDeleteDelegate;

public class SwipeToDeleteHandler extends ItemTouchHelper.Callback {

    private Context context;
    private Drawable xMark;
    /**
     * Set only by the three-argument constructor. When null or empty, every row may be swiped;
     * otherwise only rows whose view type is listed here.
     */
    private int[] onDeleteEnableType;
    private ColorDrawable background;
    private RecyclerViewOnDeleteDelegate delegate;
    /**
     * Gap in pixels between the row's right edge and the delete icon.
     */
    private int contentMargin = 25;

    public SwipeToDeleteHandler(Context context, RecyclerViewOnDeleteDelegate delegate) {
        this.context = context;
        // The icon and the background are loaded once here and reused on every draw.
        xMark = ContextCompat.getDrawable(context, R.drawable.ic_delete_forever_white_24dp);
        this.delegate = delegate;
        background = new ColorDrawable(context.getResources().getColor(R.color.pridavikRed));
    }

    public SwipeToDeleteHandler(Context context, RecyclerViewOnDeleteDelegate delegate, int[] viewTypes) {
        this.context = context;
        xMark = ContextCompat.getDrawable(context, R.drawable.ic_delete_forever_white_24dp);
        this.delegate = delegate;
        this.onDeleteEnableType = viewTypes;
        background = new ColorDrawable(context.getResources().getColor(R.color.pridavikRed));
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // For example, with types {2} a row of type 2 gets a LEFT swipe, while a row of type 1
        // gets 0, meaning it cannot move at all.
        if (this.onDeleteEnableType != null && this.onDeleteEnableType.length > 0) {
            for (int type : onDeleteEnableType) {
                if(type == viewHolder.getItemViewType()) {
                    return makeMovementFlags(0, ItemTouchHelper.LEFT);
                }
            }
            return 0;
        } else {
            return makeMovementFlags(0, ItemTouchHelper.LEFT);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The direction is not checked, because LEFT is the only direction ever enabled.
        delegate.onDelete(viewHolder);
    }

    // Draw canvas with background color and delete icon.
    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (viewHolder != null) {
            // A holder no longer in the adapter (position -1) gets nothing drawn. Returning before
            // super also leaves its translation unchanged.
            if (viewHolder.getAdapterPosition() < 0) {
                return;
            }
            View itemView = viewHolder.itemView;

            // Draw background until fullSwipe
            background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(),  itemView.getBottom());
            background.draw(canvas);

            // Draw delete icon
            int itemHeight = itemView.getBottom() - itemView.getTop();
            int intrinsicWidth = xMark.getIntrinsicWidth();
            int intrinsicHeight = xMark.getIntrinsicHeight();
            // Centres the icon vertically: a 120-pixel row and a 48-pixel icon put the icon's top
            // 36 pixels below the row's top.
            int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
            // The icon's position does not depend on dX, so the row sliding left uncovers it at
            // the right edge.
            xMark.setBounds(itemView.getRight() - contentMargin - intrinsicWidth, xMarkTop, itemView.getRight() - contentMargin, xMarkTop + intrinsicHeight);

            xMark.draw(canvas);
        }
        // The superclass applies the dX/dY translation to the row itself.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
