/*
 * Shows a device's TF card storage, lets the user format the card and, for some device types,
 * shows and edits the recording mode. initData reads the card info and camera from the intent. If
 * the card is missing or its status is "0", a web page is shown; otherwise showTfStorage shows the
 * free-space percentage and may query the recording settings. The recording settings are kept
 * twice: confirmed fields and temp fields that onRecordSettingResult commits or rolls back.
 * Formatting runs from a confirm dialog to a format command, then either polling with
 * queryFormatStatus (protocol version below 3) or pushed DEVICE_REPORT messages.
 */
package com.bravavik.common.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.alipush.PushLog;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.service.NotifyService;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.CustomWebView;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import dialog.DialogLauncher;
import dialog.WheelDialog;
import device.model.TfCardInfo;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import timer.CountdownTimer;
import app.util.DialogManager;
import app.util.FastClickGuard;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class NewTFInfoActivity extends BaseActivity implements NotifyService.MessageListener {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Used as the request tag for every DeviceApi call here and as the log tag.
     */
    private static final String TAG = NewTFInfoActivity.class.getName();

    private EntryView storageEntry;                      // 存储容量
    private EntryView recordTypeEntry, recordStartEntry, recordEndEntry;
    protected CommonNavBar navBar;
    private WheelDialog recordTypePicker;
    private DialogLauncher startTimePicker, endTimePicker;
    private DeviceBean camera;
    private TfCardInfo tfInfo;
    private List<String> recordTypeNames;
    private int recordMode;                              // 录像模式：1 全录 2 事件录像 3 定时录像
    /**
     * Pending copy of recordMode; onRecordSettingResult copies it into recordMode on success and
     * resets it from recordMode on failure.
     */
    int tempRecordMode;
    private String recordStart, recordEnd;               // 定时录像起止时间：HHmm
    /**
     * Pending copies of recordStart/recordEnd, committed or rolled back together with
     * tempRecordMode.
     */
    String tempRecordStart, tempRecordEnd;

    @Override
    protected int setContentById() {
        return R.layout.activity_new_tfinfo;
    }

    @Override
    protected void initData() {
        BaseContext.instance.addNotifyListener(this);
        // Both extras may be absent; a null tfInfo is handled below, but camera is dereferenced
        // later without a check.
        tfInfo = (TfCardInfo) getIntent().getSerializableExtra("intent_bean");
        camera = (DeviceBean) getIntent().getSerializableExtra("CAMERA");
        // 选择器初始化
        recordTypeNames = new ArrayList<>();
        recordTypeNames.add(getString(R.string.tf_record_type_whole));
        recordTypeNames.add(getString(R.string.tf_record_type_event));
        recordTypeNames.add(getString(R.string.tf_record_type_timed));
        // The picker values 1, 2, 3 are the recordMode codes, and each name sits at index code
        // minus 1, e.g. mode 3 maps to index 2, the timed-recording name.
        List<Object> order = new ArrayList<>();
        order.add(1);
        order.add(2);
        order.add(3);
        WheelDialog.WheelData wd = new WheelDialog.WheelData("", getString(R.string.global_cancel), getString(R.string.global_confirm2),
                -1, -1, recordTypeNames, order, -1, -1, null, -1);
        recordTypePicker = new WheelDialog(this, wd, -1, new NewTfInfoCallback(this));
        recordTypePicker.setNotLoop(1, false);
        startTimePicker = new DialogLauncher(this, "", getString(R.string.global_cancel), getString(R.string.global_confirm2),
                new TfRecordStartListener(this));
        startTimePicker.showForType(2, new DialogLauncher.LabeledValue(":", -1), new DialogLauncher.LabeledValue("", -1));
        endTimePicker = new DialogLauncher(this, "", getString(R.string.global_cancel), getString(R.string.global_confirm2),
                new TfRecordEndListener(this));
        endTimePicker.showForType(2, new DialogLauncher.LabeledValue(":", -1), new DialogLauncher.LabeledValue("", -1));

        // The web page replaces the native panel, and showTfStorage is skipped, so no recording
        // settings are queried in this case.
        if (null == tfInfo || "0".equals(tfInfo.getTfStatus())) {
            viewUtils.setVisible(R.id.cameraTFInfoWV, true);
            viewUtils.setVisible(R.id.ll_new_tfInfo, false);
            CustomWebView cameraTFInfoWV = viewUtils.getView(R.id.cameraTFInfoWV);
            cameraTFInfoWV.setOnWebViewListener(this, null);
            cameraTFInfoWV.loadUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().tfCardPageUrl));
        } else {
            showTfStorage(tfInfo);
        }
    }

    @Override
    protected void initView() {
        navBar = viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", getString(R.string.global_card_video));
        navBar.setOnNavBarClick(new NavBarClickListener5(this));

        storageEntry = viewUtils.getView(R.id.ev_tf_storage);
        recordTypeEntry = viewUtils.getView(R.id.ev_tf_record_type);
        recordStartEntry = viewUtils.getView(R.id.ev_tf_record_start);
        recordEndEntry = viewUtils.getView(R.id.ev_tf_record_end);
        // All three rows and the format button are routed to this activity's onClick.
        recordTypeEntry.setOnClickListener(this);
        recordStartEntry.setOnClickListener(this);
        recordEndEntry.setOnClickListener(this);
        // 格式化
        viewUtils.setOnClickListener(R.id.tv_tf_format, this);
    }

    /**
     * Also called after a format completes, with a synthetic card, so it must both switch panels
     * and refresh the text.
     */
    private void showTfStorage(TfCardInfo data) {
        viewUtils.setVisible(R.id.cameraTFInfoWV, false);
        viewUtils.setVisible(R.id.ll_new_tfInfo, true);
        if (data == null) {
            storageEntry.setRightMoreText(getString(R.string.device_tf_room_remained_not_get));
        } else {
            String leftSize = data.getTfFreeSize();
            String totalSize = data.getTfTotalSize();
            // Empty strings count as 0; the values are parsed as floats, so sizes like "12.5" are
            // accepted.
            float left = TextUtils.isEmpty(leftSize) ? 0 : Float.parseFloat(leftSize);
            float total = TextUtils.isEmpty(totalSize) ? 0 : Float.parseFloat(totalSize);
            // A zero total avoids dividing by zero and shows the "not available" text instead.
            if (total == 0) {
                storageEntry.setRightMoreText(getString(R.string.device_tf_room_remained_not_get));
            } else {
                DecimalFormat df = new DecimalFormat("0.00");
                // Example: free "12.5" and total "50" give 12.5 / 50 * 100 = 25, formatted as
                // "25.00%".
                storageEntry.setRightMoreText(getString(R.string.device_tf_room_remained, df.format((left / total) * 100) + "%"));
            }
        }
        // The recording-mode row is only shown, and the settings only queried, for these two
        // device types.
        if (DeviceType.isMinions(camera.getDeviceType()) || DeviceType.is4GDevice(camera.getDeviceType())) {
            recordTypeEntry.setVisibility(View.VISIBLE);
            // Protocol versions below 3 use a plain field list; newer ones wrap the same three
            // keys in a sub-device id list with a null id.
            String getRecordInfo = camera.getPactVersion() < 3 ? CommandBuilder.getSimpleField("tf_record_mode", "tf_record_start", "tf_record_end") : CommandBuilder.buildSubdevIdList(null, new String[]{"tf_record_mode", "tf_record_start", "tf_record_end"});
            // Uses tfInfo's device id rather than the argument's, which is why the synthetic cards
            // copy that id.
            DeviceApi.getInstance().syncDeviceData(TAG, tfInfo.getDeviceId(), getRecordInfo, new NewTFInfoNetListener(this, 0));
        }
    }

    // 刷新录像模式视图
    private void refreshRecordViews() {
        // recordMode must be 1 to 3 here, because it becomes a zero-based index both in the picker
        // and in recordTypeNames.
        recordTypePicker.setCurrentPosition(1, recordMode - 1);
        // recordStart must be non-null; any value that is not four characters long is reset to
        // "0000" before slicing.
        if (recordStart.length() != 4) {
            recordStart = "0000";
        }
        String startH = recordStart.substring(0, 2);
        String startM = recordStart.substring(2);
        // Example: "0830" gives hour 8 and minute 30, so the pickers move to 8 and 30 and the row
        // reads "08:30".
        startTimePicker.updatePosition(1, Integer.parseInt(startH));
        startTimePicker.updatePosition(2, Integer.parseInt(startM));
        if (recordEnd.length() != 4) {
            recordEnd = "0000";
        }
        String endH = recordEnd.substring(0, 2);
        String endM = recordEnd.substring(2);
        endTimePicker.updatePosition(1, Integer.parseInt(endH));
        endTimePicker.updatePosition(2, Integer.parseInt(endM));
        // The start/end rows and their hint appear only in timed mode (3).
        recordStartEntry.setVisibility(recordMode == 3 ? View.VISIBLE : View.GONE);
        recordEndEntry.setVisibility(recordMode == 3 ? View.VISIBLE : View.GONE);
        viewUtils.setVisible(R.id.tv_tf_record_hint, recordMode == 3);
        recordTypeEntry.setRightMoreText(recordTypeNames.get(recordMode - 1));
        recordStartEntry.setRightMoreText(startH + ":" + startM);
        recordEndEntry.setRightMoreText(endH + ":" + endM);
    }

    // 发送设置录像模式命令
    static void sendSetCommand(NewTFInfoActivity activity, String[] keys, Object[] values) {
        activity.showLoadingDialog();
        // keys and values are parallel arrays turned into one map command.
        String command = CommandBuilder.buildMapFromArrays(keys, values);
        DeviceApi.getInstance().uploadDeviceData(TAG, activity.tfInfo.getDeviceId(), command, new NewTFInfoNetListener(activity, 1));
    }

    // 确认格式化
    public static void onFormatDialogClick(NewTFInfoActivity activity, DialogManager.ButtonPosition position) {
        // Only the right (confirm) button starts formatting; any other button does nothing.
        if (position == DialogManager.ButtonPosition.RIGHT) {
            activity.showLoadingDialog();
            // Old protocols send the SET_FORMAT_TF action; newer ones set the key set_format_tf to
            // 0.
            String command = activity.camera.getPactVersion() < 3 ? CommandBuilder.buildAction("SET_FORMAT_TF")
                    : CommandBuilder.buildMapFromArrays(new String[]{"set_format_tf"}, new Object[]{0});
            DeviceApi.getInstance().uploadDeviceData(TAG, activity.tfInfo.getDeviceId(), command, new NewTFInfoNetListener(activity, 2));
        }
    }

    // 查询到的格式化状态
    public static void onFormatStatusLoaded(NewTFInfoActivity activity, NetEntity entity) {
        String formatStatus = ResultUtils.getStringFromResult(entity.getResultMap(), "format_status");
        // A missing format_status is ignored; codes other than 0, 1, 2 and 3 fall through without
        // effect.
        if (!TextUtils.isEmpty(formatStatus)) {
            if (Integer.parseInt(formatStatus) == 0) {
                activity.runOnUiThread(new NewTFInfoFormatRunnable(activity, 0));
                CountdownTimer.stop();
            } else if (1 == Integer.parseInt(formatStatus)) {
                activity.runOnUiThread(new NewTFInfoFormatRunnable(activity, 1));
                // Code 1 starts the countdown timer and schedules the next check after one second,
                // but only while the activity is not finishing.
                if (!activity.isFinishing()) {
                    CountdownTimer.start();
                    CountdownTimer.postDelayed(new NewTFInfoFormatRunnable(activity, 2), 1000L);
                }
            } else if (3 == Integer.parseInt(formatStatus)) {
                activity.runOnUiThread(new NewTFInfoFormatRunnable(activity, 3));
                CountdownTimer.stop();
            } else if (2 == Integer.parseInt(formatStatus)) {
                activity.runOnUiThread(new NewTFInfoFormatRunnable(activity, 4));
                CountdownTimer.stop();
                // Code 2 draws a fresh card with total 100 and free 100, which showTfStorage
                // displays as "100.00%".
                TfCardInfo emptyCard = new TfCardInfo();
                emptyCard.setTfTotalSize("100");
                emptyCard.setTfUseSize("0");
                emptyCard.setTfFreeSize("100");
                emptyCard.setDeviceId(activity.tfInfo.getDeviceId());
                activity.showTfStorage(emptyCard);
            }
        }
    }

    // 设备上报的格式化状态
    public static void onDeviceReport(NewTFInfoActivity activity, Map<String, Object> result) {
        // Pushed reports carry format_tf_status: 0 resets the storage view, 1 only shows a toast
        // and leaves the loading dialog open, and 2 dismisses it with a failure toast.
        String formatTfStatus = ResultUtils.getStringFromResult(result, "format_tf_status");
        if (!TextUtils.isEmpty(formatTfStatus)) {
            if (Integer.parseInt(formatTfStatus) == 0) {
                activity.dismissLoadingDialog();
                activity.showToast(activity.getString(R.string.device_tf_format_succes));
                // Same synthetic empty card as in onFormatStatusLoaded, so the panel shows 100.00%
                // free.
                TfCardInfo emptyCard = new TfCardInfo();
                emptyCard.setTfTotalSize("100");
                emptyCard.setTfUseSize("0");
                emptyCard.setTfFreeSize("100");
                emptyCard.setDeviceId(activity.tfInfo.getDeviceId());
                activity.showTfStorage(emptyCard);
            } else if (1 == Integer.parseInt(formatTfStatus)) {
                activity.showToast(activity.getString(R.string.device_tf_formatting));
            } else if (2 == Integer.parseInt(formatTfStatus)) {
                activity.dismissLoadingDialog();
                activity.showToast(activity.getString(R.string.device_tf_format_fail));
            }
        }
    }

    public static void onRecordSettingResult(NewTFInfoActivity activity, Cfg.OperationResultType resultType) {
        // The toast is shown on both success and failure.
        activity.showToast(resultType.getMessage());
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            activity.recordMode = activity.tempRecordMode;
            activity.recordStart = activity.tempRecordStart;
            activity.recordEnd = activity.tempRecordEnd;
            activity.refreshRecordViews();
        } else {
            // On failure the pending values are reset, so the next edit starts from the last
            // confirmed settings.
            activity.tempRecordMode = activity.recordMode;
            activity.tempRecordStart = activity.recordStart;
            activity.tempRecordEnd = activity.recordEnd;
        }
    }

    public static void onFormatCommandResult(NewTFInfoActivity activity, Cfg.OperationResultType resultType) {
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            // Only old protocols poll for the status; newer ones keep the loading dialog open
            // until a format_tf_status report arrives.
            if (activity.camera.getPactVersion() < 3) {
                activity.queryFormatStatus();
            }
        } else {
            activity.dismissLoadingDialog();
            activity.showToast(resultType.getMessage());
        }
    }

    public static void onRecordInfoLoaded(NewTFInfoActivity activity, NetEntity entity, Cfg.OperationResultType resultType) {
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            // The mode defaults to 1 when the key is missing; start and end are taken as given and
            // normalised in refreshRecordViews.
            activity.recordMode = ResultUtils.getIntFromResult(entity.getResultMap(), "tf_record_mode", 1);
            activity.recordStart = ResultUtils.getStringFromResult(entity.getResultMap(), "tf_record_start");
            activity.recordEnd = ResultUtils.getStringFromResult(entity.getResultMap(), "tf_record_end");
            // The temp copies are synced so a later edit starts from the device's values.
            activity.tempRecordMode = activity.recordMode;
            activity.tempRecordStart = activity.recordStart;
            activity.tempRecordEnd = activity.recordEnd;
            activity.refreshRecordViews();
        } else {
            activity.showToast(resultType.getMessage());
        }
    }

    /**
     * Public static entry point to the private query, for callers that only hold the activity.
     */
    public static void requestFormatStatus(NewTFInfoActivity activity) {
        activity.queryFormatStatus();
    }

    private void queryFormatStatus() {
        // The GET_FORMAT_TF action reads the format progress, and the reply goes to listener 3.
        DeviceApi.getInstance().syncDeviceData(TAG, tfInfo.getDeviceId(), CommandBuilder.buildAction("GET_FORMAT_TF"), new NewTFInfoNetListener(this, 3));
    }

    @Override
    public void onMessageReceived(String msg) {
        PushLog.log("msg: ", msg, TAG);
        try {
            Map<String, Object> dataMap = JsonUtils.jsonToMap(msg);
            // Only DEVICE_REPORT messages with a non-empty data map are acted on, and they are
            // handed to the UI thread.
            if ("DEVICE_REPORT".equals(dataMap.get("type"))){// 实时消息
                Map<String, Object> result = ResultUtils.getMapFromResult(dataMap, "data");
                if (!result.isEmpty()){
                    runOnUiThread(new UiThreadRunnable(this, result));
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and dropped.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is always returned to the caller, whatever happened on this screen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the addNotifyListener in initData, so push messages stop reaching a destroyed
        // activity.
        BaseContext.instance.removeNotifyListener(this);
        recordTypePicker.dismissIfShowing();
        startTimePicker.dismiss();
        endTimePicker.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ev_tf_record_type) {// 录像模式
            // Dismissing first keeps a repeated tap from stacking a second copy of the same
            // picker.
            recordTypePicker.dismissIfShowing();
            recordTypePicker.show();
        } else if (id == R.id.ev_tf_record_start) {// 开始时间
            startTimePicker.dismiss();
            startTimePicker.show();
        } else if (id == R.id.ev_tf_record_end) {// 结束时间
            endTimePicker.dismiss();
            endTimePicker.show();
        } else if (id == R.id.tv_tf_format) {// 格式化
            // Only the format button is debounced, so a quick double tap cannot open two confirm
            // dialogs.
            if (FastClickGuard.isFastClick()) return;
            DialogManager.getInstance().showTitledDialog(this, null, getString(R.string.device_tf_hint_sure_format, camera.getCameraName()),
                    getString(R.string.global_cancel), getString(R.string.global_confirm), new NewTFInfoCallback(this, 0));
        }
    }
}
