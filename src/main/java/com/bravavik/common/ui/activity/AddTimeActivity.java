/*
 * Lets the user pick a time of day and the week days a mission repeats on. With no "trigger_time"
 * extra, the choice is stored in CommandHelper's filter and NewEditMissionActivity is opened; with
 * that extra, the choice is handed back to the caller as a result. The week check boxes and the
 * repeat switch stay in step through checkedCount, which the box handler raises and lowers and the
 * switch handler resets. Turning repeat off records the checked days in selectedWeeks, so turning
 * it on again can restore them. Days travel as string indices 0 to 6, Sunday first.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.norbenia.projectframe.utils.DateUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.net.CommandHelper;
import dialog.DialogLauncher;

import java.util.ArrayList;

public class AddTimeActivity extends BaseActivity implements EntryView.SwitchCheckListener {

    
    /**
     * The index in this array is the day code the screen reads and writes: 0 is Sunday through 6
     * for Saturday, so a checked Tuesday box is sent as "2".
     */
    private final int[] weekCheckBoxIds = {R.id.cb_sunday, R.id.cb_monday, R.id.cb_tuesday, R.id.cb_wednesday, R.id.cb_thursday, R.id.cb_friday,R.id.cb_saturday};

    /**
     * Comma-terminated day indices recorded when repeat is turned off, e.g. "1,3,"; when empty
     * there is nothing to restore.
     */
    private final StringBuilder selectedWeeks = new StringBuilder();
    /**
     * Time shown and saved, in HH:mm form; initView replaces it with the current time and initData
     * with the "trigger_time" extra when present.
     */
    String time="08:00";
    private boolean fromSelectType;

    private DialogLauncher timePicker;

    /**
     * Number of checked day boxes while repeat is on; onRepeatClick resets it and each box click
     * moves it by one.
     */
    private int checkedCount = 0;
    /**
     * Day indices as strings that start checked; initView sets an empty list and initData replaces
     * it with the "cycle" extra when present.
     */
    private ArrayList<String> cycleDays;


    /**
     * Android toggles a CheckBox before its click listener runs, so isChecked is already the new
     * state.
     */
    public static void onWeekCheckBoxClick(AddTimeActivity activity, View view) {
        CheckBox box = (CheckBox) view;
        boolean checked = box.isChecked();

        if (((EntryView) activity.viewUtils.getView(R.id.ev_repeat)).getSwitchChecked()) {
            if (checked) {
                activity.checkedCount++;
            } else {
                activity.checkedCount--;
            }

            int count = activity.checkedCount;

            // Seven or zero re-asserts the switch; at zero repeat turns off, e.g. unchecking the
            // last of Monday and Wednesday leaves 0 and switches repeat off.
            if (7 == count) {
                ((EntryView) activity.viewUtils.getView(R.id.ev_repeat)).setSwitchChecked(true);
            } else if (count == 0) {
                ((EntryView) activity.viewUtils.getView(R.id.ev_repeat)).setSwitchChecked(false);
            }
        } else {
            // 需先开启重复
            box.setChecked(false);

            activity.showToast(activity.getString(R.string.hint_open_repeat_remind_first));
        }
    }

    /**
     * Reads the switch state that onSwitchCheckChanged has already set, so view must be the repeat
     * EntryView.
     */
    public static void onRepeatClick(AddTimeActivity activity, View view) {
        boolean checked = ((EntryView) view).getSwitchChecked();

        if (!checked) {
            activity.checkedCount = 0;

            // Clearing first keeps an earlier record from mixing with this one.
            activity.selectedWeeks.setLength(0);

            // 记住关闭前选中的星期
            for (int i = 0; i < activity.weekCheckBoxIds.length; i++) {
                if (((CheckBox) activity.viewUtils.getView(activity.weekCheckBoxIds[i])).isChecked()) {
                    activity.selectedWeeks.append(i).append(",");
                }
            }

            for (int id : activity.weekCheckBoxIds) {
                ((CheckBox) activity.viewUtils.getView(id)).setChecked(false);
            }
            return;
        }

        // Default for the case with no record, where all seven boxes are checked.
        activity.checkedCount = 7;

        if (activity.selectedWeeks.toString().length() == 0) {
            for (int id : activity.weekCheckBoxIds) {
                ((CheckBox) activity.viewUtils.getView(id)).setChecked(true);
            }
        } else {
            // split drops the trailing empty piece, so "1,3," gives ["1","3"], a count of 2, and
            // restores Monday and Wednesday.
            String[] weekNum = activity.selectedWeeks.toString().split(",");
            activity.checkedCount = weekNum.length;

            for (String s : weekNum) {
                ((CheckBox) activity.viewUtils.getView(activity.weekCheckBoxIds[Integer.parseInt(s)])).setChecked(true);
            }
        }
    }

    public static void onNavBarClick(AddTimeActivity activity, CommonNavBar.NavBarItem type) {
        if (type == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.finish();
        } else if (type == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            boolean isRepeat = ((EntryView) activity.viewUtils.getView(R.id.ev_repeat)).getSwitchChecked();

            // With repeat off this day list is sent empty.
            ArrayList<String> list = new ArrayList<>();

            if (isRepeat) {
                for (int i = 0; i < activity.weekCheckBoxIds.length; i++) {
                    if (((CheckBox) activity.viewUtils.getView(activity.weekCheckBoxIds[i])).isChecked()) {
                        list.add(String.valueOf(i));
                    }
                }
            }

            if (activity.fromSelectType) {
                CommandHelper.getInstance().getSettings().missionType = 1;
            }

            // Without "trigger_time" the choice goes into the shared filter before the editor
            // opens; with it, the caller gets "timeList", "time" and "isRepeat" back.
            if (!activity.getIntent().hasExtra("trigger_time")) {
                CommandHelper.getInstance().updateFilter(activity.time, list, isRepeat);

                activity.startActivity(new Intent(activity, NewEditMissionActivity.class));
            } else {
                Intent intent = new Intent(activity, NewEditMissionActivity.class);
                intent.putStringArrayListExtra("timeList", list);
                intent.putExtra("time", activity.time);
                intent.putExtra("isRepeat", isRepeat);
                activity.setResult(RESULT_OK, intent);
            }

            // Finishes in both branches, so a result set above is delivered to the caller.
            activity.finish();
        }
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_add_time;
    }

    @Override
    protected void initData() {
        fromSelectType = getIntent().getBooleanExtra("from_select_type", false);

        if (getIntent().hasExtra("trigger_time")) time = getIntent().getStringExtra("trigger_time");

        if (getIntent().hasExtra("cycle")) cycleDays = getIntent().getStringArrayListExtra("cycle");

        ((EntryView) viewUtils.getView(R.id.ev_time)).setRightMoreText(time);

        // Each box whose index appears in cycleDays is checked and counted, so checkedCount
        // matches the boxes shown; repeat then starts on only if at least one matched.
        for (int i = 0; i < weekCheckBoxIds.length; i++) {

            if (cycleDays.contains(String.valueOf(i))) {

                ((CheckBox) viewUtils.getView(weekCheckBoxIds[i])).setChecked(true);

                checkedCount++;
            } else {
                ((CheckBox) viewUtils.getView(weekCheckBoxIds[i])).setChecked(false);
            }
        }

        // Repeat starts on only when a day matched (the entry switch itself starts off).
        ((EntryView) viewUtils.getView(R.id.ev_repeat)).setSwitchChecked(checkedCount != 0);
    }

    @Override
    protected void initView() {
        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back,getString(R.string.global_save), getString(R.string.smart_add_time));
        navBar.setOnNavBarClick(new NavBarClickListener3(this));

        // Current time as HH:mm, e.g. "14:05".
        time = DateUtils.formatTime(System.currentTimeMillis(),"HH:mm");

        cycleDays = new ArrayList<>();

        viewUtils.getView(R.id.ev_time).setOnClickListener(this);

        for (int id : weekCheckBoxIds) {
            viewUtils.getView(id).setOnClickListener(new AddTimeClickListener(this,0));
        }

        viewUtils.setOnClickListener(R.id.ev_repeat, new AddTimeClickListener(this,1));
        ((EntryView) viewUtils.getView(R.id.ev_repeat)).setSwitchCheckListener(this);
    }

    @Override
    public void onSwitchCheckChanged(View v, boolean isChecked) {
        int id = v.getId();

        if (id == R.id.ev_repeat) {
            // 重复 开启、关闭
            ((EntryView) viewUtils.getView(R.id.ev_repeat)).setSwitchChecked(isChecked);
            // The switch is set first because onRepeatClick reads its state back from the view.
            onRepeatClick(this, v);
        }
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == R.id.ev_time){ //选择时间
            // An existing picker is dismissed and shown again below rather than rebuilt, so only
            // one is ever created.
            if (timePicker != null) {
                timePicker.dismiss();
            } else {
                timePicker = new DialogLauncher(this, null,
                        getString(R.string.global_cancel),
                        getString(R.string.global_confirm2),
                        new AddTimeTimePickerListener(this));

                timePicker.showForType(2,
                        new DialogLauncher.LabeledValue(":", -1),
                        new DialogLauncher.LabeledValue(null, -1));
            }

            String timeStr = ((EntryView) viewUtils.getView(R.id.ev_time)).getRightText();

            String[] split = timeStr.split(":");

            // Presets positions 1 and 2 from the displayed text: "08:00" gives 8 and 0; text
            // without a colon leaves the picker as it was.
            if (split.length > 1) {
                timePicker.updatePosition(1, Integer.parseInt(split[0]));

                timePicker.updatePosition(2, Integer.parseInt(split[1]));
            }

            timePicker.show();
        }
    }


}
