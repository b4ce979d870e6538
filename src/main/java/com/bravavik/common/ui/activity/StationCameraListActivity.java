/*
 * Lists the cameras under one station or shared camera passed in by intent, loading them page by
 * page into a pull-to-refresh list. initView finds the list view, and initData then feeds it a
 * ListRequest. The static callbacks receive the activity as a parameter. After each load they
 * rebuild cameraList from the adapter rows and hand the loaded cameras to P2PService, and after a
 * successful unbind or a camera_del task they refresh the list. Long-pressing a row of a
 * non-shared station opens an unbind dialog. Confirming it posts an unbind request, and success
 * removes the camera locally and stops its link.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.service.P2PService;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;
import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.net.LinkController;
import app.net.UserSessionManager;
import app.ui.adapter.StationCameraAdapter;
import app.ui.adapter.MapBuilder;
import app.util.CacheUtil;
import app.util.DialogManager;
import request.ListRequest;
import db.CameraDbHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StationCameraListActivity extends BaseActivity implements StationCameraAdapter.StationListener {

    private ListRequest dataManager;
    private UniversalRVWithPullToRefresh listView;
    public static final String TAG = StationCameraListActivity.class.getName();
    private StationCameraAdapter adapter;
    /**
     * Station or shared camera from the launching intent; its id selects the list query and is the
     * station_id of unbind requests, and its state gates row taps.
     */
    private DeviceBean camera;
    /**
     * True only when the passed camera's share flag is "1"; it picks the legacy list URL and
     * user-based parameters, and disables unbinding.
     */
    private boolean isShare;
    /**
     * Copy of the adapter's rows as DeviceBeans, rebuilt on every non-empty load so that a row
     * position indexes the same camera here; item clicks and unbind confirmation read it.
     */
    private final ArrayList<DeviceBean> cameraList = new ArrayList<>();

    @Override
    protected void initData() {
        // A missing extra ends the activity at once, since every later step reads this bean.
        camera = (DeviceBean) getIntent().getSerializableExtra("intent_string");
        if (camera == null) {
            finish();
            return;
        }
        // Any other value, null included, is treated as an owned station.
        isShare = "1".equals(camera.getShare());

        adapter = new StationCameraAdapter(this, this);
        dataManager = new ListRequest();
        dataManager.setEmptyType(EmptyLayout.EmptyType.NO_LIST_DATA);
        dataManager.setUrl(isShare ? DeviceApi.getInstance().stationCameraListLegacyUrl : DeviceApi.getInstance().stationCameraListUrl);
        HashMap params = HashMapFactory.newHashMap(DeviceApi.getInstance());
        if (isShare) {
            // shared cameras are queried by user and camera id
            params.put("user_id", UserSessionManager.getInstance().getUserId());
            params.put("mac_id", camera.getCameraId());
        } else {
            // Owned stations are queried by station id, which here is the passed camera's id.
            params.put("station_id", camera.getCameraId());
        }
        dataManager.setParams(params);

        dataManager.setDataKey("data");
        dataManager.setTag(TAG);
        // listView is assigned in initView, so that method must have run before this one or this
        // line fails.
        listView.setISFirstDeal(false);
        dataManager.setPageKey("page");
        dataManager.setCallback(new SmartDeviceNetReturnCallback(StationCameraListActivity.this));
        // Starts loading pages into the adapter; the callback set above receives each result.
        listView.loadData(dataManager, adapter);
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_station_list;
    }

    @Override
    protected void initView() {
        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, R.drawable.selector_setting_opera_black, getString(R.string.device_station_camera_list));
        navBar.setOnNavBarClick(new NavBarClickListener4(this));
        listView = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycleView);
    }

    @Override
    public void onDateReceiver(NetEntity netEntity) {
        super.onDateReceiver(netEntity);
        // For the camera_del task the list is refreshed behind a loading dialog.
        if ("camera_del".equals(netEntity.getTaskId())) {
            showLoadingDialog();
            listView.setRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending message and callback, including the refresh tick, so none runs
        // against the destroyed activity.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void onClick(View v) {

    }

    public void onItemClick(View view, int position) {
        if (!CacheUtil.isNetworkAvailable(this)) {
            showToast(getString(R.string.global_network_fail));
            return;
        }
        // The check reads the passed station camera's state, not the tapped row's, so state "0"
        // blocks opening every row.
        if ("0".equals(camera.getCameraState())) {
            showToastById(R.string.device_hint_offline_no_operate);
            return;
        }
        Intent intent = new Intent(this, DeviceInfoActivity.class);
        // The tapped camera plus its index is passed; cameraList must be in the same order as the
        // adapter rows.
        intent.putExtra("intent_bean", cameraList.get(position));
        intent.putExtra("intent_int", position);
        // Opened for a result under request code 200.
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Setting isPaused stops onRefreshTick from rescheduling, and removing the runnable
        // cancels a tick already queued; the count restarts at zero.
        isPaused = true;
        tickCount = 0;
        handler.removeCallbacks(refreshRunnable);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Ticks counted by onRefreshTick since the last pause, one per second.
     */
    private int tickCount = 0;
    private Handler handler = new Handler();
    private boolean isPaused = false;
    private final Runnable refreshRunnable = new ActivityDispatchRunnable(this);

    public void onItemLongClick(View view, int position) {
        // For shared cameras a long press does nothing.
        if (!isShare) {
            DialogManager.getInstance().showDeleteDialog(this, getString(R.string.device_unbind_title),
                    getString(R.string.device_unbind_cloud), getString(R.string.device_unbind_cloud_check), new ActivityResultListener(this, position));
        }
    }

    public static void onRefreshTick(StationCameraListActivity activity) {
        // The pre-increment counts this tick first, so a debug line is logged on ticks 5, 10, 15
        // and so on.
        if (++activity.tickCount % 5 == 0) {
            LogAppUtils.debug("time " + activity.tickCount);
        }
        // keep ticking every second until paused
        if (!activity.isPaused) {
            // Reposting the same runnable one second later keeps the ticks going; once paused,
            // nothing reschedules it.
            activity.handler.postDelayed(activity.refreshRunnable, 1000L);
        }
    }

    public static void onCameraUnbound(StationCameraListActivity activity, DeviceBean camera, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        // On success the camera's local record and link are removed before the list refreshes; any
        // other result shows its message and leaves the list unchanged.
        if (type == Cfg.OperationResultType.SUCCESS) {
            new CameraDbHelper(activity).deleteDevice(camera.getCameraId());
            LinkController.getInstance().stopLink(camera.getCameraId());
            activity.listView.setRefresh();
        } else {
            activity.showToast(type.getMessage());
        }
    }

    public static void onCameraListLoaded(StationCameraListActivity activity, NetEntity netEntity) {
        activity.dismissLoadingDialog();
        // An empty adapter skips both the cache rebuild and the service start, so cameraList keeps
        // its earlier contents.
        if (activity.adapter.getAllData() != null && activity.adapter.getAllData().size() > 0) {
            // Holds only the cameras of this response, parsed from its data key, and this is what
            // P2PService receives; cameraList below is rebuilt from every row the adapter holds.
            ArrayList list = ResultUtils.getListBeanFromResult(netEntity.getResultMap(), "data", DeviceBean.class);
            activity.cameraList.clear();
            for (Object row : activity.adapter.getAllData())
                activity.cameraList.add(ResultUtils.mapToBean((Map) row, DeviceBean.class));
            if (!list.isEmpty()) {
                // hand the cameras to the P2P service for linking
                Intent intent = new Intent(activity, P2PService.class);
                intent.setAction("YOOCAM.service.link.APP");
                intent.putExtra("list", list);
                activity.startService(intent);
            }
        }
    }

    public static void onUnbindDialogClick(StationCameraListActivity activity, int position, DialogManager.ButtonPosition buttonPosition, boolean clear) {
        // Only the right button confirms; clear is sent as 1 or 0.
        if (buttonPosition == DialogManager.ButtonPosition.RIGHT) {
            DeviceBean camera = activity.cameraList.get(position);
            // The local record is deleted only after the server confirms the unbind.
            DeviceApi deviceApi = DeviceApi.getInstance();
            // The station id comes from the passed camera, and mac_id from the tapped row, looked
            // up in cameraList by position.
            HashMap map = MapBuilder.createMap(deviceApi, "station_id", activity.camera.getCameraId(), "mac_id", camera.getCameraId());
            map.put("clear", clear ? 1 : 0);
            deviceApi.requestPost(TAG, deviceApi.unbindStationCameraUrl, map, new DelayedSwitchCallback(activity, camera));
        }
    }
}
