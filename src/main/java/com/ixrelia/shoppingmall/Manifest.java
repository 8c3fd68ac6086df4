package com.ixrelia.shoppingmall;

/**
 * 清单文件设置
 */

public final class Manifest {

    public static final class permission {

        /**
         * Custom permission string used by JPush; it must match the permission declared in the app
         * manifest.
         */
        public static final String JPUSH_MESSAGE = "com.ixrelia.shoppingmall.permission.JPUSH_MESSAGE";

    }
}
