/*
 * Lets the banner draw each slide by handing its path to Glide.
 */
package com.ixrelia.shoppingmall.Adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图的图片加载: the banner's images (URLs) load through Glide.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The cast means only String paths work; any other type throws ClassCastException.
        Glide.with(context).load((String) path).into(imageView);
    }
}
