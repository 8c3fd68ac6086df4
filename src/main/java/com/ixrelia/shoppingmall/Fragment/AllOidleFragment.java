/*
 * Shows a paged list of the user's orders, filtered by an order status taken from the "title"
 * argument. initView binds the views, maps the title to a status code, attaches an adapter over an
 * empty list and starts the first query. Later queries come from visibility changes,
 * pull-to-refresh and load-more. Each query runs on the ThreadManager pool: QueryRunnableTask
 * builds a form POST with orderStatus and page, QueryData executes it and parses an AllOidleBean,
 * and QuerySuccess or QueryFail updates the views on the UI thread. page, orderlist and
 * mAllOidleBean are written on the worker thread and read on the UI thread.
 */
package com.ixrelia.shoppingmall.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Adapter.MallOidleAdapter;
import com.ixrelia.shoppingmall.Bean.AllOidleBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Widget.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 订单
 */
public class AllOidleFragment extends BaseFragment {
    private ListView mListView;
    private MallOidleAdapter mAdapter;
    private RelativeLayout EmptyView;
    private TextView mOutMore;
    private AllOidleBean mAllOidleBean;
    private PullToRefreshLayout mPullToLayout;
    private String mTitle;
    /**
     * True only between initView and onDestroyView, so visibility changes outside that window do
     * not start a query.
     */
    protected boolean isInit = false;
    private String ORDER_STATUS;
    protected boolean isLoad = false;
    /**
     * 1-based page number sent as the "page" parameter. QuerySuccess replaces the list when it is
     * 1 and appends otherwise.
     */
    private int page = 1;
    private List<AllOidleBean.OrderlistBean> orderlist = new ArrayList<AllOidleBean.OrderlistBean>();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_oidle;
    }
    /**
     * The progress dialog is shown through the base handler, and QueryData or the task's exception
     * path dismisses it.
     */
    private void initThread() {
        showPrDialog();
        ThreadManager.getNormalPool().execute(new QueryRunnableTask());
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected boolean IsStaut() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before the view exists, so isCanLoadData checks isInit
        // first.
        isCanLoadData();
    }


    private void isCanLoadData() {
        if (!isInit) {
            return;
        }

        if (getUserVisibleHint()) {
            lazyLoad();
            isLoad = true;
        } else {
            if (isLoad) {
                stopLoad();
            }
        }
    }

    private void stopLoad() {

    }

    private void lazyLoad() {
        MyLog.L("xxxx进入lazyLoad（）",  "恢复数据模式");
       // Each time the tab becomes visible, the first page is reloaded and replaces the current
       // list.
       page = 1;
        initThread();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // isInit is set first so that later visibility changes can load data.
        isInit = true;
        mListView = Bind(R.id.oidle_listview);
        mPullToLayout = Bind(R.id.dataifg_pr);
        mPullToLayout.setOnRefreshListener(new MyListener());
        EmptyView = Bind(R.id.DATAIL_Empty_View);
        mListView.setEmptyView(EmptyView);
         page = 1;
        // Requires arguments with a "title" entry. For example, "待发货" sends orderStatus "1". A
        // title not listed leaves ORDER_STATUS unchanged.
        mTitle = getArguments().getString("title");
        switch ((mTitle)) {
            case "全部":
                ORDER_STATUS = "";
                break;
            case "待付款":
                ORDER_STATUS = "0";
                break;
            case "待发货":
                ORDER_STATUS = "1";
                break;
            case "待收货":
                ORDER_STATUS = "2";
                break;
            case "待评价":
                ORDER_STATUS = "3";
                break;
            case "待审核":
             ORDER_STATUS = "6";
               break;
        }

         // This adapter holds the initial empty list. QuerySuccess replaces it on page 1 because
         // it reassigns orderlist.
         mAdapter = new MallOidleAdapter(getMyContext(),orderlist,mTitle);
         mListView.setAdapter(mAdapter);
        initThread();
    }

    /**
     * Runs on a worker thread, and execute() blocks until the response arrives. The body is read
     * once in each branch.
     */
    public void QueryData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxx"+ORDER_STATUS,json);
            mAllOidleBean = gson.fromJson(json, AllOidleBean.class);
            // The dialog is dismissed before branching, so both return codes close it. Only "0000"
            // counts as success.
            dissPrDialog();
            if (mAllOidleBean.getReturn_code().equals("0000")){
                QuerySuccess();
            }else {
                QueryFail();
            }
        } else {
            dissPrDialog();
            String json = response.body().string();
            ToggleTokenAndException(json);
        }
    }

    private void QuerySuccess() {
        // Posted to the UI thread because it touches the list and the footer.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (page ==  1){
                    orderlist = mAllOidleBean.getOrderlist();
                    mAdapter = new MallOidleAdapter(getMyContext(),orderlist,mTitle);
                    mListView.setAdapter(mAdapter);
                }else if (orderlist.size()> 0 && mAllOidleBean.getOrderlist().size() > 0){
                    if (orderlist.get(0).getID() != mAllOidleBean.getOrderlist().get(0).getID()){
                        orderlist.addAll(mAllOidleBean.getOrderlist());
                    }

                }
                mAdapter.notifyDataSetChanged();

                // The footer is inflated and added once, on the first successful response, and
                // kept in mOutMore.
                if (mOutMore == null) {
                    View inflate = LayoutInflater.from(getMyContext()).inflate(R.layout.foodview, null);
                    mOutMore = inflate.findViewById(R.id.outmore);
                    mListView.addFooterView(inflate);
                }

                // On page 1 with no rows the footer is left as it was. On later pages an empty
                // response switches its text to the "no more orders" message.
                if (page == 1) {
                    if (mAllOidleBean.getOrderlist().size() > 0) {
                        mOutMore.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (mAllOidleBean.getOrderlist().size() > 0) {
                        mOutMore.setVisibility(View.VISIBLE);

                    }else {
                        mOutMore.setVisibility(View.VISIBLE);
                        mOutMore.setText("没有更多订单");
                    }
                }
            }
        });
    }

    private void QueryFail() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the server's return_msg for any return code other than "0000".
                showToast(mAllOidleBean.getReturn_msg());
            }
        });
    }
    /**
     * Both gestures end the layout's animation at once and dismiss the dialog after one second,
     * while the query may still be running in the background.
     */
    class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            page = 1;
            initThread();
            pullToRefreshLayout.refreshFinish(0);
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    dissPrDialog();
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            page = page + 1;
            initThread();
            pullToRefreshLayout.loadmoreFinish(0);
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    dissPrDialog();
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that visibility changes after the view is destroyed do not query.
        isInit = false;
        isLoad = false;
    }

    private class QueryRunnableTask implements Runnable {

        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // ORDER_STATUS and page are read when the task runs, so a change to page made before
            // it starts is sent.
            Request request = sendTaskGetRequest("/orderInfo/queryAllOrder", new String[]{"orderStatus", "page"}, new String[]{ORDER_STATUS, page + ""});
            try {
                QueryData(client, request);
            } catch (Exception e) {
                // A network or parse failure only dismisses the dialog and shows no message.
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }
}
