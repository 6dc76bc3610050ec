/*
 * One-column picker over a list: wheel index i shows String.valueOf of item i, and on confirm the
 * listener gets the chosen index and that item. The selection and wrap settings are read only when
 * show builds the wheel.
 */
package com.zalterel.payplay.view.wheelview.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 单列选择器，条目显示 toString()
 */
public class SinglePicker<T> extends WheelPicker
{
    private final List<T> items;
    private int selectedIndex;
    private boolean cycleDisable;
    private NumberPicker wheel;
    private OnItemPickListener<T> listener;

    public SinglePicker(Activity activity, List<T> items)
    {
        super(activity);
        this.items = items;
    }

    public void setSelectedIndex(int index)
    {
        selectedIndex = index;
    }

    /**
     * @param cycleDisable true 时滚轮首尾不循环
     */
    public void setCycleDisable(boolean cycleDisable)
    {
        this.cycleDisable = cycleDisable;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener)
    {
        this.listener = listener;
    }

    @Override
    void makeWheels(LinearLayout wheels)
    {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++)
        {
            names[i] = String.valueOf(items.get(i));
        }
        wheel = addWheel(wheels);
        // The range 0..n-1 matches the name array; an empty list still gets a max of 0 and no
        // names.
        wheel.setMaxValue(Math.max(0, names.length - 1));
        if (names.length > 0)
        {
            wheel.setDisplayedValues(names);
        }
        wheel.setWrapSelectorWheel(!cycleDisable);
        wheel.setValue(selectedIndex);
    }

    @Override
    void onSubmit()
    {
        // An empty list has no item to hand back, so nothing is reported.
        if (listener != null && !items.isEmpty())
        {
            int index = wheel.getValue();
            listener.onItemPicked(index, items.get(index));
        }
    }

    public interface OnItemPickListener<T>
    {
        void onItemPicked(int index, T item);
    }
}
