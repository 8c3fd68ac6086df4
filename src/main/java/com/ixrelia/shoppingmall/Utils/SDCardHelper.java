/*
 * Reports whether external storage is mounted for writing; a read-only mount reports a different
 * state and gives false.
 */
package com.ixrelia.shoppingmall.Utils;

import android.os.Environment;

public class SDCardHelper {

    /**
     * SD 卡是否已挂载可用
     */
    public static boolean isSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
