package com.ixrelia.shoppingmall.Widget.MyTime;

/**
 * Wheel scrolling listener interface
 * 
 */
public interface OnWheelScrollListener {

	/**
	 * This method is called when wheel starts scrolling
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * This method is called when wheel stops scrolling
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 */
	void onScrollingFinished(WheelView wheel);
}
