/*
 * Holds the account settings screen. Its public methods that take a View open the nickname,
 * password, payment password and address screens, and BreakLogin logs the user out. Logout posts
 * LogoutRunnableTask to the normal pool, which sends a GET to /userInfo/outLogin.
 * SetLogoutData parses the reply into mBaseBean and routes to LogoutSuccess or LogoutFail, each of
 * which switches to the UI thread. On success, the stored cookie and Level are overwritten, the
 * login screen opens and the main activity is finished.
 */
package com.ixrelia.shoppingmall.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixrelia.shoppingmall.Bean.BaseBean;
import com.ixrelia.shoppingmall.MallMainActivity;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 设置表
 */

public class SettingActivity extends BaseActivity
{

    BaseBean mBaseBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        enableNavButton("返回", "账户设置", null);
        setSubView(R.layout.activity_setting);
    }

    /*
   退出登录
   * */
    public void BreakLogin(View view)
    {
        showPrDialog();
        ThreadManager.getNormalPool().execute(new LogoutRunnableTask());
    }

    public void UpName(View v)
    {
        startActivityWithClass(ModifyTheNameActivity.class);
    }//修改昵称

    public void UpPassWord(View v)
    {
        startActivityWithClass(UpdatePasswordActivity.class);
    }//修改密码

    public void UpPayPassWord(View v)
    {
        startActivityWithClass(PayPassWordActivity.class);
    }//修改支付密码

    public void GoAddress(View v)
    {
        // Passes an extra with key activity and value SettingActivity to the address list.
        startActivityWithClass(AddressListActivity.class, new String[]{"activity"}, new String[]{"SettingActivity"});
    }//常用地址

    public void SetLogoutData(OkHttpClient client, Request request) throws Exception
    {
        // Blocks the pool thread. Every path that gets a response dismisses the dialog, and a
        // thrown exception is caught by the task, which dismisses it too.
        Response response = client.newCall(request).execute();
        if (response.isSuccessful())
        {
            final String json = response.body().string();

            MyLog.L("xxxx" + getClass().getName(), json);
            mBaseBean = gson.fromJson(json, BaseBean.class);
            dissPrDialog();
            // Only "0000" counts as a successful logout. Any other code shows return_msg in a
            // toast.
            if (mBaseBean.getReturn_code().equals("0000"))
            {
                LogoutSuccess();
            } else
            {
                LogoutFail();
            }
        } else
        {
            dissPrDialog();
            // For a non-success HTTP status, the raw body is handed to ToggleTokenAndException.
            ToggleTokenAndException(response.body().string());
        }
    }

    private void LogoutSuccess()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {


                // Writes "-1" instead of removing the keys. "-1" is the same default that
                // ShopGoodsDetailActivity uses when reading Level, so a logged-out user falls to
                // its default price branch.
                PreferenceUtils.putString(getMyContext(), "cookie", "-1");
                PreferenceUtils.putString(getMyContext(), "Level", "-1");

                showToast("退出登录");
                startActivityWithClassfinish(LoginActivity.class);
                // mActivitys is a static reference to the main screen. The null check skips
                // finishing it when it has not been set.
                if (MallMainActivity.mActivitys != null)
                {
                    MallMainActivity.mActivitys.finish();
                }
            }
        });
    }

    private void LogoutFail()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showToast(mBaseBean.getReturn_msg());
            }
        });
    }

    private class LogoutRunnableTask implements Runnable
    {
        @Override
        public void run()
        {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/userInfo/outLogin");
            try
            {
                SetLogoutData(client, request);
            } catch (Exception e)
            {
                e.printStackTrace();
                dissPrDialog();
            }

        }
    }
}
