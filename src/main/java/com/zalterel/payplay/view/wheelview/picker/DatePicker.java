/*
 * Year, month and day wheel picker whose range and selection stay in fields until show calls
 * makeWheels. Changing the year narrows the months at the range ends and then updates the days;
 * changing the month updates the days. Each NumberWheel keeps its value clamped into the new
 * range. On confirm the listener gets the year as text and the month and day padded to two digits.
 */
package com.zalterel.payplay.view.wheelview.picker;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 年月日选择器，月份从 1 开始；选中结果的月、日两位补零
 */
public class DatePicker extends WheelPicker
{
    private int startYear = 1970, startMonth = 1, startDay = 1;
    /**
     * endYear is set to the current year in the constructor; the end month and day default to the
     * full year.
     */
    private int endYear, endMonth = 12, endDay = 31;
    private int selectedYear, selectedMonth, selectedDay;
    NumberWheel year, month, day;
    private OnYearMonthDayPickListener listener;

    public DatePicker(Activity activity)
    {
        super(activity);
        Calendar now = Calendar.getInstance();
        endYear = selectedYear = now.get(Calendar.YEAR);
        selectedMonth = now.get(Calendar.MONTH) + 1;
        selectedDay = now.get(Calendar.DAY_OF_MONTH);
    }

    public void setRangeStart(int year, int month, int day)
    {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day)
    {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day)
    {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener)
    {
        this.listener = listener;
    }

    @Override
    void makeWheels(LinearLayout wheels)
    {
        year = new NumberWheel(addWheel(wheels), selectedYear, this::updateMonths);
        month = new NumberWheel(addWheel(wheels), selectedMonth, this::updateDays);
        day = new NumberWheel(addWheel(wheels), selectedDay, null);
        // The year range is set first because updateMonths reads the clamped year value.
        year.setRange(startYear, endYear);
        updateMonths();
    }

    private void updateMonths()
    {
        month.setRange(year.value == startYear ? startMonth : 1, year.value == endYear ? endMonth : 12);
        updateDays();
    }

    void updateDays()
    {
        Calendar calendar = Calendar.getInstance();
        // clear removes the time fields, so getActualMaximum depends only on the year and month;
        // Calendar months start at 0.
        calendar.clear();
        calendar.set(year.value, month.value - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        boolean first = year.value == startYear && month.value == startMonth;
        boolean last = year.value == endYear && month.value == endMonth;
        // The bounds are capped at the month length: an end of 2023-02-31 gives 28 days, and a
        // selected 31 moving to April clamps to 30.
        day.setRange(first ? Math.min(startDay, days) : 1, last ? Math.min(endDay, days) : days);
    }

    @Override
    void onSubmit()
    {
        if (listener != null)
        {
            listener.onDatePicked(String.valueOf(year.value), pad(month.value), pad(day.value));
        }
    }

    public interface OnYearMonthDayPickListener
    {
        void onDatePicked(String year, String month, String day);
    }
}
