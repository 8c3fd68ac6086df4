/*
 * Runs the order-confirmation screen. On start it loads four things in parallel: the order
 * preview, the user's balance, the enabled payment channels and the collection accounts. The user
 * then picks an address, invoice, delivery date, payment mode and collection account, and the
 * screen creates the order and starts the chosen payment. Each network call is a small Runnable on
 * a ThreadManager pool thread that builds a request and hands it to a matching Data method. That
 * method blocks on OkHttp, parses the JSON with gson into a bean field, then posts a Success or
 * Fail runnable to the UI thread. The bean fields, SecletPriceMode and the chosen ids are shared
 * state that later steps read, so submission needs the earlier queries to have filled them.
 */
package com.ixrelia.shoppingmall.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrelia.shoppingmall.Bean.BankBean;
import com.ixrelia.shoppingmall.Bean.BaseBean;
import com.ixrelia.shoppingmall.Bean.InsertOrderBean;
import com.ixrelia.shoppingmall.Bean.MeBean;
import com.ixrelia.shoppingmall.Bean.OrderBean;
import com.ixrelia.shoppingmall.Bean.PayMendBean;
import com.ixrelia.shoppingmall.Bean.PayOrderBean;
import com.ixrelia.shoppingmall.Bean.WxPayBean;
import com.ixrelia.shoppingmall.Bean.ZFBBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.Constants;
import com.ixrelia.shoppingmall.Utils.IPUtils;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Utils.ToastUtils;
import com.ixrelia.shoppingmall.Widget.MyTime.DateListener;
import com.ixrelia.shoppingmall.Widget.MyTime.TimeConfig;
import com.ixrelia.shoppingmall.Widget.MyTime.TimeSelectorDialog;
import com.ixrelia.shoppingmall.Widget.OnPasswordInputFinish;
import com.ixrelia.shoppingmall.Widget.PasswordView;
import com.ixrelia.shoppingmall.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OrderActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgzhifubao, imgweixin, imgyuer, imgxianxia;
    private RelativeLayout mZFBPay, mWXPay, mYEPay, mXXPay, mOrderDate;
    private RelativeLayout mNoAddress, mAddress;
    private LinearLayout mOrderFillDetail, mInvoice;
    private TextView mTvSubmit, mPrice, mPostPrice, allPayPrice,
            mTvSumMoney, mContontSize;
    private TextView OrderDateTv, mPointfill;
    private TextView mAddressUserName, mAddressUserPhone, mAddressIsDefault, mAddressContent;
    private TextView mInvoiceName, mInvoiceIsDefault;
    /**
     * Row that shows the chosen collection account. It is visible only while offline payment (mode
     * 4) is selected, and tapping it reopens the account picker.
     */
    private RelativeLayout mBottomDialogLayout;
    private ImageView mImgSetelt, mGoImgSetelt;
    private TextView mSeteltCartName, mSeteltCartNumber, mBanble;

    private ImageView img1, img2, img3, img4;

    private Display display;
    private Dialog dialogs;

    /**
     * Selected payment mode; 0 means none has been chosen, and submission stops on it. The same
     * number is sent as paymentWay when the order is inserted and as payType when paying.
     * InsertOrderSuccess branches on it to pick the payment step.
     */
    private int SecletPriceMode = 0;//1:微信  2:支付宝3:余额4:线下支付

    /**
     * Filled from the default address in the order preview or from the address list result.
     * Submission shows a toast instead of ordering while it is null or empty.
     */
    String mAddressSeteleID;//收货地址Id

    /**
     * Stays empty unless the date picker is used. It is always sent as deliveryTime when the order
     * is inserted, empty or not.
     */
    String deliveryTime = "";//期望送货时间

    /**
     * Collection accounts from the account query. MyOrderBottomAdapter and the picker's submit
     * button read this field directly, and each entry's Seclet flag marks the one ticked in the
     * picker. It stays empty until the query succeeds, so the picker opens empty before that.
     */
    private List<BankBean.InfoListBean> infoList = new ArrayList<>();
    ListView myListView;
    /********
     * 账户信息
     *****************/
    BankBean mBankBean;
    /**
     * Id of the chosen collection account. It is set to the first account when the list loads and
     * replaced from the picker. Submission opens the picker instead of ordering while it is empty,
     * whatever the payment mode, but it is only sent to the server for offline payment.
     */
    String mCollectId = "";

    /******
     * 开复票信息Id
     ***********/
    String invoiceId = "";

    /**
     * Values of the intent extras activity, skuId, number and cartId, read by index 0 to 3 in that
     * order. Index 0 decides which preview query runs.
     */
    private String[] orderParams;

    MeBean mMeBean;
    BaseBean mBaseBean;
    WxPayBean mWxPayBean;
    /**
     * Cart id sent with the order. On the cart path it first comes from the intent. QuerySuccess
     * then overwrites it with the id the server returns, on both paths.
     */
    String mOrderCartId;
    /**
     * Set by QueryPayMendSuccess when a wxpay_public channel's acquirer name is not
     * official_wxPublicPay. While it is true, a WeChat-mode order is inserted but no WeChat
     * payment request follows.
     */
    private boolean IsMyPay;
    ZFBBean mzfbPayOrderBean;
    /**
     * Password entry view from the pay-password popup. It is kept as a field because
     * InsertVerifyPayRunnableTask reads the typed password from it and QueryVerifyPayFail calls
     * Eliminate on it.
     */
    PasswordView pwdView;
    /**
     * Result of the order insert. Its order id and order number feed every later payment request,
     * so those tasks must only run after InsertOrderData has set it.
     */
    private InsertOrderBean mInsertOrderBean;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton("返回", "填写订单", null);
        setSubView(R.layout.activity_fillorder);
        // The four keys are passed in this order, and their values are later read by position: [0]
        // caller name, [1] skuId, [2] number, [3] cartId.
        orderParams = getStringWithIntent(new String[]{"activity", "skuId", "number", "cartId"});
        mPointfill = Bind(R.id.pointfill);
        findView();
        initData();

        // One progress dialog is shown for the four queries started below. Each of their Data
        // methods calls dissPrDialog as soon as it has a response or an exception, so the first
        // query to return triggers it and the rest call it again.
        showPrDialog();
        ThreadManager.getNormalPool().execute(new QueryBeanRunnableTask());
        ThreadManager.getNormalPool().execute(new QueryPayMendRunnableTask());
        ThreadManager.getNormalPool().execute(new QueryCollectAccountInfoRunnableTask());
        // From the cart fragment the preview is fetched by cart id; from any other caller it is
        // fetched by skuId and quantity. Both paths end in QueryData and the same mOrderBean.
        if (!orderParams[0].equals("MallCartFragment")) {
            ThreadManager.getNormalPool().execute(new QueryRunnableTask());
        } else {
            mOrderCartId = orderParams[3];
            ThreadManager.getNormalPool().execute(new QueryCardRunnableTask());
        }
    }

    private void findView() {
        OrderDateTv = Bind(R.id.order_date_tv);
        mBottomDialogLayout = Bind(R.id.xuanzhesicaichuxian);
        mImgSetelt = Bind(R.id.bankimg);
        mGoImgSetelt = Bind(R.id.bankrodio);
        mSeteltCartName = Bind(R.id.bankrodio_name);
        mSeteltCartNumber = Bind(R.id.bankrodio_number);
        mBanble = Bind(R.id.banble);

        // Tapping the collection-account row reopens the account picker, so the account can be
        // changed after offline payment was chosen.
        mBottomDialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMyPOPDialowS();
            }
        });
        mAddressUserName = Bind(R.id.address_username);
        mAddressUserPhone = Bind(R.id.address_userphone);
        mAddressIsDefault = Bind(R.id.address_isdefault);
        mAddressContent = Bind(R.id.address_content);

        mInvoiceName = Bind(R.id.invoice_name);
        mInvoiceIsDefault = Bind(R.id.invoice_IsDefault);
        mInvoice = Bind(R.id.fillorder_invoice);

        mAddress = Bind(R.id.address_relativelayout);
        mNoAddress = Bind(R.id.noaddress_relativelayout);

        mContontSize = Bind(R.id.yigongjilei);
        mTvSumMoney = Bind(R.id.tv_summoney);
        mTvSubmit = Bind(R.id.tv_submit);
        mOrderFillDetail = Bind(R.id.order_fillDetail);
        mOrderDate = Bind(R.id.order_date);
        mZFBPay = Bind(R.id.relativelayout_zhifubao);
        mWXPay = Bind(R.id.relativelayout_weixin);
        mYEPay = Bind(R.id.relativelayout_yuer);
        mXXPay = Bind(R.id.relativelayout_xianxia);

        imgzhifubao = Bind(R.id.image_zhifubao);
        imgweixin = Bind(R.id.image_weixin);
        imgyuer = Bind(R.id.image_yuer);
        imgxianxia = Bind(R.id.image_xianxia);

        mPrice = Bind(R.id.price);
        mPostPrice = Bind(R.id.postPrice);
        allPayPrice = Bind(R.id.allPayPrice);

        img1 = Bind(R.id.img_1);
        img2 = Bind(R.id.img_2);
        img3 = Bind(R.id.img_3);
        img4 = Bind(R.id.img_4);
    }

    /**
     * Sends taps on the payment rows, date row, invoice row, both address rows, submit button and
     * goods strip to onClick, which switches on the view id.
     */
    private void initData() {
        mZFBPay.setOnClickListener(this);
        mWXPay.setOnClickListener(this);
        mYEPay.setOnClickListener(this);
        mXXPay.setOnClickListener(this);
        mOrderDate.setOnClickListener(this);

        mInvoice.setOnClickListener(this);

        mAddress.setOnClickListener(this);
        mNoAddress.setOnClickListener(this);

        mTvSubmit.setOnClickListener(this);
        mOrderFillDetail.setOnClickListener(this);
    }

    /**
     * Resets all four payment radio images to unselected, so each payment case in onClick can then
     * mark exactly one.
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
            // Both the filled and the empty address rows open the address list with request code
            // 200. The picked address comes back in onActivityResult under result code 1000.
            case R.id.address_relativelayout:
            case R.id.noaddress_relativelayout:
                Intent intentAddressList = new Intent(OrderActivity.this, AddressListActivity.class);
                Bundle bundleAddressList = new Bundle();
                bundleAddressList.putString("activity", "OrderActivity");
                intentAddressList.putExtras(bundleAddressList);
                startActivityForResult(intentAddressList, 200);
                break;


            case R.id.order_date:
                // showDatePickDialog is passed YEAR_MONTH_DAY. Only the year, month and day reported to the
                // listener are kept; the time string and the hour and minute are dropped.
                TimeSelectorDialog timeSelectorDialog = showDatePickDialog(TimeConfig.YEAR_MONTH_DAY);
                timeSelectorDialog.setDateListener(new DateListener() {
                    @Override
                    public void onReturnDate(String time, int year, int month, int day, int hour, int minute, int isShowType) {
                        // The month is written one higher than the listener reports, so a month
                        // value of 0 becomes 1. No zero padding is added to month or day.
                        deliveryTime = year + "-" + (month + 1) + "-" + day;
                        OrderDateTv.setText("期望送货时间          " + deliveryTime);
                    }

                    @Override
                    public void onReturnDate(String time) {

                    }
                });
                break;
            case R.id.order_fillDetail:
                // The goods list is handed to ShopGoodsDetailActivity through the static
                // Constants.goodsList, not the intent. It reads mOrderBean, which is set only once
                // the preview query has returned; before that, or after it failed, the tap does nothing.
                if (mOrderBean == null || mOrderBean.getGoodsList() == null) {
                    break;
                }
                Constants.goodsList = mOrderBean.getGoodsList();
                startActivityWithClass(ShopGoodsDetailActivity.class);
                break;

            case R.id.relativelayout_zhifubao:
                Recovery();
                SecletPriceMode = 2;
                imgzhifubao.setImageResource(R.mipmap.radio_2);
                // The online modes 1 to 3 hide the collection-account row; only offline payment
                // shows it.
                mBottomDialogLayout.setVisibility(View.GONE);
                break;

            case R.id.relativelayout_weixin:
                Recovery();
                SecletPriceMode = 1;
                imgweixin.setImageResource(R.mipmap.radio_2);
                mBottomDialogLayout.setVisibility(View.GONE);
                break;

            case R.id.relativelayout_yuer:
                Recovery();
                SecletPriceMode = 3;
                imgyuer.setImageResource(R.mipmap.radio_2);
                mBottomDialogLayout.setVisibility(View.GONE);
                break;

            case R.id.relativelayout_xianxia:
                Recovery();
                SecletPriceMode = 4;
                imgxianxia.setImageResource(R.mipmap.radio_2);
                // Offline payment opens the account picker at once and shows the account row. The
                // account id chosen there is sent as collectId when the order is inserted.
                showMyPOPDialowS();
                mBottomDialogLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.fillorder_invoice:
                // The formatted amount to pay goes to the invoice list through the static
                // Constants.InvoiceList. The chosen invoice returns under request code 100. There is
                // no amount before the preview query has returned.
                if (mOrderBean == null) {
                    break;
                }
                Constants.InvoiceList = df.format(mOrderBean.getAllPayPrice());
                Intent intentInvoiceList = new Intent(OrderActivity.this, InvoiceListActivity.class);
                Bundle bundleInvoiceList = new Bundle();
                bundleInvoiceList.putString("activity", "OrderActivity");
                intentInvoiceList.putExtras(bundleInvoiceList);
                startActivityForResult(intentInvoiceList, 100);
                break;
            case R.id.tv_submit:
                // Checks run in this order: collection account (offline payment only), address,
                // payment mode. A missing account opens the picker rather than showing a message.
                // The first failed check ends the click without starting any request.
                if (SecletPriceMode == 4 && (mCollectId == null || mCollectId.equals(""))) {
                    showMyPOPDialowS();
                    break;
                }
                if (mAddressSeteleID == null || mAddressSeteleID.equals("")) {
                    showToast("请选择地址");
                    break;
                }
                if (SecletPriceMode == 0) {
                    showToast("请选择支付方式");
                    break;
                }
                if (SecletPriceMode == 3) {
                    // Balance payment needs a pay password first. The stored isPayPassword flag
                    // reads as "2" when absent, so only a stored "1" opens the password popup. Any
                    // other value offers to set a password or to go to the awaiting-payment tab of
                    // HomeOidleActivity.
                    if (PreferenceUtils.getString(getMyContext(), "isPayPassword", "2").equals("1")) {
                        pwdView = showPoP(R.layout.paypasswordpop).findViewById(R.id.pwd_view);
                        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
                            @Override
                            public void inputFinish() {
                                // Once the password is fully entered it is checked on the server
                                // by InsertVerifyPayRunnableTask. Only a successful check goes on
                                // to insert the order.
                                showPrDialog();
                                ThreadManager.getNormalPool().execute(new InsertVerifyPayRunnableTask());
                            }
                        });
                    } else {
                        showDialog(getMyContext(), "暂无支付密码,前去设置", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivityWithClass(SetNewPayPassWordActivity.class);
                            }
                        }, "晚点再去", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivityWithClassfinish(HomeOidleActivity.class, new String[]{"title"}, new String[]{"待付款"});
                            }
                        });

                    }
                } else {
                    // Modes 1, 2 and 4 insert the order straight away, with no password step.
                    showPrDialog();
                    ThreadManager.getNormalPool().execute(new InsertOrderRunnableTask());
                }

                break;
        }
    }


    /**********
     * 底部弹出收款账户选择
     *****************/
    private void showMyPOPDialowS() {
        // The picker dialog is built once and cached in dialogs; later calls only show it again.
        // Its adapter reads infoList on every draw, so the rows show whatever the account query
        // has set by then.
        if (dialogs == null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay(); //为获取屏幕宽、高
            View mview = LayoutInflater.from(getMyContext()).inflate(R.layout.orderbottom_id, null);
            myListView = mview.findViewById(R.id.orderbotton_listview);
            MyOrderBottomAdapter mAdapter = new MyOrderBottomAdapter();
            myListView.setAdapter(mAdapter);
            TextView submit = mview.findViewById(R.id.orderbotton_submit);
            TextView cencel = mview.findViewById(R.id.orderbotton_cencel);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the ticked account (Seclet true) into mCollectId and the account row.
                    // The adapter keeps at most one entry ticked. If none is ticked, mCollectId
                    // and the row stay as they were before the dialog opened.
                    for (int i = 0; i < infoList.size(); i++) {
                        if (infoList.get(i).Seclet == true) {
                            mCollectId = "" + infoList.get(i).getId();
                            mGoImgSetelt.setVisibility(View.GONE);
                            Glide.with(getMyContext()).load(ToastUtils.getBankID(infoList.get(i).getCollectBankName())).into(mImgSetelt);
                            mSeteltCartName.setText("" + infoList.get(i).getCollectBankBranchName());
                            mSeteltCartNumber.setText(infoList.get(i).getCollectName() + "  " + infoList.get(i).getCollectBankNo());
                        }
                    }
                    dialogs.dismiss();

                }
            });
            cencel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click callbacks already run on the UI thread, where runOnUiThread runs the
                    // runnable at once, so the dismiss happens immediately.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyLog.L("xxxxx", "监听成功");
                            dialogs.dismiss();
                        }
                    });
                }
            });
            mview.setMinimumWidth(display.getWidth());

            dialogs = new Dialog(getMyContext(), R.style.ActionSheetDialogStyle);
            dialogs.setContentView(mview);

            Window dialogWindow = dialogs.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0; // 新位置X坐标
            lp.y = 0; // 新位置Y坐标
            DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕尺寸
            lp.width = d.widthPixels; // 宽度：全屏
            // The window spans the full screen width and 40 percent of its height, truncated to
            // int. A display 1921 pixels high gives 768 pixels.
            lp.height = (int) (d.heightPixels * 0.4); // 高度：0.4
            dialogWindow.setAttributes(lp);

        }
        dialogs.show();
    }

    //返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle;
        String addressid, username, useraddress, usercity, userphone, userprovince, userdistrict,
                useraddressid, isdefault;
        // Only result code 1000 is handled; any other result leaves the current address and
        // invoice unchanged. Inside it, the request code tells which screen returned: 200 or 300
        // for an address, 100 for an invoice.
        switch (resultCode) {
            case 1000:
                bundle = data.getExtras();
                switch (requestCode) {
                    case 300:
                    case 200:
                        mAddress.setVisibility(View.VISIBLE);
                        mNoAddress.setVisibility(View.GONE);
                        addressid = bundle.getString("useraddressid");
                        username = bundle.getString("username");
                        useraddress = bundle.getString("useraddress");
                        usercity = bundle.getString("usercity");
                        userphone = bundle.getString("userphone");
                        userprovince = bundle.getString("userprovince");
                        userdistrict = bundle.getString("userdistrict");
                        useraddressid = bundle.getString("useraddressid");
                        isdefault = bundle.getString("isdefault");

                        // useraddressid is read twice, and the first copy becomes the address id
                        // sent with the order.
                        mAddressSeteleID = addressid;

                        mAddressUserName.setText("" + username);
                        mAddressUserPhone.setText("" + userphone);
                        // An isdefault of "1" shows the default tag. The address line joins
                        // province, city, district and street with no separators.
                        if (isdefault.equals("1")) {
                            mAddressIsDefault.setVisibility(View.VISIBLE);
                        } else {
                            mAddressIsDefault.setVisibility(View.GONE);
                        }
                        mAddressContent.setText(userprovince + usercity + userdistrict + useraddress);
                        break;
                    case 100:
                        String invoiceid = bundle.getString("invoiceid");
                        String invoicename = bundle.getString("invoicename");
                        mInvoiceName.setText(invoicename);
                        // The picked invoice id replaces whatever the preview set, so it is the
                        // one sent with the order.
                        invoiceId = invoiceid;
                        break;
                }

                break;

        }
    }

    /**
     * Order preview. QueryData writes it on a pool thread; the UI callbacks, invoice row, goods
     * strip and WeChat step read it later.
     */
    OrderBean mOrderBean;

    /**
     * Runs on a pool thread, because execute() blocks until the server answers. A 2xx response is
     * parsed into mOrderBean, and return_code "0000" chooses QuerySuccess while any other code
     * chooses QueryFail. A non-2xx body goes to ToggleTokenAndException instead. Exceptions
     * propagate to the calling task, which prints them and calls dissPrDialog. Every Data method
     * below follows this same pattern with its own bean.
     */
    public void QueryData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxx", json);
            mOrderBean = gson.fromJson(json, OrderBean.class);
            dissPrDialog();
            if (mOrderBean.getReturn_code().equals("0000")) {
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
                // With an address on file, the preview fills the address block and its id. Without
                // one, only the empty-address row is shown and mAddressSeteleID stays unset, so
                // submission asks for an address.
                if (mOrderBean.getAddressInfo() != null) {
                    mAddressSeteleID = "" + mOrderBean.getAddressInfo().getId();
                    mAddress.setVisibility(View.VISIBLE);
                    mNoAddress.setVisibility(View.GONE);
                    mAddressUserName.setText("" + mOrderBean.getAddressInfo().getConsignee());
                    mAddressUserPhone.setText("" + mOrderBean.getAddressInfo().getMobileNo());
                    if (mOrderBean.getAddressInfo().getIsDefault().equals("1")) {
                        mAddressIsDefault.setVisibility(View.VISIBLE);
                    } else {
                        mAddressIsDefault.setVisibility(View.GONE);
                    }
                    mAddressContent.setText(mOrderBean.getAddressInfo().getProvince() + mOrderBean.getAddressInfo().getCity()
                            + mOrderBean.getAddressInfo().getDistrict() + mOrderBean.getAddressInfo().getAddress());
                } else {
                    mNoAddress.setVisibility(View.VISIBLE);
                    mAddress.setVisibility(View.GONE);
                }
                mOrderCartId = mOrderBean.getCartId();
                // invoiceId is always set from the preview, so an invoice id of 0 is sent as "0".
                // In that case the label reads 个人 (personal) instead of an invoice name.
                invoiceId = "" + mOrderBean.getInvoiceId();
                if (mOrderBean.getInvoiceId() != 0) {
                    mInvoiceName.setText(mOrderBean.getInvoiceName());
                } else {
                    mInvoiceName.setText("个人");
                }

                mPointfill.setText(mOrderBean.getPoint() + "积分");

                mPrice.setText("¥" + df.format(mOrderBean.getAllPrice()));
                mPostPrice.setText("¥" + df.format(mOrderBean.getPostPrice()));
                allPayPrice.setText("¥" + df.format(mOrderBean.getAllPayPrice()));
                // The point cost is appended straight after the formatted price with no separator.
                // A point value of 20 gives the price followed directly by 20积分.
                if (mOrderBean.getPoint() > 0) {
                    mTvSumMoney.setText("¥" + df.format(mOrderBean.getAllPayPrice()) + mOrderBean.getPoint() + "积分");
                } else {
                    mTvSumMoney.setText("¥" + df.format(mOrderBean.getAllPayPrice()));
                }
                // At most four goods thumbnails are filled, one per ImageView in list order. Any
                // further goods only count towards the 共N类 total.
                if (mOrderBean.getGoodsList().size() >= 1) {
                    img1.setVisibility(View.VISIBLE);
                    Glide.with(getMyContext()).load(mOrderBean.getGoodsList().get(0).getSHOW_IMAGE_URL()).into(img1);
                }
                if (mOrderBean.getGoodsList().size() >= 2) {
                    img2.setVisibility(View.VISIBLE);
                    Glide.with(getMyContext()).
                            load(mOrderBean.getGoodsList().get(1).getSHOW_IMAGE_URL()).
                            into(img2);
                }
                if (mOrderBean.getGoodsList().size() >= 3) {
                    img3.setVisibility(View.VISIBLE);
                    Glide.with(getMyContext()).load(mOrderBean.getGoodsList().get(2).getSHOW_IMAGE_URL()).into(img3);
                }
                if (mOrderBean.getGoodsList().size() >= 4) {
                    img4.setVisibility(View.VISIBLE);
                    Glide.with(getMyContext()).load(mOrderBean.getGoodsList().get(3).getSHOW_IMAGE_URL()).into(img4);
                }
                mContontSize.setText("共" + mOrderBean.getGoodsList().size() + "类");
            }
        });
    }

    private void QueryFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the server's message; the address, price and goods views keep their layout
                // defaults.
                showToast(mOrderBean.getReturn_msg());
            }
        });
    }

    /*****
     * 生成订单
     ******************/
    public void InsertOrderData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxx", json);
            mInsertOrderBean = gson.fromJson(json, InsertOrderBean.class);
            dissPrDialog();
            if (mInsertOrderBean.getReturn_code().equals("0000")) {
                InsertOrderSuccess();
            } else {
                InsertOrderFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    /**
     * Picks the payment step from SecletPriceMode. Offline (4) goes straight to
     * PaymentProveActivity with the new order id. Balance (3) and Alipay (2) each call
     * /orderInfo/payOrder. WeChat (1) requests a WeChat prepay order unless IsMyPay is set. Any
     * other value only shows the server message.
     */
    private void InsertOrderSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /*****
                 * 线下支付
                 **********/
                if (SecletPriceMode == 4) {
                    startActivityWithClassfinish(PaymentProveActivity.class, new String[]{"id"}, new String[]{"" + mInsertOrderBean.getOrderId()});
                } else if (SecletPriceMode == 3) {
                    showPrDialog();
                    ThreadManager.getNormalPool().execute(new QueryPayRunnableTask());
                } else if (SecletPriceMode == 2) {
                    showPrDialog();
                    ThreadManager.getNormalPool().execute(new QueryZFBPayRunnableTask());
                } else if (SecletPriceMode == 1) {
                    if (!IsMyPay) {
                        showPrDialog();
                        ThreadManager.getNormalPool().execute(new QueryWXPayRunnableTask());
                    }
                } else {
                    showToast(mInsertOrderBean.getReturn_msg());
                }
            }
        });
    }

    private void InsertOrderFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A message of exactly 支付失败 (payment failed) also moves to the awaiting-shipment
                // tab of HomeOidleActivity. The message is shown as a toast in every case.
                if (mInsertOrderBean.getReturn_msg().equals("支付失败")) {
                    startActivityWithClassfinish(HomeOidleActivity.class, new String[]{"title"}, new String[]{"待发货"});
                }
                showToast(mInsertOrderBean.getReturn_msg());
            }
        });
    }

    /********
     * 验证密码
     ************************/
    public void QueryVerifyPayData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxx", json);
            // Password check result; only its return code and message are used.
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
     * A correct pay password leads straight into the order insert. SecletPriceMode is still 3, so
     * InsertOrderSuccess then pays from the balance.
     */
    private void QueryVerifyPaySuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPrDialog();
                ThreadManager.getNormalPool().execute(new InsertOrderRunnableTask());
            }
        });
    }

    private void QueryVerifyPayFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On a rejected password, Eliminate is called on the password view before the
                // server message is shown, and no order is inserted.
                pwdView.Eliminate();
                showToast(mBaseBean.getReturn_msg());
            }
        });
    }

    /*****
     * 微信支付
     ***************/
    public void QueryWXPayData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxxxxxxxxxxxxweixin = ", json);
            mWxPayBean = gson.fromJson(json, WxPayBean.class);
            dissPrDialog();
            // The WeChat endpoint signals success with return_code SUCCESS, unlike the "0000"
            // checked by every other call in this class.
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

    private void QueryWXPaySuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hands the prepay fields to WXPayEntryActivity as intent extras. totalprice comes
                // from the preview's getAllPrice and body is a fixed label. attach is the name of
                // the first goods item, so the preview's goods list must hold at least one item.
                startActivityWithClassfinish(WXPayEntryActivity.class,
                        new String[]{"orderNo", "totalprice",
                                "sign", "appid", "nonce_str", "prepay_id", "body", "attach"},
                        new String[]{"" + mInsertOrderBean.getOrderId(),
                                "" + mOrderBean.getAllPrice(),
                                "" + mWxPayBean.getSign(),
                                "" + mWxPayBean.getAppid(),
                                "" + mWxPayBean.getNonce_str(),
                                "" + mWxPayBean.getPrepay_id(),
                                "美赞商城-购买商品",
                                "" + mOrderBean.getGoodsList().get(0).getGOODS_NAME()});
            }
        });
    }

    private void QueryWXPayFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the message from the WeChat response; the order was already inserted
                // before this request.
                showToast(mWxPayBean.getReturn_msg());
            }
        });
    }

    /*****
     * 支付宝支付
     ************************/
    public void QueryZFBPayData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        MyLog.L("xxxxxresponse.isSuccessful()", "" + response.isSuccessful());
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

    private void QueryZFBPaySuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The returned codeUrl is passed to TogeUri, then a dialog asks whether payment
                // finished. 未支付 (not paid) leads to the awaiting-payment tab and 已支付 (paid) to the
                // awaiting-shipment tab of HomeOidleActivity. No payment status is queried; the
                // button alone picks the tab.
                TogeUri(mzfbPayOrderBean.getCodeUrl());
                showDialog(getMyContext(), "是否完成支付", "未支付", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityWithClassfinish(HomeOidleActivity.class, new String[]{"title"}, new String[]{"待付款"});
                    }
                }, "已支付", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityWithClassfinish(HomeOidleActivity.class, new String[]{"title"}, new String[]{"待发货"});
                    }
                });
            }
        });
    }

    private void QueryZFBPayFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A message equal to 支付失败 or containing 异常 sends the user to the awaiting-payment
                // tab, where the already inserted order is listed. Other messages only show a
                // toast.
                if (mzfbPayOrderBean.getReturn_msg().equals("支付失败") || mzfbPayOrderBean.getReturn_msg().indexOf("异常") > -1) {
                    startActivityWithClassfinish(HomeOidleActivity.class, new String[]{"title"}, new String[]{"待付款"});
                }
                showToast(mzfbPayOrderBean.getReturn_msg());
            }
        });
    }

    /***
     * 支付订单
     ****************************/
    PayOrderBean mPayOrderBean;

    public void QueryPayData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("" + getClass().getName(), json);
            mPayOrderBean = gson.fromJson(json, PayOrderBean.class);
            dissPrDialog();
            if (mPayOrderBean.getReturn_code().equals("0000")) {
                QueryPaySuccess();
            } else {
                QueryPayFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    private void QueryPaySuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Balance payment succeeded: the server message is shown and the user moves to the
                // awaiting-shipment tab.
                showToast(mPayOrderBean.getReturn_msg());
                startActivityWithClassfinish(HomeOidleActivity.class, new String[]{"title"}, new String[]{"待发货"});
            }
        });
    }

    private void QueryPayFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same redirect rule as InsertOrderFail: only the exact text 支付失败 leaves the
                // screen, and the message is always shown.
                if (mPayOrderBean.getReturn_msg().equals("支付失败")) {
                    startActivityWithClassfinish(HomeOidleActivity.class, new String[]{"title"}, new String[]{"待发货"});
                }
                showToast(mPayOrderBean.getReturn_msg());
            }
        });
    }

    /****************
     * 账户信息
     ********************************************************/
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

    private void QueryCollectAccountInfoSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                infoList = mBankBean.getInfoList();
                // The first account becomes the default mCollectId and fills the account row, but
                // its Seclet flag is not set. The picker therefore opens with no row ticked until
                // one is tapped. An empty or missing list leaves mCollectId empty, which blocks
                // offline submission.
                if (infoList != null && infoList.size() > 0) {
                    mCollectId = "" + infoList.get(0).getId();
                    mGoImgSetelt.setVisibility(View.GONE);
                    Glide.with(getMyContext()).load(ToastUtils.getBankID(infoList.get(0).getCollectBankName())).into(mImgSetelt);
                    mSeteltCartName.setText("" + infoList.get(0).getCollectBankBranchName());
                    mSeteltCartNumber.setText(infoList.get(0).getCollectName() + "  " + infoList.get(0).getCollectBankNo());
                }
            }
        });
    }

    private void QueryCollectAccountInfoFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the server message; mCollectId stays empty, so offline submission keeps
                // opening the picker.
                showToast(mBankBean.getReturn_msg());
            }
        });
    }

    /****************
     * 查询余额和积分
     *****************/

    public void QueryBeanData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("" + getClass().getName(), json);
            mMeBean = gson.fromJson(json, MeBean.class);
            dissPrDialog();
            if (mMeBean.getReturn_code().equals("0000")) {
                QueryBeanSuccess();
            } else {
                QueryBeanFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    private void QueryBeanSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The integral is cast to int, which truncates, so a value of 12.9 shows as 12.
                // The balance is formatted through df.
                mBanble.setText("余额（¥" + df.format(mMeBean.getBalance()) + "）   积分("
                        + (int) mMeBean.getIntegral() + ")");
            }
        });
    }

    private void QueryBeanFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the same 支付失败 redirect rule as the other failure handlers before showing
                // the message.
                if (mMeBean.getReturn_msg().equals("支付失败")) {
                    startActivityWithClassfinish(HomeOidleActivity.class, new String[]{"title"}, new String[]{"待发货"});
                }
                showToast(mMeBean.getReturn_msg());
            }
        });
    }


    /***
     * 得到支付方式
     *****************************/
    PayMendBean mPayMendBean;

    public void QueryPayMendData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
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

    private void QueryPayMendSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 支付方式  wxpay_public 微信公众号；alipay 支付宝
                List<PayMendBean.SysChannelListBean> channelList = mPayMendBean.getSysChannelList();

                // Walks the enabled channels: wxpay_public shows the WeChat row, alipay shows the
                // Alipay row, and other types are ignored. Rows are only ever made visible here;
                // both are hidden only when the list is empty or missing. The balance and offline
                // rows are not touched.
                if (channelList != null && channelList.size() > 0) {
                    for (int i = 0; i < mPayMendBean.getSysChannelList().size(); i++) {
                        String channelType = mPayMendBean.getSysChannelList().get(i).getTransType();
                        switch (channelType) {
                            case "wxpay_public"://wxpay_public 微信公众号
                                // The acquirer name is trimmed before the comparison. Any
                                // wxpay_public channel whose acquirer is not official_wxPublicPay
                                // sets IsMyPay, and nothing here sets it back to false.
                                if (!mPayMendBean.getSysChannelList().get(i).getAcqName().trim().equals("official_wxPublicPay")) {
                                    IsMyPay = true;
                                }
                                mWXPay.setVisibility(View.VISIBLE);
                                break;
                            case "alipay"://alipay 支付宝
                                mZFBPay.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                } else {
                    mZFBPay.setVisibility(View.GONE);
                    mWXPay.setVisibility(View.GONE);
                }
            }
        });
    }

    private void QueryPayMendFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPayMendBean.getReturn_msg().equals("支付失败")) {
                    startActivityWithClassfinish(HomeOidleActivity.class, new String[]{"title"}, new String[]{"待发货"});
                }
                // Shows the server message; the payment rows keep whatever visibility the layout
                // gives them.
                showToast(mPayMendBean.getReturn_msg());
            }
        });
    }


    /*****
     * 内部类
     *******************************/

    private class QueryPayMendRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/sysChannel/query");
            // Each task makes its own OkHttpClient and calls its Data method directly on the pool
            // thread. The catch covers network and parse failures and calls dissPrDialog, but
            // shows the user no message.
            try {
                QueryPayMendData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    private class QueryBeanRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/userInfo/index");
            try {
                QueryBeanData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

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

    private class QueryPayRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // Balance payment: payType carries SecletPriceMode, which is 3 here. It reads
            // mInsertOrderBean, so it runs only after a successful insert.
            Request request = sendTaskGetRequest("/orderInfo/payOrder", new String[]{"orderId", "payType"},
                    new String[]{"" + mInsertOrderBean.getOrderId(), "" + SecletPriceMode});
            try {
                QueryPayData(client, request);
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
            // Same endpoint and parameters as QueryPayRunnableTask, with payType 2. Only the
            // parsing differs: QueryZFBPayData expects a ZFBBean carrying a codeUrl.
            Request request = sendTaskGetRequest("/orderInfo/payOrder", new String[]{"orderId", "payType"},
                    new String[]{"" + mInsertOrderBean.getOrderId(), "" + SecletPriceMode});
            try {
                QueryZFBPayData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }


    private class QueryWXPayRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // Builds the WeChat prepay request from the inserted order's number and the device IP
            // from IPUtils.getHostIP. tradeType is APP, and the remaining values are fixed
            // strings.
            Request request = sendTaskGetRequest("/wxpay/payForOrder", new String[]{"attach", "body", "outTradeNo",
                            "spbillCreateIp", "tradeType", "payAim"},
                    new String[]{"美赞商城", "美赞商城-购买商品",
                            "" + mInsertOrderBean.getOrderInfo().getOrderNo(),
                            IPUtils.getHostIP(), "APP", "1"});
            try {
                QueryWXPayData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }

    }


    /**
     * Checks the pay password on the server before a balance order is inserted; it is started only
     * from the password view's finish callback.
     */
    private class InsertVerifyPayRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // Sends the password read from pwdView when this task runs, which is after input has
            // finished.
            Request request = sendTaskGetRequest("/userInfo/verifyPayPassword", new String[]{"payPassword"},
                    new String[]{"" + pwdView.getStrPassword()});
            try {
                QueryVerifyPayData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }


    private class InsertOrderRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request;
            // Only offline payment sends collectId. Every mode sends address id, mode, cart id,
            // delivery time and invoice id, with empty strings passed through as they are.
            if (SecletPriceMode == 4) {//支付方式PaymentWay  1:微信 2:支付宝 3:余额4:线下支付
                request = sendTaskGetRequest("/orderInfo/insertOrderInfo", new String[]{"addressId", "paymentWay", "cartId", "collectId", "deliveryTime", "invoiceId"},
                        new String[]{mAddressSeteleID, "" + SecletPriceMode, mOrderCartId, mCollectId, deliveryTime, invoiceId});
            } else {
                request = sendTaskGetRequest("/orderInfo/insertOrderInfo", new String[]{"addressId", "paymentWay", "cartId", "deliveryTime", "invoiceId"},
                        new String[]{mAddressSeteleID, "" + SecletPriceMode, mOrderCartId, deliveryTime, invoiceId});
            }

            try {
                InsertOrderData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }

        }
    }


    private class QueryCardRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // Cart path: the preview is looked up by the cart id taken from the intent.
            Request request = sendTaskGetRequest("/shopGoodsInfo/selectGoodsOrderInfo", new String[]{"cartId"}, new String[]{orderParams[3]});
            try {
                QueryData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }

    }

    private class QueryRunnableTask implements Runnable {

        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // Direct-buy path: the preview is looked up by skuId and quantity from the intent.
            Request request = sendTaskGetRequest("/shopGoodsInfo/selectGoodsOrderInfo", new String[]{"skuId", "number"}, new String[]{orderParams[1], orderParams[2]});
            try {
                QueryData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }


    /**
     * Feeds the picker ListView from infoList and keeps it single-choice through each entry's
     * Seclet flag.
     */
    class MyOrderBottomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the outer infoList field on every call; it is empty until the query succeeds.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so no state from a
            // recycled row carries over.
            convertView = LayoutInflater.from(getMyContext()).inflate(R.layout.orderitembank, null);
            ImageView img = convertView.findViewById(R.id.bankimg);
            ImageView imgrodio = convertView.findViewById(R.id.bankrodio);
            TextView name = convertView.findViewById(R.id.bankrodio_name);
            TextView number = convertView.findViewById(R.id.bankrodio_number);
            RelativeLayout layoutbank = convertView.findViewById(R.id.layoutbank);
            final BankBean.InfoListBean infoListBean = infoList.get(position);
            name.setText(infoListBean.getCollectBankName() + "    " + infoListBean.getCollectBankBranchName());
            number.setText(infoListBean.getCollectName() + "   " + infoListBean.getCollectBankNo());
            Glide.with(getMyContext()).load(ToastUtils.getBankID(infoListBean.getCollectBankName())).into(img);

            if (infoListBean.Seclet == true) {
                imgrodio.setImageResource(R.mipmap.radio_2);
            } else {
                imgrodio.setImageResource(R.mipmap.radio);
            }
            layoutbank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row clears Seclet on every account, ticks this one, and redraws
                    // the list so the radio images follow. The choice only takes effect once the
                    // dialog's submit button copies it.
                    for (int i = 0; i < infoList.size(); i++) {
                        infoList.get(i).Seclet = false;
                    }
                    infoListBean.Seclet = true;
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
