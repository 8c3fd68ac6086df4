/*
 * Stand-in for com.youth.banner.listener.OnBannerListener (banner 1.x), which no registry serves:
 * told which image (0-based, in the order given to Banner.setImages) the user tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
