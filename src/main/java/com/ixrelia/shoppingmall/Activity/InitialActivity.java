/*
 * Shows a splash screen, asks for the phone-state permission, stores the device id and then, after
 * a short delay, decides which screen opens next. Only a granted permission leads on, through
 * findView and then init. A first launch goes to the guide screen, and no saved user id goes to
 * the mall main screen. With a saved user id, a pool thread sends an isLogin check. Its response
 * decides between the main screen (after saving the session cookie), the login screen, or a toast.
 * The mhandler runnables bring the result back to the main thread.
 */
package com.ixrelia.shoppingmall.Activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.ixrelia.shoppingmall.Bean.BaseBean;
import com.ixrelia.shoppingmall.MallMainActivity;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class InitialActivity extends BaseActivity {

    /**
     * Written by the worker thread in QueryIsLoginData, then read by the runnable posted to
     * mhandler and by QueryIsLoginFail.
     */
    private BaseBean mBaseBean;
    private String mStrCookie;
    private String deviceId;
    private String user_id;
    /**
     * Created as the activity is built, so its posted and delayed runnables run on the main
     * thread.
     */
    private Handler mhandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial);
        ImmersionBar.with(this).init();
        // Read before any routing. An empty string means no saved user, so init goes straight to
        // the main screen without asking the server.
        user_id = PreferenceUtils.getString(getMyContext(),"user_id","");
        // Only the granted branch reaches findView. Otherwise the flow goes on in
        // onRequestPermissionsResult, or, below API 23, stops at the toast.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) { //表示未授权时
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},1);
            }else {
                showToast("请在应用权限管理内找到app设置\n允许权限");
            }
        }else {
            findView();
        }
    }


    /**
     * 6.0权限处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }
    /**
     * Request code 1 matches both requestPermissions calls. A denial asks again after one second,
     * so the screen keeps asking and never reaches init until the permission is granted.
     */
    private void doNext(int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults[0] ==  PackageManager.PERMISSION_GRANTED) {//用户同意使用,执行我们的逻辑操作
                    findView();
                } else {//用户拒绝之后,提示并再次申请权限
                    Toast.makeText(this,"在应用权限管理中可以打开“手机信息”访问权限！",Toast.LENGTH_LONG).show();
                    mhandler.postDelayed(new Runnable() {//等1s，让showToast显示完
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                ActivityCompat.requestPermissions(InitialActivity.this,new String[]{Manifest.permission.READ_PHONE_STATE},1);
                            }
                        }
                    },1000);
                }
                break;
        }
    }
    private void findView(){
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Saved as "app_id" and later sent as appId in the isLogin check.
        deviceId = telephonyManager.getDeviceId();
        PreferenceUtils.putString(getMyContext(),"app_id",deviceId);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // The 1200 ms delay keeps the splash on screen. "first_used" defaults to true, so an
        // install that has not stored the flag yet goes to GuideActivity.
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PreferenceUtils.getBoolean(InitialActivity.this,"first_used",true)){
                    startActivityWithClassfinish(GuideActivity.class);
                    overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
                }else {
                    // 先判断用户登不登录
                    if (!user_id.equals("")) {
                        // Set to "-1" before the check, so the saved cookie stays "-1" unless the
                        // check succeeds and stores a session.
                        PreferenceUtils.putString(getMyContext(),"cookie","-1");
                        showPrDialog();
                        ThreadManager.getNormalPool().execute(new QueryRunnableTask());
                    }else {
                        startActivityWithClassfinish(MallMainActivity.class);
                        overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
                    }
                }
            }

        }, 1200);
    }

    private class QueryRunnableTask implements Runnable {

        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // Adding "" turns a null deviceId or user_id into the text "null" instead of passing
            // null.
            Request request = sendTaskGetRequest("/userInfo/isLogin", new String[]{"appId", "userId"},
                                                                      new String[]{deviceId + "", user_id + ""});
            MyLog.L("xxxxx进入initial",deviceId+"<:>"+user_id);

            try {
                QueryIsLoginData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
                PreferenceUtils.putString(getApplicationContext(),"cookie","-1");
                PreferenceUtils.putString(getApplicationContext(),"Level","-1");
                startActivityWithClassfinish(MallMainActivity.class);
                overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
            }

        }
    }

    /**
     * Runs on the pool thread and blocks in execute. The body is read here, but the headers are
     * read later in the posted runnable.
     */
    public void QueryIsLoginData(OkHttpClient client, final Request request) throws Exception {
        final Response response = client.newCall(request).execute();
        MyLog.L("xxxxxxxxxisSuccessful",response.isSuccessful()+"");
        if (response.isSuccessful()) {
            final String result = response.body().string();
            MyLog.L(this.getClass().getName() + "", result);
            mBaseBean = gson.fromJson(result, BaseBean.class);
            dissPrDialog();
            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    // Code "0000" saves the session and moves on. "0002" shows the server message
                    // and opens LoginActivity. Any other code only shows a toast and stays on the
                    // splash screen.
                    if (mBaseBean.getReturn_code().equals("0000")) {
                        //提取出sessionID，用于之后发送
                        List<String> cookies = response.headers().values("Set-Cookie");
                        if (cookies.size() > 0) {
                            String session = cookies.get(0);
                            // Keeps the name=value part before the first semicolon, so "a=b;
                            // Path=/" becomes "a=b". A header with no semicolon is kept whole.
                            // Only the first Set-Cookie header is used.
                            int end = session.indexOf(";");
                            mStrCookie = end >= 0 ? session.substring(0, end) : session;
                            PreferenceUtils.putString(getMyContext(),"cookie",mStrCookie);
                        }
                        QueryIsLoginSuccess();
                    } else if (mBaseBean.getReturn_code().equals("0002")) {
                        showToast(mBaseBean.getReturn_msg());
                        startActivityWithClassfinish(LoginActivity.class);
                        overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
                    } else {
                        QueryIsLoginFail();
                    }
                }
            });
        } else { //请求不成功
            // A non-2xx reply is handled like the exception path: cookie and Level are reset and
            // the main screen opens.
            PreferenceUtils.putString(getApplicationContext(),"cookie","-1");
            PreferenceUtils.putString(getApplicationContext(),"Level","-1");
            startActivityWithClassfinish(MallMainActivity.class);
            overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
        }
    }

    private void QueryIsLoginSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivityWithClassfinish(MallMainActivity.class);
            }
        });
    }

    private void QueryIsLoginFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mBaseBean.getReturn_msg());
            }
        });
    }
}
