package com.ixrelia.shoppingmall.Widget.wheel.widget.adapters;

import android.content.Context;

/**
 * Array Wheel adapter.
 */
public class MyArrayWheelAdapter<T> extends MyAbstractWheelTextAdapter {

    // items
    private T items[];

    /**
     * Constructor
     * 
     * @param context
     *            the current context
     * @param items
     *            the items
     */
    public MyArrayWheelAdapter(Context context, T items[]) {
        super(context);

        //Contains strings from 0 to items.length - 1
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
