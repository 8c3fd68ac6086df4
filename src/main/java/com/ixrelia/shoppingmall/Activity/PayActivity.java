/*
 * Runs the payment screen for one order. The user picks one of four payment modes, and the submit
 * button sends the order to the server endpoint for that mode. Every network call follows one
 * pattern: a Runnable on ThreadManager's normal pool builds a request with sendTaskGetRequest, a
 * *Data method runs it synchronously and stores the parsed bean in a field, and a *Success or
 * *Fail method posts UI work through runOnUiThread that reads that field. At startup the activity
 * queries the available channels, the user's balance and the collection bank accounts in parallel.
 * The click handler and the later tasks share the chosen mode in SecletPriceMode, the chosen
 * account in mCollectId and the order values in intentStrings.
 */
package com.ixrelia.shoppingmall.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrelia.shoppingmall.Bean.BankBean;
import com.ixrelia.shoppingmall.Bean.BaseBean;
import com.ixrelia.shoppingmall.Bean.MeBean;
import com.ixrelia.shoppingmall.Bean.PayBean;
import com.ixrelia.shoppingmall.Bean.PayMendBean;
import com.ixrelia.shoppingmall.Bean.WxPayBean;
import com.ixrelia.shoppingmall.Bean.ZFBBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.IPUtils;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Utils.ToastUtils;
import com.ixrelia.shoppingmall.Widget.OnPasswordInputFinish;
import com.ixrelia.shoppingmall.Widget.PasswordView;
import com.ixrelia.shoppingmall.wxapi.WXPayEntryActivity;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements OnClickListener itself, so the four mode rows and the submit view all route to
 * onClick, which switches on the view id.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout zhifubao;
    private RelativeLayout weixin;
    private RelativeLayout yuer;
    private RelativeLayout xianxia;
    private ImageView imgzhifubao;
    private ImageView imgweixin;
    private ImageView imgyuer;
    private ImageView imgxianxia;
    /**
     * Row that shows the chosen collection account. It is visible only in offline mode (4), and
     * tapping it reopens the account picker.
     */
    private RelativeLayout xuanzhesicaichuxian;
    TextView TvSubmit;
    /**
     * imgxuanzhong, namexuanzhong and numberxuanzhong show the chosen account's bank image,
     * branch, holder name and number. imgrodioxuanzhong is hidden once an account fills them.
     */
    ImageView imgxuanzhong;
    ImageView imgrodioxuanzhong;
    private Display display;
    TextView namexuanzhong;
    TextView numberxuanzhong;
    // 1 = WeChat, 2 = Alipay, 3 = balance, 4 = offline transfer
    int SecletPriceMode = 0;
    String sPassword;
    TextView banble;
    TextView paysumber;
    /**
     * Bottom-sheet dialog built by showMyPOPDialowS. A new Dialog replaces it each time the picker
     * opens, and the picker's two buttons dismiss whichever instance is current.
     */
    private Dialog dialogs;
    /**
     * Null until the collection-account query succeeds. The picker adapter and the picker's submit
     * loop share this list, so the Seclet flags on its items persist between openings of the
     * picker.
     */
    private List<BankBean.InfoListBean> infoList;
    /**
     * Id of the chosen collection account, as a string, sent as the "id" parameter of payOrder for
     * modes 3 and 4. If no account was ever loaded it stays null, and string concatenation then
     * sends the text "null".
     */
    private String mCollectId;
    /**
     * Intent values in the key order used in onCreate: [0] id, sent as orderId; [1] orderno, sent
     * as the WeChat outTradeNo; [2] money, forwarded as totalprice; [3] goosdname, forwarded as
     * the attach extra.
     */
    private String[] intentStrings;
    /**
     * Each bean holds the last parsed response of one endpoint, because the worker thread writes
     * it and the Runnable posted to the UI thread reads it afterwards.
     */
    public PayMendBean mPayMendBean;
    MeBean mMeBean;
    PayBean mPayOrderBean;
    WxPayBean mWxPayBean;
    ZFBBean mzfbPayOrderBean;
    BankBean mBankBean;
    BaseBean mBaseBean;
    /**
     * Set only when the balance-mode password popup opens. VerifyPayRunnableTask reads the typed
     * password from it, and QueryVerifyPayFail calls Eliminate on it.
     */
    PasswordView pwdView;
    /**
     * Becomes true when a wxpay_public channel has an acqName other than official_wxPublicPay, and
     * nothing resets it afterwards. While it is true, submitting in WeChat mode starts no request.
     */
    private boolean IsMyPay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton("返回", "支付", null);
        intentStrings = getStringWithIntent(new String[]{"id", "orderno", "money", "goosdname"});
        setSubView(R.layout.activity_pay);
        // PayMathod runs after setSubView and queues the balance and account requests itself.
        // Together with the channel query below, three requests run at once, and each one calls
        // dissPrDialog on its own when it finishes or fails.
        PayMathod();
        showPrDialog();
        // The channel query decides which of the Alipay and WeChat rows are shown.
        ThreadManager.getNormalPool().execute(new QueryRunnableTask());

    }

    /**
     * Runs on a pool thread: execute blocks until the response arrives. An HTTP success with
     * return code "0000" goes to QuerySuccess, and any other code shows the server message. A
     * non-2xx status passes the raw body to ToggleTokenAndException. Network or parse exceptions
     * propagate to QueryRunnableTask's catch, which also calls dissPrDialog.
     */
    public void QueryData(OkHttpClient client, Request request) throws Exception {

        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxx", json);
            mPayMendBean = gson.fromJson(json, PayMendBean.class);
            dissPrDialog();
            if (mPayMendBean.getReturn_code().equals("0000")) {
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
                // Example: a list holding {alipay} and {wxpay_public, acqName "other"} shows both
                // rows and sets IsMyPay, so the WeChat submit then does nothing.
                List<PayMendBean.SysChannelListBean> transType = mPayMendBean.getSysChannelList();
                // With a non-empty list this only ever shows rows. A channel missing from the list
                // keeps whatever visibility the layout gave its row. Only a null or empty list
                // hides both rows.
                if(transType !=null &&transType.size() > 0) {
                    for (int i = 0; i < mPayMendBean.getSysChannelList().size(); i++) {
                        String channelType = mPayMendBean.getSysChannelList().get(i).getTransType();
                        // Transfer types other than the two cases are ignored. Repeated entries
                        // just set the same visibility again.
                        switch (channelType) {
                            case "alipay":
                                zhifubao.setVisibility(View.VISIBLE);
                                break;
                            case "wxpay_public":
                                // The acqName is trimmed before the comparison, so "
                                // official_wxPublicPay " still counts as the official channel and
                                // leaves IsMyPay false.
                                if (!mPayMendBean.getSysChannelList().get(i).getAcqName().trim().equals("official_wxPublicPay")) {
                                    IsMyPay = true;
                                }
                                weixin.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                }else{
                    zhifubao.setVisibility(View.GONE);
                    weixin.setVisibility(View.GONE);
                }
            }
        });
    }

    private void QueryFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mPayMendBean.getReturn_msg());
            }
        });
    }


    /**
     * Binds the views and listeners and starts the balance and account queries. TvSubmit and
     * paysumber both bind R.id.paysumber, so they refer to the same submit view.
     */
    private void PayMathod() {
        TvSubmit = Bind(R.id.paysumber);
        TvSubmit.setOnClickListener(this);
        banble = Bind(R.id.banble);
        paysumber = Bind(R.id.paysumber);
        zhifubao = Bind(R.id.relativelayout_zhifubao);
        weixin = Bind(R.id.relativelayout_weixin);
        yuer = Bind(R.id.relativelayout_yuer);
        xuanzhesicaichuxian = Bind(R.id.xuanzhesicaichuxian);
        xianxia = Bind(R.id.relativelayout_xianxia);
        // Tapping the chosen-account row reopens the picker so the offline account can be changed.
        xuanzhesicaichuxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMyPOPDialowS();
            }
        });
        imgzhifubao = Bind(R.id.image_zhifubao);
        imgweixin = Bind(R.id.image_weixin);
        imgyuer = Bind(R.id.image_yuer);
        imgxianxia = Bind(R.id.image_xianxia);
        imgxuanzhong = Bind(R.id.bankimg);
        imgrodioxuanzhong = Bind(R.id.bankrodio);
        namexuanzhong = Bind(R.id.bankrodio_name);
        numberxuanzhong = Bind(R.id.bankrodio_number);

        zhifubao.setOnClickListener(this);
        weixin.setOnClickListener(this);
        yuer.setOnClickListener(this);
        xianxia.setOnClickListener(this);
        showPrDialog();
        ThreadManager.getNormalPool().execute(new QueryUserInfoRunnableTask());
        ThreadManager.getNormalPool().execute(new QueryCollectAccountInfoRunnableTask());
    }

    /**
     * Resets all four radio images. onClick calls it before marking the chosen row, so only one
     * row ever shows as selected.
     */
    private void Recovery() {
        imgzhifubao.setImageResource(R.mipmap.radio);
        imgweixin.setImageResource(R.mipmap.radio);
        imgyuer.setImageResource(R.mipmap.radio);
        imgxianxia.setImageResource(R.mipmap.radio);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativelayout_zhifubao:
                Recovery();
                SecletPriceMode = 2;
                imgzhifubao.setImageResource(R.mipmap.radio_2);
                // The account row is hidden for every mode except offline.
                xuanzhesicaichuxian.setVisibility(View.GONE);
                break;
            case R.id.relativelayout_weixin:
                Recovery();
                SecletPriceMode = 1;
                imgweixin.setImageResource(R.mipmap.radio_2);
                xuanzhesicaichuxian.setVisibility(View.GONE);
                break;
            case R.id.relativelayout_yuer:
                Recovery();
                SecletPriceMode = 3;
                imgyuer.setImageResource(R.mipmap.radio_2);
                xuanzhesicaichuxian.setVisibility(View.GONE);
                break;
            case R.id.relativelayout_xianxia:
                Recovery();
                SecletPriceMode = 4;
                imgxianxia.setImageResource(R.mipmap.radio_2);
                xuanzhesicaichuxian.setVisibility(View.VISIBLE);
                // Offline mode opens the account picker immediately. The picker returns silently
                // if the accounts have not loaded yet.
                showMyPOPDialowS();
                break;
            // Submit: the mode chooses the request. WeChat and Alipay each have their own task,
            // offline pays directly, and balance first needs the pay password.
            case R.id.paysumber:
                if (SecletPriceMode == 1) {
                    // When IsMyPay is true, this branch shows nothing and sends nothing.
                    if (!IsMyPay) {
                        showPrDialog();
                        ThreadManager.getNormalPool().execute(new QueryWXPayRunnableTask());
                    }
                } else if (SecletPriceMode == 2) {
                    showPrDialog();
                    ThreadManager.getNormalPool().execute(new QueryZFBPayRunnableTask());
                } else if (SecletPriceMode == 4) {
                    showPrDialog();
                    // Offline payment sends mCollectId, which holds the first account preselected
                    // at load unless the picker changed it.
                    ThreadManager.getNormalPool().execute(new PayOrderRunnableTask());
                } else if (SecletPriceMode == 3) {
                    // A preference value of "1" means a pay password has been set. A missing key
                    // reads as "2" and leads to the set-password dialog.
                    if (PreferenceUtils.getString(getMyContext(), "isPayPassword", "2").equals("1")) {
                        View mView = showPoP(R.layout.paypasswordpop);
                        pwdView = mView.findViewById(R.id.pwd_view);
                        // Verification starts only when PasswordView reports that input is
                        // complete. This code does not dismiss the popup.
                        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
                            @Override
                            public void inputFinish() {
                                showPrDialog();
                                ThreadManager.getNormalPool().execute(new VerifyPayRunnableTask());
                            }
                        });
                    } else {
                        // The first button opens SetNewPayPassWordActivity. The second button's
                        // listener has an empty body.
                        showDialog(getMyContext(), "暂无支付密码,前去设置", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivityWithClass(SetNewPayPassWordActivity.class);
                            }
                        }, "晚点再去", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                } else {
                    // Reached while SecletPriceMode is still 0, meaning no row has been tapped.
                    showToast("请选择支付方式");
                }
                break;

        }
    }

    /**
     * Same pattern as QueryData, applied to the pay-password check. Return code "0000" continues
     * the payment, and any other code goes to QueryVerifyPayFail.
     */
    public void QueryVerifyPayData(OkHttpClient client, Request request) throws Exception {

        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxx", json);
            mBaseBean = gson.fromJson(json, BaseBean.class);
            dissPrDialog();
            if (mBaseBean.getReturn_code().equals("0000")) {
                QueryVerifyPaySuccess();
            } else {
                QueryVerifyPayFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    /**
     * Chains the second request: balance payment is a password check followed by payOrder with
     * payType "3".
     */
    private void QueryVerifyPaySuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPrDialog();
                ThreadManager.getNormalPool().execute(new PayOrderRunnableTask());
            }
        });
    }

    /**
     * Calls Eliminate on the password view and then shows the server message. Finishing the input
     * again triggers another verification.
     */
    private void QueryVerifyPayFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pwdView.Eliminate();
                showToast(mBaseBean.getReturn_msg());
            }
        });
    }

    private class VerifyPayRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // Sends the text typed into the password view as payPassword.
            Request request = sendTaskGetRequest("/userInfo/verifyPayPassword", new String[]{"payPassword"}, new String[]{pwdView.getStrPassword() + ""});
            try {
                QueryVerifyPayData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    private void showMyPOPDialowS() {
        // infoList is null until the account query succeeds, so a tap before that, or after a
        // failed query, does nothing. An empty list still opens a sheet with no rows.
        if (infoList == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        View mview = LayoutInflater.from(getMyContext()).inflate(R.layout.orderbottom_id, null);
        MyOrderBottomAdapter mAdapter = new MyOrderBottomAdapter();
        ListView myListView = mview.findViewById(R.id.orderbotton_listview);
        myListView.setAdapter(mAdapter);
        TextView submit = mview.findViewById(R.id.orderbotton_submit);
        TextView cencel = mview.findViewById(R.id.orderbotton_cencel);
        cencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });
        // Copies the account marked Seclet into the header views. If no row was tapped, none is
        // marked, and the header keeps the preselected first account.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most one item is marked, because the adapter clears every flag before setting
                // one.
                for (int i = 0; i < infoList.size(); i++) {
                    if (infoList.get(i).Seclet) {
                        mCollectId = infoList.get(i).getId() + "";
                        imgrodioxuanzhong.setVisibility(View.GONE);
                        Glide.with(getMyContext()).load(ToastUtils.getBankID(infoList.get(i).getCollectBankName())).into(imgxuanzhong);
                        namexuanzhong.setText("" + infoList.get(i).getCollectBankBranchName());
                        numberxuanzhong.setText(infoList.get(i).getCollectName() + "  " + infoList.get(i).getCollectBankNo());
                    }
                }
                dialogs.dismiss();
            }
        });
        // The sheet spans the screen width and sits at the bottom of the window.
        mview.setMinimumWidth(display.getWidth());
        dialogs = new Dialog(getMyContext(), R.style.ActionSheetDialogStyle);
        dialogs.setContentView(mview);
        // The dialog cannot be cancelled by the back key or an outside touch, so only the two
        // buttons close it.
        dialogs.setCancelable(false);
        dialogs.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialogs.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = d.widthPixels;
        dialogWindow.setAttributes(lp);
        lp.height = (int) (d.heightPixels * 0.4); // 高度设置为屏幕的0.4
        dialogs.show();
    }

    /**
     * Same pattern as QueryData, for the collection accounts.
     */
    public void QueryCollectAccountInfoData(OkHttpClient client, Request request) throws Exception {

        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxx", json);
            mBankBean = gson.fromJson(json, BankBean.class);
            dissPrDialog();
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
     * Preselects the first account so that offline mode can submit without opening the picker. An
     * empty or null list leaves mCollectId and the header unchanged.
     */
    private void QueryCollectAccountInfoSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                infoList = mBankBean.getInfoList();
                if (infoList != null && infoList.size() > 0) {
                    // The first account's Seclet flag is not set, so the picker shows no selected
                    // radio until a row is tapped.
                    mCollectId = infoList.get(0).getId() + "";
                    imgrodioxuanzhong.setVisibility(View.GONE);
                    Glide.with(getMyContext()).load(ToastUtils.getBankID(infoList.get(0).getCollectBankName())).into(imgxuanzhong);
                    namexuanzhong.setText("" + infoList.get(0).getCollectBankBranchName());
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
     * Adapter over the shared infoList. Item ids are simply positions.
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
            return position;
        }

        @Override
        public View getView(int position, View convert, ViewGroup parent) {
            View view = LayoutInflater.from(getMyContext()).inflate(R.layout.orderitembank, null);
            ImageView img = view.findViewById(R.id.bankimg);
            ImageView imgrodio = view.findViewById(R.id.bankrodio);
            TextView name = view.findViewById(R.id.bankrodio_name);
            TextView number = view.findViewById(R.id.bankrodio_number);
            RelativeLayout layoutbank = view.findViewById(R.id.layoutbank);
            final BankBean.InfoListBean infoListBean = infoList.get(position);
            // The row shows bank name and branch, while the header shows only the branch.
            name.setText(infoListBean.getCollectBankName() + "    " + infoListBean.getCollectBankBranchName());
            number.setText(infoListBean.getCollectName() + "   " + infoListBean.getCollectBankNo());
            Glide.with(getMyContext()).load(ToastUtils.getBankID(infoListBean.getCollectBankName())).into(img);
            // The radio image reflects the item's Seclet flag.
            if (infoListBean.Seclet) {
                imgrodio.setImageResource(R.mipmap.radio_2);
            } else {
                imgrodio.setImageResource(R.mipmap.radio);
            }
            // A tap clears every flag, marks this item and calls notifyDataSetChanged so the rows
            // are rebuilt with one radio selected. The picker's submit later reads that flag.
            layoutbank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < infoList.size(); i++) {
                        infoList.get(i).Seclet = false;
                    }
                    infoListBean.Seclet = true;
                    notifyDataSetChanged();
                }
            });
            return view;
        }
    }

    /**
     * Loads the collection accounts. The request has no parameters.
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
     * Same pattern, for the user's balance and points. The log tag is the class name.
     */
    public void QueryUserInfoData(OkHttpClient client, Request request) throws Exception {

        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("" + getClass().getName(), json);
            mMeBean = gson.fromJson(json, MeBean.class);
            dissPrDialog();
            if (mMeBean.getReturn_code().equals("0000")) {
                QueryUserInfoSuccess();
            } else {
                QueryUserInfoFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    private void QueryUserInfoSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The balance goes through df, and the (int) cast drops any fractional part of the
                // points value.
                banble.setText("余额（¥" + df.format(mMeBean.getBalance()) + "）" + "   积分(" + (int) mMeBean.getIntegral() + ")");
            }
        });
    }

    private void QueryUserInfoFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mMeBean.getReturn_msg());
            }
        });
    }

    private void QueryZFBPayFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mzfbPayOrderBean.getReturn_msg());

            }
        });
    }


    /**
     * Handles the payOrder response for the offline and balance paths. Success and failure both
     * read the stored mPayOrderBean.
     */
    public void PayOrderData(OkHttpClient client, Request request) throws Exception {

        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxx", json);
            mPayOrderBean = gson.fromJson(json, PayBean.class);
            dissPrDialog();
            if (mPayOrderBean.getReturn_code().equals("0000")) {
                PayOrderSuccess();
            } else {
                PayOrderFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    /**
     * SecletPriceMode is read when the response arrives, not when the request was sent.
     */
    private void PayOrderSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Offline mode continues to PaymentProveActivity with the order id returned by the
                // server, then closes this screen.
                if (SecletPriceMode == 4) {
                    startActivityWithClassfinish(PaymentProveActivity.class, new String[]{"id"}, new String[]{mPayOrderBean.getOrderId() + ""});
                } else if (SecletPriceMode == 3) {
                    showToast(mPayOrderBean.getReturn_msg());
                    // Balance mode shows the server message and opens HomeOidleActivity with the
                    // "待发货" title, closing this screen.
                    startActivityWithClassfinish(HomeOidleActivity.class, new String[]{"title"}, new String[]{"待发货"});
                } else {
                    // Any other mode shows the message and closes the screen.
                    showToast(mPayOrderBean.getReturn_msg());
                    finish();
                }
            }
        });
    }

    private void PayOrderFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mPayOrderBean.getReturn_msg());
            }
        });
    }

    /**
     * Example: in mode 4 with account id 17 chosen, the request sends orderId=intentStrings[0],
     * payType="4" and id="17".
     */
    private class PayOrderRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/orderInfo/payOrder", new String[]{"orderId", "payType", "id"}, new String[]{intentStrings[0], SecletPriceMode + "", mCollectId + ""});
            try {
                PayOrderData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    /**
     * The WeChat endpoint signals success with "SUCCESS" rather than the "0000" the other
     * endpoints use.
     */
    public void QueryWXPayData(OkHttpClient client, Request request) throws Exception {

        Response response = client.newCall(request).execute();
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
     * Starts WXPayEntryActivity with order values from the intent and signing values from the
     * response. The + "" turns any null field into the text "null".
     */
    private void QueryWXPaySuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivityWithClass(WXPayEntryActivity.class, new String[]{"orderNo", "totalprice", "sign", "appid", "nonce_str", "prepay_id", "body", "attach"}, new String[]{intentStrings[1], intentStrings[2], mWxPayBean.getSign() + "", mWxPayBean.getAppid() + "", mWxPayBean.getNonce_str() + "", mWxPayBean.getPrepay_id() + "", "示例商店-购买商品", intentStrings[3]});
            }
        });
    }

    private void QueryWXPayFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mWxPayBean.getReturn_msg());
            }
        });


    }


    private class QueryWXPayRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // outTradeNo is the order number from the intent. spbillCreateIp comes from
            // IPUtils.getHostIP, tradeType is "APP" and payAim is "1".
            Request request = sendTaskGetRequest("/wxpay/payForOrder", new String[]{"attach", "body", "outTradeNo", "spbillCreateIp", "tradeType", "payAim"}, new String[]{"示例商店", "示例商店-购买商品", intentStrings[1] + "", IPUtils.getHostIP(), "APP", "1"});
            try {
                QueryWXPayData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    /**
     * Same pattern, except that it also logs isSuccessful before reading the body.
     */
    public void QueryZFBPayData(OkHttpClient client, Request request) throws Exception {

        Response response = client.newCall(request).execute();
        MyLog.L("xxxxxresponse.isSuccessful()", response.isSuccessful() + "");
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxjson??", json);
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
     * Passes the returned codeUrl to TogeUri, then asks whether payment finished. Both answers
     * open HomeOidleActivity and close this screen.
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
                        // The first button sends the "待付款" title.
                        startActivityWithClassfinish(HomeOidleActivity.class, new String[]{"title"}, new String[]{"待付款"});
                    }
                }, "已支付", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second button sends "待发货", the same title the balance path uses.
                        startActivityWithClassfinish(HomeOidleActivity.class, new String[]{"title"}, new String[]{"待发货"});
                    }
                });


            }
        });

    }

    /**
     * Loads the balance and points shown in banble.
     */
    private class QueryUserInfoRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/userInfo/index");
            try {
                QueryUserInfoData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    private class QueryZFBPayRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // Uses the same payOrder endpoint as offline payment, but with payType fixed at "2"
            // and no account id, and parses the reply as ZFBBean for its codeUrl.
            Request request = sendTaskGetRequest("/orderInfo/payOrder", new String[]{"orderId", "payType"}, new String[]{intentStrings[0] + "", "2"});
            try {

                QueryZFBPayData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    /**
     * Loads the payment channels that decide which mode rows QuerySuccess shows.
     */
    private class QueryRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/sysChannel/query");
            try {
                QueryData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }


}
