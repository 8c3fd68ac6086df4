/*
 * Wraps one private SharedPreferences file with typed get and put helpers; every call fetches the
 * preferences by the fixed name, so all keys share one namespace.
 */
package com.ixrelia.shoppingmall.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置，全部存在同一个 SharedPreferences 文件中
 */
public class PreferenceUtils {
    private static final String NAME = "shoppingmall";

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    /**
     * 没有保存过时返回 ""
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value, but a crash just after can lose it.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
