/*
 * Callback with no arguments, fired when scrolling reaches the last item.
 */
package com.ixrelia.shoppingmall.Widget;

/**
 * 或取最后一项的滑动监听
 */

public interface OnBottomListener {

    public void onBottom();

}
