/*
 * Stand-in for com.youth.banner.Transformer (banner 1.x), which no registry serves: page
 * animations for Banner. Default is the plain slide, which changes nothing on the pages.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    public static final ViewPager.PageTransformer Default = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
        }
    };
}
