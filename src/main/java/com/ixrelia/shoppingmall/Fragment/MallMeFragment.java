/*
 * Shows the user's profile page: avatar, nickname, level, points and balance above a five-column
 * grid and a list of account entries. initView reads the stored "Level" once, builds the views and
 * calls initData. initData also runs on every resume, whenever the fragment is shown again, and on
 * pull-to-refresh or load-more. Unless Level is "-1", it shows a progress dialog and queues
 * QueryRunnableTask, which fetches "/userInfo/index" on a worker thread. QueryData parses the
 * reply into mMeBean and hands off to QuerySuccess or QueryFail, and both post their view changes
 * back to the main thread through runOnUiThread.
 */
package com.ixrelia.shoppingmall.Fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrelia.shoppingmall.Activity.LoginActivity;
import com.ixrelia.shoppingmall.Activity.RechargeActiviy;
import com.ixrelia.shoppingmall.Activity.SettingActivity;
import com.ixrelia.shoppingmall.Adapter.MallMeFgListAdapter;
import com.ixrelia.shoppingmall.Adapter.MallMeFggridAdapter;
import com.ixrelia.shoppingmall.Bean.MeBean;
import com.ixrelia.shoppingmall.MallMainActivity;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Widget.PullToRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MallMeFragment extends BaseFragment {
    private RecyclerView mGridView, mListView;
    private int[] mImgs;
    private String[] mTitle;
    private MallMeFggridAdapter mGridAdapter;
    private MallMeFgListAdapter mListAdapter;
    private CircleImageView mUserImage;
    private TextView mGotoRecharge,mUserPhone,mIntegral,mUserRank,mBalance,mLoginTv;
    private MeBean mMeBean;
    /**
     * Copied from preferences only in initView, so findView and initData keep branching on that
     * first value while isLogin re-reads the preference; the two can disagree if the login state
     * changes while this fragment lives.
     */
    private String   Level;
    private PullToRefreshLayout mPullToLayout;
    private View mStatusBar;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mallme;
    }

    @Override
    protected boolean IsStaut() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // A missing value falls back to "-1", which the whole class treats as logged out.
        Level = PreferenceUtils.getString(getMyContext(), "Level", "-1");
        initStatusBar();
        findView();//初始化控件
        AddGridViewData();//导航按钮
        AddListViewData();//列表
        initData();//加载数据


        mPullToLayout = Bind(R.id.dataifg_pr);
        mPullToLayout.setOnRefreshListener(new MyListener());
    }
    private void findView() {
        mBalance = Bind(R.id.myinfobalance);
        mIntegral = Bind(R.id.myinfointegral);
        mLoginTv = Bind(R.id.loginTv);
        mLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityWithClass(LoginActivity.class);
                // Finishing the host activity removes it from the back stack, so leaving the login
                // screen does not return to it.
                getActivity().finish();
            }
        });
        mGotoRecharge = Bind(R.id.gotoRechargeActiviy);
        mGotoRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    startActivityWithClass(RechargeActiviy.class);
                } else {
                    showToast("请登录");
                    MallMainActivity.mthisCurFragmentKey = R.id.tab_me;
                    startActivityWithClass(LoginActivity.class);
                }
            }
        });
        mUserPhone = Bind(R.id.mall_userphone);
        mUserRank = Bind(R.id.mall_userrenk);
        // Stays hidden until QuerySuccess fills in the level name and makes it visible.
        mUserRank.setVisibility(View.INVISIBLE);
        mUserImage = Bind(R.id.mall_userimg);
        mUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    startActivityWithClass(SettingActivity.class);
                } else {
                    showToast("请登录");
                    MallMainActivity.mthisCurFragmentKey = R.id.tab_me;
                    startActivityWithClass(LoginActivity.class);
                }

            }
        });
        // Logged-out defaults; initData runs the same block again right after, so on first
        // creation both run.
        if (Level.equals("-1")) {
            mLoginTv.setVisibility(View.VISIBLE);
            mBalance.setText("0.00");
            mIntegral.setText(0 + "积分");
            mUserPhone.setTextSize(20f);
        }
    }

    private void AddGridViewData() {
        mGridView = Bind(R.id.mallme_fg_grid);
        // Five cells per row.
        mGridView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        mGridAdapter = new MallMeFggridAdapter(getActivity());
        mGridView.setAdapter(mGridAdapter);
    }
    private void initStatusBar() {
        mStatusBar = Bind(R.id.status_bar);
        // The view is null-checked only in this branch; on KitKat and later it is used directly,
        // so the layout must contain status_bar there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (mStatusBar != null) {
                mStatusBar.setVisibility(View.GONE);
            }
        } else {
            mStatusBar.setVisibility(View.VISIBLE);
        }
    }


    private void AddListViewData() {
        mListView = Bind(R.id.mallme_fg_list);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A stored status of "1" picks the "verified" label, and anything else, including a
        // missing value, picks "not verified". The two title arrays differ only in their third
        // entry, and each holds eight titles to match the eight icons.
        if (PreferenceUtils.getString(getMyContext(), "authenticationStatus", "0").equals("1")) {
            mTitle = new String[]{"交易流水",   "我的佣金", "店铺认证（已认证）", "代理商", "我要推荐", "账户设置", "关于我们", "客户信息反馈"};
            mImgs = new int[]{R.mipmap.personal, R.mipmap.personal1, R.mipmap.personal2, R.mipmap.personal3,
                    R.mipmap.personal55, R.mipmap.personal4, R.mipmap.personal5, R.mipmap.personal7};
            mListAdapter = new MallMeFgListAdapter(getActivity(), mTitle, mImgs);
        } else {
            mTitle = new String[]{"交易流水",  "我的佣金", "店铺认证（未认证）", "代理商", "我要推荐", "账户设置", "关于我们", "客户信息反馈"};
            mImgs = new int[]{R.mipmap.personal, R.mipmap.personal1, R.mipmap.personal2, R.mipmap.personal3,
                    R.mipmap.personal55, R.mipmap.personal4, R.mipmap.personal5, R.mipmap.personal7};
            mListAdapter = new MallMeFgListAdapter(getActivity(), mTitle, mImgs);
        }

        mListView.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isLogin() {
        // Logged in means any stored level other than "-1"; a missing key also counts as logged
        // out.
        return !PreferenceUtils.getString(getMyContext(), "Level", "-1").equals("-1");
    }

    /**
     * Runs on the worker thread and blocks on execute. Parsing and the return-code check happen
     * here, while view changes are left to the posted runnables. The progress dialog is dismissed
     * on every path, including the task's catch block. "0000" means success, and any other code
     * sends the user to login through QueryFail. A non-successful HTTP response passes its raw
     * body to ToggleTokenAndException.
     */
    public void QueryData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("" + this.getClass().getName(), json);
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
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty photo URL keeps the current avatar; a non-empty one is loaded with
                // Glide and also stored under "user_img".
                if (!mMeBean.getPhotoUrl().equals("")) {
                    Glide.with(getMyContext()).load(mMeBean.getPhotoUrl()).into(mUserImage);
                    PreferenceUtils.putString(getMyContext(), "user_img", mMeBean.getPhotoUrl());
                }
                mUserPhone.setText("" + mMeBean.getNickName());
                mUserRank.setText("" + mMeBean.getLevelName());
                mUserRank.setVisibility(View.VISIBLE);
                mLoginTv.setVisibility(View.GONE);
                String integral = "" + mMeBean.getIntegral();
                // Cuts the text at the first '.', so 120.0 shows as "120" and 12.5 as "12": points
                // are truncated, not rounded.
                integral = integral.substring(0, integral.indexOf("."));
                mIntegral.setText(integral + "积分");
                mBalance.setText(df.format(mMeBean.getBalance()));
                // Both values are stored as strings via concatenation, so a null becomes "null".
                PreferenceUtils.putString(getMyContext(), "acBrokerage", mMeBean.getBrokerage() + "");
                PreferenceUtils.putString(getMyContext(), "mobile_no", mMeBean.getMobileNo() + "");
            }
        });
    }

    private void QueryFail() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivityWithClass(LoginActivity.class);
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads every time a show/hide transaction makes this fragment visible again.
        if (!hidden)
            initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        // Only "-1" skips the request; any other stored level, including an empty string, starts a
        // fetch on the normal pool.
        switch (Level) {
            case "-1":
                break;
            default:
                showPrDialog();
                ThreadManager.getNormalPool().execute(new QueryRunnableTask());
                break;
        }
        // Runs right after the task is queued, while the request may still be in flight; for a
        // logged-in user it only hides the login link, and QuerySuccess fills the fields later.
        if (Level.equals("-1")) {
            mLoginTv.setVisibility(View.VISIBLE);
            mBalance.setText("0.00");
            mIntegral.setText(0 + "积分");
            mUserPhone.setTextSize(20f);
        } else {
            mLoginTv.setVisibility(View.GONE);
        }
    }

    private class QueryRunnableTask implements Runnable {
        @Override
        public void run() {
            // A new client is built for each request.
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/userInfo/index");
            try {
                QueryData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in the call, in parsing or in the code check only closes the dialog
                // and leaves the shown values as they were.
                dissPrDialog();
            }
        }
    }

    class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // Both gestures end their animation at once and reload the same profile; there is no
            // paging, so load-more is just another refresh.
            pullToRefreshLayout.refreshFinish(0);
            initData();

        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            pullToRefreshLayout.loadmoreFinish(0);
            initData();
        }
    }
}
