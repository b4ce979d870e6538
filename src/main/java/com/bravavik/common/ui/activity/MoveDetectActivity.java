/*
 * Lets the user choose one of four notification modes for the camera passed in the "intent_bean"
 * extra: 0 none, 1 movement, 2 stay and 3 long stay. Each mode is tied to one EntryView row, and
 * that row's right icon marks the active choice. Tapping a row sends its mode to
 * DeviceApi.setPriorityPush, and handleSetResult moves the mark and stores the mode in pushType
 * only when the result is SUCCESS. Leaving through back or the left nav item returns pushType
 * under "MOVE_SELECTED" with RESULT_OK.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;

import app.net.DeviceApi;
import app.device3.DeviceBean;
import com.norbenia.projectframe.Cfg;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

public class MoveDetectActivity extends BaseActivity {

	public static final int defaultIndex = 0;
	private CommonNavBar navBar;
	private DeviceBean camera;

	/**
	 * Current mode, 0 to 3. It changes only after a successful request, so the value returned on
	 * exit is the last mode the device accepted.
	 */
	private int pushType;

	/**
	 * Used as the request tag for setPriorityPush.
	 */
	private final String className = MoveDetectActivity.class.getName();

	@Override
	protected int setContentById() {
		return R.layout.activity_move_detect;
	}

	@Override
	protected void setContentViewBefore() {
		super.setContentViewBefore();
		camera  = (DeviceBean) this.getIntent().getSerializableExtra("intent_bean");
		// A missing "PRI_PUSH" extra gives 0, so the "no notification" row is marked.
		pushType = getIntent().getIntExtra("PRI_PUSH",0);
	}

	@Override
	protected void initData() {
		// Marks the row for pushType; a value outside 0 to 3 leaves every row unmarked. camera
		// must be non-null here because its device type is read below.
		if(pushType == 0) {
			((EntryView)viewUtils.getView(R.id.tv_no_notify)).setRightIconShow(true);
		}
		else if(1 == pushType) {
			((EntryView)viewUtils.getView(R.id.tv_move_notify)).setRightIconShow(true);
		}
		else if(2 == pushType) {
			((EntryView)viewUtils.getView(R.id.tv_stay_notify)).setRightIconShow(true);
		}
		else if(3 == pushType) {
			((EntryView)viewUtils.getView(R.id.tv_long_time_stay_notify)).setRightIconShow(true);
		}
		// Doorbells keep the same four rows but show doorbell-specific wording on three of them.
		if(DeviceType.isDoorbell(camera.getDeviceType())){
			((EntryView)viewUtils.getView(R.id.tv_move_notify)).setSingleInputText(getString(R.string.device_move_notify_doorbell_tip));
			((EntryView)viewUtils.getView(R.id.tv_stay_notify)).setSingleInputText(getString(R.string.device_stay_notify_doorbell_tip));
			((EntryView)viewUtils.getView(R.id.tv_long_time_stay_notify)).setSingleInputText(getString(R.string.device_long_time_stay_notify_doorbell_tip));
		}
	}
	
	@Override
	protected void initView() {
		navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
		navBar.setWhiteIcon(R.drawable.select_btn_nav_back, null, getString(R.string.global_msg_notify));
		navBar.setOnNavBarClick(new NavBarClickListener5(this));
		viewUtils.setOnClickListener(R.id.tv_no_notify, this);
		viewUtils.setOnClickListener(R.id.tv_move_notify, this);
		viewUtils.setOnClickListener(R.id.tv_stay_notify, this);
		viewUtils.setOnClickListener(R.id.tv_long_time_stay_notify, this);

		((EntryView)viewUtils.getView(R.id.tv_no_notify)).setRightIconShow(false);
		((EntryView)viewUtils.getView(R.id.tv_move_notify)).setRightIconShow(false);
		((EntryView)viewUtils.getView(R.id.tv_stay_notify)).setRightIconShow(false);
		((EntryView)viewUtils.getView(R.id.tv_long_time_stay_notify)).setRightIconShow(false);
	}

	/**
	 * The row-to-mode mapping here must match the row that initData marks for each value.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.tv_no_notify) {
			requestNotifyType(v,0);
		}
		else if(id == R.id.tv_move_notify) {
			requestNotifyType(v,1);
		}
		else if(id == R.id.tv_stay_notify) {
			requestNotifyType(v,2);
		}
		else if(id == R.id.tv_long_time_stay_notify) {
			requestNotifyType(v,3);
		}
	}
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("MOVE_SELECTED",pushType);
		// The result is set before super so that it is in place when the activity finishes.
		setResult(RESULT_OK,intent);
		super.onBackPressed();
	}
	/**
	 * Shows the loading dialog and hands the type and the tapped row to ControlCommandCallback;
	 * handleSetResult takes the same pair.
	 */
	private void requestNotifyType(final View v,final int type) {
		showLoadingDialog();
		this.camera.getDeviceType();
		DeviceApi.getInstance().setPriorityPush(this.className, this.camera.getCameraId(),type, new ControlCommandCallback(MoveDetectActivity.this,type, v));
	}

	/**
	 * Gives the same result as onBackPressed but ends with finish(); other nav items are ignored.
	 */
	public static void handleNavClick(MoveDetectActivity activity, CommonNavBar.NavBarItem navBarItem) {
		if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
			Intent intent = new Intent();
			intent.putExtra("MOVE_SELECTED", activity.pushType);
			activity.setResult(RESULT_OK, intent);
			activity.finish();
		}
	}

	/**
	 * On SUCCESS, clears all four marks and marks only v. For example, tapping the stay row yields
	 * pushType 2 with only that row checked. On failure, shows the result message and keeps the
	 * previous mode and mark.
	 */
	public static void handleSetResult(MoveDetectActivity activity, int type ,View v,Cfg.OperationResultType operationResultType){

		if (operationResultType == Cfg.OperationResultType.SUCCESS) {
			activity.pushType = type;
			((EntryView)activity.viewUtils.getView(R.id.tv_no_notify)).setRightIconShow(false);
			((EntryView)activity.viewUtils.getView(R.id.tv_move_notify)).setRightIconShow(false);
			((EntryView)activity.viewUtils.getView(R.id.tv_stay_notify)).setRightIconShow(false);
			((EntryView)activity.viewUtils.getView(R.id.tv_long_time_stay_notify)).setRightIconShow(false);
			((EntryView)v).setRightIconShow(true);

		}else{
			activity.showToast(operationResultType.getMessage());
		}
	}

}
