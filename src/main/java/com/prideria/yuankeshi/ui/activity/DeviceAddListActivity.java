/*
 * Shows the add-device choices: a 4G option that always leads to a code-scan screen, and
 * intelligent-scan and hotspot options whose visibility and target come from a device category
 * list fetched from the server. initView binds the nav bar and the three layouts. initData then
 * attaches click handling and sends the category request. handleDeviceListResult flattens the
 * response into deviceList and stores, in a layout's tag, the index of the entry that layout
 * belongs to. onClick reads that tag back to find the entry's guide_pic and opens it in a browser
 * screen, so the two guided options act only after a successful response has filled the list.
 */
package com.prideria.yuankeshi.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.BaseActivity;
import com.bravavik.common.ui.activity.BrowserActivity;
import com.bravavik.common.ui.activity.DeviceScanCodeActivity;
import com.bravavik.common.ui.activity.NavBarClickListener4;
import com.bravavik.common.ui.activity.HashMapFactory;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.adapter.NetReturnDispatcher;

import app.net.SessionManager;
import app.net.DeviceApi;

/**
 * 添加新设备提示页面
 */
public class DeviceAddListActivity extends BaseActivity {

    private static final String TAG = DeviceAddListActivity.class.getName();
    public static final int DEFAULT_INT = 0;
    private RelativeLayout connect4gLayout, intelligentScanLayout, hotspotConnectLayout;

    /**
     * Flattened category entries from the response; the indexes stored in layout tags point into
     * this list, so entries must keep their positions once tagged.
     */
    private final List<Map<String, Object>> deviceList = new ArrayList();

    @Override
    protected int setContentById() {
        return R.layout.activity_device_add_list;
    }

    @Override
    protected void initView() {
        CommonNavBar commonNavBar = viewUtils.getView(R.id.CommonNavBar);
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", getString(R.string.global_add_device));
        commonNavBar.setOnNavBarClick(new NavBarClickListener4(this));
        connect4gLayout = viewUtils.getView(R.id.rl_4g_connect);
        intelligentScanLayout = viewUtils.getView(R.id.rl_intelligent_scan);
        hotspotConnectLayout = viewUtils.getView(R.id.rl_hotspot_connect);
    }

    @Override
    protected void initData() {
        // The activity itself handles clicks for all three layouts, and onClick tells them apart
        // by view id.
        connect4gLayout.setOnClickListener(this);
        intelligentScanLayout.setOnClickListener(this);
        hotspotConnectLayout.setOnClickListener(this);

        DeviceApi deviceApi = DeviceApi.getInstance();
        AsyncTaskUtils.OnNetReturnListener[] listeners = {new NetReturnDispatcher(this)};
        HashMap map = HashMapFactory.newHashMap(deviceApi);
        if (!TextUtils.isEmpty(null)) {
            map.put("cate_type", null);
        }
        // The request is tagged with TAG, and the listener array holds only the dispatcher built
        // around this activity.
        deviceApi.requestGet(TAG, deviceApi.deviceCatesListUrl, map, listeners);
    }

    public static void handleDeviceListResult(DeviceAddListActivity thisActivity, NetEntity result,
                                              Cfg.OperationResultType resultType) {

        if (resultType == Cfg.OperationResultType.SUCCESS) {
            // Each item under data holds its own type list, and these lists are appended in order:
            // data [{type:[A,B]},{type:[C]}] gives deviceList [A,B,C]. The list is not cleared
            // here, so entries already in it stay.
            List<Map<String, Object>> dataList = ResultUtils.getListFromResult(result.getResultMap(), "data");
            if (!dataList.isEmpty()) {
                for (Map<String, Object> item : dataList) {
                    thisActivity.deviceList.addAll(ResultUtils.getListFromResult(item, "type"));
                }
                if (!thisActivity.deviceList.isEmpty()) {
                    for (int index = 0; index < thisActivity.deviceList.size(); index++) {
                        // A missing bind_type reads as -1 and, like any value other than 0 or 2,
                        // shows no option. When several entries share a bind type the last one
                        // wins: bind types [2,0,2] leave intelligent scan tagged 2 and hotspot
                        // tagged 1.
                        int bindType = ResultUtils.getIntFromResult(thisActivity.deviceList.get(index), "bind_type", -1);
                        if (bindType == 0) {
                            thisActivity.hotspotConnectLayout.setVisibility(View.VISIBLE);
                            thisActivity.hotspotConnectLayout.setTag(index);
                        } else if (bindType == 2) {
                            thisActivity.intelligentScanLayout.setVisibility(View.VISIBLE);
                            thisActivity.intelligentScanLayout.setTag(index);
                        }
                    }
                }
            }
        } else {
            // On failure the options stay as they were and only the result's message is shown.
            thisActivity.showToast(resultType.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_4g_connect) {
            Intent intent = new Intent(this, DeviceScanCodeActivity.class);
            // The 4G path needs no server data: it passes the fixed MS2M04 device tag to the scan
            // screen and sets the same type on the session before starting it.
            intent.putExtra("device_type_str", DeviceType.MS2M04.getDeviceTAG());
            SessionManager.getInstance().setUser(DeviceType.MS2M04);
            startActivity(intent);
        } else if (deviceList != null && !deviceList.isEmpty()) {
            if (viewId == R.id.rl_intelligent_scan) {
                // The tag is set only in handleDeviceListResult, at the moment the layout is made
                // visible, so this cast relies on that having happened.
                int index = (int) intelligentScanLayout.getTag();
                String guidePic = ResultUtils.getStringFromResult(deviceList.get(index), "guide_pic");
                // An entry without guide_pic makes the tap do nothing.
                if (!TextUtils.isEmpty(guidePic)) {
                    Intent intent = new Intent(this, BrowserActivity.class);
                    intent.putExtra("intent_string", guidePic);
                    startActivity(intent);
                }
            } else if (viewId == R.id.rl_hotspot_connect) {
                int index = (int) hotspotConnectLayout.getTag();
                String guidePic = ResultUtils.getStringFromResult(deviceList.get(index), "guide_pic");
                if (!TextUtils.isEmpty(guidePic)) {
                    Intent intent = new Intent(this, BrowserActivity.class);
                    intent.putExtra("intent_string", guidePic);
                    startActivity(intent);
                }
            }
        }
    }
}
