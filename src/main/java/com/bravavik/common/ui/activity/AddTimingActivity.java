/*
 * Creates or edits a timed task for a child device and sends it with DeviceApi.setTimerTask. The
 * caller's extras, read in setContentViewBefore, decide the mode: a non-empty "ITEM" map means an
 * existing timer is edited, otherwise a new one is built from the ACTION_TIMING value and the
 * chosen button. Week days are seven check boxes, Monday first, that the repeat switch and box
 * handlers keep in step through repeatCount and selectedWeeks. subId holds the zero-based button
 * index; it is set from a device settings result, from the button selector screen, or from
 * defaults in initView.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.net.DeviceApi;
import app.device3.DeviceBean;
import dialog.DialogLauncher;
import app.util.StringUtils;

import java.util.List;
import java.util.Map;

public class AddTimingActivity extends BaseActivity  implements EntryView.SwitchCheckListener {

    private static final String TAG = AddTimingActivity.class.getName();

    private DeviceBean childDevice;

    /**
     * Key such as "switch_2" naming the button the timer targets; when null or empty, subId is set
     * to "-1" until a button is chosen.
     */
    private String buttonKey;

    /**
     * Existing timer with "time", "week", "enable" and "exc" entries; null or empty means a new
     * timer.
     */
    private Map itemMap;

    public static final int DEFAULT_SWITCH_INDEX = 0;

    /**
     * Action from "ACTION_TIMING", 0 if absent; 1 picks the open titles, any other value the close
     * ones.
     */
    private int action;
    /**
     * Monday first, so position i in a week string maps to this array's index i.
     */
    private int[] weekCheckBoxIds = {R.id.cb_monday, R.id.cb_tuesday, R.id.cb_wednesday, R.id.cb_thursday, R.id.cb_friday, R.id.cb_saturday, R.id.cb_sunday};
    private String time = "00:00";

    /**
     * Comma-terminated box indices recorded when repeat is turned off, used to restore them when
     * it is turned on.
     */
    private StringBuilder selectedWeeks;
    /**
     * Number of checked day boxes while repeat is on.
     */
    private int repeatCount = 0;

    private DialogLauncher timePicker;

    private String subName = "";
    /**
     * Zero-based button index as text; "-1" or empty blocks saving until a button is picked.
     */
    private String subId = "0";

    /**
     * From "USE_PERMISSION_INDEX", true if absent; false makes curtain devices send the opposite
     * direction.
     */
    private boolean usePermission;

    /**
     * Key of the timer being edited, sent with an edit save; a new timer is sent with null
     * instead.
     */
    private String timerKey;


    /**
     * Closes the loading dialog either way; on success a buttonKey "switch_N" sets subId to N-1
     * and shows the name of entry N-1 of "data" if the list is long enough.
     */
    public static void onSubNodeListResult(AddTimingActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();

        if (type == Cfg.OperationResultType.SUCCESS) {
            List list = ResultUtils.getListFromResult(entity.getResultMap(), "data");

            // 按键对应的子地址及名称
            switch (activity.buttonKey) {
                case "switch_1": {
                    // subId is set even when the list is too short, so saving still targets that
                    // button with no name shown.
                    activity.subId = "0";
                    //获取子地址
                    if (list.size() > 0) {
                        Map subMap = (Map) list.get(0);
                        String sub_name = ResultUtils.getStringFromResult(subMap, "sub_name");
                        ((EntryView) activity.viewUtils.getView(R.id.ev_button)).setRightMoreText(sub_name);
                    }
                }
                break;
                case "switch_2": {
                    activity.subId = "1";
                    if (list.size() > 1) {
                        Map subMap = (Map) list.get(1);
                        String sub_name = ResultUtils.getStringFromResult(subMap, "sub_name");
                        ((EntryView) activity.viewUtils.getView(R.id.ev_button)).setRightMoreText(sub_name);
                    }
                }
                break;
                case "switch_3": {
                    activity.subId = "2";
                    if (list.size() > 2) {
                        Map subMap = (Map) list.get(2);
                        String sub_name = ResultUtils.getStringFromResult(subMap, "sub_name");
                        ((EntryView) activity.viewUtils.getView(R.id.ev_button)).setRightMoreText(sub_name);
                    }
                }
                break;
                case "switch_4": {
                    activity.subId = "3";
                    if (list.size() > 3) {
                        Map subMap = (Map) list.get(3);
                        String sub_name = ResultUtils.getStringFromResult(subMap, "sub_name");
                        ((EntryView) activity.viewUtils.getView(R.id.ev_button)).setRightMoreText(sub_name);
                    }
                }
                break;
                case "switch_5": {
                    activity.subId = "4";
                    if (list.size() > 4) {
                        Map subMap = (Map) list.get(4);
                        String sub_name = ResultUtils.getStringFromResult(subMap, "sub_name");
                        ((EntryView) activity.viewUtils.getView(R.id.ev_button)).setRightMoreText(sub_name);
                    }
                }
                break;
                case "switch_6": {
                    activity.subId = "5";
                    if (list.size() > 5) {
                        Map subMap = (Map) list.get(5);
                        String sub_name = ResultUtils.getStringFromResult(subMap, "sub_name");
                        ((EntryView) activity.viewUtils.getView(R.id.ev_button)).setRightMoreText(sub_name);
                    }
                }
                break;
                default:
                    break;
            }
        } else {
            // On failure subId keeps the value initView left.
            activity.showToast(type.getMessage());
        }
    }

    /**
     * Android toggles the box before this runs, so isChecked is its new state.
     */
    public static void onWeekCheckBoxClick(AddTimingActivity activity, View view) {
        CheckBox box = (CheckBox) view;
        boolean checked = box.isChecked();

        if (((EntryView) activity.viewUtils.getView(R.id.ev_add_repeat)).getSwitchChecked()) {
            if (checked) {
                activity.repeatCount++;
            } else {
                activity.repeatCount--;
            }

            int count = activity.repeatCount;

            // Seven or zero re-asserts the switch; reaching zero turns repeat off.
            if (7 == count) {
                ((EntryView) activity.viewUtils.getView(R.id.ev_add_repeat)).setSwitchChecked(true);
            } else if (count == 0) {
                ((EntryView) activity.viewUtils.getView(R.id.ev_add_repeat)).setSwitchChecked(false);
            }
        } else {
            // 需先开启重复
            box.setChecked(false);

            activity.showToast(activity.getString(R.string.hint_open_repeat_remind_first));
        }
    }

    /**
     * Save checks run in order, a chosen time first and then a button; each failure shows its own
     * toast and sends nothing.
     */
    public static void onNavBarClick(AddTimingActivity activity, CommonNavBar.NavBarItem type) {
        if (type == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.finish();
        } else if (type == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            String timeStr = ((EntryView) activity.viewUtils.getView(R.id.ev_add_time)).getRightText();

            // Text still showing the "please choose" prompt counts as no time chosen.
            if (!StringUtils.isEmpty(timeStr) && !timeStr.contains(activity.getString(R.string.global_please_choose))) {
                if (!TextUtils.isEmpty(activity.subId) && !activity.subId.equals("-1")) {
                    // 每位代表一天，1 为选中
                    StringBuilder week = new StringBuilder();

                    // One digit per day, Monday first: Monday and Wednesday checked give
                    // "1010000"; with repeat off every box is unchecked, giving "0000000".
                    for (int i = 0; i < activity.weekCheckBoxIds.length; i++) {
                        if (((CheckBox) activity.viewUtils.getView(activity.weekCheckBoxIds[i])).isChecked()) {
                            week.append(1);
                        } else {
                            week.append(0);
                        }
                    }

                    // Strips colons: "08:30" becomes "0830", and a restored "08:30:00" becomes
                    // "083000".
                    String time = timeStr.replace(":", "");

                    Map itemMap = activity.itemMap;

                    // Editing keeps the stored action: sid, para and spv come from the first "exc"
                    // entry and enable from the map, so only time, days and, for switch types, the
                    // button change.
                    if (itemMap != null && !itemMap.isEmpty()) {
                        // 编辑已有定时
                        if (DeviceType.isSwitchDevice(activity.childDevice.getChildDeviceType())
                                || DeviceType.isSceneSwitch(activity.childDevice.getChildDeviceType())) {
                            List excList = (List) activity.itemMap.get("exc");

                            if (excList.size() > 0) {
                                // subId is zero-based and sid one-based: subId "2" becomes
                                // "switch_3".
                                String sid = "switch_" + (Integer.parseInt(activity.subId) + 1);
                                ((Map) excList.get(0)).put("sid", sid);
                                activity.itemMap.put("exc", excList);
                            }
                        }

                        String weekStr = week.toString();
                        // Pads HHmm to HHmmss; a six-digit time from an existing timer passes
                        // unchanged.
                        String fullTime = time.length() == 4 ? time + "00" : time;

                        List list = ResultUtils.getListFromResult(activity.itemMap, "exc");

                        // With no action entry nothing is sent and the screen stays open.
                        if (list.size() == 0) {
                            return;
                        }

                        String sid = ResultUtils.getStringFromResult((Map) list.get(0), "sid");
                        String para = ResultUtils.getStringFromResult((Map) list.get(0), "para");
                        String spv = ResultUtils.getStringFromResult((Map) list.get(0), "spv");

                        activity.showLoadingDialog();

                        // The edit request carries timerKey, where the new-timer request below
                        // passes null.
                        DeviceApi.getInstance().setTimerTask(TAG, activity.childDevice.getChildDeviceId(),
                                ResultUtils.getIntFromResult(activity.itemMap, "enable"), fullTime, weekStr, sid,
                                para, spv, activity.timerKey, new AddTimingNetListener(activity, 2));
                        return;
                    }

                    // New timer: the sid comes from the chosen button unless the device is a
                    // curtain.
                    String sid = "switch_" + (Integer.parseInt(activity.subId) + 1);
                    int action = activity.action;

                    // 窗帘类设备方向取反
                    if (DeviceType.isDoorCurtainSeries(activity.childDevice.getChildDeviceType()) && !activity.usePermission) {
                        // Curtain devices without permission swap 1 and 0, and other action values
                        // pass unchanged. Only the value sent is swapped, not the field.
                        int currentAction = activity.action;

                        // E.g. action 1 without permission sends 0, which becomes "down" below.
                        if (currentAction == 1) {
                            action = 0;
                        } else if (currentAction == 0) {
                            action = 1;
                        }
                    }

                    String weekStr = week.toString();
                    // Always appends seconds: "0830" becomes "083000".
                    String fullTime = time + "00";

                    // Curtain devices ignore the chosen button and set motor_direction instead.
                    if (DeviceType.isDoorCurtainSeries(activity.childDevice.getChildDeviceType())) {
                        sid = "motor_direction";
                    }

                    String value = String.valueOf(action);

                    activity.showLoadingDialog();

                    DeviceApi api = DeviceApi.getInstance();
                    String deviceID = activity.childDevice.getChildDeviceId();

                    // Direction is sent as a word: "1" gives "up" and any other value, swapped or
                    // not, gives "down".
                    if (sid.equals("motor_direction")) {
                        if ("1".equals(value)) {
                            value = "up";
                        } else {
                            value = "down";
                        }
                    }

                    // New timers are sent enabled (1), with empty para and no timer key.
                    api.setTimerTask(TAG, deviceID, 1, fullTime, weekStr, sid, "", value, null, new AddTimingNetListener(activity, 0));
                    return;
                }

                // Reached when subId is empty or "-1", meaning no button is set.
                activity.showToastById(R.string.timer_hint_select_button);
            } else {
                activity.showToastById(R.string.timer_choose_start_time);
            }
        }
    }

    /**
     * Reads every caller extra into fields and creates selectedWeeks; childDevice is used later
     * without a null check, so callers must pass "intent_bean".
     */
    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();

        selectedWeeks = new StringBuilder();

        childDevice = (DeviceBean) getIntent().getSerializableExtra("intent_bean");

        usePermission = getIntent().getBooleanExtra("USE_PERMISSION_INDEX", true);

        buttonKey = getIntent().getStringExtra("BUTTON_KEY");

        itemMap = (Map) getIntent().getSerializableExtra("ITEM");

        action = getIntent().getIntExtra("ACTION_TIMING", 0);

        timerKey = getIntent().getStringExtra("timer_key");
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_add_timing;
    }

    @Override
    protected void initData() {
        // Only edit mode fills the form from itemMap; a new timer keeps the defaults initView
        // sets.
        if (itemMap != null && !itemMap.isEmpty()) {
            String time = ResultUtils.getStringFromResult(itemMap, "time");
            // Turns a stored "083000" into "08:30:00" by inserting at 2 and then at 5; a time
            // shorter than four characters throws.
            StringBuilder sb = new StringBuilder(time);
            sb.insert(2, ":");
            sb.insert(5, ":");

            ((EntryView) viewUtils.getView(R.id.ev_add_time)).setRightMoreText(sb.toString());

            for (int id : weekCheckBoxIds) {
                ((CheckBox) viewUtils.getView(id)).setChecked(false);
            }

            String week = ResultUtils.getStringFromResult(itemMap, "week");

            // An empty or all-zero week is a timer without repeat, so the switch is shown off.
            if (week.isEmpty() || week.equals("0000000")) {
                ((EntryView) viewUtils.getView(R.id.ev_add_repeat)).setSwitchChecked(false);
            } else {
                ((EntryView) viewUtils.getView(R.id.ev_add_repeat)).setSwitchChecked(true);

                // Each '1' at position i checks day i, Monday first, and is counted so repeatCount
                // matches; a character that is not a digit throws.
                for (int i = 0; i < week.length(); i++) {
                    int chk = Integer.parseInt(String.valueOf(week.charAt(i)));

                    if (weekCheckBoxIds.length != 0) {
                        if (1 == chk) {
                            ((CheckBox) viewUtils.getView(weekCheckBoxIds[i])).setChecked(true);

                            repeatCount++;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void initView() {
        ((EntryView) viewUtils.getView(R.id.ev_add_repeat)).setSwitchCheckListener(this);

        viewUtils.setOnClickListener(R.id.ev_button, this);

        viewUtils.setOnClickListener(R.id.ev_add_time, this);

        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        // Scene switches get the execute titles; other devices get the open titles for action 1
        // and the close titles otherwise.
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back,getString(R.string.global_save), getString(DeviceType.isSceneSwitch(childDevice.getChildDeviceType()) ? R.string.smart_time_execute : (1 == action ? R.string.smart_time_open : R.string.smart_time_close)));
        navBar.setOnNavBarClick(new NavBarClickListener3(this));

        ((EntryView) viewUtils.getView(R.id.ev_add_time)).setSingleMainText(getString(DeviceType.isSceneSwitch(childDevice.getChildDeviceType()) ? R.string.smart_execute_time : (1 == action ? R.string.timer_open_time : R.string.timer_close_time)));
        ((EntryView) viewUtils.getView(R.id.ev_add_repeat)).setSwitchChecked(true);

        for (int id : weekCheckBoxIds) {
            viewUtils.getView(id).setOnClickListener(v -> onWeekCheckBoxClick(this, v));
        }

        // Without a button key subId becomes "-1"; with one, the device settings are requested so
        // the button can be resolved.
        if (buttonKey == null || TextUtils.isEmpty(buttonKey)) {
            subId = "-1";
        } else {
            String deviceID = childDevice.getChildDeviceId();
            DeviceApi.getInstance().getDeviceSettings(TAG, deviceID, new AddTimingNetListener(this,1));
        }

        // Only GK2, GK3, GSK4 and GSK6 keep the button row; all other types hide it and use button
        // 0, which also replaces a "-1" set above.
        if (!childDevice.getChildDeviceType().equals(DeviceType.GK2)
                && !childDevice.getChildDeviceType().equals(DeviceType.GK3)
                && !childDevice.getChildDeviceType().equals(DeviceType.GSK4)
                && !childDevice.getChildDeviceType().equals(DeviceType.GSK6)
        ) {
            viewUtils.setVisible(R.id.ev_button, false);
            subId = "0";
        }
    }

    /**
     * Turning repeat off records checked indices, e.g. "0,2," for Monday and Wednesday, then
     * unchecks all; turning it on restores them, or checks all seven when nothing was recorded.
     */
    @Override
    public void onSwitchCheckChanged(View v, boolean isChecked) {
        // 重复 开启、关闭
        ((EntryView) v).setSwitchChecked(isChecked);

        if (!isChecked) {
            repeatCount = 0;

            selectedWeeks.setLength(0);

            for (int i = 0; i < weekCheckBoxIds.length; i++) {
                if (((CheckBox) viewUtils.getView(weekCheckBoxIds[i])).isChecked()) {
                    selectedWeeks.append(i).append(",");
                }
            }

            for (int id1 : weekCheckBoxIds) {
                ((CheckBox)viewUtils.getView(id1)).setChecked(false);
            }

        } else {
            repeatCount = 7;

            if (selectedWeeks.toString().length() == 0) {
                for (int id2 : weekCheckBoxIds) {
                    ((CheckBox)viewUtils.getView(id2)).setChecked(true);
                }
            } else {
                // split drops the trailing empty piece, so "0,2," restores two days and sets
                // repeatCount to 2.
                String[] weekNum = selectedWeeks.toString().split(",");
                repeatCount = weekNum.length;

                for (String s : weekNum) {
                    int week = Integer.parseInt(s);

                    ((CheckBox) viewUtils.getView(weekCheckBoxIds[week])).setChecked(true);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data != null) {
            // Request 200 is the button selector started from onClick; its "sub_id" replaces subId
            // and "sub_name" is shown.
            if (requestCode == 200) {

                subName = data.getStringExtra("sub_name");
                subId = data.getStringExtra("sub_id");

                ((EntryView) viewUtils.getView(R.id.ev_button)).setRightMoreText(subName);
            }
        }
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.ev_add_time) {
            // An existing picker is dismissed and shown again below rather than rebuilt.
            if (timePicker != null) {
                timePicker.dismiss();
            } else {
                timePicker = new DialogLauncher(this, null,
                        getString(R.string.global_cancel),
                        getString(R.string.global_confirm2),
                        new DialogLauncher.DialogListener() {
                            @Override
                            public void onValuesChanged(int cursor, int bookmark, final int selected, int selected2, int selected3, int selected4, int selected5, int selected6) {
                                // The third and fourth values are taken as hour and minute and
                                // zero-padded: 7 and 5 give "07:05".
                                String hh = selected3 < 10 ? "0" + selected3 : selected3 + "";
                                String mm = selected4 < 10 ? "0" + selected4 : selected4 + "";

                                time = hh + ":" + mm;

                                ((EntryView) viewUtils.getView(R.id.ev_add_time)).setRightMoreText(time);
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onDismiss() {

                            }
                        });

                timePicker.showForType(2,
                        new DialogLauncher.LabeledValue(getString(R.string.global_hour), -1),
                        new DialogLauncher.LabeledValue(getString(R.string.global_minute), -1));
            }

            // Presets hour and minute from the displayed text: "08:30:00" from an edited timer
            // gives 8 and 30, and prompt text without a colon is skipped.
            String timeStr = ((EntryView) viewUtils.getView(R.id.ev_add_time)).getRightText();
            String[] split = timeStr.split(":");

            if (split.length > 1) {
                timePicker.updatePosition(1, Integer.parseInt(split[0]));
                timePicker.updatePosition(2, Integer.parseInt(split[1]));
            }

            timePicker.show();

        } else if (id == R.id.ev_button) {
            // Passes the device id and current subId, and reads "sub_name" and "sub_id" back in
            // onActivityResult under request 200.
            Intent intent = new Intent(this, SelectorBottonActivity.class);
            intent.putExtra("intent_string",childDevice.getChildDeviceId());
            intent.putExtra("username", subId);
            startActivityForResult(intent, 200);
        }
    }
}
