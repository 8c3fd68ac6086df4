/*
 * Shows a paged product list whose query depends on the title passed in the intent. The title sets
 * SearchContent, which the background task turns into either a category query or a style query for
 * page number. Each reply is parsed on a pool thread and merged on the UI thread into
 * mShopGoodsInfoList, which the adapter shares. The footer and the pull-to-refresh listener are
 * attached after the first non-empty page. Refresh and load-more change number and then run the
 * same task again.
 */
package com.ixrelia.shoppingmall.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Adapter.MallHomePopularityAdapter;
import com.ixrelia.shoppingmall.Bean.HomeShopBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Widget.MyListView;
import com.ixrelia.shoppingmall.Widget.PullToRefreshLayout;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ListActivity extends BaseActivity {

    MallHomePopularityAdapter mPopularityAdapter;
    private MyListView recycleview;
    /**
     * The adapter shares this list, so changing it and calling notifyDataSetChanged updates the
     * view. This class only ever adds to it.
     */
    ArrayList<HomeShopBean.ShopGoodsInfoListBean> mShopGoodsInfoList = new ArrayList<>();
    private TextView mOutMore;
    private RelativeLayout Record_Empty_View;
    private String[] intentValues;
    private PullToRefreshLayout mPullToLayout;
    /**
     * One-based page number, sent as "page".
     */
    int number = 1;
    HomeShopBean mHomeShopBean;
    /**
     * The text "null" selects the points-exchange query. It is compared with equals, not checked
     * as a null reference.
     */
    String SearchContent = "null";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentValues = getStringWithIntent(new String[]{"title"});
        enableNavButton("返回", intentValues[0], null);
        setSubView(R.layout.activity_list);
        recycleview = Bind(R.id.activity_list_recycleview);
        number = 1;
        mPullToLayout = Bind(R.id.dataifg_pr);
        Record_Empty_View = Bind(R.id.DATAIL_Empty_View);
        recycleview.setEmptyView(Record_Empty_View);
        showPrDialog();
        // Any title not listed here leaves SearchContent as "null" and so also uses the category
        // query.
        switch (intentValues[0]){
            case "热门产品":
                SearchContent = "goods_tj";
                break;
            case "新品上架":
                SearchContent = "goods_xp";
                break;
            case "特价促销":
                SearchContent = "goods_yh";
                break;
            case "积分兑换":
                SearchContent = "null";
                break;
        }
        ThreadManager.getNormalPool().execute(new QueryShopCategoryRunnableTask());
        // Built before any results arrive, with an empty list that is filled in place later.
        mPopularityAdapter = new MallHomePopularityAdapter(getMyContext(), mShopGoodsInfoList, SearchContent);
        recycleview.setAdapter(mPopularityAdapter);
    }

    private class QueryShopCategoryRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = null;
            // For example, the title 新品上架 gives SearchContent goods_xp, so the first request sends
            // page=1 and style=goods_xp.
            if (SearchContent.equals("null")){
                request = sendTaskGetRequest("/shopGoodsInfo/queryList", new String[]{"page","categoryName" }, new String[]{number+"","积分兑换区"});
            }else
                request = sendTaskGetRequest("/shopGoodsInfo/queryList", new String[]{"page","style"}, new String[]{number+"",SearchContent});
            try {
                QueryShopCategoryData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    public void QueryShopCategoryData(OkHttpClient client, final Request request) throws Exception {
        final Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            final String result = response.body().string();
            MyLog.L(this.getClass().getName() + "", result);
            mHomeShopBean = gson.fromJson(result, HomeShopBean.class);
            dissPrDialog();
            if (mHomeShopBean.getReturn_code().equals("0000")) {
                QueryShopCategorySuccess();
            } else {
                QueryShopCategoryFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    private void QueryShopCategorySuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //判断是否是加载更多，而不是下拉刷新
                if (mShopGoodsInfoList.size() > 0 && mHomeShopBean.getShopGoodsInfoList().size()>0) {
                    if (mShopGoodsInfoList.get(0).getID() != mHomeShopBean.getShopGoodsInfoList().get(0).getID()) {
                        mShopGoodsInfoList.addAll(mHomeShopBean.getShopGoodsInfoList());
                    }
                } else {
                    mShopGoodsInfoList.addAll(mHomeShopBean.getShopGoodsInfoList());
                }
                mPopularityAdapter.notifyDataSetChanged();
                // The mOutMore null check attaches the footer and refresh listener once, on the
                // first page-1 reply that has items. Until then, pulling does not reach
                // MyListener.
                if (number == 1 && mShopGoodsInfoList.size() > 0 && mOutMore == null) {
                    View view = LayoutInflater.from(getMyContext()).inflate(R.layout.foodview, null);
                    mOutMore = view.findViewById(R.id.outmore);
                    recycleview.addFooterView(view);
                    mPullToLayout.setOnRefreshListener(new MyListener());
                }
                if (number == 1) {
                    if (mHomeShopBean.getShopGoodsInfoList().size() > 0) {
                        mOutMore.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mHomeShopBean.getShopGoodsInfoList().size() > 0){
                        mOutMore.setVisibility(View.VISIBLE);
                    }else{
                        mOutMore.setVisibility(View.VISIBLE);
                        mOutMore.setText("没有更多商品");
                    }
                }
            }
        });

    }

    private void QueryShopCategoryFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mHomeShopBean.getReturn_msg());
            }
        });
    }

    class MyListener implements PullToRefreshLayout.OnRefreshListener{

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Resets to page 1 but keeps the list, so the merge rule in QueryShopCategorySuccess
            // decides whether the reply is added.
            number = 1;
            showPrDialog();
            // The refresh finishes at once, before any data arrives. The dialog closes either when
            // the task finishes or through the one-second message.
            pullToRefreshLayout.refreshFinish(0);
            ThreadManager.getNormalPool().execute(new QueryShopCategoryRunnableTask());//重新加载数据
            Handler mhandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    dissPrDialog();
                }
            };
            mhandler.sendEmptyMessageDelayed(0, 1000);// 1秒后关闭进度框
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Increased before the task reads it, so the task asks for the next page.
            number++;
            showPrDialog();
            pullToRefreshLayout.loadmoreFinish(0);
            ThreadManager.getNormalPool().execute(new QueryShopCategoryRunnableTask());
            Handler mhandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    dissPrDialog();
                }
            };
            mhandler.sendEmptyMessageDelayed(0, 1000);// 1秒后关闭进度框
        }
    }
}
