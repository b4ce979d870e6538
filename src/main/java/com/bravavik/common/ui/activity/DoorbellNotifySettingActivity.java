/*
 * Doorbell notification settings: a header entry shows the signed-in user's stored nickname, phone
 * number and avatar, and the bell push mode, with a non-paged list of the device's share users
 * below it. The device is read in setContentViewBefore, so it is ready for both initView and
 * initData. Each resume re-fetches the device info, and the push state from that reply picks the
 * header's right-hand text and is passed to the remind screen.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;

import app.device3.DeviceBean;
import request.ListRequest;
import app.net.DeviceApi;
import app.ui.adapter.DoorbellNotifyAdapter;
import app.util.ImageLoader;
import app.util.StringUtils;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.EntryView;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

public class DoorbellNotifySettingActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    private final String className = DoorbellNotifySettingActivity.class.getName();
    private ListRequest listDataSource;
    private UniversalRVWithPullToRefresh listView;
    private DoorbellNotifyAdapter listAdapter;
    private DeviceBean device;
    private EntryView remindEntry;
    /**
     * Raw bell_push value from the last successful reply; it stays null until that reply arrives.
     */
    private String pushState;

    @Override
    protected int setContentById() {
        return R.layout.activity_doorbell;
    }

    @Override
    protected void initData() {
        remindEntry.setDoubleLayerTexts(ProjectContext.sharedPreferUtils.getString("nickname"), ProjectContext.sharedPreferUtils.getString("tel"));
        String profile = ProjectContext.sharedPreferUtils.getString("profile");
        // The avatar is loaded only when a profile image path is stored.
        if (!StringUtils.isEmpty(profile))
            ImageLoader.loadImage(remindEntry.getIvLeftIcon(), profile);
        showLoadingDialog();
        listView = viewUtils.getView(R.id.recycle_list);
        listDataSource = new ListRequest();
        listDataSource.setEmptyType(EmptyLayout.EmptyType.NO_LIST_DATA);
        // The list loads the device's share users in one request (not pageable), reads its rows
        // from the "data" key and shows the no-data layout when empty.
        listDataSource.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().deviceShareUsersUrl));
        listDataSource.setParams(DeviceApi.getInstance().buildDevIdParams(device.getCameraId(),null));
        listDataSource.setDataKey("data");
        listAdapter = new DoorbellNotifyAdapter(this, device.getCameraId());
        listDataSource.setTag(className);
        listDataSource.setPageable(false);
        // Index 0 marks list replies for DoorbellNotifySettingNetReturnListener; onResume uses
        // index 1.
        listDataSource.setCallback(new DoorbellNotifySettingNetReturnListener(this, 0));
        listView.loadData(listDataSource, listAdapter);
    }

    @Override
    protected void initView() {
        CommonNavBar commonNavBar = viewUtils.getView(R.id.CommonNavBar);
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, null, getString(R.string.lock_doorbell_notify_permission));
        commonNavBar.setOnNavBarClick(new NavBarClickListener2(this));
        remindEntry = viewUtils.getView(R.id.ev_remind);
        remindEntry.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK, whether or not anything changed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.ev_remind) {
            Intent intent = new Intent(this, RemindActivity.class);
            // The current push state may be null if the device info reply has not arrived yet.
            intent.putExtra("bell_push", pushState);
            intent.putExtra("intent_bean", device.getCameraId());
            startActivityForResult(intent, 1000);
        }
    }

    public static void handleBellPushResult(DoorbellNotifySettingActivity activity, NetEntity result, Cfg.OperationResultType resultId) {
        activity.dismissLoadingDialog();
        if (resultId == Cfg.OperationResultType.SUCCESS) {
            activity.pushState = ResultUtils.getStringFromResult(result.getResultMap(), "bell_push");
            // "0" means no notification and "1" a message notification; any other value is shown
            // as a phone call.
            if (activity.pushState.equals("0"))
                activity.remindEntry.setRightMoreText(activity.getString(R.string.device_not_notify));
            else if (activity.pushState.equals("1"))
                activity.remindEntry.setRightMoreText(activity.getString(R.string.device_doorbell_receive_msg_notify));
            else
                activity.remindEntry.setRightMoreText(activity.getString(R.string.device_doorbell_receive_phone_call));
        } else {
            activity.showToast(resultId.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on each return from the remind screen, so the header reflects the
        // latest setting.
        DeviceApi.getInstance().getDeviceInfo(className, device.getCameraId(), new DoorbellNotifySettingNetReturnListener(this, 1));
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Read before the content view is set, so device is already available when initView and
        // initData run.
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
    }
}
