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
import com.ixrelia.shoppingmall.Activity.RankingDetailActivity;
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
 * Message list fragment for sendWay "1". Items whose SEND_WAY is "3" open a ranking screen; all
 * others first send a read-mark request and then open the web view.
 */
public class FindChildHotFragment extends BaseFragment {
    private MyListView mListView;
    private List<NewsBean.MessageInfoListBean> mMessageInfoList = new ArrayList<>();
    private RelativeLayout EmptyView;
    private String title,up;
    /**
     * Guard flag for one query at a time. Set in initThread on the calling thread and cleared when
     * the query task ends, whatever its outcome.
     */
    boolean mQuerying;
    private NewsBean mNewsBean;
    BaseBean mNBaseBean;
    private FindChildHotAdapter mAdapter;
    private String sendWay = "1";
    /**
     * One-based page number sent to the server. onLoadMore raises it before the query runs.
     */
    int page = 1;
    private TextView mOutMore;

    /**
     * Unread rows of the loaded list, posted as the bottom bar's badge.
     */
    int mCount = 0;
    private PullToRefreshLayout mPullToLayout;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 查询新闻的线程
     */
    private void initThread() {
        // While a query is in flight, a second call does nothing, so a quick second pull neither
        // queues another request nor changes the list.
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
        // Both "私信" handling and the adapter rely on this "title" argument.
        title = getArguments().getString("title");
        page = 1;
        mPullToLayout = Bind(R.id.dataifg_pr);
        EmptyView = Bind(R.id.DATAIL_Empty_View);
        sendWay = "1";
        mListView = Bind(R.id.findchildhot_listview);
        mListView.setEmptyView(EmptyView);
        initThread();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ranking branch picks the purchase board when the title contains "交易额" and
                // the growth board for any other title.
                if (mMessageInfoList.get(position).getSEND_WAY().equals("3")) {
                    if (mMessageInfoList.get(position).getMESSAGE_TITLE().indexOf("交易额") > -1) {
                        startActivityWithClass(RankingDetailActivity.class, new String[]{"title", "rankname"}, new String[]{"进货排名榜", mMessageInfoList.get(position).getMESSAGE_TITLE()});
                    } else {
                        startActivityWithClass(RankingDetailActivity.class, new String[]{"title", "rankname"}, new String[]{"增长排名榜", mMessageInfoList.get(position).getMESSAGE_TITLE()});
                    }
                } else {
                    showPrDialog();
                    ThreadManager.getNormalPool().execute(new NewsOKRunnableTask(position));
                }
            }
        });
        // The adapter holds this list instance. onRefresh replaces mMessageInfoList with a new
        // list, and the adapter is not handed that new list.
        mAdapter = new FindChildHotAdapter(getActivity(), mMessageInfoList, title);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 加载数据,根据状态码来  并且回调
     */
    public void QueryData(OkHttpClient client, Request request) throws Exception {
        // This is a blocking call and must run off the UI thread; QueryNewsRunnableTask runs it on
        // the pool.
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxx", json);
            mNewsBean = gson.fromJson(json, NewsBean.class);
            dissPrDialog();
            // Only return code "0000" counts as success. Any other code shows the server's
            // return_msg as a toast.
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
                mQuerying = false;
                // Incoming rows are appended only when the first ID differs from the current first
                // row. This keeps a repeated page 1 from duplicating rows but does not stop other
                // overlaps.
                if (mNewsBean.getMessageInfoList() != null && mNewsBean.getMessageInfoList().size() > 0 && mMessageInfoList.size() > 0) {
                    if (mMessageInfoList.get(0).getID() != mNewsBean.getMessageInfoList().get(0).getID()) {
                        mMessageInfoList.addAll(mNewsBean.getMessageInfoList());
                    }
                } else {
                    // A null list steps the page back so the next load-more asks for the same page
                    // again, and leaves the list as it is.
                    if (mNewsBean.getMessageInfoList() == null) {
                        page = page - 1;
                        return;
                    }
                    mMessageInfoList.addAll(mNewsBean.getMessageInfoList());
                }
                // The "more" footer is inflated once, on the first non-empty page 1. The refresh
                // listener is attached at the same point, so pull actions do nothing until data
                // has loaded.
                if (page == 1 && mMessageInfoList.size() > 0 && mOutMore == null) {
                    View inflate = LayoutInflater.from(getMyContext()).inflate(R.layout.foodview, null);
                    mOutMore = inflate.findViewById(R.id.outmore);
                    mListView.addFooterView(inflate, null, false);
                    mPullToLayout.setOnRefreshListener(new MyListener());
                }

                if (mMessageInfoList != null && mMessageInfoList.size() > 0) {
                    mAdapter.notifyDataSetChanged();
                    MyLog.L("xxxxxxxxxxmMessageInfoListsize=", mMessageInfoList.size() + ":" + mAdapter.getCount());
                    if (title.equals("私信")) {
                        mCount = 0;
                        for (int i = 0; i < mMessageInfoList.size(); i++) {
                            if (mMessageInfoList.get(i).getIS_READ().equals("0")) {
                                mCount++;
                            }
                        }
                        // When isFastDoubleClick reports a quick repeat, the count is not posted
                        // and the footer update below is skipped for this load.
                        if (ThreadManager.isFastDoubleClick()) {
                            return;
                        }
                        NewsNumber mNewsNumber = new NewsNumber();
                        mNewsNumber.count =mCount;
                        EventBus.getDefault().post(mNewsNumber);
                    }//if 私信
                }
                // mOutMore is still null here if no footer was ever created, for example when page
                // 1 came back empty.
                if (page == 1) {
                    if (mNewsBean.getMessageInfoList().size() > 0) {
                        mOutMore.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mNewsBean.getMessageInfoList().size() > 0) {
                        mOutMore.setVisibility(View.VISIBLE);
                    } else {
                        mOutMore.setVisibility(View.VISIBLE);
                        mOutMore.setText("没有更多消息");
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
                // Reads the shared position field when it runs on the UI thread, so a later item
                // click can change which ID is opened.
                startActivityWithClass(MyWebViewActivity.class, new String[]{"id"}, new String[]{"" + mMessageInfoList.get(position).getID()});
            }
        });
    }

    /**
     * Opens the same page as the success path. A failed read-mark still shows the message.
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
            // Page size is fixed at 20. Page and sendWay are read when the task runs, not when it
            // is queued.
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
 * Shared by every NewsOKRunnableTask and by the success and failure callbacks. The last click
 * always wins.
 */
int position;
    /**
     * 这个线程是更新新闻已经阅读的
     */
    private class NewsOKRunnableTask implements Runnable {
        public NewsOKRunnableTask(int pos) {
            position = pos;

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
            showPrDialog();
            // Clears the list before reloading page 1, so the ID check in QuerySuccess appends the
            // fresh rows.
            mMessageInfoList.clear();
            mAdapter.notifyDataSetChanged();
            page = 1;
            initThread();
            pullToRefreshLayout.refreshFinish(0);
            // Hides the progress dialog after 1 s whatever the state of the request. The handler
            // binds to the looper of the calling thread.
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
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    dissPrDialog();
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }//onLoadMore
    }//MyListener
}
