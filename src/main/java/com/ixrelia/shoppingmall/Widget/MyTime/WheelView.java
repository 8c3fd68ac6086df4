/*
 * Adapts NumberPicker to a wheel interface. setAdapter copies the adapter's strings into displayed
 * values indexed from 0, the item accessors map to the picker value, and both user scrolling and
 * setCurrentItem notify the registered listeners in the order they were added.
 */
package com.ixrelia.shoppingmall.Widget.MyTime;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：一列可上下滚动选择的条目，条目来自WheelAdapter，当前条目改变时通知OnWheelChangedListener
 */
public class WheelView extends NumberPicker {
    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        // Blocks focus on the picker's inner text field, so the value cannot be typed and no
        // keyboard opens.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifyChangingListeners(oldVal, newVal);
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        String[] items = new String[adapter.getItemsCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = adapter.getItem(i);
        }
        // The old strings are dropped before the range changes, so the picker never pairs a new,
        // larger range with an array that is too short.
        setDisplayedValues(null);
        setMaxValue(items.length - 1);
        setDisplayedValues(items);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        int old = getValue();
        setValue(index);
        // Compared after setValue because the picker may adjust the index to its range. Listeners
        // hear only a real change, with the adjusted value.
        if (old != getValue()) {
            notifyChangingListeners(old, getValue());
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
