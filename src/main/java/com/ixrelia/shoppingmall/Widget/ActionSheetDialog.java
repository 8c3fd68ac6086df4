/*
 * Builds a bottom-aligned dialog whose rows are added one at a time into a LinearLayout. builder
 * must be called first, since it inflates the layout and creates the dialog that setCancelable,
 * addSheetItem and show all use; calling them earlier throws a NullPointerException.
 */
package com.ixrelia.shoppingmall.Widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelia.shoppingmall.R;

/**
 * 底部弹出的选项列表，点击一项执行其监听后关闭，底部有取消按钮
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout sheetItems;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Inflates with a null parent, then sets the window to full width and bottom gravity after
     * setContentView; the transparent background lets the layout's own shape show.
     */
    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.actionsheetdialog_view, null);
        sheetItems = view.findViewById(R.id.actionsheetdialog_items);
        view.findViewById(R.id.actionsheetdialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem  选项文字
     * @param color    选项文字颜色
     * @param listener 点击时收到选项的序号（从0起）
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The index is the row count before this row is added, so the first row gets 0 and the
        // second gets 1, in the order addSheetItem is called.
        final int which = sheetItems.getChildCount();
        TextView item = new TextView(context);
        item.setText(strItem);
        item.setTextSize(18);
        item.setTextColor(color.color);
        item.setGravity(Gravity.CENTER);
        item.setBackgroundColor(Color.WHITE);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the dialog open.
                listener.onClick(which);
                dialog.dismiss();
            }
        });
        // Rows are 50dp tall, e.g. 150px at density 3.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * context.getResources().getDisplayMetrics().density));
        // Every row except the first gets a 1px top margin, leaving a thin gap between rows.
        params.topMargin = which == 0 ? 0 : 1;
        sheetItems.addView(item, params);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public enum SheetItemColor {
        /**
         * Only one color is defined; its value is ARGB with full alpha.
         */
        Blue(0xFF037BFF);

        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
