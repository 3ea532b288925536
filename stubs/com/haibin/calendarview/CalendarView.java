// Stand-in for CalendarView (com.haibin.calendarview, not served): a week bar above a month grid. The month view
// and week bar classes come from the layout attributes month_view / week_bar_view (res/values/attrs_ui.xml) or
// setMonthView / setWeekBar. a (setSelectCalendar here: select that day and show its month) keeps the first commit's
// minified name: no public CalendarView member is known for it.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.lang.reflect.Constructor;
import java.util.Map;

public class CalendarView extends LinearLayout {

    private static final String NS = "http://schemas.android.com/apk/res-auto";
    private final CalendarViewDelegate delegate;
    private WeekBar weekBar;
    private MonthView monthView;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        delegate = new CalendarViewDelegate(context);
        String weekBarClass = attrs == null ? null : attrs.getAttributeValue(NS, "week_bar_view");
        String monthViewClass = attrs == null ? null : attrs.getAttributeValue(NS, "month_view");
        setWeekBar(weekBarClass == null ? WeekBar.class : load(weekBarClass));
        // Without a month_view attribute, this stub adds no month grid until setMonthView is
        // called, unlike CalendarView, which falls back to its DefaultMonthView.
        if (monthViewClass != null) {
            setMonthView(load(monthViewClass));
        }
    }

    private Class<?> load(String name) {
        try {
            return Class.forName(name, true, getContext().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("CalendarView cannot load " + name, e);
        }
    }

    private <T> T create(Class<?> cls) {
        try {
            Constructor<?> constructor = cls.getConstructor(Context.class);
            @SuppressWarnings("unchecked")
            T view = (T) constructor.newInstance(getContext());
            return view;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("CalendarView cannot create " + cls.getName(), e);
        }
    }

    public void setWeekBar(Class<?> cls) {
        if (weekBar != null) {
            removeView(weekBar);
        }
        weekBar = create(cls);
        addView(weekBar, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        weekBar.setup(delegate);
    }

    public void setMonthView(Class<?> cls) {
        if (monthView != null) {
            removeView(monthView);
        }
        monthView = create(cls);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthView.setup(delegate);
    }

    private void refresh() {
        if (monthView != null) {
            monthView.requestLayout();
            monthView.invalidate();
        }
        if (weekBar != null) {
            weekBar.setup(delegate);
        }
    }

    public void scrollToCalendar(int year, int month, int day) {
        delegate.showYear = year;
        delegate.showMonth = month;
        refresh();
    }

    public void setSchemeDate(Map<String, Calendar> dates) {
        delegate.schemeDates.clear();
        if (dates != null) {
            delegate.schemeDates.putAll(dates);
        }
        refresh();
    }

    public void setSelectCalendar(Calendar calendar) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        calendar.setWeek(c.get(java.util.Calendar.DAY_OF_WEEK) - 1);
        calendar.setCurrentDay(calendar.isSameDay(delegate.currentDay));
        delegate.mSelectedCalendar = calendar;
        scrollToCalendar(calendar.getYear(), calendar.getMonth(), calendar.getDay());
    }

    /** setSelectCalendar */
    public void a(Calendar calendar) {
        setSelectCalendar(calendar);
    }
}
