package com.ixrelia.shoppingmall.Widget.wheel.widget;

/**
 * Wheel clicked listener interface. <br>
 * The onItemClicked() method is called whenever a wheel item is clicked <br>
 * New items can be added below, above or in middle, so it is necessary to implement a mechanism that will identify the clicked item.<br>
 *
 *
 */
public interface MyOnWheelClickedListener {

    /**
     * Callback method to be invoked when current item clicked
     *
     * @param wheel
     *            the wheel view
     * @param itemIndex
     *            the index of clicked item
     */
    void onItemClicked(MyWheelView wheel, int itemIndex);
}
