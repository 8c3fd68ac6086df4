/*
 * Callback that hands back a date chosen on the time wheel, either as text alone or as text plus
 * its numeric fields.
 */
package com.ixrelia.shoppingmall.Widget.MyTime;

/**
 * 时间滚轮的时间传递接口
 */

public interface DateListener {

	public void onReturnDate(String date);
	public void onReturnDate(String time,int year, int month, int day, int hour, int min, int sencond);
}
