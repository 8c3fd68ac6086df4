/*
 * Shared constants for the time wheels: the length of one year in milliseconds, and int codes that
 * choose which date and time fields a wheel shows.
 */
package com.ixrelia.shoppingmall.Widget.MyTime;

/**
 * 时间的配置：
 * 1、时间的前偏移为1年
 */

public class TimeConfig {
	/**
	 * The arithmetic is 365*24*60*60 = 31,536,000, which fits in an int, and then times 1000L,
	 * which promotes the product to long, giving 31,536,000,000.
	 */
	public static long oneYear = 365 * 24 * 60 * 60 * 1000L;
	
	/**
	 * 时间类型为YEAR_MONTH_DAY_HOUR_MINUTE
	 */
	public static final int YEAR_MONTH_DAY_HOUR_MINUTE = 0;
	/**
	 * 时间类型为YEAR_MONTH_DAY_HOUR
	 */
	public static final int YEAR_MONTH_DAY_HOUR = 1;
	/**
	 * 时间类型为YEAR_MONTH_DAY
	 */
	public static final int YEAR_MONTH_DAY = 2;
	/**
	 * 时间类型为HOUR_MINUTE
	 */
	public static final int HOUR_MINUTE = 3;
	/**
	 * 时间类型为YEAR_MONTH
	 */
	public static final int YEAR_MONTH=4;
}
