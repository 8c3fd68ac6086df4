/*
 * Hosts a two-page message screen: a ViewPager of child fragments under a MagicIndicator tab
 * strip, plus a button that marks messages read. findView fills mData through AddFragment, sets up
 * a CommonNavigator whose titles switch pages on click, and binds strip and pager with
 * ViewPagerHelper. Tapping AllRead shows the progress dialog and runs NewsOKRunnableTask on the
 * normal pool, which sends "/messageInfo/updateMessageIsRead" and parses the reply in NewsOKData.
 * On return code "0000" NewsOKSuccess rebuilds both pages with new fragment instances and posts a
 * zero NewsNumber on EventBus; any other code is shown as a toast.
 */
package com.ixrelia.shoppingmall.Fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Bean.BaseBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Widget.ColorFlipPagerTitleView;
import com.ixrelia.shoppingmall.model.NewsNumber;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class MallNewsFragment extends BaseFragment {

    /**
     * Drives both the navigator count and the pager count, so its length must equal the number of
     * fragments AddFragment adds, which is two.
     */
    private String[] title = {"公司消息", "私信"};
    private MagicIndicator mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mData;
    private FragmentPagerAdapter mAdapter;
    private TextView AllRead;
    private View mStatusBar;
    BaseBean mNBaseBean;
    /**
     * Written by the NewsOKRunnableTask constructor on the UI thread; the AllRead button always
     * passes 0.
     */
    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mallfind;
    }

    @Override
    protected boolean IsStaut() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initStatusBar();
        findView();
    }

    private void findView() {
        mViewPager = Bind(R.id.mallfind_viewpager);
        AllRead = Bind(R.id.AllRead);
        AllRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrDialog();
                ThreadManager.getNormalPool().execute(new NewsOKRunnableTask(0));
            }
        });
        mData = new ArrayList<>();
        // Must run before the adapter below is set, because getItem reads straight from mData.
        AddFragment();
        mTabLayout = Bind(R.id.mallfind_tablayout);
        mTabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(getMyContext());
        // Adjust mode spreads the titles evenly across the strip instead of letting it scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return title == null ? 0 : title.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(title[index]);
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(Color.parseColor("#9e9e9e"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffa000"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A title tap moves the pager, and ViewPagerHelper.bind below keeps the
                        // indicator in step with swipes.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // With MODE_EXACTLY the line keeps the fixed 60dp width set below, whatever the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 60));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#ffa000"));
                return indicator;
            }
        });
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return title.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Items come from mData by index. Each fragment has its own item id, so once mData
                // is replaced the pager drops the old pages and shows the new ones.
                return mData.get(position);
            }

            @Override
            public long getItemId(int position) {
                // FragmentPagerAdapter finds an existing page fragment by this id, so hashing each
                // instance keeps a replacement from being mistaken for the fragment already cached
                // at the same position.
                return mData.get(position).hashCode();
            }

            @Override
            public int getItemPosition(Object object) {
                // Fragments still in mData keep their page; the ones dropped when NewsOKSuccess
                // replaces the list return POSITION_NONE and are removed on notifyDataSetChanged.
                return mData.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
            }
        };
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mTabLayout, mViewPager);
    }

    private void initStatusBar() {
        mStatusBar = Bind(R.id.status_bar);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (mStatusBar != null) {
                mStatusBar.setVisibility(View.GONE);
            }
        } else {
            mStatusBar.setVisibility(View.VISIBLE);
        }
    }

    private class NewsOKRunnableTask implements Runnable {
        public NewsOKRunnableTask(int position) {
            MallNewsFragment.this.position = position;
        }

        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/messageInfo/updateMessageIsRead", new String[]{"messageId"}, new String[]{""});
            try {
                NewsOKData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed request only closes the dialog; the pages and the unread count stay as
                // they were.
                dissPrDialog();
            }
        }
    }

    /**
     * Runs on the worker thread with a blocking call and closes the progress dialog before
     * branching. "0000" counts as success, any other return code leads to a toast of the server
     * message, and a non-successful HTTP response passes its body to ToggleTokenAndException.
     */
    public void NewsOKData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxx", json);
            mNBaseBean = gson.fromJson(json, BaseBean.class);
            dissPrDialog();
            if (mNBaseBean.getReturn_code().equals("0000")) {
                NewsOKSuccess();
            } else
                NewsOKFail();
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    private void NewsOKSuccess() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new list with new instances, not a cleared one, gives the pages new item ids,
                // so the pager builds both pages again instead of reusing the cached ones.
                mData = new ArrayList<>();
                AddFragment();
                mAdapter.notifyDataSetChanged();
                NewsNumber mNewsNumber = new NewsNumber();
                mNewsNumber.count = 0;
                // A count of 0 is posted on the default bus for any subscriber tracking the unread
                // number.
                EventBus.getDefault().post(mNewsNumber);
            }
        });
    }

    private void AddFragment() {
        // Insertion order sets page order: the hot fragment with "up" "0" is page 0 under the
        // first title, and the me fragment with "up" "1" is page 1.
        FindChildHotFragment findFragment = new FindChildHotFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "通知");
        bundle.putString("up", "0");
        findFragment.setArguments(bundle);
        mData.add(findFragment);
        FindChildMeFragment childMeFragment = new FindChildMeFragment();
        Bundle childBundle = new Bundle();
        childBundle.putString("title", "私信");
        childBundle.putString("up", "1");
        childMeFragment.setArguments(childBundle);
        mData.add(childMeFragment);
    }

    private void NewsOKFail() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the server's return_msg as is.
                showToast(mNBaseBean.getReturn_msg());
            }
        });
    }
}
