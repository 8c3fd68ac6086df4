/*
 * Builds a commission-detail screen in which a MagicIndicator title strip and a ViewPager share
 * the same index. onCreate fills mTitleDataList with one title and mlist with one
 * TurnDetailFragment. The navigator adapter turns each title into a clickable tab view, and the
 * pager adapter serves fragments by position. ViewPagerHelper ties pager scrolling to the
 * indicator, and the indicator is then hidden, so only the single fragment page shows.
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

import com.ixrelia.shoppingmall.Fragment.TurnDetailFragment;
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

/**
 * Tab切换界面
 */
public class TurnOutDetailActivity extends BaseActivity {

    private ViewPager mViewPager;
    private List<String> mTitleDataList = new ArrayList<String>();// 标题的数据集合
    /**
     * Fragments in tab order. Entry i must match title i in mTitleDataList, because the pager
     * takes its count from the titles but its pages from this list.
     */
    private List<Fragment> mlist;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton("返回", "佣金明细", null);
        setSubView(R.layout.activit_commission_turn_out_detail);
        mViewPager = Bind(R.id.view_pager);
        // This is the only tab title. If a title is added without a matching fragment in mlist,
        // getItem throws IndexOutOfBoundsException for the new position.
        mTitleDataList.add("全部");
        mlist = new ArrayList<Fragment>();
        TurnDetailFragment fm = new TurnDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("laber", "全部");
        // Arguments are attached before the fragment is given to the pager, which is required
        // because arguments cannot be set once the fragment is added.
        fm.setArguments(bundle);
        mlist.add(fm);

        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs evenly across the navigator's width. The 0.65f pivot only
        // matters when the strip scrolls.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The list is created with its field, so the null branch is not taken here, and
                // the count is 1.
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(mTitleDataList.get(index));
                simplePagerTitleView.setTextSize(18);
                // Title text fades from grey to black as its page becomes selected.
                simplePagerTitleView.setNormalColor(Color.parseColor("#9e9e9e"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab moves the pager, and the binding below reports that scroll
                        // back to the indicator.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // line drawn with the fixed width set below
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // Sizes are dp converted to pixels: a 12dp by 2dp line with 3dp rounded corners.
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 12));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                // While the line slides between tabs, its leading edge speeds up and its trailing
                // edge slows down with a factor of 2.0.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#ffa000"));
                return indicator;
            }
        });
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // The page count follows the titles, not mlist.
                return mTitleDataList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mlist.get(position);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The pager's scroll and selection callbacks are forwarded to the indicator, so the
        // highlight and the line follow swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // The strip is hidden after setup while the pager keeps working, so with one tab only the
        // fragment is seen.
        magicIndicator.setVisibility(View.GONE);
    }
}
