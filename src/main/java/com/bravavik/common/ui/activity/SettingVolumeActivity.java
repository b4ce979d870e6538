/*
 * Shows and changes a device's volume through a seek bar. initView reads the DeviceBean from the
 * "intent_bean" extra. initData then requests the device's volume_number field, and onVolumeLoaded
 * moves the bar to the returned value. Dragging records the progress and releasing the bar uploads
 * it; the command format depends on whether the device type is a camNewProxy type.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.util.StringUtils;

public class SettingVolumeActivity extends BaseActivity implements OnSeekChangeListener {
    private static final String TAG = SettingVolumeActivity.class.getName();
    public static final int DEFAULT_VALUE = 0;

    private CommonNavBar navBar;
    private IndicatorSeekBar volumeSeekBar;

    /**
     * Read in initView and used by initData and onStopTrackingTouch, so initView must run first; a
     * missing extra leaves it null.
     */
    private DeviceBean deviceBean;

    /**
     * Last progress read in onSeeking; it stays 0 until the bar is first dragged.
     */
    private int volumeProgress = 0;

    @Override
    protected int setContentById() {
        return R.layout.activity_setting_volume;
    }

    /**
     * Only a successful result with a non-empty volume_number moves the bar, and a non-numeric
     * value throws NumberFormatException. Example: "7" sets progress 7.
     */
    public static void onVolumeLoaded(SettingVolumeActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            String value = ResultUtils.getStringFromResult(entity.getResultMap(), "volume_number");

            if (! StringUtils.isEmpty(value)) {
                int volumeIndex = Integer.parseInt(value);
                activity.volumeSeekBar.setProgress(volumeIndex);
            }
        }
    }

    @Override
    protected void initData() {
        showLoadingDialog();

        // camNewProxy types use a subdevice id list query; all other types use a simple field
        // query.
        String cmd = (DeviceType.camNewProxy(deviceBean.getDeviceType())
                              ? CommandBuilder.buildSubdevIdList("", new String[]{"volume_number"})
                              : CommandBuilder.getSimpleField("volume_number")
                            );

        DeviceApi.getInstance().syncDeviceData(TAG, deviceBean.getCameraId(), cmd,
                                               new ActivityNetDispatchListener(SettingVolumeActivity.this));
    }

    @Override
    protected void initView() {
        deviceBean = (DeviceBean)getIntent().getSerializableExtra("intent_bean");

        navBar = (CommonNavBar)viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, DEFAULT_VALUE, getString(R.string.setting_volume));
        navBar.setOnNavBarClick(new CommonNavBarListener(this));

        volumeSeekBar = (IndicatorSeekBar)viewUtils.getView(R.id.thumb_seekBar);

        volumeSeekBar.setThumbDrawable(getResources().getDrawable(R.drawable.shape_appcolor_oval, null));
        volumeSeekBar.setOnSeekChangeListener(this);
    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        String value = String.valueOf(volumeProgress);
        // Example: progress 7 becomes "7", which is sent as the integer 7 for camNewProxy devices
        // or as the string "7" otherwise.
        String cmd = (DeviceType.camNewProxy(deviceBean.getDeviceType())
                              ? CommandBuilder.buildMapFromArrays(new String[] {"volume_number"}, Integer.parseInt(value))
                              : CommandBuilder.setSimpleFieldValue("volume_number", value)
                              );
        // No loading dialog is shown; SharedNetReturnListener.SETTING_VOLUME is passed as the
        // reply listener.
        DeviceApi.getInstance().uploadDeviceData(TAG, deviceBean.getCameraId(), cmd, SharedNetReturnListener.SETTING_VOLUME);
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

    }

    @Override
    public void onSeeking(SeekParams seekParams) {
        // Only records the progress here; the upload happens in onStopTrackingTouch.
        volumeProgress = volumeSeekBar.getProgress();
    }

    @Override
    public void onClick(View v) {

    }
}
