package com.ixrelia.shoppingmall.Widget.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 * 
 */
public interface WheelViewAdapter {
    /**
     * Returns items count
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Returns view for specified item
     * @param index the item index
     * @param convertView the old view to reuse if possible
     * @param parent the parent view
     * @return the item view
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    public View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * Registers an observer that is called when changing some view property like selection and current item
     * @param observer the observer to register
     */
    public void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister observer
     * @param observer the observer to unregister
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
