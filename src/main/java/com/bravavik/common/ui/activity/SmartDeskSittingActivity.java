/*
 * Shows the posture-check screen of a smart desk and toggles its posture_switch field. initData
 * reads the DeviceBean from the intent, and onResume requests posture_ns and posture_switch each
 * time the screen comes back. togglePosture uploads 1 or 0, and onPostureSwitchResult applies a
 * successful result to the device bean and the switch view.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;

/**
 * 坐姿检测
 */
public class SmartDeskSittingActivity extends BaseActivity {

    private final String tag = SmartDeskSittingActivity.class.getName();

    public static final int DEFAULT_VALUE = 0;

    private CommonNavBar navBar;
    private DeviceBean device;

    /**
     * The callback is given the smart_sitting view and the numeric value, not the v passed in.
     * isSet true sends 1 and false sends 0.
     */
    public static void togglePosture(SmartDeskSittingActivity activity, final View v, final boolean isSet) {
        View viewById = activity.viewUtils.getView(R.id.smart_sitting);
        activity.showLoadingDialog();
        int switchValue = isSet ? 1 : 0;
        String command = CommandBuilder.setSimpleFieldValue("posture_switch", switchValue);
        DeviceApi.getInstance().uploadDeviceData(activity.tag, activity.device.getCameraId(), command, new ControlCommandCallback(activity, switchValue, viewById));
    }

    /**
     * Any result other than SUCCESS changes nothing, so the switch keeps its previous state. v
     * must be an EntryView, or the cast throws ClassCastException.
     */
    public static void onPostureSwitchResult(SmartDeskSittingActivity activity, int postureSwitch, final View v, Cfg.OperationResultType resultType) {
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            activity.device.setIsOpen(String.valueOf(postureSwitch));
            ((EntryView) v).setSwitchChecked(1 == postureSwitch);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initView() {
        navBar = (CommonNavBar) viewUtils.getView(R.id.navBar);
        int leftFirstId = R.drawable.select_btn_nav_back;
        int rightSecondId = 0;
        int title_icon = R.string.desk_position_check;
        navBar.setWhiteIcon(leftFirstId, rightSecondId, getString(title_icon));
        navBar.setOnNavBarClick(new CommonNavBarListener(this));
        // The register view is the only one wired to onClick, which is empty.
        viewUtils.setOnClickListener(R.id.smart_sitting_register, this);
    }

    @Override
    protected void initData() {
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_smart_desk_sitting;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so it relies on initData having already read
        // device.
        String command = CommandBuilder.getSimpleField("posture_ns", "posture_switch");
        DeviceApi.getInstance().syncDeviceData(tag, device.getCameraId(), command, new ActivityNetDispatchListener(this));
    }
}
