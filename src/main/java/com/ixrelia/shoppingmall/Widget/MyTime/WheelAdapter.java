package com.ixrelia.shoppingmall.Widget.MyTime;

/**
 * Numeric Wheel adapter
 * 
 */
public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);

	/**
	 * Adapter can return maximum width, which WheelView will try to obey. Maximum length should be measured by characters count in the longest adapter's item, for example "............" for 12
	 * items for months and "0000" for year numbers.
	 * 
	 * @return the maximum length of items in adapter
	 */
	int getMaximumLength();
}
