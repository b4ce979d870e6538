/*
 * Checks what the shared dialogs show and what their clickable views report. Each test builds a
 * dialog on a Robolectric activity, shows it, and clicks its views by resource id. It then checks
 * visibility, text and the values the callbacks collected into a list. The dialogs covered are
 * ConfirmDialog, DatePickerDialog, the upgrade ProgressDialog with its OperationDialog codes, and
 * UpdateDialog.
 */
package com.prideria.yuankeshi.sharedui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bravavik.common.widget.wheelview.LoopView;
import com.prideria.yuankeshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import dialog.ConfirmDialog;
import dialog.OperationDialog;
import dialog.ProgressDialog;
import dialog.UpdateDialog;
import picker.DatePickerDialog;

/**
 * What the shared dialogs show and what their buttons report.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogCallbackTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets a fresh activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void confirmDialogHidesEmptyPartsAndReportsTheClickedButton() {
        List<ConfirmDialog.DialogButton> clicks = new ArrayList<>();
        // Title null, then the message, then three button texts with the middle one null. The null
        // title and the null middle text hide tv_title and btn3, and the last text, "OK", lands on
        // btn2.
        ConfirmDialog dialog = new ConfirmDialog(activity, null, "Delete?", "Cancel", null, "OK", clicks::add);
        dialog.show();

        assertEquals(View.GONE, dialog.findViewById(R.id.tv_title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn3).getVisibility());
        assertEquals("OK", ((TextView) dialog.findViewById(R.id.btn2)).getText().toString());

        // A click on btn2 reports RIGHT once and then dismisses the dialog.
        dialog.findViewById(R.id.btn2).performClick();
        assertEquals(List.of(ConfirmDialog.DialogButton.RIGHT), clicks);
        assertFalse(dialog.isShowing());

        // Without a listener a button only closes the dialog.
        ConfirmDialog notice = new ConfirmDialog(activity, null, "Done", null, "I see", null, null);
        notice.show();
        notice.findViewById(R.id.btn3).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void datePickerReportsTheWheelsAndKeepsTheDayInTheMonth() {
        List<Date> picked = new ArrayList<>();
        DatePickerDialog.DatePickerBuilder builder = new DatePickerDialog.DatePickerBuilder(activity, (date, view) -> picked.add(date));
        // TYPE_DATE_TIME adds the hour and minute wheels; the date-only picker further down has
        // them GONE.
        builder.setType(DatePickerDialog.TYPE_DATE_TIME);
        DatePickerDialog dialog = new DatePickerDialog(builder);
        // A year wheel's position counts from 1970 (2023 - 1970 = 53), months and days count from
        // 0, and hours and minutes are the values themselves.
        dialog.show();
        ((LoopView) dialog.findViewById(R.id.lv_year)).setCurrentPosition(2023 - 1970);
        ((LoopView) dialog.findViewById(R.id.lv_month)).setCurrentPosition(1); // February
        ((LoopView) dialog.findViewById(R.id.lv_day)).setCurrentPosition(30); // 31st
        ((LoopView) dialog.findViewById(R.id.lv_hour)).setCurrentPosition(8);
        ((LoopView) dialog.findViewById(R.id.lv_minute)).setCurrentPosition(5);

        // Confirm passes the wheels' values to the builder's listener as one Date and closes the
        // dialog.
        dialog.findViewById(R.id.tv_picker_confirm).performClick();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(picked.get(0));
        assertEquals(2023, calendar.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, calendar.get(Calendar.MONTH));
        // The 31st picked for February 2023 comes back as the 28th, that month's last day.
        assertEquals(28, calendar.get(Calendar.DAY_OF_MONTH));
        assertEquals(8, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, calendar.get(Calendar.MINUTE));
        assertFalse(dialog.isShowing());

        // Cancel reports nothing; a date-only picker has no time wheels.
        DatePickerDialog dateOnly = new DatePickerDialog(new DatePickerDialog.DatePickerBuilder(activity, (date, view) -> picked.add(date)));
        dateOnly.show();
        assertEquals(View.GONE, dateOnly.findViewById(R.id.lv_hour).getVisibility());
        dateOnly.findViewById(R.id.tv_picker_cancel).performClick();
        // Still one date: cancel closed the second picker without calling its listener.
        assertEquals(1, picked.size());
    }

    @Test
    public void upgradeDialogPassesTheOperationAndShowsProgressInPercent() {
        List<Integer> operations = new ArrayList<>();
        ProgressDialog dialog = new ProgressDialog(activity, "2.0", "1.0", "Upgrade", 360);
        dialog.setCallback(operations::add);
        dialog.show();

        // Each button passes its own code to the callback, in click order; the cancel click is
        // still reported after the upgrade click.
        dialog.findViewById(R.id.tv_upgrade).performClick();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertEquals(List.of(OperationDialog.OPERATION_CONFIRM, OperationDialog.OPERATION_CANCEL), operations);

        dialog.showProgress();
        // The text is the share of the total: 90 / 360 = 0.25, shown as "25%".
        dialog.setProgress(90, 360);
        assertEquals("25%", ((TextView) dialog.findViewById(R.id.tv_progress)).getText().toString());
        assertTrue(dialog.findViewById(R.id.ll_progress).getVisibility() == View.VISIBLE);
        dialog.resetProgress();
        // resetProgress brings back the operation buttons that showProgress had replaced with the
        // progress row.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_operation).getVisibility());
    }

    @Test
    public void theAppUpdatePromptShowsItsButtonsAndNoProgressUntilTheDownload() {
        UpdateDialog dialog = new UpdateDialog(activity, Map.of("update", "0", "version", "2.0", "size", "20M", "msg", "Fixes"));
        dialog.show();
        // isShown is true only when the view and all its parents are visible, so the checks cover
        // the whole layout and not just the view's own flag.
        assertTrue(dialog.findViewById(R.id.tv_update_ok).isShown());
        assertFalse(dialog.findViewById(R.id.progressBar_download).isShown() || dialog.findViewById(R.id.tv_progress).isShown());
    }
}
