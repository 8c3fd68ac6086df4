/*
 * Drives a balance top-up screen: the user types an amount, picks one of three payment types and
 * submits, and the screen creates a recharge order on the server and then hands off to the
 * matching payment step. At start two background requests run side by side: one loads the
 * collection bank accounts and the other loads the enabled payment channels, which decide which
 * online rows are shown. Each request runs on a pool thread, parses the JSON into a bean field and
 * then posts UI work through runOnUiThread. Submitting follows the chain QueryRunnableTask,
 * QueryData, QuerySuccess, and then either a further pay request or a jump to another screen. The
 * type field, chosen by the row listeners, steers every later branch.
 */
package com.ixrelia.shoppingmall.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrelia.shoppingmall.Bean.BankBean;
import com.ixrelia.shoppingmall.Bean.PayMendBean;
import com.ixrelia.shoppingmall.Bean.RechargeBean;
import com.ixrelia.shoppingmall.Bean.WxPayBean;
import com.ixrelia.shoppingmall.Bean.ZFBBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.IPUtils;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Utils.ToastUtils;
import com.ixrelia.shoppingmall.wxapi.WXPayEntryActivity;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the server results as bean fields, because each one is written on a worker thread and read
 * later inside the runOnUiThread callbacks.
 */
public class RechargeActiviy extends BaseActivity {

    BankBean mBankBean;
    private RelativeLayout  combinedshape;
    private Dialog dialogs;
    private Display display;
    RelativeLayout  xuanzhesicaichuxian;
    ImageView imgrodioxuanzhong;
    TextView namexuanzhong;
    TextView numberxuanzhong;
    View zhifubao_view;
    View weixin_view;
    private LinearLayout zhifubaoll;
    private LinearLayout weixinll;
    private LinearLayout xianxiall;
    private ImageView zhifubaoimg;
    private ImageView weixinimg;
    private ImageView xianxia_radio;
    private EditText mET;
    private TextView recharge_submit;
    /**
     * Set only by QueryPayMendSuccess when a wxpay_public channel's acqName is not
     * official_wxPublicPay; once true it stays true, and QuerySuccess then starts no WeChat pay
     * request for type "1".
     */
    private boolean IsMyPay;
    /**
     * Bank accounts from the collect-account query; shared by the header row, the picker dialog's
     * submit loop and MyOrderBottomAdapter.
     */
    private List<BankBean.InfoListBean> infoList;
    WxPayBean mWxPayBean;
    ZFBBean mzfbPayOrderBean;
    RechargeBean mRechargeBean;
    /**
     * Payment type sent as paymentWay: "1" from the WeChat row, "2" from the row tied to the
     * alipay channel, "4" from the bank-transfer row; "-1" means nothing is picked yet and blocks
     * submit.
     */
    private String type = "-1";
    private String mOrderId;
    PayMendBean mPayMendBean;
    ImageView imgxuanzhong;
    /**
     * Id of the chosen collection account, sent only when type is "4"; it stays empty until the
     * account query returns at least one entry.
     */
    String mCollectId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton("返回", "充值页面", "充值记录");
        setSubView(R.layout.activity_recharge);
        findView();
        initData();
        // A single progress dialog covers both start-up requests; each of their success, failure
        // and exception paths calls dissPrDialog, whichever finishes first.
        showPrDialog();
        // Both tasks run at the same time on the shared pool, so the bank header and the channel
        // rows can fill in either order.
        ThreadManager.getNormalPool().execute(new QueryCollectAccountInfoRunnableTask());
        ThreadManager.getNormalPool().execute(new QueryPayMendRunnableTask());
    }

    @Override
    public void onRightButtonClick() {
        super.onRightButtonClick();
        startActivityWithClass(RechargeRecordActivity.class);
    }


    /**
     * Pool task that loads the collection bank accounts; any exception, such as a network error,
     * is printed and only closes the progress dialog, so the user sees no message.
     */
    private class QueryCollectAccountInfoRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/sysCollectAccountInfo/queryCollectAccountInfo");
            try {
                QueryCollectAccountInfoData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    /**
     * Blocking call made off the UI thread; a 2xx reply is parsed into mBankBean and routed by
     * return_code, while any other status has its body passed to ToggleTokenAndException.
     */
    public void QueryCollectAccountInfoData(OkHttpClient mOkHttpClient, Request request) throws Exception {
        Response response = mOkHttpClient.newCall(request).execute();


        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxx", json);
            mBankBean = gson.fromJson(json, BankBean.class);
            dissPrDialog();

            // Only return_code "0000" counts as success; any other code shows the server's
            // return_msg as a toast.
            if (mBankBean.getReturn_code().equals("0000")) {
                QueryCollectAccountInfoSuccess();
            } else {
                QueryCollectAccountInfoFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }


    }

    /**
     * Fills the selected-account header with the first account, so bank transfer has a default
     * before the user opens the picker.
     */
    private void QueryCollectAccountInfoSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                infoList = mBankBean.getInfoList();

                // On a null or empty list the header keeps its layout defaults and mCollectId
                // stays empty.
                if (infoList != null && !infoList.isEmpty()) {

                    // Concatenating with "" turns the id into a String whatever its declared type,
                    // because the request API takes String arrays.
                    mCollectId = infoList.get(0).getId()+"";
                    imgrodioxuanzhong.setVisibility(View.GONE);
                    Glide.with(getMyContext()).load(ToastUtils.getBankID(infoList.get(0).getCollectBankName())).into(imgxuanzhong);
                    namexuanzhong.setText(infoList.get(0).getCollectBankBranchName()+"");
                    numberxuanzhong.setText(infoList.get(0).getCollectName() + "  " + infoList.get(0).getCollectBankNo());

                }

            }
        });
    }

    private void QueryCollectAccountInfoFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                showToast(mBankBean.getReturn_msg());
            }
        });
    }


    /**
     * Wires the three payment rows, the amount box, its clear button and the submit button; every
     * row listener resets the other two radio images, so only one looks selected.
     */
    private void initData() {

        // Choosing this row hides the bank-account header, which only the type "4" row shows.
        zhifubaoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                weixinimg.setImageResource(R.mipmap.radio);
                xianxia_radio.setImageResource(R.mipmap.radio);
                zhifubaoimg.setImageResource(R.mipmap.radio_2);
                xuanzhesicaichuxian.setVisibility(View.GONE);

                type = "2";
            }
        });
        weixinll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xianxia_radio.setImageResource(R.mipmap.radio);

                weixinimg.setImageResource(R.mipmap.radio_2);
                zhifubaoimg.setImageResource(R.mipmap.radio);

                type = "1";
                xuanzhesicaichuxian.setVisibility(View.GONE);


            }
        });
        // Bank transfer shows the account header and opens the account picker at once (once the
        // accounts have come), so the user can confirm or change the default account.
        xianxiall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xuanzhesicaichuxian.setVisibility(View.VISIBLE);
                xianxia_radio.setImageResource(R.mipmap.radio_2);
                weixinimg.setImageResource(R.mipmap.radio);
                zhifubaoimg.setImageResource(R.mipmap.radio);

                type = "4";
                showMyPOPDialowS();


            }
        });

        // Only onTextChanged does work: it toggles the clear button according to whether the box
        // holds any text.
        mET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 判断edittext是否为空，不为空则让叉叉显示，为空则让叉叉隐藏
                if (TextUtils.isEmpty(s)) {
                    // INVISIBLE rather than GONE keeps the button's space, so the input field does
                    // not shift as text is typed or cleared.
                    combinedshape.setVisibility(View.INVISIBLE);
                } else {
                    combinedshape.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clearing the text fires the watcher above, which then hides this button again.
        combinedshape.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mET.setText("");
            }
        });

        // The amount is only checked for being non-blank after trimming; format and range are left
        // to the server, and an amount such as " 50 " is sent as "50".
        recharge_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = mET.getText().toString().trim();
                if (!TextUtils.isEmpty(amount)) {
                    // The type check comes after the amount check, so an empty amount gets the
                    // amount toast even when no payment type is chosen.
                    if (type.equals("-1")) {
                        showToast("请选择支付方式");
                    } else {

                        // This progress dialog is closed by dissPrDialog in QueryData, or in the
                        // task's exception handler.
                        showPrDialog();
                        ThreadManager.getNormalPool().execute(new QueryRunnableTask());
                    }


                } else {
                    showToast("请输入充值金额");
                }

            }
        });
    }

    /**
     * Builds the account-picker bottom sheet once and reuses it afterwards; its adapter reads
     * infoList, so nothing opens until the account query has returned a list.
     */
    private void showMyPOPDialowS() {
        if (infoList == null) {
            return;
        }
        if (dialogs == null) {
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
            View mview = LayoutInflater.from(getMyContext()).inflate(R.layout.orderbottom_id, null);
            final MyOrderBottomAdapter mAdapter = new MyOrderBottomAdapter();
            ListView myListView = mview.findViewById(R.id.orderbotton_listview);
            myListView.setAdapter(mAdapter);
            TextView submit = mview.findViewById(R.id.orderbotton_submit);
            TextView cencel = mview.findViewById(R.id.orderbotton_cencel);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At most one entry carries Seclet after a tap in the adapter; if the user
                    // never tapped a row, nothing matches and the header keeps the account it
                    // already shows.
                    for (int i = 0; i < infoList.size(); i++) {
                        if (infoList.get(i).Seclet) {

                            mCollectId = infoList.get(i).getId()+"";
                            imgrodioxuanzhong.setVisibility(View.GONE);
                            Glide.with(getMyContext()).load(ToastUtils.getBankID(infoList.get(i).getCollectBankName())).into(imgxuanzhong);
                            namexuanzhong.setText(infoList.get(i).getCollectBankBranchName() + "");
                            numberxuanzhong.setText(infoList.get(i).getCollectName() + "  " + infoList.get(i).getCollectBankNo());

                        }
                    }
                    dialogs.dismiss();

                }
            });
            cencel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialogs.dismiss();
                }
            });

            // The sheet is pinned to the bottom and spans the full screen width, with its height
            // fixed at 40 percent of the screen; on a 1080x1920 display that is 1920 * 0.4 = 768
            // pixels.
            mview.setMinimumWidth(display.getWidth());
            dialogs = new Dialog(getMyContext(), R.style.ActionSheetDialogStyle);
            dialogs.setContentView(mview);
            // Back and outside taps are both disabled, so the dialog closes only through the
            // submit or cancel buttons, which call dismiss.
            dialogs.setCancelable(false);
            dialogs.setCanceledOnTouchOutside(false);

            Window dialogWindow = dialogs.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            lp.x = 0;
            lp.y = 0;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            lp.width = metrics.widthPixels;
            lp.height = (int) (metrics.heightPixels * 0.4);
            dialogWindow.setAttributes(lp);
        }
        dialogs.show();
    }

    /**
     * Binds the views from activity_recharge; it must run before initData, which sets listeners on
     * these fields.
     */
    private void findView() {
        // Tapping the account header reopens the picker so the account can be changed after the
        // first choice.
        xuanzhesicaichuxian = Bind(R.id.xuanzhesicaichuxian);
        xuanzhesicaichuxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMyPOPDialowS();
            }
        });
        imgxuanzhong = Bind(R.id.bankimg);
        imgrodioxuanzhong = Bind(R.id.bankrodio);
        namexuanzhong = Bind(R.id.bankrodio_name);
        numberxuanzhong = Bind(R.id.bankrodio_number);
        zhifubao_view = Bind(R.id.zhifubao_view);
        weixin_view = Bind(R.id.weixin_view);
        zhifubaoll = Bind(R.id.zhifubao_ll);
        weixinll = Bind(R.id.weixin_ll);
        xianxiall = Bind(R.id.xianxia_ll);
        weixinimg = Bind(R.id.weixin_radio);
        mET = Bind(R.id.recharge_edittext);
        zhifubaoimg = Bind(R.id.zhifubao_radio);
        xianxia_radio = Bind(R.id.xianxia_radio);

        combinedshape = Bind(R.id.combinedshape);
        recharge_submit = Bind(R.id.recharge_submit);
    }


    /**
     * Creates the recharge order; the amount and type are read when the task runs, and only type
     * "4" also sends the chosen account id as id.
     */
    private class QueryRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request;
            if (type.equals("4")){
                request = sendTaskGetRequest("/acRechargeInfo/rechargeOrders", new String[]{"paymentWay", "rechargeAmount","id"},
                        new String[]{type, mET.getText().toString().trim(),mCollectId});
            }else{
                request = sendTaskGetRequest("/acRechargeInfo/rechargeOrders", new String[]{"paymentWay", "rechargeAmount"},
                        new String[]{type, mET.getText().toString().trim()});
            }


            try {
                QueryData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    /**
     * Same pattern as the account query: a 2xx reply is parsed into mRechargeBean, and the
     * return_code "0000" check picks between QuerySuccess and QueryFail.
     */
    public void QueryData(OkHttpClient mOkHttpClient, Request request) throws Exception {
        Response response = mOkHttpClient.newCall(request).execute();


        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxx", json);
            mRechargeBean = gson.fromJson(json, RechargeBean.class);
            dissPrDialog();

            if (mRechargeBean.getReturn_code().equals("0000")) {
                QuerySuccess();
            } else {
                QueryFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }


    }

    /**
     * Continues from a created order according to type, while the order in mRechargeBean is used
     * by the next step.
     */
    private void QuerySuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Bank transfer ends here: the order id goes to PaymentProveActivity and this
                // screen finishes.
                if (type.equals("4")) {

                    startActivityWithClassfinish(PaymentProveActivity.class, new String[]{"id"},
                            new String[]{mRechargeBean.getOrderId()+""});
                } else if (type.equals("2")) {
                    //去支付宝

                    showPrDialog();
                    // The ZFB pay request is chained off the order just created, and its progress
                    // dialog is closed in QueryZFBPayData.
                    ThreadManager.getNormalPool().execute(new QueryZFBPayRunnableTask());


                } else if (type.equals("1")) {
                    // When IsMyPay is true this branch does nothing, so a WeChat order is created
                    // but no pay request follows and the screen stays open.
                    if (!IsMyPay) {
                        showPrDialog();
                        ThreadManager.getNormalPool().execute(new QueryWXPayRunnableTask());

                    }
                } else {

                    // Reached for any type other than "1", "2" or "4"; it shows the server message
                    // and closes the screen.
                    showToast( mRechargeBean.getReturn_msg());
                    finish();
                }


            }
        });
    }

    private void QueryFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                showToast( mRechargeBean.getReturn_msg());


            }
        });
    }

    /**
     * Asks the server for WeChat pay parameters for the order number from the recharge reply;
     * tradeType is APP and spbillCreateIp comes from IPUtils.getHostIP.
     */
    private class QueryWXPayRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/wxpay/payForOrder", new String[]{"attach", "body", "outTradeNo", "spbillCreateIp", "tradeType", "payAim"},
                    new String[]{"示例商城", "示例商城-购买商品",  mRechargeBean.getAcRechargeInfo().getOrderNo()+"", IPUtils.getHostIP(), "APP", "2"});

            try {
                QueryWXPayData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    /**
     * Unlike the other calls, success here is judged by return_code "SUCCESS" rather than "0000".
     */
    public void QueryWXPayData(OkHttpClient mOkHttpClient, Request request) throws Exception {
        Response response = mOkHttpClient.newCall(request).execute();


        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxxxxxxxxxxxxweixin = ", json);
            mWxPayBean = gson.fromJson(json, WxPayBean.class);
            dissPrDialog();

            if (mWxPayBean.getReturn_code().equals("SUCCESS")) {
                QueryWXPaySuccess();
            } else {
                QueryWXPayFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }


    }

    /**
     * Passes the prepay fields from mWxPayBean, together with the order id and the raw amount text
     * as totalprice, to WXPayEntryActivity; this screen stays open below it.
     */
    private void QueryWXPaySuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                startActivityWithClass(WXPayEntryActivity.class,
                        new String[]{"orderNo", "totalprice", "sign", "appid", "nonce_str", "prepay_id","body","attach"},
                        new String[]{mRechargeBean.getOrderId()+"", mET.getText().toString().trim(), mWxPayBean.getSign() + "", mWxPayBean.getAppid() + "", mWxPayBean.getNonce_str() + "",
                                mWxPayBean.getPrepay_id() + "","示例商城-充值余额","余额充值"});


            }
        });
    }

    private void QueryWXPayFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                showToast(mWxPayBean.getReturn_msg() );


            }
        });
    }

    /**
     * Requests the ZFB payment for the recharge order with payType "2", using orderId rather than
     * the order number that the WeChat request sends.
     */
    private class QueryZFBPayRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/orderInfo/payOrder", new String[]{"orderId", "payType"},
                    new String[]{mRechargeBean.getOrderId() + "", "2"});

            try {
                QueryZFBPayData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    /**
     * Logs the status before parsing; otherwise it handles the reply like the other calls, using
     * mzfbPayOrderBean and return_code "0000".
     */
    public void QueryZFBPayData(OkHttpClient mOkHttpClient, Request request) throws Exception {
        Response response = mOkHttpClient.newCall(request).execute();
        MyLog.L("xxxxxresponse.isSuccessful()",response.isSuccessful()+"");

        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxjson??",json);
            mzfbPayOrderBean = gson.fromJson(json, ZFBBean.class);
            dissPrDialog();

            if (mzfbPayOrderBean.getReturn_code().equals("0000")) {
                QueryZFBPaySuccess();
            } else {
                QueryZFBPayFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }


    }

    /**
     * Hands codeUrl to TogeUri and then asks whether payment is done; both answers open the
     * recharge records and close this screen, so the records list is where the real status shows.
     */
    private void QueryZFBPaySuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String codeUrl = mzfbPayOrderBean.getCodeUrl();
                TogeUri(codeUrl);
                showDialog(getMyContext(), "是否完成支付", "未支付", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityWithClassfinish(RechargeRecordActivity.class);
                    }
                }, "已支付", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityWithClassfinish(RechargeRecordActivity.class);
                    }
                });


            }
        });
    }

    private void QueryZFBPayFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                showToast(mzfbPayOrderBean.getReturn_msg() );


            }
        });
    }

    /**
     * Loads the payment channels that decide which online payment rows are visible; it shares the
     * start-up progress dialog with the account query.
     */
    private class QueryPayMendRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/sysChannel/query");
            try {
                QueryPayMendData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    /**
     * Parses the reply into mPayMendBean and routes by return_code "0000"; QueryPayMendFail shows
     * return_msg as a toast.
     */
    public void QueryPayMendData(OkHttpClient mOkHttpClient, Request request) throws Exception {
        Response response = mOkHttpClient.newCall(request).execute();


        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxx", json);
            mPayMendBean = gson.fromJson(json, PayMendBean.class);
            dissPrDialog();

            if (mPayMendBean.getReturn_code().equals("0000")) {
                QueryPayMendSuccess();
            } else {
                QueryPayMendFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }


    }

    /**
     * Shows a payment row only for a channel listed by the server; rows whose channel type is not
     * listed keep the visibility they had.
     */
    private void QueryPayMendSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                List<PayMendBean.SysChannelListBean> transType = mPayMendBean.getSysChannelList();
                String channelType;
                // With no channels both online rows and their views are hidden, so only bank
                // transfer can be picked.
                if (transType == null || transType.size() <= 0) {
                    zhifubao_view.setVisibility(View.GONE);
                    weixin_view.setVisibility(View.GONE);
                    zhifubaoll.setVisibility(View.GONE);
                    weixinll.setVisibility(View.GONE);
                } else {
                    // Duplicate channel types only set the same views visible again; transType
                    // values other than alipay and wxpay_public are ignored.
                    for (int i = 0; i < mPayMendBean.getSysChannelList().size(); i++) {
                        channelType = mPayMendBean.getSysChannelList().get(i).getTransType();
                        switch (channelType) {
                            case "alipay":
                                zhifubaoll.setVisibility(View.VISIBLE);
                                zhifubao_view.setVisibility(View.VISIBLE);
                                break;
                            case "wxpay_public":
                                // The acqName is trimmed before the compare, so extra spaces
                                // around official_wxPublicPay still leave IsMyPay false.
                                if (!mPayMendBean.getSysChannelList().get(i).getAcqName().trim().equals("official_wxPublicPay")){
                                    IsMyPay = true;
                                }
                                weixinll.setVisibility(View.VISIBLE);
                                weixin_view.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                    }
                }


            }
        });
    }

    private void QueryPayMendFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                showToast(mPayMendBean.getReturn_msg() );


            }
        });
    }

    /**
     * List adapter for the picker dialog, backed directly by infoList; the selection lives in each
     * entry's Seclet flag, not in the adapter.
     */
    class MyOrderBottomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return infoList.size();
        }

        @Override
        public Object getItem(int position) {
            return infoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row position doubles as the id, which is enough because the list is never reordered
            // here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused, so every redraw
            // sets up the row from scratch.
            View view = LayoutInflater.from(getMyContext()).inflate(R.layout.orderitembank, null);
            ImageView img = view.findViewById(R.id.bankimg);
            ImageView imgrodio = view.findViewById(R.id.bankrodio);
            TextView name = view.findViewById(R.id.bankrodio_name);
            TextView number = view.findViewById(R.id.bankrodio_number);
            RelativeLayout layoutbank = view.findViewById(R.id.layoutbank);
            final BankBean.InfoListBean infoListBean = infoList.get(position);

            name.setText(infoListBean.getCollectBankName() + "    " + infoListBean.getCollectBankBranchName() + "");
            number.setText(infoListBean.getCollectName() + "  " + infoListBean.getCollectBankNo());
            Glide.with(getMyContext()).load(ToastUtils.getBankID(infoListBean.getCollectBankName())).into(img);
            // The radio image reflects Seclet, so a redraw after notifyDataSetChanged moves the
            // check mark to the tapped row.
            if (infoListBean.Seclet) {

                imgrodio.setImageResource(R.mipmap.radio_2);
            } else {
                imgrodio.setImageResource(R.mipmap.radio);
            }
            // Single choice is kept by clearing Seclet on every entry and then setting it on the
            // tapped one; the header changes only when the dialog's submit is pressed.
            layoutbank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < RechargeActiviy.this.infoList.size(); i++) {
                        RechargeActiviy.this.infoList.get(i).Seclet = false;
                    }
                    infoListBean.Seclet = true;

                    notifyDataSetChanged();
                }
            });

            return view;
        }
    }

}
