/*
 * Lets the user choose which room group a device belongs to and saves that choice. initData loads
 * the groups of the default home, whose id is read from user preferences, into a non-paged list
 * and pre-selects the device's current group in the adapter. onNavBarClick closes the screen on
 * the back item. On the right-hand save text, it sends the adapter's selected id as the device's
 * "group_id" field.
 */
package com.bravavik.common.ui.activity;

import android.text.TextUtils;
import android.view.View;

import app.device3.DeviceBean;
import request.ListRequest;
import app.net.DeviceApi;
import app.net.UserSessionManager;
import app.ui.adapter.SelectableGroupAdapter;

import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

public class SelectRoomActivity extends BaseActivity {
    public static final int RESERVED = 0;
    private static final String TAG = SelectRoomActivity.class.getName();
    private DeviceBean device;//设备信息
    private SelectableGroupAdapter adapter;
    private CommonNavBar navBar;
    private UniversalRVWithPullToRefresh listView;
    private ListRequest request;

    @Override
    protected int setContentById() {
        return R.layout.activity_select_room;
    }

    @Override
    protected void initView() {
        // Must be present, because initData and onNavBarClick dereference it without a null check.
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");

        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_save), getString(R.string.family_current_room));
        navBar.setOnNavBarClick(new CommonNavBarListener(this));
    }


    public static void onNavBarClick(SelectRoomActivity activity, CommonNavBar.NavBarItem item) {
        if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.finish();
        } else if (item == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            // A child device is addressed by its own id; when that id is empty, the camera id is
            // used instead.
            String setDeviceId = TextUtils.isEmpty(activity.device.getChildDeviceId()) ? activity.device.getCameraId() : activity.device.getChildDeviceId();
            int id = activity.adapter.getSelectedId();
            activity.showLoadingDialog();
            // The group id is sent as text, and ConfigHandler receives the same int along with the
            // activity.
            DeviceApi.getInstance().updateDeviceField(TAG, setDeviceId, "group_id", String.valueOf(id), new ConfigHandler(activity, id));
        }
    }

    @Override
    protected void initData() {
        listView = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycler_view);
        request = new ListRequest();
        request.setUrl(DeviceApi.getInstance().groupListUrl);
        // Groups are listed for the home id stored under "default_home_id" in the session
        // preferences.
        request.setParams(DeviceApi.getInstance().buildParam("home_id", UserSessionManager.getInstance().getPreferenceString("default_home_id")));
        request.setEmptyType(EmptyLayout.EmptyType.HOME_NO_DEVICE);
        request.setDataKey("data");
        request.setTag(TAG);
        request.setPageable(false);
        String groupId = device.getGroupId();
        // An empty group id becomes 0 for the adapter; a non-numeric one makes parseInt throw.
        adapter = new SelectableGroupAdapter(this, TextUtils.isEmpty(groupId) ? 0 : Integer.parseInt(groupId));
        request.setCallback(new ActivityNetDispatchListener(this));
        // The loading dialog is shown before the list load starts.
        showLoadingDialog();
        listView.loadData(request, adapter);
    }

    @Override
    public void onClick(View v) {
    }
}
