/*
 * Binds device rows for a room list and reacts to taps on them. convert fills one row from a
 * DeviceBean with its name, icon and online text. For some types it also shows a power or password
 * icon, whose state bindPowerSwitch reads from shared preferences or requests from DeviceApi. It
 * then attaches RoomItemClickListener instances carrying action 0 for the icon and 1 for the row.
 * The static toggleDevicePower sends a flipped power value or opens a lock password screen.
 * openDevice picks a device screen by type and starts it from the RoomActivity held in callback or
 * from a given activity.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.util.FastClickGuard;
import app.util.ImageLoader;
import app.util.StringUtils;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.AirDetectionActivity;
import com.bravavik.common.ui.activity.BrowserActivity;
import com.bravavik.common.ui.activity.CWLightActivity;
import com.bravavik.common.ui.activity.CenterACActivity;
import com.bravavik.common.ui.activity.ClothesHangerActivity;
import com.bravavik.common.ui.activity.CustomRemoteActivity;
import com.bravavik.common.ui.activity.DeviceInfoActivity;
import com.bravavik.common.ui.activity.DoorCurtainActivity;
import com.bravavik.common.ui.activity.InfraredActivity;
import com.bravavik.common.ui.activity.InfraredDeviceActivity;
import com.bravavik.common.ui.activity.InfraredEleActivity;
import com.bravavik.common.ui.activity.IntelligentDoorLockDetailsActivity;
import com.bravavik.common.ui.activity.LockActivity;
import com.bravavik.common.ui.activity.LockBleActivity;
import com.bravavik.common.ui.activity.LockDetailActivity;
import com.bravavik.common.ui.activity.SmartDeskActivity;
import com.bravavik.common.ui.activity.RadarSensorActivity;
import com.bravavik.common.ui.activity.RollerShutterActivity;
import com.bravavik.common.ui.activity.RoomActivity;
import com.bravavik.common.ui.activity.SensorActivity;
import com.bravavik.common.ui.activity.SmartGateway2Activity;
import com.bravavik.common.ui.activity.SmartGatewayActivity;
import com.bravavik.common.ui.activity.SmartMultiSwitchActivity;
import com.bravavik.common.ui.activity.SmartSocketActivity;
import com.bravavik.common.ui.activity.SmartSwitchActivity;
import com.bravavik.common.ui.activity.StationCameraListActivity;
import com.bravavik.common.ui.activity.TempPasswordActivity2;
import com.bravavik.common.ui.activity.TemporaryAuthorizationPwdActivity;
import com.bravavik.common.ui.activity.WaterPurifierActivity;
import com.bravavik.common.ui.activity.WindControlMachineActivity;
import com.bravavik.common.ui.activity.WindMachineActivity;
import com.prideria.yuankeshi.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RoomAdapter extends BaseUniversalAdapter {

    /**
     * Set only through setCallback and read only by openDevice(RoomAdapter, ...), which casts it
     * to RoomActivity. It must therefore be a RoomActivity or null; any other type throws
     * ClassCastException, and while it is null that overload opens nothing.
     */
    private RoomCallback callback;
    /**
     * Supplies the strings for the status text and the offline toast, and is the Context that
     * toggleDevicePower starts lock screens from.
     */
    private final Context context;
    /**
     * Passed as the first argument of every DeviceApi call in this class.
     */
    private final String roomActivityName = RoomActivity.class.getName();

    /**
     * Declares no methods; it only types the object handed to setCallback.
     */
    public interface RoomCallback {
    }

    /**
     * For the central air conditioner the state comes straight from the saved "air_center_switch"
     * flag and is written into the bean as well as the icon: true gives 1 and the highlighted
     * image, false gives 0 and the normal one.
     */
    private void bindPowerSwitch(ViewHolder holder, DeviceBean data) {
        if (data.getDeviceType() == DeviceType.GCAC) {
            data.setPowerSwitch(
                    ProjectContext.sharedPreferUtils.getBoolean("air_center_switch") ? 1 : 0);
            holder.setImageResource(R.id.iv_switch,
                    data.getPowerSwitch() == 0 ? R.drawable.home_btn_power_n : R.drawable.home_btn_power_h);
        } else {
            // Every other type gets an asynchronous request for its power_switch field, answered
            // through PowerStatusCallback with this holder and bean; until then the row keeps the
            // icon convert set just before.
            final String powerStatus = CommandBuilder.getSimpleField("power_switch");
            DeviceApi.getInstance().syncDeviceData(roomActivityName, data.getCameraId(), powerStatus,
                    new PowerStatusCallback(holder, data));
        }
    }

    public void setCallback(RoomCallback callback) {
        this.callback = callback;
    }

    /**
     * Every row uses the rv_room_view layout, which holds the views convert looks up by id.
     */
    public RoomAdapter(Context context) {
        super(context, R.layout.rv_room_view);
        this.context = context;
    }

    @Override
    protected void convert(final ViewHolder holder, Object item) {
        // Items are cast without a check, so the list must hold only DeviceBean objects; anything
        // else throws ClassCastException.
        final DeviceBean data = (DeviceBean) item;
        holder.setText(R.id.tv_device_name, data.getCameraName());
        ImageLoader.loadUrlImage((ImageView) holder.getView(R.id.iv_device_type), data.getIcon());
        // Lamps, HUA160, HUA320 and HUA007A get a power icon. It starts at the normal image, and
        // only an online value of "1" goes on to read the real state; any other value shows the
        // disabled image.
        if (DeviceType.isLamp(data.getDeviceType())
                || DeviceType.HUA160 == data.getDeviceType()
                || DeviceType.HUA320 == data.getDeviceType()
                || DeviceType.HUA007A == data.getDeviceType()) {
            holder.setVisible(R.id.iv_switch, true);
            if ("1".equals(data.getOnline())) {
                holder.setImageResource(R.id.iv_switch, R.drawable.home_btn_power_n);
                bindPowerSwitch(holder, data);
            } else {
                holder.setImageResource(R.id.iv_switch, R.drawable.home_btn_power_d);
            }
        } else if (DeviceType.GCAC == data.getDeviceType()) {
            holder.setVisible(R.id.iv_switch, true);
            if ("1".equals(data.getOnline())) {
                holder.setImageResource(R.id.iv_switch, R.drawable.home_btn_power_n);
                bindPowerSwitch(holder, data);
            } else {
                holder.setImageResource(R.id.iv_switch, R.drawable.home_btn_power_d);
            }
        } else if (DeviceType.isDoorLock(data.getDeviceType())
                && !DeviceType.isDoorbell(data.getDeviceType()) && !"1".equals(data.getShare())) {
            holder.setVisible(R.id.iv_switch, true);
            if ("1".equals(data.getOnline())) {
                holder.setImageResource(R.id.iv_switch, R.drawable.home_btn_tp_n);
            } else {
                holder.setImageResource(R.id.iv_switch, R.drawable.home_btn_tp_d);
            }
        } else {
            // All other types hide the icon, though its listener is still attached below.
            holder.setVisible(R.id.iv_switch, false);
        }
        // Comparing against the constant makes a null field count as not shared and, for the
        // status, as offline. For example, "2" shows the sleep text, while "0" or null shows the
        // offline text.
        holder.setVisible(R.id.tv_device_share, "1".equals(data.getShare()));
        if ("1".equals(data.getOnline())) {
            holder.setText(R.id.iv_device_status, context.getString(R.string.global_online));
        } else {
            if ("2".equals(data.getOnline())) {
                holder.setText(R.id.iv_device_status, context.getString(R.string.global_sleep));
            } else {
                holder.setText(R.id.iv_device_status, context.getString(R.string.global_offline));
            }
        }
        // New listeners are created on every bind, so each refers to the bean and holder of the
        // current row.
        holder.setOnClickListener(R.id.iv_switch, new RoomItemClickListener(this, data, holder, 0));
        holder.setOnClickListener(R.id.rl_item_layout, new RoomItemClickListener(this, data, holder, 1));
    }

    /**
     * Only an online value of exactly "0" stops the action with a toast; null or "2" go on as if
     * the device were reachable.
     */
    public static void toggleDevicePower(RoomAdapter adapter, DeviceBean data, ViewHolder holder, View v) {
        if ("0".equals(data.getOnline())) {
            ToastUtils.getInstance().showOneToast(adapter.context.getString(R.string.device_hint_offline_no_operate));
        } else if (DeviceType.isDoorLock(data.getDeviceType())) {
            // Door locks open the temporary password screen instead of switching power
            if (DeviceType.isI10MSeries(data.getDeviceType())
                    || DeviceType.F3 == data.getDeviceType()
                    || DeviceType.D3 == data.getDeviceType() || DeviceType.D3P == data.getDeviceType()) {
                // I10M series, F3, D3 and D3P locks open TempPasswordActivity2 with the id and the
                // type tag; other locks get TemporaryAuthorizationPwdActivity with the id alone.
                final Intent intent = new Intent(adapter.context, TempPasswordActivity2.class);
                intent.putExtra("intent_bean", data.getCameraId());
                intent.putExtra("device_type", data.getDeviceType().getDeviceTAG());
                adapter.context.startActivity(intent);
            } else {
                final Intent intent = new Intent(adapter.context, TemporaryAuthorizationPwdActivity.class);
                intent.putExtra("intent_bean", data.getCameraId());
                adapter.context.startActivity(intent);
            }
        } else {
            // The requested state is the opposite of the cached one: 0 becomes 1, and 1 or any
            // other nonzero value becomes 0. The bean itself is not changed here; the new status
            // is handed to PowerSwitchCallback.
            final int status;
            if (data.getPowerSwitch() == 0) {
                status = 1;
            } else {
                status = 0;
            }
            // The gateway receives the keys subdev_id and power_m_s paired with the camera id and
            // the status as a string (status 1 sends "1"). Its callback gets flag 0, while the
            // direct write below passes 1.
            if (data.getDeviceType() == DeviceType.GCAC) {
                // The central air conditioner is switched through its gateway
                DeviceApi.getInstance().uploadDeviceData(adapter.roomActivityName, data.getGatewayId(),
                        CommandBuilder.buildMap(new String[]{"subdev_id", "power_m_s"},
                                data.getCameraId(), String.valueOf(status)),
                        new PowerSwitchCallback(data, status, adapter, 0));
            } else {
                // Other devices are written directly by their camera id with power_switch set to
                // status.
                final String powerStatus = CommandBuilder.setSimpleFieldValue("power_switch", status);
                DeviceApi.getInstance().uploadDeviceData(adapter.roomActivityName, data.getCameraId(), powerStatus,
                        new PowerSwitchCallback(data, status, adapter, 1));
            }
        }
    }

    /**
     * Opens from the activity stored in callback; see that field for what a null or
     * non-RoomActivity value does.
     */
    public static void openDevice(RoomAdapter adapter, DeviceBean data, ViewHolder holder, View v) {
        openDevice((RoomActivity) adapter.callback, data);
    }

    /**
     * Opens the screen of a device by its type; the home list (HomeDevicesAdapter) opens its rows
     * here too. Nothing happens without a screen to start from.
     */
    public static void openDevice(Activity activity, DeviceBean data) {
        // A null activity makes the whole call do nothing, and the call also returns early
        // whenever FastClickGuard reports a fast click.
        if (null != activity) {
            if (FastClickGuard.isFastClick()) {
                return;
            }
            // Gateway sub-devices and LOCK are not opened with their own bean. A new bean
            // addresses the gateway (its id and the GW5 type tag) and carries the original id and
            // type as the child, plus group, level and gateway id.
            if (DeviceType.isGatewayChildDevice(data.getDeviceType()) || DeviceType.LOCK == data.getDeviceType()) {
                final DeviceBean db = new DeviceBean();
                final DeviceType deviceType = data.getDeviceType();
                // The name is written onto the object returned by getDeviceType, not a copy; it is
                // the same object stored as child type and compared with == below.
                deviceType.setCameraName(data.getCameraName());
                db.setCameraId(data.getGatewayId());
                db.setTypeId(DeviceType.GW5.getDeviceTAG());
                db.setChildDeviceId(data.getCameraId());
                db.setChildDeviceType(deviceType);
                db.setGroupId(data.getGroupId());
                db.setLevel(data.getLevel());
                db.setGatewayId(data.getGatewayId());
                // Name and online status travel beside the bean under DEVICE_ITEM; the cast to
                // Serializable holds because HashMap implements it.
                final Map<String, String> deviceInfoItem = new HashMap<>();
                deviceInfoItem.put("device_name", data.getCameraName());
                deviceInfoItem.put("device_status", data.getOnline());
                Intent intent = new Intent();
                // Branches are tried in order and the first match wins. A GC1 child opens
                // SmartSocketActivity even if isSwitchDevice would also accept it, and a listed
                // child type opens its own screen even when the bean has a template.
                if (DeviceType.GC1 == deviceType) {
                    intent.setClass(activity, SmartSocketActivity.class);
                    intent.putExtra("intent_bean", db);
                    intent.putExtra("DEVICE_ITEM", (Serializable) deviceInfoItem);
                    activity.startActivity(intent);
                } else if (DeviceType.isSwitchDevice(deviceType)) {
                    intent.setClass(activity, SmartSwitchActivity.class);
                    intent.putExtra("intent_bean", db);
                    intent.putExtra("DEVICE_ITEM", (Serializable) deviceInfoItem);
                    activity.startActivity(intent);
                } else if (DeviceType.isI9PSeries(deviceType)) {
                    intent = new Intent(activity, LockDetailActivity.class);
                    intent.putExtra("intent_bean", db);
                    intent.putExtra("DEVICE_ITEM", (Serializable) deviceInfoItem);
                    activity.startActivity(intent);
                } else if (DeviceType.GCM == deviceType) {
                    intent = new Intent(activity, DoorCurtainActivity.class);
                    intent.putExtra("intent_bean", db);
                    intent.putExtra("DEVICE_ITEM", (Serializable) deviceInfoItem);
                    activity.startActivity(intent);
                } else if (DeviceType.GRM == deviceType) {
                    intent = new Intent(activity, RollerShutterActivity.class);
                    intent.putExtra("intent_bean", db);
                    intent.putExtra("DEVICE_ITEM", (Serializable) deviceInfoItem);
                    activity.startActivity(intent);
                } else if (DeviceType.GSK6 == deviceType) {
                    intent = new Intent(activity, SmartMultiSwitchActivity.class);
                    intent.putExtra("intent_bean", db);
                    intent.putExtra("DEVICE_ITEM", (Serializable) deviceInfoItem);
                    activity.startActivity(intent);
                } else if (DeviceType.GCAC == deviceType) {
                    intent = new Intent(activity, CenterACActivity.class);
                    intent.putExtra("intent_bean", db);
                    intent.putExtra("DEVICE_ITEM", (Serializable) deviceInfoItem);
                    activity.startActivity(intent);
                } else if (!StringUtils.isEmpty(data.getTemplate())) {
                    intent = new Intent(activity, BrowserActivity.class);
                    intent.putExtra("intent_string", data.getTemplate());
                    intent.putExtra("intent_bean", db);
                    intent.putExtra("intent_device_Id", data.getCameraId());
                    activity.startActivityForResult(intent, 1);
                } else {
                    // Any remaining child with an empty template falls back to SensorActivity.
                    intent.setClass(activity, SensorActivity.class);
                    intent.putExtra("intent_bean", db);
                    intent.putExtra("DEVICE_ITEM", (Serializable) deviceInfoItem);
                    activity.startActivity(intent);
                }
            } else {
                // For other devices, a remote flag of exactly 1 wins over everything else. A null
                // flag skips this check, and a non-numeric value makes parseInt throw
                // NumberFormatException.
                if (null != data.getIsRemote() && 1 == Integer.parseInt(data.getIsRemote())) {
                    ActivityLauncher.start(activity, CustomRemoteActivity.class, "intent_bean", data, 1);
                } else if (!StringUtils.isEmpty(data.getTemplate())) {
                    final Intent intent = new Intent(activity, BrowserActivity.class);
                    intent.putExtra("intent_string", data.getTemplate());
                    intent.putExtra("intent_bean", data);
                    intent.putExtra("intent_device_Id", data.getCameraId());
                    activity.startActivityForResult(intent, 1);
                } else {
                    // Only devices with no remote flag and no template choose a screen by type
                    // here, again first match first; for example, isI9Series is tested before
                    // isI9PSeries.
                    if (DeviceType.A806 == data.getDeviceType() || DeviceType.G806 == data.getDeviceType()) {
                        final Intent intent = new Intent(activity, CWLightActivity.class);
                        intent.putExtra("intent_bean", data);
                        activity.startActivity(intent);
                    } else if (DeviceType.S1 == data.getDeviceType()) {
                        // The bean goes under the key intent_string here, as it does for the BLE
                        // lock and I9 screens below; each screen has to read the key it is sent
                        // under.
                        final Intent intent = new Intent(activity, StationCameraListActivity.class);
                        intent.putExtra("intent_string", data);
                        activity.startActivity(intent);
                    } else if (DeviceType.isF3Series(data.getDeviceType())) {
                        ActivityLauncher.start(activity, LockActivity.class, "intent_bean", data, 1);
                    } else if (DeviceType.isBleLockSeries(data.getDeviceType())) {
                        ActivityLauncher.start(activity, LockBleActivity.class, "intent_string", data, 1);
                    } else if (DeviceType.isI9Series(data.getDeviceType())) {
                        ActivityLauncher.start(activity, IntelligentDoorLockDetailsActivity.class, "intent_string", data, 1);
                    } else if (DeviceType.isCHSeries(data.getDeviceType())) {
                        ActivityLauncher.start(activity, ClothesHangerActivity.class, "intent_bean", data, 1);
                    } else if (DeviceType.isI9PSeries(data.getDeviceType())) {
                        ActivityLauncher.start(activity, LockDetailActivity.class, "intent_bean", data, 1);
                    } else if (DeviceType.isCHMSeries(data.getDeviceType())) {
                        ActivityLauncher.start(activity, DeviceInfoActivity.class, "intent_bean", data, 1);
                    } else if (DeviceType.isGateway(data.getDeviceType())) {
                        // Gateways are started for result with request code 1: OneKey opens
                        // SmartGateway2Activity and every other gateway opens
                        // SmartGatewayActivity.
                        final Intent intent = new Intent(activity, DeviceType.OneKey == data.getDeviceType() ? SmartGateway2Activity.class : SmartGatewayActivity.class);
                        intent.putExtra("intent_bean", data);
                        activity.startActivityForResult(intent, 1);
                    } else if (DeviceType.IR01 == data.getDeviceType()) {
                        ActivityLauncher.start(activity, InfraredActivity.class, "intent_bean", data, 1);
                    } else if (DeviceType.HUA6 == data.getDeviceType()) {
                        ActivityLauncher.start(activity, AirDetectionActivity.class, "intent_bean", data, 1);
                    } else if (DeviceType.isInfraredEle(data.getDeviceType())) {
                        ActivityLauncher.start(activity, InfraredEleActivity.class, "intent_bean", data, 1);
                    } else if (DeviceType.isInfraredDevice(data.getDeviceType())) {
                        ActivityLauncher.start(activity, InfraredDeviceActivity.class, "intent_bean", data, 1);
                    } else if (DeviceType.HUA160 == data.getDeviceType() || DeviceType.HUA320 == data.getDeviceType()) {
                        ActivityLauncher.start(activity, WindMachineActivity.class, "intent_bean", data, 1);
                    } else if (DeviceType.WP1 == data.getDeviceType()) {
                        ActivityLauncher.start(activity, WaterPurifierActivity.class, "intent_bean", data, 1);
                    } else if (DeviceType.HUA007A == data.getDeviceType()) {
                        ActivityLauncher.start(activity, WindControlMachineActivity.class, "intent_bean", data, 1);
                    } else if (DeviceType.isRadarSensor(data.getDeviceType())) {
                        ActivityLauncher.start(activity, RadarSensorActivity.class, "intent_bean", data, 1);
                    } else if (DeviceType.SD1 == data.getDeviceType()) {
                        ActivityLauncher.start(activity, SmartDeskActivity.class, "intent_bean", data, 1);
                    } else {
                        // Types without a branch of their own end on DeviceInfoActivity, the same
                        // screen as the CHM series.
                        ActivityLauncher.start(activity, DeviceInfoActivity.class, "intent_bean", data, 1);
                    }
                }
            }
        }
    }
}
