/*
 * Binds each DeviceBean in the home device list to a row showing its name, icon, a shared tag, a
 * status text and an optional power or lock button. The button depends on the device type: lamps,
 * the HUA160, HUA320 and HUA007A models and the central air conditioner get a power button,
 * unshared door locks that are not doorbells get a lock button, and every other type hides it. For
 * power devices that are online, convert calls refreshSwitch. That method reads the stored state
 * from preferences for the air conditioner and starts a DeviceApi sync for the others.
 * convertPayloads rebinds only the status text when it receives an "online_status" partial
 * refresh.
 */
package com.bravavik.common.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbenia.projectframe.base.ProjectContext;
import com.bravavik.common.bean.DeviceType;
import com.prideria.yuankeshi.R;

import app.ui.adapter.NetReturnCallback;
import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.util.ImageLoader;

import java.util.List;

public class HomeDeviceAdapter extends BaseQuickAdapter<DeviceBean, BaseViewHolder> {

    protected HomeDeviceAdapter() {
        super(0);
    }


    @Override
    protected void convert(BaseViewHolder helper, DeviceBean device) {
        helper.setText(R.id.tv_device_name, device.getCameraName());
        ImageView iv_device_type = helper.getView(R.id.iv_device_type);
        ImageLoader.loadUrlImage(iv_device_type, device.getIcon());
        if (DeviceType.isLamp(device.getDeviceType()) || DeviceType.HUA160 == device.getDeviceType() || DeviceType.HUA320 == device.getDeviceType() || DeviceType.HUA007A == device.getDeviceType()) {
            helper.setVisible(R.id.iv_switch, true);
            // 智能灯
            if ("1".equals(device.getOnline())) {
                helper.setImageResource(R.id.iv_switch, R.drawable.home_btn_power_n);
                // The online image set just before is only a default: refreshSwitch may replace
                // it, at once for the air conditioner or later through the sync callback. Online
                // means the string "1"; any other value, null included, shows the dimmed button
                // and skips the refresh.
                refreshSwitch(helper, device, "power_switch");
            } else {
                helper.setImageResource(R.id.iv_switch, R.drawable.home_btn_power_d);
            }
        } else if (DeviceType.GCAC == device.getDeviceType()) {
            //中央空调
            helper.setVisible(R.id.iv_switch, true);
            if ("1".equals(device.getOnline())) {
                helper.setImageResource(R.id.iv_switch, R.drawable.home_btn_power_n);
                refreshSwitch(helper, device, "air_ole_s");
            } else {
                helper.setImageResource(R.id.iv_switch, R.drawable.home_btn_power_d);
            }
        } else if (DeviceType.isDoorLock(device.getDeviceType()) && !DeviceType.isDoorbell(device.getDeviceType()) && !"1".equals(device.getShare())) {
            helper.setVisible(R.id.iv_switch, true);
            if ("1".equals(device.getOnline())) {
                helper.setImageResource(R.id.iv_switch, R.drawable.home_btn_tp_n);
            } else {
                helper.setImageResource(R.id.iv_switch, R.drawable.home_btn_tp_d);
            }
        } else {
            helper.setVisible(R.id.iv_switch, false);
        }
        helper.getView(R.id.tv_device_share).setVisibility("1".equals(device.getShare()) ? View.VISIBLE : View.GONE);
        // Status codes map as "1" online, "2" sleep, and anything else, null included, offline.
        if ("1".equals(device.getOnline())) {
            helper.setText(R.id.iv_device_status, mContext.getString(R.string.global_online));
        } else if ("2".equals(device.getOnline())) {
            helper.setText(R.id.iv_device_status, mContext.getString(R.string.global_sleep));
        } else {
            helper.setText(R.id.iv_device_status, mContext.getString(R.string.global_offline));
        }

    }

    @Override
    protected void convertPayloads(BaseViewHolder helper, DeviceBean device, List<Object> payloads) {
        // Only the first payload is inspected, and unless it is "online_status" nothing is rebound
        // here. "0" and unknown codes both end as offline, which matches convert.
        if (!payloads.isEmpty() && "online_status".equals(payloads.get(0))) {
            if ("0".equals(device.getOnline())) {
                helper.setText(R.id.iv_device_status, mContext.getString(R.string.global_offline));
            } else if ("1".equals(device.getOnline())) {
                helper.setText(R.id.iv_device_status, mContext.getString(R.string.global_online));
            } else if ("2".equals(device.getOnline())) {
                helper.setText(R.id.iv_device_status, mContext.getString(R.string.global_sleep));
            } else {
                helper.setText(R.id.iv_device_status, mContext.getString(R.string.global_offline));
            }
        }
    }

    private void refreshSwitch(BaseViewHolder helper, DeviceBean device, String key) {
        if (device.getDeviceType() == DeviceType.GCAC) {
            // Example: a true "air_center_switch" preference gives powerSwitch 1 and the
            // home_btn_power_h image, while false gives 0 and home_btn_power_n. The bound
            // DeviceBean itself is changed on every bind.
            device.setPowerSwitch(ProjectContext.sharedPreferUtils.getBoolean("air_center_switch") ? 1 : 0);
            helper.setImageResource(R.id.iv_switch, device.getPowerSwitch() == 0 ? R.drawable.home_btn_power_n : R.drawable.home_btn_power_h);
        } else {
            // The request uses the field name produced by CommandBuilder.getSimpleField, while the
            // callback receives the original key together with the holder and the device.
            String key1 = CommandBuilder.getSimpleField(key);
            DeviceApi.getInstance().syncDeviceData(null, device.getCameraId(), key1, new NetReturnCallback(key, helper, device));
        }
    }
}
