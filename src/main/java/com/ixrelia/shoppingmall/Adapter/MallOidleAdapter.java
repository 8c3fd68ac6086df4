/*
 * Fills a list of order rows and runs the order actions behind each row's buttons. getView draws
 * one order at a time: it reads the first goods entry for name, title and image, picks a price by
 * the stored Level, and sets up the buttons by ORDER_STATUS. Navigation buttons open the pay,
 * payment-proof, detail or evaluation screens with the order's getOrderId. Cancel and
 * confirm-receipt instead post a status change by ID on a pool thread, through QueryRunnableTask,
 * sendTaskGetRequest and QueryData. A success reply shows a toast and drops the order from the
 * shared list through mHandler, which redraws the list.
 */
package com.ixrelia.shoppingmall.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixrelia.shoppingmall.Activity.AddEvaluateActivity;
import com.ixrelia.shoppingmall.Activity.OidleDetailActivity;
import com.ixrelia.shoppingmall.Activity.PayActivity;
import com.ixrelia.shoppingmall.Activity.PaymentProveActivity;
import com.ixrelia.shoppingmall.Bean.AllOidleBean;
import com.ixrelia.shoppingmall.Bean.BaseBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.Constants;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;

import java.text.DecimalFormat;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MallOidleAdapter extends BaseAdapter {

    public DecimalFormat df = new DecimalFormat("######0.00");
    Context mContext;
    BaseBean mBaseBean;
    /**
     * Held by reference as passed to the constructor, so when QueryData removes a finished order,
     * the caller's list shrinks too.
     */
    List<AllOidleBean.OrderlistBean> mOrderList;
    /**
     * orderId and orderStatus hold the pending status change. DetermineGoodsReceipt and
     * CancelOidle must set both before building a QueryRunnableTask, because its fields read them
     * when it is constructed.
     */
    private String orderId;
    private String mStatus;
    private String orderStatus;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * the adapter. QueryData uses it to get back from the pool thread before it touches the toast
     * and the list.
     */
    Handler mHandler = new Handler();
    int positionID;

    public MallOidleAdapter(Context activity, List<AllOidleBean.OrderlistBean> orderList, String status) {
        mContext = activity;
        mOrderList = orderList;
        mStatus = status;
    }

    @Override
    public int getCount() {
        return mOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler vh;
        // Rows are recycled: a new holder is built only when there is no convertView, and
        // otherwise the one saved in its tag is reused, so every view setting below must be redone
        // on each call.
        if (convertView == null) {
            vh = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_malloidle, null);
            vh.name = convertView.findViewById(R.id.shop_name);
            vh.contont = convertView.findViewById(R.id.shop_content);
            vh.money = convertView.findViewById(R.id.tv_Price);
            vh.huaxianmoney = convertView.findViewById(R.id.tv_Pricehuaxina);
            vh.number = convertView.findViewById(R.id.tv_number);
            vh.malloidle_shangpnumber = convertView.findViewById(R.id.malloidle_shangpnumber);
            vh.summoney = convertView.findViewById(R.id.summoeny);
            vh.img = convertView.findViewById(R.id.iv_icon);
            vh.malloidlelayout = convertView.findViewById(R.id.malloidlelayout);
            vh.malloidle_submit = convertView.findViewById(R.id.malloidle_submit);
            vh.malloidle_submits = convertView.findViewById(R.id.malloidle_submits);
            vh.cancensubmit = convertView.findViewById(R.id.cancensubmit);
            convertView.setTag(vh);
        } else {
            vh = (ViewHodler) convertView.getTag();
        }
        // Only the first goods entry feeds the name, title and image, so each order needs at least
        // one goods entry.
        AllOidleBean.OrderlistBean.GoodsListBean goodsListBean = mOrderList.get(position).getGoodsList().get(0);
        vh.name.setText("" + goodsListBean.getGoodsName());
        vh.contont.setText("" + goodsListBean.getGoodsTitle());

        String point = mOrderList.get(position).getPOINT();
        // Level picks the price column: "3" gives MAIN_AGENT_PRICE, "4" gives COUNTY_AGENT_PRICE,
        // and any other value gives COUNT_PRICE, including the "-1" default used when nothing is
        // stored.
        String Level = PreferenceUtils.getString(mContext, "Level", "-1");
        String money;
        switch (Level) {
            case "3":
                money = mOrderList.get(position).getMAIN_AGENT_PRICE();
                break;
            case "4":
                money = mOrderList.get(position).getCOUNTY_AGENT_PRICE();
                break;
            default:
                money = mOrderList.get(position).getCOUNT_PRICE();
                break;
        }
        // Points are appended only when POINT is not empty or one of the zero spellings. For
        // example, money "12.00" with point "5" shows "￥12.00 + 5积分", while point "0.0" shows just
        // "￥12.00".
        if (point.equals("0") || point.equals("0.0") || point.equals("") | point.equals("0.00") ) {
            vh.money.setText("￥" + money);
        } else {
            vh.money.setText("￥" + money + " + " + point + "积分");
        }
        // The struck-through list price is filled and styled but kept hidden.
        vh.huaxianmoney.setText("￥" + mOrderList.get(position).getCOUNT_PRICE());
        vh.huaxianmoney.setVisibility(View.GONE);
        vh.huaxianmoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Both the "X n" quantity and the item count in the summary use the size of the goods
        // list; three goods entries show "X 3" and 共3件商品.
        vh.number.setText("X " + mOrderList.get(position).getGoodsList().size());
        vh.summoney.setText(mOrderList.get(position).getPRICE()+"");
        vh.malloidle_shangpnumber.setText("共"+mOrderList.get(position).getGoodsList().size()+"件商品，总金额：");
        Glide.with(mContext).load(goodsListBean.getShowImageUrl()).into(vh.img);
        vh.malloidlelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail, pay, proof and evaluation screens all receive getOrderId, while the
                // status update sent by QueryRunnableTask uses getID.
                orderId = "" + mOrderList.get(position).getID();
                Intent intent = new Intent(mContext, OidleDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", "" + mOrderList.get(position).getOrderId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        String order_status = mOrderList.get(position).getORDER_STATUS();
        // Reset to the default look before the switch, because a recycled row can carry the
        // visibility, colour, background or listener of another status; cases such as "4" and "5"
        // rely on these defaults.
        vh.malloidle_submit.setVisibility(View.VISIBLE);
        vh.malloidle_submit.setBackgroundResource(R.drawable.tv_red_select_type);
        vh.malloidle_submit.setTextColor(Color.parseColor("#B23C00"));
        // Clearing the listener means rows in states "4", "5" or an unknown status have no click
        // action left over from a recycled row.
        vh.malloidle_submit.setOnClickListener(null);
        vh.cancensubmit.setVisibility(View.VISIBLE);
        vh.malloidle_submits.setVisibility(View.GONE);
        switch (order_status) {
            // Status "0", like the identical "7" below, is an unpaid order that offers pay or
            // proof upload plus cancel.
            case "0":
                // PAYMENT_WAY "4" swaps the roles: the main button opens the payment-proof upload
                // and the extra malloidle_submits button opens the pay screen. Any other way hides
                // the extra button and makes the main button pay.
                if (mOrderList.get(position).getPAYMENT_WAY().equals("4")) {
                    vh.malloidle_submit.setText("上传凭证");
                    vh.malloidle_submits.setVisibility(View.VISIBLE);
                    vh.malloidle_submits.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PaymentOidle(position);
                        }
                    });
                } else {
                    vh.malloidle_submit.setText("去付款");
                    vh.malloidle_submits.setVisibility(View.GONE);
                }
                vh.cancensubmit.setText("取消订单");
                vh.malloidle_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOrderList.get(position).getPAYMENT_WAY().equals("4")) {
                            GotoPaymentProve(position);
                        } else {
                            PaymentOidle(position);
                        }
                    }
                });
                // Cancel sends status "5" through CancelOidle, and the row is removed once the
                // server accepts it.
                vh.cancensubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CancelOidle(position);
                    }
                });
                break;
            // Statuses "1" and "6" show a greyed label, and the empty listener replaces any
            // inherited one so a click does nothing.
            case "1":
                vh.malloidle_submit.setText("待发货");
                //设置按钮样式不可点击
                vh.malloidle_submit.setBackgroundResource(R.drawable.rl_black_select_type);
                vh.malloidle_submit.setTextColor(Color.parseColor("#666666"));
                vh.cancensubmit.setVisibility(View.GONE);
                vh.malloidle_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            // Confirm receipt sends status "3". The logistics button is labelled and wired but
            // stays hidden.
            case "2":
                vh.malloidle_submit.setText("确认收货");
                vh.cancensubmit.setText("查看物流");
                vh.cancensubmit.setVisibility(View.GONE);
                vh.malloidle_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DetermineGoodsReceipt(position);
                    }
                });
                vh.cancensubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QueryLogistics(position);
                    }
                });
                break;
            // Status "3" opens the evaluation screen. Status "4" keeps the red background set
            // before the switch but greys the text.
            case "3":
                vh.malloidle_submit.setText("去评价");
                vh.cancensubmit.setVisibility(View.GONE);
                vh.malloidle_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GotoEvaluate(position);
                    }
                });
                break;
            case "4":
                vh.malloidle_submit.setText("已评价");
                vh.malloidle_submit.setTextColor(Color.parseColor("#666666"));
                vh.cancensubmit.setVisibility(View.GONE);
                break;
            case "5":
                vh.cancensubmit.setVisibility(View.GONE);
                vh.malloidle_submit.setText("已取消");
                vh.malloidle_submit.setBackgroundResource(R.drawable.rl_black_select_type);
                vh.malloidle_submit.setTextColor(Color.parseColor("#666666"));
                break;
            case "6":
                vh.malloidle_submit.setText("待审核");
                vh.malloidle_submit.setBackgroundResource(R.drawable.rl_black_select_type);
                vh.malloidle_submit.setTextColor(Color.parseColor("#666666"));
                vh.cancensubmit.setVisibility(View.GONE);
                vh.malloidle_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case "7":
                if (mOrderList.get(position).getPAYMENT_WAY().equals("4")) {
                    vh.malloidle_submit.setText("上传凭证");
                    vh.malloidle_submits.setVisibility(View.VISIBLE);
                    vh.malloidle_submits.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PaymentOidle(position);
                        }
                    });
                } else {
                    vh.malloidle_submit.setText("去付款");
                    vh.malloidle_submits.setVisibility(View.GONE);
                }
                vh.cancensubmit.setText("取消订单");
                vh.malloidle_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOrderList.get(position).getPAYMENT_WAY().equals("4")) {
                            GotoPaymentProve(position);
                        } else {
                            PaymentOidle(position);
                        }
                    }
                });
                vh.cancensubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CancelOidle(position);
                    }
                });
                break;
            // An unrecognised status hides both buttons.
            default:
                vh.cancensubmit.setVisibility(View.GONE);
                vh.malloidle_submit.setVisibility(View.GONE);
                break;
        }

        return convertView;
    }

    /**
     * Opens PaymentProveActivity with the order's getOrderId under the "id" extra.
     */
    private void GotoPaymentProve(int position) {
        //待付款--上传凭证
        Intent intent = new Intent(mContext, PaymentProveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", "" + mOrderList.get(position).getOrderId());
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    private void GotoEvaluate(int position) {
        //去评价
        orderId = "" + mOrderList.get(position).getID();
        Intent intent = new Intent(mContext, AddEvaluateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", "" + mOrderList.get(position).getOrderId());
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Sets orderId to the row's ID and orderStatus to "3" before creating the task, since the task
     * copies both when it is constructed; the other order would send the previous values.
     */
    private void DetermineGoodsReceipt(int position) {
        //确认收货请求网络
        orderId = "" + mOrderList.get(position).getID();
        orderStatus = "3";
        ThreadManager.getNormalPool().execute(new QueryRunnableTask(position));
    }

    private void QueryLogistics(int position) {
        //查看物流
    }

    /**
     * Builds the PayActivity extras: id, ORDER_NO, the first goods entry's name under "goosdname",
     * and a money value chosen by Level.
     */
    private void PaymentOidle(int position) {
        //走到去付款界面
        orderId = "" + mOrderList.get(position).getID();
        Intent intent = new Intent(mContext, PayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", "" + mOrderList.get(position).getOrderId());
        bundle.putString("orderno", "" + mOrderList.get(position).getORDER_NO());
        // This follows the same Level rule as getView, except the default branch sends PRICE
        // rather than COUNT_PRICE; for example, Level "1" sends the order's PRICE.
        String Level = PreferenceUtils.getString(mContext, "Level", "-1");
        switch (Level) {
            case "3":
                bundle.putString("money", "" + mOrderList.get(position).getMAIN_AGENT_PRICE());
                break;
            case "4":
                bundle.putString("money", "" + mOrderList.get(position).getCOUNTY_AGENT_PRICE());
                break;
            default:
                bundle.putString("money", "" + mOrderList.get(position).getPRICE());
                break;
        }
        bundle.putString("goosdname", "" + mOrderList.get(position).getGoodsList().get(0).getGoodsName());
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Same flow as DetermineGoodsReceipt, but with status "5".
     */
    private void CancelOidle(int position) {
        //取消订单
        orderId = "" + mOrderList.get(position).getID();
        orderStatus = "5";
        ThreadManager.getNormalPool().execute(new QueryRunnableTask(position));
    }

    /**
     * Builds a form POST to Constants.BASE_URL + mUrl. key and value are parallel arrays, with
     * value at least as long as key, and a null key adds no custom fields. userId is added only
     * when one is stored, then come the device fields and a millisecond timestamp.
     */
    public Request sendTaskGetRequest(String mUrl,
                                      String[] key, String[] value) {

        String url = Constants.BASE_URL + mUrl;
        FormBody.Builder builder = new FormBody.Builder();
        if (key != null) {
            for (int i = 0; i < key.length; i++) {
                MyLog.L("xxxxx参数值:" + key[i], "值:" + value[i]);
                builder.add(key[i], value[i]);
            }
        }
        String user_id = PreferenceUtils.getString(mContext, "user_id", "");
        if (!user_id.equals("")) {
            builder.add("userId", user_id);
        }
        String Level = PreferenceUtils.getString(mContext, "Level", "-1");
        String cookie = PreferenceUtils.getString(mContext, "cookie", "-1");
        Request request;
        // The stored cookie defaults to "-1"; only a different stored value is sent as a cookie
        // header, and both branches build the same form.
        if (cookie.equals("-1")) {
            //没有cookie
            FormBody formBody = builder
                    .add("device_system", String.valueOf(PreferenceUtils.getInt(mContext, "device_system", 0)))
                    .add("device_module", PreferenceUtils.getString(mContext, "device_module", "null"))
                    .add("app_version", PreferenceUtils.getString(mContext, "app_version", "null"))
                    .add("device_no", PreferenceUtils.getString(mContext, "device_no", "null"))
                    .add("appId", PreferenceUtils.getString(mContext, "app_id", "null"))
                    .add("timestamp", String.valueOf(System.currentTimeMillis()))
                    .add("device_type", "android")
                    .build();
            request = new Request.Builder().url(url).post(formBody).build();
        } else {
            //有cookie
            FormBody formBody = builder
                    .add("device_system", String.valueOf(PreferenceUtils.getInt(mContext, "device_system", 0)))
                    .add("device_module", PreferenceUtils.getString(mContext, "device_module", "null"))
                    .add("app_version", PreferenceUtils.getString(mContext, "app_version", "null"))
                    .add("device_no", PreferenceUtils.getString(mContext, "device_no", "null"))
                    .add("appId", PreferenceUtils.getString(mContext, "app_id", "null"))
                    .add("timestamp", String.valueOf(System.currentTimeMillis()))
                    .add("device_type", "android")
                    .build();
            request = new Request.Builder().addHeader("cookie", cookie).url(url).post(formBody).build();
        }
        return request;
    }



    /**
     * Runs one status update on a pool thread. It keeps the order object, so the success path
     * removes that order even if rows shift in the meantime.
     */
    private class QueryRunnableTask implements Runnable {
        // 点击时的订单和状态，另一单的点击不会改掉它们
        private final String id = orderId, status = orderStatus;
        private final AllOidleBean.OrderlistBean order;

        /**
         * positionID is overwritten with the row of the most recent task.
         */
        public QueryRunnableTask(int position) {
            positionID = position;
            order = mOrderList.get(position);
        }

        @Override
        public void run() {


            // A new client is made for each task, and the call runs synchronously inside this pool
            // thread.
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/orderInfo/updateOrderStatus",
                    new String[]{"id", "orderStatus"}, new String[]{id, status});
            // Any network or parsing exception is printed, and nothing is shown to the user.
            try {
                QueryData(client, request, order);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blocks on the call, and a response that is not successful is dropped without a message. A
     * successful body is parsed as BaseBean, and return_code "0000" counts as success.
     */
    public void QueryData(OkHttpClient client, Request request, final AllOidleBean.OrderlistBean order) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxx", json);
            mBaseBean = new Gson().fromJson(json, BaseBean.class);
            if (mBaseBean.getReturn_code().equals("0000")) {
                // Posted through mHandler so the toast and the list change run on the adapter's
                // thread; the order is removed as an object, then notifyDataSetChanged redraws the
                // list.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, mBaseBean.getReturn_msg(), Toast.LENGTH_SHORT).show();
                        mOrderList.remove(order);
                        notifyDataSetChanged();
                    }
                });
            } else {
                // Any other return code only shows the server's message, and the order stays in
                // the list.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, mBaseBean.getReturn_msg(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Caches one row's views in the tag of its convertView so getView can skip repeated
     * findViewById lookups.
     */
    class ViewHodler {
        TextView name, contont, money, number, huaxianmoney, cancensubmit, malloidle_submits,malloidle_submit,malloidle_shangpnumber,summoney;
        ImageView img;

        LinearLayout malloidlelayout;
    }

}
