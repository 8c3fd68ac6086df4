/*
 * Builds a centered dialog from the alertdialog_view layout and exposes chained setters for its
 * title, message and buttons. builder() has to be called first, because it inflates the view,
 * looks up the child views and creates the Dialog, and every setter and show() works on those
 * fields. Setting a text also makes its view visible. show() adds the separator line only when
 * both buttons were set, then displays the dialog.
 */
package com.ixrelia.shoppingmall.Widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ixrelia.shoppingmall.R;

/**
 * 居中的提示对话框：标题、内容和一到两个按钮，点击按钮执行其监听后关闭
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView mTitle;
    private TextView mMsg;
    private TextView mNegative;
    private TextView mPositive;
    private View mLine;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        // Inflated with a null parent, so the root's layout_ attributes are dropped and the window
        // size is set explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.alertdialog_view, null);
        mTitle = view.findViewById(R.id.alertdialog_title);
        mMsg = view.findViewById(R.id.alertdialog_msg);
        mNegative = view.findViewById(R.id.alertdialog_negative);
        mPositive = view.findViewById(R.id.alertdialog_positive);
        mLine = view.findViewById(R.id.alertdialog_line);
        dialog = new Dialog(context);
        // Window features have to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is 80% of the screen width in pixels, for example 864 px on a 1080 px screen,
        // and the height follows the content. The transparent background leaves only the layout's
        // own drawing visible.
        window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public AlertDialog setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        mMsg.setText(msg);
        mMsg.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(mPositive, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(mNegative, text, listener);
        return this;
    }

    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // Runs the caller's listener first and then dismisses, so any click on a set button closes
        // the dialog.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    public void show() {
        // The divider between the buttons is needed only when both are visible. Otherwise it keeps
        // whatever visibility the layout gives it.
        if (mPositive.getVisibility() == View.VISIBLE && mNegative.getVisibility() == View.VISIBLE) {
            mLine.setVisibility(View.VISIBLE);
        }
        dialog.show();
    }
}
