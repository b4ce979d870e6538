/*
 * Drives a single device firmware upgrade through a progress dialog. showDialog stores the device,
 * the two versions and the callback, registers the shared instance for push messages and creates a
 * 360-second countdown timer. startUpgrade with type 2 then posts the upgrade request, and a
 * successful reply reaches onUpgradeStarted, which sets upgrading and starts the timer. While
 * upgrading is true, three sources can end the upgrade: push messages in onMessageReceived, polled
 * progress replies in onProgressReturned and version checks in onVersionChecked. Each of them
 * cancels the timer, clears the flag and shows success or failure. Success schedules close two
 * seconds later, and release drops the shared instance so the next getInstance builds a fresh one.
 */
package app.net;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.StringDynamicUtil;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.service.NotifyService;
import com.prideria.yuankeshi.R;

import app.ui.adapter.MapBuilder;
import app.ui.adapter.DispatchResultListener;
import app.ui.adapter.OwnerResultCallback;
import app.util.DialogManager;
import dialog.ProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 设备固件升级管理类
 */
public class FirmwareUpgradeManager implements NotifyService.MessageListener {
    /**
     * Shared object that release sets back to null, so each upgrade session starts with fresh
     * field values.
     */
    private static volatile FirmwareUpgradeManager instance;
    /**
     * Limits the success toast to once per manager object; a manager created after release starts
     * at false again.
     */
    private boolean successShown = false;
    /**
     * Gate for incoming results: onProgressReturned and onMessageReceived ignore everything while
     * it is false, and only a successful onUpgradeStarted sets it to true.
     */
    boolean upgrading = false;

    UpgradeCallback callback;



    /**
     * Type 2 resets the bar to 0 of 360 and posts the upgrade request for the stored device, with
     * the reply going to a DispatchResultListener; any other type only dismisses the dialog.
     * showDialog must run first, because progressDialog and deviceId come from it.
     */
    public static void startUpgrade(FirmwareUpgradeManager fw,Activity activity,int type) {

            if (type == 2) {
                fw.progressDialog.showProgress();
                fw.progressDialog.setProgress(0, 360);
                DeviceApi api = DeviceApi.getInstance();
                String name = BaseContext.class.getName();
                String deviceId = fw.deviceId;
                AsyncTaskUtils.OnNetReturnListener[] listeners = {new DispatchResultListener(fw, activity)};
                // The map carries the endpoint path and the app token type, and device_id is added
                // to it afterwards.
                HashMap map = MapBuilder.createMap(api, "iot_api", "/api/v2/firmware/upgrade", "token_type", "app");
                map.put("device_id", deviceId);
                api.requestPost(name, api.iotApiLegacyUrl, map, listeners);
            }else {
                fw.progressDialog.dismiss();
            }

    }





    /**
     * The left button tears the whole session down; any other button only resets and re-shows the
     * progress dialog, and sends no request from here.
     */
    public static void onDialogChoice(FirmwareUpgradeManager firmwareUpgradeManager, DialogManager.ButtonPosition position) {
        if (DialogManager.ButtonPosition.LEFT == position) {
            // cancel the upgrade
            DialogManager.getInstance().dismissDialog();
            firmwareUpgradeManager.release();
        } else {
            if (firmwareUpgradeManager.progressDialog != null) {
                // retry the upgrade.
                firmwareUpgradeManager.progressDialog.resetProgress();
                firmwareUpgradeManager.progressDialog.show();
            }
        }
    }


    /**
     * A successful device-config reply counts as success only when its firmware_version equals the
     * target stored by showDialog, which must be non-null. On a mismatch or a failed request
     * nothing changes, and the timer goes on until a later check or the timeout decides.
     */
    public static void onVersionChecked(final FirmwareUpgradeManager fw, NetEntity netEntity, Cfg.OperationResultType resultType) {
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            Map map = ResultUtils.getMapFromResult(netEntity.getResultMap(), "data");
            String firmwareVersion = ResultUtils.getStringFromResult(map, "firmware_version");
            if (fw.firmwareVersion.equals(firmwareVersion)) {
                //升级成功
                fw.cancelTimer();
                fw.upgrading = false;
            fw.showSuccess();
            }
        }
    }

    /**
     * On failure upgrading stays false and the timer is never started, so no polling happens for
     * this attempt.
     */
    public static void onUpgradeStarted(FirmwareUpgradeManager fw,Activity activity, Cfg.OperationResultType resultType) {

            if (resultType == Cfg.OperationResultType.SUCCESS) {
                ToastUtils.getInstance().showOneToast(activity.getString(R.string.device_upgrade_hint));
                fw.progressDialog.showProgress();
                fw.upgrading = true;
                if (fw.timeoutTimer != null) {
                    // Starting the timer begins the 1-second ticks that poll the server and
                    // advance the bar.
                    fw.timeoutTimer.start();
                }
            } else {
            fw.progressDialog.dismiss();
                // 升级失败
                ToastUtils.getInstance().showOneToast(resultType.getMessage());
            }

    }

    private Activity activity;
    ProgressDialog progressDialog;

    /**
     * update_status values other than 2 and 3 leave the state as it is, so polling simply
     * continues.
     */
    public static void onProgressReturned(FirmwareUpgradeManager fw, NetEntity netEntity, Cfg.OperationResultType resultType) {
        if (fw.upgrading && resultType == Cfg.OperationResultType.SUCCESS) {
            Map<String, Object> result = netEntity.getResultMap();
            String progress = ResultUtils.getStringFromResult(result, "update_status");
            if ("2".equals(progress)) {
                fw.cancelTimer();
                fw.upgrading = false;
                // 升级失败,显示失败界面
                fw.showFailure();
            } else if ("3".equals(progress)) {
                // 升级成功
                fw.cancelTimer();
                fw.upgrading = false;
                fw.showSuccess();
            }
        }
    }


    /**
     * TickTask calls this once a minute for forced upgrades. The reply is handled by an
     * UpgradeNetListener of kind 0.
     */
    static void requestStatus(FirmwareUpgradeManager fw) {
        // 通过网络获取设备信息,检查固件版本
        DeviceApi.getInstance().getDeviceConfig(BaseContext.class.getName(), fw.deviceId, new UpgradeNetListener(fw,0));
    }

    /**
     * GET on the upgrade-progress endpoint, called every 5 seconds for upgrades that are not
     * forced, with a kind 1 listener.
     */
    static void requestProgress(FirmwareUpgradeManager fw) {
        DeviceApi api = DeviceApi.getInstance();
        String name = BaseContext.class.getName();
        String deviceId = fw.deviceId;
        AsyncTaskUtils.OnNetReturnListener[] listeners = {new UpgradeNetListener(fw, 1)};
        HashMap map = MapBuilder.createMap(api, "iot_api", "/api/v2/firmware/upgrade_progress", "token_type", "app");
        map.put("device_id", deviceId);
        api.requestGet(name, api.iotApiLegacyUrl, map, listeners);
    }

    /**
     * Needs the activity stored by showDialog. Cancel is the left button and retry the right one,
     * and the choice is passed to an OwnerResultCallback.
     */
    final void showFailure() {
        DialogManager.getInstance().showTitledDialog(activity, null, StringDynamicUtil.INSTANCE().getResString(activity, R.string.device_upgrade_fail), StringDynamicUtil.INSTANCE().getResString(activity, R.string.global_cancel), StringDynamicUtil.INSTANCE().getResString(activity, R.string.global_retry), new OwnerResultCallback(this));
    }

    /**
     * Double-checked locking. The volatile field makes a newly built object visible to other
     * threads before they skip the lock.
     */
    public static FirmwareUpgradeManager getInstance() {
        if (instance == null) {
            synchronized (FirmwareUpgradeManager.class) {
                if (instance == null) {
                    instance = new FirmwareUpgradeManager();
                }
            }
        }
        return instance;
    }

    private String deviceId;
    private String firmwareVersion;
    private CountDownTimer timeoutTimer;

    /**
     * The flag is cleared first so late replies and messages are ignored. The instance check means
     * a second call only repeats the flag reset and the dismiss, and leaves the timer and listener
     * alone.
     */
    private void release() {
        upgrading = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (instance != null) {
            cancelTimer();
            timeoutTimer = null;
            BaseContext.instance.removeNotifyListener(instance);
            instance = null;
        }
    }

    /**
     * Null-safe. The timer object is kept, so onUpgradeStarted can start it again on a retry.
     */
    private void cancelTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }

    /**
     * Reports the target version to the callback and fills the bar to 360 of 360. It then posts an
     * UpgradeTask that closes the manager; Handler() binds to the calling thread's Looper, so this
     * must run on a Looper thread.
     */
    private void showSuccess() {
        if (callback != null) {
            callback.onUpgradeStateChanged(false);
            callback.onVersionChanged(firmwareVersion);
        }
        if (progressDialog != null) {
            progressDialog.setProgress(360, 360);
        }
        if (!successShown) {
            ToastUtils.getInstance().showOneToast(StringDynamicUtil.INSTANCE().getResString(R.string.device_upgrade_success));
            successShown = true;
        }
        // The 2000 ms delay leaves the full bar visible before release dismisses the dialog.
        new Handler().postDelayed(new UpgradeTask(this), 2000);
    }



    // SYSTEM_NOTIFY
    @Override
    public void onMessageReceived(String message) {
        try {
            if (false) {
                throw (JSONException) null;
            }
            HashMap<String, Object> map = JsonUtils.jsonToMap(message);
            String type = ResultUtils.getStringFromResult(map, "type");
            // Messages are acted on only when their type is SYSTEM_NOTIFY and an upgrade is
            // running.
            if ("SYSTEM_NOTIFY".equals(type) && upgrading) {
                Map update_firmware_status = ResultUtils.getMapFromResult(map, "update_firmware_status");
                // An empty deviceId makes every message be skipped, and messages for other devices
                // are ignored.
                if (!TextUtils.isEmpty(deviceId) && deviceId.equals(ResultUtils.getStringFromResult(update_firmware_status, "device_id"))) {
                    // status 4、7、3都是升级失败
                    int status = ResultUtils.getIntFromResult(update_firmware_status, "status");
                    // Status values other than 3, 4, 7 and 6 leave the upgrade running.
                    if (3 == status || 4 == status || 7 == status) {
                        cancelTimer();
                        upgrading = false;
                        showFailure();
                    } else if (6 == status) {
                        //升级成功
                        cancelTimer();
                        upgrading = false;
                        showSuccess();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only prepares the session and shows the dialog; the timer is started later by
     * onUpgradeStarted. firmwareVersion and currentVersion must be non-null.
     */
    public void showDialog(Activity activity, String deviceId, DeviceType device, String currentVersion, String firmwareVersion, String title, boolean forced, UpgradeCallback callback) {
        this.callback = callback;
        this.activity = activity;
        this.firmwareVersion = firmwareVersion;
        this.deviceId = deviceId;
        this.device = device;
        this.currentVersion = currentVersion;
        this.firmwareVersion = firmwareVersion;
        this.forced = forced;
        // device upgrade, start listening to the message notify.
        BaseContext.instance.addNotifyListener(instance);
        // Reused while it exists, since release is what sets it to null. 360000 ms at 1000 ms
        // gives about 360 ticks, which matches the dialog maximum of 360.
        if (timeoutTimer == null) {
            timeoutTimer = new UpgradeCountDownTimer(this, 360000L, 1000L);
        }
        
        // Keeps the text after the last underscore, so "abc_1.2.3" becomes "1.2.3". Without an
        // underscore lastIndexOf returns -1, the start is 0 and the whole string is kept.
        String fw = firmwareVersion.substring(firmwareVersion.lastIndexOf("_") + 1);
        String cur = currentVersion.substring(currentVersion.lastIndexOf("_") + 1);

        progressDialog = new ProgressDialog(activity, fw, cur, title, 360);
        progressDialog.setCallback(new ActivityOperationCallback(this,activity,0));
        progressDialog.show();
    }

    /**
     * UpgradeTask reads this on timeout to report the version as unchanged.
     */
    String currentVersion;
    DeviceType device;
    /**
     * Chooses what TickTask polls: a status check every 60 seconds when true, progress every 5
     * seconds when false.
     */
    boolean forced;

    public interface UpgradeCallback {
        void onUpgradeStateChanged(boolean upgrading);

        void onVersionChanged(String version);
    }

    /**
     * Public entry to release, used by the delayed UpgradeTask of kind 1.
     */
    public static void close(FirmwareUpgradeManager firmwareUpgradeManager) {
        firmwareUpgradeManager.release();
    }


}
