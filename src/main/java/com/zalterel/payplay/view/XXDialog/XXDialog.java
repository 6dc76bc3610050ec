/*
 * Builds and shows a dialog from a layout resource. The fluent setters only store options; each
 * showDialog call inflates the layout, creates a new Dialog, lets the subclass fill it through
 * convert and DialogViewHolder, then applies the stored window options and shows it. dismiss acts
 * only on the dialog from the latest showDialog call.
 */
package com.zalterel.payplay.view.XXDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 以布局创建的对话框：子类在 convert 中通过 DialogViewHolder 设置内容和点击。
 * 各设置项只是记录，showDialog 时才创建对话框、调用 convert 并应用，因此设置顺序无关
 */
public abstract class XXDialog
{
    private final Context context;
    private final int layoutId;
    /**
     * Replaced on every showDialog call; earlier dialogs are no longer referenced here.
     */
    private Dialog dialog;
    private int gravity = Gravity.CENTER;
    /**
     * Window size used by setLayout: layout constants, or a pixel width from setCustomWidth.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private float dimAmount = 0.5f;
    private boolean canceledOnTouchOutside = true;
    private boolean cancelable = true;

    public XXDialog(Context context, int layoutId)
    {
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract void convert(DialogViewHolder holder);

    public XXDialog fromBottom()
    {
        gravity = Gravity.BOTTOM;
        return this;
    }

    public XXDialog fullWidth()
    {
        width = ViewGroup.LayoutParams.MATCH_PARENT;
        return this;
    }

    public XXDialog fullScreen()
    {
        width = ViewGroup.LayoutParams.MATCH_PARENT;
        height = ViewGroup.LayoutParams.MATCH_PARENT;
        return this;
    }

    /**
     * 宽度为屏幕的 80%
     */
    public XXDialog setDefaultWidth(Context context)
    {
        return setCustomWidth(context, 80);
    }

    /**
     * @param percent 占屏幕宽度的百分比
     */
    public XXDialog setCustomWidth(Context context, int percent)
    {
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen at 80 percent
        // gives 864 px.
        width = context.getResources().getDisplayMetrics().widthPixels * percent / 100;
        return this;
    }

    /**
     * @param dim 背后窗口变暗的程度，0 不变暗，1 全黑
     */
    public XXDialog backgroundLight(double dim)
    {
        dimAmount = (float) dim;
        return this;
    }

    public XXDialog setCanceledOnTouchOutside(boolean cancel)
    {
        canceledOnTouchOutside = cancel;
        return this;
    }

    /**
     * @param cancelable 返回键能否关闭
     */
    public XXDialog setCancelAble(boolean cancelable)
    {
        this.cancelable = cancelable;
        return this;
    }

    public void showDialog()
    {
        // The int overload with 0 shows without a window animation.
        showDialog(0);
    }

    /**
     * @param animate 是否使用系统对话框的进出动画
     */
    public void showDialog(boolean animate)
    {
        showDialog(animate ? android.R.style.Animation_Dialog : 0);
    }

    /**
     * @param animStyle 窗口进出动画样式，0 为无动画
     */
    public void showDialog(int animStyle)
    {
        View content = LayoutInflater.from(context).inflate(layoutId, null);
        dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(cancelable);
        // convert runs after the content is set and before the dialog is shown, so the subclass
        // sees a fully inflated layout.
        convert(new DialogViewHolder(content));
        Window window = dialog.getWindow();
        // A transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        window.setLayout(width, height);
        // Dimming is enabled explicitly so the stored dim amount always applies.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(dimAmount);
        window.setWindowAnimations(animStyle);
        dialog.show();
    }

    public void dismiss()
    {
        // Safe to call before any showDialog or after the dialog has closed; it then does nothing.
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }
}
