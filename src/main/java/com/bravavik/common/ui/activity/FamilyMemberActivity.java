/*
 * Lists the users of a lock device and leads to the screens that add, edit or log them. initView
 * takes the device bean from the intent and wires the nav bar and the add button. initData builds
 * a non-paged list request whose URL and parameters depend on whether the device type uses the old
 * proxy. updateMemberState, given the adapter after a load, sets memberState from whether the list
 * is empty, and that state decides whether the add button opens AddMemberActivity directly or a
 * role picker first. Screens started with request code 100 refresh the list when they return
 * RESULT_OK.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.ui.adapter.FamilyMemberSelectAdapter;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import dialog.FunctionsDialog;
import request.ListRequest;
import app.device3.DeviceBean;
import app.net.DeviceApi;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class FamilyMemberActivity extends BaseActivity implements FamilyMemberSelectAdapter.FamilyMemberListener {

    public final String TAG = FamilyMemberActivity.class.getName();
    /**
     * Action type sent to MemberActivity when editing a member of a device outside the I10M
     * series.
     */
    public static final int DEFAULT_ACTION_TYPE = 0;

    /**
     * Read from the intent in initView; initData closes the screen when it is null.
     */
    DeviceBean device;
    private FunctionsDialog roleDialog;
    private UniversalRVWithPullToRefresh memberList;
    // 成员列表状态，0：列表为空，1 : 已有成员
    int memberState;

    @Override
    protected int setContentById() {
        return R.layout.activity_family_list;
    }

    @Override
    protected void initData() {
        // Without a device there is nothing to query, so the screen finishes instead of building a
        // request.
        if(device == null) {
            this.finish();
            return;
        }
        // The sensor id is sent only on the old-proxy path; the new path passes no sensor id.
        String sensorId = getIntent().getStringExtra("intent_sensor_id");
        // IS_SELECT and LOCK_USER_ID are passed through to the adapter as a selection flag and a
        // preselected user id, which defaults to 0.
        boolean isSelectMember = getIntent().getBooleanExtra("IS_SELECT", false);
        int selectUserId = getIntent().getIntExtra("LOCK_USER_ID", 0);
        ListRequest request = new ListRequest();
        request.setEmptyType(EmptyLayout.EmptyType.NO_RECORD);
        // Old-proxy types use lockUserListUrl with buildDevIdParams, and others use
        // lockUsersNewUrl with builUserds. Both use the child device id when present, else the
        // camera id.
        request.setUrl(DeviceType.useOldProxy(device.getDeviceType()) ? DeviceApi.getInstance().lockUserListUrl : DeviceApi.getInstance().lockUsersNewUrl);
        request.setParams(DeviceType.useOldProxy(device.getDeviceType()) ? DeviceApi.getInstance().buildDevIdParams(TextUtils.isEmpty(device.getChildDeviceId())? device.getCameraId() : device.getChildDeviceId(), sensorId) : DeviceApi.getInstance().builUserds(TextUtils.isEmpty(device.getChildDeviceId())? device.getCameraId() : device.getChildDeviceId(), ""));
        request.setDataKey("data");
        FamilyMemberSelectAdapter adapter = new FamilyMemberSelectAdapter(this, isSelectMember, selectUserId, device.getDeviceType());
        adapter.setListener(FamilyMemberActivity.this);
        request.setTag(TAG);
        request.setPageable(false);
        request.setCallback(new DelayedSwitchCallback(FamilyMemberActivity.this, adapter));
        showLoadingDialog();
        memberList.setISFirstDeal(false);
        memberList.loadData(request, adapter);
    }

    @Override
    protected void initView() {
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        CommonNavBar navBar = viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_log), getString(R.string.global_family_member));
        navBar.setOnNavBarClick(new NavBarClickListener2(this));
        memberList = viewUtils.getView(R.id.recycleView);
        viewUtils.setOnClickListener(R.id.tv_add_member, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful returns from request code 100, the add and edit screens, reload the
        // list; cancelled ones leave it as it is.
        if (resultCode != RESULT_OK) return;
        switch (requestCode){
            case 100:
                memberList.setRefresh();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Every click builds an intent carrying the device, though only the add-member button uses
        // it.
        Intent intent = new Intent();
        intent.putExtra("intent_bean", device);
        if (R.id.tv_add_member == id) {
            if (memberState == 0){//成员列表为空时直接添加 否则弹窗选择角色
                intent.setClass(this, AddMemberActivity.class);
                // memberState is 0 here, so the add screen always gets ACTION_TYPE 0 when the
                // first member is added.
                intent.putExtra("ACTION_TYPE", memberState);
                startActivityForResult(intent, 100);
            }else{
                // The role dialog is built once and reused. Its items carry 0 for admin and 1 for
                // normal user, and the same list is given to FamilyMemberPickListener.
                if (roleDialog == null) {
                    ArrayList<FunctionsDialog.FunctionItem> functionList = new ArrayList<>();
                    functionList.add(new FunctionsDialog.FunctionItem(getString(R.string.family_admin_user), 0, false));
                    functionList.add(new FunctionsDialog.FunctionItem(getString(R.string.family_normal_user), 1, false));
                    roleDialog = new FunctionsDialog(this, null, functionList, new FamilyMemberPickListener(this, functionList));
                }
                roleDialog.show();
            }
        }
    }

    @Override
    public void onDateReceiver(NetEntity netEntity) {
        super.onDateReceiver(netEntity);
        // Accepting an invitation can change the member list, so it is reloaded behind a loading
        // dialog.
        if ("accessInvite".equals(netEntity.getTaskId())) {
            showLoadingDialog();
            memberList.setRefresh();
        }
    }

    public void startEditMember(Map<String, Object> item) {
        Intent intent = new Intent();
        intent.putExtra("intent_bean", device);
        // The map is cast to Serializable, so a map type that does not implement it throws
        // ClassCastException here.
        intent.putExtra("ITEM", (Serializable) item);
        // I10M-series locks edit in AddMemberActivity with the member's user_category as
        // ACTION_TYPE. Other types go to MemberActivity with the device id and
        // DEFAULT_ACTION_TYPE. Both use request code 100, so a saved change refreshes the list.
        if(DeviceType.isI10MSeries(device.getDeviceType())){
            intent.setClass(this, AddMemberActivity.class);
            intent.putExtra("ACTION_TYPE", ResultUtils.getIntFromResult(item, "user_category"));
            startActivityForResult(intent, 100);
        }else{
            intent.setClass(FamilyMemberActivity.this, MemberActivity.class);
            intent.putExtra("device_id", TextUtils.isEmpty(device.getChildDeviceId()) ? device.getCameraId() : device.getChildDeviceId());
            intent.putExtra("ACTION_TYPE", DEFAULT_ACTION_TYPE);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses a showing role dialog when the screen stops so it does not stay open while the
        // activity is hidden.
        if(roleDialog != null){
            if(roleDialog.isShowing()) roleDialog.dismiss();
        }
    }

    /**
     * Back always sets RESULT_OK before finishing, so a caller waiting on a result sees RESULT_OK.
     * The right text opens the lock log for the same device.
     */
    public static void handleNavBarAction(FamilyMemberActivity activity, CommonNavBar.NavBarItem navBarItem) {
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.setResult(RESULT_OK);
            activity.finish();
        }else if(navBarItem == CommonNavBar.NavBarItem.RIGHT_TEXT){
            Intent intent = new Intent(activity, LockLogActivity.class);
            intent.putExtra("intent_bean", activity.device);
            activity.startActivity(intent);
        }
    }

    /**
     * Only a successful load changes memberState: an empty adapter gives 0 and any data gives 1. A
     * failed load keeps the previous value.
     */
    public static void updateMemberState(FamilyMemberActivity activity, FamilyMemberSelectAdapter adapter, Cfg.OperationResultType operationResultType) {
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            if(adapter.getAllData().isEmpty()){
                activity.memberState = 0;
            }else{
                activity.memberState = 1;
            }
        }
    }
}
