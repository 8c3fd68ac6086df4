package com.ixrelia.shoppingmall;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.ixrelia.shoppingmall.Activity.BaseActivity;
import com.ixrelia.shoppingmall.Utils.Constants;
import com.pgyersdk.crash.PgyCrashManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * @explain app 初始化
 */

public class MyApp extends Application {
    /**
     * Never read in this class; the list that MallMainActivity.onKeyDown iterates is a separate
     * mActivity field.
     */
    private List<BaseActivity> mActivity = new ArrayList<>();
    public IWXAPI api;

    @Override
    public void onCreate() {
        super.onCreate();
        //  注册微信
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);
        // Registers with the same Constants.APP_ID that created the API object; the two must stay
        // in step.
        api.registerApp(Constants.APP_ID);
        //  捕获异常
        PgyCrashManager.register(getApplicationContext());
        //  推送调试使用
        JPushInterface.setDebugMode(true);
        // JPush must be initialised here, before any activity sets an alias through
        // JPushInterface.
        JPushInterface.init(this);

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
