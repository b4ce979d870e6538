/*
 * Takes the date chosen in a date picker for the temporary password screen and writes it into the
 * owning activity in two forms: a formatted string shown on the empower time entry, and the raw
 * epoch milliseconds in startMillis.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import picker.DatePickerDialog;

class AddTemporaryPasswordDateListener implements DatePickerDialog.DatePickerListener {
    final AddTemporaryPasswordActivity activity;

    AddTemporaryPasswordDateListener(
        AddTemporaryPasswordActivity activity
    ) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(Date date, View view) {
        AddTemporaryPasswordActivity passwordActivity = activity;
        int defaultState = AddTemporaryPasswordActivity.ZERO;
        Objects.requireNonNull(passwordActivity);
        // Formats in the default time zone and locale, so a pick of 9:05 in the evening ends in
        // "21:05:00". The string is stored on the activity first because the next statement reads
        // it back from there.
        passwordActivity.currentTimeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        passwordActivity = activity;
        ((EntryView) passwordActivity.viewUtils.getView(R.id.ev_empower_time)).setRightMoreText(activity.currentTimeText);
        // Holds the same instant as the displayed text, as milliseconds since the epoch.
        this.activity.startMillis = date.getTime();
    }
}
