/*
 * Lets the user give a device a name, either by typing it or by tapping one of six preset scene
 * tabs that copy their label into the name field, and then either binds the device or renames it.
 * initData gathers the device id string, optional bind parameters from the intent and the home id
 * from preferences, and asks for the device's configuration. The confirm button picks a path from
 * isBind: a bind POST whose optional keys depend on the session's DeviceType, or a rename call.
 * The static handlers receive the activity as a parameter and work on its private fields
 * (devicePic, deviceType, bindDialog).
 */
package com.bravavik.common.ui.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.ClearAbleEditText;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import app.net.DeviceApi;
import app.net.ResultChecker;
import app.net.SessionManager;
import app.net.UserSessionManager;
import app.ui.adapter.MapBuilder;
import app.util.DialogManager;
import dialog.ConfirmDialog;
import dialog.EditTextHelper;

import java.util.HashMap;

//选择情景
public class SelectSceneActivity extends BaseActivity {

	private static final String TAG = SelectSceneActivity.class.getName();
	public static final int NO_SELECTION = 0;
	/**
	 * The position of each id here is the value onClick stores in selectedIndex: 0 is housekeeping
	 * and 5 is watch baby, so the array order and those assignments must change together.
	 */
	int[] sceneTabIds = new int[]{
			R.id.tv_housekeeping,
			R.id.tv_anti_theft,
			R.id.tv_watch_pets,
			R.id.tv_elderly_care,
			R.id.tv_watch_shop,
			R.id.tv_watch_baby};
	/**
	 * refreshTabSelection compares this against every index from 0 to 5, so -1 leaves all six tabs
	 * in the unselected style.
	 */
	private int selectedIndex = -1;// 选中tab索引，-1表示未选中
	private String intentString;
	private String deviceId12;
	private ImageView devicePic;
	private ClearAbleEditText deviceNameEdit;
	private boolean isBind; // 是否为绑定流程
	private DeviceType deviceType; // 设备类型
	private ConfirmDialog bindDialog;
	private String kfid;
	private String lightDeviceIds; // 灯组 灯id
	private String keyList; // DIY遥控器按键
	private String homeId;
	private String mac; // 蓝牙门锁 mac
	private String extras; // 蓝牙门锁 extras

	@Override
	protected int setContentById() {
		return R.layout.activity_selected_scene;
	}

	@Override
	protected void initData() {
		// Sent as home_id in the bind request only when it is not empty.
		homeId = UserSessionManager.getInstance().getPreferenceString("default_home_id");
		isBind = getIntent().getBooleanExtra("IS_BIND", false);
		intentString = getIntent().getStringExtra("intent_string");
		deviceId12 = getIntent().getStringExtra("device_id");
		kfid = getIntent().getStringExtra("kfid");
		lightDeviceIds = getIntent().getStringExtra("light_device_ids");
		keyList = getIntent().getStringExtra("key_list");
		// The device type comes from the session rather than the intent, and every choice of
		// optional bind field in onClick branches on it.
		deviceType = SessionManager.getInstance().getUser();
		// For any other type, mac and extras stay null, and onClick also replaces them with "" so
		// they are never sent.
		if (DeviceType.isBleLockSeries(deviceType)) {
			mac = getIntent().getStringExtra("mac");
			extras = getIntent().getStringExtra("extras");
		}
		// The same intentString is sent as device_id by both the bind and the rename calls. With
		// no intentString, no config request is made and the device picture keeps its layout
		// default.
		if (!TextUtils.isEmpty(intentString)) {
			DeviceApi.getInstance().getDeviceConfig(TAG, intentString, new SelectSceneNetListener(this, 0));
		}
	}

	@Override
	protected void initView() {
		CommonNavBar navBar = viewUtils.getView(R.id.CommonNavBar);
		navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, "");
		navBar.setOnNavBarClick(new CommonNavBarListener(this));
		devicePic = viewUtils.getView(R.id.iv_device_pic);
		deviceNameEdit = viewUtils.getView(R.id.et_device_name);
		for (int sceneTabId : sceneTabIds) {
			viewUtils.setOnClickListener(sceneTabId, this);
		}
		viewUtils.setOnClickListener(R.id.WDevice_GLW, this);
		deviceNameEdit.setIsShowClearIcon(false);// 不显示清除按钮
		deviceNameEdit.setOnEditTextCallback(new ClearAbleEditText.OnEditTextCallback() {
			@Override
			public void reportInputContent(String s) {
				// 无需处理
			}
			@Override
			public void wrongLengthTrigger(boolean b) {
				// While the callback reports a wrong length (b is true), the confirm button stays
				// disabled.
				viewUtils.setEnabled(R.id.WDevice_GLW, !b);
			}
		});
	}
	/**
	 * 刷新Tab选中状态
	 */
	private void refreshTabSelection(){
		// Every tab is restyled on each call, so the tab that was selected before goes back to the
		// grey style without being tracked separately.
		for (int i = 0; i < sceneTabIds.length; i++) {
			//选中tab文本颜色白色，未选中tab文本颜色灰色
			viewUtils.setTextColor(sceneTabIds[i],getColor(selectedIndex==i?R.color.color_ffffff:R.color.color_333333));
			//选中tab与未选中tab使用不同背景
			viewUtils.setBackgroundRes(sceneTabIds[i],selectedIndex==i?R.drawable.shape_appcolor_stroke05_dddddd_radius4:R.drawable.shape_f6f7f9_radius4);
			//选中时，设置输入框文本
			if (i == selectedIndex) {
				// Selecting a scene replaces whatever name was typed with the tab's label and
				// moves the cursor to its end.
				String text = viewUtils.getText(sceneTabIds[i]).toString();
				deviceNameEdit.setText(text);
				deviceNameEdit.setSelection(text.length());
			}
		}
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.WDevice_GLW) {
			// 判断是否编辑框已填写
			if (deviceNameEdit.getText() == null){
				return;
			}
			String deviceNickname = EditTextHelper.getText(deviceNameEdit);
			if (StringMatchUtils.isEditTextContentWrongFormat(StringMatchUtils.EditType.DEVICE_NAME, deviceNickname)) {
				return;
			}
			if (isBind) {
				DialogManager.getInstance().showLoadingDialog(this);
				DeviceApi deviceApi = DeviceApi.getInstance();
				// 部分设备类型需要上传设备类型标识
				String deviceTypeTag;
				// Only these families send device_type; for all other types the tag stays empty
				// and the key is left out of the map.
				if (DeviceType.isI9Series(deviceType) || DeviceType.isGatewayChildDevice(deviceType)
						|| DeviceType.isBleLockSeries(deviceType) || DeviceType.LOCK == deviceType
						|| DeviceType.isInfraredChildDevice(deviceType) || DeviceType.isLightGroup(deviceType)
						|| DeviceType.GCAC == deviceType) {
					deviceTypeTag = deviceType.getDeviceTAG();
				} else {
					deviceTypeTag = "";
				}
				int cateType;
				// For example, I9P gives cate_type 2 and C1 gives 3. Any other type gives 0, and
				// the cate_type key is then left out.
				if (DeviceType.I9P == deviceType || DeviceType.I9 == deviceType || DeviceType.I9M == deviceType) {
					cateType = 2;
				} else if (DeviceType.C1 == deviceType) {
					cateType = 3;
				} else {
					cateType = 0;
				}
				String diyRemote;
				// For an infrared child device, diy_remote is "1" when a key list came in the
				// intent and "0" when it did not. Other types send no diy_remote.
				if (DeviceType.isInfraredChildDevice(deviceType)) {
					diyRemote = TextUtils.isEmpty(keyList) ? "0" : "1";
				} else {
					diyRemote = "";
				}
				String bleMac = DeviceType.isBleLockSeries(deviceType) ? mac : "";
				String bleExtras = DeviceType.isBleLockSeries(deviceType) ? extras : "";
				String groupName = "";
				String sceneId = "";
				AsyncTaskUtils.OnNetReturnListener[] listeners = {new SelectSceneNetListener(this, 1)};
				// Only device_id and device_name are always present. Each key below is added only
				// when its value is non-empty, so the server never receives empty strings for the
				// optional fields.
				HashMap map = MapBuilder.createMap(deviceApi, "device_id", intentString, "device_name", deviceNickname);
				if (!TextUtils.isEmpty(deviceId12)) {
					map.put("gateway_id", deviceId12);
				}
				if (!TextUtils.isEmpty(groupName)) {
					map.put("group_name", groupName);
				}
				if (!TextUtils.isEmpty(deviceTypeTag)) {
					map.put("device_type", deviceTypeTag);
				}
				if (!TextUtils.isEmpty(sceneId)) {
					map.put("scene_id", sceneId);
				}
				if (cateType != 0) {
					// Stored as an Integer, unlike the other values, which are strings.
					map.put("cate_type", cateType);
				}
				if (!TextUtils.isEmpty(kfid)) {
					map.put("kfid", kfid);
				}
				if (!TextUtils.isEmpty(homeId)) {
					map.put("home_id", homeId);
				}
				if (!TextUtils.isEmpty(lightDeviceIds)) {
					map.put("light_device_ids", lightDeviceIds);
				}
				if (!TextUtils.isEmpty(diyRemote)) {
					map.put("diy_remote", diyRemote);
				}
				if (!TextUtils.isEmpty(keyList)) {
					map.put("keylists", keyList);
				}
				if (!TextUtils.isEmpty(bleMac)) {
					map.put("mac", bleMac);
				}
				if (!TextUtils.isEmpty(bleExtras)) {
					map.put("extras", bleExtras);
				}
				// The reply goes to SelectSceneNetListener created with code 1, which is a
				// different code from the config request's 0.
				deviceApi.requestPost(TAG, deviceApi.deviceBindUrl, map, listeners);
			} else {
				DialogManager.getInstance().showLoadingDialog(this);
				// On the rename path there is no bind dialog. The new nickname is passed to the
				// callback, which will need it once the rename reply arrives.
				DeviceApi.getInstance().renameDevice(TAG, intentString, deviceNickname, new DelayedSwitchCallback(this, deviceNickname));
			}
		} else if (v.getId() == R.id.tv_housekeeping) {
			// Each tab branch stores the tab's position in sceneTabIds and then redraws all the
			// tabs.
			selectedIndex=0;
			refreshTabSelection();
		} else if (v.getId() == R.id.tv_anti_theft) {
			selectedIndex=1;
			refreshTabSelection();
		} else if (v.getId() == R.id.tv_watch_pets) {
			selectedIndex=2;
			refreshTabSelection();
		} else if (v.getId() == R.id.tv_elderly_care) {
			selectedIndex=3;
			refreshTabSelection();
		} else if (v.getId() == R.id.tv_watch_shop) {
			selectedIndex=4;
			refreshTabSelection();
		} else if (v.getId() == R.id.tv_watch_baby) {
			selectedIndex=5;
			refreshTabSelection();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// bindDialog is only set when a bind fails with code 4201, so it may still be null here.
		if (null != bindDialog && bindDialog.isShowing()) {
			bindDialog.dismiss();
		}
	}

	/**
	 * Reads data.device_type from a successful reply and shows the matching "ok" illustration. The
	 * families are checked in this order and the first match wins. A failed reply, a missing tag
	 * or a type outside these nine families leaves the current picture unchanged.
	 */
	public static void updateDeviceIcon(SelectSceneActivity activity, NetEntity netEntity, Cfg.OperationResultType operationResultType) {
		if (operationResultType == Cfg.OperationResultType.SUCCESS) {
			String deviceTypeTag = ResultUtils.getStringFromResult(ResultUtils.getMapFromResult(netEntity.getResultMap(), "data"), "device_type");
			if (!TextUtils.isEmpty(deviceTypeTag)) {
				DeviceType deviceType = DeviceType.getDeviceType(deviceTypeTag);
				if (DeviceType.isCameraDevice(deviceType)) {
					activity.devicePic.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.add_pic_camera_ok));
				} else if (DeviceType.isDoorbell(deviceType)) {
					activity.devicePic.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.add_pic_doorbell_ok));
				} else if (DeviceType.isRadarSensor(deviceType)) {
					activity.devicePic.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.add_pic_radar_ok));
				} else if (DeviceType.isGateway(deviceType)) {
					activity.devicePic.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.add_pic_gateway_ok));
				} else if (DeviceType.isLight(deviceType)) {
					activity.devicePic.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.add_pic_lamp_ok));
				} else if (DeviceType.isSwitchDevice(deviceType)) {
					activity.devicePic.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.add_pic_switch_ok));
				} else if (DeviceType.isSocketSeries(deviceType)) {
					activity.devicePic.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.add_pic_socket_ok));
				} else if (DeviceType.isGatewaySensor(deviceType)) {
					activity.devicePic.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.add_pic_sensor_ok));
				} else if (DeviceType.isDoorCurtainSeries(deviceType)) {
					activity.devicePic.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.add_pic_curtains_ok));
				}
			}
		}
	}

	public static void handleBindResult(SelectSceneActivity activity, NetEntity netEntity, Cfg.OperationResultType operationResultType) {
		// The loading dialog shown by onClick is closed first, for success and failure alike.
		DialogManager.getInstance().dismissDialog();
		if (operationResultType == Cfg.OperationResultType.SUCCESS) {
			BaseContext.instance.sendBroadcast(netEntity);
			// The broadcast goes out right away. Moving to the next screen is posted 100 ms later
			// on a Handler tied to the looper of the thread that is running this method.
			new Handler().postDelayed(new ActivityDispatchRunnable(activity), 100L);
		} else {
			// 设备已被绑定时弹框确认
			if (ResultChecker.isResultEqual(netEntity, "code", "4201")) {
				// Code 4201 opens a confirm dialog rather than a toast. It is kept in bindDialog
				// so that onStop can dismiss it, and it reports clicks through listener code 2.
				activity.bindDialog = new ConfirmDialog(activity, null,
						activity.getString(R.string.connect_hint_device_binded), activity.getString(R.string.global_cancel), null, activity.getString(R.string.global_confirm2),
						new SelectSceneListener(activity, netEntity, 2));
				activity.bindDialog.show();
			} else {
				activity.showToast(operationResultType.getMessage());
			}
		}
	}

	/**
	 * 跳转主页
	 * @param activity
	 */
	public static void finishToHome(SelectSceneActivity activity) {
		// Closes every activity except HomeActivity. For a gateway child device,
		// SmartGatewayActivity is kept as well, so the user goes back to the gateway page.
		if (DeviceType.isGatewayChildDevice(activity.deviceType)) {
			ActivityUtils.getInstanse().finishAllOtherActivity(SmartGatewayActivity.class, HomeActivity.class);// 网关子设备，同时保留网关页面
		} else {
			ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class);
		}
	}

	public static void onBindDialogClick(SelectSceneActivity activity, NetEntity netEntity, ConfirmDialog.DialogButton clickButton) {
		// Only the right (confirm) button acts. It broadcasts the failed bind reply and then
		// clears the stack in the same way as finishToHome.
		if (clickButton == ConfirmDialog.DialogButton.RIGHT) {
			// 确认后发送广播并返回
			BaseContext.instance.sendBroadcast(netEntity);
			if (DeviceType.isGatewayChildDevice(activity.deviceType)) {
				ActivityUtils.getInstanse().finishAllOtherActivity(SmartGatewayActivity.class, HomeActivity.class);
			} else {
				ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class);
			}
		}
	}
}
