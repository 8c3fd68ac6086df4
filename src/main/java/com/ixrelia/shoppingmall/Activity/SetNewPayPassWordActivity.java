/*
 * Waits for PasswordView to report a complete entry, then posts it to /userInfo/updatePayPassword
 * on ThreadManager's normal pool. SetPayRunnableTask parses the reply into mBean and hands it to a
 * UI runnable. That runnable toasts return_msg and either closes the screen or resets the password
 * view.
 */
package com.ixrelia.shoppingmall.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixrelia.shoppingmall.Bean.BaseBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Widget.OnPasswordInputFinish;
import com.ixrelia.shoppingmall.Widget.PasswordView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 设置支付密码: the six digits are saved on the server, "isPayPassword" becomes "1" and the screen
 * closes, back to the order or pay screen.
 */
public class SetNewPayPassWordActivity extends BaseActivity {

    private PasswordView mPasswordView;
    private BaseBean mBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton("返回", "设置支付密码", null);
        setSubView(R.layout.activity_setnewpaypassword);
        mPasswordView = Bind(R.id.setpay_pwd_view);
        // The save starts as soon as the view reports the entry complete; there is no separate
        // submit step.
        mPasswordView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                showPrDialog();
                ThreadManager.getNormalPool().execute(new SetPayRunnableTask());
            }
        });
    }

    private class SetPayRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // The password is read from the view when the task runs and is sent as the single
            // payPassword parameter.
            Request request = sendTaskGetRequest("/userInfo/updatePayPassword", new String[]{"payPassword"}, new String[]{mPasswordView.getStrPassword()});
            try {
                Response response = client.newCall(request).execute();
                String json = response.body().string();
                MyLog.L(getClass().getName(), json);
                mBean = gson.fromJson(json, BaseBean.class);
                dissPrDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(mBean.getReturn_msg());
                        // Only "0000" counts as success; the toast above is shown in both
                        // branches.
                        if (mBean.getReturn_code().equals("0000")) {
                            PreferenceUtils.putString(getMyContext(), "isPayPassword", "1");
                            finish();
                        } else {
                            // On any other code the screen stays open, and Eliminate() is called
                            // on the view before the next entry.
                            mPasswordView.Eliminate();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }
}
