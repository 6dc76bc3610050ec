/*
 * Wraps two reusable android.widget.Toast objects with custom layouts behind a static singleton.
 * init and init2 each inflate a layout and remember the id of the TextView inside it; showToast
 * and showToast2 set text on that view and show the short or long toast. init must run before
 * showToast, init2 before showToast2, and both before clear.
 */
package com.zalterel.payplay.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Toast {

    private static Toast sInstance;
    private android.widget.Toast mToast;
    private android.widget.Toast mToast2;
    private int id;
    private int id2;

    private static Toast getInstance() {
        synchronized (Toast.class) {
            if (sInstance == null) {
                synchronized (Toast.class) {
                    sInstance = new Toast();
                }
            }
        }
        return sInstance;
    }

    public static void init(Context context, int layout, int id) {
        getInstance().mToast = new android.widget.Toast(context);
        getInstance().mToast.setView(LinearLayout.inflate(context, layout, null));
        getInstance().mToast.setDuration(android.widget.Toast.LENGTH_SHORT);
        getInstance().id = id;
    }

    public static void init2(Context context, int layout, int id) {
        getInstance().mToast2 = new android.widget.Toast(context);
        getInstance().mToast2.setView(LinearLayout.inflate(context, layout, null));
        getInstance().mToast2.setDuration(android.widget.Toast.LENGTH_LONG);
        getInstance().id2 = id;
    }

    /**
     * Resolves the string through the context of mToast's inflated view, so no context is passed
     * in.
     */
    public static void showToast(int resId) {
        showToast(getInstance().mToast.getView().getContext().getResources().getString(resId));
    }

    public static void showToast(String message) {
        // Null or empty messages are ignored; the same Toast object and TextView are reused for
        // every call.
        if (!TextUtils.isEmpty(message)) {
            TextView textView = (TextView) getInstance().mToast.getView().findViewById(getInstance().id);
            textView.setText(message);
            // Placed at the bottom, raised by 80dp converted to pixels.
            getInstance().mToast.setGravity(Gravity.BOTTOM, 0, DensityUtils.dip2px(textView.getContext(), 80));
            getInstance().mToast.show();
        }
    }

    public static void showToast2(String message) {
        if (!TextUtils.isEmpty(message)) {
            TextView textView = (TextView) getInstance().mToast2.getView().findViewById(getInstance().id2);
            textView.setText(message);
            // Centered with no offset, unlike showToast.
            getInstance().mToast2.setGravity(Gravity.CENTER, 0, 0);
            getInstance().mToast2.show();
        }
    }

    public static void clear() {
        getInstance().mToast.cancel();
        getInstance().mToast2.cancel();
    }

}
