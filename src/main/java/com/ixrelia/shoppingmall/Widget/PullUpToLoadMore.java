/*
 * Two stacked pages, one screen each, that the user switches between by dragging past the edge of
 * the current page's content. Each child is measured to the container's full size and placed one
 * screen below the previous child. Scrolling between offset 0 (page 0) and offset height (page 1)
 * moves between the pages. A drag starts only after the touch slop, in the direction the current
 * page allows, and only when PullToRefreshLayout.canPull agrees for that page's child. On release
 * the view either springs back or switches pages: through the SetTop callback when one is set,
 * otherwise through scrollToBottom or scrollToTop. Those update current, animate and post a
 * PullUpTo event.
 */
package com.ixrelia.shoppingmall.Widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.ixrelia.shoppingmall.Bean.PullUpTo;

import org.greenrobot.eventbus.EventBus;

/**
 * 上下两部分（两个子View，各占一屏）：第一部分滚到底部后继续上拉进入第二部分，第二部分在顶部时下拉回到第一部分。
 * 切换时调用SetTop.settop（"1"为第二部分，"0"为第一部分），部分改变时发送PullUpTo事件（0第一部分，1第二部分）。
 */
public class PullUpToLoadMore extends ViewGroup {
    private SetTop mSetTop;
    /*当前显示的部分：0第一部分，1第二部分*/
    private int current;
    /**
     * Distance in pixels that a release must be from the current page's offset before the pages
     * switch.
     */
    private int threshold;
    private int touchSlop;
    private float downY;
    /**
     * Scroll offset when the drag started; each move is applied relative to it and to downY.
     */
    private int downScrollY;
    /**
     * True from the start of a drag until up or cancel; onLayout also reads it so it does not snap
     * the scroll while the finger owns it.
     */
    private boolean dragging;
    private ValueAnimator animator;

    public PullUpToLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 80 dp in pixels, e.g. 160 px on a density 2.0 screen.
        threshold = (int) (80 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMyTop(SetTop setTop) {
        mSetTop = setTop;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child gets exactly the container's width and height, so each one fills a whole
            // screen.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = getHeight();
        for (int i = 0; i < getChildCount(); i++) {
            // Child i spans i*height to (i+1)*height, so page 1 begins exactly at scrollY ==
            // height.
            getChildAt(i).layout(0, i * height, getWidth(), (i + 1) * height);
        }
        // Re-snaps to the current page after a layout pass only when neither a drag nor an
        // animation is driving the scroll, so a size change keeps the right page in view.
        if (!dragging && (animator == null || !animator.isRunning())) {
            scrollTo(0, current * height);
        }
    }

    /**
     * Returns true when a move to y should begin a page drag, and rebases downY and downScrollY on
     * this point so the content does not jump by the slop distance.
     */
    private boolean startDrag(float y) {
        float dy = y - downY;
        if (Math.abs(dy) <= touchSlop || getChildCount() < 2) {
            return false;
        }
        // On page 0 only an upward finger move (dy < 0) counts, and only if the first child allows
        // pulling up; on page 1 only a downward move counts, and only if the second child allows
        // pulling down.
        if (current == 0 ? dy > 0 || !PullToRefreshLayout.canPull(getChildAt(0), false)
                : dy < 0 || !PullToRefreshLayout.canPull(getChildAt(1), true)) {
            return false;
        }
        // A running settle animation is stopped so the finger takes over from wherever the scroll
        // is now.
        if (animator != null) {
            animator.cancel();
        }
        downY = y;
        downScrollY = getScrollY();
        dragging = true;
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
                // Once a drag has begun, every later move is taken from the children.
                return dragging || startDrag(ev.getY());
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDrag(ev.getY())) {
                    // The scroll follows at half the finger's speed: a finger 100 px above downY
                    // raises y by 50 px. The result is clamped to 0..height, the two page offsets.
                    int y = downScrollY - (int) ((ev.getY() - downY) / 2);
                    scrollTo(0, Math.max(0, Math.min(y, getHeight())));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Example with height 1000 and threshold 160 on page 0: a release at scrollY
                    // 150 springs back to 0, while a release at 200 switches.
                    if (Math.abs(getScrollY() - current * getHeight()) < threshold) {
                        animateTo(current * getHeight());
                    } else if (mSetTop != null) {
                        // The callback receives "1" to enter the second page or "0" to return; in
                        // this branch the view itself neither changes current nor animates.
                        mSetTop.settop(current == 0 ? "1" : "0");
                    } else if (current == 0) {
                        scrollToBottom();
                    } else {
                        scrollToTop();
                    }
                }
                return true;
        }
        // Any other action is also consumed.
        return true;
    }

    /**
     * 回到第一部分
     */
    public void scrollToTop() {
        current = 0;
        animateTo(0);
        EventBus.getDefault().post(new PullUpTo(0));
    }

    /**
     * 进入第二部分
     */
    public void scrollToBottom() {
        current = 1;
        animateTo(getHeight());
        EventBus.getDefault().post(new PullUpTo(1));
    }

    /**
     * Runs a 300 ms animation from the current scroll offset to y, cancelling any earlier one so
     * that only one animator drives scrollTo.
     */
    private void animateTo(int y) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getScrollY(), y).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
