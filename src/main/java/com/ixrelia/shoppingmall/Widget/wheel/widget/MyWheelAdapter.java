package com.ixrelia.shoppingmall.Widget.wheel.widget;

/**
 * Numeric Wheel adapter.
 */
public interface MyWheelAdapter {

    /**
     * 获取条目数量
     * 
     * @return the items count
     */
    int getItemsCount();

    /**
     * 获取条目item
     * 
     * @return the wheel view item
     */
    String getItem(int index);

    /**
     * @return the maximum length of items in adapter
     */
    int getMaximumLength();
}
