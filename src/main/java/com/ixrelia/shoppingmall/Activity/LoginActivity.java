/*
 * Hosts the login screen: it clears the stored "cookie" and "Level" preferences, then shows one of
 * two login fragments in the R.id.loginlayuout container. Two text tabs switch between them: the
 * account tab loads LoginFragment and the message tab loads PhoneLoginFragment, with each tab's
 * underline showing which one is active. The other public methods take a View, so they can serve
 * as layout click handlers that open the register screen, the mall home, or the WeChat entry
 * screen. The back key and LoginBreak both send the user to MallMainActivity.
 */
package com.ixrelia.shoppingmall.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Fragment.LoginFragment;
import com.ixrelia.shoppingmall.Fragment.PhoneLoginFragment;
import com.ixrelia.shoppingmall.MallMainActivity;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.wxapi.WXEntryActivity;

public class LoginActivity extends BaseActivity {
    private TextView mMessageLogin, mAccountLogin;//短信登录，账户登录
    private TextView mMessageLoginoginLine, mAccountLoginLine;//短信登录下划线，账户登录下划线
    /**
     * Static handle to the newest instance, assigned in onCreate and never cleared in this class.
     */
    public static LoginActivity mLoginActivity;
    private long mExitTime;// 按后退键的时间

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        setToolbar();
        mLoginActivity = this;
        // Finishes the mall main screen stored in MallMainActivity.mActivitys, so login takes its
        // place; the null check covers the case where none is recorded.
        if (MallMainActivity.mActivitys != null) {
            MallMainActivity.mActivitys.finish();
        }
        initData();
    }

    /**
     * 设置状态栏
     */
    private void setToolbar() {
        View toolbar_wx = findViewById(R.id.toolbar_wx);
        // The toolbar_wx view is shown only on API 19 (KitKat) and above and is removed from
        // layout below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar_wx.setVisibility(View.VISIBLE);
        } else {
            toolbar_wx.setVisibility(View.GONE);
        }
    }
    private void initData() {
        // Each time the screen is built, the stored cookie and Level are overwritten with the
        // string "-1", so values from an earlier session do not survive into a new login.
        PreferenceUtils.putString(getApplicationContext(),"cookie",-1+"");
        PreferenceUtils.putString(getApplicationContext(),"Level",-1+"");
        mMessageLoginoginLine = findViewById(R.id.duanxingloginline);
        mAccountLoginLine = findViewById(R.id.zhanghuloginline);
        mMessageLogin = findViewById(R.id.duanxinglogin);
        mAccountLogin = findViewById(R.id.zhanghulogin);
        // The account tab gets "#333333" text and a visible underline, and the message tab gets
        // "#666666". Each click commits a new LoginFragment into the container, replacing
        // whichever fragment was there.
        mAccountLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountLogin.setTextColor(Color.parseColor("#333333"));
                mMessageLogin.setTextColor(Color.parseColor("#666666"));
                mAccountLoginLine.setVisibility(View.VISIBLE);
                mMessageLoginoginLine.setVisibility(View.INVISIBLE);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.loginlayuout, new LoginFragment());
                fragmentTransaction.commit();

            }
        });
        // Mirror of the account tab: the colours and underlines swap, and a new PhoneLoginFragment
        // replaces the container's content.
        mMessageLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountLogin.setTextColor(Color.parseColor("#666666"));
                mMessageLogin.setTextColor(Color.parseColor("#333333"));
                mAccountLoginLine.setVisibility(View.INVISIBLE);
                mMessageLoginoginLine.setVisibility(View.VISIBLE);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.loginlayuout, new PhoneLoginFragment());
                fragmentTransaction.commit();

            }
        });

        // Initial state is the same as an account-tab click, so the screen opens on account login.
        mAccountLogin.setTextColor(Color.parseColor("#333333"));
        mMessageLogin.setTextColor(Color.parseColor("#666666"));
        mAccountLoginLine.setVisibility(View.VISIBLE);
        mMessageLoginoginLine.setVisibility(View.INVISIBLE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.loginlayuout, new LoginFragment());
        fragmentTransaction.commit();


    }

    public void GoMallActivity(View view) {
        startActivity(new Intent(this, MallMainActivity.class));
    }

    /**
     * 跳转注册句柄
     *
     * @param view
     */
    public void ToggleRegister(View view) {
        // The register screen receives the extra "Activity" = "LoginAcitivy" with that exact
        // spelling, so any check on it in the receiver must match it.
        Intent intent = new Intent(getMyContext(), RegisterActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("Activity", "LoginAcitivy");
        intent.putExtras(mBundle);
        startActivity(intent);

    }

    /**
     * 商城主页句柄
     *
     * @param view
     */
    public void ToggleHome(View view) {
        Intent intent = new Intent(getMyContext(), MallMainActivity.class);
        // The static tab key is set before startActivity, so it is already assigned when the main
        // screen starts and can select the home tab.
        MallMainActivity.mthisCurFragmentKey = R.id.tab_home;
        startActivity(intent);
    }

    /**
     * 微信登录句柄
     *
     * @param view
     */
    public void WXLogin(View view) {
        // Repeated taps caught by ThreadManager.isLIANGDoubleClick are ignored, so only one WeChat
        // entry screen is started.
        if (ThreadManager.isLIANGDoubleClick()) {
            return;
        }
        startActivityWithClass(WXEntryActivity.class);
    }

    /**
     * 返回键跳转商城主页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key goes to MallMainActivity, and super.onKeyDown still runs afterwards, so the
        // default back handling also happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivityWithClassfinish(MallMainActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }
    public void LoginBreak(View view) {
        startActivityWithClassfinish(MallMainActivity.class);
    }


}
