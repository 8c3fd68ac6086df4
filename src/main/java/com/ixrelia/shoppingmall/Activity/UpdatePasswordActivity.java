/*
 * Changes the login password from the old and new values the user enters. Each field swaps its
 * icon between empty and filled states as text changes. The submit button checks that both fields
 * are non-empty, then starts UpdatePasswordRunnableTask on a pool thread. That task builds a
 * request through sendTaskGetRequest with oldPassword and password, and SetUpdatePasswordData
 * executes it, parses a NewPassWordBean and shows the server's return_msg on the UI thread.
 * Non-2xx replies go to ToggleTokenAndException, and thrown exceptions only close the progress
 * dialog.
 */
package com.ixrelia.shoppingmall.Activity;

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

import com.ixrelia.shoppingmall.Bean.NewPassWordBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.ThreadManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 修改登录密码
 */
public class UpdatePasswordActivity extends BaseActivity {

    private ImageView mPassWord_Img;
    private EditText mPassWord;
    private RelativeLayout mEye;
    private ImageView mPassWordol_Img;
    private EditText mPassolWord;
    private RelativeLayout mEyeol;
    private TextView mSubmit;
    /**
     * Written on the worker thread in SetUpdatePasswordData and read later inside the
     * runOnUiThread blocks.
     */
    private NewPassWordBean mNewPassWordBean;
    private String[] Str;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton("返回","修改登录密码",null);
        setSubView(R.layout.activity_updatepassword);
        findView();
        initData();
    }
    private void findView() {
        mPassWord_Img = Bind(R.id.forget_password_img);
        mPassWord = Bind(R.id.forget_password_et);
        mEye = Bind(R.id.forget_password_rl);
        mPassWordol_Img = Bind(R.id.forgetol_password_img);
        mPassolWord = Bind(R.id.forgetol_password_et);
        mEyeol = Bind(R.id.forgetol_password_rl);
        mSubmit = Bind(R.id.forget_submit);
    }

    private void initData() {
        mSubmit.setClickable(false);

        mPassolWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // enroll_ico4 marks an empty field and enroll_ico4_1 a filled one. The
                // new-password watcher below applies the same rule.
                if (TextUtils.isEmpty(s)) {
                    mPassWordol_Img.setImageResource(R.mipmap.enroll_ico4);
                } else {
                    mPassWordol_Img.setImageResource(R.mipmap.enroll_ico4_1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mPassWord_Img.setImageResource(R.mipmap.enroll_ico4);
                } else {
                    mPassWord_Img.setImageResource(R.mipmap.enroll_ico4_1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ThreadManager reports as double clicks are dropped before any check
                // runs.
                if (!ThreadManager.isLIANGDoubleClick()) {
                    // The old password is checked first, so when both fields are empty only the
                    // old-password prompt shows.
                    if (getEditTextString(mPassolWord).equals("")) {
                        showToast("请输入旧密码");
                    } else if (getEditTextString(mPassWord).equals("")) {
                        showToast("请输入新密码");
                    } else {
                        // The dialog is shown before the task starts, and each path in the task
                        // closes it: success, non-2xx reply and exception.
                        showPrDialog();
                        ThreadManager.getNormalPool().execute(new UpdatePasswordRunnableTask());
                    }
                }
            }
        });
    }

    /**
     * Blocks on execute(), so it must run off the main thread, and UpdatePasswordRunnableTask is
     * its caller here. IO and parse errors propagate to that caller.
     */
    public void SetUpdatePasswordData(OkHttpClient client,Request request)throws Exception {
        Response response = client.newCall(request).execute();
        if(response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("" + getClass().getName(), json);
            mNewPassWordBean = gson.fromJson(json, NewPassWordBean.class);
            // The dialog is closed before branching, so each outcome only has to post its toast.
            dissPrDialog();
                // Only return code 0000 counts as success. Both branches show return_msg, so they
                // differ only in which code led there.
                if (mNewPassWordBean.getReturn_code().equals("0000")) {
                    UpdatePasswordSuccess();
                } else {
                    UpdatePasswordFail();
                }

            }else {
                dissPrDialog();
                // The body is read once here and handed to the base class's token and error
                // handling.
                ToggleTokenAndException(response.body().string());
            }

    }

    private void UpdatePasswordSuccess() {
        // Posted to the UI thread because this method is reached from the pool thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mNewPassWordBean.getReturn_msg());
            }
        });
    }

    private void UpdatePasswordFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mNewPassWordBean.getReturn_msg());
            }
        });
    }

    private class UpdatePasswordRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // Both field values are read when the task runs and sent under the names oldPassword
            // and password.
            Request request = sendTaskGetRequest
                    ("/userInfo/updatePasswordByOld", new String[]{"oldPassword", "password"}, new String[]{getEditTextString(mPassolWord), getEditTextString(mPassWord)});
            try {
                SetUpdatePasswordData(client,request);
            } catch (Exception e) {
                e.printStackTrace();
                // Failures close the dialog without showing a toast.
                dissPrDialog();

            }
        }
    }
}
