/*
 * Builds a calendar from the dialog_calendar layout: a row of weekday titles above a month grid.
 * initView inflates the layout into this view and looks up both child views. It chooses the
 * English weekday title array when the app language is English and the other array otherwise, and
 * gives it to the week view. It then passes mCalendarMonth to the month view.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbenia.projectframe.utils.LanguageUtil;
import com.prideria.yuankeshi.R;

public class CalendarView extends LinearLayout {

    private MonthDateView mMonthDateView;
    private WeekDayView mWeekDayView;

    private TextView mCalendarMonth;

    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * This constructor and the two-argument one inflate the layout and bind the week and month
     * views. The one-argument constructor leaves them null.
     */
    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaching to this view with true is what lets the following findViewById calls find the
        // week and month views.
        LayoutInflater.from(context).inflate(R.layout.dialog_calendar, this, true);
        mWeekDayView = findViewById(R.id.calendar_week_view);
        mMonthDateView = findViewById(R.id.calendar_month_view);
        String[] weekArray = context.getResources().getStringArray(LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ? R.array.calendar_title_en : R.array.calendar_title);
        mWeekDayView.setWeekString(weekArray);
        mMonthDateView.setTextView(mCalendarMonth);
    }

}
