/*
 * Shows how full a camera's TF card is and lets the user format the card. initData reads the card
 * info and the device from the intent extras. If there is no card info, or its status is "0", it
 * loads a web page instead; otherwise showTfInfo fills the percentage texts and three progress
 * bars. After a confirm dialog, formatTfCard sends a command whose shape depends on the device's
 * protocol version. Static handlers that take the activity as an argument handle the upload
 * result, the polled format status and nav bar taps, and DEVICE_REPORT push messages go to
 * handleFormatTfStatus while the activity is registered as a notify listener.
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
import com.bravavik.common.service.NotifyService;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.CustomWebView;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import device.model.TfCardInfo;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import timer.CountdownTimer;
import app.util.DialogManager;
import app.util.FastClickGuard;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONException;

/**
 * Implements MessageListener so that push messages reach onMessageReceived between the
 * addNotifyListener call in initData and the removeNotifyListener call in onDestroy.
 */
public class TFInfoActivity extends BaseActivity implements NotifyService.MessageListener {
    private static final String TAG = TFInfoActivity.class.getName();
    protected CommonNavBar navBar;
    /**
     * Card info from the "intent_bean" extra; its device id addresses every format and status
     * request.
     */
    private TfCardInfo bean;
    /**
     * Zero sentinel: it stands in for empty size strings and marks a total size that cannot be
     * used.
     */
    public static final int defaultValue = 0;
    /**
     * Device from the "CAMERA" extra; its protocol version picks the command format and whether
     * status is polled after a format.
     */
    private DeviceBean camera;

    @Override
    protected int setContentById() {
        return R.layout.activity_tfinfo;
    }

    @Override
    protected void initView() {
        navBar = (CommonNavBar) viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "",
                getString(R.string.global_card_video));
        navBar.setOnNavBarClick(new NavBarClickListener4(this));
        // The format row uses the activity itself as click listener, so taps arrive in onClick.
        viewUtils.setOnClickListener(R.id.tv_room_format, this);
    }

    /**
     * The loading dialog shown here stays up until a result or status handler dismisses it.
     */
    private void formatTfCard() {
        showLoadingDialog();
        String data;
        // Protocol 3 and above takes a map-style command built from the key "set_format_tf"; older
        // devices take the plain action string.
        if (camera.getPactVersion() >= 3) {
            data = CommandBuilder.buildMapFromArrays(new String[]{"set_format_tf"}, 0);
        } else {
            data = CommandBuilder.buildAction("SET_FORMAT_TF");
        }
        DeviceApi.getInstance().uploadDeviceData(TAG, bean.getDeviceId(), data, new TFInfoNetReturnListener(this, 0));
    }

    /**
     * Only the RIGHT button, which carries the confirm text, starts the format.
     */
    public static void onNavBarAction(TFInfoActivity activity, CommonNavBar.NavBarItem navBarItem) {
        // The left button returns RESULT_OK, the same as onBackPressed.
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.setResult(RESULT_OK);
            activity.finish();
        } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_FIRST) {
            // Drops rapid repeated taps, so only one confirm dialog opens.
            if (FastClickGuard.isFastClick()) {
                return;
            }
            DialogManager.getInstance().showTitledDialog(activity, null,
                    activity.getString(R.string.device_tf_hint_sure_format, activity.camera.getCameraName()),
                    activity.getString(R.string.global_cancel),
                    activity.getString(R.string.global_confirm),
                    new TFInfoCallback(activity, 1));
        }
    }

    /**
     * RIGHT is the button labelled with the confirm text; cancel or any other position does
     * nothing.
     */
    public static void onFormatDialogAction(TFInfoActivity activity, DialogManager.ButtonPosition position) {
        if (position == DialogManager.ButtonPosition.RIGHT) {
            activity.formatTfCard();
        }
    }

    /**
     * The format row's confirm dialog (onClick): only the RIGHT button starts the format.
     */
    public static void onFormatDialogClose(TFInfoActivity activity, DialogManager.ButtonPosition position) {
        if (position == DialogManager.ButtonPosition.RIGHT) {
            activity.formatTfCard();
        }
    }

    /**
     * On success, protocols below 3 start querying the format status at once. Protocol 3 and above
     * keep the loading dialog until a DEVICE_REPORT push is handled by handleFormatTfStatus.
     */
    public static void onFormatResult(TFInfoActivity activity, Cfg.OperationResultType operationResultType) {
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            if (activity.camera.getPactVersion() < 3) {
                activity.queryFormatTf();
            }
        } else {
            // Failure ends the wait and shows the result type's own message.
            activity.dismissLoadingDialog();
            activity.showToast(operationResultType.getMessage());
        }
    }

    public static void refreshTfInfo(TFInfoActivity activity) {
        activity.queryFormatTf();
    }

    public static void handleFormatTfStatus(TFInfoActivity activity, Map resultMap) {
        activity.handleFormatTfStatus(resultMap);
    }

    /**
     * format_tf_status 0 means done, 1 means in progress (the dialog stays up) and 2 means failed;
     * an empty value or any other number is ignored. A non-numeric value makes parseInt throw.
     */
    private void handleFormatTfStatus(Map resultMap) {
        String format_tf_status = ResultUtils.getStringFromResult(resultMap, "format_tf_status");
        if (!TextUtils.isEmpty(format_tf_status)) {
            if (Integer.parseInt(format_tf_status) == 0) {
                //格式化成功
                dismissLoadingDialog();
                showToast(getString(R.string.device_tf_format_succes));
                // After a format the screen shows a made-up empty card of total 100, used 0 and
                // free 100. Traced through showTfInfo this gives "0.00%" used, "100.00%"
                // remaining, bars at 0 of 100, and a time bar of 0 of 0, because
                // round(100*1024*8/700/3600/24) is 0.
                TfCardInfo tfCardInfo = new TfCardInfo();
                tfCardInfo.setTfTotalSize("100");
                tfCardInfo.setTfUseSize("0");
                tfCardInfo.setTfFreeSize("100");
                tfCardInfo.setDeviceId(bean.getDeviceId());
                showTfInfo(tfCardInfo);

            } else if (1 == Integer.parseInt(format_tf_status)) {
                //格式化中
                showToast(getString(R.string.device_tf_formatting));
            } else if (2 == Integer.parseInt(format_tf_status)) {
                //格式化失败
                dismissLoadingDialog();
                showToast(getString(R.string.device_tf_format_fail));
            }
        }
    }

    /**
     * A sync request for GET_FORMAT_TF. It is used after a successful format on protocols below 3
     * and by refreshTfInfo.
     */
    private void queryFormatTf() {
        DeviceApi.getInstance().syncDeviceData(TAG, bean.getDeviceId(),
                CommandBuilder.buildAction("GET_FORMAT_TF"), new TFInfoNetReturnListener(this, 1));
    }

    /**
     * format_status 0 ends the wait and stops the timer. 1 runs step 1 on the UI thread and
     * schedules step 2 one second later. 3 and 2 run steps 3 and 4 and stop the timer, and 2 also
     * shows the made-up empty card. Other values are ignored. View work goes through
     * runOnUiThread, so this may be called from a background thread.
     */
    public static void onFormatStatus(TFInfoActivity activity, NetEntity entity) {
        String format_status = ResultUtils.getStringFromResult(entity.getResultMap(), "format_status");
        if (!TextUtils.isEmpty(format_status)) {
            if (Integer.parseInt(format_status) == 0) {
                activity.runOnUiThread(() -> activity.dismissLoadingDialog());
                CountdownTimer.stop();
            } else if (1 == Integer.parseInt(format_status)) {
                //格式化中，1秒后再次查询
                activity.runOnUiThread(new TfInfoRunnable(activity, 1));
                // No new poll is scheduled once the activity is finishing, so the loop ends when
                // the screen closes.
                if (!activity.isFinishing()) {
                    CountdownTimer.start();
                    CountdownTimer.postDelayed(new TfInfoRunnable(activity, 2), 1000L);
                }
            } else if (3 == Integer.parseInt(format_status)) {
                activity.runOnUiThread(new TfInfoRunnable(activity, 3));
                CountdownTimer.stop();
            } else if (2 == Integer.parseInt(format_status)) {
                activity.runOnUiThread(new TfInfoRunnable(activity, 4));
                CountdownTimer.stop();
                TfCardInfo tfCardInfo = new TfCardInfo();
                tfCardInfo.setTfTotalSize("100");
                tfCardInfo.setTfUseSize("0");
                tfCardInfo.setTfFreeSize("100");
                tfCardInfo.setDeviceId(activity.bean.getDeviceId());
                activity.showTfInfo(tfCardInfo);
            }
        }
    }

    /**
     * Only messages whose "type" is DEVICE_REPORT and whose "data" map is not empty are passed on.
     * JSON that cannot be parsed is printed and dropped.
     */
    @Override
    public void onMessageReceived(String message) {
        PushLog.log("msg: ", message, TAG);
        try {
            Map jsonObject = JsonUtils.jsonToMap(message);
            //设备通知类型
            if ("DEVICE_REPORT".equals(jsonObject.get("type"))) {
                Map dataMap = ResultUtils.getMapFromResult(jsonObject, "data");
                if (!dataMap.isEmpty()) {
                    // Passed to the UI thread because the handler shows toasts and changes views.
                    runOnUiThread(() -> handleFormatTfStatus(dataMap));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // Registered before the extras are read; onDestroy undoes this.
        BaseContext.instance.addNotifyListener(this);
        bean = (TfCardInfo) getIntent().getSerializableExtra("intent_bean");
        camera = (DeviceBean) getIntent().getSerializableExtra("CAMERA");

        // With no card info, or a status of "0", the web view is shown in place of both info
        // panels, and the early return skips showTfInfo.
        if (bean == null || "0".equals(bean.getTfStatus())) {
            viewUtils.setVisible(R.id.cameraTFInfoWV, true);
            viewUtils.setVisible(R.id.tfInfo, false);
            viewUtils.setVisible(R.id.ll_new_tfInfo, false);
            CustomWebView customWebView = (CustomWebView) viewUtils.getView(R.id.cameraTFInfoWV);
            customWebView.setOnWebViewListener(this, null);
            customWebView.loadUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().tfCardPageUrl));
            return;
        }
        showTfInfo(bean);
    }

    /**
     * Sizes are parsed as floats, and an empty string counts as 0. hours2 and hours apply the same
     * formula to the total and to the used space (total minus free). For example, total 32000 and
     * free 16000 give hours2 = round(4.33) = 4 and hours = round(2.17) = 2.
     */
    private void showTfInfo(TfCardInfo bean) {
        float tfUseSize;
        float tfFreeSize;
        float tfTotalSize;

        // These starting values are what the time bar shows when bean is null: 0 of 100.
        int hours = defaultValue;
        int hours2 = 100;
        viewUtils.setVisible(R.id.cameraTFInfoWV, false);
        viewUtils.setVisible(R.id.ll_new_tfInfo, true);
        // A null card shows "--%" and "not available" texts with empty bars.
        if (bean == null) {
            viewUtils.setText(R.id.tf_record_size, "--%");
            viewUtils.setText(R.id.tf_size, "--%");
            viewUtils.setMax(R.id.tf_size_bar, 100);
            viewUtils.setProgress(R.id.tf_size_bar, 0);
            viewUtils.setText(R.id.tv_room_used, getString(R.string.device_tf_room_used_not_get));
            viewUtils.setText(R.id.tv_room_remained, getString(R.string.device_tf_room_remained_not_get));
            viewUtils.setMax(R.id.tf_room_bar, 100);
            viewUtils.setProgress(R.id.tf_room_bar, 0);
        } else {
            String tfUseSizeStr = bean.getTfUseSize();
            String tfFreeSizeStr = bean.getTfFreeSize();
            String tfTotalSizeStr = bean.getTfTotalSize();
            if (TextUtils.isEmpty(tfUseSizeStr)) {
                tfUseSize = (float) defaultValue;
            } else {
                tfUseSize = Float.parseFloat(tfUseSizeStr);
            }
            if (TextUtils.isEmpty(tfFreeSizeStr)) {
                tfFreeSize = (float) defaultValue;
            } else {
                tfFreeSize = Float.parseFloat(tfFreeSizeStr);
            }
            if (TextUtils.isEmpty(tfTotalSizeStr)) {
                tfTotalSize = (float) defaultValue;
            } else {
                tfTotalSize = Float.parseFloat(tfTotalSizeStr);
            }
            // A total of zero skips the formula: the time bar becomes 0 of 100 instead of dividing
            // by zero.
            hours2 = tfTotalSize == ((float) defaultValue) ? 100 : Math.round((((tfTotalSize * 1024.0f) * 8.0f) / 700.0f) / 3600.0f / 24.0f);
            hours = tfTotalSize == ((float) defaultValue) ? defaultValue : Math.round(((((tfTotalSize - tfFreeSize) * 1024.0f) * 8.0f) / 700.0f) / 3600.0f / 24.0f);
            if (tfTotalSize == ((float) defaultValue)) {
                viewUtils.setText(R.id.tf_record_size, "--%");
                viewUtils.setText(R.id.tf_size, "--%");
            } else {
                // Used share to two decimals; used 8 of total 32 gives "25.00%". The total text is
                // always "100%".
                viewUtils.setText(R.id.tf_record_size,
                        new DecimalFormat("0.00").format((tfUseSize / tfTotalSize) * 100.0f) + "%");
                viewUtils.setText(R.id.tf_size, "100%");
            }
            // Bar max and progress are truncated to int, so a total of 29.7 gives a max of 29.
            viewUtils.setMax(R.id.tf_size_bar,
                    tfTotalSize == ((float) defaultValue) ? 100 : (int) tfTotalSize);
            viewUtils.setProgress(R.id.tf_size_bar, tfTotalSize == ((float) defaultValue) ? defaultValue : (int) (tfTotalSize - tfFreeSize));
            if (tfTotalSize == ((float) defaultValue)) {
                viewUtils.setText(R.id.tv_room_used, getString(R.string.device_tf_room_used_not_get));
                viewUtils.setText(R.id.tv_room_remained, getString(R.string.device_tf_room_remained_not_get));
            } else {
                viewUtils.setText(R.id.tv_room_used, getString(R.string.device_tf_room_used,
                        new DecimalFormat("0.00").format((tfUseSize / tfTotalSize) * 100.0f) + "%"));
                viewUtils.setText(R.id.tv_room_remained, getString(R.string.device_tf_room_remained,
                        new DecimalFormat("0.00").format((tfFreeSize / tfTotalSize) * 100.0f) + "%"));
            }
            viewUtils.setMax(R.id.tf_room_bar,
                    tfTotalSize == ((float) defaultValue) ? 100 : (int) tfTotalSize);
            viewUtils.setProgress(R.id.tf_room_bar, tfTotalSize == ((float) defaultValue) ? defaultValue : (int) (tfTotalSize - tfFreeSize));
        }
        // Runs in both branches and shows the hours and hours2 values worked out above.
        viewUtils.setText(R.id.tf_record_time, hours + "");
        viewUtils.setText(R.id.tf_time, hours2 + "");
        viewUtils.setMax(R.id.tf_time_bar, hours2);
        viewUtils.setProgress(R.id.tf_time_bar, hours);
    }

    @Override
    public void onClick(View v) {
        // Only the format row is handled; other ids fall through.
        switch (v.getId()) {
            case R.id.tv_room_format:
                if (FastClickGuard.isFastClick()) {
                    return;
                }
                DialogManager.getInstance().showTitledDialog(this, null,
                        getString(R.string.device_tf_hint_sure_format, camera.getCameraName()),
                        getString(R.string.global_cancel),
                        getString(R.string.global_confirm),
                        button -> {
                            // Same rule as onFormatDialogAction: only the confirm button formats.
                            if (button == DialogManager.ButtonPosition.RIGHT) {
                                formatTfCard();
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that push messages stop reaching a destroyed activity.
        BaseContext.instance.removeNotifyListener(this);
    }

}
