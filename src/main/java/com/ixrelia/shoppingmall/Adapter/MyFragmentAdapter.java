/*
 * Supplies ViewPager pages from a fixed list of fragments and a parallel array of titles, matched
 * by index.
 */
package com.ixrelia.shoppingmall.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyFragmentAdapter extends FragmentPagerAdapter {
    List<Fragment> mList;
    String[] mAllTitle;

    public MyFragmentAdapter(FragmentManager fm, String[] allTitle, List<Fragment> list) {
        super(fm);
        mAllTitle=allTitle;

        mList=list;

    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    /**
     * The page count comes from the titles, so the fragment list needs at least that many entries;
     * any extra fragments are never shown.
     */
    @Override
    public int getCount() {
        return mAllTitle.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mAllTitle[position];
    }

}
