/*
 * Shows and changes a camera's picture orientation, indicator light and video encoding.
 * setContentViewBefore takes the device bean from the intent, and initData then sends two reads:
 * one for the video direction, and one for the indicator switch together with the encoding. Each
 * read has its own FrameIndicateNetListener, created with 1 or 0, and applyVideoDirection and
 * applyIndicatorState turn results into view state. The indicator is toggled in place with an
 * upload, while orientation and encoding are chosen on UsePermissionActivity and read back in
 * onActivityResult. Field names depend on the proxy: camNewProxy types use indicator_switch,
 * others light_switch.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

public class FrameIndicateActivity extends BaseActivity implements EntryView.SwitchCheckListener {

    private final String TAG = FrameIndicateActivity.class.getName();

    public static final int DEFAULT_VALUE = 0;
    private DeviceBean device;
    /**
     * isFaceFront starts false and isH264 true; each is sent to UsePermissionActivity as the
     * current choice and replaced by its result or by a device read.
     */
    private boolean isFaceFront, isH264 = true;

    @Override
    protected int setContentById() {
        return R.layout.activity_frame_indicate;
    }

    @Override
    protected void initData() {
        {
            String params =  "";
            // New-proxy types build the field request with buildSubdevIdList, others with
            // getSimpleField; the same split is used for the second read below.
            if(DeviceType.camNewProxy(device.getDeviceType())){
                params = CommandBuilder.buildSubdevIdList(params, new String[]{"video_direction"});
            }else {
                params = CommandBuilder.getSimpleField("video_direction");
            }
            DeviceApi.getInstance().syncDeviceData(TAG, device.getCameraId(), params, new FrameIndicateNetListener(this, 1));
        }
        {
            String params =  "";
            if(DeviceType.camNewProxy(device.getDeviceType())){
                params = CommandBuilder.buildSubdevIdList(params, new String[]{"indicator_switch", "video_encoding"});
            }else {
                params = CommandBuilder.getSimpleField("light_switch", "video_encoding");
            }
            // A single loading dialog covers both reads; applyIndicatorState dismisses it, and
            // applyVideoDirection does not.
            showLoadingDialog();
            DeviceApi.getInstance().syncDeviceData(TAG, device.getCameraId(), params, new FrameIndicateNetListener(this, 0));
        }
    }

    @Override
    protected void initView() {
        CommonNavBar navBar = viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, DEFAULT_VALUE, getString(R.string.setting_screen_indicate));
        navBar.setOnNavBarClick(new NavBarClickListener2(this));
        // The indicator entry is made visible only for QT2, Q-series, and A5-series types that are
        // not Minions; for other types this line leaves it unchanged.
        if (DeviceType.isQT2(device.getDeviceType())
                || DeviceType.isQSeries(device.getDeviceType())
                || (DeviceType.isA5Series(device.getDeviceType()) && !DeviceType.isMinions(device.getDeviceType()))) {
            viewUtils.setVisible(R.id.ev_indicate, true);
        }
        // The encoder entry is shown or hidden according to hasDecode for the device type.
        viewUtils.setVisible(R.id.ev_video_encoder, DeviceType.hasDecode(device.getDeviceType()));
        viewUtils.setOnClickListener(R.id.ev_video_encoder, this);
        viewUtils.setOnClickListener(R.id.ev_frame_turn, this);
        EntryView evSwitchLight = viewUtils.getView(R.id.ev_indicate);
        evSwitchLight.setSwitchCheckListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both entries open UsePermissionActivity: function index 1 with the orientation flag
        // under request code 1, or index 4 with the H.264 flag under request code 2.
        // onActivityResult uses the request code to choose the branch.
        if (R.id.ev_frame_turn == id) {
            Intent intent = new Intent(this, UsePermissionActivity.class);
            intent.putExtra("USE_FUNCTION_INDEX", 1);
            intent.putExtra("USE_PERMISSION_INDEX", isFaceFront);
            intent.putExtra("intent_string", device);
            startActivityForResult(intent, 1);
        }else if(R.id.ev_video_encoder == id){
            Intent intent = new Intent(this, UsePermissionActivity.class);
            intent.putExtra("USE_FUNCTION_INDEX", 4);
            intent.putExtra("USE_PERMISSION_INDEX", isH264);
            intent.putExtra("intent_string", device);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onSwitchCheckChanged(View v, boolean isChecked) {
        if (R.id.ev_indicate == v.getId()) {
            EntryView evSwitchLight = viewUtils.getView(R.id.ev_indicate);
            // The switch shows the new state before the upload, and SettingsNetReturnListener is
            // given that state.
            evSwitchLight.setSwitchChecked(isChecked);
            String params = "";
            if(DeviceType.camNewProxy(device.getDeviceType())){
                // The value is 1 for on and 0 for off, under indicator_switch for new-proxy types
                // and light_switch otherwise.
                params = CommandBuilder.buildMapFromArrays(new String[]{"indicator_switch"}, isChecked ? 1 : 0);
            }else{
                params = CommandBuilder.setSimpleFieldValue("light_switch", isChecked ? 1 : 0);
            }
            showLoadingDialog();
            DeviceApi.getInstance().uploadDeviceData(TAG, device.getCameraId(), params, new SettingsNetReturnListener(this, isChecked));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (requestCode == 1){
            // A result without the extra falls back to true, which means face front here and H.264
            // in the branch below.
            isFaceFront = data.getBooleanExtra("USE_PERMISSION_INDEX", true);
            EntryView evFrameTurn = viewUtils.getView(R.id.ev_frame_turn);
            evFrameTurn.setRightMoreText(getString(isFaceFront ? R.string.device_face_front : R.string.device_face_down));
        }else if(requestCode == 2){
            isH264 = data.getBooleanExtra("USE_PERMISSION_INDEX", true);
            EntryView evVideoEncoder = viewUtils.getView(R.id.ev_video_encoder);
            evVideoEncoder.setRightMoreText(getString(isH264 ? R.string.video_h264 : R.string.video_h265));
        }
    }

    /**
     * Only 0 and 3 change isFaceFront: 0 means front and 3 means down. Any other value keeps the
     * previous flag, but the label is still redrawn from it.
     */
    public static void applyVideoDirection(FrameIndicateActivity activity, NetEntity netEntity, Cfg.OperationResultType operationResultType) {
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            String value = ResultUtils.getStringFromResult(netEntity.getResultMap(), "video_direction");
            if("0".equals(value)){
                activity.isFaceFront = true;
            } else if("3".equals(value)){
                activity.isFaceFront = false;
            }
            EntryView evFrameTurn = activity.viewUtils.getView(R.id.ev_frame_turn);
            evFrameTurn.setRightMoreText(activity.getString(activity.isFaceFront ? R.string.device_face_front : R.string.device_face_down));
        }
    }

    public static void applyIndicatorState(FrameIndicateActivity activity, NetEntity netEntity, Cfg.OperationResultType operationResultType) {
        // The dialog is dismissed whatever the outcome; a failure shows the result's message as a
        // toast.
        activity.dismissLoadingDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            String state_ = ResultUtils.getStringFromResult(netEntity.getResultMap(), DeviceType.camNewProxy(activity.device.getDeviceType()) ? "indicator_switch" : "light_switch");
            EntryView evSwitchLight = activity.viewUtils.getView(R.id.ev_indicate);
            // The switch is on only for the string 1, read under the same proxy-dependent key used
            // when the request was built.
            evSwitchLight.setSwitchChecked(state_.equals("1"));
            String videoEncoding = ResultUtils.getStringFromResult(netEntity.getResultMap(), "video_encoding");
            // When video_encoding is absent, isH264 and its label keep their values. Otherwise 0
            // means H.264 and any other value means H.265.
            if(!TextUtils.isEmpty(videoEncoding)){
                activity.isH264 = videoEncoding.equals("0");
                EntryView evVideoEncoder = activity.viewUtils.getView(R.id.ev_video_encoder);
                evVideoEncoder.setRightMoreText(activity.getString(videoEncoding.equals("0") ? R.string.video_h264 : R.string.video_h265));
            }
        } else {
            activity.showToast(operationResultType.getMessage());
        }
    }

    /**
     * initView and initData both use device without a null check, so it must be set here before
     * they run.
     */
    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        device = (DeviceBean) getIntent().getSerializableExtra("intent_string");
    }
}
