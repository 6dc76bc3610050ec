/*
 * Base for wheel pickers shown along the bottom of the screen. show builds a Dialog with a header
 * of cancel, title and confirm, a divider and a row of wheels that the subclass fills in
 * makeWheels. Settings are read when show runs, so they must be set before it, and each call
 * builds new views. Confirm dismisses the dialog and then calls onSubmit, which reads the wheels'
 * current values, while cancel only dismisses. NumberWheel maps a 0-based NumberPicker onto an
 * integer range shown as two-digit text.
 */
package com.zalterel.payplay.view.wheelview.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

/**
 * 底部弹出的滚轮选择器：标题栏（取消、标题、确定）、分割线和若干滚轮列，全部用代码创建。
 * 点确定时调用 onSubmit 并关闭
 */
abstract class WheelPicker
{
    final Activity activity;
    private String title = "";
    private int animationStyle;
    /**
     * Also used as the text color of the confirm button.
     */
    private int dividerColor = Color.LTGRAY;

    WheelPicker(Activity activity)
    {
        this.activity = activity;
    }

    public void setTitleText(String title)
    {
        this.title = title;
    }

    public void setAnimationStyle(int animationStyle)
    {
        this.animationStyle = animationStyle;
    }

    public void setDividerColor(int dividerColor)
    {
        this.dividerColor = dividerColor;
    }

    /**
     * 创建各滚轮列并加入 wheels
     */
    abstract void makeWheels(LinearLayout wheels);

    abstract void onSubmit();

    public void show()
    {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(12);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text("取消", padding);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView titleView = text(title, padding);
        titleView.setGravity(Gravity.CENTER);
        TextView submit = text("确定", padding);
        submit.setTextColor(dividerColor);
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            onSubmit();
        });
        header.addView(cancel);
        // Zero width with weight 1 lets the title take the space left between cancel and confirm.
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(submit);
        root.addView(header);

        View divider = new View(activity);
        divider.setBackgroundColor(dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1)));

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setPadding(padding, 0, padding, padding);
        makeWheels(wheels);
        root.addView(wheels);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // The transparent window background, bottom gravity and full width make the white root sit
        // as a sheet along the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(animationStyle);
        dialog.show();
    }

    private TextView text(String value, int padding)
    {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextSize(16);
        view.setTextColor(Color.DKGRAY);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    int dp(float value)
    {
        // Rounded to the nearest pixel: at density 1.5, 1 dp is 1.5 + 0.5, giving 2 px.
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 加入一列等宽滚轮
     */
    NumberPicker addWheel(LinearLayout wheels)
    {
        NumberPicker wheel = new NumberPicker(activity);
        // Keeps NumberPicker's inner text field from taking focus, so values are scrolled, not
        // typed.
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Zero width with weight 1 makes all wheels equally wide.
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * 数字滚轮，值为 from~to，两位补零；改范围时保留选中的值（超出范围时取边界）
     */
    static final class NumberWheel
    {
        final NumberPicker wheel;
        int from;
        /**
         * The selected number, not the wheel position; the position is value - from.
         */
        int value;

        /**
         * @param onChange 用户滚动改变值后调用，可为 null
         */
        NumberWheel(NumberPicker wheel, int value, Runnable onChange)
        {
            this.wheel = wheel;
            this.value = value;
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                // Wheel positions are 0-based, so from is added back; e.g. range 1970..2024 and
                // position 54 give 2024.
                this.value = from + newVal;
                if (onChange != null)
                {
                    onChange.run();
                }
            });
        }

        void setRange(int from, int to)
        {
            this.from = from;
            // The clamp keeps the chosen value across range changes, e.g. a value of 14 with a new
            // range of 1..12 becomes 12.
            value = Math.max(from, Math.min(to, value));
            // The old names are dropped before the bounds change, so NumberPicker never pairs the
            // new range with an old, shorter name array.
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            // Expects to to be no lower than from; the wheel positions run 0..to-from.
            wheel.setMaxValue(to - from);
            String[] items = new String[to - from + 1];
            for (int i = 0; i < items.length; i++)
            {
                items[i] = pad(from + i);
            }
            wheel.setDisplayedValues(items);
            wheel.setValue(value - from);
        }
    }

    static String pad(int value)
    {
        // Locale.US keeps ASCII digits in any device language; 7 becomes 07 and 2024 stays 2024.
        return String.format(Locale.US, "%02d", value);
    }
}
