/*
 * Runs a device's control page. It builds JSON commands with CommandBuilder and sends them through
 * DeviceApi, keyed by the device's camera id. Replies come back through handler objects into the
 * static result callbacks here. Write commands show the loading dialog first, and the callbacks
 * dismiss it and toast the failure message. Queries use syncDeviceData with no dialog. Pushed
 * messages arrive through onMessageReceived and update the light button through applyStatus.
 */
package app.devicecontrol;

import android.text.TextUtils;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.alipush.PushLog;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.service.NotifyService;
import com.bravavik.common.ui.activity.ActivityNetReturnListener;
import com.bravavik.common.ui.activity.DeviceInfoActivity;
import com.bravavik.common.widget.NavView;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;

import dialog.WheelDialog;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;

/** 重要类：
 * 设备页面请求的网络类
 */
public class DeviceInfoPresenter implements NotifyService.MessageListener, WheelDialog.WheelListener {
    /**
     * Serves both as the request tag passed to DeviceApi and as the log tag.
     */
    private static final String TAG = DeviceInfoActivity.class.getName();

    private final DeviceInfoActivity mActivity;

    public static final int DEFAULT_VALUE = 0;

    private final DeviceBean device;///< 设备信息
    /**
     * Set from outside; the result callbacks and applyStatus dereference it, so it must be
     * assigned before any reply or pushed message arrives.
     */
    public  NavView          navView;

    public DeviceInfoPresenter(DeviceInfoActivity activity, DeviceBean device) {
        mActivity = activity;
        this.device = device;
        // Registering here means pushed messages can reach onMessageReceived as soon as
        // construction ends, possibly before navView is assigned.
        BaseContext.instance.addNotifyListener(this);
        new WheelDialog.WheelData(activity.getString(R.string.hanger_auto_close_setting), activity.getString(R.string.global_cancel), activity.getString(R.string.global_confirm2),
            -1, -1, null, null, -1, -1, activity.getString(R.string.global_minute2), -1);
    }

    /**
     * Sends a single SET_SIMPLE_FIELD write. NetReturnHandler mode 2 falls to its default branch,
     * so the reply goes to OwnerResultCallback.
     */
    public void setField(String field, String value) {
        mActivity.showLoadingDialog();
        String actionJson = CommandBuilder.buildNestedField("SET_SIMPLE_FIELD", field, value);
        DeviceApi.getInstance().uploadDeviceData(TAG, device.getCameraId(), actionJson, new NetReturnHandler(this, 2));
    }

    /**
     * delay is sent as a decimal string inside the countdown task. ModeNetReturnHandler carries
     * delay and onField to the result callback, so it knows which timed task the reply belongs to.
     */
    public void sendTimedCommand(int delay, String onField, String onValue, String offField, String offValue) {
        mActivity.showLoadingDialog();
        String actionJson = CommandBuilder.addCountdownTask(String.valueOf(delay), onField, onValue, offField, offValue);

        DeviceApi.getInstance().uploadDeviceData(TAG, device.getCameraId(), actionJson, new ModeNetReturnHandler(this, delay, onField));

    }

    /**
     * Dismisses the loading dialog first on every outcome; a failed result shows its message as a
     * toast.
     */
    public static void onCountdownResult(DeviceInfoPresenter presenter, int action, NetEntity entity, String state, Cfg.OperationResultType operationResultType) {
        presenter.mActivity.dismissLoadingDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            throw null;
        } else {
            ToastUtils.getInstance().showOneToast(operationResultType.getMessage());
        }
    }

    /**
     * Success is silent; only failures produce a toast.
     */
    public static void onCommandResult(DeviceInfoPresenter presenter, Cfg.OperationResultType operationResultType) {
        presenter.mActivity.dismissLoadingDialog();
        if (operationResultType != Cfg.OperationResultType.SUCCESS) {
            ToastUtils.getInstance().showOneToast(operationResultType.getMessage());
        }
    }

    /**
     * On success, the three timed modes are only logged, while any other field sets button idx.
     * For example, a light toggle with idx 3 and value "1" checks button 3 and value "0" unchecks
     * it.
     */
    public static void onSwitchResult(DeviceInfoPresenter presenter, String field, int idx, String value, Cfg.OperationResultType operationResultType) {
        presenter.mActivity.dismissLoadingDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            if ("wind_dry".equals(field) || "hot_dry".equals(field) || "disinfection".equals(field)) {
                PushLog.log("close is ", field, TAG);
            } else {
                presenter.navView.setBtnCheck(idx, "1".equals(value));
            }
        } else {
            ToastUtils.getInstance().showOneToast(operationResultType.getMessage());
        }
    }

    /**
     * Values are cast to String, so a non-String value throws ClassCastException. A non-numeric
     * mode value throws NumberFormatException, which escapes onMessageReceived because only
     * JSONException is caught there.
     */
    private void applyStatus(Map<String, Object> inMap) {
        for (Map.Entry<String, Object> entry : inMap.entrySet()) {
            String KEY_LIGHT_SWITCH = "light_switch";
            if (KEY_LIGHT_SWITCH.equals(entry.getKey())) {
                // continue skips the mode checks, because a light entry can match none of them.
                navView.setBtnCheck(3, "1".equals(entry.getValue()));
                continue;
            }
            if ("disinfection".equals(entry.getKey())) {
                if (1 != Integer.parseInt((String) entry.getValue())) {
                    throw null;
                }
                // Remaining times are looked up in the whole message map, not in the current
                // entry.
                String stringFromResult = ResultUtils.getStringFromResult(inMap, "disinfect_time_remain");
                if (!TextUtils.isEmpty(stringFromResult)) {
                    Integer.parseInt(stringFromResult);
                    throw null;
                }
            }
            if ("hot_dry".equals(entry.getKey())) {
                if (1 != Integer.parseInt((String) entry.getValue())) {
                    throw null;
                }
                String stringFromResult2 = ResultUtils.getStringFromResult(inMap, "hot_dry_time_remain");
                if (!TextUtils.isEmpty(stringFromResult2)) {
                    Integer.parseInt(stringFromResult2);
                    throw null;
                }
                // hot_dry also examines wind_dry_time_remain and acts only when that value parses
                // to exactly 0.
                String stringFromResult3 = ResultUtils.getStringFromResult(inMap, "wind_dry_time_remain");
                if (!TextUtils.isEmpty(stringFromResult3) && Integer.parseInt(stringFromResult3) == 0) {
                    throw null;
                }
            }
            if ("wind_dry".equals(entry.getKey())) {
                if (1 != Integer.parseInt((String) entry.getValue())) {
                    throw null;
                }
                String stringFromResult4 = ResultUtils.getStringFromResult(inMap, "wind_dry_time_remain");
                if (!TextUtils.isEmpty(stringFromResult4)) {
                    Integer.parseInt(stringFromResult4);
                    throw null;
                }
            }
        }
    }

    /**
     * idx 0, 1 and 2 send motor_direction up, stop and down; idx 3 toggles the light using on; any
     * other idx sends nothing. on is read only for idx 3.
     */
    public static void onMotorCommand(DeviceInfoPresenter presenter, int idx, boolean on) {
        String value;
        Objects.requireNonNull(presenter);
        if (idx == 0) {
            presenter.setField("motor_direction", "up");
            return;
        }
        if (1 == idx) {
            presenter.setField("motor_direction", "stop");
            return;
        }
        if (2 == idx) {
            presenter.setField("motor_direction", "down");
        } else if (3 == idx) {
            if (on) {
                value = "1";
            } else {
                value = "0";
            }
            // The light write is built inline rather than through setField so its listener can
            // carry the field, index and value, the same arguments onSwitchResult takes.
            presenter.mActivity.showLoadingDialog();
            String actionJson = CommandBuilder.buildNestedField("SET_SIMPLE_FIELD", "light_switch", value);
            DeviceApi.getInstance().uploadDeviceData(TAG, presenter.device.getCameraId(), actionJson, new ActivityNetReturnListener(presenter, "light_switch", idx, value));
        }
    }

    /**
     * NetReturnHandler mode 1 maps to CountdownResultHandler mode 0, the countdown-list parser.
     */
    public void queryCountdownTasks(String camerId) {
        String actionJson = CommandBuilder.buildActionJson("GET_COUNTDOWN_TASK");
        DeviceApi.getInstance().syncDeviceData(TAG, camerId, actionJson, new NetReturnHandler(this, 1));
    }

    /**
     * NetReturnHandler mode 0 maps to CountdownResultHandler mode 1, which updates light button 3.
     */
    public void queryLightSwitch(String camerId) {
        String actionJson = CommandBuilder.getSimpleField("light_switch");
        DeviceApi.getInstance().syncDeviceData(TAG, camerId, actionJson, new NetReturnHandler(this, 0));
    }

    /**
     * The tag is read as minutes and sent as seconds: a tag of "30" gives a delay of 1800. A tag
     * whose text is not an integer throws NumberFormatException.
     */
    @Override

    public void onWheelsConfirmed(int idx0, int idx1, int owner, int wheelID, Object tag, Object wheelLeft, Object center, Object wheelRight) {
        sendTimedCommand(Integer.parseInt(tag.toString()) * 60, "disinfection", "0", "disinfection", "1");
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onMessageReceived(String msg) {
        // The raw message is logged before parsing, so malformed pushes still appear in the log.
        PushLog.log("msg: ", msg, TAG);
        try {
            // 使 catch JSONException 在编译时合法
            if (false) {
                throw (JSONException) null;
            }
            // Only the "data" object of the push is applied; a null or empty one is ignored.
            Map<String, Object> objectMap = ResultUtils.getMapFromResult(JsonUtils.jsonToMap(msg), "data");
            if (objectMap != null && !objectMap.isEmpty()) {
                applyStatus(objectMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
