/*
 * Shows and toggles a device's power-saving switch. The device bean and the starting status are
 * read from the intent before the layout is set. initData shows that status and, when a device is
 * present, asks for the current "power_save" value, which onPowerModeLoaded applies. Flipping the
 * switch uploads the new value, and onPowerSwitchResult records it on success. powerStatus is
 * returned as "POWER_STATUS" with RESULT_OK from both the nav back button and the system back.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.util.StringUtils;

public class PowerModeActivity extends BaseActivity implements EntryView.SwitchCheckListener {
    private static final String TAG = PowerModeActivity.class.getName();
    private CommonNavBar navBar;
    /**
     * Last confirmed switch state, 1 meaning on; it is set from the intent, the device query and
     * successful toggles, and returned to the caller.
     */
    private int powerStatus;
    public static final int DEFAULT_STATUS = 0;
    private DeviceBean deviceBean = null;

    @Override
    protected int setContentById() {
        return R.layout.activity_power_mode;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Read before the layout is set so that initView can already test deviceBean.
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        powerStatus = getIntent().getIntExtra("POWER_STATUS", DEFAULT_STATUS);
    }

    @Override
    protected void initView() {
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, null, getString(R.string.device_save_power_mode));
        navBar.setOnNavBarClick(navBarItem -> {
            if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                Intent intent = new Intent();
                intent.putExtra("POWER_STATUS", powerStatus);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        EntryView ev = (EntryView) viewUtils.getView(R.id.tv_power_notify);
        ev.setSwitchCheckListener(this);

        viewUtils.setOnClickListener(R.id.tv_power_mode_sel, this);

        // With no device, or a doorbell device, the hint shows the power-use tip instead of the
        // layout's default text.
        if (deviceBean == null || DeviceType.isDoorbell(deviceBean.getDeviceType())) {
            TextView tv = (TextView) viewUtils.getView(R.id.tv_power_mode_hint);
            tv.setText(getString(R.string.device_waste_power_tip));
        }
    }

    @Override
    protected void initData() {
        // 0、关闭,1、开启
        EntryView ev = (EntryView) viewUtils.getView(R.id.tv_power_notify);
        ev.setSwitchChecked(powerStatus == 1);
        // Skipped without a deviceBean. Old-proxy devices are queried by a simple field; others
        // by a subdevice id list.
        if (deviceBean == null) {
            return;
        }
        String subdeviceParts = DeviceType.useOldProxy(deviceBean.getDeviceType()) ?
                CommandBuilder.getSimpleField("power_save") :
                CommandBuilder.buildSubdevIdList(null, new String[]{"power_save"});
        DeviceApi.getInstance().syncDeviceData(TAG, deviceBean.getCameraId(), subdeviceParts, new ActivityNetDispatchListener(this));
    }

    public static void onPowerModeLoaded(PowerModeActivity activity, NetEntity netEntity, Cfg.OperationResultType resultType) {
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            // For example, "1" sets powerStatus to 1 and checks the switch, while "0" unchecks it;
            // an empty value changes nothing.
            String powerSave = ResultUtils.getStringFromResult(netEntity.getResultMap(), "power_save");
            if (!StringUtils.isEmpty(powerSave)) {
                activity.powerStatus = Integer.parseInt(powerSave);
                EntryView ev = (EntryView) activity.viewUtils.getView(R.id.tv_power_notify);
                ev.setSwitchChecked(Integer.parseInt(powerSave) == 1);
            }
        } else {
            // Query failures only show a toast; the status from the intent stays.
            activity.showToast(resultType.getMessage());
        }
    }

    @Override
    public void onSwitchCheckChanged(View view, boolean isChecked) {
        showLoadingDialog();
        // Encodes 1 for checked and 0 otherwise, using the same old-proxy or subdevice split as
        // the query in initData.
        String powerValue = DeviceType.useOldProxy(deviceBean.getDeviceType()) ?
                CommandBuilder.setSimpleFieldValue("power_save", isChecked ? 1 : 0) :
                CommandBuilder.buildMapFromArrays(new String[]{"power_save"}, isChecked ? 1 : 0);

        // The callback carries the intended status and the switch view so that the result handler
        // can apply them.
        DeviceApi.getInstance().uploadDeviceData(TAG, deviceBean.getCameraId(), powerValue,
                new ControlCommandCallback(this, isChecked ? 1 : 0, view));
    }

    public static void onPowerSwitchResult(PowerModeActivity activity, int status, View view, Cfg.OperationResultType resultType) {
        // On failure powerStatus keeps its previous value, so the caller still receives the last
        // confirmed state.
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            activity.powerStatus = status;
            ((EntryView) view).setSwitchChecked(status == 1);
        } else {
            activity.showToast(resultType.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the same result as the nav back button.
        Intent intent = new Intent();
        intent.putExtra("POWER_STATUS", powerStatus);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_power_mode_sel) {
            // Opens mode selection for the same device bean.
            Intent intent = new Intent(this, ModeSelActivity.class);
            intent.putExtra("intent_bean", deviceBean);
            startActivity(intent);
        }
    }

}
