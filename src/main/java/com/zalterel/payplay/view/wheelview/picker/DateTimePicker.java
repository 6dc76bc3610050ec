/*
 * Extends DatePicker with hour and minute wheels placed to the right of the date wheels. The
 * minute range narrows only when the chosen hour equals startHour or endHour, whichever date is
 * selected. Its own listener receives all five values as text on confirm. The parent's date
 * listener is not called, since onSubmit is overridden.
 */
package com.zalterel.payplay.view.wheelview.picker;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 年月日时分选择器（24 小时制），结果各项两位补零（年为四位）
 */
public class DateTimePicker extends DatePicker
{
    private int startHour, startMinute;
    private int endHour = 23, endMinute = 59;
    private int selectedHour, selectedMinute;
    private NumberWheel hour, minute;
    private OnYearMonthDayTimePickListener listener;

    /**
     * @param mode 调用方只用 24 小时制，其他模式不区分
     */
    public DateTimePicker(Activity activity, int mode)
    {
        super(activity);
        // The parent constructor has already selected today's date; this selects the current hour
        // and minute.
        Calendar now = Calendar.getInstance();
        selectedHour = now.get(Calendar.HOUR_OF_DAY);
        selectedMinute = now.get(Calendar.MINUTE);
    }

    public void setDateRangeStart(int year, int month, int day)
    {
        setRangeStart(year, month, day);
    }

    public void setDateRangeEnd(int year, int month, int day)
    {
        setRangeEnd(year, month, day);
    }

    public void setTimeRangeStart(int hour, int minute)
    {
        startHour = hour;
        startMinute = minute;
    }

    public void setTimeRangeEnd(int hour, int minute)
    {
        endHour = hour;
        endMinute = minute;
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute)
    {
        setSelectedItem(year, month, day);
        selectedHour = hour;
        selectedMinute = minute;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener)
    {
        this.listener = listener;
    }

    @Override
    void makeWheels(LinearLayout wheels)
    {
        // The date wheels must exist before the time wheels, which also puts them first in the
        // row.
        super.makeWheels(wheels);
        hour = new NumberWheel(addWheel(wheels), selectedHour, this::updateMinutes);
        minute = new NumberWheel(addWheel(wheels), selectedMinute, null);
        hour.setRange(startHour, endHour);
        updateMinutes();
    }

    private void updateMinutes()
    {
        // Example: a range of 08:30 to 18:15 gives minutes 30..59 at hour 8, 0..15 at hour 18 and
        // 0..59 at other hours.
        minute.setRange(hour.value == startHour ? startMinute : 0, hour.value == endHour ? endMinute : 59);
    }

    @Override
    void onSubmit()
    {
        if (listener != null)
        {
            listener.onDateTimePicked(String.valueOf(year.value), pad(month.value), pad(day.value),
                    pad(hour.value), pad(minute.value));
        }
    }

    public interface OnYearMonthDayTimePickListener
    {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }
}
