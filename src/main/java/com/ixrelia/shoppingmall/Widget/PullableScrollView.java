/*
 * Lets a ScrollView take part in pulling: it allows a pull down only when it cannot scroll further
 * up (canScrollVertically(-1) is false), and a pull up only when it cannot scroll further down.
 */
package com.ixrelia.shoppingmall.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以放在PullToRefreshLayout里的ScrollView：滚到顶部时可以下拉，滚到底部时可以上拉
 */
public class PullableScrollView extends ScrollView implements Pullable {
    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        return !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        return !canScrollVertically(1);
    }
}
