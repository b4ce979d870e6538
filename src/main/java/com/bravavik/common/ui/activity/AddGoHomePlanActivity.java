/*
 * Shows a form for creating or editing a lock's go-home plan (a lock user, a start and end time of
 * day, and repeat weekdays) and posts it to the server. Intent extras set the mode: a non-empty
 * "ITEM" map fills the form for editing, otherwise the lock's user list is fetched and its first
 * entry becomes the default user. Day checkboxes, the repeat switch and checkedDayCount are kept
 * in step by onRepeatDayChecked and onSwitchCheckChanged. Both time pickers report to
 * onValuesChanged, which uses selectingStart to tell them apart. Saving runs through
 * handleNavBarClick, which validates the form and sends either an add or an update request.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import dialog.DialogLauncher;
import app.ui.adapter.MapBuilder;
import app.net.ApiClient;
import app.net.DeviceApi;
import app.util.DateHelper;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加归家计划
 */

public class AddGoHomePlanActivity extends BaseActivity implements EntryView.SwitchCheckListener, DialogLauncher.DialogListener {

    /**
     * Fallback for missing int extras; a lockUserId of 0 is also treated as "no user chosen" when
     * saving.
     */
    public static final int DEFAULT_VALUE = 0;
    private final static String TAG = AddGoHomePlanActivity.class.getName();
    private CommonNavBar navBar;
    private DeviceBean device;
    private String sensorId;
    private int lockUserId;
    /**
     * Created on first tap of their row and reused on later taps.
     */
    private DialogLauncher startTimePicker, endTimePicker;
    /**
     * A non-null, non-empty map means an existing plan is being edited; its "id" is sent with the
     * update request.
     */
    private Map itemData;
    /**
     * Day indices remembered while the repeat switch is off, each followed by a comma, e.g. Monday
     * and Wednesday give "1,3,".
     */
    private StringBuilder cycleBuilder;
    /**
     * Starts at 7, the count matching the repeat switch turned on in initView; each checkbox click
     * adds or removes one.
     */
    private int checkedDayCount = 7;
    private String startTime;
    /**
     * Both pickers share this activity as listener, so this flag, set in onClick, tells
     * onValuesChanged which row the chosen time belongs to.
     */
    private boolean selectingStart = false;//是否在选择开始时间

    /**
     * Array position is the day index used in the "cycle" data: 0 is Sunday through 6 for
     * Saturday.
     */
    int[] dayCheckBoxIds = {
            R.id.cb_sunday, R.id.cb_monday, R.id.cb_tuesday, R.id.cb_wednesday,
            R.id.cb_thursday, R.id.cb_friday, R.id.cb_saturday
    };

    @Override
    protected int setContentById() {
        return R.layout.activity_add_go_home_plan;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        cycleBuilder = new StringBuilder();
        // The device is needed later for the device id in add mode and is passed on to the member
        // picker.
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        sensorId = getIntent().getStringExtra("intent_sensor_id");
        itemData = (Map) getIntent().getSerializableExtra("ITEM");
    }

    @Override
    protected void initView() {
        viewUtils.<EntryView>getView(R.id.ev_add_repeat).setSwitchCheckListener(this);
        navBar = viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_save), getString(R.string.lock_add_home_plan));
        navBar.setOnNavBarClick(new NavBarClickListener3(this));

        viewUtils.setOnClickListener(R.id.ev_members, this);
        viewUtils.setOnClickListener(R.id.ev_start_time, this);
        viewUtils.setOnClickListener(R.id.ev_end_time, this);
        EntryView evStartTime = viewUtils.getView(R.id.ev_start_time);
        evStartTime.setRightMoreText(getString(R.string.lock_hint_select_start_time));
        EntryView evEndTime = viewUtils.getView(R.id.ev_end_time);
        evEndTime.setRightMoreText(getString(R.string.lock_hint_select_end_time));
        viewUtils.<EntryView>getView(R.id.ev_add_repeat).setSwitchChecked(true);

        for (int dayCheckBoxId : dayCheckBoxIds) {
            // A click listener is used rather than a checked-change listener, so setChecked calls
            // made in code do not reach onRepeatDayChecked.
            viewUtils.getView(dayCheckBoxId).setOnClickListener(v -> onRepeatDayChecked(this, v));
        }
    }

    @Override
    protected void initData() {
        // Edit mode; the add-mode branch below loads members instead.
        if (itemData != null && !itemData.isEmpty()) {    //编辑
            lockUserId = ResultUtils.getIntFromResult(itemData, "lock_user_id");
            // Seeding startTime lets the end time be changed without first picking a start time
            // again.
            startTime = ResultUtils.getStringFromResult(itemData, "begin");

            viewUtils.<EntryView>getView(R.id.ev_members)
                    .setRightMoreText(ResultUtils.getStringFromResult(itemData, "nickname"));

            viewUtils.<EntryView>getView(R.id.ev_start_time).setRightMoreText(ResultUtils.getStringFromResult(itemData, "begin"));
            viewUtils.<EntryView>getView(R.id.ev_end_time).setRightMoreText(ResultUtils.getStringFromResult(itemData, "end"));

            //设置重复项
            for (int dayCheckBoxId : dayCheckBoxIds) {
                ((CheckBox) viewUtils.getView(dayCheckBoxId)).setChecked(false);
            }
            String cycleStr = ResultUtils.getStringFromResult(itemData, "cycle");//[“2”,"4","5"]
            // A two-character string is taken as an empty list "[]", so the repeat switch is
            // turned off.
            if (!StringUtils.isEmpty(cycleStr) && 2 != cycleStr.length()) {
                checkedDayCount = 0;
                viewUtils.<EntryView>getView(R.id.ev_add_repeat).setSwitchChecked(true);
                // Strips the brackets and splits on commas, e.g. [2,4,5] gives "2","4","5".
                String[] cycleArr = cycleStr.substring(1, cycleStr.length()-1).split(",");
                for (int i = 0; i < cycleArr.length; i++) {
                    // A one-character entry is parsed directly, e.g. "2" checks dayCheckBoxIds[2],
                    // the Tuesday box.
                    if (1 == cycleArr[i].length()) {
                        if (0 != dayCheckBoxIds.length) {
                            ((CheckBox) viewUtils.getView(dayCheckBoxIds[Integer.parseInt(cycleArr[i])])).setChecked(true);
                            checkedDayCount++;
                        }
                    } else if (1 < cycleArr[i].length()) {
                        if (0 != dayCheckBoxIds.length) {
                            ((CheckBox) viewUtils.getView(dayCheckBoxIds[Integer.parseInt(cycleArr[i].replace("\"", "").trim())])).setChecked(true);
                            checkedDayCount++;
                        }
                    }
                }
            } else {
                viewUtils.<EntryView>getView(R.id.ev_add_repeat).setSwitchChecked(false);
            }
        } else {
            // Add mode: the member list is requested, and onMembersLoaded receives the reply
            // through the listener created with code 0.
            showLoadingDialog();
            ApiClient api = DeviceApi.getInstance();
            // The child device id is used when present, otherwise the camera id; handleNavBarClick
            // picks the id the same way.
            String deviceId = TextUtils.isEmpty(device.getChildDeviceId()) ? device.getCameraId() : device.getChildDeviceId();
            // 0: 加载成员列表
            GoHomePlanNetListener callback = new GoHomePlanNetListener(this, 0);
            HashMap map = MapBuilder.of("device_id", deviceId);
            api.requestGet(TAG, api.lockUserListUrl, map, callback);
        }


    }

    public static void onRepeatDayChecked(AddGoHomePlanActivity self, View v) {
        CheckBox checkBox = (CheckBox) v;
        boolean isChecked = checkBox.isChecked();
        // Day changes only count while repeat is on; otherwise the click is undone below.
        if (self.viewUtils.<EntryView>getView(R.id.ev_add_repeat).getSwitchChecked()) {
            if (isChecked) {
                self.checkedDayCount++;
            } else {
                self.checkedDayCount--;
            }
            // Checking all 7 days or clearing every day flips the switch to match.
            if (7 == self.checkedDayCount) {
                self.viewUtils.<EntryView>getView(R.id.ev_add_repeat).setSwitchChecked(true);
            } else if (0 == self.checkedDayCount) {
                self.viewUtils.<EntryView>getView(R.id.ev_add_repeat).setSwitchChecked(false);
            }
        } else {
            checkBox.setChecked(false);
            self.showToast(self.getString(R.string.hint_open_repeat_remind_first));
        }
    }

    @Override
    public void onSwitchCheckChanged(View view, boolean isCheck) {
        ((EntryView)view).setSwitchChecked(isCheck);
        // Turning repeat off saves the checked days into cycleBuilder, then clears all boxes, so
        // turning it back on can restore them.
        if (!isCheck) {//无重复
            checkedDayCount = 0;
            cycleBuilder.setLength(0);
            for (int i = 0; i < dayCheckBoxIds.length; i++) {
                if (((CheckBox) viewUtils.getView(dayCheckBoxIds[i])).isChecked()) {
                    //选中的id保存
                    cycleBuilder.append(i).append(",");
                }
            }
            for (int dayCheckBoxId : dayCheckBoxIds) {
                ((CheckBox) viewUtils.getView(dayCheckBoxId)).setChecked(false);
            }
        } else {
            // Turning repeat on restores the saved days, or checks all seven when nothing was
            // saved.
            checkedDayCount = 7;
            if (0 == cycleBuilder.toString().length()) {
                for (int dayCheckBoxId : dayCheckBoxIds) {
                    ((CheckBox) viewUtils.getView(dayCheckBoxId)).setChecked(true);
                }
            } else {
                // split drops the trailing empty entry, so "1,3," gives two indices and
                // checkedDayCount becomes 2.
                String[] cycleArr = cycleBuilder.toString().split(",");
                checkedDayCount = cycleArr.length;
                for (int i = 0; i < cycleArr.length; i++) {
                    ((CheckBox) viewUtils.getView(dayCheckBoxIds[Integer.parseInt(cycleArr[i])])).setChecked(true);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request 100 is the member picker opened from onClick; its chosen user replaces the
        // default.
        if (100 == requestCode && null != data) {
            lockUserId = data.getIntExtra("HOME_USER_ID", DEFAULT_VALUE);
            viewUtils.<EntryView>getView(R.id.ev_members).setRightMoreText(data.getStringExtra("NICK_NAME"));
        }
    }

    /**
     * Runs on the list reply; the loading dialog is closed whether or not the request succeeded.
     */
    public static void onMembersLoaded(AddGoHomePlanActivity addGoHomePlanActivity, NetEntity netEntity, Cfg.OperationResultType resultType) {
        addGoHomePlanActivity.dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            List memberList = ResultUtils.getListFromResult(netEntity.getResultMap(), "data");
            // With an empty list lockUserId stays 0, and saving will ask the user to choose a
            // member.
            if (!memberList.isEmpty()) {
                //默认第一个人
                addGoHomePlanActivity.lockUserId = ResultUtils.getIntFromResult((Map) memberList.get(0), "id");
                addGoHomePlanActivity.viewUtils.<EntryView>getView(R.id.ev_members)
                        .setRightMoreText(ResultUtils.getStringFromResult((Map) memberList.get(0), "nickname"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //成员列表
            case R.id.ev_members:
                Intent jumpIntent = new Intent(AddGoHomePlanActivity.this, FamilyMemberActivity.class);
                jumpIntent.putExtra("intent_bean", device);
                jumpIntent.putExtra("IS_SELECT", true);
                jumpIntent.putExtra("LOCK_USER_ID", lockUserId);
                if (!StringUtils.isEmpty(sensorId)) {
                    jumpIntent.putExtra("intent_sensor_id", sensorId);
                }
                startActivityForResult(jumpIntent, 100);
                break;
            //开始时间
            case R.id.ev_start_time:
                selectingStart = true;
                // An existing picker is dismissed and shown again rather than rebuilt.
                if (null != startTimePicker) {
                    startTimePicker.dismiss();
                } else {
                    startTimePicker = new DialogLauncher(AddGoHomePlanActivity.this, null, getString(R.string.global_cancel),
                            getString(R.string.global_confirm2), this);
                    startTimePicker.showForType(2,
                            new DialogLauncher.LabeledValue(":", -1),
                            new DialogLauncher.LabeledValue(null, -1));
                }
                // When the row already holds "HH:mm", the picker columns are preset to that hour
                // and minute; the placeholder text has no colon and is skipped.
                String startTimeStr = viewUtils.<EntryView>getView(R.id.ev_start_time).getRightText();
                String[] starTimeArr = startTimeStr.split(":");
                if (1 < starTimeArr.length) {
                    startTimePicker.updatePosition(1, Integer.parseInt(starTimeArr[0]));
                    startTimePicker.updatePosition(2, Integer.parseInt(starTimeArr[1]));
                }
                startTimePicker.show();
                break;
            //结束时间
            case R.id.ev_end_time:
                selectingStart = false;
                if (null != endTimePicker) {
                    endTimePicker.dismiss();
                } else {
                    endTimePicker = new DialogLauncher(AddGoHomePlanActivity.this, null, getString(R.string.global_cancel),
                            getString(R.string.global_confirm2), this);
                    endTimePicker.showForType(2,
                            new DialogLauncher.LabeledValue(":", -1),
                            new DialogLauncher.LabeledValue(null, -1));
                }
                String endTimeStr = viewUtils.<EntryView>getView(R.id.ev_end_time).getRightText();
                String[] endTimeArr = endTimeStr.split(":");
                if (1 < endTimeArr.length) {
                    endTimePicker.updatePosition(1, Integer.parseInt(endTimeArr[0]));
                    endTimePicker.updatePosition(2, Integer.parseInt(endTimeArr[1]));
                }
                endTimePicker.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onValuesChanged(int first, int second, int third, int fourth, int hours, int minutes, int seventh, int eighth) {
        // Zero-pads both parts, e.g. 9 and 5 give "09:05".
        String hourStr = hours < 10 ? "0" + hours : "" + hours;
        String minuteStr = minutes < 10 ? "0" + minutes : "" + minutes;
        String time = hourStr + ":" + minuteStr;
        if (selectingStart) {
            String endText = viewUtils.<EntryView>getView(R.id.ev_end_time).getRightText();
            // A start time is rejected only when an end time is already set and the start is not
            // earlier, so a start equal to the end is refused too.
            if (endText.contains(":") && DateHelper.dateToStamp(time, "HH:mm") >= DateHelper.dateToStamp(endText, "HH:mm")) {
                showToast(getString(R.string.hint_start_not_later_than_end));
                return;
            }
            startTime = time;
            viewUtils.<EntryView>getView(R.id.ev_start_time).setRightMoreText(time);
        } else {
            // An end time cannot be chosen before a start exists, from the picker or the edited
            // plan.
            if (StringUtils.isEmpty(startTime)) {
                showToast(getString(R.string.timer_choose_start_time));
                return;
            }
            long startTimeStamp = DateHelper.dateToStamp(startTime, "HH:mm");
            long endTimeStamp = DateHelper.dateToStamp(time, "HH:mm");
            // The end must be strictly later; e.g. a start of "08:00" accepts "08:01" but not
            // "08:00".
            if (startTimeStamp < endTimeStamp) {
                viewUtils.<EntryView>getView(R.id.ev_end_time).setRightMoreText(time);
            } else {
                showToast(getString(R.string.hint_start_not_later_than_end));
            }
        }

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }

    public static void handleNavBarClick(AddGoHomePlanActivity self, CommonNavBar.NavBarItem navBarItem) {
        // The left item closes without saving; the right text item validates and saves.
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            self.finish();
        } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            if (0 == self.lockUserId) {
                self.showToastById(R.string.lock_hint_choose_user);
                return;
            }

            String startTime = self.viewUtils.<EntryView>getView(R.id.ev_start_time).getRightText();
            // A row still showing the "please choose" placeholder counts as unset.
            if (StringUtils.isEmpty(startTime) || startTime.contains(self.getString(R.string.global_please_choose))) {
                self.showToastById(R.string.timer_choose_start_time);
                return;
            }

            String endTime = self.viewUtils.<EntryView>getView(R.id.ev_end_time).getRightText();
            if (StringUtils.isEmpty(endTime) || endTime.contains(self.getString(R.string.global_please_choose))) {
                self.showToastById(R.string.timer_choose_end_time);
                return;
            }

            // Checked days become string indices, e.g. Sunday and Friday give ["0","5"].
            List<String> cycleList = new ArrayList<>();
            for (int i = 0; i < self.dayCheckBoxIds.length; i++) {
                if (((CheckBox) self.viewUtils.getView(self.dayCheckBoxIds[i])).isChecked()) {
                    cycleList.add(String.valueOf(i));
                }
            }

            if (null == self.itemData || self.itemData.isEmpty()) {//新增
                // New plan: the reply reaches GoHomePlanNetListener with code 2.
                String deviceId = TextUtils.isEmpty(self.device.getChildDeviceId()) ? self.device.getCameraId() : self.device.getChildDeviceId();
                int lockUserId = self.lockUserId;

                self.showLoadingDialog();
                ApiClient api = DeviceApi.getInstance();
                // 2: 新增
                GoHomePlanNetListener callback = new GoHomePlanNetListener(self, 2);
                HashMap map = MapBuilder.of("device_id", deviceId);
                map.put("lock_user_id", lockUserId);
                map.put("begin", startTime);
                map.put("end", endTime);
                // With no day checked the "cycle" key is left out of the add request.
                if (!cycleList.isEmpty()) {
                    map.put("cycle", cycleList);
                }
                api.requestPost(TAG, api.lockPlanUrl, map, callback);
            } else {//修改
                self.viewUtils.<EntryView>getView(R.id.ev_add_repeat).getSwitchChecked();
                // Existing plan: the update is keyed by the plan's "id" and answered with code 1.
                String id = ResultUtils.getStringFromResult(self.itemData, "id");
                int lockUserId = self.lockUserId;

                self.showLoadingDialog();
                ApiClient api = DeviceApi.getInstance();
                // 1: 修改
                GoHomePlanNetListener callback = new GoHomePlanNetListener(self, 1);
                HashMap map = MapBuilder.of("id", id);
                if (lockUserId != 0) {
                    map.put("lock_user_id", lockUserId);
                }
                if (!StringUtils.isEmpty(startTime)) {
                    map.put("begin", startTime);
                }
                if (!StringUtils.isEmpty(endTime)) {
                    map.put("end", endTime);
                }
                // The update always sends "cycle", even as an empty list, so clearing every day
                // replaces the stored days.
                map.put("cycle", cycleList);
                api.requestPost(TAG, api.lockPlanUpdateUrl, map, callback);
            }
        }
    }
}
