/*
 * Stand-in for the SVGA player (com.opensource.svgaplayer), which no registry serves: the view that
 * plays an animation. It is a plain ImageView; startAnimation reports playing and, for a finite
 * loop count, ends after one second per loop with onFinished. Loops <= 0 play until stopped.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private static final long LOOP_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int loops;
    private boolean animating;
    private SVGACallback callback;

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            animating = false;
            if (callback != null) callback.onFinished();
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        handler.removeCallbacks(finish);
        animating = true;
        if (loops > 0) handler.postDelayed(finish, loops * LOOP_MS);
    }

    public void stopAnimation(boolean clear) {
        handler.removeCallbacks(finish);
        animating = false;
        if (clear) setImageDrawable(null);
    }
}
