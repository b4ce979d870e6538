/*
 * Shows and edits the sound-and-light alarm settings of one device. Each time the screen starts,
 * it asks DeviceApi for four alarm keys, and onSettingsLoaded writes the results into the period,
 * play-content and mode rows. Turning the switch on or off, or confirming a choice in the mode
 * wheel, uploads a single "acousto_alarm_mode" value through sendAlarmMode. onModeSetResult then
 * redraws the rows only when that upload succeeds. Both the sync and the upload read deviceBean,
 * which initView takes from the "intent_bean" extra.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.device3.DeviceBean;
import dialog.WheelDialog;
import app.net.CommandBuilder;
import app.net.DeviceApi;

public class SoundLightAlarmActivity extends BaseActivity implements EntryView.SwitchCheckListener {

    /**
     * Passed as the first argument to both DeviceApi calls below.
     */
    private static final String className = SoundLightAlarmActivity.class.getName();

    private DeviceBean deviceBean;

    /**
     * Page type for editing the alarm period; the play-content row opens the same screen with page
     * type 1.
     */
    public static final int PAGE_TYPE_START = 0;

    private EntryView soundLightAlarmView;
    private EntryView alarmPeriodView;
    private EntryView playContentView;
    private EntryView soundLightModeView;

    private WheelDialog modePicker;
    /**
     * Parallel to modeValues by index: the light label maps to 3, the alarm label to 1 and the
     * sound label to 2, so the order of the two lists must stay matched.
     */
    private List<String> modeLabels;
    private List<Object> modeValues;

    @Override
    protected int setContentById() {
        return R.layout.activity_sound_light_alarm;
    }

    @Override
    protected void initData() {
        modeLabels = Arrays.asList(
                getString(R.string.device_sound_light_mode_light),
                getString(R.string.device_sound_light_mode_alarm),
                getString(R.string.device_sound_light_mode_sound));

        modeValues = Arrays.asList(
                3,
                1,
                2);

        // Only the first wheel is given data, so only value1 is meaningful on confirm.
        modePicker = new WheelDialog(this, new WheelDialog.WheelData(
                getString(R.string.device_sound_light_mode_select),
                null, null, -1, -1,
                modeLabels, modeValues, -1, -1, null, -1),
                -1, -1, new WheelDialog.WheelListener() {
            @Override
            public void onDismissed() {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onWheelsConfirmed(int wheelIndex1, int wheelIndex2, int wheelIndex3, int wheelIndex4,
                                          Object value1, Object value2, Object value3, Object value4) {
                // The cast works because modeValues holds boxed Integers; confirming the second
                // row sends mode 1.
                int mode = (int) value1;
                sendAlarmMode(mode);
            }
        });
        modePicker.setNotLoop(1, false);
        modePicker.setCurrentPosition(1, 1);
    }

    @Override
    protected void initView() {
        // If the extra is absent this is null, and the later getDeviceOrChildId calls in onStart
        // and sendAlarmMode would throw.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");

        CommonNavBar commonNavBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", getString(R.string.setting_sound_light_alarm));
        commonNavBar.setOnNavBarClick(new NavBarClickListener4(this));

        soundLightAlarmView = (EntryView) viewUtils.getView(R.id.ev_sound_light_alarm);
        alarmPeriodView = (EntryView) viewUtils.getView(R.id.ev_alarm_period);
        playContentView = (EntryView) viewUtils.getView(R.id.ev_play_content);
        soundLightModeView = (EntryView) viewUtils.getView(R.id.ev_sound_light_mode);

        soundLightAlarmView.setSwitchCheckListener(this);
        alarmPeriodView.setOnClickListener(this);
        playContentView.setOnClickListener(this);
        soundLightModeView.setOnClickListener(this);
    }

    @Override
    public void onSwitchCheckChanged(View view, boolean isChecked) {
        if (view.getId() == R.id.ev_sound_light_alarm) {
            // Switching on always sends 1 (alarm), whatever mode was active before it was switched
            // off; switching off sends 0.
            int mode = isChecked ? 1 : 0;
            sendAlarmMode(mode);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        int id = view.getId();
        if (id == R.id.ev_alarm_period) {
            intent = new Intent(this, SoundLightPeriodContentActivity.class);
            intent.putExtra("intent_bean", deviceBean);
            intent.putExtra("page_type", PAGE_TYPE_START);
            startActivity(intent);
        } else if (id == R.id.ev_play_content) {
            intent = new Intent(this, SoundLightPeriodContentActivity.class);
            intent.putExtra("intent_bean", deviceBean);
            intent.putExtra("page_type", 1);
            startActivity(intent);
        } else if (id == R.id.ev_sound_light_mode) {
            // An already open picker is closed before show() is called again.
            if (modePicker.isShowing()) modePicker.dismiss();
            modePicker.show();
        }
    }

    /**
     * Shows the loading dialog before uploading; the mode is handed to ConfigHandler so the
     * requested value is available again when the result comes back.
     */
    private void sendAlarmMode(int mode) {
        String controlData = CommandBuilder.buildSingle(
                "acousto_alarm_mode", mode);
        showLoadingDialog();
        DeviceApi.getInstance().uploadDeviceData(className,
                deviceBean.getDeviceOrChildId(), controlData,
                new ConfigHandler(this, mode));
    }

    /**
     * Static and given the activity explicitly, it dismisses the loading dialog first on every
     * path. A stored time is split after its first two characters, so a start of "0830" with no
     * end key gives "08:30-23:59". A missing time, or one shorter than three characters, falls
     * back to 00:00 for the start and 23:59 for the end.
     */
    public static void onSettingsLoaded(SoundLightAlarmActivity activity, NetEntity entity, Cfg.OperationResultType operationResultType) {
        activity.dismissLoadingDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            Map<String, Object> map = ResultUtils.getMapFromResult(entity.getResultMap(), "data");
            StringBuilder timeStr = new StringBuilder();
            if (map.get("acousto_alarm_start") != null) {
                String time = ResultUtils.getStringFromResult(map, "acousto_alarm_start");
                if (!TextUtils.isEmpty(time) && time.length() >= 3) {
                    timeStr.append(time.substring(0, 2)).append(":").append(time.substring(2)).append("-");
                } else {
                    timeStr.append("00:00-");
                }
            } else {
                timeStr.append("00:00-");
            }
            if (map.get("acousto_alarm_end") != null) {
                String time = ResultUtils.getStringFromResult(map, "acousto_alarm_end");
                if (!TextUtils.isEmpty(time) && time.length() >= 3) {
                    timeStr.append(time.substring(0, 2)).append(":").append(time.substring(2));
                } else {
                    timeStr.append("23:59");
                }
            } else {
                timeStr.append("23:59");
            }
            activity.alarmPeriodView.setRightMoreText(timeStr.toString());

            // Voice 1 and 2 have their own labels, and any other number shows the DIY label; a
            // missing key leaves the row's text unchanged.
            if (map.get("acousto_alarm_voice") != null) {
                int voice = ResultUtils.getIntFromResult(map, "acousto_alarm_voice");
                String text = voice == 1 ? activity.getString(R.string.device_sound1) :
                        voice == 2 ? activity.getString(R.string.device_sound2) :
                                activity.getString(R.string.device_sound_diy);
                activity.playContentView.setRightMoreText(text);
            }

            // Without a mode key the switch and row visibility keep their current state.
            if (map.get("acousto_alarm_mode") != null) {
                int mode = ResultUtils.getIntFromResult(map, "acousto_alarm_mode");
                activity.applyModeUi(mode);
            }
        } else {
            // On failure the rows are left as they were and only the message is shown.
            activity.showToast(operationResultType.getMessage());
        }
    }

    /**
     * The toast appears on success and on failure; on failure the UI is not rolled back, so the
     * switch can still show the state the user just set.
     */
    public static void onModeSetResult(SoundLightAlarmActivity activity, int mode, Cfg.OperationResultType operationResultType) {
        activity.dismissLoadingDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            activity.applyModeUi(mode);
        }
        activity.showToast(operationResultType.getMessage());
    }

    /**
     * Mode 0 hides the three detail rows. The mode text shows the alarm label for 1 and the sound
     * label for 2, and any other value, including 3 and 0, shows the light label.
     */
    private void applyModeUi(int mode) {
        // mode 0 means the alarm is switched off
        soundLightAlarmView.setSwitchChecked(mode != 0);
        alarmPeriodView.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        playContentView.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        soundLightModeView.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);

        // update mode display
        soundLightModeView.setRightMoreText(mode == 1 ?
                getString(R.string.device_sound_light_mode_alarm) :
                mode == 2 ?
                        getString(R.string.device_sound_light_mode_sound) :
                        getString(R.string.device_sound_light_mode_light));
    }

    @Override
    protected void onStart() {
        super.onStart();
        showLoadingDialog();
        // Requests exactly the four keys that onSettingsLoaded reads. Because this runs on every
        // start, returning from the period or content screen reloads the values shown.
        String controlData = CommandBuilder.buildSubdevIdList("", new String[]{
                "acousto_alarm_mode",
                "acousto_alarm_start",
                "acousto_alarm_end",
                "acousto_alarm_voice"
        });
        DeviceApi.getInstance().syncDeviceData(className, deviceBean.getDeviceOrChildId(), controlData, new SmartDeviceNetReturnCallback(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes an open picker when the activity stops, so the dialog is not left showing while
        // the activity is not visible.
        if (modePicker != null && modePicker.isShowing()) modePicker.dismiss();
    }
}
