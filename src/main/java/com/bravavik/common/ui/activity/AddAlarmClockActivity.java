/*
 * Lets the user pick an alarm time and its repeat days. Tapping the time row opens a
 * DialogLauncher picker, whose callback writes a zero-padded HH:mm string back into the row. The
 * repeat switch and seven day check boxes are kept in step by two listeners. Turning the switch
 * off saves the checked days into repeatBuilder and clears the boxes, and turning it on restores
 * them. While repeat is on, day taps update checkedDayCount, which flips the switch at 7 or 0;
 * while it is off, day taps are undone with a hint toast.
 */
package com.bravavik.common.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import dialog.DialogLauncher;

/**
 * 添加闹钟界面
 */

public class AddAlarmClockActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, EntryView.SwitchCheckListener {
    public final static int DEFAULT_FLAG = 0;
    /**
     * Starts at 00:00 and is replaced on each picker change.
     */
    private String selectedTime = "00:00";
    private DialogLauncher dialogLauncher;
    /**
     * Holds comma-terminated indexes into dayCheckBoxIds for the days checked when repeat was last
     * switched off. For example, '1,3,' means Monday and Wednesday; empty means nothing was saved.
     */
    private StringBuilder repeatBuilder;
    /**
     * Set once repeat has been switched off, so that later day taps are reverted; it is cleared at
     * the start of every switch change.
     */
    private boolean ignoreCheckChanges;

    @Override
    protected void initData() {

    }

    @Override
    protected int setContentById() {
        return R.layout.activity_add_alarm_clock;
    }

    @Override
    protected void initView() {
        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, R.drawable.home_title_right_btn, getString(R.string.global_clock));
        navBar.setOnNavBarClick(new NavBarClickListener3(this));
        viewUtils.setOnClickListener(R.id.ev_add_time, this);
        ((EntryView) viewUtils.getView(R.id.ev_add_repeat)).setSwitchCheckListener(this);
        for (int checkBoxId : dayCheckBoxIds) {
            ((CheckBox) viewUtils.getView(checkBoxId)).setOnCheckedChangeListener(this);
        }
    }

    /**
     * The order matters: index 0 is Sunday through index 6 Saturday, and these indexes are what
     * repeatBuilder stores and restores.
     */
    int[] dayCheckBoxIds = {
            R.id.cb_sunday, R.id.cb_monday,
            R.id.cb_tuesday, R.id.cb_wednesday,
            R.id.cb_thursday, R.id.cb_friday,
            R.id.cb_saturday
    };

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        repeatBuilder = new StringBuilder();
        DeviceBean deviceInfo = (DeviceBean) getIntent().getSerializableExtra("intent_string");
    }



    @Override
    public void onSwitchCheckChanged(View v, boolean isChecked) {
        // Cleared first so that the setChecked(false) calls below, which fire onCheckedChanged, do
        // not reach its revert-and-toast branch.
        ignoreCheckChanges = false;
        if (!isChecked) {
            repeatBuilder.setLength(0);
            //将选中的重复天转换成字符串，以","间隔
            for (int position = 0; position < dayCheckBoxIds.length; position++) {
                if (((CheckBox) viewUtils.getView(dayCheckBoxIds[position])).isChecked()) {
                    repeatBuilder.append(position);
                    repeatBuilder.append(",");
                }
            }
            //将每次的重复天恢复为全不选中状态
            for (int checkBoxId : dayCheckBoxIds) {
                ((CheckBox) viewUtils.getView(checkBoxId)).setChecked(false);
            }
            // Set only after the boxes are cleared, so that from now on user taps are reverted.
            ignoreCheckChanges = true;
        } else {
            //将重复天的全选状态赋予重复天
            if (repeatBuilder.toString().length() == 0) {
                // With nothing saved, turning repeat on checks all seven days.
                for (int checkBoxId : dayCheckBoxIds) {
                    ((CheckBox) viewUtils.getView(checkBoxId)).setChecked(true);
                }
            } else {
                // Splitting '1,3,' on commas gives ['1','3'], because Java drops the trailing
                // empty string, and each index rechecks that day's box.
                String[] days = repeatBuilder.toString().split(",");
                //恢复之前选中的重复天
                for (String day : days) {
                    ((CheckBox) viewUtils.getView(dayCheckBoxIds[Integer.parseInt(day)])).setChecked(true);
                }
            }
        }
    }

    /**
     * Running count of days checked while repeat is on; it is not reset when the switch changes.
     */
    private int checkedDayCount;
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (((EntryView) viewUtils.getView(R.id.ev_add_repeat)).getSwitchChecked()) {
            if (isChecked) {
                checkedDayCount++;
            } else {
                checkedDayCount--;
            }
            // Reaching 7 or 0 checked days sets the switch on or off to match.
            if (7 == checkedDayCount) {
                ((EntryView) viewUtils.getView(R.id.ev_add_repeat)).setSwitchChecked(true);
            } else if (0 == checkedDayCount) {
                ((EntryView) viewUtils.getView(R.id.ev_add_repeat)).setSwitchChecked(false);
            }
        } else {
            //判断是否要复位选中状态
            if (ignoreCheckChanges) {
                // Day taps made while repeat is off are undone, and a toast tells the user to turn
                // repeat on first.
                buttonView.setChecked(false);
                showToast(getString(R.string.hint_open_repeat_remind_first));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ev_add_time: {
                // A repeat tap dismisses the existing picker, which is then reseeded and shown
                // again below.
                if (dialogLauncher != null) {
                    dialogLauncher.dismiss();
                } else {
                    // Created on the first tap only, and configured through showForType(2, ...)
                    // with ':' as the label between columns before its first display.
                    dialogLauncher = new DialogLauncher(this, null, getString(R.string.global_cancel),
                            getString(R.string.global_confirm2), new DialogLauncher.DialogListener() {
                        @Override
                        public void onValuesChanged(int year, int month, int day, int hour, int minute,
                                                    int duration, int offset, int choice) {
                            // Pads single digits, so hour 7 and minute 5 become 07:05.
                            String hourTxt = String.valueOf(hour < 10 ? "0" + hour : hour);
                            String minuteTxt = String.valueOf(minute < 10 ? "0" + minute : minute);
                            selectedTime = hourTxt + ":" + minuteTxt;

                            ((EntryView) viewUtils.getView(R.id.ev_add_time)).setRightMoreText(selectedTime);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    });

                    dialogLauncher.showForType(
                            2,
                            new DialogLauncher.LabeledValue(":", -1),
                            new DialogLauncher.LabeledValue(null, -1));
                }

                // Seeds the picker from the row text, so '07:05' sets position 1 to 7 and position
                // 2 to 5. Text without a colon leaves the picker where it was.
                String timeStrArr[] = ((EntryView) viewUtils.getView(R.id.ev_add_time)).getRightText().split(":");
                if (timeStrArr.length > 1) {
                    dialogLauncher.updatePosition(1, Integer.parseInt(timeStrArr[0]));
                    dialogLauncher.updatePosition(2, Integer.parseInt(timeStrArr[1]));
                }
                dialogLauncher.show();
                break;
            }
        }
    }
}
