/*
 * Stand-in for FloatWindow (com.yhao.floatwindow), which no registry serves: floating windows kept
 * by tag. Instead of a system overlay, a window's view is added on top of the resumed activity's
 * decor view, at the size and place given as fractions of the screen. It follows the activities
 * (tracked with ActivityLifecycleCallbacks on the application given to with()), is hidden on the
 * activities its filter hides it on, and is removed by destroy(tag). It cannot be dragged, and it
 * does not show over the home screen.
 */
package com.yhao.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FloatWindow {
    private static final String DEFAULT_TAG = "default_float_window_tag";
    private static final Map<String, Window> windows = new HashMap<>();
    private static Activity resumed;
    private static Application watched;

    public static B with(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (watched != app) {
            watched = app;
            app.registerActivityLifecycleCallbacks(new Watcher());
        }
        return new B(app);
    }

    public static IFloatWindow get(String tag) {
        return windows.get(tag);
    }

    public static void destroy(String tag) {
        Window window = windows.remove(tag);
        if (window != null) window.dismiss();
    }

    public static class B {
        private final DisplayMetrics screen;
        private View view;
        private String tag = DEFAULT_TAG;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int x;
        private int y;
        private boolean filterShows = true;
        private Class<?>[] filter;
        private ViewStateListener listener;

        B(Context context) {
            screen = context.getResources().getDisplayMetrics();
        }

        /** screenType 0 measures against the screen width, 1 against its height. */
        private int size(int screenType, float ratio) {
            return (int) ((screenType == 0 ? screen.widthPixels : screen.heightPixels) * ratio);
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public B setWidth(int screenType, float ratio) {
            width = size(screenType, ratio);
            return this;
        }

        public B setHeight(int screenType, float ratio) {
            height = size(screenType, ratio);
            return this;
        }

        public B setX(int screenType, float ratio) {
            x = size(screenType, ratio);
            return this;
        }

        public B setY(int screenType, float ratio) {
            y = size(screenType, ratio);
            return this;
        }

        /**
         * All three arguments are ignored here, so the view stays where setX and setY put it,
         * whereas the library uses moveType and the slide margins to decide how the window is
         * dragged and where it settles.
         */
        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            return this;
        }

        /** show false: hidden on these activities and shown on the others; true: the reverse. */
        public B setFilter(boolean show, Class<?>... activities) {
            filterShows = show;
            filter = activities;
            return this;
        }

        public B setViewStateListener(ViewStateListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The flag is ignored in this stub, while in the library passing true keeps the window
         * visible after the app goes to the home screen.
         */
        public B setDesktopShow(boolean show) {
            return this;
        }

        public void build() {
            if (windows.containsKey(tag)) throw new IllegalArgumentException("a float window with tag " + tag + " exists");
            Window window = new Window(this);
            windows.put(tag, window);
            if (resumed != null) window.onResumed(resumed);
        }
    }

    private static class Window implements IFloatWindow {
        private final View view;
        private final FrameLayout.LayoutParams params;
        private final boolean filterShows;
        private final Class<?>[] filter;
        private final ViewStateListener listener;
        private Activity host;
        private boolean showing;

        Window(B b) {
            view = b.view;
            params = new FrameLayout.LayoutParams(b.width, b.height, Gravity.TOP | Gravity.START);
            params.leftMargin = b.x;
            params.topMargin = b.y;
            filterShows = b.filterShows;
            filter = b.filter;
            listener = b.listener;
        }

        @Override
        public boolean isShowing() {
            return showing;
        }

        void onResumed(Activity activity) {
            boolean listed = false;
            if (filter != null) {
                for (Class<?> c : filter) listed |= c.isInstance(activity);
            }
            if (listed != filterShows) {
                hide();
                return;
            }
            if (host != activity) {
                detach();
                ((ViewGroup) activity.getWindow().getDecorView()).addView(view, params);
                host = activity;
            }
            if (!showing) {
                showing = true;
                if (listener != null) listener.onShow();
            }
        }

        void onDestroyed(Activity activity) {
            if (host == activity) hide();
        }

        void hide() {
            detach();
            if (showing) {
                showing = false;
                if (listener != null) listener.onHide();
            }
        }

        void dismiss() {
            detach();
            showing = false;
            if (listener != null) listener.onDismiss();
        }

        private void detach() {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            host = null;
        }
    }

    private static class Watcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            resumed = activity;
            for (Window window : new ArrayList<>(windows.values())) window.onResumed(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (resumed == activity) resumed = null;
            for (Window window : new ArrayList<>(windows.values())) window.onDestroyed(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
