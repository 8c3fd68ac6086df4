/*
 * Disables pull-down refresh by clearing the protected canRefresh flag, which leaves only the
 * pull-up gesture. Its own OnRefreshListener type receives this subclass. setOnRefreshListener
 * wraps that listener in a base listener that forwards both calls with this instance.
 */
package com.ixrelia.shoppingmall.Widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不能下拉刷新、只能上拉加载更多的PullToRefreshLayout
 */
public class NoDownPullToRefreshLayout extends PullToRefreshLayout {
    /**
     * 0 is the value refreshFinish and loadmoreFinish treat as success.
     */
    public static final int SUCCEED = 0;

    public NoDownPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        canRefresh = false;
    }

    /**
     * This is an overload, not an override, so a base PullToRefreshLayout.OnRefreshListener still
     * goes straight to the parent method.
     */
    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                listener.onRefresh(NoDownPullToRefreshLayout.this);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                listener.onLoadMore(NoDownPullToRefreshLayout.this);
            }
        });
    }

    /**
     * 刷新和加载更多的回调
     */
    public interface OnRefreshListener {
        void onRefresh(NoDownPullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(NoDownPullToRefreshLayout pullToRefreshLayout);
    }
}
