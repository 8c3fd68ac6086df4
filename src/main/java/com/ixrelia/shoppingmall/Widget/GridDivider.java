/*
 * Reserves gaps between grid cells and paints them as divider lines. getItemOffsets adds mSize
 * pixels to the right of and below each item, and onDraw fills those same gaps with mPaint's
 * color. Both use the same column and row tests on the adapter position, so the outer right column
 * and the bottom row get no gap.
 */
package com.ixrelia.shoppingmall.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格的分割线：每列之间画竖线，每行之间画横线，最右一列和最后一行外侧不画
 */
public class GridDivider extends RecyclerView.ItemDecoration {
    private int mSize;
    private Paint mPaint = new Paint();

    public GridDivider(Context context, int size, int color) {
        mSize = size;
        mPaint.setColor(color);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any other layout manager counts as one column, which makes every item the last column,
        // so only horizontal lines appear.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    /*是否在最右一列*/
    private boolean isLastColumn(int position, int spanCount) {
        // Assumes each item spans one column. With 3 columns, positions 2, 5 and 8 end their rows.
        return (position + 1) % spanCount == 0;
    }

    /*是否在最后一行*/
    private boolean isLastRow(int position, int spanCount, int itemCount) {
        // Compares row indexes. With 3 columns and 7 items the last row is 6 / 3 = 2, so position
        // 6 gets no bottom gap while position 4 (row 1) does.
        return position / spanCount == (itemCount - 1) / spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, isLastColumn(position, spanCount) ? 0 : mSize,
                isLastRow(position, spanCount, state.getItemCount()) ? 0 : mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            boolean lastRow = isLastRow(position, spanCount, state.getItemCount());
            if (!isLastColumn(position, spanCount)) {
                // The vertical line reaches mSize below the item to fill the corner where the gaps
                // cross, except in the last row, which has no bottom gap.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSize,
                        child.getBottom() + (lastRow ? 0 : mSize), mPaint);
            }
            if (!lastRow) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mSize, mPaint);
            }
        }
    }
}
