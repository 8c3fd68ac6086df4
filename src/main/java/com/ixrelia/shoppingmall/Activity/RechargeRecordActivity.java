/*
 * Shows the user's recharge orders in a pull-to-refresh list and fetches them page by page from
 * the server. onCreate wires up the list, adapter and empty view, sets page to 1 and calls
 * initData, which shows a progress dialog and runs a network task on a pooled thread. The task
 * parses the JSON into mRechargeRecordBean, then on the UI thread either merges its orders into
 * orderlist and refreshes the adapter, or shows the server's message. Refresh resets page to 1 and
 * load-more increments it, and both re-run the same fetch. Both also close the dialog and end the
 * gesture after a fixed one-second delay.
 */
package com.ixrelia.shoppingmall.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Bean.RechargeRecordBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Widget.MyListView;
import com.ixrelia.shoppingmall.Widget.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RechargeRecordActivity extends BaseActivity {
    private MyListView mListview;
    private PullToRefreshLayout mPullToLayout;
    private RelativeLayout Record_Empty_View;
    private MyAdapter mAdapter;
    /**
     * Backing data for MyAdapter, touched only on the UI thread inside Success: it is replaced by
     * a page-1 response and appended to for later pages.
     */
    private List<RechargeRecordBean.OrderlistBean> orderlist = new ArrayList<>();


    /**
     * Page number sent as the "page" query parameter; the worker reads it when it builds the
     * request, so it must be set before initData is called.
     */
    int page = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton("返回", "充值记录", null);
        setSubView(R.layout.activity_rechargerecord);
        mListview = Bind(R.id.rechargercordlistview);
        mPullToLayout = Bind(R.id.dataifg_pr);
        mPullToLayout.setOnRefreshListener(new MyListener());
        Record_Empty_View = Bind(R.id.DATAIL_Empty_View);
        mAdapter = new MyAdapter();
        mListview.setAdapter(mAdapter);
        // The list shows Record_Empty_View instead of rows whenever the adapter's getCount returns
        // 0.
        mListview.setEmptyView(Record_Empty_View);
        page = 1;
        initData();
    }

    /**
     * Last parsed response, written on the worker thread in SetData and read afterwards by the
     * Runnables that Success and Fail post to the UI thread.
     */
    RechargeRecordBean mRechargeRecordBean;

    private void initData() {
        // The dialog opened here is closed in SetData on every completed response, or in the
        // task's catch block on an exception.
        showPrDialog();
        ThreadManager.getNormalPool().execute(new QueryRechargeRecordRunnableTask());
    }


    private class QueryRechargeRecordRunnableTask implements Runnable {

        @Override
        public void run() {
            OkHttpClient mOkHttpClient = new OkHttpClient();
            // The page is turned into text for the query, so page 2 is sent as "2".
            Request request = sendTaskGetRequest("/acRechargeInfo/queryRechargeOrderInfo",
                    new String[]{"page"}, new String[]{page+""});
            try {
                // Network and parsing exceptions end here: the dialog is dismissed and the list is
                // left unchanged.
                SetData(mOkHttpClient, request);

            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    /**
     * Blocks on execute(), so it must run off the main thread. A non-2xx status passes the raw
     * body to ToggleTokenAndException; otherwise return_code "0000" selects Success and any other
     * code selects Fail.
     */
    public void SetData(OkHttpClient mOkHttpClient, Request request) throws Exception {
        Response response = mOkHttpClient.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("" + this.getClass().getName(), json);
            mRechargeRecordBean = gson.fromJson(json, RechargeRecordBean.class);
            // Dismissed before branching so that both the success and the failure path close the
            // dialog.
            dissPrDialog();
            if (mRechargeRecordBean.getReturn_code().equals("0000")) {
                Success();
            } else {
                Fail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    private void Success() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For a later page, when both the current list and the page have items, it is
                // appended only if its first ID differs from the list's first ID; a matching first
                // ID drops the response. Otherwise page 1 replaces the list and any later page is appended.
                // Example: the list is empty and page 1 returns 10 orders, so it is replaced with
                // 10; page 2 then returns 10 orders with a different first ID, giving 20.
                if (page > 1 && orderlist.size() > 0 && mRechargeRecordBean.getOrderlist().size() > 0) {
                    if (orderlist.get(0).getID() !=mRechargeRecordBean.getOrderlist().get(0).getID()) {
                        orderlist.addAll(mRechargeRecordBean.getOrderlist());
                    }
                } else {
                    if(page==1){
                        // The field itself is reassigned; the adapter reads orderlist on every
                        // call, so it sees the new list.
                        orderlist = mRechargeRecordBean.getOrderlist();
                    }else {
                        orderlist.addAll(mRechargeRecordBean.getOrderlist());
                    }

                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void Fail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mRechargeRecordBean.getReturn_msg());
            }
        });
    }


    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orderlist.size();
        }

        @Override
        public Object getItem(int position) {
            return orderlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder hoder = null;
            // A row is inflated once and its child views are cached in the tag; recycled rows
            // reuse the holder instead of looking the views up again.
            if (convertView == null) {
                hoder = new ViewHoder();
                convertView = LayoutInflater.from(getMyContext()).inflate(R.layout.item_wrecoid, null);
                hoder.title = convertView.findViewById(R.id.item_wrecoid_title);
                hoder.Data = convertView.findViewById(R.id.item_wrecoid_data);
                hoder.start = convertView.findViewById(R.id.item_wrecoid_start);
                hoder.Money = convertView.findViewById(R.id.item_wrecoid_money);
                hoder.imageView = convertView.findViewById(R.id.item_wrecoid_img);
                // The row image is hidden for every recharge row.
                hoder.imageView.setVisibility(View.GONE);
                convertView.setTag(hoder);
            } else {
                hoder = (ViewHoder) convertView.getTag();
            }
            RechargeRecordBean.OrderlistBean Bean = orderlist.get(position);
            // Payment way codes 1, 2 and 4 map to the WeChat, Alipay and offline-transfer titles.
            switch (Bean.getPAYMENT_WAY()) {
                case "1":
                    hoder.title.setText("微信充值");
                    break;
                case "2":
                    hoder.title.setText("支付宝充值");
                    break;
                case "4":
                    hoder.title.setText("线下打款充值");
                    break;
            }

            hoder.Data.setText(Bean.getCREATE_TIME());

            // Status 0 is unpaid, 1 and 3 are success, 6 is awaiting review and 7 is review
            // failed, all shown in one colour. Any other code is shown as failed in a second
            // colour.
            switch (Bean.getORDER_STATUS()) {
                case "0":
                    hoder.start.setTextColor(Color.parseColor("#FFFFA000"));
                    hoder.start.setText("未支付");
                    break;
                case  "1":
                case "3":
                    hoder.start.setTextColor(Color.parseColor("#FFFFA000"));
                    hoder.start.setText("充值成功");
                    break;
                case "6":
                    hoder.start.setTextColor(Color.parseColor("#FFFFA000"));
                    hoder.start.setText("待审核");
                    break;
                case "7":
                    hoder.start.setTextColor(Color.parseColor("#FFFFA000"));
                    hoder.start.setText("审核失败");
                    break;
                default:
                    hoder.start.setTextColor(Color.parseColor("#FF62B900"));
                    hoder.start.setText("充值失败");
                    break;
            }
            // The amount is formatted with df and prefixed with the yen sign.
            hoder.Money.setText("¥" + df.format(Bean.getRECHARGE_AMOUNT()));
            return convertView;
        }


        class ViewHoder {
            public TextView title;
            public TextView Data;
            public TextView start;
            public TextView Money;
            public ImageView imageView;
        }
    }

    class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // The page is reset before initData so the worker requests page 1 and Success replaces
            // the list rather than appending.
            page = 1;
            initData();
            // After 1000 ms, whether or not the request has finished, the dialog is dismissed and
            // the layout is told the refresh ended with 0.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    dissPrDialog();
                    // 千万别忘了告诉控件刷新完毕了哦！
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);

        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            showPrDialog();
            // Incremented before the fetch, so after page 1 this requests page 2 and Success
            // appends the result.
            page++;
            initData();
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    dissPrDialog();
                    // 千万别忘了告诉控件加载完毕了哦！
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    }

}
