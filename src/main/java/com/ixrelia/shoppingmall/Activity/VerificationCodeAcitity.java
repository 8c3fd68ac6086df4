/*
 * Posts the phone number from the phone extra and the typed code to /userInfo/verifySms on
 * ThreadManager's normal pool. VerifyRunnableTask reads the Set-Cookie headers before the body and
 * checks return_code on the worker thread. Only then does it switch to the UI thread, to open the
 * next screen on "0000" or to toast return_msg otherwise.
 */
package com.ixrelia.shoppingmall.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Bean.BaseBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 忘记密码-输入验证码: the code sent to "phone" is verified; the verified session is kept (the
 * password reset sends no code) and ForgetPasswordActivity opens with "mobile_no".
 */
public class VerificationCodeAcitity extends BaseActivity {

    private String[] phones;
    private EditText mCode;
    private BaseBean mBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phones = getStringWithIntent("phone");
        enableNavButton("返回", "输入验证码", null);
        setSubView(R.layout.activity_verificationcode);
        ((TextView) Bind(R.id.verification_phone)).setText("验证码已发送至 " + phones[0]);
        mCode = Bind(R.id.verification_code);
        Bind(R.id.verification_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code is refused locally; otherwise a request starts only when
                // isFastDoubleClick returns false.
                if (getEditTextString(mCode).equals("")) {
                    showToast("请输入验证码");
                } else if (!ThreadManager.isFastDoubleClick()) {
                    showPrDialog();
                    ThreadManager.getNormalPool().execute(new VerifyRunnableTask());
                }
            }
        });
    }

    private class VerifyRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/userInfo/verifySms", new String[]{"mobileNo", "smsCode"}, new String[]{phones[0], getEditTextString(mCode)});
            try {
                Response response = client.newCall(request).execute();
                List<String> cookieStr = response.headers().values("Set-Cookie");
                String json = response.body().string();
                MyLog.L(getClass().getName(), json);
                mBean = gson.fromJson(json, BaseBean.class);
                dissPrDialog();
                if (mBean.getReturn_code().equals("0000")) {
                    // Only the first Set-Cookie value is kept, cut at its first ';'. For example,
                    // "sid=abc; Path=/" is stored as "sid=abc" and a value with no ';' is stored
                    // whole. With no header, the previously stored cookie is left unchanged.
                    if (cookieStr.size() > 0) {
                        String str = cookieStr.get(0);
                        int end = str.indexOf(";");
                        PreferenceUtils.putString(getMyContext(), "cookie", end >= 0 ? str.substring(0, end) : str);
                    }
                    // The cookie is written before this runnable is posted, so it is already in
                    // PreferenceUtils when the next screen starts.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startActivityWithClassfinish(ForgetPasswordActivity.class, new String[]{"mobile_no"}, new String[]{phones[0]});
                        }
                    });
                } else {
                    // A failed check shows return_msg and leaves the code field as typed for
                    // another try.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(mBean.getReturn_msg());
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }
}
