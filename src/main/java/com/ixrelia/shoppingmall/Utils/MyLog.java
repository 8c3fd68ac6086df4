/*
 * Writes info-level log lines; String.valueOf turns a null msg into the text "null".
 */
package com.ixrelia.shoppingmall.Utils;

import android.util.Log;

/**
 * 日志输出
 */
public class MyLog {

    public static void L(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
