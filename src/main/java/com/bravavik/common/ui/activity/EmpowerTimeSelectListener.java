/*
 * When a date is picked, the date is formatted into the activity's empower time entry and stored
 * on the activity both as display text and as epoch milliseconds.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.norbenia.projectframe.utils.LanguageUtil;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import picker.DatePickerDialog;

class EmpowerTimeSelectListener implements DatePickerDialog.DatePickerListener {
    final IntelligentDoorLockDetailsActivity activity;

    EmpowerTimeSelectListener(IntelligentDoorLockDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(Date date, View view) {
        int unused = this.activity.DEFAULT_INT;
        // The pattern follows the app language: English uses dashes, and every other language uses
        // Chinese year, month and day markers. A new SimpleDateFormat is built on each selection.
        this.activity.timeText = new SimpleDateFormat(LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH ? "yyyy-MM-dd HH:mm:ss" : "yyyy年MM月dd日 HH:mm:ss").format(date);
        ((EntryView) this.activity.viewUtils.getView(R.id.ev_empower_time)).setRightMoreText(this.activity.timeText);
        // startTimeMillis keeps the unformatted value, so it does not depend on the display
        // pattern.
        this.activity.startTimeMillis = date.getTime();
    }
}
