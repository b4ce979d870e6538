/*
 * Reads and writes two lock volume fields: lock_volume_value drives the system bar and
 * lock_doorbell_volume drives the doorbell bar. initData asks for both in one syncDeviceData
 * request, and onVolumeResult fills the bars and their labels. While a bar is dragged, onSeeking
 * updates its label. On release, onStopTrackingTouch uploads the last value through setVolume. The
 * two bars share one listener and are told apart by their view tags, "system" and "doorbell".
 */
package com.bravavik.common.ui.activity;

import android.text.TextUtils;
import android.view.View;

import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.prideria.yuankeshi.R;

/**
 * 智能终端音量
 */
public class LockVolumeActivity extends BaseActivity implements OnSeekChangeListener {

	private static final String TAG = LockVolumeActivity.class.getName();

	public static final int DEFAULT_VALUE = 0;

	private CommonNavBar navBar;
	private IndicatorSeekBar systemVolumeBar;
	private IndicatorSeekBar doorbellVolumeBar;

	private DeviceBean device;

	/**
	 * Last progress reported by onSeeking for whichever bar moved. onStopTrackingTouch sends it,
	 * so a release with no prior seek sends the value from the previous drag.
	 */
	private int volume;

	@Override
	protected int setContentById() {
		return R.layout.activity_lock_volume;
	}

	@Override
	protected void initView() {
		device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
		navBar = viewUtils.getView(R.id.navBar);
		navBar.setWhiteIcon(R.drawable.select_btn_nav_back, DEFAULT_VALUE, getString(R.string.lock_volume));
		navBar.setOnNavBarClick(new NavBarClickListener5(this));
		systemVolumeBar = viewUtils.getView(R.id.system_volume_seek_bar);
		systemVolumeBar.setOnSeekChangeListener(this);
		doorbellVolumeBar = viewUtils.getView(R.id.doorbell_seek_bar);
		doorbellVolumeBar.setOnSeekChangeListener(this);

		// Both labels show 0 until the device values arrive.
		viewUtils.setText(R.id.tv_system_volume, getString(R.string.lock_system_volume_x, "0"));
		viewUtils.setText(R.id.tv_doorbell_volume, getString(R.string.lock_doorbell_volume_x, "0"));
	}

	@Override
	protected void initData() {
		showLoadingDialog();
		String p;
		if (DeviceType.usNewProxy(device.getDeviceType())) {
			p = CommandBuilder.buildSubdevIdList("", "lock_volume_value", "lock_doorbell_volume");
		} else {
			p = CommandBuilder.getSimpleField("lock_volume_value", "lock_doorbell_volume");
		}
		DeviceApi.getInstance().syncDeviceData(TAG, device.getCameraId(), p, new ActivityNetDispatchListener(this));
	}

	public static void onVolumeResult(LockVolumeActivity activity, NetEntity netEntity, Cfg.OperationResultType resultType) {
		activity.dismissLoadingDialog();
		if (resultType == Cfg.OperationResultType.SUCCESS) {
			String lockVolumeValue = ResultUtils.getStringFromResult(netEntity.getResultMap(), "lock_volume_value");
			// Each field is applied only when it is non-empty, so a missing value leaves that bar
			// and label unchanged. A non-numeric value throws NumberFormatException.
			if (!TextUtils.isEmpty(lockVolumeValue)) {
				activity.systemVolumeBar.setProgress(Integer.parseInt(lockVolumeValue));
				activity.viewUtils.setText(R.id.tv_system_volume, activity.getString(R.string.lock_system_volume_x, lockVolumeValue));
			}
			String doorbellVolumeValue = ResultUtils.getStringFromResult(netEntity.getResultMap(), "lock_doorbell_volume");
			if (!TextUtils.isEmpty(doorbellVolumeValue)) {
				activity.doorbellVolumeBar.setProgress(Integer.parseInt(doorbellVolumeValue));
				activity.viewUtils.setText(R.id.tv_doorbell_volume, activity.getString(R.string.lock_doorbell_volume_x, doorbellVolumeValue));
			}
		} else {
			activity.showToast(resultType.getMessage());
		}
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onSeeking(SeekParams seekParams) {
		// For example, dragging the system bar to 35 sets volume to 35 and updates the system
		// label; releasing then calls setVolume("lock_volume_value", 35).
		volume = seekParams.progress;
		String seekTag = (String) seekParams.seekBar.getTag();
		if ("system".equals(seekTag)) {
			viewUtils.setText(R.id.tv_system_volume, getString(R.string.lock_system_volume_x, String.valueOf(volume)));
		} else if ("doorbell".equals(seekTag)) {
			viewUtils.setText(R.id.tv_doorbell_volume, getString(R.string.lock_doorbell_volume_x, String.valueOf(volume)));
		}
	}

	@Override
	public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
		Object seekTag = seekBar.getTag();
		if ("system".equals(seekTag)) {
			setVolume("lock_volume_value", volume);
		} else if ("doorbell".equals(seekTag)) {
			setVolume("lock_doorbell_volume", volume);
		}
	}

	private void setVolume(String value, int volume) {
		showLoadingDialog();
		String dataMap;
		if (DeviceType.usNewProxy(device.getDeviceType())) {
			// The new-proxy path passes the int as is, while the other path sends it as a String.
			dataMap = CommandBuilder.buildMapFromArrays(new String[]{value}, volume);
		} else {
			dataMap = CommandBuilder.setSimpleFieldValue(value, String.valueOf(volume));
		}
		DeviceApi.getInstance().uploadDeviceData(TAG, device.getCameraId(), dataMap, new ControlCommandCallback(this, value, volume));
	}
}
