package com.ixrelia.shoppingmall.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Activity.MyWebViewActivity;
import com.ixrelia.shoppingmall.Adapter.FindChildHotAdapter;
import com.ixrelia.shoppingmall.Bean.BaseBean;
import com.ixrelia.shoppingmall.Bean.NewsBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Widget.MyListView;
import com.ixrelia.shoppingmall.Widget.PullToRefreshLayout;
import com.ixrelia.shoppingmall.model.NewsNumber;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Same flow as FindChildHotFragment but for sendWay "2". Every item click marks the row read and
 * then opens the web view, and the end text is "没有更多私信".
 */
public class FindChildMeFragment extends BaseFragment {
    private MyListView mListView;
    private List<NewsBean.MessageInfoListBean> mMessageInfoList = new ArrayList<>();
    private RelativeLayout Record_Empty_View;
    private String title;
    private String up;
    /**
     * Guard flag for one query at a time, cleared when the query task ends, whatever its outcome.
     */
    boolean mQuerying;
    private NewsBean mNewsBean;
    BaseBean mNBaseBean;
    private FindChildHotAdapter mAdapter;
    private String sendWay = "2";
    int page = 1;
    private PullToRefreshLayout mPullToLayout;
    private TextView mOutMore;

    /**
     * Unread rows of the loaded list, posted as the bottom bar's badge.
     */
    int mCount = 0;
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 查询新闻的线程
     */
    private void initThread() {
        if (!mQuerying) {
            mQuerying = true;
            showPrDialog();
            ThreadManager.getNormalPool().execute(new QueryNewsRunnableTask());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_findchildhot;
    }

    @Override
    protected boolean IsStaut() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        title = getArguments().getString("title");
        up = getArguments().getString("up");
        mPullToLayout = Bind(R.id.dataifg_pr);
        // The pull listener is attached before any data loads, unlike the other fragment.
        mPullToLayout.setOnRefreshListener(new MyListener());
        Record_Empty_View = Bind(R.id.DATAIL_Empty_View);
        sendWay = "2";
        mListView = Bind(R.id.findchildhot_listview);
        mListView.setEmptyView(Record_Empty_View);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showPrDialog();
                    ThreadManager.getNormalPool().execute(new NewsOKRunnableTask(position));
            }
        });
        page = 1;
        initThread();
        mAdapter = new FindChildHotAdapter(getActivity(), mMessageInfoList, title);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 加载数据,根据状态码来  并且回调
     */
    public void QueryData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxx", json);
            mNewsBean = gson.fromJson(json, NewsBean.class);
            dissPrDialog();
            if (mNewsBean.getReturn_code().equals("0000")) {
                // 成功
                QuerySuccess();
            } else {
                // 失败
                QueryFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }

    }

    /**
     * 加载成功
     */
    private void QuerySuccess() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rows are appended only if the first ID differs from the current first row. A
                // null incoming list leaves the list as it is.
                if (mNewsBean.getMessageInfoList() != null && mNewsBean.getMessageInfoList().size() > 0 && mMessageInfoList.size() > 0) {
                    if (mMessageInfoList.get(0).getID() != mNewsBean.getMessageInfoList().get(0).getID()) {
                        mMessageInfoList.addAll(mNewsBean.getMessageInfoList());
                    }
                } else {
                    if (mNewsBean.getMessageInfoList() == null) {
                        return;
                    }
                    mMessageInfoList.addAll(mNewsBean.getMessageInfoList());
                }
                mAdapter.notifyDataSetChanged();

                MyLog.L("xxxxxxxmMessageInfoList.size(1)",""+mMessageInfoList.size());
                // The footer is added once, on the first non-empty page 1.
                if (page == 1 && mMessageInfoList.size()>0 && mOutMore == null) {
                    MyLog.L("xxxxxxxmMessageInfoList.size(2)",""+mMessageInfoList.size());
                    View inflate = LayoutInflater.from(getMyContext()).inflate(R.layout.foodview, null);
                    mOutMore = inflate.findViewById(R.id.outmore);
                    mListView.addFooterView(inflate, null, false);
                }

                if (mMessageInfoList != null && mMessageInfoList.size() > 0) {
                    if (title.equals("私信")) {
                        mCount = 0;
                        for(int i=0;i<mMessageInfoList.size();i++){
                            if(mMessageInfoList.get(i).getIS_READ().equals("0")){
                                mCount++;
                            }
                        }
                        // On a fast repeat this returns early, so the count post and the footer
                        // text below are skipped.
                        if (ThreadManager.isFastDoubleClick()) {
                            return;
                        }
                        NewsNumber mNewsNumber = new NewsNumber();
                        mNewsNumber.count =mCount;
                        EventBus.getDefault().post(mNewsNumber);
                    }//if 私信
                }
                // mOutMore is null if no page 1 with rows ever arrived; then a later page shows nothing.
                if(page == 1){
                    if (mNewsBean.getMessageInfoList().size() > 0) {
                        mOutMore.setVisibility(View.VISIBLE);
                    }
                }else if (mOutMore != null) {
                    if (mNewsBean.getMessageInfoList().size() > 0) {
                        mOutMore.setVisibility(View.VISIBLE);
                    } else {
                        mOutMore.setVisibility(View.VISIBLE);
                        mOutMore.setText("没有更多私信");
                    }
                }
            }
        });//runOnUiThread
    }//QuerySuccess

    private void QueryFail() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mNewsBean.getReturn_msg());
            }
        });
    }

    /**
     * 新闻详情ok
     */
    public void NewsOKData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxx", json);
            mNBaseBean = gson.fromJson(json, BaseBean.class);
            dissPrDialog();
            if (mNBaseBean.getReturn_code().equals("0000")) {
                // 成功
                NewsOKSuccess();
            } else {
                // 失败
                NewsOKFail();
            }
        } else {
            dissPrDialog();
            NewsOKFail();
        }
    }

    private void NewsOKSuccess() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivityWithClass(MyWebViewActivity.class, new String[]{"id"}, new String[]{"" + mMessageInfoList.get(position).getID()});

            }
        });
    }

    /**
     * A failed read-mark still opens the message page.
     */
    private void NewsOKFail() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivityWithClass(MyWebViewActivity.class, new String[]{"id"}, new String[]{"" + mMessageInfoList.get(position).getID()});
            }
        });
    }

    /**
     * 新闻的异步任务
     */
    private class QueryNewsRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/messageInfo/queryMessageInfoPage", new String[]{"page", "limit", "sendWay"}, new String[]{page + "", "20", sendWay});
            try {
                QueryData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
            mQuerying = false;
        }
    }

    /**
     * Holds the last valid click index. An out-of-range index keeps the previous value.
     */
    int position;
    /**
     * 这个线程是更新新闻已经阅读的
     */
    private class NewsOKRunnableTask implements Runnable {
        public NewsOKRunnableTask(int pos) {
            // An index outside the list is ignored, so the task reuses the earlier position.
            if(mMessageInfoList.size()>pos){
                position = pos;
            }
        }

        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/messageInfo/updateMessageIsRead", new String[]{"messageId"},
                    new String[]{"" + mMessageInfoList.get(position).getID()});
            try {
                NewsOKData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }
    /**
     * 下拉刷新上啦加载
     */
    class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            mMessageInfoList.clear();
            mAdapter.notifyDataSetChanged();
            page = 1;
            initThread();
            pullToRefreshLayout.refreshFinish(0);
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    dissPrDialog();
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }//onRefresh

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            page = page + 1;
            initThread();
            pullToRefreshLayout.loadmoreFinish(0);
            // Hides the dialog after a fixed 1 s delay, not when the request finishes.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    dissPrDialog();
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }//onLoadMore
    }//MyListener
}
