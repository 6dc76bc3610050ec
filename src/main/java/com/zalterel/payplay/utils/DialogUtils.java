package com.zalterel.payplay.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one modal loading dialog of the app, with a message. A new showLoading replaces the one
 * showing; dismissLoading is safe when nothing shows.
 */
public class DialogUtils {

    private static final DialogUtils INSTANCE = new DialogUtils();

    private ProgressDialog dialog;

    public static DialogUtils getInstance() {
        return INSTANCE;
    }

    public void showLoading(Context context, String msg) {
        dismissLoading();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
