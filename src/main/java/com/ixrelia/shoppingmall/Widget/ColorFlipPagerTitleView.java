/*
 * Switches a pager title's text color in a single step instead of blending it. While the page
 * scrolls, onLeave and onEnter receive the fraction moved, and the color flips once that fraction
 * reaches one half.
 */
package com.ixrelia.shoppingmall.Widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 标题：滑过一半时换成选中色（或普通色）
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
        // A title that has left by 0.3 stays selected, and at 0.5 it turns normal.
        setTextColor(leavePercent >= 0.5f ? mNormalColor : mSelectedColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
        setTextColor(enterPercent >= 0.5f ? mSelectedColor : mNormalColor);
    }
}
