/*
 * Cycles a TextView through a list of strings. setTipList shows the first entry and schedules the
 * looper runnable. The runnable advances to the next entry, plays a 500 ms slide-in and reposts
 * itself every INTERVAL. Scheduling happens only while the list has more than one entry. It stops
 * on detach and restarts on attach.
 */
package com.ixrelia.shoppingmall.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.List;

/**
 * 轮播文字：每隔3秒换下一条，新的一条从下方滑入；tipviewTitle是当前显示的那一条
 */
public class LooperTextView extends TextView {
    private static final long INTERVAL = 3000;
    public String tipviewTitle = "";
    private List<String> tipList;
    private int curTipIndex;
    private final Runnable looper = new Runnable() {
        @Override
        public void run() {
            showTip(curTipIndex + 1);
            // The animation starts one view height below and moves to zero, so the new text slides
            // up from the bottom.
            TranslateAnimation slideIn = new TranslateAnimation(0, 0, getHeight(), 0);
            slideIn.setDuration(500);
            startAnimation(slideIn);
            postDelayed(this, INTERVAL);
        }
    };

    public LooperTextView(Context context) {
        super(context);
    }

    public LooperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTipList(List<String> tipList) {
        this.tipList = tipList;
        showTip(0);
        startLooper();
    }

    private void showTip(int index) {
        // The index wraps, so for a list of 3, index 3 becomes 0 and the rotation starts over.
        curTipIndex = index % tipList.size();
        tipviewTitle = tipList.get(curTipIndex);
        setText(tipviewTitle);
    }

    private void startLooper() {
        // Removing first leaves at most one pending callback, so calling setTipList again or
        // reattaching does not speed up the rotation.
        removeCallbacks(looper);
        if (tipList != null && tipList.size() > 1) {
            postDelayed(looper, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLooper();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(looper);
        super.onDetachedFromWindow();
    }
}
