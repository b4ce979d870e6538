package com.prideria.yuankeshi.ui.adapter;

import android.content.Intent;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.adapter.HomeDeviceAdapter;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.HomeActivity;
import com.bravavik.common.ui.activity.TempPasswordActivity2;
import com.bravavik.common.ui.activity.TemporaryAuthorizationPwdActivity;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.ui.adapter.NetReturnCallback;
import app.ui.adapter.DispatchResultListener;
import app.ui.adapter.RoomAdapter;

/**
 * Device list of the home screen (HomeFragment): the rows of HomeDeviceAdapter on rv_room_view.
 * A row tap opens the device's screen (RoomAdapter.openDevice); the power button switches a lamp
 * or appliance, and on a door lock opens its temporary password screen.
 */
public class HomeDevicesAdapter extends HomeDeviceAdapter {

    private static final String TAG = HomeActivity.class.getName();
    private final HomeActivity activity;

    public HomeDevicesAdapter(HomeActivity activity) {
        super();
        this.activity = activity;
        this.mContext = activity;
        this.mLayoutResId = R.layout.rv_room_view;
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceBean device) {
        super.convert(helper, device);
        helper.setOnClickListener(R.id.iv_switch, v -> switchDevice(device, (ImageView) v));
        helper.setOnClickListener(R.id.rl_item_layout, v -> RoomAdapter.openDevice(activity, device));
    }

    /**
     * Same rules as a room row: an offline ("0") device is refused; a lock opens its temporary
     * password screen; otherwise the power is flipped (any value other than 0 counts as on). The
     * central air conditioner is switched through its gateway.
     */
    private void switchDevice(DeviceBean device, ImageView view) {
        if ("0".equals(device.getOnline())) {
            ToastUtils.getInstance().showOneToast(activity.getString(R.string.device_hint_offline_no_operate));
        } else if (DeviceType.isDoorLock(device.getDeviceType())) {
            Intent intent;
            if (DeviceType.isI10MSeries(device.getDeviceType())
                    || DeviceType.F3 == device.getDeviceType()
                    || DeviceType.D3 == device.getDeviceType() || DeviceType.D3P == device.getDeviceType()) {
                intent = new Intent(activity, TempPasswordActivity2.class);
                intent.putExtra("device_type", device.getDeviceType().getDeviceTAG());
            } else {
                intent = new Intent(activity, TemporaryAuthorizationPwdActivity.class);
            }
            intent.putExtra("intent_bean", device.getCameraId());
            activity.startActivity(intent);
        } else {
            int status = device.getPowerSwitch() == 0 ? 1 : 0;
            if (device.getDeviceType() == DeviceType.GCAC) {
                DeviceApi.getInstance().uploadDeviceData(TAG, device.getGatewayId(),
                        CommandBuilder.buildMap(new String[]{"subdev_id", "power_m_s"}, device.getCameraId(), String.valueOf(status)),
                        new DispatchResultListener(this, device));
            } else {
                DeviceApi.getInstance().uploadDeviceData(TAG, device.getCameraId(),
                        CommandBuilder.setSimpleFieldValue("power_switch", status),
                        new NetReturnCallback(this, device, view));
            }
        }
    }

    /**
     * Reply of a power command sent to the device itself: on success the bean's power flips and
     * the button shows it.
     */
    public static void onPowerSwitchResult(HomeDevicesAdapter adapter, NetEntity entity, DeviceBean device, ImageView view, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            device.setPowerSwitch(device.getPowerSwitch() == 0 ? 1 : 0);
            adapter.notifyItemChanged(adapter.getData().indexOf(device));
        } else {
            ToastUtils.getInstance().showOneToast(type.getMessage());
        }
    }

    /**
     * Reply of the central air conditioner's power command: on success the bean's power flips, is
     * kept in "air_center_switch" (where its row reads it) and the row is redrawn.
     */
    public static void handleOperationResult(HomeDevicesAdapter adapter, NetEntity entity, DeviceBean device, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            device.setPowerSwitch(device.getPowerSwitch() == 0 ? 1 : 0);
            ProjectContext.sharedPreferUtils.putBoolean("air_center_switch", device.getPowerSwitch() == 1);
            adapter.notifyItemChanged(adapter.getData().indexOf(device));
        } else {
            ToastUtils.getInstance().showOneToast(type.getMessage());
        }
    }
}
