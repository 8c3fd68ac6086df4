/*
 * Commission screen: shows the user's nickname and commission balance, with links to transfer-out,
 * detail and record screens. Each resume and each pull gesture starts a QueryRunnableTask on the
 * shared thread pool, which posts to /userInfo/index through sendTaskGetRequest, parses the reply
 * into the shared mMeBean and hands UI updates back to the main thread. The loading dialog is
 * shown before each query and dismissed on each of its success, failure and exception paths.
 */
package com.ixrelia.shoppingmall.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Bean.MeBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Widget.PullToRefreshLayout;

import java.text.DecimalFormat;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CommissionAcitvity extends BaseActivity implements View.OnClickListener {

    private TextView mUser_Name, mCommission_Money;
    private LinearLayout mBalance, mDetailed, mRecord;
    private PullToRefreshLayout mPullToLayout;
    private MeBean mMeBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // null cannot be an int, so the String overload is chosen and the right button is hidden;
        // this must come before setSubView.
        enableNavButton("返回", "我的佣金", null);
        setSubView(R.layout.activit_commission);

        findView();
        initData();
        // Bound after setSubView because the refresh layout lives in the inflated page.
        mPullToLayout = Bind(R.id.commission_refresh);
        mPullToLayout.setOnRefreshListener(new MyListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        showPrDialog();
        // Runs on every resume, including the first after onCreate, so the balance reloads
        // whenever the screen returns.
        ThreadManager.getNormalPool().execute(new QueryRunnableTask());
    }

    /*
    * 加载部分
    * */
    public void QueryData(OkHttpClient client, Request request) throws Exception {
        // Runs on the worker thread and blocks on execute. The parsed bean replaces mMeBean, which
        // the posted UI runnables read later. return_code "0000" takes the success path and any
        // other code shows return_msg. Non-2xx replies go to ToggleTokenAndException, and I/O or
        // parse errors reach the task's catch.
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            final String json = response.body().string();
            MyLog.L(getClass().getName() + "", json);
            mMeBean = gson.fromJson(json, MeBean.class);
            dissPrDialog();
            if (mMeBean.getReturn_code().equals("0000")) {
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
                // Saves the raw balance under acBrokerage and shows it two-decimal formatted, also
                // setting that text as the balance row's tag.
                PreferenceUtils.putString(getMyContext(), "acBrokerage", mMeBean.getBrokerage() + "");
                mUser_Name.setText(mMeBean.getNickName() + "");
                mBalance.setTag(df.format(mMeBean.getBrokerage()) + "");
                mCommission_Money.setText(df.format(mMeBean.getBrokerage()) + "");
            }
        });
    }

    private void QueryFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mMeBean.getReturn_msg());
            }
        });
    }

    private void initData() {
        mBalance.setOnClickListener(this);
        mDetailed.setOnClickListener(this);
        mRecord.setOnClickListener(this);
    }

    /**
     * Parses str and formats it to two decimals, so "3.1" gives "3.10"; non-numeric text throws
     * NumberFormatException.
     */
    public String Chang(String str) {
        DecimalFormat df = new DecimalFormat("######0.00");
        double d = Double.valueOf(str);
        return df.format(d) + "";
    }

    private void findView() {
        mUser_Name = Bind(R.id.commission_name);
        mBalance = Bind(R.id.commission_balance);
        mDetailed = Bind(R.id.commission_Detailed);
        mRecord = Bind(R.id.commission_Record);
        mCommission_Money = Bind(R.id.commission_money);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commission_balance:
                startActivityWithClass(CommissionTurnOutAcitvity.class);
                break;
            case R.id.commission_Record:
                startActivityWithClass(TurnOutRecordActivity.class);
                break;
            case R.id.commission_Detailed:
                startActivityWithClass(TurnOutDetailActivity.class);
                break;
        }
    }

    /**
     * Both gestures rerun the full query; the pull indicator is closed after a fixed second rather
     * than when the query ends.
     */
    class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            showPrDialog();
            ThreadManager.getNormalPool().execute(new QueryRunnableTask());
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    dissPrDialog();
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            showPrDialog();
            // Load-more is marked finished at once and reruns the same query rather than loading a
            // further page.
            pullToRefreshLayout.loadmoreFinish(0);
            ThreadManager.getNormalPool().execute(new QueryRunnableTask());
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件加载完毕了哦！
                    dissPrDialog();
                }
            }.sendEmptyMessageDelayed(0, 1000);

        }
    }

    /**
     * Builds a new OkHttpClient on each run; the catch dismisses the loading dialog so it never
     * stays open after a failed query.
     */
    private class QueryRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/userInfo/index");
            try {
                QueryData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }
}
