/*
 * Edits one device's timed-alarm window, kept under the key timing_alarm_time as "HH:mm-HH:mm",
 * where "00:00-00:00" means off. onStart asks for the current value, and handleQueryResult passes
 * it to applyTimeRange, which sets startTime and endTime and shows or hides the two time rows. The
 * switch and both wheel pickers call setAlarmTime, which uploads a full range built from one new
 * end and the other stored end. The fields change only when handleSetResult gets SUCCESS, so a
 * failed upload leaves the shown range as it was.
 */
package com.bravavik.common.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.device3.DeviceBean;
import dialog.DialogLauncher;

public class TimeAlertActivity extends BaseActivity implements EntryView.SwitchCheckListener {

    @Override
    protected int setContentById() {
        return R.layout.activity_time_alert;
    }

    /**
     * 开关
     */
    private EntryView switchView;
    /**
     * 开始时间
     */
    private EntryView startEntry;
    /**
     * 结束时间
     */
    private EntryView endEntry;

    /**
     * Read from intent_bean; its device-or-child id addresses every sync and upload.
     */
    private DeviceBean deviceBean;

    private DialogLauncher startPicker;

    private DialogLauncher endPicker;

    public static final int ZERO = 0x0000;


    /**
     * startTime and endTime mirror the last applied range; each picker builds the other end from
     * them and rejects a value equal to them.
     */
    private String startTime = "00:00";

    private String endTime = "00:00";

    @Override
    protected void initView() {
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", getString(R.string.setting_time_alert));
        navBar.setOnNavBarClick(new NavBarClickListener4(this));
        switchView = (EntryView) viewUtils.getView(R.id.ev_time_alert);
        startEntry = (EntryView) viewUtils.getView(R.id.ev_time_alert_start);
        endEntry = (EntryView) viewUtils.getView(R.id.ev_time_alert_end);
        switchView.setSwitchCheckListener(this);
        startEntry.setOnClickListener(this);
        endEntry.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Both pickers are built once here and reused by every onClick.
        startPicker = new DialogLauncher(
                this,
                getString(R.string.global_start_time),
                getString(R.string.global_cancel),
                getString(R.string.global_confirm2),
                new DialogLauncher.DialogListener() {
                    @Override
                    public void onValuesChanged(int bigWheel, int smallWheel1, int smallWheel2,
                                                int smallWheel3, int smallWheel4, int smallWheel5, int smallWheel6,
                                                int smallWheel7) {
                        StringBuilder stringBuilder = new StringBuilder();
                        // Wheels 4 and 5 form the two zero-padded HH:mm fields: 7 and 5 give
                        // "07:05", and 12 and 30 give "12:30".
                        if (smallWheel4 < 10) {
                            stringBuilder.append("0").append(smallWheel4);
                        } else {
                            stringBuilder.append("").append(smallWheel4);
                        }
                        stringBuilder.append(":");
                        if (smallWheel5 < 10) {
                            stringBuilder.append("0").append(smallWheel5);
                        } else {
                            stringBuilder.append("").append(smallWheel5);
                        }
                        // A start equal to the current end is rejected with a toast and nothing is
                        // sent, so a stored range never has equal non-zero ends from this picker.
                        if (stringBuilder.toString().equals(endTime)) {
                            showToast(getString(R.string.hint_start_not_equal_start));
                            return;
                        }
                        // Sends the new start with the stored end: picking 08:30 while endTime is
                        // "22:00" uploads "08:30-22:00".
                        setAlarmTime(stringBuilder.toString() + "-" + endTime);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                }
        );
        startPicker.showForType(2, new DialogLauncher.LabeledValue(":", -1), new DialogLauncher.LabeledValue(null, -1));
        endPicker = new DialogLauncher(
                this,
                getString(R.string.global_end_time),
                getString(R.string.global_cancel),
                getString(R.string.global_confirm2),
                new DialogLauncher.DialogListener() {
                    @Override
                    public void onValuesChanged(int bigWheel, int smallWheel1, int smallWheel2,
                                                int smallWheel3, int smallWheel4, int smallWheel5, int smallWheel6,
                                                int smallWheel7) {
                        StringBuilder stringBuilder = new StringBuilder();
                        if (smallWheel4 < 10) {
                            stringBuilder.append("0").append(smallWheel4);
                        } else {
                            stringBuilder.append("").append(smallWheel4);
                        }
                        stringBuilder.append(":");
                        if (smallWheel5 < 10) {
                            stringBuilder.append("0").append(smallWheel5);
                        } else {
                            stringBuilder.append("").append(smallWheel5);
                        }
                        // Same rule as the start picker, checked against the stored start.
                        if (stringBuilder.toString().equals(startTime)) {
                            showToast(getString(R.string.hint_start_not_equal_start));
                            return;
                        }
                        // Keeps the stored start: startTime "08:30" and a pick of 22:00 upload
                        // "08:30-22:00".
                        setAlarmTime(startTime + "-" + stringBuilder.toString());
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                }
        );
        endPicker.showForType(2, new DialogLauncher.LabeledValue(":", -1), new DialogLauncher.LabeledValue(null, -1));
    }

    private void setAlarmTime(String time) {
        // The whole range goes as the single value of timing_alarm_time, and the same text travels
        // with NetReturnHandler so the result can be applied unchanged.
        String cmd = CommandBuilder.buildMap(new String[]{"timing_alarm_time"}, time);
        showLoadingDialog();
        DeviceApi.getInstance().uploadDeviceData(TAG, deviceBean.getDeviceOrChildId(), cmd, new NetReturnHandler(this, time));
    }

    /**
     * On SUCCESS the sent range becomes the shown one. The result message is toasted in every
     * case.
     */
    public static void handleSetResult(TimeAlertActivity activity, String requestContent, Cfg.OperationResultType resultType) {
        activity.dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            activity.applyTimeRange(requestContent);
        }
        activity.showToast(resultType.getMessage());
    }

    public static void handleQueryResult(TimeAlertActivity activity, NetEntity netEntity, Cfg.OperationResultType resultType) {
        activity.dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            // Reads data.timing_alarm_time from the response. On failure the fields and views keep
            // their previous values.
            String responseData = ResultUtils.getStringFromResult(ResultUtils.getMapFromResult(netEntity.getResultMap(), "data"), "timing_alarm_time");
            activity.applyTimeRange(responseData);
        } else {
            activity.showToast(resultType.getMessage());
        }
    }

    private void applyTimeRange(String time) {
        // An empty or missing value is treated as off. Any other value needs a dash, or times[1]
        // throws ArrayIndexOutOfBoundsException.
        if (TextUtils.isEmpty(time)) {
            time = "00:00-00:00";
        }
        String[] times = time.split("-");
        startTime = times[0];
        endTime = times[1];
        // Only exactly 00:00-00:00 counts as off. "00:00-23:59" turns the switch on and shows both
        // rows with those times.
        if (startTime.equals(endTime) && startTime.equals("00:00")) {
            switchView.setSwitchChecked(false);
            startEntry.setVisibility(View.GONE);
            endEntry.setVisibility(View.GONE);
        } else {
            switchView.setSwitchChecked(true);
            startEntry.setVisibility(View.VISIBLE);
            endEntry.setVisibility(View.VISIBLE);
            startEntry.setRightMoreText(startTime);
            endEntry.setRightMoreText(endTime);
        }
    }

    @Override
    public void onClick(View v) {
        String[] split;
        switch (v.getId()) {
            //开始时间
            case R.id.ev_time_alert_start:
                startPicker.dismiss();
                // Preloads wheels 1 and 2 from the stored "HH:mm" before showing the picker;
                // "08:30" sets 8 and 30. A non-numeric part would make parseInt throw.
                split = startTime.split(":");
                if (split.length > 1) {
                    startPicker.updatePosition(1, Integer.parseInt(split[0]));
                    startPicker.updatePosition(2, Integer.parseInt(split[1]));
                }
                startPicker.show();
                break;
            //结束时间
            case R.id.ev_time_alert_end:
                endPicker.dismiss();
                split = endTime.split(":");
                if (split.length > 1) {
                    endPicker.updatePosition(1, Integer.parseInt(split[0]));
                    endPicker.updatePosition(2, Integer.parseInt(split[1]));
                }
                endPicker.show();
                break;
        }
    }

    @Override
    public void onSwitchCheckChanged(View view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.ev_time_alert:
                if (isChecked) {
                    // Switching on sends the whole day 00:00-23:59, and switching off sends the
                    // off value. The switch view is only updated from applyTimeRange after the
                    // server reply.
                    setAlarmTime("00:00-23:59");
                } else {
                    setAlarmTime("00:00-00:00");
                }
                break;
        }
    }

    private static final String TAG = TimeAlertActivity.class.getName();

    @Override
    protected void onStart() {
        super.onStart();
        // Queries on every onStart, so the window is reloaded whenever the screen comes back to
        // the foreground.
        showLoadingDialog();
        String cmd = CommandBuilder.buildSubdevIdList("", new String[]{"timing_alarm_time"});
        DeviceApi.getInstance().syncDeviceData(TAG, deviceBean.getDeviceOrChildId(), cmd, new SmartDeviceNetReturnCallback(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
