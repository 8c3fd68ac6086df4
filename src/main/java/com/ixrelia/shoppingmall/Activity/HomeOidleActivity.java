/*
 * Shows the user's orders as six swipeable tabs, one AllOidleFragment per order status. Each
 * fragment gets its status title as the "title" argument. A MyFragmentAdapter feeds the fragments
 * to a ViewPager linked to a TabLayout. After setup, the pager jumps to the tab whose title
 * matches the intent's "title" extra.
 */
package com.ixrelia.shoppingmall.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.ixrelia.shoppingmall.Adapter.MyFragmentAdapter;
import com.ixrelia.shoppingmall.Fragment.AllOidleFragment;
import com.ixrelia.shoppingmall.R;

import java.util.ArrayList;
import java.util.List;

public class HomeOidleActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private List<Fragment> mList;

    private ViewPager mViewPager;
    private MyFragmentAdapter mAdapter;
    private String[] titleArgs;
    /**
     * The order of these titles fixes each tab's index, and the switch below must use the same
     * order.
     */
    private String[] mAllTitle = {"全部","待付款","待审核","待发货","待收货","待评价"};//标题的组名

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton("返回", "我的订单", null);

        setSubView(R.layout.fragment_homealloidle);

        titleArgs = getStringWithIntent(new String[]{"title"});

        mTabLayout = Bind(R.id.homealloidle_tablayout);
        mViewPager = Bind(R.id.homealloidle_viewpager);
        mList = new ArrayList<Fragment>();
        // One fragment per title, each told through its Bundle which status it shows, for example
        // the second gets "待付款".
        for (int i = 0; i < mAllTitle.length; i++) {
            AllOidleFragment fragment = new AllOidleFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title",mAllTitle[i]);
            fragment.setArguments(bundle);
            mList.add(fragment);
        }



        mAdapter = new MyFragmentAdapter(getSupportFragmentManager(), mAllTitle,mList);
        mViewPager.setAdapter(mAdapter);
        // A limit of 5 with six pages keeps every page alive once created, so swiping between tabs
        // does not rebuild the fragments.
        mViewPager.setOffscreenPageLimit(5);
        mTabLayout.setupWithViewPager(mViewPager);
        // Maps the requested title to its tab index, so "待发货" opens page 3; a title not listed
        // leaves the pager on page 0.
        switch (titleArgs[0]){
            case "全部":
                mViewPager.setCurrentItem(0);
                break;
            case "待付款":
                mViewPager.setCurrentItem(1);
                break;
            case "待审核":
                mViewPager.setCurrentItem(2);
                break;
            case "待发货":
                mViewPager.setCurrentItem(3);
                break;
            case "待收货":
                mViewPager.setCurrentItem(4);
                break;
            case "待评价":
                mViewPager.setCurrentItem(5);
                break;
        }

    }


}
