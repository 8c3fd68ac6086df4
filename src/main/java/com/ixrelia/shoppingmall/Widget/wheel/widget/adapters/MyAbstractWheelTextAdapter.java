/*
 * Base for text wheel adapters: subclasses supply only getItemText. Real items and the empty item
 * both reuse convertView when it is a TextView; otherwise they build a centered TextView with 18sp
 * text and 10 dp of padding above and below. Observers that MyWheelView registers are kept in a
 * DataSetObservable.
 */
package com.ixrelia.shoppingmall.Widget.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮适配器：每个条目是一个显示getItemText的TextView
 */
public abstract class MyAbstractWheelTextAdapter implements WheelViewAdapter {
    protected Context context;
    /**
     * Holds the observers that MyWheelView's adapter bridge forwards here.
     */
    private DataSetObservable dataSetObservable = new DataSetObservable();

    protected MyAbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * 条目的文字
     */
    public abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = getTextView(convertView);
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = getTextView(convertView);
        view.setText("");
        return view;
    }

    private TextView getTextView(View convertView) {
        // Any TextView is reused as is; a view of another type is ignored and a new one is built.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        // 10 dp in pixels, e.g. 30 px at density 3.0.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }
}
