/*
 * Binds a phone number to a WeChat login, then signs the user in. Tapping "get code" validates the
 * number and runs SendSMSRunnableTask on the ThreadManager pool; if the server answers "0000", a
 * 60-second countdown starts on the code button. Submit checks the phone number and code, shows a
 * progress dialog, and runs SendRunnableTask, which posts the phone, code and WeChat identifiers
 * from WXEntryActivity and preferences. On a "0000" reply it starts sendWXLoginReqTask, which logs
 * in by union id and saves user data to preferences before opening MallMainActivity. Network calls
 * run on pool threads, and UI updates go back through mHandler or runOnUiThread.
 */
package com.ixrelia.shoppingmall.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrelia.shoppingmall.Bean.BaseBean;
import com.ixrelia.shoppingmall.Bean.SMSBean;
import com.ixrelia.shoppingmall.Bean.WXLoginResponseBean;
import com.ixrelia.shoppingmall.MallMainActivity;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.wxapi.WXEntryActivity;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoginBindingActivity extends BaseActivity {
    private EditText mPhone, mCode;
    private RelativeLayout mEye_rl;//显示密码和不显示密码
    private ImageView mEye;//眼睛
    private TextView getMyCode;//点击获取验证码
    private TextView myForget;//忘记密码
    private View mPhone_line, mPassWord_line, mCode_line;//手机，密码，验证码下的下划线
    private ImageView mPhone_img, mPassWord_img, mCode_img;//手机，密码，验证码的小图标icon
    private boolean login_eye = false;// true显示密码，false不显示密码
    /**
     * Seconds left on the code countdown. MyCode counts it down from 60 and resets it to 60 when
     * it reaches zero, so a later countdown starts full.
     */
    private int Inverted_Count = 60;
    /**
     * Created with the activity, so its posts run on the main thread; worker threads use it to
     * touch views.
     */
    Handler mHandler = new Handler();
    private Button mSubmit;
    /**
     * These response beans are written on pool threads and read later inside UI runnables, so each
     * must be assigned before the runnable that reads it is posted.
     */
    SMSBean mSmsBean;
    BaseBean mBean;
    WXLoginResponseBean mwxLoginRespBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton("返回", "登录绑定", null);
        setSubView(R.layout.activity_loginbinding);
        // findView must run before init, because init attaches listeners to the fields that
        // findView fills; the reverse order would dereference null views.
        findView();
        init();
    }

    private void findView() {
        mPhone = Bind(R.id.binding_phone);// 手机
        mCode = Bind(R.id.binding_code_et);// 验证码
        getMyCode = Bind(R.id.binding_tv_code);// 点击获取验证码
        myForget = Bind(R.id.binding_forget);// 忘记密码
        mPhone_line = Bind(R.id.binding_phone_line);// 手机号下划线
        mPassWord_line = Bind(R.id.binding_password_login_line);// 密码下划线
        mCode_line = Bind(R.id.binding_code_et_line);//验证码下划线
        mPhone_img = Bind(R.id.binding_phone_img);// 手机号图片
        mPassWord_img = Bind(R.id.binding_password_login_img);// 密码图片
        mCode_img = Bind(R.id.binding_code_img);//验证码图片
        mEye = Bind(R.id.binding_password_eye_img);// 显示密码和不显示密码眼睛
        mEye_rl = Bind(R.id.binding_password_eye_ll);// 显示密码和不显示密码
        mSubmit = Bind(R.id.binding_submit);//提交
    }

    private void init() {
        add_line(mPhone, mPhone_line);
        add_line(mCode, mCode_line);

        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The phone icon switches to the "morens" image as soon as any text is present and
                // back to "moren" when the field is empty; the code field below does the same.
                if (TextUtils.isEmpty(s)) {// 判断字符串是否为空
                    mPhone_img.setImageResource(R.mipmap.icon_denglu_shouji_moren);
                } else {
                    mPhone_img.setImageResource(R.mipmap.icon_denglu_shouji_morens);
                }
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
                if (TextUtils.isEmpty(s)) {
                    mCode_img.setImageResource(R.mipmap.icon_denglu_yanzhenma_moren);
                } else {
                    mCode_img.setImageResource(R.mipmap.icon_denglu_yanzhenma_morens);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        myForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number must be 11 digits starting with 13x to 19x. For example,
                // "13812345678" matches "13" followed by nine digits.
                if (!mPhone.getText().toString().trim().matches("^1[3-9]\\d{9}$")) {
                    showToast("请输入正确的手机号码");
                    return;
                }
                // Only the trimmed length is checked, so any six characters pass on to the server.
                if (mCode.getText().toString().trim().length() != 6) {
                    showToast("请输入6位验证码");
                    return;
                }
                if (ThreadManager.isFastDoubleClick()) {
                    return;
                }
                // The progress dialog is shown on the UI thread before the network task is queued;
                // the tasks dismiss it on their own paths.
                showPrDialog();
                ThreadManager.getNormalPool().execute(new SendRunnableTask());
            }
        });

        //获取验证码
        getMyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ThreadManager.isFastDoubleClick()) {
                    return;
                }
                // An empty field gets a different message from a badly formatted one; only a
                // number that passes the regex triggers the SMS request.
                if (mPhone.getText().toString() == null || mPhone.getText().toString().equals("")) {
                    showToast("手机号码不能为空");
                } else {
                    if (!mPhone.getText().toString().trim().matches("^1[3-9]\\d{9}$")) {// 判断输入的手机号格式是否正确
                        showToast("手机号码格式错误");
                    } else {
                        ThreadManager.getNormalPool().execute(new SendSMSRunnableTask());
                    }
                }
            }
        });

    }

    //验证码倒计时
    private void MyCode() {
        // The code button is greyed out and made unclickable for the countdown. The post keeps
        // this on the main thread, because MyCode is reached from a runOnUiThread block.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                getMyCode.setClickable(false);
                getMyCode.setTextColor(Color.parseColor("#999999"));
            }
        });
        // The Timer fires at once and then every 1000 ms, and each tick is posted to the main
        // thread. From Inverted_Count = 60 the first tick shows "59s", and after 60 ticks Inverted_Count reaches 0.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Inverted_Count--;
                        // At zero the button becomes clickable again, Inverted_Count is reset to 60, the timer
                        // is cancelled so ticks stop, and the text changes to "重新获取".
                        if (Inverted_Count == 0) {
                            getMyCode.setClickable(true);
                            Inverted_Count = 60;
                            timer.cancel();
                            getMyCode.setTextColor(Color.parseColor("#FFA000"));
                            getMyCode.setText("重新获取");
                        } else {
                            getMyCode.setText(Inverted_Count + "s");
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    //输入框获得焦点时下划线变色
    private void add_line(EditText editText, final View view) {
        // The underline under the field turns "#FFA000" while the field has focus and "#e5e5e5"
        // when focus leaves.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    view.setBackgroundColor(Color.parseColor("#FFA000"));
                } else {
                    view.setBackgroundColor(Color.parseColor("#e5e5e5"));
                }
            }
        });
    }

    /**
     * sms短信获取
     */

    public void SetSMSData(OkHttpClient okHttpClient, Request request) throws Exception {
        // execute() blocks until the reply arrives, so this method is only called from
        // SendSMSSuccess's caller task on a pool thread, never on the UI thread.
        Response response = okHttpClient.newCall(request).execute();
        MyLog.L("info_headers", "response.isSuccessful() " + response.isSuccessful());
        if (response.isSuccessful()) {
            String json_result = response.body().string();
            // The part of the first Set-Cookie header before its first ';' is stored as "cookie".
            // For example, "JSESSIONID=ab1; Path=/" is saved as "JSESSIONID=ab1". A reply without
            // Set-Cookie leaves the stored value unchanged.
            List<String> mListCookie = response.headers().values("Set-Cookie");
            if (mListCookie.size() > 0) {
                String sessionId = mListCookie.get(0);
                PreferenceUtils.putString(getMyContext(), "cookie", sessionId.substring(0, sessionId.indexOf(";")));
            }
            MyLog.L("" + this.getClass().getName(), json_result);
            mSmsBean = gson.fromJson(json_result, SMSBean.class);
            dissPrDialog();
            // Return code "0000" means the SMS was sent; any other code shows the server's message
            // without starting the countdown.
            if (mSmsBean.getReturn_code().equals("0000")) {// 发送短信成功
                SendSMSSuccess();
            } else {
                SendSMSFail();
            }
        } else {
            dissPrDialog();
            // A non-2xx reply body is handed to ToggleTokenAndException instead of being parsed as
            // an SMSBean.
            ToggleTokenAndException(response.body().string());
        }
    }

    private void SendSMSSuccess() {
        // SetSMSData runs on a pool thread, so the countdown and toast are moved to the UI thread;
        // both read mSmsBean, which was assigned just before.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyCode();
                showToast(mSmsBean.getReturn_msg());
            }
        });
    }

    private void SendSMSFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mSmsBean.getReturn_msg());
            }
        });
    }

    private class SendSMSRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient okHttpClient = new OkHttpClient();
            // The keys and values are passed as two arrays in matching order. The send type
            // "wxBindSend" marks this as a bind SMS rather than a plain registration.
            Request request = sendTaskGetRequest("/userInfo/sendRegisterSms", new String[]{"mobileNo", "sendType"}, new String[]{mPhone.getText().toString().trim(), "wxBindSend"});
            try {
                dissPrDialog();
                SetSMSData(okHttpClient, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    private class SendRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient okHttpClient = new OkHttpClient();
            // Six parameters are posted in matching order: the trimmed phone and code,
            // WXEntryActivity.mUnionid and wxOpenId, and the nickname and user_img preferences,
            // each of which defaults to "" if absent.
            Request request = sendTaskGetRequest("/userInfo/wxGzhconfirmSms", new String[]{"mobileNo", "smsCode", "wxUnionId", "wxOpenId", "nickName", "photoUrl"}, new String[]{mPhone.getText().toString().trim(), mCode.getText().toString().trim(), WXEntryActivity.mUnionid, WXEntryActivity.wxOpenId, PreferenceUtils.getString(getMyContext(), "nickname", ""), PreferenceUtils.getString(getMyContext(), "user_img", "")});
            try {
                Response response = okHttpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    String json_result = response.body().string();
                    MyLog.L("xxx", json_result);
                    mBean = gson.fromJson(json_result, BaseBean.class);
                    if (mBean != null) {
                        if (mBean.getReturn_code().equals("0000")) {
                            // The dialog stays open on success because the login request comes
                            // next. It is queued on the pool from the main thread, so the blocking
                            // call never runs on the UI thread.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ThreadManager.getNormalPool().execute(new sendWXLoginReqTask());
                                }
                            });
                        } else {
                            // On a non-"0000" code the dialog is closed and the server's
                            // return_msg is shown on the main thread.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dissPrDialog();
                                    showToast(mBean.getReturn_msg());
                                }
                            });
                        }
                    } else {
                        // An empty reply: the dialog is closed and the failure shown.
                        dissPrDialog();
                        showToast("请求异常");
                    }
                } else {
                    dissPrDialog();
                    ToggleTokenAndException(response.body().string());
                    showToast("请求异常");
                }
            } catch (IOException e) {
                e.printStackTrace();
                dissPrDialog();
                showToast("请求异常");
            }
        }
    }

    public class sendWXLoginReqTask implements Runnable {

        @Override
        public void run() {
            OkHttpClient okHttpClient = new OkHttpClient();
            // Logs in with type "1", reg_source "微信" and the same union id used for binding, so it
            // must run after the bind succeeds.
            Request request = sendTaskGetRequest("/userInfo/wechatLogin", new String[]{"type", "reg_source", "wxUnionId"}, new String[]{"1", "微信", WXEntryActivity.mUnionid});
            try {
                dissPrDialog();
                Response response = okHttpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    String json_result = response.body().string();
                    Gson gson = new Gson();
                    mwxLoginRespBean = gson.fromJson(json_result, WXLoginResponseBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On "0000", authenticationStatus, isPayPassword, user_id and Level
                            // are read from the nested user and merchant info and saved as strings
                            // before the mall screen opens. This replaces the "-1" Level that the
                            // login screen stored.
                            if (mwxLoginRespBean.return_code.equals("0000")) {
                                PreferenceUtils.putString(getMyContext(), "authenticationStatus", mwxLoginRespBean.getUserInfoForm().getMerchantInfo().getAuthenticationStatus() + "");
                                PreferenceUtils.putString(getMyContext(), "isPayPassword", mwxLoginRespBean.getIsPayPassword() + "");
                                PreferenceUtils.putString(getMyContext(), "user_id", mwxLoginRespBean.getUserInfoForm().getUserInfo().getId() + "");
                                PreferenceUtils.putString(getMyContext(), "Level", mwxLoginRespBean.getUserInfoForm().getUserInfo().getUserType() + "");
                                startActivityWithClassfinish(MallMainActivity.class);
                            } else {
                                showToast(mwxLoginRespBean.return_msg);
                            }
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
