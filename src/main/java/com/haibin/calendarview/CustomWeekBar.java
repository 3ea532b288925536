/*
 * Builds a calendar week header from an inflated layout, styled from the calendar's shared
 * delegate; the label at the selected date's week index gets an accent color and the rest grey.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;

import app.project.module.feature.mine.R;

//因为java中存在多态的特性，所以WeekBar出现的地方完全可以用它的子类出现。
//多态的定义：Java中指”一个接口，多种行为”，好处（优点）：允许不同类对象对同一消息做出响应。提高可移植和可扩展性
public class CustomWeekBar extends WeekBar {

    public CustomWeekBar(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.cv_week_bar, this, true);
    }

    @Override
    public void setTextColor(int textColor) {
        for (int i = 0; i < getChildCount(); i++) {
            // Child i stands for week index i, so if getWeek returns 3 the fourth label is
            // highlighted.
            if(i==mDelegate.mSelectedCalendar.getWeek()){
                ((TextView) getChildAt(i)).setTextColor(ColorUtils.getColor(R.color.color_7154F5));
            }else{
                ((TextView) getChildAt(i)).setTextColor(ColorUtils.getColor(R.color.color_999999));
            }
        }
    }

    @Override
    public void setup(CalendarViewDelegate delegate) {
        // Runs first because it stores the delegate that setTextColor reads through mDelegate.
        super.setup(delegate);
        setTextSize(mDelegate.getWeekTextSize());
        setTextColor(delegate.getWeekTextColor());
        setBackgroundColor(delegate.getWeekBackground());
        setPadding(delegate.getCalendarPaddingLeft(), 0, delegate.getCalendarPaddingRight(), 0);
    }
}
