/*
 * Shows a pull-to-refresh list of music for the camera in the "intent_bean" extra. The list is
 * loaded page by page from DeviceApi's deviceMusicsUrl through a ListRequest into a
 * PlayMusicAdapter bound to the camera id. Leaving through back or the left nav item first sends a
 * voice-stop command to the camera, then returns the adapter's selected name under "intent_string"
 * with RESULT_OK. initData uses refreshList, so initView must have assigned it first.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;

import app.ui.adapter.PlayMusicAdapter;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.device3.DeviceBean;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;
import request.ListRequest;
import alarm.message.NoOpNetListener;

public class MusicActivity extends BaseActivity {

    public static final int defaultPosition = 0;
    private static final String logTag = MusicActivity.class.getName();
    protected CommonNavBar navBar;
    protected UniversalRVWithPullToRefresh refreshList;

    /**
     * Stays null when no camera was passed, so the exit paths then return a null name.
     */
    private PlayMusicAdapter listAdapter;
    private ListRequest listRequest;
    private DeviceBean camera;

    /**
     * Follows the same steps as onBackPressed but ends with finish(); other nav items are ignored.
     */
    public static void handleNavClick(MusicActivity activity, CommonNavBar.NavBarItem navBarItem) {
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.sendStopCommand();
            Intent intent = new Intent();
            intent.putExtra("intent_string", activity.listAdapter == null ? null : activity.listAdapter.getSelectedName());
            activity.setResult(RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_voice_message;
    }

    @Override
    protected void initData() {
        camera = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        getIntent().getStringExtra("intent_string");
        // Without a camera, no list is loaded and nothing else is set up.
        if (camera == null) {
            return;
        }
        listAdapter = new PlayMusicAdapter(this, camera.getCameraId());
        listRequest = new ListRequest();
        listRequest.setEmptyType(EmptyLayout.EmptyType.NO_LIST_DATA);
        listRequest.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().deviceMusicsUrl));
        // The request params carry the camera id. Rows are read from the "data" key and pages are
        // requested by "page", and caching is off, so every load goes to the network.
        listRequest.setParams(DeviceApi.getInstance().buildDevIdParams(camera.getCameraId(), null));
        listRequest.setDataKey("data");
        listRequest.setTag(logTag);
        listRequest.setCacheEnabled(false);
        refreshList.setISFirstDeal(true);
        listRequest.setPageKey("page");
        // Request results go to NoOpNetListener, while refreshList.loadData fills the list through
        // the adapter.
        listRequest.setCallback(NoOpNetListener.INSTANCE);
        refreshList.loadData(listRequest, listAdapter);
    }

    @Override
    protected void initView() {
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", getString(R.string.device_calm_pacify_list));
        navBar.setOnNavBarClick(new NavBarClickListener5(this));
        refreshList = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycle_list);
    }

    public void sendStopCommand() {
        // Sends voice control "0" for this camera; without a camera there is nothing to stop.
        if (camera == null) {
            return;
        }
        String field = CommandBuilder.setVoiceCtrl("0");
        DeviceApi.getInstance().uploadDeviceData(logTag, camera.getCameraId(), field, NoOpNetListener.INSTANCE);
    }

    /**
     * The stop command is sent before the result is set and the activity closes.
     */
    @Override
    public void onBackPressed() {
        sendStopCommand();
        Intent intent = new Intent();
        intent.putExtra("intent_string", listAdapter == null ? null : listAdapter.getSelectedName());
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

    }
}
