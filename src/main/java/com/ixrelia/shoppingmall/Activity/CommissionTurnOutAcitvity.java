/*
 * Lets the user enter an amount of commission to transfer out and submits it to the server.
 * initData wires three listeners: a clear button, a text watcher that toggles the clear button,
 * the hint text and the submit background and trims input to two decimals, and a submit listener
 * that checks the amount is at least 1 before running SendTransferRunnableTask on a pool
 * thread. The task sends the amount held in the shared Money field and parses the reply into
 * mBean. It then posts to mHandler to dismiss the progress dialog and either open the success
 * screen or show the server message. findView must run before initData because every listener uses
 * the bound views.
 */
package com.ixrelia.shoppingmall.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Bean.BaseBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 佣金转出
 */

public class CommissionTurnOutAcitvity extends BaseActivity {

    /**
     * Money is written by the submit click and read by the background task, so it must be assigned
     * before the task is queued.
     */
    private RelativeLayout Empty_View;private String Money;private EditText mMoney;private EditText mRemarks;
    private TextView Tv_Money;private Button mSubmit_Paymen;
    private RelativeLayout mrl;private BaseBean mBean;
    private LinearLayout mLinLayout;
    /**
     * Created on the main thread when the activity is constructed, so runnables posted from the
     * worker run on the UI thread.
     */
    private Handler mHandler = new Handler();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton("返回","佣金转出",null);
        setSubView(R.layout.activit_commission_turn_out);
        findView();
        initData();
    }

    private void findView() {
        Empty_View = Bind(R.id.turn_out_Empty_View);
        mLinLayout = Bind(R.id.turn_out_mLinearLayout);
        mrl = Bind(R.id.commission_turn_shanchu_rl);
        Tv_Money = Bind(R.id.turn_out_Textview_Money);
        mMoney = Bind(R.id.turn_out_EditText_Money);
        mRemarks = Bind(R.id.turn_out_EditText_Remarks);
        mSubmit_Paymen = Bind(R.id.turn_out_Submit_Payment);
    }

    private Double acBrokerage;
    private void initData() {
        // The stored balance defaults to "0.00" when absent; Double.valueOf parses it on the main
        // thread during setup.
        acBrokerage = Double.valueOf(PreferenceUtils.getString(getMyContext(), "acBrokerage","0.00"));
        // mrl acts as a clear button: emptying the text re-enters onTextChanged, whose empty
        // branch hides mrl again.
        mrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMoney.setText("");
            }
        });
        mMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // An empty field shows the hint text and the inactive button background; any text
                // shows the clear button and the active background.
                if (TextUtils.isEmpty(s)) {
                    mrl.setVisibility(View.INVISIBLE);
                    Tv_Money.setVisibility(View.VISIBLE);
                    mSubmit_Paymen.setBackgroundResource(R.drawable.tv_ee_select_bg);
                }else{
                    mrl.setVisibility(View.VISIBLE);
                    Tv_Money.setVisibility(View.INVISIBLE);
                    mSubmit_Paymen.setBackgroundResource(R.drawable.tv_or_select_bg);
                }
                // More than two digits after the point drops the last character; for "12.345",
                // length 6 minus index 2 gives 4 > 3, so the text becomes "12.34". setText
                // re-enters this watcher, so a pasted "1.2345" is trimmed repeatedly until two
                // decimals remain.
                if (s.toString().contains(".") &&
                        (s.toString().length()-s.toString().indexOf(".")) > 3){
                    String string = s.toString();
                    mMoney.setText(string.substring(0, string.length() - 1));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mSubmit_Paymen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are ignored so one press queues at most one transfer.
                if( !ThreadManager.isFastDoubleClick()){
                    Money =  mMoney.getText().toString().trim();
                    // A lone "." is no amount and would not parse.
                    if(!Money.equals("") && !Money.equals(".")) {
                        // An entry such as ".5" parses to 0.5; the leading "0" is added only to
                        // the string that is sent, not to the parsed value.
                        Double aDouble = Double.valueOf(Money);
                        if (Money.startsWith(".")) {
                            Money = "0"+Money;
                        }
                        if (Money.length() == 0) {
                            showToast("不能为空");
                        }else {
                            // Only amounts of 1 or more are submitted; "0.99" is rejected with a
                            // toast and "1" is accepted.
                            if(aDouble >= 1 ){
                                // The progress dialog opened here is closed by one of the task's
                                // outcome branches.
                                showPrDialog();
                                ThreadManager.getNormalPool().execute(new SendTransferRunnableTask());
                            }else{
                                showToast("请输入大于1的金额`");
                            }
                        }
                    }else {
                        showToast("请输入正确金额");
                    }
                }
            }
        });
    }

    private class SendTransferRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // The request carries a single "amount" parameter built from the current Money string.
            Request request = sendTaskGetRequest("/acAccount/transferBrokerage", new String[]{"amount"}, new String[]{"" + Money});
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String json = response.body().string();
                    MyLog.L("xxxxxxxx",json);
                    mBean = gson.fromJson(json, BaseBean.class);
                    if (mBean != null) {
                        // "0000" is the success code: the dialog closes and
                        // startActivityWithClassfinish opens the success screen; any other code
                        // shows the server's return_msg.
                        if (mBean.getReturn_code().equals("0000")) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dissPrDialog();
                                    startActivityWithClassfinish(CommissionTurnOutOKAcitvity.class);
                                }
                            });
                        } else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dissPrDialog();
                                    showToast(mBean.getReturn_msg());
                                }
                            });
                        }
                    } else {
                        dissPrDialog();
                        showToast("请求异常");
                    }
                } else {
                    // A non-2xx HTTP response only closes the dialog and shows no message.
                    dissPrDialog();
                }
            } catch (Exception e) {
                // Network errors, and replies that are not JSON or carry no return code.
                e.printStackTrace();
                dissPrDialog();
                showToast("请求异常");
            }
        }
    }
}
