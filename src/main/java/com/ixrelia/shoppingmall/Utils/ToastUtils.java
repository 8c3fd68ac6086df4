/*
 * Makes toasts and picks a bank icon from a bank name.
 */
package com.ixrelia.shoppingmall.Utils;

import android.content.Context;
import android.widget.Toast;

import com.ixrelia.shoppingmall.R;

public class ToastUtils {

    public static Toast MymakeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    /**
     * 收款银行的图标
     */
    public static int getBankID(String bankName) {
        // Checks run in order and the first substring match wins; any other name gets the default
        // icon, and a null bankName throws.
        if (bankName.contains("工商")) {
            return R.mipmap.bank_icbc;
        } else if (bankName.contains("建设")) {
            return R.mipmap.bank_ccb;
        } else if (bankName.contains("农业")) {
            return R.mipmap.bank_abc;
        } else if (bankName.contains("招商")) {
            return R.mipmap.bank_cmb;
        } else if (bankName.contains("中国银行")) {
            return R.mipmap.bank_boc;
        }
        return R.mipmap.bank_default;
    }
}
