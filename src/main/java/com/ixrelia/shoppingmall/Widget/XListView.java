/*
 * A ListView whose TextView header and footer, each wrapped in a FrameLayout, show the pull state
 * through their height and text. onTouchEvent turns a downward drag at the top into header height,
 * and an upward drag at the end into the mPullUp distance. On release, a header taller than
 * mThreshold starts refreshing and calls onRefresh, and an mPullUp beyond mThreshold calls
 * startLoadMore. onScroll also starts loading when auto-load is on and the end of the list is
 * visible. mRefreshing and mLoading block repeat callbacks until stopRefresh or stopLoadMore
 * clears them.
 */
package com.ixrelia.shoppingmall.Widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新头部和加载更多尾部的ListView：在顶部下拉超过头部高度松开调用onRefresh，
 * 在底部上拉松开、点击尾部或（开启自动加载时）滚到底部调用onLoadMore，stopRefresh/stopLoadMore结束。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private IXListViewListener mListener;
    private TextView mHeaderView;
    private TextView mFooterView;
    /**
     * All three switches start enabled.
     */
    private boolean mEnablePullRefresh = true, mEnablePullLoad = true, mEnableAutoLoad = true;
    /**
     * mPulled is true while the current touch is driving the header; the release of that touch is
     * then consumed instead of passed to the list.
     */
    private boolean mRefreshing, mLoading, mPulled;
    private String mRefreshTime;
    /*头部刷新时的高度，也是松开刷新、上拉加载的距离*/
    private int mThreshold;
    /*上一次触摸的位置，-1表示这次触摸还没有记录（按下的事件给了条目里的View）*/
    private float mLastY = -1;
    /*在底部上拉的距离*/
    private float mPullUp;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels, e.g. 180 px at density 3.0.
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        // The header starts at height 0, so it is hidden until the user pulls.
        mHeaderView = tipView(context, 0);
        mHeaderView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Added as not selectable, so taps on the wrapper are not reported as item clicks.
        addHeaderView(wrap(context, mHeaderView), null, false);
        // Unlike the header, the footer starts visible at threshold height.
        mFooterView = tipView(context, mThreshold);
        mFooterView.setText("查看更多");
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A footer tap starts loading only when loading is enabled and no load is already
                // running.
                if (mEnablePullLoad && !mLoading) {
                    startLoadMore();
                }
            }
        });
        addFooterView(wrap(context, mFooterView), null, false);
        // Registers the list as its own scroll listener so onScroll can trigger auto-loading.
        super.setOnScrollListener(this);
    }

    private TextView tipView(Context context, int height) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#999999"));
        view.setTextSize(14);
        // FrameLayout params, because each tip view sits inside a FrameLayout wrapper; a height of
        // 0 hides it.
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    /*ListView不按条目的0高度测量，所以把提示文字放进一个外层布局，改变的是里面文字的高度*/
    private View wrap(Context context, View view) {
        FrameLayout layout = new FrameLayout(context);
        layout.addView(view);
        return layout;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Disabling also collapses the header; enabling does not show it, because the header only
        // opens when it is pulled.
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Turning loading off hides the footer by giving it zero height.
        mFooterView.getLayoutParams().height = enable ? mThreshold : 0;
        mFooterView.requestLayout();
    }

    public void setAutoLoadEnable(boolean enable) {
        mEnableAutoLoad = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time;
        // Re-renders the header text at once so the new time appears, keeping the refreshing label
        // if a refresh is running.
        setHeaderText(mRefreshing ? "正在刷新..." : "下拉刷新");
    }

    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            // Does nothing when no refresh is running; otherwise it closes the header.
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mLoading) {
            mLoading = false;
            mFooterView.setText("查看更多");
        }
    }

    private void setHeaderText(String text) {
        // When a time has been set, it is shown on a second line under the state text.
        mHeaderView.setText(mRefreshTime == null ? text : text + "\n上次更新时间：" + mRefreshTime);
    }

    private void setHeaderHeight(int height) {
        mHeaderView.getLayoutParams().height = height;
        mHeaderView.requestLayout();
    }

    private void startLoadMore() {
        // mLoading is set before the callback, so any scroll during the callback cannot start a
        // second load.
        mLoading = true;
        mFooterView.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Deltas are measured in raw screen coordinates.
                mLastY = ev.getRawY();
                mPulled = false;
                mPullUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // When the down event was not seen here (mLastY is -1), the first move gives 0 and
                // only records the position.
                float dy = mLastY == -1 ? 0 : ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int headerHeight = mHeaderView.getLayoutParams().height;
                // The header is pulled only when refresh is enabled and idle, the first row is at
                // the top edge, and either the header is already open or the finger moves down.
                if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
                        && getChildCount() > 0 && getChildAt(0).getTop() >= getPaddingTop() && (headerHeight > 0 || dy > 0)) {
                    // 拉动有阻力，头部跟着变高
                    int height = Math.max(0, headerHeight + (int) (dy / 1.8f));
                    setHeaderHeight(height);
                    setHeaderText(height > mThreshold ? "松开刷新数据" : "下拉刷新");
                    if (!mPulled) {
                        // 这次触摸用来拉头部，取消列表对它的处理（点击、长按）
                        mPulled = true;
                        // A one-time cancel copy of this event makes the ListView drop its pending
                        // press and long press.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Consumed, so the list does not scroll while the header is being pulled.
                    return true;
                }
                // At the last row, upward moves add to mPullUp with the same resistance (a finger
                // 36 px higher adds 20). The move still falls through to the ListView afterwards.
                if (mEnablePullLoad && !mLoading && getLastVisiblePosition() == getCount() - 1 && (mPullUp > 0 || dy < 0)) {
                    mPullUp = Math.max(0, mPullUp - dy / 1.8f);
                    mFooterView.setText(mPullUp > mThreshold ? "松开载入更多" : "查看更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An open header released while not refreshing either starts a refresh or
                // collapses.
                if (!mRefreshing && mHeaderView.getLayoutParams().height > 0) {
                    if (mEnablePullRefresh && mHeaderView.getLayoutParams().height > mThreshold) {
                        mRefreshing = true;
                        // During the refresh the header stays open at exactly the threshold
                        // height.
                        setHeaderHeight(mThreshold);
                        setHeaderText("正在刷新...");
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        // A pull that is too short, or a header left open while refresh was
                        // disabled, closes to 0.
                        setHeaderHeight(0);
                    }
                }
                if (mEnablePullLoad && !mLoading && mPullUp > 0) {
                    if (mPullUp > mThreshold) {
                        startLoadMore();
                    } else {
                        mFooterView.setText("查看更多");
                    }
                }
                // The pull-up distance and the last position are reset for the next gesture.
                mPullUp = 0;
                mLastY = -1;
                if (mPulled) {
                    mPulled = false;
                    // The release of a header pull is consumed so that it does not also trigger a
                    // click.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Both counts include the header and footer rows. Loading starts when the last row is
        // visible and there is at least one data row; mLoading keeps repeat scroll callbacks from
        // starting more loads.
        if (mEnableAutoLoad && mEnablePullLoad && !mLoading && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
    }

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
