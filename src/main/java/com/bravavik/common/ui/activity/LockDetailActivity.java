/*
 * Shows a door-lock detail screen for the DeviceBean passed under "intent_bean" and loads its
 * status over DeviceApi. initData first decides the lock's sensor id. For L6PH and I9PH child
 * types it is the child device id, used at once. For other types the gateway's device list is
 * fetched and the first "LOCK" entry is taken in onLockListResult, which then requests status. The
 * nav bar, the four entry buttons and onActivityResult all share deviceInfo and sensorId. The
 * settings screen can return a replacement bean through onActivityResult.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.util.FastClickGuard;
import app.util.StringUtils;

public class LockDetailActivity extends BaseActivity{

    /**
     * Not read anywhere in this class.
     */
    public static final int DEFAULT_VALUE = 0;
    private static final String TAG = LockDetailActivity.class.getName();
    /**
     * Comes from the launching Intent and may be replaced by the bean returned from the settings
     * screen with request code 1.
     */
    private DeviceBean deviceInfo;
    private CommonNavBar navBar;
    /**
     * The lock's own device id. It is set in initData from the child device id and can be
     * overwritten by onLockListResult with the "device_id" of the first LOCK entry.
     */
    private String sensorId;

    @Override
    protected int setContentById() {
        return R.layout.activity_lock_detail;
    }

    @Override
    protected void initView() {
        deviceInfo = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        // Shared devices get no right icon, so a shared user has no settings entry on this bar.
        if(deviceInfo.getIsShare()){
            navBar.setWhiteIcon(R.drawable.pic_icon_back_n, "","");
        }else{
            navBar.setWhiteIcon(R.drawable.pic_icon_back_n,R.drawable.selector_setting_opera_white, "");
        }
        navBar.setTitleColor(R.color.color_white);
        navBar.setOnNavBarClick(new NavBarClickListener(this));
        viewUtils.setOnClickListener(R.id.tv_temp_password, this);
        viewUtils.setOnClickListener(R.id.tv_family_mem, this);
        viewUtils.setOnClickListener(R.id.tv_go_home, this);
        viewUtils.setOnClickListener(R.id.tv_lock_record, this);

    }

    /**
     * Left button closes the screen. The right (settings) button opens LockSettingsActivity with
     * the bean and sensor id, unless FastClickGuard reports a repeated tap. Request code 1 is the
     * one onActivityResult checks.
     */
    public static void onNavBarClick(LockDetailActivity activity, CommonNavBar.NavBarItem navBarItem) {
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.finish();
        } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_FIRST && !FastClickGuard.isFastClick()) {
            Intent intent = new Intent(activity, LockSettingsActivity.class);
            intent.putExtra("intent_bean", activity.deviceInfo);
            intent.putExtra("intent_sensor_id", activity.sensorId);
            activity.startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void initData() {
        // Must be set before requestDeviceStatus runs below, because that method builds its
        // command from sensorId.
        sensorId = deviceInfo.getChildDeviceId();
        // The title prefers the child device type's name and falls back to the bean's camera name
        // when there is no child type.
        navBar.setTitle(deviceInfo.getChildDeviceType() == null? deviceInfo.getCameraName():deviceInfo.getChildDeviceType().getCameraName());
        // These two types skip the gateway list lookup and query status straight away with the
        // child id as sensor id.
        if(DeviceType.L6PH == deviceInfo.getChildDeviceType() || DeviceType.I9PH == deviceInfo.getChildDeviceType()){
            requestDeviceStatus(deviceInfo.getCameraId());
        }else{
            navBar.post(new ActivityDispatchRunnable(this));
            String payload = CommandBuilder.buildActionJson("GET_GATEWAY_DEVICE_LIST");
            // For other types the gateway (camera id) is asked for its device list, so the lock's
            // sensor id can be found among its children.
            DeviceApi.getInstance().syncDeviceData(TAG, deviceInfo.getCameraId(), payload, new LockDetailNetListener(this, 1));
        }
        // Notices are fetched for the child device when it has an id, otherwise for the camera id
        // itself.
        DeviceApi.getInstance().getDeviceNotice(TAG, TextUtils.isEmpty(deviceInfo.getChildDeviceId()) ? deviceInfo.getCameraId():deviceInfo.getChildDeviceId(),
                new LockDetailNetListener(this, 2));
    }

    /**
     * Asks the gateway for the lock's battery value and device status. L6PH/I9PH use the
     * sub-device id-list command. Any other type, reached through onLockListResult, uses the
     * gateway status command. Both depend on sensorId already being set.
     */
    public void requestDeviceStatus(String mGatewayId) {
        String json;
        if(DeviceType.L6PH == deviceInfo.getChildDeviceType()
                || DeviceType.I9PH == deviceInfo.getChildDeviceType()) {
            json = CommandBuilder.buildSubdevIdList(sensorId, new String[]{"lock_elec_value", "device_status"});
        }else{ // 其他
            json = CommandBuilder.getGatewayDeviceStatus(sensorId, Arrays.asList(new String[]{"lock_elec_value", "device_status"}));
        }
        DeviceApi.getInstance().syncDeviceData(TAG, mGatewayId, json,  new LockDetailNetListener(this, 0));
    }

    /**
     * Maps a 0–100 signal string to one of four icons: below 25, up to 50, up to 75, up to 100.
     * For example "60" picks wifi3. Values above 100 leave the icon unchanged, and a non-numeric
     * string makes parseInt throw. The label text is set in every case.
     */
    public void updateWifiSignal(String wifiSignal) {
        if(!StringUtils.isEmpty(wifiSignal)){
            int signal = Integer.parseInt(wifiSignal);
            if (signal < 25) {
                setCompoundDrawable(R.id.tv_wifi, ContextCompat.getDrawable(this, R.drawable.lock_icon_wifi1));
            } else if (signal <= 50) {
                setCompoundDrawable(R.id.tv_wifi, ContextCompat.getDrawable(this, R.drawable.lock_icon_wifi2));
            } else if (signal <= 75) {
                setCompoundDrawable(R.id.tv_wifi, ContextCompat.getDrawable(this, R.drawable.lock_icon_wifi3));
            } else if (signal <= 100) {
                setCompoundDrawable(R.id.tv_wifi, ContextCompat.getDrawable(this, R.drawable.lock_icon_wifi4));
            }
        }
        viewUtils.setText(R.id.tv_wifi, getString(R.string.lock_network_signal));
    }

    public void setCompoundDrawable(int resId, Drawable drawable) {
        TextView tvView = (TextView) viewUtils.getView(resId);
        if (drawable != null) {
            // setCompoundDrawables draws using the drawable's own bounds, so they are set here to
            // its minimum size. Without this the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        // The drawable goes in the top slot; passing null removes any top icon.
        tvView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Handles the gateway device list. On success the first entry whose "device_type" is "LOCK"
     * supplies sensorId, enables the family-member and go-home buttons, and triggers a status
     * request if the id is non-empty. A null or empty list shows the "not bound" toast. A
     * non-empty list without a LOCK entry returns silently. A failure shows the result type's
     * message.
     */
    public static void onLockListResult(LockDetailActivity ref, NetEntity entity, Cfg.OperationResultType resultType) {
        ref.dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            List<Map<String, Object>> list = ResultUtils.getListFromResult(entity.getResultMap(), "device_list");
            if(list != null && !list.isEmpty()){
                for (Map<String, Object> map : list) {
                    String deviceType = ResultUtils.getStringFromResult(map, "device_type");
                    if ("LOCK".equals(deviceType)) {
                        ref.sensorId = ResultUtils.getStringFromResult(map, "device_id");
                        ref.viewUtils.setEnabled(R.id.tv_family_mem, true);
                        ref.viewUtils.setEnabled(R.id.tv_go_home, true);
                        if (!StringUtils.isEmpty(ref.sensorId)) {
                            ref.requestDeviceStatus(ref.deviceInfo.getCameraId());
                        }
                        return;
                    }
                }
                return;
            }
            ref.showToast(ref.getString(R.string.lock_not_find_bind_device));
        } else {
            ref.showToast(resultType.getMessage());
        }
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        setStatusBarColor(R.color.lock_default_bg_color);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than RESULT_OK is ignored, so a cancelled settings screen keeps the
        // current bean.
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }
        switch (requestCode) {
            case 1: // from 门锁设置
                // Adopts the bean edited on the settings screen so later button taps pass the
                // updated data.
                deviceInfo = (DeviceBean) data.getSerializableExtra("intent_bean");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (R.id.tv_temp_password == viewId) {// 临时密码
            Intent intent = new Intent(LockDetailActivity.this, TemporaryAuthorizationPwdActivity.class);
            // Unlike the other buttons, the camera id string goes under "intent_bean" here, not
            // the DeviceBean, and the child id goes as "device_id".
            intent.putExtra("intent_bean", deviceInfo.getCameraId());
            intent.putExtra("device_id", deviceInfo.getChildDeviceId());
            startActivity(intent);
        } else if (R.id.tv_family_mem == viewId) {// 家庭成员
            Intent intent = new Intent(LockDetailActivity.this, FamilyMemberActivity.class);
            intent.putExtra("intent_bean", deviceInfo);
            intent.putExtra("intent_sensor_id", sensorId);
            startActivity(intent);
        }else if (R.id.tv_go_home == viewId) {// 回家方案
            Intent intent = new Intent(LockDetailActivity.this, GoHomePlanActivity.class);
            intent.putExtra("intent_bean", deviceInfo);
            intent.putExtra("intent_sensor_id", sensorId);
            startActivity(intent);
        }else if (R.id.tv_lock_record == viewId) {// 开关锁记录
            Intent intent = new Intent(LockDetailActivity.this, LockRecordActivity.class);
            intent.putExtra("intent_bean", deviceInfo);
            startActivity(intent);
        }
    }

}
