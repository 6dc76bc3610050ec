/*
 * Stand-in for the com.youth.banner library, which no registry serves: told which page (0-based
 * index into the images) was clicked.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
