/*
 * Makes the ListView report the full height of all its rows when the parent leaves the height
 * unbounded. Other measure specs pass through unchanged.
 */
package com.ixrelia.shoppingmall.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView里时显示全部条目的ListView；在其他布局里（比如PullToRefreshLayout）和普通ListView一样自己滚动
 */
public class MyListView extends ListView {
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ScrollView不限制子View的高度，这时按全部条目的高度测量
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Shifted right by two so the size fits beside the two mode bits of a MeasureSpec.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
