/*
 * Shows one order's details. onCreate reads the order id from the launching intent, shows a
 * progress dialog and runs QueryRunnableTask on a pool thread. That task fetches the order through
 * QueryData and parses it into mOidleDetailBean. QuerySuccess then fills the views on the UI thread
 * and uses ORDER_STATUS to pick the labels and click actions of the two buttons. Those actions
 * either open another screen with the order id, or set OrderId and orderStatus and run
 * QueryCancelRunnableTask, which sends the new status and closes the screen on success; all of
 * them read mOidleDetailBean, so it must be loaded first.
 */
package com.ixrelia.shoppingmall.Activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixrelia.shoppingmall.Bean.BaseBean;
import com.ixrelia.shoppingmall.Bean.OidleDetailBean;
import com.ixrelia.shoppingmall.Bean.OrderBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.Constants;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OidleDetailActivity extends BaseActivity {
    /**
     * Holds the values read from the intent for the keys passed in onCreate; only index 0, the
     * order id, is used.
     */
    private String[] mStrId;
    private TextView mMallOidleSubmit;
    private TextView mCancenSubmit;
    /**
     * Parsed order detail response; it is null until QueryData parses a reply, and every click
     * handler and the copy button read it afterwards (the copy button only once it holds an order).
     */
    private OidleDetailBean mOidleDetailBean;
    private TextView mOidleDetailNo;
    private TextView mOidleDetaildata;
    private TextView mOidleDetailAddressUserName;
    private TextView mOidleDetailAddressUserPhone;
    private TextView mOidleDetailAddressUserAddress;
    private TextView mOidleDetailAddressUserIs;
    private TextView mOidleDetailInitial;
    private TextView mOidleDetailSumPrice;
    private TextView OidleDetailStart;
    private ImageView iv_icon;
    private TextView shopName;
    private TextView shopContext;
    private TextView shopNumber;
    private RelativeLayout goodsRelativelayout;
    private TextView mOidleDetailShopSumPrice;
    private TextView mOidleDetailDiscount;
    private TextView mOidleDetailFreight;
    /**
     * Created with the activity on the main thread, so this no-argument Handler is bound to the
     * main looper and posts from QueryCancelData run where views can be touched.
     */
    private Handler mHandler = new Handler();
    private TextView mCopy;
    private TextView mRecordExplicitExpressCompanyExpressNo;
    private TextView mRecordExplicitPostTime;
    /**
     * Order id sent with the status update; the action methods set it just before
     * QueryCancelRunnableTask runs, and the worker thread reads it.
     */
    private String OrderId;
    private RelativeLayout CompanyRl;
    /**
     * Holds the server's status after QuerySuccess, but DetermineGoodsReceipt and CancelOidle
     * overwrite it with the target status ("3" or "5") that QueryCancelRunnableTask sends.
     */
    private String orderStatus;
    /**
     * Result of the last status update, kept in a field so the posted runnables can read its
     * message.
     */
    private BaseBean mBaseBean;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton("返回", "订单详情", null);
        // The layout must be set before findView, since every Bind lookup searches it.
        setSubView(R.layout.activity_oidledetail);
        mStrId = getStringWithIntent(new String[]{"id"});
        findView();
        showPrDialog();
        // The network call runs off the main thread; the dialog shown just before is dismissed in
        // QueryData or in the task's catch block.
        ThreadManager.getNormalPool().execute(new QueryRunnableTask());
        mCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to copy while the order is loading or after its load failed.
                if (mOidleDetailBean == null || mOidleDetailBean.getOrderInfo() == null) {
                    return;
                }
                //获取剪贴板管理器：
                String ExpressNo = mOidleDetailBean.getOrderInfo().getLOGISTICS_NUMBER();//从声明的变量中获取运单号
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
// 将文本内容放到系统剪贴板里。
                cmb.setText(ExpressNo);
                showToast("复制成功");
            }
        });
    }

    private void findView() {
        mOidleDetailNo = Bind(R.id.oidledetailaddressuseryouhuidigndanhao);
        mOidleDetaildata = Bind(R.id.oidledetailaddressuseryouhuixiadab);
        mMallOidleSubmit = Bind(R.id.malloidle_submit);
        mCancenSubmit = Bind(R.id.cancensubmit);
        CompanyRl = Bind(R.id.Company_Rl);
        mCopy = Bind(R.id.copy_no);
        mRecordExplicitExpressCompanyExpressNo = Bind(R.id.record_explicit_expressCompany_expressNo);
        mOidleDetailAddressUserAddress = Bind(R.id.oidledetailaddressuseraddress);
        mOidleDetailAddressUserPhone = Bind(R.id.oidledetailaddressuserphone);
        mOidleDetailAddressUserName = Bind(R.id.oidledetailaddressusername);
        mOidleDetailAddressUserIs = Bind(R.id.oidledetailaddressuseris);
        mOidleDetailDiscount = Bind(R.id.oidledetailaddressuseryouhui);
        mOidleDetailSumPrice = Bind(R.id.oidledetailaddressuserheji1);
        goodsRelativelayout = Bind(R.id.goodsRelativelayout);
        mOidleDetailInitial = Bind(R.id.oidledetailfapiao);
        OidleDetailStart = Bind(R.id.oidledetail_start);
        shopContext = Bind(R.id.shop_contone);
        shopNumber = Bind(R.id.shop_number);
        shopName = Bind(R.id.shop_name);
        iv_icon = Bind(R.id.iv_icon);
        mOidleDetailShopSumPrice = Bind(R.id.oidledetailaddressuserheji2);
        mOidleDetailFreight = Bind(R.id.oidledetailaddressuseryunfei);
        mRecordExplicitPostTime = Bind(R.id.record_explicit_postTime);
    }

    /**
     * Blocking call, run from QueryRunnableTask's worker thread. The body string is read once and
     * parsed with the inherited gson. A "0000" return code takes the success path, and any other
     * code shows the server message. A non-successful HTTP response closes the dialog and says the
     * request failed.
     */
    public void QueryData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String result = response.body().string();
            MyLog.L("xxxxxx", result);
            mOidleDetailBean = gson.fromJson(result, OidleDetailBean.class);
            // Dismissed before branching so both the success and the failure path close the
            // dialog.
            dissPrDialog();
            if (mOidleDetailBean.getReturn_code().equals("0000")) {
                QuerySuccess();
            } else {
                QueryFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
            showToast("请求异常");
        }
    }

    private void QuerySuccess() {
        // View updates are handed to the UI thread because this method is reached from the worker
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final List<OidleDetailBean.GoodslistBean> mList = mOidleDetailBean.getGoodslist();
                OidleDetailBean.OrderInfoBean orderInfo = mOidleDetailBean.getOrderInfo();
                orderStatus = orderInfo.getORDER_STATUS();
                // Each status sets the state label, the main button's text and action, and whether
                // the second button shows. For status "0" with PAYMENT_WAY "4" the main button
                // reads 上传凭证 and opens PaymentProveActivity; otherwise it opens PayActivity.
                // Status "7" changes only the label, and any unlisted status leaves the layout's
                // defaults.
                switch (orderStatus) {
                    case "0":
                        OidleDetailStart.setText("待支付");
                        if (orderInfo.getPAYMENT_WAY().equals("4")) {
                            mMallOidleSubmit.setText("上传凭证");
                        } else {
                            mMallOidleSubmit.setText("去付款");
                        }
                        mCancenSubmit.setText("取消订单");
                        mMallOidleSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Payment way is read again at click time from mOidleDetailBean
                                // rather than taken from the button label.
                                if (mOidleDetailBean.getOrderInfo().getPAYMENT_WAY().equals("4")) {
                                    GotoPaymentProve();
                                } else {
                                    PaymentOidle();
                                }

                            }
                        });
                        mCancenSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CancelOidle();
                            }
                        });
                        break;
                    case "1":
                        OidleDetailStart.setText("待发货");
                        mMallOidleSubmit.setText("待发货");
                        mMallOidleSubmit.setBackgroundResource(R.drawable.rl_black_select_type);
                        mMallOidleSubmit.setTextColor(Color.parseColor("#666666"));
                        mCancenSubmit.setVisibility(View.GONE);
                        // An empty listener keeps the button clickable but makes a tap do nothing
                        // in this state.
                        mMallOidleSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        break;
                    case "2":
                        OidleDetailStart.setText("已发货");
                        mMallOidleSubmit.setText("确认收货");
                        mCancenSubmit.setText("查看物流");
                        mCancenSubmit.setVisibility(View.GONE);
                        mMallOidleSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DetermineGoodsReceipt();
                            }
                        });
                        mCancenSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                QueryLogistics();
                            }
                        });

                        break;
                    case "3":
                        OidleDetailStart.setText("已确认");
                        mMallOidleSubmit.setText("去评价");
                        mCancenSubmit.setVisibility(View.GONE);
                        mMallOidleSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GotoEvaluate();
                            }
                        });
                        break;
                    case "4":
                        OidleDetailStart.setText("已评价");
                        mMallOidleSubmit.setText("已评价");
                        mMallOidleSubmit.setTextColor(Color.parseColor("#666666"));
                        mCancenSubmit.setVisibility(View.GONE);
                        break;
                    case "5":
                        OidleDetailStart.setText("已取消");
                        mCancenSubmit.setVisibility(View.GONE);
                        mMallOidleSubmit.setText("已取消");
                        mMallOidleSubmit.setBackgroundResource(R.drawable.rl_black_select_type);
                        mMallOidleSubmit.setTextColor(Color.parseColor("#666666"));
                        break;
                    case "6":
                        OidleDetailStart.setText("待审核");
                        mMallOidleSubmit.setText("待审核");
                        mMallOidleSubmit.setBackgroundResource(R.drawable.rl_black_select_type);
                        mMallOidleSubmit.setTextColor(Color.parseColor("#666666"));
                        mCancenSubmit.setVisibility(View.GONE);
                        mMallOidleSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        break;

                    case "7":
                        OidleDetailStart.setText("审核失败");
                        break;
                }
                //地址
                mOidleDetailAddressUserName.setText(orderInfo.getCONSIGNEE() + "");
                mOidleDetailAddressUserPhone.setText(orderInfo.getMOBILE_NO() + "");
                // Parts are joined without separators, so province "A", city "B", district "C" and
                // address "D" show as "ABCD".
                mOidleDetailAddressUserAddress.setText(orderInfo.getPROVINCE() +
                        orderInfo.getCITY() + orderInfo.getDISTRICT() + orderInfo.getADDRESS());
                mOidleDetailAddressUserIs.setVisibility(View.GONE);
                // The invoice text is cleared explicitly when the name is empty.
                if (!orderInfo.getINVOICE_NAME().equals("")) {
                    mOidleDetailInitial.setText(orderInfo.getINVOICE_NAME() + "");
                } else {
                    mOidleDetailInitial.setText("");
                }
                //商品列表
                goodsRelativelayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new list replaces the shared static one on every tap, so it holds only
                        // this order's goods when ShopGoodsDetailActivity starts.
                        Constants.goodsList = new ArrayList<>();
                        for (int i = 0; i < mList.size(); i++) {
                            OrderBean.GoodsListBean goodsListBean = new OrderBean.GoodsListBean();
                            goodsListBean.setSHOW_IMAGE_URL(mList.get(i).getShowImageUrl());
                            goodsListBean.setGOODS_NAME(mList.get(i).getGoodsName());
                            goodsListBean.setGOODS_TITLE(mList.get(i).getGoodsTitle());
                            // Price and number arrive as strings and are parsed here; a value that
                            // is not a number throws at tap time.
                            goodsListBean.setPRICE(Double.valueOf(mList.get(i).getPrice()));
                            goodsListBean.setMAIN_AGENT_PRICE(Double.valueOf(mList.get(i).getMainAgentPrice()));
                            goodsListBean.setCOUNTY_AGENT_PRICE(Double.valueOf(mList.get(i).getCountyAgentPrice()));
                            goodsListBean.setNUMBER(Integer.valueOf(mList.get(i).getNumber()));
                            Constants.goodsList.add(goodsListBean);
                        }
                        startActivityWithClass(ShopGoodsDetailActivity.class);
                    }
                });

                // The summary row shows only the first item. With three items the count reads
                // 点击查看更多; with one item whose number is "2" it reads X2.
                Glide.with(getMyContext()).load(mList.get(0).getShowImageUrl()).into(iv_icon);
                shopName.setText(mList.get(0).getGoodsName() + "");
                shopContext.setText(mList.get(0).getGoodsTitle() + "");
                if (mList.size() > 1) {
                    shopNumber.setText("点击查看更多");
                } else {
                    shopNumber.setText("X" + mList.get(0).getNumber());
                }
                // An empty courier name hides the whole logistics row, though its text is still
                // set below.
                if (orderInfo.getLOGISTICS_NAME().equals("")) {
                    CompanyRl.setVisibility(View.GONE);
                }
                mRecordExplicitExpressCompanyExpressNo.setText(orderInfo.getLOGISTICS_NAME() + ":" + orderInfo.getLOGISTICS_NUMBER());
                mOidleDetaildata.setText(orderInfo.getCREATE_TIME() + "");
                mOidleDetailNo.setText(orderInfo.getORDER_NO() + "");
                mRecordExplicitPostTime.setText("创建时间:" + orderInfo.getLAST_MODIFY_TIME());
                // The stored user level picks which price is shown as the total: "4" shows
                // COUNTY_AGENT_PRICE, "3" MAIN_AGENT_PRICE and "1" COUNT_PRICE. The default "-1",
                // or any other value, leaves the total as the layout has it.
                String Level = PreferenceUtils.getString(getMyContext(), "Level", "-1");
                switch (Level) {
                    case "4"://县代
                        mOidleDetailSumPrice.setText("￥" + orderInfo.getCOUNTY_AGENT_PRICE());
                        break;
                    case "3"://总代
                        mOidleDetailSumPrice.setText("￥" + orderInfo.getMAIN_AGENT_PRICE());
                        break;
                    case "1":
                        mOidleDetailSumPrice.setText("￥" + orderInfo.getCOUNT_PRICE());
                        break;
                    case "-1":
                        break;
                }

                // Item price, discount and freight are shown as sent, with no arithmetic done
                // here.
                mOidleDetailShopSumPrice.setText("¥" + orderInfo.getPRICE() + "");
                mOidleDetailDiscount.setText("¥" + orderInfo.getDISCOUNT_PRICE() + "");
                mOidleDetailFreight.setText("¥" + orderInfo.getDELIVER_MONEY() + "");
            }
        });
    }


    private void QueryFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread and shows the server's message for a non-"0000" return
                // code.
                showToast(mOidleDetailBean.getReturn_msg());
            }
        });
    }

    //上传凭证//

    private void GotoPaymentProve() {
        Intent mIntent = new Intent(getMyContext(), PaymentProveActivity.class);
        Bundle mBundle = new Bundle();
        // The order id is passed as a string under "id", the same key used for the evaluation
        // screen.
        mBundle.putString("id", "" + mOidleDetailBean.getId());
        mIntent.putExtras(mBundle);
        getMyContext().startActivity(mIntent);
    }

    //去评价//

    private void GotoEvaluate() {
        // OrderId is set here, but the evaluation screen gets the id only through the bundle.
        OrderId = mOidleDetailBean.getId() + "";
        Intent mIntent = new Intent(getMyContext(), AddEvaluateActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("id", "" + mOidleDetailBean.getId());
        mIntent.putExtras(mBundle);
        getMyContext().startActivity(mIntent);
    }

    //确认//

    private void DetermineGoodsReceipt() {
        OrderId = mOidleDetailBean.getId() + "";
        // Target status "3" is what the switch in QuerySuccess labels 已确认. OrderId and orderStatus
        // must both be set before the task starts, because the task reads them when it runs.
        orderStatus = "3";
        ThreadManager.getNormalPool().execute(new QueryCancelRunnableTask());
    }

    //查看物流//

    private void QueryLogistics() {
    }

    //去付款//

    private void PaymentOidle() {
        OrderId = mOidleDetailBean.getId() + "";
        Intent mIntent = new Intent(getMyContext(), PayActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("id", "" + mOidleDetailBean.getId());
        mBundle.putString("orderno", "" + mOidleDetailBean.getOrderInfo().getORDER_NO());
        // Unlike the displayed total, level "1" and every other unlisted level fall to the default
        // and pay PRICE. So level "4" pays COUNTY_AGENT_PRICE, level "3" MAIN_AGENT_PRICE, and
        // level "1" PRICE.
        String Level = PreferenceUtils.getString(getMyContext(), "Level", "-1");
        switch (Level) {
            case "4"://县代
                mBundle.putString("money", "" + mOidleDetailBean.getOrderInfo().getCOUNTY_AGENT_PRICE());
                break;
            case "3"://总代
                mBundle.putString("money", "" + mOidleDetailBean.getOrderInfo().getMAIN_AGENT_PRICE());
                break;
            default:
                mBundle.putString("money", "" + mOidleDetailBean.getOrderInfo().getPRICE());
                break;
        }
        // Only the first item's name is sent, under the key spelled goosdname.
        mBundle.putString("goosdname", "" + mOidleDetailBean.getGoodslist().get(0).getGoodsName());
        mIntent.putExtras(mBundle);
        getMyContext().startActivity(mIntent);
    }

    //取消订单//

    private void CancelOidle() {
        OrderId = mOidleDetailBean.getId() + "";
        // Target status "5" is the one QuerySuccess shows as 已取消.
        orderStatus = "5";
        ThreadManager.getNormalPool().execute(new QueryCancelRunnableTask());
    }

    /**
     * Worker task for status updates; it builds a new OkHttpClient on each run.
     */
    private class QueryCancelRunnableTask implements Runnable {

        @Override
        public void run() {
            OkHttpClient mOkHttpClient = new OkHttpClient();
            // Sends the order id and the target status as the two request parameters, read from
            // the fields at the moment the task runs.
            Request mRequest = sendTaskGetRequest("/orderInfo/updateOrderStatus", new String[]{"id", "orderStatus"}, new String[]{OrderId, orderStatus});
            try {
                // Exceptions are only printed; no dialog was shown for this call, so there is
                // nothing to dismiss.
                QueryCancelData(mOkHttpClient, mRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like QueryData but parses into BaseBean. On "0000" it shows the message and finishes
     * the activity, so the detail screen with the old status closes. On any other code it shows
     * the message and stays open.
     */
    public void QueryCancelData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {

            String result = response.body().string();
            MyLog.L("xxxxxx", result);
            Gson mGson = new Gson();
            mBaseBean = mGson.fromJson(result, BaseBean.class);
            if (mBaseBean.getReturn_code().equals("0000")) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(mBaseBean.getReturn_msg());
                        finish();
                    }
                });

            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(mBaseBean.getReturn_msg());
                    }
                });
            }

        }
    }

    /**
     * Worker task that loads the order detail once, started from onCreate.
     */
    private class QueryRunnableTask implements Runnable {

        @Override
        public void run() {
            OkHttpClient mOkHttpClient = new OkHttpClient();
            // mStrId[0] is the "id" extra read in onCreate, sent as the single query parameter.
            Request mRequest = sendTaskGetRequest("/orderInfo/queryOrderDetails", new String[]{"id"}, new String[]{mStrId[0] + ""});
            try {
                QueryData(mOkHttpClient, mRequest);
            } catch (Exception e) {
                e.printStackTrace();
                // The dialog is also dismissed on failure, so it does not stay on screen when the
                // request or the parsing throws.
                dissPrDialog();
                MyLog.L("xxxxxxException", e.toString());
            }
        }
    }
}
