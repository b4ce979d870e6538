/*
 * Lets the user create or edit a device timer that sets a light switch on or off at a chosen time
 * on chosen weekdays, then sends it with DeviceApi.setTimerTask. An existing timer comes in the
 * intent as a map, and initData copies its time, its seven-character week mask and its first
 * command's switch value into the views. The seven weekday boxes, the repeat switch, repeatCount
 * and repeatBuilder share state. While repeat is on, repeatCount tracks how many boxes are
 * checked. While repeat is off, repeatBuilder holds the checked indices so that turning repeat
 * back on restores them. Saving turns the shown time and the boxes into digit strings for the
 * request.
 */
package com.bravavik.common.ui.activity;

import android.view.View;
import android.widget.CheckBox;

import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.util.StringUtils;
import dialog.DialogLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AddTimingDeviceActivity extends BaseActivity implements EntryView.SwitchCheckListener {
    private static final String TAG = AddTimingDeviceActivity.class.getName();
    /**
     * The Monday-to-Sunday order matches the character positions of the week mask, so index 0 is
     * the first character of both the parsed mask and the sent mask.
     */
    int[] weekDayBoxIds = new int[]{R.id.cb_monday, R.id.cb_tuesday, R.id.cb_wednesday, R.id.cb_thursday, R.id.cb_friday, R.id.cb_saturday, R.id.cb_sunday};
    /**
     * Number of checked weekday boxes while repeat is on. It is reset to 0 when repeat is turned
     * off and recomputed from the boxes or the saved indices when repeat is turned back on.
     */
    private int repeatCount = DEFAULT_VALUE;
    private DialogLauncher timePicker;
    /**
     * Comma-terminated indices of the days that were checked when repeat was last switched off,
     * for example "0,2," for Monday and Wednesday; empty means no days are saved.
     */
    private StringBuilder repeatBuilder;
    private DeviceBean deviceBean;
    /**
     * Timer being edited; null or empty means a new timer is being created, which selects the
     * create path on save.
     */
    private Map timerItem;
    /**
     * Id and key of the edited timer; on save the id is parsed to an int, and both are sent back
     * only on the edit path.
     */
    private String timerId = "";
    private String timerKey = "";
    /**
     * Light state the timer sets, sent as "1" or "0"; it starts on for new timers.
     */
    private boolean switchOn = true;

    @Override
    protected int setContentById() {
        return R.layout.activity_add_timing;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        repeatBuilder = new StringBuilder();//sb to save repeat week dates
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        timerItem = (Map) getIntent().getSerializableExtra("ITEM");
        timerKey = getIntent().getStringExtra("TIMER_KEY");
        timerId = getIntent().getStringExtra("TIMER_ENABLE");
    }

    @Override
    protected void initData() {
        // For an existing timer, the saved values replace the defaults, and repeatCount counts up
        // from 0 as each set day is checked.
        if (timerItem != null && !timerItem.isEmpty()){
            //减去默认的所有选项，重新计算
            for (int weekDay : weekDayBoxIds) {
                ((CheckBox)viewUtils.getView(weekDay)).setChecked(false);
            }
            //set base value
            String time = ResultUtils.getStringFromResult(timerItem, "time");
            // The stored time is digits only: the first two become the hour and the next two the
            // minutes, so "070500" and "0705" both show as "07:05".
            StringBuilder sb = new StringBuilder();
            if (time.length() > 4){
                sb.append(time.substring(0, 2)).append(":").append(time.substring(2, 4));
            }else{
                sb.append(time.substring(0, 2)).append(":").append(time.substring(2));
            }
            ((EntryView)viewUtils.getView(R.id.ev_add_time)).setRightMoreText(sb.toString());
            //set repeat
            String week = ResultUtils.getStringFromResult(timerItem, "week");
            // Each of the seven mask characters maps to one box; "1" checks the box and adds one
            // to repeatCount, so "1111100" checks Monday to Friday and leaves the count at 5.
            String monday = week.substring(0,1);
            String tuesday = week.substring(1, 2);
            String wednesday = week.substring(2, 3);
            String thursday = week.substring(3, 4);
            String friday = week.substring(4, 5);
            String saturday = week.substring(5, 6);
            String sunday = week.substring(6);
            if (monday.equals("1")) {
                ((CheckBox)viewUtils.getView(weekDayBoxIds[0])).setChecked(true);
                repeatCount++;
            }
            if (tuesday.equals("1")){
                ((CheckBox)viewUtils.getView(weekDayBoxIds[1])).setChecked(true);
                repeatCount++;
            }
            if (wednesday.equals("1")){
                ((CheckBox)viewUtils.getView(weekDayBoxIds[2])).setChecked(true);
                repeatCount++;
            }
            if (thursday.equals("1")){
                ((CheckBox)viewUtils.getView(weekDayBoxIds[3])).setChecked(true);
                repeatCount++;
            }
            if (friday.equals("1")){
                ((CheckBox)viewUtils.getView(weekDayBoxIds[4])).setChecked(true);
                repeatCount++;
            }
            if (saturday.equals("1")){
                ((CheckBox)viewUtils.getView(weekDayBoxIds[5])).setChecked(true);
                repeatCount++;
            }
            if (sunday.equals("1")){
                ((CheckBox)viewUtils.getView(weekDayBoxIds[6])).setChecked(true);
                repeatCount++;
            }
            ((EntryView)viewUtils.getView(R.id.ev_add_repeat)).setSwitchChecked(repeatCount != 0);
            // Only the first command in the "exc" list is read; an "spv" of "1" means on, anything
            // else means off, and an empty list defaults to on.
            List cmdList = ResultUtils.getListFromResult(timerItem, "exc");
            if (cmdList.size() > 0){
                Map map = (Map) cmdList.get(0);
                switchOn = ResultUtils.getStringFromResult(map, "spv").equals("1");
            }else{
                switchOn = true;
            }
            ((EntryView)viewUtils.getView(R.id.ev_switch_onoff)).setSwitchChecked(switchOn);//set switch on off
        }else{
            // A new timer counts all seven days as selected, in line with the repeat switch being
            // turned on in initView.
            repeatCount = weekDayBoxIds.length;
        }
    }

    @Override
    protected void initView() {
        CommonNavBar navbar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navbar.setWhiteIcon(R.drawable.select_btn_nav_back,getString(R.string.global_save),getString(R.string.timer_edit));
        navbar.setOnNavBarClick(this::onNavBarClick);

        viewUtils.setVisible(R.id.ev_button, false);
        ((EntryView)viewUtils.getView(R.id.ev_add_time)).setSingleMainText(getString(R.string.global_time));
        viewUtils.setOnClickListener(R.id.ev_add_time, this);
        viewUtils.setVisible(R.id.ev_switch_onoff, true);
        ((EntryView)viewUtils.getView(R.id.ev_switch_onoff)).setSwitchCheckListener(this);
        ((EntryView)viewUtils.getView(R.id.ev_switch_onoff)).setSwitchChecked(switchOn);//set switch default value
        ((EntryView)viewUtils.getView(R.id.ev_add_repeat)).setSwitchCheckListener(this);
        ((EntryView)viewUtils.getView(R.id.ev_add_repeat)).setSwitchChecked(true);//set switch default value
        // Each weekday box sends its click to onWeekBoxClick, which keeps repeatCount in step with
        // the boxes.
        Arrays.stream(weekDayBoxIds).forEach(i->viewUtils.getView(i).setOnClickListener(this::onWeekBoxClick));
    }

    /**
     * The box has already toggled when its click arrives, so isChecked gives the new state. With
     * repeat on, the count moves by one and the repeat switch follows it: unchecking the last day
     * turns repeat off and clears repeatBuilder, so turning repeat on again checks all days. With
     * repeat off, the tick is undone and a hint asks the user to enable repeat first.
     */
    private void onWeekBoxClick(View cb) {
        CheckBox cbCheckBox = (CheckBox) cb;
        boolean checked = cbCheckBox.isChecked();
        //repeat must be open!!!
        if (((EntryView)viewUtils.getView(R.id.ev_add_repeat)).getSwitchChecked()){
            if (checked){
                repeatCount ++;
            }else{
                repeatCount --;
            }
            //set repeat switch checked
            if (repeatCount > 0){
                ((EntryView)viewUtils.getView(R.id.ev_add_repeat)).setSwitchChecked(true);
            }else{
                ((EntryView)viewUtils.getView(R.id.ev_add_repeat)).setSwitchChecked(false);
                repeatBuilder.setLength(0);
            }
        }else{
            cbCheckBox.setChecked(false);
            showToast(getString(R.string.hint_open_repeat_remind_first));
        }
    }

    /**
     * Static form of the nav bar handler that forwards to the instance method of the given
     * activity.
     */
    static void onNavBarClick(AddTimingDeviceActivity activity, CommonNavBar.NavBarItem navBarItem) {
        activity.onNavBarClick(navBarItem);
    }

    /**
     * The left button closes the screen; the right text button checks the input and saves.
     */
    private void onNavBarClick(CommonNavBar.NavBarItem navBarItem) {
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            finish();
        } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            String addTime = ((EntryView)viewUtils.getView(R.id.ev_add_time)).getRightText();
            // A time must have been picked: an empty label, or one still showing the please-choose
            // text, stops the save with a hint.
            if (StringUtils.isEmpty(addTime) || addTime.contains(getString(R.string.global_please_choose))){
                showToastById(R.string.timer_choose_start_time);
                return;
            }
            // Builds one "1" or "0" per box in Monday-to-Sunday order, e.g. weekdays only gives
            // 1,1,1,1,1,0,0.
            ArrayList<String> weekDays = new ArrayList<>();
            for (int weekDayBoxId : weekDayBoxIds) {
                if (((CheckBox)viewUtils.getView(weekDayBoxId)).isChecked()) {
                    weekDays.add("1");
                }else{
                    weekDays.add("0");
                }
            }
            // On the edit path the seconds are fixed at 00 and the colons removed, so "07:05"
            // becomes "070500", and the week digits join into a mask such as "1111100". The
            // request reuses the parsed timer id and the timer key, and the listener gets 0.
            if (timerItem != null && !timerItem.isEmpty()) {
                String extrTime = addTime + ":00";
                showLoadingDialog();
                String[] times = extrTime.split(":");
                StringBuilder sb = new StringBuilder();
                for (String time : times) {
                    sb.append(time);
                }
                StringBuilder sb2 = new StringBuilder();
                for (String weekDay : weekDays) {
                    sb2.append(weekDay);
                }
                DeviceApi.getInstance().setTimerTask(TAG, deviceBean.getCameraId(), Integer.parseInt(timerId), sb.toString(), sb2.toString(), "light_switch", "", switchOn ? "1":"0", timerKey, new AddTimingDeviceNetListener(this, 0));
                return;
            }
            // The create path builds the same time and week strings but sends id 1 and a null key,
            // and its listener gets 1.
            String extrTime = addTime + ":00";
            showLoadingDialog();
            String[] times = extrTime.split(":");
            StringBuilder sb = new StringBuilder();
            for (String time : times) {
                sb.append(time);
            }
            StringBuilder sb2 = new StringBuilder();
            for (String weekDay : weekDays) {
                sb2.append(weekDay);
            }
            DeviceApi.getInstance().setTimerTask(TAG, deviceBean.getCameraId(), 1, sb.toString(), sb2.toString(), "light_switch", "", switchOn ? "1":"0", null, new AddTimingDeviceNetListener(this, 1));
        }
    }

    /**
     * Keeps the tapped switch showing the new state, then handles a change to the repeat switch or
     * the on/off switch.
     */
    @Override
    public void onSwitchCheckChanged(View view, boolean isChecked) {
        ((EntryView)view).setSwitchChecked(isChecked);
        switch (view.getId()) {
            case R.id.ev_add_repeat:
                // Turning repeat off saves the checked indices into repeatBuilder and then
                // unchecks every box; for example, Monday and Wednesday leave "0,2,".
                if (!isChecked) {
                    //不重复了
                    //清空repeatCount
                    repeatCount = 0;
                    //获取选中时间，拆分日期以，
                    repeatBuilder.setLength(0);
                    for (int i = 0; i < weekDayBoxIds.length; i++) {
                        if (((CheckBox)viewUtils.getView(weekDayBoxIds[i])).isChecked()){
                            repeatBuilder.append(i);
                            repeatBuilder.append(",");
                        }
                    }
                    String substring = repeatBuilder.substring(0, repeatBuilder.length() - 1);
                    //重置所有选项
                    for (int weekDay : weekDayBoxIds) {
                        ((CheckBox)viewUtils.getView(weekDay)).setChecked(false);
                    }
                } else {
                    //开启定时选择，并且定时日期有值，回显上次选择时间
                    if (repeatBuilder.toString().length() == 0) {
                        repeatCount = weekDayBoxIds.length;
                        //默认为全选
                        for (int weekDayBoxId : weekDayBoxIds) {
                            ((CheckBox)viewUtils.getView(weekDayBoxId)).setChecked(true);
                        }
                    } else {
                        //默认为保存选择的天数
                        String[] split = repeatBuilder.toString().split(",");
                        // split drops the trailing empty entry, so "0,2," yields two indices: two
                        // boxes are rechecked and repeatCount becomes 2.
                        for (String s : split) {
                            ((CheckBox) viewUtils.getView(weekDayBoxIds[Integer.parseInt(s)])).setChecked(true);
                        }
                        repeatCount = split.length;
                    }
                }
                break;
            case R.id.ev_switch_onoff:
                // The value is only stored here; it is sent when the timer is saved.
                switchOn = isChecked;
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Opens the hour and minute picker, which is built on the first tap and reused afterwards,
        // each later tap dismissing it before it is shown again. A pick writes a zero-padded
        // "HH:MM" into the time row, e.g. hour 7 and minute 5 give "07:05".
        if (view.getId() == R.id.ev_add_time){
            if (timePicker != null){timePicker.dismiss();}else{
                timePicker = new DialogLauncher(this, null, getString(R.string.global_cancel), getString(R.string.global_confirm2), new DialogLauncher.DialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onValuesChanged(int color, int type, int loop, int item, int hour, int minute, int second, int v) {
                        String addTime = (hour < 10 ? "0" + hour : (hour + "")) + ":" + (minute < 10 ? "0" + minute : (minute + ""));
                        ((EntryView) viewUtils.getView(R.id.ev_add_time)).setRightMoreText(addTime);
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                timePicker.showForType(2, new DialogLauncher.LabeledValue(getString(R.string.global_hour), -1), new DialogLauncher.LabeledValue(getString(R.string.global_minute2), -1));
            }
            // The picker is moved to the time currently shown; a label without a colon, such as
            // the placeholder, leaves its positions unchanged.
            String timeStr2 = ((EntryView) viewUtils.getView(R.id.ev_add_time)).getRightText();
            String[] times = timeStr2.split(":");
            if (times.length > 1){
                timePicker.updatePosition(1, Integer.parseInt(times[0]));
                timePicker.updatePosition(2, Integer.parseInt(times[1]));
            }
            timePicker.show();
        }
    }

    public static final int DEFAULT_VALUE = 0;
}
