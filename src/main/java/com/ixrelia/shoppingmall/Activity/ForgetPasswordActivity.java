/*
 * Lets the user set a new password for the mobile number passed in the intent under "mobile_no".
 * An eye button switches the field between masked and plain text. A text watcher keeps the submit
 * button clickable only while the field is non-empty. Submitting shows a progress dialog and sends
 * a resetPassword request on a ThreadManager pool thread. SetForgetData parses the reply into
 * mNewPassWordBean, and either outcome toasts the server's return_msg while the screen stays open.
 */
package com.ixrelia.shoppingmall.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.ixrelia.shoppingmall.Bean.NewPassWordBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.ThreadManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ForgetPasswordActivity extends BaseActivity {
    /**
     * mPassWord_Img is the field's icon, which switches between two images for empty and filled
     * input; mEye_img shows whether the password is visible.
     */
    private ImageView mPassWord_Img,mEye_img;
    private EditText mPassWord;
    private RelativeLayout mEye;
    private TextView mSubmit;
    /**
     * False while the password is masked, which is the starting state; each eye tap flips it after
     * switching the display.
     */
    private boolean mPassWordBoolean;
    /**
     * Only the first element is used, as the mobileNo request parameter.
     */
    private String[] mobileNos;
    private NewPassWordBean mNewPassWordBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton(null, "重置密码", null);
        mobileNos = getStringWithIntent(new String[]{"mobile_no"});
        setSubView(R.layout.activity_forgetpassword);
        findView();
        initData();
    }

    private void findView() {
        mPassWord_Img = Bind(R.id.forget_password_img);
        mPassWord = Bind(R.id.forget_password_et);
        mEye = Bind(R.id.forget_password_rl);
        mSubmit = Bind(R.id.forget_submit);
        mEye_img = Bind(R.id.meye_img);
    }

    private void initData() {

        //设置密码可见事件
        mEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When masked, the field switches to plain text with the open-eye icon; otherwise
                // it masks again. Changing the transformation method moves the cursor, so
                // setSelection puts it back at the end, for example position 6 for a six-character
                // password.
                if (!mPassWordBoolean){
                    Glide.with(getMyContext()).load(R.mipmap.enroll_ico8_1).into(mEye_img);
                    mPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mPassWord.setSelection(mPassWord.getText().toString().length());
                }else{
                    Glide.with(getMyContext()).load(R.mipmap.enroll_ico8).into(mEye_img);
                    mPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPassWord.setSelection(mPassWord.getText().toString().length());
                }
                mPassWordBoolean = !mPassWordBoolean;
            }
        });
        //判断登录输入框内容是否为空来决定提交按钮的可状态
        mPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty input makes submit unclickable and shows the empty-state icon; any
                // character restores both.
                if (TextUtils.isEmpty(s)){
                    mSubmit.setClickable(false);
                    mPassWord_Img.setImageResource(R.mipmap.enroll_ico4_1);
                }else{
                    mSubmit.setClickable(true);
                    mPassWord_Img.setImageResource(R.mipmap.enroll_ico4);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //提交按钮点击事件
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ThreadManager.isFastDoubleClick reports as too quick are ignored, so
                // quick repeated taps do not start several reset requests.
                if (!ThreadManager.isFastDoubleClick()){
                    showPrDialog();
                    ThreadManager.getNormalPool().execute(new SendForgetRunnableTask());
                }
            }
        });
        //初始设置登录提交按钮为不可点击状态（设置点击事件会使其可点击，故放在其后）
        mSubmit.setClickable(false);

    }
    /**
     * Sends the intent's mobile number with the field's current text, read when the task runs.
     */
    private class SendForgetRunnableTask implements Runnable{
        @Override
        public void run() {
            OkHttpClient mOkHttpClient = new OkHttpClient();
            Request mRequest = sendTaskGetRequest("/userInfo/resetPassword"
                    ,new String[]{"mobileNo","newPassword"}
                    ,new String[]{mobileNos[0],getEditTextString(mPassWord)});
            try {
                SetForgetData(mOkHttpClient, mRequest);
            } catch (Exception e) {
                // A network or parsing failure only dismisses the dialog, and the user gets no
                // message.
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }
    /**
     * Blocking call, so it must run on the worker thread; the dialog is dismissed before the
     * return code is checked.
     */
    public void SetForgetData(OkHttpClient mOkHttpClient, Request mRequest) throws Exception {
        Response response = mOkHttpClient.newCall(mRequest).execute();
        if (response.isSuccessful()) {
            String str = response.body().string();
            MyLog.L(getClass().getName() + "", str);
            mNewPassWordBean = gson.fromJson(str, NewPassWordBean.class);
            dissPrDialog();
            // "0000" is treated as success, but both branches toast the same return_msg, and
            // neither one closes the activity.
            if (mNewPassWordBean.getReturn_code().equals("0000")){
                ForgetSuccess();
            }else{
                ForgetFail();
            }
        }else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }
    /**
     * Runs the toast on the UI thread because this is called from the pool thread.
     */
    private void ForgetSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mNewPassWordBean.getReturn_msg());
            }
        });
    }

    private void ForgetFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mNewPassWordBean.getReturn_msg());
            }
        });
    }
}
