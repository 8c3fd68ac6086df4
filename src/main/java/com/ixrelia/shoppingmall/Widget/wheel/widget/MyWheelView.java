/*
 * A single-choice ListView used as a wheel, with items from a WheelViewAdapter reached through a
 * BaseAdapter bridge; currentItem tracks the chosen position. A tap first notifies the click
 * listeners, then setCurrentItem checks the row, scrolls to it and tells the change listeners when
 * the index changed. A scroll listener turns the list's scroll states into one start and one
 * finish callback per scroll. Listeners are kept in three lists, called in the order they were
 * added, with no way to remove them.
 */
package com.ixrelia.shoppingmall.Widget.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixrelia.shoppingmall.Widget.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：一列可滚动的条目（来自WheelViewAdapter），点击条目即选中；
 * 通知点击、当前条目改变和滚动开始/结束的监听
 */
public class MyWheelView extends ListView {
    /**
     * Starts at 0, so a newly set adapter checks row 0.
     */
    private int currentItem;
    /**
     * Whether the scroll listeners were last told that scrolling started.
     */
    private boolean scrolling;
    private List<MyOnWheelChangedListener> changingListeners = new ArrayList<>();
    private List<MyOnWheelClickedListener> clickingListeners = new ArrayList<>();
    private List<MyOnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public MyWheelView(Context context) {
        this(context, null);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click listeners run before currentItem changes, so inside them getCurrentItem
                // still returns the old index.
                for (MyOnWheelClickedListener listener : clickingListeners) {
                    listener.onItemClicked(MyWheelView.this, position);
                }
                setCurrentItem(position);
            }
        });
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only changes between idle and not idle count: going from TOUCH_SCROLL to FLING
                // keeps scrolling true and notifies nobody.
                if (scrolling == (scrollState != SCROLL_STATE_IDLE)) {
                    return;
                }
                scrolling = !scrolling;
                for (MyOnWheelScrollListener listener : scrollingListeners) {
                    if (scrolling) {
                        listener.onScrollingStarted(MyWheelView.this);
                    } else {
                        listener.onScrollingFinished(MyWheelView.this);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setViewAdapter(final WheelViewAdapter viewAdapter) {
        // getItem and getItemId both return the position itself; the views come from the wheel
        // adapter.
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return viewAdapter.getItemsCount();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return viewAdapter.getItem(position, convertView, parent);
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                viewAdapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                viewAdapter.unregisterDataSetObserver(observer);
            }
        });
        // Reapplies the current item's check once the new adapter is in place.
        setItemChecked(currentItem, true);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Setting the same index again checks the row and scrolls to it but notifies no listener.
     */
    public void setCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        setItemChecked(index, true);
        setSelection(index);
        if (old != index) {
            for (MyOnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void addChangingListener(MyOnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(MyOnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void addScrollingListener(MyOnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }
}
