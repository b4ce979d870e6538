/*
 * Lists the timed voice entries of the device passed in the "intent_string" extra, and lets the
 * user add one. handleNavClick closes the screen on the left nav button. On the right button it
 * opens AddAlarmClockActivity with the same device, with quick repeat taps ignored. onResume
 * builds a fresh paged list request and adapter and loads the list each time, so entries added on
 * the other screen show up on return.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;

import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import app.ui.adapter.VoiceAdapter;
import app.device3.DeviceBean;
import app.net.DeviceApi;
import request.ListRequest;
import app.util.FastClickGuard;

public class AlarmClockActivity extends BaseActivity {

    public static final int DEFAULT_TYPE = 0;

    private final String TAG = AlarmClockActivity.class.getName();

    private CommonNavBar navBar;
    private DeviceBean device;
    private String cameraId;

    private UniversalRVWithPullToRefresh recordList;

    private VoiceAdapter adapter;

    @Override
    protected int setContentById() {
        return R.layout.activity_voice_message;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // This screen reads its device from "intent_string", and it also hands the device to
        // AddAlarmClockActivity under that key.
        device = (DeviceBean) getIntent().getSerializableExtra("intent_string");
        cameraId = device.getCameraId();
    }

    @Override
    protected void initView() {
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, R.drawable.home_title_right_btn,
                getString(R.string.global_clock));
        navBar.setOnNavBarClick(new NavBarClickListener3(this));

        recordList = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycle_list);
    }

    /**
     * Static so that a nav-bar listener can pass the activity in; only the first left and the
     * first right nav items are handled.
     */
    public static void handleNavClick(AlarmClockActivity activity, CommonNavBar.NavBarItem id) {
        if (id == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.finish();
        } else if (id == CommonNavBar.NavBarItem.RIGHT_FIRST) {
            // FastClickGuard drops quick repeat taps, so the add screen is not opened twice.
            if (FastClickGuard.isFastClick()) {
                return;
            }
            Intent intent = new Intent(activity, AddAlarmClockActivity.class);
            intent.putExtra("intent_string", activity.device);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        showLoadingDialog();

        // A new request and adapter are built on every resume; the list is paged by the "page" key
        // and read from the "data" key, with parameters from buildType(cameraId, 0).
        ListRequest listRequest = new ListRequest();
        listRequest.setEmptyType(EmptyLayout.EmptyType.NO_LIST_DATA);
        listRequest.setUrl(DeviceApi.getInstance().timerVoiceListUrl);
        listRequest.setParams(DeviceApi.getInstance().buildType(cameraId, 0));
        listRequest.setDataKey("data");
        adapter = new VoiceAdapter(this, cameraId);
        listRequest.setTag(TAG);
        listRequest.setPageKey("page");
        listRequest.setCallback(new MultiActivityNetReturnCallback(this));
        recordList.loadData(listRequest, adapter);
    }
}
