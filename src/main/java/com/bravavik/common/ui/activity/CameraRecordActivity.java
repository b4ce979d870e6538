/*
 * Shows a time scroll bar that can start at a time given in the intent, plus a calendar button
 * that opens a date picker; scroll positions are only logged. initView assigns timeScrollView, so
 * it has to run before initData uses it.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.norbenia.projectframe.utils.LogAppUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.TimeScrollview;
import com.prideria.yuankeshi.R;
import dialog.DatePickerDialog;

import java.util.ArrayList;
import java.util.List;

public class CameraRecordActivity extends BaseActivity implements DatePickerDialog.DateSelectListener, TimeScrollview.OnScrollListener {
    private static final String TAG = CameraRecordActivity.class.getName();
    public static final int INITIAL_INDEX = 0;
    private final List<String> dateList = new ArrayList<>();
    private CommonNavBar navBar;
    private TimeScrollview timeScrollView;

    @Override
    protected int setContentById() {
        return R.layout.activity_camera_record;
    }

    @Override
    protected void initData() {
        if (getIntent().hasExtra("intent_string")) {
            // The extra is read as hour:minute:second, e.g. "08:30:15" gives eventTime(8, 30, 15);
            // fewer than three parts or a non-numeric part throws.
            String[] time = getIntent().getStringExtra("intent_string").split(":");
            timeScrollView.eventTime(Integer.parseInt(time[0]),
                    Integer.parseInt(time[1]), Integer.parseInt(time[2]));
        }
        // The listener is attached after any starting time is set.
        timeScrollView.setScrollListener(this);
    }

    @Override
    protected void initView() {
        this.navBar = viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0,
                getString(R.string.device_cloud_replay));
        navBar.setOnNavBarClick(new NavBarClickListener(this));
        timeScrollView = viewUtils.getView(R.id.video_time_scroll);
    }

    @Override
    public void onDateSelected(String year, String month, String day) {

    }

    @Override
    public void onDateCancel() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_time_calendar) {
            // A new picker is built on each tap; its listener and marked dates, taken from
            // dateList, are set after show.
            DatePickerDialog dialog = new DatePickerDialog(this);
            dialog.show();
            dialog.setDateSelectListener(this);
            dialog.setMarkDates(dateList);
        }
    }

    @Override
    public void logScrollHour(int index, int hour, int min, int sec) {
        // Logs each scroll step; logScrollFinishHour below logs the position when the scroll
        // finishes.
        LogAppUtils.logI(TAG, "--onScroll--hour " + hour + " min " + min + " sec " + sec);
    }

    @Override
    public void logScrollFinishHour(int index, int hour, int min, int sec) {
        LogAppUtils.logI(TAG, "--onScrollFinish--hour " + hour + " min " + min + " sec " + sec);
    }
}
