/*
 * Shows two ranking lists, one per tab, "进货排名" and "增长排名", each in its own fragment inside a
 * ViewPager. The title list and the fragment list are parallel: position i gives both the tab
 * title and the page. A MagicIndicator CommonNavigator draws the tabs from the titles.
 * ViewPagerHelper then links the indicator to the pager, so swiping and tapping stay in step.
 */
package com.ixrelia.shoppingmall.Activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.ixrelia.shoppingmall.Fragment.GrowthRankFragment;
import com.ixrelia.shoppingmall.Fragment.IntoRankingFragment;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Widget.ColorFlipPagerTitleView;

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

public class RankingActivity extends BaseActivity {
    private List<String> mTitleDataList = new ArrayList<>();//标题数据
    private ViewPager mViewPager;
    /**
     * Must hold as many fragments as mTitleDataList holds titles, in the same order.
     */
    private List<Fragment> mlist;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton("返回","排行榜",null);
        setSubView(R.layout.activity_ranking);
        mViewPager = Bind(R.id.ranking_viewpager);
        mTitleDataList.add("进货排名");
        mTitleDataList.add("增长排名");
        mlist = new ArrayList<>();
        mlist.add(new IntoRankingFragment());
        mlist.add(new GrowthRankFragment());
        MagicIndicator magicIndicator = findViewById(R.id.ranking_indicator);
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the indicator's width rather than laying
        // them out in a scrolling strip.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The list is created at declaration and never reassigned here, so this always
                // returns 2.
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(mTitleDataList.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(Color.parseColor("#9e9e9e"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffa000"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so that each title view captures its own page number.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the underline at the fixed 100dp width whatever the title's
                // width. It is 2dp tall with 3dp rounded ends. The two interpolators move its
                // leading and trailing edges at different rates during a swipe.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 100));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 3));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setColors(Color.parseColor("#ffa000"));
                return linePagerIndicator;
            }
        });

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // The page count comes from the title list, so a title without a matching fragment
                // would make getItem go past the end of mlist.
                return mTitleDataList.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the instances built in onCreate, so each page always maps to the same
                // fragment object.
                return mlist.get(position);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the highlighted
        // title follows swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }
}
