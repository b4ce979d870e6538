/*
 * Lets the user pick another device whose status should be synced with the current one, or turn
 * syncing off. initData loads the candidate list into the pull-to-refresh view and separately
 * requests the current device's details. Each network call passes DeviceStatusNetListener a
 * different int, from 0 to 3. applyDeviceInfo and the "not sync" row set syncEnabled and the saved
 * target, and the nav bar's right text then posts either a sync pair or a removal.
 * handleSyncResult reads the server's sync flag back into syncEnabled and the row icon.
 */
package com.bravavik.common.ui.activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.ui.adapter.DeviceStatusAdapter;
import app.ui.adapter.MapBuilder;
import app.ui.adapter.MapFactory;
import app.device3.DeviceBean;
import request.ListRequest;
import app.net.DeviceApi;
import esp.ble.JsonHelper;

public class DeviceStatusActivity extends BaseActivity implements DeviceStatusAdapter.DeviceStatusListener
{
    public static final int DEFAULT_STATE = 0;
    private static final String TAG = DeviceStatusActivity.class.getName();
    private CommonNavBar navBar;
    private DeviceBean deviceBean;
    private DeviceStatusAdapter deviceListAdapter;
    private UniversalRVWithPullToRefresh recyclerView;
    /**
     * Decides what the save action sends: true posts a device pair to statusSyncAddUrl, false
     * posts a removal to statusSyncDelUrl.
     */
    private boolean syncEnabled;
    /**
     * Device chosen as the sync target. While sync is on and this is empty, the save button does
     * nothing.
     */
    private String savedDeviceId;
    private String savedSubId;
    /**
     * Optional sub id from the intent. Each request adds it only when it is non-empty.
     */
    private String subId;
    private ListRequest dataLoader;

    @Override
    protected int setContentById()
    {
        return R.layout.activity_status_sync;
    }

    @Override
    protected void initView()
    {
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        subId = getIntent().getStringExtra("sub_id");
        getIntent().getStringExtra("sub_name");
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        viewUtils.setOnClickListener(R.id.tv_not_sync, this);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_save), getString(R.string.device_state_synchronize));
        navBar.setOnNavBarClick(new NavBarClickListener(this));
    }

    @Override
    protected void initData()
    {
        recyclerView = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycler_view);
        dataLoader = new ListRequest();
        dataLoader.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().statusSyncListUrl));
        // The device id is the child id when present, else the camera id: child "" and camera "C1"
        // sends device_id C1. The same rule is repeated at every request below.
        HashMap params = MapFactory.newSingleEntryMap(DeviceApi.getInstance(), "device_id", TextUtils.isEmpty(deviceBean.getChildDeviceId()) ? deviceBean.getCameraId() : deviceBean.getChildDeviceId());
        if (!TextUtils.isEmpty(subId))
        {
            params.put("sub_id", subId);
        }
        dataLoader.setParams(params);
        dataLoader.setEmptyType(EmptyLayout.EmptyType.NO_RECORD);
        dataLoader.setDataKey("data");
        dataLoader.setTag(TAG);
        // The candidate list is fetched in a single request with no paging.
        dataLoader.setPageable(false);
        deviceListAdapter = new DeviceStatusAdapter(this, this);
        deviceListAdapter.setListener(this);
        dataLoader.setCallback(new DeviceStatusNetListener(this, 0));
        showLoadingDialog();
        recyclerView.loadData(dataLoader, deviceListAdapter);
        //获取设备信息
        showLoadingDialog();
        // Fetches the current device's details alongside the list, with a separate listener
        // instance given 1 instead of 0.
        DeviceApi.getInstance().requestGet(TAG, DeviceApi.getInstance().deviceDetailUrl, MapBuilder.createMap(DeviceApi.getInstance(), "device_id", TextUtils.isEmpty(deviceBean.getChildDeviceId()) ? deviceBean.getCameraId() : deviceBean.getChildDeviceId(), "sub_id", subId),
        new DeviceStatusNetListener(this, 1));
    }

    /**
     * Records the device id and sub id read from the map as the sync target and turns sync on. The
     * check icon on the "not sync" row is cleared when isOnline is true and shown when it is
     * false.
     */
    public void applyDeviceInfo(Map<String,Object> map, int voltage, boolean isOnline)
    {
        savedDeviceId = ResultUtils.getStringFromResult(map,"device_id");
        savedSubId = ResultUtils.getStringFromResult(map, "sub_id");
        syncEnabled = true;
        setSyncIcon(R.id.tv_not_sync,  isOnline? null : ContextCompat.getDrawable(this, R.drawable.list_icon_select));
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.tv_not_sync)
        {
            // Choosing "not sync" turns sync off, puts the check icon on that row and disables the
            // adapter. notifyDataSetChanged redraws every row so the disabled state shows at once.
            syncEnabled = false;
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.list_icon_select);
            setSyncIcon(R.id.tv_not_sync, drawable);
            deviceListAdapter.setEnabled(false);
            deviceListAdapter.notifyDataSetChanged();
        }
    }

    public void setSyncIcon(int viewId, Drawable drawable)
    {
        TextView  textView = (TextView)viewUtils.getView(viewId);
        if (drawable != null)
        {
            // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to
            // its minimum size. A null drawable simply clears the right-hand icon.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    public static void handleNavBarClick(DeviceStatusActivity activity, CommonNavBar.NavBarItem item)
    {
        // Back returns RESULT_OK without sending anything.
        if (item == CommonNavBar.NavBarItem.LEFT_FIRST)
        {
            activity.setResult(RESULT_OK);
            activity.finish();
        }
        else if (item == CommonNavBar.NavBarItem.RIGHT_TEXT)
        {
            if (activity.syncEnabled)
            {
                // With sync on but no target recorded, the click is ignored and no loading dialog
                // appears.
                if (!TextUtils.isEmpty(activity.savedDeviceId))
                {
                    String targetId = activity.savedDeviceId;
                    String targetSubId= activity.savedSubId;
                    activity.showLoadingDialog();
                    DeviceApi api = DeviceApi.getInstance();
                    String deviceId = TextUtils.isEmpty(activity.deviceBean.getChildDeviceId()) ? activity.deviceBean.getCameraId() : activity.deviceBean.getChildDeviceId();
                    HashMap map = HashMapFactory.newHashMap(api);
                    // device_syncs holds two maps, the current device first and then the target,
                    // each with sub_id only when non-empty. For example, current camera C1 with no
                    // sub id and target D2 with sub 3 give [{device_id=C1}, {device_id=D2,
                    // sub_id=3}], which JsonHelper.toJson turns into the posted string.
                    ArrayList syncList = new ArrayList<>();
                    HashMap currentDevice = MapBuilder.of("device_id", deviceId);
                    if (!TextUtils.isEmpty(activity.subId))
                    {
                        currentDevice.put("sub_id", activity.subId);
                    }
                    syncList.add(currentDevice);
                    HashMap targetDevice = new HashMap<>();
                    targetDevice.put("device_id", targetId);
                    if (!TextUtils.isEmpty(targetSubId))
                    {
                        targetDevice.put("sub_id", targetSubId);
                    }
                    syncList.add(targetDevice);
                    map.put("device_syncs", JsonHelper.toJson(syncList));
                    api.requestPost(TAG, api.statusSyncAddUrl, map, new DeviceStatusNetListener(activity, 2));
                }
            }
            else
            {
                // With sync off, asks the server to drop sync for the current device only.
                activity.showLoadingDialog();
                DeviceApi api = DeviceApi.getInstance();
                String deviceId = TextUtils.isEmpty(activity.deviceBean.getChildDeviceId()) ? activity.deviceBean.getCameraId() : activity.deviceBean.getChildDeviceId();
                HashMap map = MapFactory.newSingleEntryMap(api, "device_id", deviceId);
                if (!TextUtils.isEmpty(activity.subId))
                {
                    map.put("sub_id", activity.subId);
                }
                api.requestPost(TAG, api.statusSyncDelUrl, map, new DeviceStatusNetListener(activity, 3));
            }
        }
    }

    public static void handleSyncResult(DeviceStatusActivity activity, NetEntity netEntity, Cfg.OperationResultType syncResult)
    {
        // The loading dialog is closed before either branch, so a failure also ends it.
        activity.dismissLoadingDialog();
        if (syncResult == Cfg.OperationResultType.SUCCESS)
        {
            // The server's answer decides the final state. A sync value of "1" keeps sync on and
            // clears the icon; any other value, such as "0", turns sync off and shows the check on
            // the "not sync" row.
            activity.syncEnabled = ResultUtils.getStringFromResult(netEntity.getResultMap(), "sync").equals("1");
            Drawable right = activity.syncEnabled? null : ContextCompat.getDrawable(activity, R.drawable.list_icon_select);
            activity.setSyncIcon(R.id.tv_not_sync, right);
        }
        else
        {
            // On failure, syncEnabled and the icon keep their previous values and only the message
            // is shown.
            activity.showToast(syncResult.getMessage());
        }
    }
}
