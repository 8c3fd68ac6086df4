/*
 * Lets the user confirm their identity by phone number and SMS code before a new payment password
 * is set. Text watchers keep two flags that decide the submit button's state. The code label and
 * the submit button each validate the phone number, then run a blocking OkHttp request on a
 * ThreadManager pool thread. The shared response handlers parse JSON through the inherited gson
 * and treat return code "0000" as success. A confirmed SMS send starts a 60-second countdown on
 * the code label, and a verified code moves on to SetNewPayPassWordActivity.
 */
package com.ixrelia.shoppingmall.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Bean.LoginBean;
import com.ixrelia.shoppingmall.Bean.SMSBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.MyView;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PayPassWordActivity extends BaseActivity {
    private EditText mPhone;
    private EditText mCode;
    private TextView mTvCode;
    private TextView mSubmit;
    private ImageView mPhone_img;
    private ImageView mCode_img;
    private RelativeLayout mPhone_Close;
    /**
     * HavePhone and HaveCode mirror whether each field is non-empty. IsSureSubmit is their AND,
     * recomputed by showButton on every keystroke in either field.
     */
    private boolean HavePhone, HaveCode, IsSureSubmit;
    private SMSBean mSmsBean;
    private LoginBean mLoginBean;
    /**
     * Seconds left before another code can be requested. It is shared by every countdown and is
     * set back to 60 only when a countdown reaches zero.
     */
    private int Inverted_Count = 60;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton("返回", "校验身份", null);
        setSubView(R.layout.activity_paypassword);
        findView();
        addTextChanged();
        initData();
    }

    private void findView() {
        mPhone = Bind(R.id.login_edittext_phone);
        mCode = Bind(R.id.login_edittext_code);
        mTvCode = Bind(R.id.login_texttext_code);
        mSubmit = Bind(R.id.phonelogin_submit);
        mPhone_img = Bind(R.id.login_img_phone);
        mCode_img = Bind(R.id.login_img_code);
        mPhone_Close=Bind(R.id.phonelogin_phone_close);
    }

    private void addTextChanged() {
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty phone text shows the clear button and switches to the highlighted
                // icon. Empty text reverses both.
                if (!TextUtils.isEmpty(s)) {
                    mPhone_Close.setVisibility(View.VISIBLE);
                    HavePhone = true;
                    mPhone_img.setImageResource(R.mipmap.enroll_ico2_1);
                } else {
                    mPhone_Close.setVisibility(View.GONE);
                    HavePhone = false;
                    mPhone_img.setImageResource(R.mipmap.enroll_ico2);
                }
                showButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    HaveCode = true;
                    mCode_img.setImageResource(R.mipmap.enroll_ico3_1);
                } else {
                    HaveCode = false;
                    mCode_img.setImageResource(R.mipmap.enroll_ico3);
                }
                showButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void initData() {
        mPhone_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the phone watcher, which hides this button and clears
                // HavePhone.
                mPhone.setText("");
            }
        });

        mTvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ThreadManager.isFastDoubleClick()) {
                        //判断手机号是否正确
                        if (!mPhone.getText().toString().trim().matches("^1[3-9]\\d{9}$")) {
                            // The pattern accepts exactly 11 digits beginning 13x to 19x. For
                            // example "13812345678" passes and "12812345678" fails.
                            showToast("手机号码输入有误");
                        } else {
                            //防止两次点击发送2次短信
                            if(!ThreadManager.isLIANGDoubleClick()){
                                showPrDialog();
                                // The request runs off the UI thread because execute() blocks. The
                                // progress dialog is dismissed in SetSMSData or in the task's
                                // catch.
                                ThreadManager.getNormalPool().execute(new SendSMSRunnableTask());
                            }
                        }
                }
            }
        });

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    //判断按钮是否快速点击
                    if (!ThreadManager.isFastDoubleClick()) {
                        if (!mPhone.getText().toString().trim().matches("^1[3-9]\\d{9}$")) {
                            showToast("手机号码输入有误");
                        } else {
                            //防止两次点击重复提交
                            if(!ThreadManager.isLIANGDoubleClick()){
                                showPrDialog();
                                // Only the phone format is checked here. The code is sent as typed
                                // and judged by the server.
                                ThreadManager.getNormalPool().execute(new SendVerifyRunnableTask());
                            }
                        }
                    }
            }
        });
    }

    private void MyCode() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The label stays unclickable until the countdown finishes, so no second SMS can
                // be requested mid-countdown.
                mTvCode.setClickable(false);
                mTvCode.setTextColor(Color.parseColor("#ffffff"));
            }
        });

        // The timer fires at once and then every 1000 ms on its own thread, and each tick moves to
        // the UI thread. Trace: the first tick takes 60 to 59 and shows "59s后重新发送". The 60th tick
        // reaches 0, makes the label clickable, resets the count to 60 and cancels the timer.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Inverted_Count--;
                        if (Inverted_Count == 0) {
                            mTvCode.setClickable(true);
                            Inverted_Count = 60;
                            timer.cancel();
                            mTvCode.setTextColor(Color.parseColor("#ffffff"));
                            mTvCode.setText("重新获取");
                        } else {
                            mTvCode.setText(Inverted_Count + "s后重新发送");
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    private void showButton() {
        IsSureSubmit = (HavePhone && HaveCode);
        MyView.showButton(IsSureSubmit, mSubmit);
    }

    private class SendVerifyRunnableTask implements Runnable {

        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // The field text is read on the worker thread, at the moment the task runs.
            Request request = sendTaskGetRequest("/userInfo/verifySms", new String[]{"mobileNo", "smsCode",}, new String[]{mPhone.getText().toString().trim(), mCode.getText().toString().trim(),});
            try {
                SetVerifyData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                // A network or parse failure only dismisses the dialog. No message is shown.
                dissPrDialog();
            }
        }
    }

    public void SetVerifyData(OkHttpClient okHttpClient, Request request) throws Exception {
        Response response = okHttpClient.newCall(request).execute();
        //拿到cookie sessionid
        List<String> cookieStr = response.headers().values("Set-Cookie");
        // Only the first Set-Cookie header is kept, cut at its first ';' so attributes are
        // dropped: "SESSION=abc; Path=/" stores "SESSION=abc". This happens before the status
        // check, so error responses also overwrite the saved cookie.
        if (cookieStr.size() > 0) {
            String str = cookieStr.get(0);
            int end = str.indexOf(";");
            String mStrCookie = end >= 0 ? str.substring(0, end) : str;
            PreferenceUtils.putString(getMyContext(), "cookie", mStrCookie);
        }
        if (response.isSuccessful()) {
            String data = response.body().string();
            MyLog.L(getClass().getName() + "", data);
            mLoginBean = gson.fromJson(data, LoginBean.class);
            dissPrDialog();
            // "0000" means the code was accepted. Any other code shows the server's return_msg.
            if (mLoginBean.getReturn_code().equals("0000")) {
                VerifySuccess();
            } else {
                VerifyFail();
            }
        } else {
            dissPrDialog();
            // Bodies of non-2xx responses go to the inherited ToggleTokenAndException.
            ToggleTokenAndException(response.body().string());
        }
    }

    public void VerifySuccess() {
            startActivityWithClassfinish(SetNewPayPassWordActivity.class);
    }

    public void VerifyFail() {
        // VerifyFail is reached from the pool thread, so the toast is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mLoginBean.getReturn_msg());
            }
        });
    }

    private class SendSMSRunnableTask implements Runnable {

        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // Sends only mobileNo. The server decides whether a code is actually sent.
            Request request = sendTaskGetRequest("/userInfo/sendLoginSms", new String[]{"mobileNo",}, new String[]{mPhone.getText().toString().trim(),});
            try {
                SetSMSData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    public void SetSMSData(OkHttpClient okHttpClient, Request request) throws Exception {
        Response response = okHttpClient.newCall(request).execute();
        if (response.isSuccessful()) {
            String data = response.body().string();
            MyLog.L(getClass().getName() + "", data);
            mSmsBean = gson.fromJson(data, SMSBean.class);
            dissPrDialog();
            if (mSmsBean.getReturn_code().equals("0000")) {
                SendSMSSuccess();
            } else {
                SendSMSFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    public void SendSMSSuccess() {
        // The countdown starts only after the server answers "0000". A failed send leaves the
        // label clickable.
        MyCode();
        showToast(mSmsBean.getReturn_msg());
    }

    public void SendSMSFail() {
        showToast(mSmsBean.getReturn_msg());
    }
}
