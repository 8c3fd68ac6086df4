package com.ixrelia.shoppingmall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.gyf.barlibrary.ImmersionBar;
import com.ixrelia.shoppingmall.Activity.BaseActivity;
import com.ixrelia.shoppingmall.Activity.LoginActivity;
import com.ixrelia.shoppingmall.Fragment.MallCartFragment;
import com.ixrelia.shoppingmall.Fragment.MallClassFragment;
import com.ixrelia.shoppingmall.Fragment.MallHomeFragment;
import com.ixrelia.shoppingmall.Fragment.MallMeFragment;
import com.ixrelia.shoppingmall.Fragment.MallNewsFragment;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PackageUtils;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.model.NewsNumber;
import com.ixrelia.shoppingmall.wxapi.WXEntryActivity;
import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.update.PgyUpdateManager;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallMainActivity extends BaseActivity implements View.OnClickListener{

    private FragmentManager mFragmentManager;

    // 主页Home
    private LinearLayout mTabHome;
    private ImageView mTabHomeImg;
    private TextView mTabHomeText;
    // 分类
    private LinearLayout mTabClass;
    private ImageView mTabClassImg;
    private TextView mTabClassText;
    // 消息
    private LinearLayout mTabNews;
    private ImageView mTabNewsImg;
    private TextView mTabNewsText;
    // 购物车
    private LinearLayout mTabCart;
    private ImageView mTabCartImg;
    private TextView mTabCartText;
    // 我的
    private LinearLayout mTabMe;
    private ImageView mTabMeImg;
    private TextView mTabMeText;
    private TextView mNewsCount;

    // 当前显示的Fragment的key值
    public static int mthisCurFragmentKey = R.id.tab_home;

    private MallHomeFragment mMallHomeFragment;// 第一个Fragment
    private MallClassFragment mMallClassFragment;// 第二个Fragment
    private MallNewsFragment mMallNewsFragment;// 第三个Fragment
    private MallCartFragment mMallCartFragment;// 第四个Fragment
    private MallMeFragment mMallMeFragment;// 第五个Fragment

    /**
     * Starts at 0, which matches no tab id, so the first toggleFragment call always runs its
     * show/hide transaction.
     */
    private int mCurFragmentKey;// 用于记录mMap中对应的那个Fragment正在被显示

    // 用于管理Fragment
    private SparseArray<Fragment> mMap = new SparseArray<Fragment>();

    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS = 1;
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 2;
    private long mExitTime;// 退出时间计算
    public static Activity mActivitys = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initData();
        findView();

        // Assigned only after findView and initData; anything those two call must not touch
        // mFragmentManager, and onResume relies on it already being set.
        mFragmentManager = getSupportFragmentManager();
        mNewsCount = Bind(R.id.mallmain_shopCartCount);
        getMyInfo();
    }

    // 初始化
    private void findView() {
        mTabHome = Bind(R.id.tab_home);
        mTabClass = Bind(R.id.tab_class);
        mTabNews = Bind(R.id.tab_news);
        mTabCart = Bind(R.id.tab_cart);
        mTabMe = Bind(R.id.tab_me);

        mTabHome.setOnClickListener(this);
        mTabClass.setOnClickListener(this);
        mTabNews.setOnClickListener(this);
        mTabCart.setOnClickListener(this);
        mTabMe.setOnClickListener(this);

        mTabHomeImg = Bind(R.id.tab_home_img);
        mTabClassImg = Bind(R.id.tab_class_img);
        mTabNewsImg = Bind(R.id.tab_news_img);
        mTabCartImg = Bind(R.id.tab_cart_img);
        mTabMeImg = Bind(R.id.tab_me_img);

        mTabHomeText = Bind(R.id.tab_home_tv);
        mTabClassText = Bind(R.id.tab_class_tv);
        mTabNewsText = Bind(R.id.tab_news_tv);
        mTabCartText = Bind(R.id.tab_cart_tv);
        mTabMeText = Bind(R.id.tab_me_tv);
    }

    private void initData() {
        // Registered here and unregistered in onDestroy; the pairing must stay, or EventBus keeps
        // a reference to a destroyed activity.
        EventBus.getDefault().register(this);
        ifFinishWxEntry();
        // Static handle to the current instance so other screens can reach it; it is never cleared
        // in this class.
        mActivitys = this;
        if (LoginActivity.mLoginActivity != null) {
            LoginActivity.mLoginActivity.finish();
        }

        PgyUpdateManager.register(this);
        // Runtime permission checks exist only from API 23; below that, checkSelfPermission and
        // requestPermissions are not available on Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkReadStoragePermission = checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            // Only the read grant is checked, yet both read and write are requested when it is
            // missing, in one request: a second request while one is pending is refused.
            if (checkReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] { android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS);
            }
        }
    }

    // 显示相应的Fragment
    private void setMyFragment(int checkedId) {
        // Tab icons and colours update before the login check, so a tapped news or cart tab is
        // highlighted even when the user is sent to login.
        onCheckedTab(checkedId);
        switch (checkedId) {
            case R.id.tab_home:// 首页
                if (mMallHomeFragment == null) {
                    mMallHomeFragment = new MallHomeFragment();
                    // Put into mMap before addFragment so the toggle that follows includes the new
                    // fragment in its show/hide pass.
                    mMap.put(R.id.tab_home, mMallHomeFragment);// 放入管理器
                    addFragment(mMallHomeFragment);
                }
                mthisCurFragmentKey = R.id.tab_home;
                toggleFragment(R.id.tab_home);// 将相应的Fragment设为显示状态，其它不显示
                break;

            case R.id.tab_class:// 第二个页面
                if (mMallClassFragment == null) {
                    mMallClassFragment = new MallClassFragment();
                    mMap.put(R.id.tab_class, mMallClassFragment);
                    addFragment(mMallClassFragment);
                }
                mthisCurFragmentKey = R.id.tab_class;
                toggleFragment(R.id.tab_class);
                break;

            case R.id.tab_news:// 第三个页面
                if (isLogin()) {
                    if (mMallNewsFragment == null) {
                        mMallNewsFragment = new MallNewsFragment();
                        mMap.put(R.id.tab_news, mMallNewsFragment);
                        addFragment(mMallNewsFragment);
                    }
                    mthisCurFragmentKey = R.id.tab_news;
                    toggleFragment(R.id.tab_news);
                } else {
                    showToast("请登录");
                    // Reset to home so that on return from login onResume does not land on this
                    // tab again and repeat the redirect.
                    mthisCurFragmentKey = R.id.tab_home;
                    startActivityWithClassfinish(LoginActivity.class);
                }
                break;

            case R.id.tab_cart:// 第四个页面
                if (isLogin()) {
                    if (mMallCartFragment == null) {
                        mMallCartFragment = new MallCartFragment();
                        mMap.put(R.id.tab_cart, mMallCartFragment);
                        addFragment(mMallCartFragment);
                    }
                    mthisCurFragmentKey = R.id.tab_cart;
                    toggleFragment(R.id.tab_cart);
                } else {
                    showToast("请登录");
                    mthisCurFragmentKey = R.id.tab_home;
                    startActivityWithClassfinish(LoginActivity.class);
                }
                break;

            case R.id.tab_me:// 第五个页面
                if (mMallMeFragment == null) {
                    mMallMeFragment = new MallMeFragment();
                    mMap.put(R.id.tab_me, mMallMeFragment);
                    addFragment(mMallMeFragment);
                }
                mthisCurFragmentKey = R.id.tab_me;
                toggleFragment(R.id.tab_me);
                break;
        }
    }

    // 添加Fragment
    private void addFragment(Fragment mFragment) {
        // Each fragment is added once, guarded by its null field; adding again would stack a
        // second copy in R.id.replaced.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.add(R.id.replaced, mFragment);// 把Fragment放入管理器
        ft.commit();
    }

    // 设置Fragment的显示与隐藏
    private void toggleFragment(int key) {
        // Tapping the tab already shown does nothing, which avoids an empty transaction.
        if (mCurFragmentKey != key) {
            mCurFragmentKey = key;
            FragmentTransaction ft = mFragmentManager.beginTransaction();

            // Shows the fragment for the current key and hides all others, so fragments keep their
            // state instead of being recreated.
            for (int i = 0; i < mMap.size(); i++) {
                Fragment f = mMap.valueAt(i);
                if (mCurFragmentKey == mMap.keyAt(i)) {
                    ft.show(f);// 显示相应的Fragment
                } else {
                    ft.hide(f);// 隐藏不相应的Fragment
                }
            }
            ft.commit();
        }
    }

    // 切换标签
    public void onCheckedChanged(int checkedId) {
        setMyFragment(checkedId);
    }

    // 显示选中的标签
    public void onCheckedTab(int checkedId) {
        // Everything is reset to the unselected look first, then only the checked tab gets the
        // highlight; an unknown id leaves all tabs unselected.
        mTabHomeImg.setImageResource(R.mipmap.icon_tab_meizang);
        mTabClassImg.setImageResource(R.mipmap.icon_fenleimoren);
        mTabNewsImg.setImageResource(R.mipmap.icon_xiaoximr);
        mTabCartImg.setImageResource(R.mipmap.icon_gouwuche_dian);
        mTabMeImg.setImageResource(R.mipmap.icon_tab_wode_moren);

        mTabHomeText.setTextColor(Color.parseColor("#666666"));
        mTabClassText.setTextColor(Color.parseColor("#666666"));
        mTabNewsText.setTextColor(Color.parseColor("#666666"));
        mTabCartText.setTextColor(Color.parseColor("#666666"));
        mTabMeText.setTextColor(Color.parseColor("#666666"));
        switch (checkedId) {
            case R.id.tab_home:
                mTabHomeImg.setImageResource(R.mipmap.icon_tab_meizangdianji);
                mTabHomeText.setTextColor(Color.parseColor("#FFF6AB00"));
                break;
            case R.id.tab_class:
                mTabClassImg.setImageResource(R.mipmap.icon_fenlei_dianji);
                mTabClassText.setTextColor(Color.parseColor("#FFF6AB00"));

                break;
            case R.id.tab_news:
                mTabNewsImg.setImageResource(R.mipmap.icon_xiaoxi_dianji);
                mTabNewsText.setTextColor(Color.parseColor("#FFF6AB00"));

                break;
            case R.id.tab_cart:
                mTabCartImg.setImageResource(R.mipmap.icon_gouwuche_dianji);
                mTabCartText.setTextColor(Color.parseColor("#FFF6AB00"));
                break;
            case R.id.tab_me:
                mTabMeImg.setImageResource(R.mipmap.icon_tab_wode_dianji);
                mTabMeText.setTextColor(Color.parseColor("#FFF6AB00"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-selects the remembered tab on every resume, which also creates the first fragment on
        // launch; news or cart re-checks login here.
        switch (mthisCurFragmentKey) {
            case R.id.tab_home:
                onCheckedChanged(R.id.tab_home);
                break;
            case R.id.tab_class:
                onCheckedChanged(R.id.tab_class);
                break;
            case R.id.tab_news:
                onCheckedChanged(R.id.tab_news);
                break;
            case R.id.tab_cart:
                onCheckedChanged(R.id.tab_cart);
                break;
            case R.id.tab_me:
                onCheckedChanged(R.id.tab_me);
                break;
            default:
                onCheckedChanged(R.id.tab_home);
                break;
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The write case has no break and falls through into the read case, so both loops run for
        // request code 2.
        switch (requestCode) {
            case REQUEST_CODE_WRITE_EXTERNAL_STORAGE:
                // grantResults is indexed by the permissions index; both arrays come from the
                // platform with equal length.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    }
                }
            case REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    }
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void ifFinishWxEntry() {
        if (WXEntryActivity.mWXEntryActivity != null) {
            WXEntryActivity.mWXEntryActivity.finish();
        }
    }

    /**
     * @explain 获取手机信息
     */
    private void getMyInfo() {
        // 获取IMEI号以及手机型号以及系统版本号以及版本号
        try {
            // getDeviceId may throw without phone permission; the catch stores an empty device_no
            // so later readers always find a value.
            TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            String szImei = TelephonyMgr.getDeviceId();
            MyLog.L("xxxxxx", "IMEI号为：" + szImei);
            PreferenceUtils.putString(getMyContext(), "device_no", szImei);
        } catch (Exception e) {
            MyLog.L("IMEI号获取Exception = ", e.toString());
            PreferenceUtils.putString(getMyContext(), "device_no", "");
        }

        String model = android.os.Build.MODEL;
        MyLog.L("xxxxxx", "手机型号为：" + model);
        PreferenceUtils.putString(getMyContext(), "device_module", model);
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        MyLog.L("xxxxxx", "系统版本号为：" + currentapiVersion);
        PreferenceUtils.putInt(getMyContext(), "device_system", currentapiVersion);
        String appversion = PackageUtils.getVersionName(getMyContext());
        MyLog.L("xxxxxx", "应用版本名为：" + appversion);
        PreferenceUtils.putString(getMyContext(), "app_version", appversion);

        // "-1" is the default meaning no user is stored; the push alias is set only for a stored
        // user id.
        String user_id = PreferenceUtils.getString(getMyContext(), "user_id", "-1");
        if (!user_id.equals("-1")) {
            JPushInterface.setAlias(getMyContext(), "" + user_id, mAliasCallback);
        }
    }

    public final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // 0 means success; 6002 gets its own log line, and every other code falls to the
            // generic failure message.
            switch (code) {
                case 0:
                    MyLog.L("ss", "极光推送别名设置成功:" + alias);
                    break;
                case 6002:
                    MyLog.L("ss", "极光推送别名设置失败" + code);
                    break;
                default:
                    MyLog.L("ss", "极光推送设置失败" + code);
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A first back press, or one more than 2000 ms after the last, only shows a hint and
            // records the time; a second within 2000 ms finishes every activity in mActivity.
            if ((System.currentTimeMillis() - this.mExitTime) > 2000) {
                showToast("再按一次退出程序");
                this.mExitTime = System.currentTimeMillis();
            } else {
                for (int i = 0; i < mActivity.size(); i++) {
                    mActivity.get(i).finish();
                }
                PgyCrashManager.unregister();
                ImmersionBar.with(this).destroy();
                ifFinishWxEntry();
            }
            // Back is always consumed here, so the default back handling never runs for this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNewsNumber(NewsNumber number) {
        // Zero or negative counts hide the badge; counts above 99 show "99+" to keep the badge
        // short.
        if (number.count > 0) {
            mNewsCount.setVisibility(View.VISIBLE);
            if (number.count <= 99) {
                mNewsCount.setText("" + number.count);
            } else {
                mNewsCount.setText("99+");
            }
        } else {
            mNewsCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tab_home:
                onCheckedChanged(R.id.tab_home);
                break;
            case R.id.tab_class:
                onCheckedChanged(R.id.tab_class);
                break;
            case R.id.tab_news:
                onCheckedChanged(R.id.tab_news);
                break;
            case R.id.tab_cart:
                onCheckedChanged(R.id.tab_cart);
                break;
            case R.id.tab_me:
                onCheckedChanged(R.id.tab_me);
                break;

            default:
                break;
        }
    }
}
