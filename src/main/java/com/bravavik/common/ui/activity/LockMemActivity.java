/*
 * Shows a lock's family member list and lets the user add members. initData loads the list through
 * a non-paged ListRequest with a DelayedSwitchCallback. onMemberListResult records whether the
 * list is empty in hasMembers, and onClick uses that to choose the add flow. With no members the
 * user goes straight to AddMemberActivity; otherwise they first pick admin or normal user in a
 * dialog. A RESULT_OK return with request code 100, or an "accessInvite" task notice, refreshes
 * the list.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;

import app.ui.adapter.LockMemberAdapter;
import dialog.FunctionsDialog;
import app.device3.DeviceBean;
import app.net.DeviceApi;
import request.ListRequest;

public class LockMemActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    private CommonNavBar navBar;
    private UniversalRVWithPullToRefresh recyclerView;
    private FunctionsDialog memberTypeDialog;
    /**
     * Read from the Intent in initView, before initData checks it for null.
     */
    DeviceBean deviceInfo;
    public final String TAG = LockMemActivity.class.getName();
    /**
     * 0 means no members were found, 1 means at least one. It stays at 0 until the first
     * successful load, so an early tap on "add" goes straight to AddMemberActivity.
     */
    int hasMembers;

    @Override
    protected int setContentById() {
        return R.layout.activity_family_list;
    }

    @Override
    protected void initView() {
        deviceInfo = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        navBar = (CommonNavBar) viewUtils.getView(R.id.navBar);
        viewUtils.setOnClickListener(R.id.tv_add_member, this);
        // The right text opens the log screen, as handled in onNavBarClick.
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_log), getString(R.string.global_family_member));
        navBar.setOnNavBarClick(new NavBarClickListener(this));
        recyclerView = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycleView);
    }

    public static void onNavBarClick(LockMemActivity activity, CommonNavBar.NavBarItem navBarItem) {
        // Left closes the screen, and right text opens LockLogActivity for the same device.
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            // RESULT_OK lets the caller see a successful return.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            Intent intent = new Intent(activity, LockLogActivity.class);
            intent.putExtra("intent_bean", activity.deviceInfo);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        // Without a bean there is nothing to list, so the screen closes instead of loading.
        if (deviceInfo == null) {
            finish();
            return;
        }
        ListRequest listLoader = new ListRequest();
        listLoader.setEmptyType(EmptyLayout.EmptyType.NO_RECORD);
        listLoader.setUrl(DeviceApi.getInstance().lockUsersNewUrl);
        // The user list is requested for the camera id, with an empty second argument.
        listLoader.setParams(DeviceApi.getInstance().builUserds(deviceInfo.getCameraId(), ""));
        listLoader.setDataKey("data");
        final LockMemberAdapter memAdapter = new LockMemberAdapter(this, deviceInfo.getCameraId());
        listLoader.setTag(TAG);
        // The whole member list comes in one response, with no page parameter.
        listLoader.setPageable(false);
        listLoader.setCallback(new DelayedSwitchCallback(this, memAdapter));
        navBar.post(new ActivityDispatchRunnable(this));
        recyclerView.setISFirstDeal(false);
        recyclerView.loadData(listLoader, memAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }
        switch (requestCode) {
            // Request code 100 is the one used when starting AddMemberActivity directly from
            // onClick.
            case 100: {//添加成员返回
                recyclerView.setRefresh();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        Intent intent = new Intent();
        intent.putExtra("intent_bean", deviceInfo);
        if (R.id.tv_add_member == id) {
            // With no existing members the new member is added directly, and ACTION_TYPE carries
            // 0.
            if (hasMembers == 0) {
                intent.setClass(this, AddMemberActivity.class);
                intent.putExtra("ACTION_TYPE", hasMembers);
                startActivityForResult(intent, 100);
            } else {
                // The dialog is built on first use and reused afterwards. Its items carry 0 for
                // admin and 1 for normal user, which LockMemberPickListener receives together with
                // the list.
                if (memberTypeDialog == null) {
                    ArrayList<FunctionsDialog.FunctionItem> dialogItems = new ArrayList<>();
                    dialogItems.add(new FunctionsDialog.FunctionItem(getString(R.string.family_admin_user), DEFAULT_VALUE, false));
                    dialogItems.add(new FunctionsDialog.FunctionItem(getString(R.string.family_normal_user), DEFAULT_VALUE + 1, false));
                    memberTypeDialog = new FunctionsDialog(this, null, dialogItems, new LockMemberPickListener(this, dialogItems));
                }
                memberTypeDialog.show();
            }
        }
    }

    /**
     * Only a successful load updates hasMembers; on failure the previous value is kept.
     */
    public static void onMemberListResult(LockMemActivity mRef, LockMemberAdapter memberAdapter, Cfg.OperationResultType resultType) {
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            if (memberAdapter.getAllData().isEmpty()) {
                mRef.hasMembers = DEFAULT_VALUE;
            } else {
                mRef.hasMembers = DEFAULT_VALUE + 1;
            }
        }
    }

    @Override
    public void onDateReceiver(NetEntity netEntity) {
        super.onDateReceiver(netEntity);
        // A notice whose task id is "accessInvite" reloads the member list with a loading dialog
        // shown.
        if ("accessInvite".equals(netEntity.getTaskId())) {
            showLoadingDialog();
            recyclerView.setRefresh();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed when the activity stops so the dialog's window does not outlive the activity.
        if (memberTypeDialog != null && memberTypeDialog.isShowing()) {
            memberTypeDialog.dismiss();
        }
    }

}
