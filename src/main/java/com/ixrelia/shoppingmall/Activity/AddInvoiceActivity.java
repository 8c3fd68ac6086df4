/*
 * Form for creating or editing an invoice title, either personal or company, that saves it to the
 * server and closes on success. The intent supplies a screen title and an id. An empty id means a
 * new entry and runs AddRunnableTask; a non-empty id runs UpdateRunnableTask, which also sends the
 * id. Both tasks post to the same save endpoint. invoiceType ("1" personal, "2" company) is shared
 * state: the two selector buttons switch it together with the visibility of the company fields,
 * and submit reads it to decide what to send. Requests run on a pool thread, and QueryData hands
 * results back to the UI thread.
 */
package com.ixrelia.shoppingmall.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Bean.BaseBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.Constants;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.ThreadManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AddInvoiceActivity extends BaseActivity {


    private TextView mPersonal;
    private TextView mCompany;
    private TextView invoicecontent;
    private EditText mCompanyName;
    private EditText mCompanyNumberED;
    private RelativeLayout mCompanyNumber;
    private EditText mMoney;
    private TextView mSubmit;
    /**
     * findView sets this to "1", so the form always starts as a personal invoice.
     */
    private String invoiceType = "";
    /**
     * Both the add and update requests always send isDefault as "1".
     */
    String isDefault = "1";
    String invoiceName;
    String identifyNumber;
    String content;
    String InvoiceID = "";
    private BaseBean mBean;
    private String[] extras;
    private View mCompanyNameView;
    private View mCompanyNumberView;
    private TextView mTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values come back in key order, so extras[0] is the title and extras[1] the id.
        extras = getStringWithIntent(new String[]{"title", "id"});
        enableNavButton("返回", extras[0], null);
        if (!extras[1].equals("")) {
            InvoiceID = extras[1];
        }
        setSubView(R.layout.activity_add_invoice);
        findView();
        initListener();
    }

    private void initListener() {
        mPersonal.setOnClickListener(new View.OnClickListener() {
            //个人
            @Override
            public void onClick(View v) {
                // The button only acts when the type is "2", so tapping the already-selected
                // personal option changes nothing.
                if (invoiceType.equals("2")){
                    //转换到个人发票
                    ImplementPersonal();
                }
            }
        });

        mCompany.setOnClickListener(new View.OnClickListener() {
            //单位
            @Override
            public void onClick(View v) {
                if (invoiceType.equals("1")){
                    //转换到单位发票
                    ImplementCompany();
                }
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            //立即提交
            @Override
            public void onClick(View v) {
                // A personal invoice sends the fixed personal name with an empty identifyNumber. A
                // company invoice sends the trimmed text of the two company fields.
                if (invoiceType.equals("1")) {
                    invoiceName = "个人";
                    identifyNumber = "";
                } else {
                    invoiceName = mCompanyName.getText().toString().trim();
                    identifyNumber = mCompanyNumberED.getText().toString().trim();
                }
                content = invoicecontent.getText().toString().trim();
                // An empty id means creating a new entry. Any other value means updating the entry
                // with that id.
                if (extras[1].equals("")) {
                    showPrDialog();
                    ThreadManager.getNormalPool().execute(new AddRunnableTask());
                } else {
                    showPrDialog();
                    ThreadManager.getNormalPool().execute(new UpdateRunnableTask());
                }
            }
        });
    }


    /**
     * Runs on the worker thread and blocks on execute(). A 2xx reply is parsed, and return_code
     * "0000" counts as success. Any other HTTP status passes the raw body to
     * ToggleTokenAndException. Exceptions reach the calling task, which hides the progress dialog.
     */
    public void QueryData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxx", json);
            // mBean is written before the UI runnables are posted, and those runnables read
            // return_msg from it.
            mBean = gson.fromJson(json, BaseBean.class);
            dissPrDialog();
            if (mBean.getReturn_code().equals("0000")) {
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
                // Sets InvoiceListActivity's static flag before finish() returns the user to that
                // list.
                InvoiceListActivity.ACTIVITY_RESUME = 1200;
                showToast(mBean.getReturn_msg());
                finish();
            }
        });
    }

    private void QueryFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mBean.getReturn_msg());
            }
        });
    }


    private void findView() {
        mPersonal = Bind(R.id.tv_select_personal);//个人发票
        invoicecontent = Bind(R.id.invoicecontent);//发票内容
        // The initial type is set here alongside hiding the company divider views, matching the
        // personal state.
        invoiceType = "1";
        mCompany = Bind(R.id.tv_select_company);//单位发票
        mTitle =Bind(R.id.invoice_select_title);//发票名称
        mCompanyName = Bind(R.id.et_select_company_name);//公司名称
        mCompanyNumber = Bind(R.id.rl_select_company_number);//公司单样 隐藏布局
        mCompanyNameView = Bind(R.id.et_select_company_name_view);
        mCompanyNameView.setVisibility(View.GONE);
        mCompanyNumberView = Bind(R.id.et_select_company_number_view);
        mCompanyNumberView.setVisibility(View.GONE);
        mMoney = Bind(R.id.invoice_money);//发票金额
        // The "" + prefix turns Constants.InvoiceList into text for the amount field.
        mMoney.setText("" + Constants.InvoiceList);
        mSubmit = Bind(R.id.addinvoice_submit);//立即提交
        mCompanyNumberED = Bind(R.id.et_select_company_number);
    }

    /**
     * Switches to personal: it swaps the highlight colour and background between the two buttons,
     * relabels the title, and hides all four company views. ImplementCompany is its exact mirror
     * with type "2".
     */
    private void ImplementPersonal() {
        invoiceType = "1";
        mPersonal.setTextColor(Color.parseColor("#ffa000"));
        mPersonal.setBackgroundResource(R.drawable.tv_red_select_type);
        mCompany.setTextColor(Color.parseColor("#979797"));
        mCompany.setBackgroundResource(R.drawable.tv_black_select_type);
        mTitle.setText("个人");
        mCompanyName.setVisibility(View.GONE);
        mCompanyNumber.setVisibility(View.GONE);
        mCompanyNameView.setVisibility(View.GONE);
        mCompanyNumberView.setVisibility(View.GONE);

    }

    private void ImplementCompany() {
        invoiceType = "2";
        mPersonal.setTextColor(Color.parseColor("#979797"));
        mPersonal.setBackgroundResource(R.drawable.tv_black_select_type);
        mCompany.setTextColor(Color.parseColor("#ffa000"));
        mCompany.setBackgroundResource(R.drawable.tv_red_select_type);
        mTitle.setText("单位");
        mCompanyName.setVisibility(View.VISIBLE);
        mCompanyNumber.setVisibility(View.VISIBLE);
        mCompanyNameView.setVisibility(View.VISIBLE);
        mCompanyNumberView.setVisibility(View.VISIBLE);
    }

    /**
     * Keys and values are paired by index. This variant leads with "id", so the server receives
     * the existing entry's id.
     */
    private class UpdateRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/userInvoice/saveInvoiceInfo", new String[]{"id", "invoiceName", "invoiceType", "identifyNumber", "isDefault", "content"}, new String[]{InvoiceID, invoiceName, invoiceType, identifyNumber, isDefault, content});
            try {
                QueryData(client, request);
            } catch (Exception e) {
                // Hiding the dialog here keeps the progress indicator from staying up after a
                // network or parse failure.
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    /**
     * Same request as the update task but without an "id" pair, which is the only thing
     * distinguishing a new entry.
     */
    private class AddRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/userInvoice/saveInvoiceInfo", new String[]{"invoiceName", "invoiceType", "identifyNumber", "isDefault", "content"}, new String[]{invoiceName, invoiceType, identifyNumber, isDefault, content});
            try {
                QueryData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }
}
