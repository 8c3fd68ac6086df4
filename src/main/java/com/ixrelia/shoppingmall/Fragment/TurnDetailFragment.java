/*
 * Shows a list of transaction records fetched from /acTransactionFlow/queryAcTransactionFlow.
 * initView reads the "laber" argument, sets up pull-to-refresh and the empty view, and starts
 * QueryTurnDetailRunnableTask on the normal pool. That task asks for page 1 with 20 rows. On
 * return code "0000" it posts to mHandler, saves the raw JSON under "TurnDatail" and rebuilds
 * mData through TurnSDetailBean.getData with the label. MyAdapter draws mData rows and formats
 * amounts with Chang. A pull-down runs the same query again after one second, while load-more only
 * shows and hides the dialog.
 */
package com.ixrelia.shoppingmall.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Bean.TurnDetailBean;
import com.ixrelia.shoppingmall.Bean.TurnSDetailBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Widget.MyListView;
import com.ixrelia.shoppingmall.Widget.PullToRefreshLayout;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TurnDetailFragment extends BaseFragment {


    private MyListView mListView;
    private RelativeLayout Record_Empty_View;
    /**
     * Label taken from the arguments and passed to TurnSDetailBean.getData each time the list is
     * rebuilt.
     */
    private String mlaber;
    /**
     * Backing list for MyAdapter. It is replaced, not appended to, after each successful query,
     * and keeps its old contents when the network check fails.
     */
    private List<TurnSDetailBean> mData = new ArrayList<>();
    /**
     * Raw body of the last reply, kept in a field so the posted runnable can store it in
     * preferences.
     */
    private String json;
    private TurnDetailBean mTurnDetailBean;
    private MyAdapter mAdapter;
    private TurnDetailBean mBean;
    private PullToRefreshLayout mPullToLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.datailfragment;
    }

    @Override
    protected boolean IsStaut() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Expects arguments carrying "laber"; with no arguments at all, getArguments() returns
        // null and this line throws.
        mlaber = getArguments().getString("laber");
        mListView = Bind(R.id.datail_fg_listview);
        mPullToLayout = Bind(R.id.dataifg_pr);
        mPullToLayout.setOnRefreshListener(new MyListener());
        Record_Empty_View = Bind(R.id.DATAIL_Empty_View);
        // The empty view shows whenever mData is empty, including before the first reply.
        mListView.setEmptyView(Record_Empty_View);
        // Dismisses the dialog before the first query starts, so the first load shows no progress
        // dialog.
        dissPrDialog();
        ThreadManager.getNormalPool().execute(new QueryTurnDetailRunnableTask());
    }
    @Override
    public String Chang(String mMoney) {
        // Rounds to two decimals with at least one integer digit: "12.5" gives "12.50", "3" gives
        // "3.00". A non-numeric amount throws NumberFormatException.
        DecimalFormat   df   =new  DecimalFormat("######0.00");
        double DMoney=Double.valueOf(mMoney);
        return df.format(DMoney)+"";
    }
    /**
     * 交易详情
     */
    private class QueryTurnDetailRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            String[] key={"accountType","transferType","page","limit"};
            // Pairs by index with key: accountType 3, transferType "4,6", page 1, limit 20. The
            // page is fixed, so a refresh always reloads the first 20 rows.
            String[] content={"3","4,6","1","20"};
            Request request = sendTaskGetRequest("/acTransactionFlow/queryAcTransactionFlow",key,content);
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()){
                    json = response.body().string();
                    mTurnDetailBean = gson.fromJson(json, TurnDetailBean.class);
                    MyLog.L("xxxxTurnDetailBean",json);
                    // A null parse result, such as from an empty body, posts nothing, so the list
                    // stays as it was.
                    if (mTurnDetailBean != null) {
                        if (mTurnDetailBean.getReturn_code().equals("0000")) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dissPrDialog();
                                    // Once the page is left there is nothing to fill.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    PreferenceUtils.putString(getActivity(), "TurnDatail", json);
                                    mListView.setEmptyView(Record_Empty_View);
                                    if (isNetworkAvailable(getActivity())) {
                                        // Without a network connection mData keeps its previous
                                        // rows, but a new adapter is still set over them.
                                        mData = TurnSDetailBean.getData(getActivity(),mlaber);
                                    }
                                    mAdapter=new MyAdapter();
                                    mListView.setAdapter(mAdapter);
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dissPrDialog();
                                    // Reads mTurnDetailBean when the runnable runs, so a newer
                                    // query may already have replaced it.
                                    showToast(mTurnDetailBean.getReturn_msg());
                                }
                            });
                        }
                    }
                }else {
                    dissPrDialog();
                    // This branch runs on the pool thread, unlike the posted branches above.
                    ToggleTokenAndException(response.body().string());
                }
            } catch (IOException e) {
                e.printStackTrace();
                dissPrDialog();
                showToast("请求异常");
            }
        }
    }
    /**
     * 列表适配器
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder vh;
            // New rows inflate the layout, cache their views in a ViewHoder and hide the image
            // once; recycled rows reuse the tag.
            if (convertView == null) {
                vh = new ViewHoder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_wrecoid, null);
                vh.title = convertView.findViewById(R.id.item_wrecoid_title);
                vh.Data = convertView.findViewById(R.id.item_wrecoid_data);
                vh.start = convertView.findViewById(R.id.item_wrecoid_start);
                vh.Money = convertView.findViewById(R.id.item_wrecoid_money);
                vh.imageView = convertView.findViewById(R.id.item_wrecoid_img);
                vh.imageView.setVisibility(View.GONE);
                convertView.setTag(vh);
            } else {
                vh = (ViewHoder) convertView.getTag();
            }
            TurnSDetailBean Bean = mData.get(position);
            vh.title.setText(Bean.mName);
            // Only "下级分润" rows get the nickname and price added; the other two branches set the
            // same text as the line above.
            if (Bean.mName.equals("下级分润")){
                vh.title.setText(Bean.mName+"     ("+Bean.mNICK_NAME+"消费"+Bean.mPRICE+")");
            }else if (Bean.mName.equals("佣金奖励")){
                vh.title.setText(Bean.mName);
            }else {
                vh.title.setText(Bean.mName);
            }
            vh.Data.setText("订单号: "+Bean.mOrderNo+"        "+Bean.mTime);
            // Rows whose state is "邀请注册" get amber text, and every other state gets green.
            if (Bean.mState.equals("邀请注册")){
                vh.start.setTextColor(Color.parseColor("#FFFFA000"));
            }else {
                vh.start.setTextColor(Color.parseColor("#FF62B900"));
            }
            vh.start.setText(Bean.mState);
            // Prefixes the two-decimal amount from Chang with "¥", for example "¥12.50".
            vh.Money.setText("¥"+Chang(Bean.mMoney));
            return convertView;
        }

        class ViewHoder {
            public TextView title;//标题
            public TextView Data;//数据
            public TextView start;//状态
            public TextView Money;//金额
            public ImageView imageView;
        }
    }
    /**
     * 下拉加载更多
     */
    class MyListener implements PullToRefreshLayout.OnRefreshListener{
        // 下拉刷新
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            showPrDialog();
            // The Handler is bound to the thread that calls onRefresh and fires after 1000 ms.
            // refreshFinish(0) is called right after the query is queued, not after it finishes.
            new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    dissPrDialog();
                    //刷新数据
                    ThreadManager.getNormalPool().execute(new QueryTurnDetailRunnableTask());
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
        //加载更多
        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            showPrDialog();
            // Nothing more is fetched: after one second the dialog is dismissed and loading is
            // marked finished.
            new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    dissPrDialog();
                    pullToRefreshLayout.loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    }

}
