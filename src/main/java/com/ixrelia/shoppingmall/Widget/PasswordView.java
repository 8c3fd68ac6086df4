/*
 * Builds its whole UI in code: six boxes in a padded white panel, then four rows of three keys.
 * Each key with text shares one click listener that passes the key's tag to onKey. onKey edits
 * strPassword and redraws the boxes through showPassword, and calls the finish callback each time
 * the length reaches six. getStrPassword returns the digits, and Eliminate resets them.
 */
package com.ixrelia.shoppingmall.Widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 6位支付密码输入：上面6个密码格，下面自带数字键盘（每个键的tag是它的数字，删除键的tag是"删除"）
 */
public class PasswordView extends LinearLayout {
    private static final String DELETE = "删除";
    private String strPassword = "";
    private TextView[] tvList = new TextView[6];
    private OnPasswordInputFinish onPasswordInputFinish;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // This light gray shows through the 1 px key margins as grid lines.
        setBackgroundColor(0xFFDDDDDD);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout boxes = new LinearLayout(context);
        boxes.setBackgroundColor(Color.GRAY);
        // The 1 px padding and left margins let the gray row background show as borders around and
        // between the boxes. These are raw pixels, not dp.
        boxes.setPadding(1, 1, 1, 1);
        for (int i = 0; i < tvList.length; i++) {
            tvList[i] = new TextView(context);
            tvList[i].setGravity(Gravity.CENTER);
            tvList[i].setTextSize(20);
            tvList[i].setTextColor(Color.BLACK);
            tvList[i].setBackgroundColor(Color.WHITE);
            // Box height is 45 dp in pixels, for example 135 px at density 3. Width is split
            // evenly by weight.
            LayoutParams params = new LayoutParams(0, (int) (45 * density), 1);
            params.leftMargin = i == 0 ? 0 : 1;
            boxes.addView(tvList[i], params);
        }
        LinearLayout boxesPanel = new LinearLayout(context);
        boxesPanel.setBackgroundColor(Color.WHITE);
        int padding = (int) (20 * density);
        boxesPanel.setPadding(padding, padding, padding, padding);
        boxesPanel.addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(boxesPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        OnClickListener keyListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKey((String) v.getTag());
            }
        };
        // Index 9 is the blank bottom-left key, 0 sits in the middle and delete on the right.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // A new row starts every three keys, so the 12 keys fill four rows. i starts at 0, so
            // row is set before its first use.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setBaselineAligned(false);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView key = new TextView(context);
            key.setText(keys[i]);
            key.setTag(keys[i]);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(keys[i].equals(DELETE) ? 16 : 22);
            key.setTextColor(Color.BLACK);
            key.setBackgroundColor(keys[i].isEmpty() ? 0xFFEEEEEE : Color.WHITE);
            // The blank key gets no listener, so onKey never receives an empty tag.
            if (!keys[i].isEmpty()) {
                key.setOnClickListener(keyListener);
            }
            LayoutParams params = new LayoutParams(0, (int) (50 * density), 1);
            // A 1 px top margin, plus a left margin on every key except the first in its row,
            // draws the separators.
            params.setMargins(i % 3 == 0 ? 0 : 1, 1, 0, 0);
            row.addView(key, params);
        }
    }

    private void onKey(String key) {
        if (key.equals(DELETE)) {
            // Delete on an empty password changes nothing but still redraws.
            if (strPassword.length() > 0) {
                strPassword = strPassword.substring(0, strPassword.length() - 1);
            }
        } else if (strPassword.length() < tvList.length) {
            strPassword += key;
            showPassword();
            if (strPassword.length() == tvList.length) {
                // Fires again after a delete and a new digit bring the length back to six.
                // setOnFinishInput has to have been called by then.
                onPasswordInputFinish.inputFinish();
            }
            return;
        }
        showPassword();
    }

    private void showPassword() {
        for (int i = 0; i < tvList.length; i++) {
            // Each entered character shows as a dot, so the digits never appear on screen.
            tvList[i].setText(i < strPassword.length() ? "●" : "");
        }
    }

    /**
     * 输满6位时回调
     */
    public void setOnFinishInput(OnPasswordInputFinish onPasswordInputFinish) {
        this.onPasswordInputFinish = onPasswordInputFinish;
    }

    public String getStrPassword() {
        return strPassword;
    }

    /**
     * 清空已输入的密码
     */
    public void Eliminate() {
        strPassword = "";
        showPassword();
    }
}
