/*
 * Base fragment that builds its view, shows dialogs and toasts from any thread, formats money and
 * builds the app's server requests. onCreateView either inflates getLayoutId directly or, when
 * IsStaut is true, wraps it in a navigation-bar template. It then calls initView and only
 * afterwards creates mPrDialog. Dialog requests are posted to mHandler and handled later on the
 * thread that created it, so showPrDialog called inside initView finds the dialog already built.
 * sendTaskGetRequest builds form POST requests that add userId, device fields and an optional
 * cookie header read from PreferenceUtils.
 */
package com.ixrelia.shoppingmall.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.ImmersionFragment;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.Constants;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Widget.ActionSheetDialog;
import com.ixrelia.shoppingmall.Widget.AlertDialog;
import com.ixrelia.shoppingmall.Widget.LoadingDialog;
import com.ixrelia.shoppingmall.Widget.MyTime.PowerDateUtils;
import com.ixrelia.shoppingmall.Widget.MyTime.TimeSelectorDialog;

import java.text.DecimalFormat;

import okhttp3.FormBody;
import okhttp3.Request;

public abstract class BaseFragment extends ImmersionFragment {

    protected abstract int getLayoutId();

    protected abstract boolean IsStaut();

    protected abstract void initView(View view, Bundle savedInstanceState);

    private FrameLayout content;
    /**
     * Formats with at least one integer digit and exactly two decimals, for example 5 becomes
     * "5.00".
     */
    public DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * Set by setNavButton. It must be called before onCreateView for the navigation bar to use
     * these values.
     */
    private String mTitle, mLeftName, mRightName;
    private LayoutInflater layoutInflater;
    private AlertDialog mDialog;
    public LoadingDialog mPrDialog;
    public View mStatus_bar;
    /**
     * view is the root that onCreateView returns and that Bind searches. lastView is the
     * sub-layout that setSubView last added.
     */
    private View lastView, view;
    public Gson gson = new Gson();
    /**
     * Kept so that showToast can cancel the previous toast before showing the next one.
     */
    Toast toast;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the status bar style each time the fragment is shown again after being hidden.
        if (!hidden) {
            immersionInit();
        }
    }

    @Override
    protected void immersionInit() {
        ImmersionBar.with(getActivity())
                .statusBarDarkFont(true)
                .transparentStatusBar()
                .init();
    }

    protected void setNavButton(String leftname, String title, String rightname) {
        mTitle = title;
        mLeftName = leftname;
        mRightName = rightname;
    }

    /**
     * Builds a Toast whose view is toast_layout, with the text placed in R.id.message.
     */
    public Toast MymakeText(Context context, CharSequence text, int duration) {
        Toast result = new Toast(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.toast_layout, null);


        android.widget.TextView tv = v
                .findViewById(R.id.message);

        tv.setText(text);

        result.setView(v);
        result.setDuration(duration);

        return result;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // In template mode enableNavButton assigns view to the template root and setSubView
        // inflates the layout into its content frame, so Bind can find ids in both.
        if (IsStaut()) {
            int layoutId = getLayoutId();
            enableNavButton(mLeftName, mTitle, mRightName);
            setSubView(layoutId);
        } else {
            view = inflater.inflate(getLayoutId(), container, false);
        }
        // initView runs after view is set so that Bind works. mPrDialog is created after it, which
        // is why dialog calls go through the handler.
        initView(view, savedInstanceState);
        mPrDialog = new LoadingDialog(getActivity());
        mPrDialog.setCancelable(true);
        mPrDialog.setCanceledOnTouchOutside(false);

        return view;
    }

    public LoadingDialog getPrDialog() {
        return mPrDialog != null ? mPrDialog : null;
    }

    public void showPrDialog() {
        // Posting a message lets this be called from worker threads. The handler shows the dialog
        // later on its own thread.
        Message msg = Message.obtain();
        msg.what = SHOWPRDIALOG;
        mHandler.sendMessage(msg);
    }

    public void dissPrDialog() {
        Message msg = Message.obtain();
        msg.what = DISSPRDIALOG;
        mHandler.sendMessage(msg);
    }

    public void startActivityWithClass(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }

    /**
     * Returns true as soon as any reported network is CONNECTED. It returns false when there is no
     * ConnectivityManager or no network info.
     */
    public boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivity = (ConnectivityManager) activity
                .getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    MyLog.L("===状态===", info[i].getState() + "");
                    MyLog.L("===类型===", info[i].getTypeName() + "");
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Set to false when a NETWORK_ERROR message is handled.
     */
    public boolean NetworkAvailable;

    /**
     * Routes UI work by message code. SHOWDIALOG requires mDialog, which each showDialog overload
     * assigns before posting.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOWTOAST:
                    break;
                case NETWORK_ERROR:
                    showToast("网络请求错误!");
                    NetworkAvailable = false;
                    break;
                case SHOWDIALOG:
                    mDialog.show();
                    break;
                case SHOWPRDIALOG:
                    mPrDialog.show();
                    break;
                case DISSPRDIALOG:
                    mPrDialog.dismiss();
                    break;
            }
        }
    };
    public static final int NETWORK_ERROR = -2;
    public static final int SHOWTOAST = -3;
    public static final int SHOWDIALOG = -4;
    public static final int SHOWLOG = -5;
    public static final int TOKEN_FAIL = -1;
    public static final int SHOWPRDIALOG = -8;
    public static final int DISSPRDIALOG = -9;

    /**
     * Posts NETWORK_ERROR so the error toast and the flag update can be triggered from any thread.
     */
    protected void NetWork_Error() {
        Message msg = Message.obtain();
        msg.what = NETWORK_ERROR;
        mHandler.sendMessage(msg);
    }

    /**
     * Each call replaces mDialog with a new dialog, adds a trailing space to the message and shows
     * it through the handler.
     */
    public void showDialog(Context context, String msg, String negative, View.OnClickListener NegativeButton, String positive, View.OnClickListener PositiveButton) {
        if (mDialog != null) {
            mDialog = null;
        }
        mDialog = new AlertDialog(context).builder()
                .setMsg(msg + " ")
                .setNegativeButton(negative, NegativeButton).setPositiveButton(positive, PositiveButton);
        show_MyDialog();
    }

    /**
     * Requires content and layoutInflater from enableNavButton. It removes the previously added
     * sub-layout, so at most one is attached by this method.
     */
    public void setSubView(int layoutID) {
        if (lastView != null) {
            content.removeView(lastView);
        }
        View layout = layoutInflater.inflate(layoutID, null);
        content.addView(layout);
        lastView = layout;
    }

    /**
     * Does nothing when the fragment is detached. Otherwise it cancels the current toast and shows
     * a long custom toast on the UI thread.
     */
    public void showToast(final String message) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = MymakeText(activity, message, Toast.LENGTH_LONG);
                toast.show();
            }
        });
    }

    public void onLeftButtonClick() {
    }

    public void onRightButtonClick() {
    }

    public void enableNavButton(String leftname, String title, String rightname) {

        // Inflates the login_model template. A null title falls back to app_name.
        layoutInflater = (LayoutInflater) getActivity().getSystemService(
                getActivity().LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.login_model, null);
        content = view.findViewById(R.id.content);
        TextView titleTV = view.findViewById(R.id.title);
        mStatus_bar = view.findViewById(R.id.status_bar);
        titleTV.setText(title == null ? getString(R.string.app_name) : title);
        LinearLayout l_Bt = view.findViewById(R.id.left_menu);
        TextView r_Bt = view.findViewById(R.id.right_menu);


        if (l_Bt != null) {
            // A null name makes the button INVISIBLE, so it keeps its space in the layout. Clicks
            // call the overridable onLeftButtonClick or onRightButtonClick.
            l_Bt.setVisibility(leftname == null ? View.INVISIBLE : View.VISIBLE);
            l_Bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftButtonClick();
                }
            });

        }
        if (r_Bt != null) {
            r_Bt.setVisibility(rightname != null ? View.VISIBLE : View.INVISIBLE);
            r_Bt.setText(rightname);
            r_Bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightButtonClick();
                }
            });

        }

        // The status_bar view is removed (GONE) below API 19.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (mStatus_bar != null) {
                mStatus_bar.setVisibility(View.GONE);
            }
        }

    }


    /**
     * 带两个按钮的
     */
    public void showDialog(Context context, String title, String msg, String positive, View.OnClickListener PositiveButton, String Negative, View.OnClickListener NegativeButton) {
        if (mDialog != null) {
            mDialog = null;
        }
        mDialog = new AlertDialog(context).builder()
                .setTitle(title)
                .setMsg(msg + " ").setPositiveButton(positive, PositiveButton).setNegativeButton(Negative, NegativeButton);
        show_MyDialog();
    }

    /**
     * Uses fixed labels for the confirm and cancel buttons.
     */
    public void showDialog(Context context, String title, String msg, View.OnClickListener PositiveButton, View.OnClickListener NegativeButton) {
        mDialog = new AlertDialog(context).builder()
                .setTitle(title)
                .setMsg(msg + " ").setPositiveButton("确认退出", PositiveButton).setNegativeButton("取消", NegativeButton);
        show_MyDialog();
    }

    protected void show_MyDialog() {
        Message message = Message.obtain();
        message.what = SHOWDIALOG;
        mHandler.sendMessage(message);
    }

    /**
     * The return type is inferred from the caller's assignment. It logs and returns null when view
     * has not been set yet.
     */
    public final <E extends View> E Bind(int id) {
        E mE = null;
        if (view != null) {
            try {
                mE = (E) view.findViewById(id);
            } catch (ClassCastException ex) {
                Log.e("Fragment", "Could not cast View to concrete class.", ex);
                throw ex;
            }
        } else {
            Log.e("Fragment", "NULL--NULL--NULL");
        }
        return mE;

    }

    /**
     * Both branches give two decimals, for example "0.5" becomes "0.50" and "3" becomes "3.00".
     * Non-numeric input throws NumberFormatException.
     */
    public String getMoneyDouble(String Money) {
        String mString;
        if (Money.startsWith("0.")) {
            Double money = Double.valueOf(Money);
            DecimalFormat df = new DecimalFormat("0.00");
            mString = df.format(money);
        } else {
            Double money = Double.valueOf(Money);
            DecimalFormat df = new DecimalFormat("##0.00");
            mString = df.format(money);
        }
        return mString;
    }

    /**
     * Same pattern as df, for example "7" becomes "7.00".
     */
    public String Chang(String str) {
        DecimalFormat df = new DecimalFormat("######0.00");
        double d = Double.valueOf(str);
        return (df.format(d)) + "";
    }

    public void startActivityWithClass(Class<?> cls, String Keys[], String[] params) {
        Intent intent = new Intent(getActivity(), cls);
        // Pairs Keys[i] with params[i], so params must be at least as long as Keys.
        for (int i = 0; i < Keys.length; i++) {
            intent.putExtra(Keys[i], params[i]);
        }
        startActivity(intent);
    }

    /**
     * Shows a one-item action sheet that cannot be dismissed by back or an outside touch.
     */
    public void Share(ActionSheetDialog.OnSheetItemClickListener mClickListener) {
        new ActionSheetDialog(getActivity()).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("使用支付宝花呗支付", ActionSheetDialog.SheetItemColor.Blue, mClickListener).show();
    }

    public Context getMyContext() {
        return getContext();
    }

    public Request sendTaskGetRequest(String mUrl) {
        return sendTaskGetRequest(mUrl, null, null);
    }

    /**
     * Builds a form POST to BASE_URL plus the path. key and value are parallel arrays, added in
     * order before the common fields.
     */
    public Request sendTaskGetRequest(String mUrl, String[] key, String[] value) {
        Request request;
        mUrl = Constants.BASE_URL + mUrl;
        FormBody.Builder builder = new FormBody.Builder();
        if (key != null) {
            for (int i = 0; i < key.length; i++) {
                MyLog.L("xxxxx参数值:" + key[i], "值:" + value[i]);
                builder.add(key[i], value[i]);
            }
        }
        String user_id = PreferenceUtils.getString(getMyContext(), "user_id", "");

        // userId is added only when a non-empty user_id is stored.
        if (!user_id.equals("")) {
            builder.add("userId", user_id);
        }
        PreferenceUtils.getString(getMyContext(), "Level", "-1");
        String cookie = PreferenceUtils.getString(getMyContext(), "cookie", "-1");
        // "-1" is the default returned when no cookie is stored. Only a stored cookie is sent as a
        // header, and the form fields are the same in both branches.
        if (cookie.equals("-1")) {
            FormBody formBody = builder
                    .add("device_system", String.valueOf(PreferenceUtils.getInt(getMyContext(), "device_system", 0)))
                    .add("device_module", PreferenceUtils.getString(getMyContext(), "device_module", "null"))
                    .add("app_version", PreferenceUtils.getString(getMyContext(), "app_version", "null"))
                    .add("device_no", PreferenceUtils.getString(getMyContext(), "device_no", "null"))
                    .add("timestamp", String.valueOf(System.currentTimeMillis()))
                    .add("appId", PreferenceUtils.getString(getMyContext(), "app_id", ""))
                    .add("device_type", "android")
                    .build();
            request = new Request.Builder()
                    .url(mUrl)
                    .post(formBody)
                    .build();
        } else {
            FormBody formBody = builder
                    .add("device_system", String.valueOf(PreferenceUtils.getInt(getMyContext(), "device_system", 0)))
                    .add("device_module", PreferenceUtils.getString(getMyContext(), "device_module", "null"))
                    .add("app_version", PreferenceUtils.getString(getMyContext(), "app_version", "null"))
                    .add("device_no", PreferenceUtils.getString(getMyContext(), "device_no", "null"))
                    .add("timestamp", String.valueOf(System.currentTimeMillis()))
                    .add("appId", PreferenceUtils.getString(getMyContext(), "app_id", ""))
                    .add("device_type", "android")
                    .build();
            request = new Request.Builder()
                    .addHeader("cookie", cookie)
                    .url(mUrl)
                    .post(formBody)
                    .build();
        }
        return request;
    }

    public void ToggleTokenAndException(String mJson) {

    }

    public TimeSelectorDialog showDatePickDialog(int type) {
        TimeSelectorDialog TimeSelectorDialog = new TimeSelectorDialog(getMyContext());
        TimeSelectorDialog.setTimeTitle("选择时间:");
        TimeSelectorDialog.setIsShowtype(type);
        String curr = PowerDateUtils.getNowGisDateString();
        TimeSelectorDialog.setCurrentDate(curr);
        TimeSelectorDialog.setEmptyIsShow(false);
        TimeSelectorDialog.show();
        return TimeSelectorDialog;
    }

    /**
     * Same as the one-argument overload, except that the given date becomes the picker's current
     * date.
     */
    public TimeSelectorDialog showDatePickDialog(int type, String date) {
        TimeSelectorDialog TimeSelectorDialog = new TimeSelectorDialog(getMyContext());
        TimeSelectorDialog.setTimeTitle("选择时间:");
        TimeSelectorDialog.setIsShowtype(type);
        String curr = PowerDateUtils.getNowGisDateString();
        TimeSelectorDialog.setCurrentDate(date);
        TimeSelectorDialog.setEmptyIsShow(false);
        TimeSelectorDialog.show();
        return TimeSelectorDialog;
    }

    /**
     * Any stored "Level" other than the default "-1" counts as logged in.
     */
    public boolean isLogin() {
        //-1没有登陆
        String mString = PreferenceUtils.getString(getMyContext(), "Level", "-1");

        boolean LOGIN_IN;
        if (mString.equals("-1")) {
            LOGIN_IN = false;
        } else {
            LOGIN_IN = true;
        }

        return LOGIN_IN;
    }

    public String getEditTextString(EditText mView) {
        return mView.getText().toString().trim();
    }

    /**
     * Returns "-1" when no user_token is stored.
     */
    public String getToken() {
        return PreferenceUtils.getString(getMyContext(), "user_token", "-1");
    }
}
