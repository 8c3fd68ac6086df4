/*
 * A FrameLayout that moves its content and two tip labels together by translation while the user
 * drags past either end. The touch methods share downY, dragging and state. startDrag decides when
 * a move becomes a pull, onTouchEvent updates pullDistance and state, and release either settles
 * at ±threshold and calls the listener or animates back to 0. A new pull cannot start while
 * REFRESHING or LOADING, until refreshFinish or loadmoreFinish schedules the return to INIT.
 */
package com.ixrelia.shoppingmall.Widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的布局：布局里的第一个子View是内容（实现Pullable，否则按它的滚动状态判断），
 * 头部和尾部的提示文字在代码里生成。内容在顶部时下拉超过头部高度松开调用onRefresh，
 * 在底部时上拉超过尾部高度松开调用onLoadMore，refreshFinish/loadmoreFinish结束刷新或加载。
 */
public class PullToRefreshLayout extends FrameLayout {
    /**
     * A pull can start only in INIT. The RELEASE_ states mark a drag past threshold. REFRESHING
     * and LOADING last from release until hideLater resets them.
     */
    private static final int INIT = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2, RELEASE_TO_LOAD = 3, LOADING = 4;
    private int state = INIT;
    private OnRefreshListener mListener;
    /*是否可以下拉刷新*/
    protected boolean canRefresh = true;
    private View contentView;
    private TextView headView;
    private TextView footView;
    /*头部、尾部高度，也是松开刷新的距离*/
    private int threshold;
    private int touchSlop;
    /*当前的拉动距离，下拉为正，上拉为负*/
    private float pullDistance;
    private float downY, lastY;
    private boolean dragging, pullingDown;
    /**
     * Only one animation runs at a time. A new animation or a new drag cancels it.
     */
    private ValueAnimator animator;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels, for example 180 at density 3.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        // Moves shorter than the system touch slop stay with the content as taps or normal
        // scrolls.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headView = tipView(context, "下拉刷新");
        footView = tipView(context, "上拉加载更多");
    }

    private TextView tipView(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#999999"));
        view.setTextSize(14);
        view.setText(text);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, threshold));
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the labels are added, so this is the first inflated child. The labels come
        // later in child order and draw above it.
        contentView = getChildAt(0);
        addView(headView);
        addView(footView);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Placed just outside the content's top and bottom edges, after the frame's own layout.
        // They come into view only when setOffset translates everything.
        headView.layout(0, contentView.getTop() - threshold, getWidth(), contentView.getTop());
        footView.layout(0, contentView.getBottom(), getWidth(), contentView.getBottom() + threshold);
    }

    /**
     * 内容能否继续被拉：down为true时看是否已在顶部，否则看是否已在底部。
     * 实现Pullable的View自己决定，其他View只要它或它里面可见的View还能往这个方向滚动就不能拉。
     */
    static boolean canPull(View view, boolean down) {
        if (view instanceof Pullable) {
            return down ? ((Pullable) view).canPullDown() : ((Pullable) view).canPullUp();
        }
        // -1 asks about scrolling toward the top and 1 toward the bottom, matching
        // canScrollVertically's sign.
        int direction = down ? -1 : 1;
        if (view instanceof AbsListView ? ((AbsListView) view).canScrollList(direction) : view.canScrollVertically(direction)) {
            return false;
        }
        // Lists are not searched row by row because their own scroll check covers them. In other
        // groups, any visible child that can still scroll blocks the pull, such as a ScrollView
        // inside a LinearLayout.
        if (view instanceof ViewGroup && !(view instanceof AbsListView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && !canPull(child, down)) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean startDrag(float y) {
        float dy = y - downY;
        // A pull starts only after a move larger than touchSlop from the down point, and never
        // while refreshing or loading.
        if (state != INIT || Math.abs(dy) <= touchSlop) {
            return false;
        }
        // The first movement fixes the direction for the rest of the drag.
        pullingDown = dy > 0;
        // Pulling down needs canRefresh and content at its top. Pulling up only needs content at
        // its bottom.
        if (pullingDown ? !canRefresh || !canPull(contentView, true) : !canPull(contentView, false)) {
            return false;
        }
        // Cancelling a running return animation lets the drag continue from the current
        // pullDistance.
        if (animator != null) {
            animator.cancel();
        }
        dragging = true;
        // Starting lastY at this point keeps the slop already travelled out of the pull.
        lastY = y;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Returning true while dragging makes the content receive ACTION_CANCEL, and
                // onTouchEvent gets the rest of the gesture.
                return dragging || startDrag(ev.getY());
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 内容没有接收这次触摸（比如列表为空），由本布局接收后续事件
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !startDrag(ev.getY())) {
                    return true;
                }
                // 拉动有阻力：手指移动距离的一半
                float distance = pullDistance + (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                // The distance is clamped to the pull's direction, so dragging back past 0 stops
                // at 0 instead of pulling the other end.
                setOffset(pullingDown ? Math.max(distance, 0) : Math.min(distance, 0));
                if (pullingDown) {
                    // The state follows the current distance, so pulling back below threshold
                    // before letting go cancels the trigger.
                    state = pullDistance >= threshold ? RELEASE_TO_REFRESH : INIT;
                    headView.setText(state == RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
                } else {
                    state = -pullDistance >= threshold ? RELEASE_TO_LOAD : INIT;
                    footView.setText(state == RELEASE_TO_LOAD ? "释放立即加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that became a pull ends with release(). Other gestures leave
                // everything unchanged.
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
        }
        return true;
    }

    private void release() {
        if (state == RELEASE_TO_REFRESH) {
            state = REFRESHING;
            headView.setText("正在刷新...");
            // The content settles with the header fully shown, and the listener is called while
            // that animation runs.
            animateTo(threshold);
            if (mListener != null) {
                mListener.onRefresh(this);
            }
        } else if (state == RELEASE_TO_LOAD) {
            state = LOADING;
            footView.setText("正在加载...");
            animateTo(-threshold);
            if (mListener != null) {
                mListener.onLoadMore(this);
            }
        } else {
            // A pull that ends short of threshold triggers nothing and slides back.
            animateTo(0);
        }
    }

    private void setOffset(float distance) {
        pullDistance = distance;
        // Content and both labels share one translation, which keeps the labels at the content's
        // edges.
        contentView.setTranslationY(distance);
        headView.setTranslationY(distance);
        footView.setTranslationY(distance);
    }

    private void animateTo(float distance) {
        if (animator != null) {
            animator.cancel();
        }
        // The animation starts from the current pullDistance, so interrupting a running animation
        // causes no jump.
        animator = ValueAnimator.ofFloat(pullDistance, distance).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * 结束刷新
     *
     * @param refreshResult 0代表成功，其他代表失败
     */
    public void refreshFinish(int refreshResult) {
        // 0 matches NoDownPullToRefreshLayout.SUCCEED.
        headView.setText(refreshResult == 0 ? "刷新成功" : "刷新失败");
        hideLater();
    }

    /**
     * 结束加载更多
     *
     * @param refreshResult 0代表成功，其他代表失败
     */
    public void loadmoreFinish(int refreshResult) {
        footView.setText(refreshResult == 0 ? "加载成功" : "加载失败");
        hideLater();
    }

    /*结果文字显示一会儿后收起头部和尾部*/
    private void hideLater() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 500 ms delay keeps the result text visible. The check skips the reset if the
                // state already left REFRESHING or LOADING, for example on a second finish call.
                if (state == REFRESHING || state == LOADING) {
                    state = INIT;
                    animateTo(0);
                }
            }
        }, 500);
    }

    /**
     * 刷新和加载更多的回调
     */
    public interface OnRefreshListener {
        /*下拉刷新*/
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /*上拉加载更多*/
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
