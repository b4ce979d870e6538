/*
 * Reads and sets one on/off device field, chosen by the "intent_string" extra. VIRTUAL_PASSWORD
 * maps to c_pwd_switch, CHAOS_KEYBOARD to c_kb_switch and DOOR_NOTIFY to gateway_bell_switch.
 * initData queries the current value through syncDeviceData, and onSwitchResult applies it to the
 * switch. Toggling the switch calls setSwitch, which uploads 1 or 0. Devices for which usNewProxy
 * is true get a different command format for both the read and the write.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;

import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

/**
 * 开关
 * <p>
 * 	虚拟密码
 * 	混淆键盘
 */
public class LockSwitchActivity extends BaseActivity implements EntryView.SwitchCheckListener {

	private static final String TAG = LockSwitchActivity.class.getName();

	public static final int DEFAULT_VALUE = 0;

	private CommonNavBar navBar;
	private EntryView switchEntry;
	private EntryView secondEntry;

	private DeviceBean device;
	private String switchType;

	@Override
	protected int setContentById() {
		return R.layout.activity_lock_switch;
	}

	@Override
	protected void initView() {
		device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
		switchType = getIntent().getStringExtra("intent_string");
		navBar = viewUtils.getView(R.id.navBar);
		navBar.setOnNavBarClick(new NavBarClickListener2(this));
		switchEntry = viewUtils.getView(R.id.ev_lock_switch);
		secondEntry = viewUtils.getView(R.id.ev_lock_second);
		secondEntry.setOnClickListener(this);
		switchEntry.setSwitchCheckListener(this);
		// Only DOOR_NOTIFY shows the second entry, which links to the volume screen, and a
		// separator under the switch.
		if ("VIRTUAL_PASSWORD".equals(switchType)) {
			navBar.setWhiteIcon(R.drawable.select_btn_nav_back, DEFAULT_VALUE, getString(R.string.lock_virtual_pwd));
			switchEntry.setSingleMainText(getString(R.string.lock_virtual_pwd));
			viewUtils.setText(R.id.tv_switch_tips, getString(R.string.lock_virtual_pwd_tip));
		} else if ("CHAOS_KEYBOARD".equals(switchType)) {
			navBar.setWhiteIcon(R.drawable.select_btn_nav_back, DEFAULT_VALUE, getString(R.string.lock_chaos_keyboard));
			switchEntry.setSingleMainText(getString(R.string.lock_chaos_keyboard));
			viewUtils.setText(R.id.tv_switch_tips, getString(R.string.lock_chaos_keyboard_tip));
		} else if ("DOOR_NOTIFY".equals(switchType)) {
			navBar.setWhiteIcon(R.drawable.select_btn_nav_back, DEFAULT_VALUE, getString(R.string.setting_gateway_door_bell_notify));
			switchEntry.setSingleMainText(getString(R.string.setting_gateway_door_bell_notify));
			switchEntry.isShowBottomSeparate(true);
			viewUtils.setVisible(R.id.ev_lock_second, true);
			secondEntry.setSingleMainText(getString(R.string.global_volume));
			viewUtils.setText(R.id.tv_switch_tips, getString(R.string.lock_doorbell_notify_tip));
		}
	}

	@Override
	protected void initData() {
		if ("VIRTUAL_PASSWORD".equals(switchType)) {
			querySwitch("c_pwd_switch");
		} else if ("CHAOS_KEYBOARD".equals(switchType)) {
			querySwitch("c_kb_switch");
		} else if ("DOOR_NOTIFY".equals(switchType)) {
			querySwitch("gateway_bell_switch");
		}
	}

	/**
	 * Builds a read request for one field. For new-proxy devices it uses buildSubdevIdList with an
	 * empty first argument, and for others getSimpleField. The field name goes to
	 * DelayedSwitchCallback so onSwitchResult can look it up.
	 */
	private void querySwitch(String value) {
		showLoadingDialog();
		String dataMap;
		if (DeviceType.usNewProxy(device.getDeviceType())) {
			dataMap = CommandBuilder.buildSubdevIdList("", value);
		} else {
			dataMap = CommandBuilder.getSimpleField(value);
		}
		DeviceApi.getInstance().syncDeviceData(TAG, device.getCameraId(), dataMap, new DelayedSwitchCallback(this, value));
	}

	/**
	 * On success it reads the queried field from the result map and checks the switch only when
	 * the value parses to 1; any other integer unchecks it. A missing or non-numeric value makes
	 * Integer.parseInt throw NumberFormatException. On failure the result type's message is shown
	 * as a toast.
	 */
	public static void onSwitchResult(LockSwitchActivity activity, NetEntity netEntity, String value, Cfg.OperationResultType resultType) {
		activity.dismissLoadingDialog();
		if (resultType == Cfg.OperationResultType.SUCCESS) {
			String switchValue = ResultUtils.getStringFromResult(netEntity.getResultMap(), value);//查询到的请求值	1表示开启
			int valueInt = Integer.parseInt(switchValue);
			activity.switchEntry.setSwitchChecked(1 == valueInt);
		} else {
			activity.showToast(resultType.getMessage());
		}
	}

	@Override
	public void onSwitchCheckChanged(View view, boolean isChecked) {
		if ("VIRTUAL_PASSWORD".equals(switchType)) {
			// The check state becomes 1 or 0. For example, turning chaos keyboard on calls
			// setSwitch(view, "c_kb_switch", 1).
			setSwitch(view, "c_pwd_switch", isChecked ? 1 : 0);
		} else if ("CHAOS_KEYBOARD".equals(switchType)) {
			setSwitch(view, "c_kb_switch", isChecked ? 1 : 0);
		} else if ("DOOR_NOTIFY".equals(switchType)) {
			setSwitch(view, "gateway_bell_switch", isChecked ? 1 : 0);
		}
	}

	/**
	 * Writes the field with switchTag 1 for on or 0 for off. For example, on a device that is not
	 * new-proxy, enabling virtual password sends setSimpleFieldValue("c_pwd_switch", 1). The view
	 * and the requested value go with ControlCommandCallback.
	 */
	private void setSwitch(View view, String value, int switchTag) {
		showLoadingDialog();
		String dataMap;
		if (DeviceType.usNewProxy(device.getDeviceType())) {
			dataMap = CommandBuilder.buildMapFromArrays(new String[]{value}, switchTag);
		} else {
			dataMap = CommandBuilder.setSimpleFieldValue(value, switchTag);
		}
		DeviceApi.getInstance().uploadDeviceData(TAG, device.getCameraId(), dataMap, new ControlCommandCallback(this, view, switchTag));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ev_lock_second://智能终端：音量设置
				Intent volumeIntent = new Intent(this, SettingVolumeActivity.class);
				volumeIntent.putExtra("intent_bean", device);
				startActivity(volumeIntent);
				break;
		}
	}

}
