/*
 * Holds the date pattern shared with TimeSelectorDialog and formats the current time with it,
 * using the device's default time zone and locale.
 */
package com.ixrelia.shoppingmall.Widget.MyTime;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
public class PowerDateUtils {
    /**
     * getNowGisDateString的格式，也是TimeSelectorDialog.setCurrentDate解析的格式
     */
    public static final String GIS_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间，如 2024-05-01 08:30:00
     */
    public static String getNowGisDateString() {
        return new SimpleDateFormat(GIS_DATE_FORMAT).format(new Date());
    }
}
