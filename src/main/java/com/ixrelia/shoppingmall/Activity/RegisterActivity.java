/*
 * Drives a phone-number registration screen. Five input fields each set a flag and an icon through
 * a text watcher, and showButton makes submit clickable only when all five are non-empty. Tapping
 * the get-code text sends an SMS request on a pool thread; a reply with code "0000" starts a
 * countdown that blocks resending until it ends. Submitting, if the agreement toggle is on, posts
 * the form fields on another pool thread, and success stores the returned user id and level in
 * preferences before moving to MallMainActivity. Network replies arrive off the UI thread, so
 * every view change after them goes through runOnUiThread.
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

import com.ixrelia.shoppingmall.Bean.RegisterBean;
import com.ixrelia.shoppingmall.Bean.SMSBean;
import com.ixrelia.shoppingmall.MallMainActivity;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Parsed reply of the last register request, written on a worker thread in SetRegisterData and
     * read later inside the UI-thread runnables that method queues.
     */
    private RegisterBean mRegisterBean;
    private RelativeLayout mSelectorRadio;
    private ImageView mSelectorRadioImg;
    /**
     * Starts true, so the agreement counts as accepted until the user taps the toggle once.
     */
    private boolean IsSelectorRadio = true;
    /**
     * Only written by showButton; the submit click checks IsSelectorRadio instead of this flag.
     */
    private boolean IsSureSubmit;
    private TextView mSubmit;
    private EditText mPhone_Et;
    private EditText mUserName_Et;
    private EditText mPassword_Et;
    private EditText mCode_Et;
    private RelativeLayout mPhone_Rl;
    private EditText mInvitation;
    /**
     * The five Have* flags record whether each field is non-empty; only the text watchers set
     * them, and showButton combines them.
     */
    private boolean HaveInvitation;
    private boolean HavePhone;
    private boolean HaveCode;
    private boolean HaveUserName;
    private boolean HavePassword;
    /**
     * Written on a worker thread and read by the toast runnables queued right after, so each toast
     * shows the reply that queued it unless a later reply overwrites it first.
     */
    private SMSBean mSmsBean;
    private ImageView mPhone_Img;
    private ImageView mPassword_Img;
    private ImageView mCode_Img;
    private ImageView mUserName_Img;
    private ImageView mInvitation_img;
    private TextView mGetcode_Tv;
    /**
     * Seconds left before a new code can be requested; MyCode lowers it once per tick and puts it
     * back to 60 when it reaches 0.
     */
    private int Inverted_Count = 60;
    /**
     * Holds the value passed under the key "Activity"; onClick reads index 0 to choose the SMS
     * sendType.
     */
    String[] stringWithIntent;//获取Intent传递过来的值
    private RelativeLayout mPassword_Rl;
    /**
     * Set on the UI thread in onClick just before the SMS task is queued, and read by that task
     * when it builds its request.
     */
    private String sendType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton("返回", "手机快速注册", null);
        setSubView(R.layout.activity_register);
        stringWithIntent = getStringWithIntent(new String[]{"Activity"});
        findView();
        // Runs after findView, because the watchers and the icons they change must already be
        // bound.
        addTextChanged();
        initData();
    }


    private void findView() {
        mInvitation = Bind(R.id.register_share_et);//邀请码
        mSubmit = Bind(R.id.register_submit);//注册按钮
        mPhone_Img = Bind(R.id.register_phone_img);//手机号码
        mPhone_Rl = Bind(R.id.register_phone_rl);//清除手机号码
        mCode_Img = Bind(R.id.register_code_img);//验证码
        mGetcode_Tv = Bind(R.id.register_getcode_tv);//获取验证码
        mUserName_Img = Bind(R.id.register_username_img);//昵称
        mPassword_Img = Bind(R.id.register_password_img);//密码
        mPassword_Rl = Bind(R.id.register_password_rl);//密码
        mInvitation_img = Bind(R.id.register_share_img);//邀请码图标
        mSelectorRadioImg = Bind(R.id.selector_radio_img);//是否点击同意服务协议
        mSelectorRadio = Bind(R.id.selector_radio);//服务协议
        mPhone_Et = Bind(R.id.register_phone_et);//手机号码
        mUserName_Et = Bind(R.id.register_username_et);//昵称
        mPassword_Et = Bind(R.id.register_password_et);//密码
        mCode_Et = Bind(R.id.register_code_et);//验证码

    }

    private void addTextChanged() {
        // Each watcher below follows one pattern: non-empty text sets its flag and the "_1" icon,
        // empty text clears both, and showButton then recomputes the submit state.
        mInvitation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    HaveInvitation = true;
                    // Uses the same enroll_ico3 pair as the code field.
                    mInvitation_img.setImageResource(R.mipmap.enroll_ico3_1);
                } else {
                    HaveInvitation = false;
                    mInvitation_img.setImageResource(R.mipmap.enroll_ico3);
                }
                showButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPhone_Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // The clear area is shown only while there is text; tapping it empties the
                    // field, which fires this watcher again with empty text and hides it.
                    mPhone_Rl.setVisibility(View.VISIBLE);
                    HavePhone = true;
                    mPhone_Img.setImageResource(R.mipmap.enroll_ico2_1);
                } else {
                    mPhone_Rl.setVisibility(View.GONE);
                    HavePhone = false;
                    mPhone_Img.setImageResource(R.mipmap.enroll_ico2);
                }
                showButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mCode_Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    HaveCode = true;
                    mCode_Img.setImageResource(R.mipmap.enroll_ico3_1);
                } else {
                    HaveCode = false;
                    mCode_Img.setImageResource(R.mipmap.enroll_ico3);
                }
                showButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPassword_Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    HavePassword = true;
                    mPassword_Img.setImageResource(R.mipmap.enroll_ico4_1);
                } else {
                    HavePassword = false;
                    mPassword_Img.setImageResource(R.mipmap.enroll_ico4);
                }
                showButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mUserName_Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    HaveUserName = true;
                    mUserName_Img.setImageResource(R.mipmap.enroll_ico5_1);
                } else {
                    HaveUserName = false;
                    mUserName_Img.setImageResource(R.mipmap.enroll_ico5);
                }
                showButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void showButton() {
        // All five fields must be non-empty, the invitation included; for example, filling phone,
        // code, name and password but leaving the invitation blank keeps submit unclickable. The
        // agreement toggle is not part of this check.
        IsSureSubmit = HaveCode && HaveUserName && HavePhone && HavePassword && HaveInvitation;
        if (IsSureSubmit) {
            mSubmit.setClickable(true);
            mSubmit.setBackgroundColor(Color.parseColor("#F6AB00"));
        } else {
            mSubmit.setClickable(false);
            mSubmit.setBackgroundColor(Color.parseColor("#D8D8D8"));
        }
    }

    private void initData() {
        mSelectorRadio.setOnClickListener(this);
        // Submit starts disabled because no watcher has fired yet and all Have* flags are still
        // false.
        mSubmit.setClickable(false);
        mSubmit.setBackgroundColor(Color.parseColor("#D8D8D8"));
        mSubmit.setOnClickListener(this);
        mGetcode_Tv.setOnClickListener(this);
        mPhone_Rl.setOnClickListener(this);

    }

    /**
     * 计算验证码时间
     */
    private void MyCode() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Makes the get-code text unclickable so no second request can start during the
                // countdown.
                mGetcode_Tv.setClickable(false);
                mGetcode_Tv.setTextColor(Color.parseColor("#ffffff"));
            }
        });
        // The Timer runs its task on its own thread, but each tick only posts work to the UI
        // thread, so Inverted_Count is read and changed on one thread only.
        final Timer timer = new Timer();
        // With delay 0 and period 1000 the first tick runs at once, taking the count from 60 to 59
        // and showing "59s后重新发送". On the sixtieth tick, about 59 seconds later, the count reaches
        // 0: the text becomes clickable again, the count returns to 60 and the timer is cancelled.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Inverted_Count--;
                        if (Inverted_Count == 0) {
                            mGetcode_Tv.setClickable(true);
                            Inverted_Count = 60;
                            timer.cancel();
                            mGetcode_Tv.setTextColor(Color.parseColor("#ffffff"));
                            mGetcode_Tv.setText("重新获取");
                        } else {
                            mGetcode_Tv.setText(Inverted_Count + "s后重新发送");
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //清除输入框
            case R.id.register_phone_rl:
                mPhone_Et.setText("");
                break;
            case R.id.register_getcode_tv:
                // "LoginBindingActivity" selects sendType "wxBindSend"; any other value selects
                // "regSend".
                if(stringWithIntent[0].equals("LoginBindingActivity")){
                    sendType = "wxBindSend";
                }else{
                    sendType = "regSend";
                }
                // The task reads the phone field on the pool thread when it runs, not at the
                // moment of the tap.
                ThreadManager.getNormalPool().execute(new SendSMSRunnableTask());
                break;
            case R.id.selector_radio:
                // Flips the agreement flag; radio_2 shows the accepted state and radio the
                // declined one.
                IsSelectorRadio = !IsSelectorRadio;
                if (IsSelectorRadio) {
                    mSelectorRadioImg.setImageResource(R.mipmap.radio_2);
                } else {
                    mSelectorRadioImg.setImageResource(R.mipmap.radio);
                }
                break;
            case R.id.register_submit:
                // The agreement is enforced here rather than in showButton; when it is off, only a
                // toast appears and submit stays clickable.
                if (IsSelectorRadio) {
                    showPrDialog();
                    // Disabled before the task is queued, so a second tap cannot queue a second
                    // registration; RegisterFail and OkClickable make it clickable again.
                    mSubmit.setClickable(false);
                    ThreadManager.getNormalPool().execute(new SendRegisterRunnableTask());
                } else {
                    showToast("请阅读并同意");
                }
                break;
        }
    }

    private class SendRegisterRunnableTask implements Runnable {

        @Override
        public void run() {
            OkHttpClient okHttpClient = new OkHttpClient();
            // Values are trimmed and sent in the same order as their keys, so the two arrays must
            // stay aligned.
            Request request = sendTaskGetRequest("/userInfo/userRegister", new String[]{"mobileNo", "smsCode", "password", "nickName", "invitationId"}
                    , new String[]{mPhone_Et.getText().toString().trim(), mCode_Et.getText().toString().trim(), mPassword_Et.getText().toString().trim(), mUserName_Et.getText().toString().trim(), mInvitation.getText().toString().trim()});
            try {
                // Submit becomes clickable again only once the blocking request in SetRegisterData
                // has been answered, so no second registration is queued meanwhile.
                SetRegisterData(okHttpClient, request);
                OkClickable();
            } catch (Exception e) {
                e.printStackTrace();
                OkClickable();
                dissPrDialog();
            }
        }
    }

    private class SendSMSRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = sendTaskGetRequest("/userInfo/sendRegisterSms", new String[]{"mobileNo","sendType"}
                    , new String[]{mPhone_Et.getText().toString().trim(),sendType});
            try {
                SetSMSData(okHttpClient, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    /**
     * 发送验证码
     */

    public void SetSMSData(OkHttpClient okHttpClient, Request request) throws Exception {
        // execute() blocks until the reply arrives, which is why this method is only called from a
        // pool thread.
        Response response = okHttpClient.newCall(request).execute();
        MyLog.L("info_headers", "response.isSuccessful() " + response.isSuccessful());
        if (response.isSuccessful()) {
            String body = response.body().string();
            List<String> cookies = response.headers().values("Set-Cookie");
            // Only the first Set-Cookie header is kept, cut at its first semicolon so that only
            // the name=value pair is stored; for example, "a=b; Path=/" is saved as "a=b".
            if (cookies.size() > 0) {

                String session = cookies.get(0);
                int end = session.indexOf(";");
                String mStrCookie = end >= 0 ? session.substring(0, end) : session;
                PreferenceUtils.putString(getMyContext(), "cookie", mStrCookie);
            }
            MyLog.L("" + this.getClass().getName(), body);
            mSmsBean = gson.fromJson(body, SMSBean.class);
            dissPrDialog();
            // Only the return code "0000" counts as success; any other code shows the server's
            // message through SendSMSFail.
            if (mSmsBean.getReturn_code().equals("0000")) {
                SendSMSSuccess();
            } else {
                SendSMSFail();
            }
        } else {
            // For a non-2xx status the body is not parsed into SMSBean; the raw text goes to
            // ToggleTokenAndException.
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    private void SendSMSSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The countdown starts only here, after a successful send, so the user can retry
                // at once after a failed one.
                MyCode();
                // Shows the server's message even on success.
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

    /**
     * 注册
     */

    public void SetRegisterData(OkHttpClient okHttpClient, Request request) throws Exception {
        Response response = okHttpClient.newCall(request).execute();
        // Uses the same blocking call and the same status split as SetSMSData, but reads no
        // cookies.
        if (response.isSuccessful()) {
            String body = response.body().string();
            MyLog.L("" + this.getClass().getName(), body);
            mRegisterBean = gson.fromJson(body, RegisterBean.class);
            dissPrDialog();
            // As with SMS, only "0000" counts as success; every other code goes to RegisterFail.
            if (mRegisterBean.getReturn_code().equals("0000"))
                RegisterSuccess();
            else
                RegisterFail();
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    private void RegisterSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyLog.L("注册成功后的值:", "mRegisterBean.getUserInfoForm().getUserInfo().id=" + mRegisterBean.getUserInfoForm().getUserInfo().id);
                MyLog.L("注册成功后的值:", "mRegisterBean.getUserInfoForm().getLevelName()=" + mRegisterBean.getUserInfoForm().getLevelName());
                // Both values are stored as strings; appending "" turns a null level into the text
                // "null" rather than skipping the write.
                PreferenceUtils.putString(getMyContext(), "user_id", mRegisterBean.getUserInfoForm().getUserInfo().id + "");
                PreferenceUtils.putString(getMyContext(), "Level", mRegisterBean.getUserInfoForm().getLevelName() + "");
                // Preferences are written before navigating, so the next screen can already read
                // user_id and Level.
                startActivityWithClassfinish(MallMainActivity.class);
                showToast(mRegisterBean.getReturn_msg());
            }
        });
    }

    private void RegisterFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Makes submit clickable again so the user can correct the form and resubmit; the
                // success path closes the screen.
                mSubmit.setClickable(true);
                showToast(mRegisterBean.getReturn_msg());
            }
        });
    }

    /**
     * 开启按钮
     */
    private void OkClickable() {
        // Posted to the UI thread because both callers run on a pool thread; it dismisses the
        // dialog and makes submit clickable again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dissPrDialog();
                mSubmit.setClickable(true);
            }
        });
    }
}
