/*
 * Logs a user in with a phone number and an SMS code. Two text watchers keep HavePhone and
 * HaveCode in step with the two fields and restyle the submit button through showButton. The code
 * link and the submit button each check the number, show a progress dialog and hand a task to the
 * normal thread pool. Those tasks build requests with sendTaskGetRequest and pass the replies to
 * SetSMSData or SetLoginData, which parse them with gson and branch on the return code "0000". A
 * successful SMS send starts the resend countdown in MyCode, and a successful login saves user
 * fields and the session cookie in preferences before opening MallMainActivity.
 */
package com.ixrelia.shoppingmall.Fragment;

import android.graphics.Color;
import android.os.Bundle;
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
import com.ixrelia.shoppingmall.MallMainActivity;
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

public class PhoneLoginFragment extends BaseFragment {

    private EditText mPhone;
    private EditText mCode;
    private TextView mTvCode;
    private TextView mSubmit;
    private ImageView mPhone_img;
    private ImageView mCode_img;
    /**
     * Set by the phone watcher whenever the phone field is non-empty; together with HaveCode it
     * decides the button state in showButton.
     */
    private boolean HavePhone;
    private boolean HaveCode;
    private RelativeLayout mPhone_Close;
    /**
     * Holds HavePhone && HaveCode as of the last text change in either field.
     */
    private boolean IsSureSubmit;
    /**
     * Seconds left in the resend countdown. MyCode decrements it on the UI thread and puts it back
     * to 60 when it reaches 0, so the next countdown starts from 60 again.
     */
    private int Inverted_Count=60;
    /**
     * Parsed reply of the last SMS request, assigned in SetSMSData before SendSMSSuccess or
     * SendSMSFail reads its message.
     */
    private SMSBean mSmsBean;
    /**
     * Parsed reply of the last login request, read by LoginSuccess and LoginFail after
     * SetLoginData assigns it.
     */
    private LoginBean mLoginBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phonelogin;
    }

    @Override
    protected boolean IsStaut() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The order matters: views must be bound before addTextChanged and initData attach
        // listeners to them.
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
        mPhone_Close = Bind(R.id.phonelogin_phone_close);
    }

    private void addTextChanged() {
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, even spaces, counts as a phone number here; the format is
                // checked only when a button is clicked.
                if (!TextUtils.isEmpty(s)){
                    mPhone_Close.setVisibility(View.VISIBLE);
                    HavePhone=true;
                    mPhone_img.setImageResource(R.mipmap.enroll_ico2_1);
                }else {
                    mPhone_Close.setVisibility(View.GONE);
                    HavePhone=false;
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
                // Only emptiness is tracked for the code; its length and content are sent as
                // typed, after trimming.
                if (!TextUtils.isEmpty(s)){
                    HaveCode=true;
                    mCode_img.setImageResource(R.mipmap.enroll_ico3_1);
                }else {
                    HaveCode=false;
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
                // Setting empty text fires the phone watcher, which hides this clear button,
                // resets HavePhone and greys the submit button again.
                mPhone.setText("");
            }
        });
        //获取验证码
        mTvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request starts only when neither isFastDoubleClick nor, once the number
                // matches, isLIANGDoubleClick reports a repeated click. The dialog shown below is
                // dismissed by SetSMSData or by the task's catch.
                if (!ThreadManager.isFastDoubleClick()){
                    // The pattern allows 11 digits starting 13x to 19x, e.g. "13812345678" or
                    // "19912345678". The same pattern is repeated for submit; change both together.
                    if (!mPhone.getText().toString().trim().matches("^1[3-9]\\d{9}$")) {
                        showToast("手机号码输入有误");
                    }else if(!ThreadManager.isLIANGDoubleClick()){
                        showPrDialog();
                        // The task reads the phone field when it runs, not at click time, and
                        // SetSMSData blocks that pool thread until the reply arrives.
                        ThreadManager.getNormalPool().execute(new SendSMSRunnableTask());
                    }
                }
            }
        });
        //提交
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same click guards and number pattern as the code link. The code field
                // is not checked here, so an empty code is sent as "".
                if (!ThreadManager.isFastDoubleClick()){
                    if (!mPhone.getText().toString().trim().matches("^1[3-9]\\d{9}$")) {
                        showToast("手机号码输入有误");
                    }else if(!ThreadManager.isLIANGDoubleClick()){
                        showPrDialog();
                        ThreadManager.getNormalPool().execute(new SendLoginRunnableTask());
                    }
                }
            }
        });
    }
    //获取验证码
    private void MyCode() {
        //改变颜色
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Turning off clicks stops a second SMS request while the countdown runs; the link
                // is turned back on when the count reaches 0.
                mTvCode.setClickable(false);
                mTvCode.setTextColor(Color.parseColor("#ffffff"));
            }
        });
        // Each successful send creates its own Timer, which is cancelled when the count reaches 0
        // or when the fragment has no activity.
        final Timer timer=new Timer(); //定时器对象
        //定时器任务对象
        TimerTask task=new TimerTask() {
            @Override
            public void run() {
                // The Timer thread cannot touch views. The counter is also changed inside this
                // posted runnable, so all reads and writes of Inverted_Count happen on the UI
                // thread. Once the fragment is replaced or its screen closed, the countdown stops.
                android.app.Activity activity = getActivity();
                if (activity == null) {
                    timer.cancel();
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Inverted_Count--;
                        // Starting from 60, the first tick at delay 0 shows "59s后重新发送". The
                        // sixtieth tick, about a minute later, brings the count to 0 and resets
                        // the link to "重新获取".
                        if (Inverted_Count==0) {
                            mTvCode.setClickable(true);
                            Inverted_Count=60;
                            timer.cancel();
                            mTvCode.setTextColor(Color.parseColor("#ffffff"));
                            mTvCode.setText("重新获取");
                        }else {
                            mTvCode.setText(Inverted_Count+"s后重新发送");
                        }
                    }
                });
            }
        };
        //0:延时时间; 1000毫秒 执行一次;
        timer.schedule(task, 0, 1000);
    }
    //按钮变色
    private void showButton() {
        // True only when both fields hold text; MyView.showButton receives this flag along with
        // the button.
        IsSureSubmit=HavePhone&&HaveCode;
        MyView.showButton(IsSureSubmit,mSubmit);
    }
    /*
    SMS
     */
    private class SendSMSRunnableTask implements Runnable {
        @Override
        public void run() {
            // Each request builds a new OkHttpClient.
            OkHttpClient client = new OkHttpClient();
            String[] key={"mobileNo"};
            // Values pair with key by index, so this sends mobileNo set to the trimmed phone text.
            String[] content={mPhone.getText().toString().trim()};
            Request request = sendTaskGetRequest("/userInfo/sendLoginSms",key,content);
            try {
                SetSMSData(client,request);
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception the dialog is only dismissed, and no message is shown.
                dissPrDialog();
            }
        }
    }
    //获取数据
    public void SetSMSData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L(""+getClass().getName(),json);
            // mSmsBean is replaced on every successful HTTP reply, so the later message reads see
            // the newest reply.
            mSmsBean = gson.fromJson(json,SMSBean.class);
            dissPrDialog();
            // Only return code "0000" counts as sent; any other code shows the server's return_msg
            // through SendSMSFail.
            if (mSmsBean.getReturn_code().equals("0000")){
                SendSMSSuccess();
            }else {
                SendSMSFail();
            }
        }else {
            dissPrDialog();
            // For a non-2xx status the raw body goes to ToggleTokenAndException instead of being
            // parsed.
            ToggleTokenAndException(response.body().string());
        }
    }
    //成功
    public void SendSMSSuccess() {
        // MyCode posts its view changes to the UI thread itself, so calling it from this pool
        // thread works.
        MyCode();
        showToast(mSmsBean.getReturn_msg());
    }
    //失败
    public void SendSMSFail() {
        showToast(mSmsBean.getReturn_msg());
    }
    /*
    Login
     */
    private class SendLoginRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            String[] key={"mobileNo","smsCode"};
            // Pairs by index: mobileNo gets the trimmed phone, smsCode gets the trimmed code.
            String[] content={mPhone.getText().toString().trim(),mCode.getText().toString().trim()};
            Request request = sendTaskGetRequest("/userInfo/smsLogin",key,content);
            try {
                SetLoginData(client,request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
                // Any exception, including a parse or cookie error from SetLoginData, ends up
                // here.
                MyLog.L("xxxxxxxx","请求异常");
            }
        }
    }
    //获取数据
    public void SetLoginData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        //Set-Cookie
        List<String> cookies = response.headers().values("Set-Cookie");
        if( cookies.size() > 0 ) {
            String session = cookies.get(0);
            String mStrCookie = session.substring(0 ,session.indexOf(";"));
            PreferenceUtils.putString(getMyContext(),"cookie",mStrCookie);
        }
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L(""+getClass().getName(),json);
            mLoginBean = gson.fromJson(json,LoginBean.class);
            dissPrDialog();
            // Only "0000" is treated as a successful login; any other code goes to LoginFail.
            if (mLoginBean.getReturn_code().equals("0000")){
                LoginSuccess();
            }else {
                LoginFail();
            }
        }else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }
    //成功
    public void LoginSuccess() {
        showToast(mLoginBean.getReturn_msg());
        // Each value is stored as a string via +"", so numbers and booleans come back as their
        // text form.
        PreferenceUtils.putString(getMyContext(), "authenticationStatus",mLoginBean.getUserInfoForm().getMerchantInfo().getAuthenticationStatus()+"");
        PreferenceUtils.putString(getMyContext(), "isPayPassword",mLoginBean.getIsPayPassword()+"");
        PreferenceUtils.putString(getMyContext(), "user_id",mLoginBean.getUserInfoForm().getUserInfo().getId()+"");
        PreferenceUtils.putString(getMyContext(), "Level",mLoginBean.getUserInfoForm().getUserInfo().getUserType()+"");
        startActivityWithClass(MallMainActivity.class);
        // Finishing the host activity removes the login screen from the back stack once the main
        // screen starts.
        getActivity().finish();
    }
    //失败
    public void LoginFail() {
        // Unlike SendSMSFail, this posts the toast to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mLoginBean.getReturn_msg());
            }
        });
    }
}
