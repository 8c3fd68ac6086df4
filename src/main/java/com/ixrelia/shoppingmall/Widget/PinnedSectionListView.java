/*
 * Draws a copy of the current section header over the top of the list, after the normal rows.
 * dispatchDraw walks back from the first visible row to the nearest pinned row and gets that
 * header view from the adapter, reusing mPinnedView when the type matches. It lays the header out
 * at the list width and draws it shifted up when the next header reaches it.
 */
package com.ixrelia.shoppingmall.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题固定在顶部的ListView：适配器实现PinnedSectionListAdapter，标记哪种条目是分组标题；
 * 当前分组的标题滚出顶部后画在列表顶部，下一个分组标题到达时把它顶上去。
 */
public class PinnedSectionListView extends ListView {
    /*画在顶部的分组标题及它的条目类型*/
    private View mPinnedView;
    /**
     * -1 means nothing is cached yet, so the first draw always gets a fresh view.
     */
    private int mPinnedType = -1;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        // Looks through HeaderViewListAdapter, so adding list headers or footers does not hide the
        // section adapter.
        ListAdapter wrapped = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        // The type comes from the outer adapter, which reports a negative type for list header and
        // footer rows, so those are never pinned.
        int type = adapter.getItemViewType(position);
        return wrapped instanceof PinnedSectionListAdapter && type >= 0
                && ((PinnedSectionListAdapter) wrapped).isItemViewTypePinned(type);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        int first = getFirstVisiblePosition();
        if (adapter == null || getChildCount() == 0 || first >= adapter.getCount()) {
            return;
        }
        int section = first;
        // Searches backwards. If the first visible row is 12 and rows 10 and 5 are headers,
        // section becomes 10.
        while (section >= 0 && !isPinned(adapter, section)) {
            section--;
        }
        // 当前分组的标题完整显示在顶部时不需要再画
        if (section < 0 || section == first && getChildAt(0).getTop() >= getPaddingTop()) {
            return;
        }
        int type = adapter.getItemViewType(section);
        // The old view is passed as convertView only when the types match, so the adapter never
        // binds into a view of another layout.
        mPinnedView = adapter.getView(section, type == mPinnedType ? mPinnedView : null, this);
        mPinnedType = type;
        if (mPinnedView.getLayoutParams() == null) {
            // 没有父布局的View在重新设置文字时要用到LayoutParams
            mPinnedView.setLayoutParams(generateDefaultLayoutParams());
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // A positive height in the layout params is used exactly. Otherwise the header measures to
        // its content.
        int heightSpec = mPinnedView.getLayoutParams().height > 0
                ? MeasureSpec.makeMeasureSpec(mPinnedView.getLayoutParams().height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        mPinnedView.layout(0, 0, width, mPinnedView.getMeasuredHeight());
        // 下一个分组标题进入顶部标题的位置时，把顶部标题往上推
        int offset = 0;
        // Only the first header below the top row counts. offset is its top minus the pinned
        // height, capped at 0: a 40 px header with the next one 25 px below the padding gives -15.
        for (int i = 1; i < getChildCount() && first + i < adapter.getCount(); i++) {
            if (isPinned(adapter, first + i)) {
                offset = Math.min(0, getChildAt(i).getTop() - getPaddingTop() - mPinnedView.getMeasuredHeight());
                break;
            }
        }
        canvas.save();
        // Clipping to the padded area keeps the shifted header off the padding.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getHeight() - getPaddingBottom());
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        mPinnedView.draw(canvas);
        canvas.restore();
    }

    /**
     * 分组列表的适配器
     */
    public interface PinnedSectionListAdapter {
        /*这种类型的条目是不是要固定在顶部的分组标题*/
        boolean isItemViewTypePinned(int viewType);
    }
}
