/*
 * Styles a TextView as an enabled or disabled button.
 */
package com.ixrelia.shoppingmall.Utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public class MyView {

    /**
     * 按钮变色：可点时橙色，不可点时灰色
     */
    public static void showButton(boolean enabled, TextView button) {
        GradientDrawable background = new GradientDrawable();
        // A 5dp radius converted to pixels, e.g. 10px on a density-2.0 screen; a new drawable is
        // built on each call so buttons never share one.
        background.setCornerRadius(5 * button.getResources().getDisplayMetrics().density);
        background.setColor(Color.parseColor(enabled ? "#F6AB00" : "#EEEEEE"));
        button.setBackground(background);
        button.setTextColor(enabled ? Color.WHITE : Color.parseColor("#999999"));
        button.setEnabled(enabled);
    }
}
