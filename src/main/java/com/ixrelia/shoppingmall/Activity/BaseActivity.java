/*
 * Shared base for the app's screens: it keeps every live instance in a static list, builds a
 * common title bar layout whose content frame subclasses fill, and offers helpers for navigation
 * with string extras, toasts, loading and alert dialogs, a bottom sheet and form POST requests. A
 * subclass calls onCreate, then one enableNavButton overload to inflate the title layout and set
 * layoutInflater and the content frame, and only then setSubView, which relies on both. Network
 * state is checked on resume until a connection is seen, with a stored flag limiting the error
 * toast. Requests built by sendTaskGetRequest carry the stored user and device fields and are
 * executed by the caller.
 */
package com.ixrelia.shoppingmall.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.Constants;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Widget.AlertDialog;
import com.ixrelia.shoppingmall.Widget.LoadingDialog;
import com.ixrelia.shoppingmall.Widget.MyTime.PowerDateUtils;
import com.ixrelia.shoppingmall.Widget.MyTime.TimeSelectorDialog;
import com.zhy.autolayout.AutoLayoutActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class BaseActivity extends AutoLayoutActivity {

    /**
     * Frame inside the title layout that holds the current page; it is set only by enableNavButton
     * and stays null before that.
     */
    private FrameLayout MFl_Context;
    public RelativeLayout mRLayoutTitle;
    RelativeLayout rltitle;
    public ImageView mTitle_Img;
    private LinearLayout mTitle_LLayout;
    public LayoutInflater layoutInflater;
    /**
     * The page view setSubView added last, kept so the next call can remove it before adding a new
     * one.
     */
    private View lastView;
    View mStatus_bar;
    /**
     * Starts false and stays false until onResume sees a connection; once true, later resumes of
     * this instance skip the check.
     */
    public boolean NetworkAvailable;
    public TextView titleTV;
    public Gson gson = new Gson();
    /**
     * Two-decimal pattern used for money: 12.5 formats as "12.50" and 3 as "3.00"; the '#' digits
     * drop leading zeros while the '0' keeps at least one integer digit.
     */
    public DecimalFormat df = new DecimalFormat("######0.00");
    public LoadingDialog mPrDialog;
    /**
     * Static and shared by all subclasses: each instance joins in onCreate and leaves in
     * onDestroy, so DeleteActivity can finish every screen still open.
     */
    public static List<Activity> mActivity = new ArrayList<>();

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity.add(this);


        mPrDialog = new LoadingDialog(this);

        // The back key may cancel the loading dialog, but touches outside it do not.
        mPrDialog.setCancelable(true);
        mPrDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * 显示加载的ProgressDialog
     */
    public void showPrDialog() {
        // Posted to the UI thread so worker threads, such as network tasks, can call this
        // directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPrDialog != null) {
                    mPrDialog.show();
                }
            }
        });
    }

    /**
     * 取消加载的ProgressDialog
     */
    public void dissPrDialog() {
        // Also posted to the UI thread, so it can be called from the same worker that called
        // showPrDialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPrDialog.isShowing() && mPrDialog != null) {
                    mPrDialog.dismiss();
                }
            }
        });
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW, such as a browser; startActivity throws
     * ActivityNotFoundException if no app can take it.
     */
    public void TogeUri(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    public Context getContext() {
        return this;
    }

    /**
     * Swaps the page inside the content frame: the previous page is removed first so pages never
     * stack. Requires an enableNavButton call beforehand, since MFl_Context and layoutInflater are
     * null until then.
     */
    public void setSubView(int layoutID) {
        if (lastView != null) {
            MFl_Context.removeView(lastView);
        }
        // Inflated without a parent, so the frame supplies default layout params rather than the
        // root's own layout attributes.
        View layout = layoutInflater.inflate(layoutID, null);
        MFl_Context.addView(layout);
        lastView = layout;
    }

    /**
     * Default left-button action; the title bar's listener calls finish right after this hook.
     */
    public void onLeftButtonClick() {
        onBackPressed();
    }

    public void onTitleTvClicik() {

    }

    /**
     * Hook for the right text or image button; it does nothing unless a subclass overrides it.
     */
    public void onRightButtonClick() {

    }

    /**
     * 标题栏，右侧为文字按钮
     */
    public void enableNavButton(String leftname, String title, String rightname) {
        // Replaces the whole content view with the shared title layout, so it must run before
        // setSubView and before looking up any page view. leftname is only tested for null and its
        // text is never shown; a null title shows the app name; a null rightname hides the right
        // text button.
        setContentView(R.layout.login_model);

        MFl_Context = findViewById(R.id.content);
        layoutInflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        titleTV = findViewById(R.id.title);
        mStatus_bar = findViewById(R.id.status_bar);
        // Makes the status bar transparent with dark icons and sizes the status_bar placeholder to
        // it; a navigation bar, when present, is tinted with the given color.
        ImmersionBar.with(this).titleBar(R.id.status_bar).statusBarDarkFont(true)
                .transparentStatusBar().fixMarginAtBottom(true).init();
        if (ImmersionBar.hasNavigationBar(this)) {
            ImmersionBar.with(this).navigationBarColor(R.color.umeng_black).init();
        }
        // Before API 19 the placeholder is hidden; from 19 on it stays visible to fill the area
        // under the transparent status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (mStatus_bar != null) {
                mStatus_bar.setVisibility(View.GONE);
            }
        } else {
            mStatus_bar.setVisibility(View.VISIBLE);
        }
        titleTV.setText(title == null ? getString(R.string.app_name) : title);
        LinearLayout l_Bt = findViewById(R.id.left_menu);
        TextView r_Bt = findViewById(R.id.right_menu);

        if (l_Bt != null) {
            l_Bt.setVisibility(leftname == null ? View.INVISIBLE : View.VISIBLE);
            l_Bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs after the hook, so with the default hook onBackPressed and finish both
                    // act on this screen.
                    onLeftButtonClick();
                    finish();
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
    }

    /**
     * 标题栏，右侧为图片按钮
     */
    public void enableNavButton(String leftname, String title, int drawable) {
        // Same setup as the text-button overload, but the right side is an image that is always
        // shown; right_img must exist in the layout because it is used without a null check.
        setContentView(R.layout.login_model);

        MFl_Context = findViewById(R.id.content);
        layoutInflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        TextView titleTV = findViewById(R.id.title);
        mStatus_bar = findViewById(R.id.status_bar);
        ImmersionBar.with(this).titleBar(R.id.status_bar).statusBarDarkFont(true)
                .transparentStatusBar().fixMarginAtBottom(true).init();
        if (ImmersionBar.hasNavigationBar(this)) {
            ImmersionBar.with(this).navigationBarColor(R.color.umeng_black).init();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (mStatus_bar != null) {
                mStatus_bar.setVisibility(View.GONE);
            }
        } else {
            mStatus_bar.setVisibility(View.VISIBLE);
        }

        titleTV.setText(title == null ? getString(R.string.app_name) : title);
        LinearLayout l_Bt = findViewById(R.id.left_menu);
        ImageView r_img = findViewById(R.id.right_img);
        r_img.setImageResource(drawable);
        r_img.setVisibility(View.VISIBLE);
        if (l_Bt != null) {
            l_Bt.setVisibility(leftname == null ? View.INVISIBLE : View.VISIBLE);
            l_Bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftButtonClick();
                    finish();
                }
            });
        }
        r_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClick();
            }
        });
    }

    public void startActivityWithClass(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * Finishes every tracked activity, the caller included. finish only schedules destruction, so
     * entries leave the list later in onDestroy and the index loop sees a stable list.
     */
    public void DeleteActivity() {
        for (int i = 0; i < mActivity.size(); i++) {
            mActivity.get(i).finish();
        }
    }

    /**
     * The bottom sheet from showPoP; each call replaces it, and onDestroy dismisses it if it was
     * ever shown.
     */
    Dialog dialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the shared list so DeleteActivity never finishes an instance that is already
        // gone.
        mActivity.remove(this);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private Display display;

    /*
    底部提示框
     */
    public View showPoP(int id) {
        // Shows layout id as a full-width sheet at the bottom and returns its view so the caller
        // can wire more controls. The layout must contain img_cancel, which closes the sheet, and
        // tv_forgetPwd, which opens PayPassWordActivity and then closes it.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        View view = LayoutInflater.from(this).inflate(id, null);
        // The display width in pixels, so the sheet spans the whole screen.
        view.setMinimumWidth(display.getWidth());
        LinearLayout img = view.findViewById(R.id.img_cancel);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tv = view.findViewById(R.id.tv_forgetPwd);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithClass(PayPassWordActivity.class);
                dialog.dismiss();
            }
        });
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);// 将布局设置给Dialog
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showDialogDismiss();
            }
        });
        dialog.setCancelable(true);// 用户可以点击后退键关闭 Dialog
        dialog.setCanceledOnTouchOutside(true);// 用户可以点击外部关闭 Dialog
        Window dialogWindow = dialog.getWindow();
        // Anchored bottom-left with zero offsets so the sheet sits flush against the bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;// 新位置X坐标
        lp.y = 0;// 新位置Y坐标
        dialogWindow.setAttributes(lp);
        dialog.show();
        return view;
    }

    private void showDialogDismiss() {
        dialog.dismiss();
    }


    /**
     * Opens cls and closes this screen, so back does not return here.
     */
    public void startActivityWithClassfinish(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        finish();
    }

    /**
     * With mBoolean true, every tracked activity is finished first, clearing the stack before cls
     * starts.
     */
    public void startActivityWithClassfinish(Class<?> cls, boolean mBoolean) {
        if (mBoolean) {
            DeleteActivity();
        }
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        finish();
    }

    /**
     * Keys and params pair by index: Keys {"id"} with params {"7"} puts the extra id = "7". params
     * must be at least as long as Keys or the loop throws ArrayIndexOutOfBoundsException.
     */
    public void startActivityWithClass(Class<?> cls, String[] Keys, String[] params) {
        Intent intent = new Intent(this, cls);
        for (int i = 0; i < Keys.length; i++) {
            intent.putExtra(Keys[i], params[i]);
        }
        startActivity(intent);
    }

    /**
     * Combines both behaviours: optional clearing of every tracked screen, extras paired by index,
     * then finishing this one.
     */
    public void startActivityWithClassfinish(Class<?> cls, String[] Keys, String[] params, boolean mBoolean) {
        if (mBoolean) {
            DeleteActivity();
        }
        Intent intent = new Intent(this, cls);
        for (int i = 0; i < Keys.length; i++) {
            intent.putExtra(Keys[i], params[i]);
        }
        startActivity(intent);
        finish();
    }

    public void startActivityWithClassfinish(Class<?> cls, String[] Keys, String[] params) {
        Intent intent = new Intent(this, cls);
        for (int i = 0; i < Keys.length; i++) {
            intent.putExtra(Keys[i], params[i]);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Reads string extras in the order of Keys; a missing key gives null, but an intent with no
     * extras at all makes getExtras return null and the call throws.
     */
    public String[] getStringWithIntent(String... Keys) {
        String[] params = new String[Keys.length];
        Intent intent = getIntent();
        for (int i = 0; i < Keys.length; i++) {
            params[i] = intent.getExtras().getString(Keys[i]);
        }
        return params;
    }

    /**
     * Generic findViewById whose return type comes from the assignment target, as in TextView t =
     * Bind(R.id.x).
     */
    @SuppressWarnings("unchecked")
    public final <E extends View> E Bind(int id) {
        try {
            return (E) findViewById(id);
        } catch (ClassCastException ex) {
            Log.e("FindView", "Could not cast View to concrete class.", ex);
            throw ex;
        }
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED, logging each one's
     * state and type first; returns false when the service, the array or its contents give no
     * connection.
     */
    public boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null && info.length > 0) {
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
     * Called by onResume when no connection is found; subclasses may override it to react
     * differently.
     */
    protected void NetWork_Error() {
        showToast("网络异常");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MyNetWorks preference is shared across screens: it is set to 1 after a failed check
        // and back to 0 after a good one. The toast shows only when it was 0, so going offline and
        // opening three screens warns once, not three times.
        if (!NetworkAvailable) {
            NetworkAvailable = isNetworkAvailable(this);
            int netWork = PreferenceUtils.getInt(this, "MyNetWorks", 0);
            if (!NetworkAvailable && netWork == 0) {
                NetWork_Error();
            }
            if (NetworkAvailable) {
                PreferenceUtils.putInt(this, "MyNetWorks", 0);
            } else {
                PreferenceUtils.putInt(this, "MyNetWorks", 1);
            }
        }
    }


    public Context getMyContext() {
        return this;
    }

    /**
     * Sends no page parameters, only the stored user and device fields.
     */
    public Request sendTaskGetRequest(String mUrl) {
        return sendTaskGetRequest(mUrl, null, null);
    }

    /**
     * Builds, but does not send, a form POST to BASE_URL plus mUrl. key and value pair by index,
     * and value must be at least as long as key. Device fields fall back to 0 or the text "null",
     * and timestamp is the current epoch milliseconds.
     */
    public Request sendTaskGetRequest(String mUrl, String[] key, String[] value) {
        String url = Constants.BASE_URL + mUrl;
        FormBody.Builder builder = new FormBody.Builder();
        if (key != null) {
            for (int i = 0; i < key.length; i++) {
                MyLog.L("xxxxx参数值:" + key[i], "值:" + value[i]);
                builder.add(key[i], value[i]);
            }
        }
        String user_id = PreferenceUtils.getString(getMyContext(), "user_id", "");
        // userId is added only when a non-empty user_id is stored, so logged-out calls omit it.
        if (!user_id.equals("")) {
            builder.add("userId", user_id);
        }
        String Level = PreferenceUtils.getString(getMyContext(), "Level", "-1");
        String cookie = PreferenceUtils.getString(getMyContext(), "cookie", "-1");
        RequestBody requestBody;
        Request request;
        // "-1" is the preference default, so this branch runs when no cookie is stored and the
        // request goes out without a cookie header.
        if (cookie.equals("-1")) {
            requestBody = builder.add("device_system", String.valueOf(PreferenceUtils.getInt(getMyContext(), "device_system", 0)))
                    .add("device_module", PreferenceUtils.getString(getMyContext(), "device_module", "null"))
                    .add("app_version", PreferenceUtils.getString(getMyContext(), "app_version", "null"))
                    .add("device_no", PreferenceUtils.getString(getMyContext(), "device_no", "null"))
                    .add("appId", PreferenceUtils.getString(getMyContext(), "app_id", "null"))
                    .add("timestamp", String.valueOf(System.currentTimeMillis()))
                    .add("device_type", "android").build();
            request = new Request.Builder().url(url).post(requestBody).build();
        } else {
            requestBody = builder.add("device_system", String.valueOf(PreferenceUtils.getInt(getMyContext(), "device_system", 0)))
                    .add("device_module", PreferenceUtils.getString(getMyContext(), "device_module", "null"))
                    .add("app_version", PreferenceUtils.getString(getMyContext(), "app_version", "null"))
                    .add("device_no", PreferenceUtils.getString(getMyContext(), "device_no", "null"))
                    .add("appId", PreferenceUtils.getString(getMyContext(), "app_id", "null"))
                    .add("timestamp", String.valueOf(System.currentTimeMillis()))
                    .add("device_type", "android").build();
            request = new Request
                    .Builder()
                    .addHeader("cookie", cookie)
                    .url(url)
                    .post(requestBody)
                    .build();
        }
        return request;
    }

    /**
     * Hook for unsuccessful HTTP replies, given the body text; it does nothing unless overridden.
     */
    public void ToggleTokenAndException(final String json) {

    }

    /**
     * Builds a toast around toast_layout instead of the system look; the layout must hold a
     * TextView with id message.
     */
    public Toast MymakeText(Context context, CharSequence text, int duration) {
        Toast result = new Toast(context);
        LayoutInflater inflate = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.toast_layout, null);
        TextView tv = v.findViewById(R.id.message);
        tv.setText(text);
        result.setView(v);
        result.setDuration(duration);
        return result;
    }

    /**
     * The last toast shown; it is cancelled before the next so new messages replace old ones
     * instead of queueing.
     */
    Toast toast;

    public void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = MymakeText(getMyContext(), message, Toast.LENGTH_LONG);
                toast.show();
                // A message containing the re-login phrase also opens LoginActivity, so a server
                // reply can send the user to sign in.
                if (message.indexOf("重新登录") != -1) {
                    startActivityWithClass(LoginActivity.class);
                }
            }
        });
    }

    public String getEditTextString(EditText mView) {
        return mView.getText().toString().trim();
    }

    /**
     * Returns "-1" when no token is stored.
     */
    public String getToken() {
        return PreferenceUtils.getString(getMyContext(), "user_token", "-1");
    }

    /**
     * Opens the time picker preset to the current date from PowerDateUtils, using type as its
     * display mode, and returns the dialog to the caller.
     */
    public TimeSelectorDialog showDatePickDialog(int type) {
        TimeSelectorDialog dialog = new TimeSelectorDialog(this);
        dialog.setTimeTitle("选择时间:");
        dialog.setIsShowtype(type);
        String date = PowerDateUtils.getNowGisDateString();
        dialog.setCurrentDate(date);
        dialog.setEmptyIsShow(false);
        dialog.show();
        return dialog;
    }

    /**
     * Same picker, preset to the given date string instead of today.
     */
    public TimeSelectorDialog showDatePickDialog(int type, String date) {
        TimeSelectorDialog dialog = new TimeSelectorDialog(this);
        dialog.setTimeTitle("选择时间:");
        dialog.setIsShowtype(type);
        PowerDateUtils.getNowGisDateString();
        dialog.setCurrentDate(date);
        dialog.setEmptyIsShow(false);
        dialog.show();
        return dialog;
    }

    AlertDialog mDialog;

    /**
     * Logged in means a Level value other than the "-1" default is stored.
     */
    public boolean isLogin() {
        String Level = PreferenceUtils.getString(getMyContext(), "Level", "-1");
        return !Level.equals("-1");
    }

    /**
     * Shows a non-cancelable two-button alert, each button running its listener; a space is
     * appended to msg.
     */
    public void showDialog(Context context, String msg, String positive, View.OnClickListener PositiveButton,
                           String Negative,
                           View.OnClickListener NegativeButton) {

        if (mDialog != null) {
            mDialog = null;
        }

        mDialog = new AlertDialog(context).builder()
                .setMsg(msg + " ")
                .setPositiveButton(positive, PositiveButton)
                .setNegativeButton(Negative, NegativeButton);
        mDialog.setCancelable(false);

        mDialog.show();
    }

    public void showDialog(Context context, String title, String msg, String positive, View.OnClickListener NegativeButton
    ) {

        if (mDialog != null) {
            mDialog = null;
        }
        // Title, message and a single button whose text and listener go to the negative slot.
        mDialog = new AlertDialog(context).builder()
                .setTitle(title)
                .setMsg(msg + " ")
                .setNegativeButton(positive, NegativeButton);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Passes results on to doNext after the framework's own handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //同意权限
            }
        }
    }
}
