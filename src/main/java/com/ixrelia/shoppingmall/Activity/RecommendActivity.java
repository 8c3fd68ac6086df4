/*
 * Collects a referred customer's name, phone and area, validates them, and submits them to the
 * server on a pooled thread. The click handler trims the inputs and checks name, then address,
 * then phone, toasting the first error it finds. When all pass it disables the button, shows a
 * dialog and runs QueryRunnableTask. QueryData parses a BaseBean: return_code "0000" re-enables
 * the button, toasts the message and closes the screen, while any other code re-enables the button
 * and only toasts. A failed request re-enables it too, with a toast when nothing came back.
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
import com.ixrelia.shoppingmall.Utils.ThreadManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RecommendActivity extends BaseActivity {
    private EditText UserName;
    private String mUserName;
    private EditText UserPhone;
    private String mUserPhone;
    private EditText UserAddress;
    private String mUserAddress;

    private TextView Submit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton("返回", "推广客户", null);
        setSubView(R.layout.activity_recommend);
        UserName = Bind(R.id.recommendusernameet);
        UserPhone = Bind(R.id.recommenduserphoneet);
        UserAddress = Bind(R.id.recommenduseraddresset);
        Submit = Bind(R.id.recommendusernameetsubmit);
        initData();
    }

    private void initData() {
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed values are kept in fields because the worker thread reads them later
                // when it builds the request.
                mUserName = UserName.getText().toString().trim();
                mUserPhone = UserPhone.getText().toString().trim();
                mUserAddress = UserAddress.getText().toString().trim();
                // The literal text "null" is rejected the same way as an empty name.
                if (mUserName == null || mUserName.equals("") || mUserName.equals("null")) {
                    showToast("用户名不能为空");
                } else if (mUserAddress == null || mUserAddress.equals("") || mUserAddress.equals("null")) {
                    showToast("地址不能为空");
                } else if (!mUserPhone.matches("^1[3-9]\\d{9}$")) {
                    showToast("手机号码输入有误");
                } else {
                    showPrDialog();
                    // Disabled so a second tap cannot start another submission while this one is
                    // in flight; the task makes it clickable again once it has ended.
                    Submit.setClickable(false);
                    ThreadManager.getNormalPool().execute(new QueryRunnableTask());
                }

            }
        });
    }

    private class QueryRunnableTask implements Runnable {
        @Override
        public void run() {
            //创建一个Request
            OkHttpClient mOkHttpClient = new OkHttpClient();
            // The parameter names pair by position with the values, so name, phone and area must
            // stay in the same order in both arrays.
            Request request = sendTaskGetRequest("/recommendInfo/recommend",
                    new String[]{"customerName", "customerMobileNo", "plannedArea"},
                    new String[]{mUserName, mUserPhone, mUserAddress});
            try {
                QueryData(mOkHttpClient, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
                showToast("网络连接错误！");
            }
            // Whatever the answer, or none at all, the user can submit again.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Submit.setClickable(true);
                }
            });
        }
    }

    BaseBean mBaseBean;

    /**
     * Blocks on execute(), so it runs on the worker thread. A non-2xx status passes the body to
     * ToggleTokenAndException; a successful status is parsed and branched on its return_code.
     */
    public void QueryData(OkHttpClient mOkHttpClient, Request request) throws Exception {
        Response response = mOkHttpClient.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxx", json);
            mBaseBean = gson.fromJson(json, BaseBean.class);
            dissPrDialog();
            if (mBaseBean.getReturn_code().equals("0000")) {
                QuerySuccess();
            } else {
                QueryFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }


    private void QuerySuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Submit.setClickable(true);
                showToast(mBaseBean.getReturn_msg());
                // After a successful submission the screen closes and the user returns to the
                // previous activity.
                finish();
            }
        });
    }

    private void QueryFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Submit.setClickable(true);
                showToast(mBaseBean.getReturn_msg());
            }
        });
    }


}
