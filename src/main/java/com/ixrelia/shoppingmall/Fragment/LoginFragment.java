/*
 * Login screen: two TextWatchers set HavePhone and HavePassword whenever their field changes, and
 * call showButton so the submit button follows both flags together. The login and forgot-password
 * clicks check the trimmed phone against an 11-digit pattern before handing work to
 * ThreadManager's normal pool. SendLoginRunnableTask runs a blocking OkHttp call off the UI
 * thread. SetLoginData then stores the first Set-Cookie value and several user fields in
 * preferences and opens MallMainActivity. SendForgetSMSRunnableTask follows the same pattern for
 * the SMS code and opens VerificationCodeAcitity with the phone number. Each request path calls
 * dissPrDialog on success, on HTTP failure and on exception.
 */
package com.ixrelia.shoppingmall.Fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrelia.shoppingmall.Activity.VerificationCodeAcitity;
import com.ixrelia.shoppingmall.Bean.LoginBean;
import com.ixrelia.shoppingmall.Bean.SMSBean;
import com.ixrelia.shoppingmall.MallMainActivity;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.MyView;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//登录模块
public class LoginFragment extends BaseFragment {


    private TextView mForgetPassword;
    private RelativeLayout mEye;
    private EditText mPhone;
    private EditText mPassWord;
    private TextView mSubmit;
    /**
     * Set only by the phone TextWatcher; true while the phone field holds at least one character,
     * and combined with HavePassword in showButton.
     */
    private boolean HavePhone;
    private boolean HavePassword;
    private ImageView mPhone_img;
    private ImageView mPassWord_img;
    private RelativeLayout mPhone_Close;
    private RelativeLayout mPassWord_Close;
    private ImageView mEye_img;
    /**
     * Result of the last showButton call; true only when both fields are non-empty.
     */
    private boolean IsSureSubmit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected boolean IsStaut() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        findView();

        addTextChanged();
        
        initData();
        
    }

    private void findView() {
        
        mForgetPassword = Bind(R.id.login_ForgetPassword);
        mEye = Bind(R.id.login_rl_password);
        mPhone = Bind(R.id.login_edittext_phone);
        mPassWord = Bind(R.id.login_edittext_password);
        mSubmit = Bind(R.id.loginfg_submit);
        mPhone_img = Bind(R.id.loginfg_phone_img);
        mPassWord_img = Bind(R.id.loginfg_password_img);
        mPhone_Close = Bind(R.id.login_phone_close);
        mPassWord_Close = Bind(R.id.login_rl_close);
        mEye_img = Bind(R.id.login_imgeye_password);
        
    }

    /**
     * Both watchers react in onTextChanged, so every keystroke and every setText, including the
     * clear buttons' setText(""), updates the clear-icon visibility, the field icon and the button
     * state.
     */
    private void addTextChanged() {
        
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // TextUtils.isEmpty treats null and zero length alike, so input made only of
                // spaces still counts as present here, even though the request trims it.
                if(!TextUtils.isEmpty(s)){
                    mPhone_Close.setVisibility(View.VISIBLE);
                    HavePhone = true;
                    mPhone_img.setImageResource(R.mipmap.enroll_ico2_1);
                }else {
                    mPhone_Close.setVisibility(View.GONE);
                    HavePhone = false;
                    mPhone_img.setImageResource(R.mipmap.enroll_ico2);
                }
                showButton();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        
        mPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!TextUtils.isEmpty(s)){
                    mPassWord_Close.setVisibility(View.VISIBLE);
                    HavePassword = true;
                    mPassWord_img.setImageResource(R.mipmap.enroll_ico4_1);
                }else {
                    mPassWord_Close.setVisibility(View.GONE);
                    HavePassword = false;
                    mPassWord_img.setImageResource(R.mipmap.enroll_ico4);
                }
                showButton();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private boolean mPassWordShown;
    private void initData() {
        
        
        mEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPassWordShown starts false, meaning the password is masked. Each click flips
                // it after the icon and transformation have been swapped.
                if(!mPassWordShown){
                    //显示密码
                    Glide.with(getMyContext()).load(R.mipmap.enroll_ico8_1).into(mEye_img);
                    mPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text after the transformation method
                    // changes.
                    mPassWord.setSelection(mPassWord.getText().toString().length());

                }else{
                    //隐藏密码
                    Glide.with(getMyContext()).load(R.mipmap.enroll_ico8).into(mEye_img);
                    mPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPassWord.setSelection(mPassWord.getText().toString().length());
                }
                mPassWordShown = !mPassWordShown;
            }
        });
        
        mPhone_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing through setText fires the phone watcher, which hides this clear button
                // and sets HavePhone false before showButton runs.
                mPhone.setText("");
            }
        });

        mPassWord_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPassWord.setText("");
            }
        });
        
        
        //忘记密码
        mForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断手机输入时候有误
                if(!mPhone.getText().toString().trim().matches("^1[3-9]\\d{9}$")){
                    showToast("请输入正确手机号码");
                }else{
                    showPrDialog();
                    ThreadManager.getNormalPool().execute(new SendForgetSMSRunnableTask());
                }
            }
        });
        
        //登录事件监听
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断手机输入时候有误
                if(!mPhone.getText().toString().trim().matches("^1[3-9]\\d{9}$")){
                    showToast("手机号码输入有误");
                }else{
                    // The dialog is shown and the login task queued only when
                    // ThreadManager.isLIANGDoubleClick returns false.
                    if(!ThreadManager.isLIANGDoubleClick()){
                        showPrDialog();
                        ThreadManager.getNormalPool().execute(new SendLoginRunnableTask());
                    }
                }
            }
        });
    }


    /**
     * Called from both watchers after their flag is updated, so the button always follows the
     * latest pair; for example, a filled phone with an empty password gives false.
     */
    private void showButton() {
        IsSureSubmit = HavePhone && HavePassword;
        MyView.showButton(IsSureSubmit,mSubmit);
    }

    //登录请求回调

    private LoginBean mLoginBean;
    /**
     * Runs on a pool thread from SendLoginRunnableTask, and execute() blocks until the response
     * arrives. The cookie is read before the status is checked, so it is stored even for a non-2xx
     * response.
     */
    public void SetLoginData(OkHttpClient mOkHttpClient, Request request) throws Exception {
        Response response = mOkHttpClient.newCall(request).execute();
        final List<String> cookies = response.headers().values("Set-Cookie");
        // Only the first Set-Cookie header is kept, cut at its first semicolon. For example,
        // "SESSION=abc; Path=/" is stored as "SESSION=abc".
        if (cookies.size() > 0) {
            String session = cookies.get(0);
            String mStrCookie = session.substring(0, session.indexOf(";"));
            PreferenceUtils.putString(getMyContext(), "cookie", mStrCookie);
        }

        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxxxx" + this.getClass().getName(), json);
            mLoginBean = gson.fromJson(json, LoginBean.class);
            dissPrDialog();
            // Only the body's return code "0000" counts as success; any other code, even on an
            // HTTP 2xx response, goes to LoginFail.
            if (mLoginBean.getReturn_code().equals("0000")) {
                LoginSuccess();
            } else {
                //请求失败
                LoginFail();
            }
        } else {
            dissPrDialog();
            // A non-2xx response passes its raw body to ToggleTokenAndException without parsing a
            // LoginBean.
            ToggleTokenAndException(response.body().string());
        }
    }

    /**
     * Reads the mLoginBean that SetLoginData assigned just before this call, and stores each value
     * as a string by concatenating it with "". It then opens the main activity and finishes the
     * hosting activity.
     */
    public void LoginSuccess() {

        //保存认证状态
        PreferenceUtils.putString(getMyContext(),"authenticationStatus",mLoginBean.getUserInfoForm().getMerchantInfo().getAuthenticationStatus()+"");

        //是否设置过支付密码
        PreferenceUtils.putString(getMyContext(),"isPayPassword",mLoginBean.getIsPayPassword()+"");

        PreferenceUtils.putString(getMyContext(),"user_id",mLoginBean.getUserInfoForm().getUserInfo().getId()+"");

        //保存用户等级
        PreferenceUtils.putString(getMyContext(),"Level",mLoginBean.getUserInfoForm().getUserInfo().getUserType()+"");

        //跳转页面
        startActivityWithClass(MallMainActivity.class);

        getActivity().finish();

    }

    public void LoginFail() {
        // Posted to the UI thread because SetLoginData calls this from the pool thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mLoginBean.getReturn_msg());
            }
        });

    }


    private class SendLoginRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient mOkHttpClient = new OkHttpClient();
            // Phone and password are read from the views when the task runs, and both are trimmed
            // before they are sent to /userInfo/login.
            Request request = sendTaskGetRequest("/userInfo/login",new String[]{"mobileNo","password"},new String[]{mPhone.getText().toString().trim(),mPassWord.getText().toString().trim()});

            try {
                SetLoginData(mOkHttpClient,request);
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions from the network call or from JSON parsing end here; the dialog is
                // dismissed and only a log line is written, with no toast.
                dissPrDialog();
                MyLog.L("xxxxxxxx","请求异常");
            }
        }
    }
    
    //发送忘记密码短信
    
    private SMSBean mSmsBean;
    /**
     * Same flow as SetLoginData without cookie handling: a blocking call, an SMSBean parse, dialog
     * dismissal, then a branch on "0000".
     */
    public void SetForgetSMSData(OkHttpClient mOkHttpClient, Request request) throws Exception {
        Response response = mOkHttpClient.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L(""+ this.getClass().getName(), json);
            mSmsBean = gson.fromJson(json, SMSBean.class);
            dissPrDialog();
            if (mSmsBean.getReturn_code().equals("0000")) {
                ForgetSMSSuccess();
            } else {
                //请求失败
                ForgetSMSFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    public void ForgetSMSSuccess() {
        //跳转页面
        startActivityWithClass(VerificationCodeAcitity.class,new String[]{"phone"},new String[]{mPhone.getText().toString().trim()});
        showToast(mSmsBean.getReturn_msg());
    }

    public void ForgetSMSFail() {
        showToast(mSmsBean.getReturn_msg());
    }
    private class SendForgetSMSRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient mOkHttpClient = new OkHttpClient();
            // Sends the trimmed phone as mobileNo; the click handler has already checked it
            // against the 11-digit pattern.
            Request request = sendTaskGetRequest("/userInfo/sendLoginSms",new String[]{"mobileNo"},new String[]{mPhone.getText().toString().trim()});

            try {
                SetForgetSMSData(mOkHttpClient,request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }
}
