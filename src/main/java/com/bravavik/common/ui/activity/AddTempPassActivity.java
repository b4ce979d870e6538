/*
 * Builds a lock password from a password the user types, then either sends it to the server or
 * passes it straight to a result screen, chosen by the integer ACTION_TYPE extra. initView reads
 * the extras and shows the inputs each type uses. initData creates the weekday list and opens a
 * start/end time wheel. When the complete button is pressed, onClick checks the input, derives
 * adminKey and branches: types 4, 5 and 6 go to startNextActivity, and types 0 and 2 post through
 * addPassword. The pickers fill startTime, endTime, validSum, validPeriodIndex, weekdays and
 * timeStr, which are read when the button is pressed.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.SystemUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;
import com.galsania.locklib.smartlock.SmartLockNative;

import dialog.DialogLauncher;
import dialog.WheelDialog;
import app.json.AvLogger;
import app.json.JsonMapUtils;
import app.lock.LockKeyGenerator;
import app.net.DeviceApi;
import picker.DatePickerDialog;
import app.ui.adapter.MapBuilder;
import app.util.DateHelper;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 添加临时密码
 */
public class AddTempPassActivity extends BaseActivity {
    private static final String TAG = AddTempPassActivity.class.getName();
    public static final int ZERO = 0;
    /**
     * Use count, starting at 1. It is changed by the count wheel or by the SUM result; the value 4
     * is shown as the unlimited label.
     */
    private int validSum = 1;
    /**
     * Epoch milliseconds of the chosen start and end dates. Both start as the time initView
     * finishes, and types 0 and 2 send them as strings.
     */
    private long startTime, endTime;
    // 每周周期默认为每天可用
    private int selectedCount = 7, validPeriodIndex;
    /**
     * The moment the screen opened. onDatePicked refuses dates before it, and it is forwarded as
     * the "time" extra.
     */
    private long currentTime;
    private String intentBean;
    private int actionType;
    private List<String> weekdays;
    /**
     * The last range chosen on the time wheel, formatted as "HH:mm - HH:mm".
     */
    private String timeStr;
    private DialogLauncher dialogLauncher;
    private String deviceType;

    /**
     * Checkbox ids in Sunday-first order. The position of each id is the day string stored in
     * weekdays, so Sunday is "0" and Saturday is "6".
     */
    int[] weekdayIds = new int[]{
            R.id.cb_sunday,
            R.id.cb_monday,
            R.id.cb_tuesday,
            R.id.cb_wednesday,
            R.id.cb_thursday,
            R.id.cb_friday,
            R.id.cb_saturday
    };

    @Override
    protected int setContentById() {
        return R.layout.activity_add_temp_pass;
    }

    @Override
    protected void initView() {
        this.intentBean = this.getIntent().getStringExtra("intent_bean");
        this.actionType = this.getIntent().getIntExtra("ACTION_TYPE", 0);
        this.deviceType = this.getIntent().getStringExtra("device_type");
        CommonNavBar navBar = (CommonNavBar) this.viewUtils.getView(R.id.navBar);
        // Type 2 gets the period-password title; every other type gets the temporary-password
        // title.
        if (2 == this.actionType) {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, null, this.getString(R.string.lock_add_period_pwd));
        } else {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, null, this.getString(R.string.lock_add_temporary_pwd));
        }
        navBar.setOnNavBarClick(new NavBarClickListener3(this));
        this.viewUtils.setOnClickListener(R.id.tv_complete, this);
        //处理循环周期点击
        View checkBox = null;
        // Each checkbox gets a listener that keeps weekdays and selectedCount in step with its
        // checked state.
        for (int i = 0; i < this.weekdayIds.length; i++) {
            checkBox = this.viewUtils.getView(this.weekdayIds[i]);
            AddTempPassActivity.this.onWeekdayClick(checkBox);
        }
        // Type 0 shows the use-count row and type 2 shows the date section. Type 4 shows nothing
        // extra. Type 5 shows start, end and period rows prefilled with today and "00:00-24:00".
        // Type 6 shows a tappable count row.
        if (ZERO == this.actionType) {
            this.viewUtils.setVisible(R.id.ev_valid_sum, true);
            if(4 == validSum){
                ((EntryView) this.viewUtils.getView(R.id.ev_valid_sum)).setRightMoreText
                        (this.getString(R.string.lock_pwd_valid_time_unlimited));
            }else{
                ((EntryView) this.viewUtils.getView(R.id.ev_valid_sum)).setRightMoreText(String.valueOf(this.validSum));
            }
        } else if (2 == this.actionType) {
            this.viewUtils.setVisible(R.id.ll_data, true);
        } else if (4 != this.actionType ) {
            if(5 == this.actionType){
                this.viewUtils.setVisible(R.id.ev_start_date, true);
                this.viewUtils.setVisible(R.id.ev_end_date, true);
                ((EntryView) this.viewUtils.getView(R.id.ev_start_date)).setRightMoreText
                        (DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd"));
                ((EntryView) this.viewUtils.getView(R.id.ev_end_date)).setRightMoreText
                        (DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd"));
                ((EntryView) this.viewUtils.getView(R.id.ev_valid_time)).setRightMoreText("00:00-24:00");
                this.viewUtils.setOnClickListener(R.id.ev_start_date, this);
                this.viewUtils.setOnClickListener(R.id.ev_end_date, this);
                this.viewUtils.setOnClickListener(R.id.ev_valid_time, this);
                this.viewUtils.setVisible(R.id.tv_password_tips, false);
            }else if (6 == this.actionType) {
                this.viewUtils.setVisible(R.id.tv_password_tips, false);
                this.viewUtils.setVisible(R.id.ev_valid_sum, true);
                this.viewUtils.setOnClickListener(R.id.ev_valid_sum, this);
                ((EntryView) viewUtils.getView(R.id.ev_valid_sum)).setRightMoreText
                        (this.validSum + this.getString(R.string.global_times));
            }
        }
        // Start, end and current time share one timestamp. A fresh screen therefore has a
        // zero-length range, and any earlier date is refused.
        currentTime = startTime = endTime = System.currentTimeMillis();
    }

    @Override
    protected void initData() {
        // All seven days are selected at first, matching selectedCount = 7. Type 2 sends this list
        // as "cycle".
        this.weekdays = new ArrayList<>(
                Arrays.asList("0", "1", "2", "3", "4", "5", "6"));

        //初始化时间选择器
        dialogLauncher = new DialogLauncher(AddTempPassActivity.this, null,
                this.getString(R.string.global_cancel),
                this.getString(R.string.global_confirm2),
                new DialogLauncher.DialogListener() {

                    @Override
                    public void onValuesChanged(int wheel1, int wheel2, int wheel3, int wheel4, int hourStart
                            , int minuteStart, int hourEnd, int minuteEnd) {
                        // Each value is zero-padded to two digits; for example, 9 and 5 give
                        // "09:05".
                        String hourStartText = hourStart < 10 ? ("0" + hourStart) : String.valueOf(hourStart);
                        String minuteStartText = minuteStart < 10 ? ("0" + minuteStart) : String.valueOf(minuteStart);
                        String hourEndText = hourEnd < 10 ? ("0" + hourEnd) : String.valueOf(hourEnd);
                        String minuteEndText = minuteEnd < 10 ? ("0" + minuteEnd) : String.valueOf(minuteEnd);

                        // The range text is assigned before the ordering check. timeStr therefore
                        // holds the latest wheel values even when the row label is not updated.
                        AddTempPassActivity.this.timeStr = hourStartText + ":" + minuteStartText + " - " + hourEndText + ":" + minuteEndText;

                        // Both ends are parsed with the same "HH:mm:ss" pattern, so only their
                        // clock times are compared. Equal or reversed times, such as 10:00 -
                        // 09:30, get a toast instead of a label update.
                        long start = DateHelper.dataToTimestamp(hourStartText + ":" + minuteStartText + ":00", "HH:mm:ss");
                        long end = DateHelper.dataToTimestamp(hourEndText + ":" + minuteEndText + ":00", "HH:mm:ss");

                        if (start >= end) {
                            AddTempPassActivity.this.showToast(AddTempPassActivity.this.getString(R.string.hint_start_not_later_than_end));
                        } else {
                            ((EntryView) AddTempPassActivity.this.viewUtils.getView(R.id.ev_empower_time)).setRightMoreText(AddTempPassActivity.this.timeStr);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
        // Sets up a four-wheel picker with separator labels reading ": - :". show() opens it as
        // soon as data is initialised.
        dialogLauncher.showForType(
                4,
                new DialogLauncher.LabeledValue(":", -1),
                new DialogLauncher.LabeledValue("-", -1),
                new DialogLauncher.LabeledValue(":", -1),
                new DialogLauncher.LabeledValue(null, -1));

        dialogLauncher.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result with request code 100 updates the count. A missing "SUM" extra
        // defaults to 4, which is shown as the unlimited label.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (100 == requestCode) {
            if (null != data) {
                this.validSum = data.getIntExtra("SUM", 4);
                if(4 == validSum){
                    ((EntryView) this.viewUtils.getView(R.id.ev_valid_sum)).setRightMoreText
                            (this.getString(R.string.lock_pwd_valid_time_unlimited));
                }else{
                    ((EntryView) this.viewUtils.getView(R.id.ev_valid_sum)).setRightMoreText(String.valueOf(this.validSum));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_complete) {
            // The username is trimmed, but the password is used exactly as typed. An empty
            // password stops here with a toast.
            String username = this.viewUtils.getText(R.id.et_user_name_input).toString().trim();
            String pass = this.viewUtils.getText(R.id.et_pass_input).toString();
            if (StringUtils.isEmpty(pass)) {
                ToastUtils.getInstance().showOneToast(getResources().getString(R.string.hint_password_not_null));
                return;
            }
            String adminKey = "";
            // Type 4 derives the key from the password and today's year, month and day, each
            // parsed to an integer.
            if (4 == this.actionType) {
                try {
                    adminKey = LockKeyGenerator.getInstance().generateDateKey(pass, Integer.parseInt(DateUtils.getYear()),
                            Integer.parseInt(DateUtils.getMonth()), Integer.parseInt(DateUtils.getDay()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (5 == this.actionType) {
                // Type 5 needs non-empty start, end and period labels, and a startTime no later
                // than endTime, before it builds a range key.
                String start = ((EntryView) this.viewUtils.getView(R.id.ev_start_date)).getRightText();
                if(TextUtils.isEmpty(start)){
                    this.showToast(getString(R.string.lock_hint_choose_start_date));
                    return;
                }
                String end = ((EntryView) this.viewUtils.getView(R.id.ev_end_date)).getRightText();
                if(TextUtils.isEmpty(end)){
                    this.showToast(getString(R.string.lock_hint_choose_end_date));
                    return;
                }
                String validPeriod = ((EntryView) this.viewUtils.getView(R.id.ev_valid_time)).getRightText();
                if(TextUtils.isEmpty(validPeriod)){
                    this.showToast(getString(R.string.lock_hint_choose_valid_period));
                    return;
                }
                if(this.startTime > this.endTime){
                    this.showToast(getString(R.string.hint_start_not_later_than_end));
                    return;
                }
                try {
                    // The period wheel index is 0-based, and 1 is added, so the first option is
                    // sent as 1. Each date label is split into three values by
                    // DateHelper.getTimePoint with indices 0, 1 and 2.
                    adminKey = LockKeyGenerator.getInstance().
                            generateRangeKey(pass, 1  + this.validPeriodIndex, DateHelper.getTimePoint(start, 0), DateHelper.getTimePoint(start, 1)
                            , DateHelper.getTimePoint(start, 2), DateHelper.getTimePoint(end, 0), DateHelper.getTimePoint(end, 1)
                            , DateHelper.getTimePoint(end, 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(6 == this.actionType){
                try {
                    LockKeyGenerator.getInstance();
                    int useCount = this.validSum;
                    // 限次密码：参数转为 JSON 后由原生库加密生成
                    HashMap<String, Object> map = new HashMap<>();
                    // The JSON carries the password, a fixed encry_mode of 1 and validSum as
                    // use_count. For example, use_count is 3 when 3 is picked on the count wheel.
                    map.put("admin", pass);
                    map.put("encry_mode", 1);
                    map.put("use_count", useCount);
                    String params = JsonMapUtils.mapToJsonString(map);
                    AvLogger.debug(params);
                    adminKey = SmartLockNative.SmartLock_CRYPTkey_Limit(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Types 0 and 2, and any other unhandled value, derive the key from the password
                // and startTime in milliseconds.
                adminKey = LockKeyGenerator.getInstance().generateAdminKey(pass, this.startTime);
            }
            // Only those types left-pad the key with zeros to ten characters: "12345678" gives a
            // diff of 2 and becomes "0012345678". A key of ten or more characters gives a diff of
            // zero or less and is kept unchanged.
            if(4 != this.actionType && 5 != this.actionType && 6 != this.actionType){
                int diff = 10 - adminKey.length();
                for (int i = 0; i < diff; i++) {
                    adminKey = "0" + adminKey;
                }
            }
            // Type 4 passes an empty sum, so startNextActivity opens TemporaryPasswordActivity.
            // Types 5 and 6 pass validSum and open TemPasswordNewActivity. None of these three
            // branches calls the server here.
            if(4 == this.actionType){
                this.startNextActivity(adminKey, "", "", ""
                        , "", username);
            }else if(5 == this.actionType){
                this.startNextActivity(adminKey, String.valueOf(this.validSum), ((EntryView) this.viewUtils.getView(R.id.ev_start_date)).getRightText()
                        , ((EntryView) this.viewUtils.getView(R.id.ev_end_date)).getRightText()
                        , ((EntryView) this.viewUtils.getView(R.id.ev_valid_time)).getRightText(), username);
            }else if(6 == this.actionType){
                this.startNextActivity(adminKey, String.valueOf(this.validSum), "", ""
                        , "", username);
            }else if (ZERO == this.actionType) {
                // Types 0 and 2 register the key on the server with start and end in epoch
                // milliseconds. Only type 2 also sends the weekday list.
                AddTempPassActivity.this.addPassword(adminKey, "", String.valueOf(startTime),
                        String.valueOf(endTime), null, username);
            } else if (2 == this.actionType) {
                AddTempPassActivity.this.addPassword(adminKey, "", String.valueOf(startTime),
                        String.valueOf(endTime), weekdays, username);
            }
        } else if (R.id.ev_start_date == vId) {
            SystemUtils.closeKeyboard(this);
            this.showDatePicker(true);
        } else if (R.id.ev_end_date == vId) {
            SystemUtils.closeKeyboard(this);
            this.showDatePicker(false);
        } else if (R.id.ev_valid_time == vId) {
            SystemUtils.closeKeyboard(this);
            this.showWheelDialog(1);
        } else if (R.id.ev_valid_sum == vId) {
            this.showWheelDialog(0);
        }
    }

    private void onWeekdayClick(View checkBox) {
        // A CheckBox toggles before its click listener runs, so isChecked is the state after this
        // click.
        checkBox.setOnClickListener(view -> {
            int viewId = view.getId();
            boolean isChecked = ((CheckBox) view).isChecked();
            for (int i = 0; i < weekdayIds.length; i++) {
                int weekdayId = weekdayIds[i];
                // The loop index of the matching id is the day number; for example, cb_wednesday
                // at index 3 adds or removes "3".
                if (weekdayId == viewId) {
                    if (isChecked) {
                        selectedCount++;
                        // A day that is unchecked and checked again is appended at the end, so the
                        // list order can differ from Sunday-first order.
                        weekdays.add(String.valueOf(i));
                    } else if (weekdays.contains(String.valueOf(i))) {
                        // Unchecking the last remaining day re-checks its box and leaves the list
                        // unchanged, so at least one day stays selected.
                        if (1 == selectedCount) {
                            viewUtils.setChecked(weekdayIds[i], true);
                            return;
                        }
                        selectedCount--;
                        weekdays.remove(String.valueOf(i));
                    }
                    break;
                }
            }
        });
    }

    /**
     * Type 0 edits the use count with wheel mode 14 and a "times" unit label. Any other type edits
     * the validity period with mode 15 and no unit.
     */
    private void showWheelDialog(final int type) {
        WheelDialog.WheelData wheelData = new WheelDialog.WheelData(
                type == ZERO ? this.getString(R.string.lock_pwd_valid_sum) :  this.getString(R.string.lock_valid_period),
                this.getString(R.string.global_cancel),
                this.getString(R.string.global_confirm2),
                -1,
                -1,
                null,
                null,
                -1,
                -1,
                type == ZERO ? this.getString(R.string.global_times) : "",
                -1);
        new WheelDialog(this, wheelData, type == 0 ? 14 : 15, new WheelDialog.WheelListener() {
            @Override
            public void onWheelsConfirmed(int index0, int index1, int index2, int index3, Object value0, Object value1, Object value2, Object value3) {
                if(type == 0){
                    // value0 of the count wheel must parse as an integer. It becomes validSum, and
                    // the row shows it with the times suffix.
                    validSum = Integer.parseInt(value0.toString());
                    ((EntryView) viewUtils.getView(R.id.ev_valid_sum)).setRightMoreText(validSum + getString(R.string.global_times));
                }else{
                    // Only the index is kept for key generation. The label text is what the period
                    // row shows and what type 5 forwards as PER_TIME.
                    validPeriodIndex = index0;
                    ((EntryView) viewUtils.getView(R.id.ev_valid_time)).setRightMoreText(value0.toString());
                }
            }

            @Override
            public void onDismissed() {
            }

            @Override
            public void onCancelled() {
            }
        }).show();
    }

    private void showDatePicker(final boolean isStart) {
        // The result goes to ActivityOperationResultListener along with isStart, so the picked
        // date is applied to the side being edited.
        DatePickerDialog.DatePickerBuilder datePickerBuilder = new DatePickerDialog.DatePickerBuilder(this
                , new ActivityOperationResultListener(this, isStart));
        datePickerBuilder.setPrimaryColor(Color.WHITE);
        datePickerBuilder.setSecondaryColor(Color.WHITE);
        datePickerBuilder.setAccentColor(ContextCompat.getColor(this, R.color.app_main_color));
        datePickerBuilder.setGravity(Gravity.CENTER);
        datePickerBuilder.setType(DatePickerDialog.TYPE_DATE);
        DatePickerDialog datePickerDialog = new DatePickerDialog(datePickerBuilder);
        datePickerDialog.show();
    }

    /**
     * Refuses dates before the screen opened. It then checks the new date against the other end
     * before storing it in startTime or endTime and showing it as yyyy-MM-dd.
     */
    public static void onDatePicked(AddTempPassActivity activity, final boolean isStart, Date date, View view) {
        long selectedTime = date.getTime();
        if (selectedTime < activity.currentTime) {
            activity.showToast(activity.getString(R.string.hint_not_earlier_than_current));
        } else {
            if (isStart) {
                // endTime starts equal to currentTime, so picking a later start first is refused.
                // For example, if the screen opened at time T, a start of T plus one day fails
                // here until a later end date is set.
                if (selectedTime > activity.endTime) {
                    activity.showToast(activity.getString(R.string.hint_start_not_later_than_end));
                    return;
                }
                // Pairs that DateHelper.compareDate flags get the span hint. Both sides pass the
                // arguments in start, end order.
                if(DateHelper.compareDate(selectedTime, activity.endTime)){
                    activity.showToast(activity.getString(R.string.hint_start_not_2year_between_end));
                    return;
                }
                activity.startTime = selectedTime;
                ((EntryView) activity.viewUtils.getView(R.id.ev_start_date)).setRightMoreText(DateUtils.formatTime(date.getTime(), "yyyy-MM-dd"));
            } else {
                if (selectedTime < activity.startTime) {
                    activity.showToast(activity.getString(R.string.hint_end_not_earlier_than_start));
                    return;
                }
                if(DateHelper.compareDate(activity.startTime, selectedTime)){
                    activity.showToast(activity.getString(R.string.hint_start_not_2year_between_end));
                    return;
                }
                activity.endTime = selectedTime;
                ((EntryView) activity.viewUtils.getView(R.id.ev_end_date)).setRightMoreText(DateUtils.formatTime(date.getTime(), "yyyy-MM-dd"));
            }
        }
    }

    /**
     * An empty sum selects TemporaryPasswordActivity; any other value selects
     * TemPasswordNewActivity. Both get the key, the open time, timeStr, the user, the type, the
     * three period labels and the device type, and this screen then finishes.
     */
    private void startNextActivity(String pwd, String sum, String beginFormatTime
            , String endFormatTime, String perFormatTime, String username){
        Class<?> nextClass = TextUtils.isEmpty(sum)? TemporaryPasswordActivity.class : TemPasswordNewActivity.class;
        Intent intent = new Intent(this, nextClass);
        intent.putExtra("pwd", pwd);
        intent.putExtra("time", this.currentTime);
        intent.putExtra("time_str", this.timeStr);
        intent.putExtra("user", username);
        intent.putExtra("sum", sum);
        intent.putExtra("ACTION_TYPE", this.actionType);
        intent.putExtra("BEGIN_TIME", beginFormatTime);
        intent.putExtra("END_TIME", endFormatTime);
        intent.putExtra("PER_TIME", perFormatTime);
        intent.putExtra("device_type", this.deviceType);
        startActivity(intent);
        finish();
    }

    /**
     * 添加密码
     */
    public void addPassword(final String password, final String name, final String start, final String end,
                            final List<String> cycle, final String username) {
        showLoadingDialog();
        DeviceApi deviceApi = DeviceApi.getInstance();
        // The request map starts with device_id, taken from the intent_bean extra, and the key. An
        // empty start or end and a null cycle are left out.
        HashMap map = MapBuilder.createMap(deviceApi, "device_id", this.intentBean, "password", password);
        if (!TextUtils.isEmpty(start)) {
            map.put("begin", start);
        }
        if (!TextUtils.isEmpty(end)) {
            map.put("end", end);
        }
        if (cycle != null) {
            map.put("cycle", cycle);
        }
        if (6 == this.actionType) {
            map.put("times", name);
        }
        if (!StringUtils.isEmpty(username)) {
            map.put("username", username);
        }
        // The reply goes to AddTempPassListener, built with this activity, the key, the username,
        // name and cycle.
        deviceApi.requestPost(TAG, deviceApi.lockPasswordUrl, map, new AddTempPassListener(this, password, username, name, cycle));
    }

    public static void onPasswordAdded(AddTempPassActivity activity, String password, String name, String validSum,
                                       List<String> cycle, Cfg.OperationResultType code) {
        // The loading dialog opened in addPassword is closed on both outcomes. On SUCCESS the
        // result screen opens and this one finishes; otherwise the code's message is shown as a
        // toast.
        activity.dismissLoadingDialog();
        if (code == Cfg.OperationResultType.SUCCESS) {
            Intent intent = new Intent(activity, TemporaryPasswordActivity.class);
            intent.putExtra("pwd", password);
            intent.putExtra("time", activity.currentTime);
            intent.putExtra("time_str", activity.timeStr);
            intent.putExtra("user", name);
            intent.putExtra("sum", validSum);
            intent.putExtra("ACTION_TYPE", activity.actionType);
            // Type 2 adds the days as the list's toString text, for example "[0, 1, 2, 3, 4, 5,
            // 6]" when no day was unchecked.
            if(2 == activity.actionType){
                intent.putExtra("cycle", cycle.toString());
            }
            activity.startActivity(intent);
            activity.finish();
        } else {
            activity.showToast(code.getMessage());
        }
    }
}
