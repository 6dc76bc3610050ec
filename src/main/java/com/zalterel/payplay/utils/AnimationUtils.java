package com.zalterel.payplay.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's view animations. The repeating ones (shake, music, float) are kept here so that their
 * stop methods can end them.
 */
public class AnimationUtils {

    private static ObjectAnimator shakeAnimator;
    private static ObjectAnimator musicAnimator;
    private static final List<ObjectAnimator> floatAnimators = new ArrayList<>();

    /** Pops the view up and fades it out, then runs onEnd. */
    public static void startSearchAnimation(final View view, final Runnable onEnd) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f, 1f),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 1f, 0f));
        set.setDuration(2250);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                onEnd.run();
            }
        });
        set.start();
    }

    /** Moves the view along its parent's width, from the left to the right edge, in ms. */
    public static void startTimeProgressAnimation(final View view, final long ms) {
        view.post(() -> {
            int distance = ((View) view.getParent()).getWidth() - view.getWidth();
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0f, distance);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(ms);
            animator.start();
        });
    }

    /** Shakes the view from side to side, over and over, until stopShakeAnimation. */
    public static void startShakeAnimation(View view) {
        stopShakeAnimation();
        shakeAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, -15f, 15f, -15f, 15f, 0f, 0f);
        shakeAnimator.setDuration(1500);
        shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shakeAnimator.start();
    }

    public static void stopShakeAnimation() {
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
    }

    /** Turns the view round and round while music plays, until stopMusicAnimaiton. */
    public static void startMusicAnimation(View view) {
        if (musicAnimator != null && musicAnimator.getTarget() == view) {
            return;
        }
        stopMusicAnimaiton();
        musicAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        musicAnimator.setInterpolator(new LinearInterpolator());
        musicAnimator.setDuration(3000);
        musicAnimator.setRepeatCount(ValueAnimator.INFINITE);
        musicAnimator.start();
    }

    public static void stopMusicAnimaiton() {
        if (musicAnimator != null) {
            musicAnimator.cancel();
            ((View) musicAnimator.getTarget()).setRotation(0f);
            musicAnimator = null;
        }
    }

    /** Floats the view up and down, until stopFloatAnimaiton (which stops every floating view). */
    public static void startFloatAnimation(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0f, -DensityUtils.dip2px(view.getContext(), 4));
        animator.setDuration(800);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        floatAnimators.add(animator);
    }

    public static void stopFloatAnimaiton() {
        for (ObjectAnimator animator : floatAnimators) {
            animator.cancel();
            ((View) animator.getTarget()).setTranslationY(0f);
        }
        floatAnimators.clear();
    }

    /** Slides a banner in from the right, holds it, then slides it out to the left and hides it. */
    public static void startNotification(final View view) {
        float width = DensityUtils.getDisplayWidth(view.getContext());
        ObjectAnimator enter = ObjectAnimator.ofFloat(view, "translationX", width, 0f);
        enter.setDuration(500);
        ObjectAnimator exit = ObjectAnimator.ofFloat(view, "translationX", 0f, -width);
        exit.setDuration(500);
        exit.setStartDelay(3000);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(enter, exit);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        set.start();
    }
}
