/*
 * Plays the three gift-bar animations on the views it is given: a slide in from one screen width
 * to the left, a shrink back from 1.6x size, and a fade while rising by one view height.
 */
package com.zalterel.payplay.view.giftAnimation;

import android.view.View;

/**
 * 礼物条的动画：从左侧滑入、数量跳动、向上淡出
 */
public class CustormAnim
{
    public void enter(View giftView)
    {
        giftView.setTranslationX(-giftView.getResources().getDisplayMetrics().widthPixels);
        giftView.animate().translationX(0).setDuration(300).start();
    }

    public void combo(View numView)
    {
        numView.setScaleX(1.6f);
        numView.setScaleY(1.6f);
        numView.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }

    public void exit(View giftView, Runnable end)
    {
        giftView.animate().alpha(0f).translationY(-giftView.getHeight()).setDuration(300).withEndAction(end).start();
    }
}
