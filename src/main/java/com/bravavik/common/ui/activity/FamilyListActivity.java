/*
 * Shows either the list of users a device is shared with (share_type 0, the default) or, for any
 * other share_type, a page for adding a member to a home, and starts the QR-code and user-ID flows
 * from both modes. initView reads the mode and home id from the intent and sets up the views for
 * that mode. Only in mode 0 does initData load the shared-user list into pullRefreshList, and
 * updateShareCount stores the list's size in shareCount. Both entry buttons check shareCount
 * against a cap of 20 before opening the next screen, which gets the device in mode 0 and the
 * share type and home id otherwise.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.ui.adapter.FamilyListAdapter;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import request.ListRequest;
import app.device3.DeviceBean;
import app.net.DeviceApi;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.EntryView;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

public class FamilyListActivity extends BaseActivity {

    public static final String TAG = FamilyListActivity.class.getName();
    private DeviceBean device;
    /**
     * Assigned only in mode 0; in other modes it stays null, which is why onDateReceiver checks it
     * before refreshing.
     */
    UniversalRVWithPullToRefresh pullRefreshList;

    /**
     * Number of users already sharing the device; it starts at 0 and is changed only by
     * updateShareCount.
     */
    private int shareCount;
    private int shareType; // 0: 设备分享; 1 : 添加成员
    private int homeId;

    @Override
    protected int setContentById() {
        return R.layout.activity_family_share_list;
    }

    @Override
    protected void initData() {
        // Only mode 0 sends a request; in other modes the list view is hidden and nothing is
        // loaded.
        if(shareType == 0){//设备分享逻辑
            device = (DeviceBean) getIntent().getSerializableExtra("intent_string");
            ListRequest request = new ListRequest();
            request.setEmptyType(EmptyLayout.EmptyType.NO_RECORD);
            request.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().deviceShareUsersUrl));
            // The child device id is used when present, otherwise the camera id: a bean without a
            // child id is queried by its camera id. The adapter gets the same id, and the child
            // type or, when that is null, the device type.
            request.setParams(DeviceApi.getInstance().buildDevIdParams(TextUtils.isEmpty(device.getChildDeviceId())? device.getCameraId() : device.getChildDeviceId(), null));
            request.setDataKey("data");
            FamilyListAdapter adapter = new FamilyListAdapter(FamilyListActivity.this, TextUtils.isEmpty(device.getChildDeviceId()) ? device.getCameraId() : device.getChildDeviceId(), device.getChildDeviceType() == null ? device.getDeviceType() : device.getChildDeviceType());
            device.getStationId();
            adapter.setRefreshListener(new FamilyListRefreshListener(this));
            request.setTag(TAG);
            // The whole share list comes back in one response under data, so paging is off.
            request.setPageable(false);
            request.setCallback(new MultiActivityNetReturnCallback(this));
            pullRefreshList.loadData(request, adapter);
        }
    }

    @Override
    protected void initView() {
        shareType = getIntent().getIntExtra("share_type", 0);
        homeId = getIntent().getIntExtra("home_id", 0);
        CommonNavBar navBar = viewUtils.getView(R.id.navBar);
        // The title shows device sharing for mode 0 and add member for any other mode.
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", shareType == 0 ? getString(R.string.setting_device_share) : getString(R.string.family_add_member));
        viewUtils.setOnClickListener(R.id.ev_qrcode, this);
        viewUtils.setOnClickListener(R.id.ev_user_id, this);
        navBar.setOnNavBarClick(new NavBarClickListener2(this));
        if(shareType == 0){
            pullRefreshList = viewUtils.getView(R.id.recycle_view);
        }else{
            // Outside mode 0 the share tips and list are hidden, and both entries get the
            // home-member wording with a second line of tips.
            viewUtils.setVisible(R.id.tv_share_tips, false);
            viewUtils.setVisible(R.id.recycle_view, false);
            EntryView ev_qrcode = viewUtils.getView(R.id.ev_qrcode);
            ev_qrcode.setDoubleLayerTexts(getString(R.string.family_scan_qrcode_add), getString(R.string.family_scan_qrcode_add_tip));
            EntryView ev_user_id = viewUtils.getView(R.id.ev_user_id);
            ev_user_id.setDoubleLayerTexts(getString(R.string.family_user_id_add), getString(R.string.family_user_id_add_tip));
        }
    }

    /**
     * Returns true and shows a toast once 20 or more users share the device. For example,
     * shareCount 20 blocks the click and 19 lets it through.
     */
    private boolean isShareLimitReached() {
        if (shareCount >= 20) {
            showToast(getString(R.string.family_share_limit));
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ev_qrcode) {
            if (isShareLimitReached()) return;
            Intent intent = new Intent(FamilyListActivity.this, ShareScanCodeActivity.class);
            // In mode 0 the scan screen gets only the camera id; otherwise it gets the share type
            // and home id it needs to add a home member.
            if(shareType == 0){
                intent.putExtra("intent_device_Id", device.getCameraId());
            }else{
                intent.putExtra("share_type", shareType);
                intent.putExtra("home_id", homeId);
            }
            startActivity(intent);
        } else if (id == R.id.ev_user_id) {
            if (isShareLimitReached()) return;
            Intent intent = new Intent(FamilyListActivity.this, AddFamilyActivity.class);
            if(shareType == 0){
                // AddFamilyActivity gets the whole device bean, unlike the QR flow, which gets
                // only the camera id.
                intent.putExtra("intent_string", device);
            }else{
                intent.putExtra("share_type", shareType);
                intent.putExtra("home_id", homeId);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onDateReceiver(NetEntity netEntity) {
        super.onDateReceiver(netEntity);
        // An accepted invitation changes who shares the device, so the list is reloaded; when
        // there is no list, nothing happens.
        if ("accessInvite".equals(netEntity.getTaskId())) {
            if (pullRefreshList != null) {
                showLoadingDialog();
                pullRefreshList.setRefresh();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so users added in the QR or user-ID screens appear when the user
        // comes back.
        if (shareType == 0) {
            pullRefreshList.setRefresh();
        }
    }

    /**
     * Static so a callback holding the activity can update it. The count is the size of the data
     * list and is shown against the cap, e.g. 3/20.
     */
    public static void updateShareCount(FamilyListActivity activity, NetEntity netEntity) {
        // data长度等于已共享人数
        activity.shareCount = ResultUtils.getListFromResult(netEntity.getResultMap(), "data").size();
        activity.viewUtils.setText(R.id.tv_share_count, activity.shareCount + "/" + 20);
    }
}
