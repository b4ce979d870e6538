/*
 * Shows a gateway device screen with intercom, voice message, key setting, sub-device and log
 * shortcuts, plus a paged log list grouped by day. setContentViewAfter reads the DeviceBean,
 * initView picks the nav icons and shows the function areas only for an online device, and
 * initData wires the clicks, refresh listeners and DeviceLogAdapter. onResume starts a refresh
 * and, when the device is online, sends status and gateway requests. Results come back through the
 * static on* methods, which take the activity as their first argument. The two count handlers
 * share the records field, and the log list shares page with loadRecords.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.bean.NetResultType;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import app.device.RefreshLayout;
import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.net.UserSessionManager;
import app.ui.adapter.EmptyStateAdapter;
import app.ui.adapter.MapFactory;
import app.ui.adapter.DeviceLogAdapter;
import app.util.CacheUtil;
import app.util.DialogManager;
import app.util.FastClickGuard;

/**
 * 网关
 */
public class SmartGateway2Activity extends BaseActivity {

    public static final int ZERO_VALUE = 0;
    private static final String tag = SmartGateway2Activity.class.getName();

    // 对讲
    private TextView speakTv;
    /**
     * Pull-to-refresh container whose refresh and load-more listeners are set in initData;
     * onRecordsResult ends whichever of the two is running.
     */
    private RefreshLayout refreshLayout;
    // 留言
    private TextView messageTv;
    // 按键设置
    private RelativeLayout keySetLay;
    // 设备管理
    private RelativeLayout deviceManageLay;
    // 设备日志
    private RecyclerView recycleView;
    /**
     * Log list adapter that onRecordsResult fills with header and record maps; it is swapped out
     * for an EmptyStateAdapter when the first page is empty.
     */
    private DeviceLogAdapter adapter;

    private CommonNavBar navBar;
    private DeviceBean device;

    /**
     * RIGHT_SECOND exists only in the nav bar built by the middle branch of initView. RIGHT_FIRST
     * depends on sharing: a shared device asks for confirmation to unbind through
     * SmartGateway2ResultListener, and an owned device opens settings with request code 100.
     */
    public static void onNavBarAction(SmartGateway2Activity activity, CommonNavBar.NavBarItem barItem) {
        if (barItem == CommonNavBar.NavBarItem.LEFT_FIRST) { //左侧第一个
            activity.finish();
        } else if (barItem == CommonNavBar.NavBarItem.RIGHT_SECOND) { // 第二个
            Intent intent = new Intent(activity, SelectSensorActivity.class);
            intent.putExtra("intent_bean", activity.device);
            activity.startActivity(intent);
        } else if (barItem == CommonNavBar.NavBarItem.RIGHT_FIRST) { //右侧第一个
            if (FastClickGuard.isFastClick()) return;
            if (activity.device.getIsShare()) {
                DialogManager.getInstance().showTitledDialog(activity,
                        null, activity.getResources().getString(R.string.device_unbind_title),
                        activity.getResources().getString(R.string.global_cancel),
                        activity.getResources().getString(R.string.global_confirm2),
                        new SmartGateway2ResultListener(activity, 0));
            } else {
                Intent intent = new Intent(activity, DeviceSettingsActivity.class);
                intent.putExtra("intent_bean", activity.device);
                activity.startActivityForResult(intent, 100);
            }
        }
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_smart_gateway2;
    }


    /**
     * Both count handlers dismiss the loading dialog before checking the result and store the list
     * in the shared records field, so whichever reply arrives later overwrites the other. Only the
     * size is shown: 3 entries gives "3" followed by the unit string.
     */
    public static void onDeviceCountResult(SmartGateway2Activity activity, NetEntity resultEntity1, Cfg.OperationResultType resultType) {
        activity.dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            List<Map<String, String>> list = ResultUtils.getListFromResult(resultEntity1.getResultMap(), "data");
            activity.records = list;
            activity.viewUtils.setText(R.id.tv_device_manage_num, activity.records.size() + activity.getString(R.string.global_unit_ge));
        } else {
            activity.showToast(resultType.getMessage());
        }

    }


    /**
     * Same shape as onDeviceCountResult, but writes the size into tv_key_set_num and also makes
     * that label visible.
     */
    public static void onKeyCountResult(SmartGateway2Activity activity, NetEntity resultEntity1, Cfg.OperationResultType resultType) {
        activity.dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            List<Map<String, String>> list = ResultUtils.getListFromResult(resultEntity1.getResultMap(), "data");
            activity.records = list;
            activity.viewUtils.setText(R.id.tv_key_set_num, activity.records.size() + "个");
            activity.viewUtils.setVisible(R.id.tv_key_set_num, true);
        } else {
            activity.showToast(resultType.getMessage());
        }

    }

    /**
     * Only the right button, labelled global_confirm2, goes ahead. It shows a loading dialog and
     * calls shareDevice with an empty string for this camera id, using callback code 3.
     */
    public static void onUnbindConfirm(SmartGateway2Activity activity, DialogManager.ButtonPosition position) {
        if (position == DialogManager.ButtonPosition.RIGHT) {
            activity.showLoadingDialog();
            DeviceApi.getInstance().shareDevice(tag, activity.device.getCameraId(), "", new SmartGateway2NetCallback(activity, 3));
        }
    }

    @Override
    protected void initData() {
        // Uses views found in initView, so initView must have run first.
        speakTv.setOnClickListener(this);
        messageTv.setOnClickListener(this);
        keySetLay.setOnClickListener(this);
        deviceManageLay.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new SmartGatewayRefreshListener(this));
        refreshLayout.setOnLoadMoreListener(new SmartGatewayStatusListener(this));

        adapter = new DeviceLogAdapter(this, new SmartGateway2LogItemTypeSupport(this));
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        int id_right_icon;

        // Picks one of three nav bars. A shared device gets a delete icon. A device owned outside
        // a shared home that is not OneKey gets settings plus an add icon, which is the only
        // layout with a RIGHT_SECOND item. All others get settings only. The RIGHT_FIRST action in
        // onNavBarAction branches on the same getIsShare flag.
        if (device.getIsShare()) {
            id_right_icon = R.drawable.big_list_icon_delete_n;
            navBar.setDefaultIcon(R.drawable.select_btn_nav_back, id_right_icon, device != null ? device.getCameraName() : "");
        } else if (!UserSessionManager.getInstance().isShareHome() && device.getDeviceType() != DeviceType.OneKey) {
            id_right_icon = R.drawable.select_add;
            navBar.setDefaultIcon(R.drawable.select_btn_nav_back, R.drawable.selector_setting_opera_black,
                    id_right_icon, device != null ? device.getCameraName() : "");
        } else {
            id_right_icon = R.drawable.selector_setting_opera_black;
            navBar.setDefaultIcon(R.drawable.select_btn_nav_back, id_right_icon, device != null ? device.getCameraName() : "");
        }
        navBar.setOnNavBarClick(new CommonNavBarListener(this));

        refreshLayout = (RefreshLayout) viewUtils.getView(R.id.root_view);
        ImageView iv_device_image = (ImageView) viewUtils.getView(R.id.iv_device_image);
        LinearLayout ll_function_area1 = (LinearLayout) viewUtils.getView(R.id.ll_function_area1);
        LinearLayout ll_function_area2 = (LinearLayout) viewUtils.getView(R.id.ll_function_area2);

        speakTv = (TextView) viewUtils.getView(R.id.tv_speak);
        messageTv = (TextView) viewUtils.getView(R.id.tv_message);
        keySetLay = (RelativeLayout) viewUtils.getView(R.id.tv_key_set_lay);
        deviceManageLay = (RelativeLayout) viewUtils.getView(R.id.tv_device_manage_lay);
        recycleView= (RecyclerView) viewUtils.getView(R.id.recycle_view);

        // An online value of "1" shows both function areas; any other value, including null, hides
        // them. The device image and the offline label get opposite flags.
        String online = device.getOnline();
        viewUtils.setInVisible(R.id.iv_device_image, !"1".equals(online));
        viewUtils.setInVisible(R.id.offline_tv, "1".equals(online));
        viewUtils.setVisible(R.id.ll_function_area1, "1".equals(online));
        viewUtils.setVisible(R.id.ll_function_area2, "1".equals(online));

        // more_tv opens the full log screen through onClick.
        viewUtils.setOnClickListener(R.id.more_tv, this);
    }

    @Override
    public void onClick(View v) {
        // Intercom and messages check the network first and then the online state; each failed
        // check shows its own toast and stops.
        if (v.getId() == R.id.tv_speak) {
            if (!isNetworkAvailable()) return;
            if (!isDeviceOnline()) return;
            // OneKey devices open IntercomActivity in DOORBELL mode. Other types open CallActivity
            // as a new task kept out of recents, passing the id, name, type tag and CALL.
            if (device.getDeviceType() == DeviceType.OneKey) {
                Intent intent = new Intent(this, IntercomActivity.class);
                intent.putExtra("intent_bean", device);
                intent.putExtra("intent_string", "DOORBELL");
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, CallActivity.class);
                intent.putExtra("intent_device_Id", device.getCameraId());
                intent.putExtra("intent_device_name", device.getCameraName());
                intent.putExtra("DEVICE_TYPE", device.getDeviceType().getDeviceTAG());
                intent.putExtra("intent_string", "CALL");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.tv_message) {
            if (!isNetworkAvailable()) return;
            if (!isDeviceOnline()) return;
            Intent intent = new Intent(this, VoiceMessageActivity.class);
            // VoiceMessageActivity receives the DeviceBean under the intent_string key.
            intent.putExtra("intent_string", device);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_key_set_lay) {
            Intent intent = new Intent(this, SmartGatewayKeysActivity.class);
            intent.putExtra("intent_bean", device);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_device_manage_lay) {
            Intent intent = new Intent(this, SmartGatewayListActivity.class);
            intent.putExtra("intent_bean", device);
            startActivity(intent);
        } else if (v.getId() == R.id.more_tv) {
            Intent intent = new Intent(this, DeviceLogsActivity.class);
            intent.putExtra("intent_bean", device);
            startActivity(intent);
        }
    }

    @Override
    public void onDateReceiver(NetEntity bean) {
        super.onDateReceiver(bean);
        // A result that reports NET_CONNECT_SUCCESS triggers the same autoRefresh that onResume
        // starts.
        if (bean.getNetResultType() == NetResultType.NET_CONNECT_SUCCESS) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume refreshes, whatever the online state.
        refreshLayout.autoRefresh();

        // Clears the child device id and type on the DeviceBean, so each return to this screen
        // starts with neither set.
        if (device != null) {
            device.setChildDeviceId("");
            device.setChildDeviceType(null);
        }

        // isDeviceOnline also shows the offline toast, so an offline gateway shows it on every
        // resume.
        if (isDeviceOnline()) {
            // Both requests use the camera id: the status request uses callback code 1 and the
            // gatewayUrl post uses code 0.
            final String cameraId = device.getCameraId();
            DeviceApi.getInstance().getDeviceStatus(tag, cameraId, new SmartGateway2NetCallback(this, 1));

            // 获取网关按键
            String gatewayId = device.getCameraId();
            DeviceApi deviceApi = DeviceApi.getInstance();
            // Callback codes in this screen: 0 sub-device count, 1 key count, 2 log records, 3
            // unbind.
            AsyncTaskUtils.OnNetReturnListener[] listeners = {new SmartGateway2NetCallback(this, 0)};
            // The request body starts with a single gateway_id entry built by MapFactory.
            HashMap params = MapFactory.newSingleEntryMap(deviceApi, "gateway_id", gatewayId);
            deviceApi.requestPost(tag, deviceApi.gatewayUrl, params, listeners);
        }
    }


    /**
     * Returns true only for a non-null device whose online value is exactly "1". Every false
     * return has already shown the offline toast, so callers need not show one.
     */
    private boolean isDeviceOnline() {
        if (device != null && !TextUtils.isEmpty(device.getOnline()) && device.getOnline().equals("1")) {
            return true;
        }
        ToastUtils.getInstance().showOneToast(getString(R.string.device_hint_offline));
        return false;
    }

    /**
     * Returns true when CacheUtil reports a network; otherwise shows the broken-network toast and
     * returns false.
     */
    private boolean isNetworkAvailable() {
        if (CacheUtil.isNetworkAvailable(this)) return true;
        ToastUtils.getInstance().showOneToast(getString(R.string.net_hint_break_check_net_setting));
        return false;
    }

    /**
     * Ends the refresh on page 1 and the load-more on any other page before the result is checked,
     * so the spinner stops even on failure.
     */
    public static void onRecordsResult(SmartGateway2Activity activity, NetEntity bean, Cfg.OperationResultType resultType) {
        if (activity.page == 1) {
            activity.refreshLayout.finishRefresh();
        } else {
            activity.refreshLayout.finishLoadMore();
        }
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            List<Map<String, Object>> data = ResultUtils.getListFromResult(bean.getResultMap(), "data");
            // A null or empty first page swaps in an EmptyStateAdapter holding one NO_LIST_DATA2
            // entry, clears the log adapter and disables load-more.
            if (activity.page == 1 && (data == null || data.isEmpty())) {
                //                            这里显示空数据
                EmptyStateAdapter appointListAdapter = new EmptyStateAdapter(activity);
                Hashtable<String, Object> hashmap = new Hashtable<>();
                hashmap.put("Type", EmptyLayout.EmptyType.NO_LIST_DATA2);
                ArrayList<Hashtable<String, Object>> infoList = new ArrayList<>();
                infoList.add(hashmap);
                appointListAdapter.replaceAll(infoList);
                activity.recycleView.setLayoutManager(new LinearLayoutManager(activity));
                activity.recycleView.setAdapter(appointListAdapter);
                activity.adapter.clear();
                activity.refreshLayout.setEnableLoadMore(false);
            } else {
                // 之前显示过空数据时换回记录列表
                if (activity.recycleView.getAdapter() != activity.adapter) {
                    activity.recycleView.setAdapter(activity.adapter);
                }
                activity.refreshLayout.setEnableLoadMore(true);
                ArrayList<Object> infoList = new ArrayList<>();
                // Adds a header map (mIsHead "1" with that record's create_time) before each
                // record that starts a new yyyy-MM-dd day; each record gets mIsHead "2". For
                // example, page 1 with records on days A, A, B gives header A, record, record,
                // header B, record.
                for (int i = 0; i < data.size(); ++i) {
                    Map<String, Object> unitContentDataMap = (data.get(i));
                    unitContentDataMap.put("mIsHead", "2");
                    // Page 1 clears old entries and always starts with a header. On later pages
                    // the first record is compared with the last entry already in the adapter, so
                    // a day that carries over from the previous page gets no second header.
                    if (1 == activity.page && i == 0) {
                        activity.adapter.clear();
                        Map<String, Object> timeMap = new HashMap<>();
                        timeMap.put("create_time", (data.get(i)).get("create_time"));
                        timeMap.put("mIsHead", "1");
                        infoList.add(timeMap);
                    } else if (i == 0) {
                        Map<String, Object> timeMap = (Map<String, Object>) activity.adapter.getAllData().get(activity.adapter.getAllData().size() - 1);
                        if (!DateUtils.formatTime(ResultUtils.getStringFromResult(unitContentDataMap, "create_time"), "yyyy-MM-dd")
                                .equals(DateUtils.formatTime(ResultUtils.getStringFromResult(timeMap, "create_time"), "yyyy-MM-dd"))) {
                            HashMap<String, Object> map22 = new HashMap<>();
                            map22.put("create_time", (data.get(i)).get("create_time"));
                            map22.put("mIsHead", "1");
                            infoList.add(map22);
                        }
                    } else {
                        if (!DateUtils.formatTime(ResultUtils.getStringFromResult(unitContentDataMap, "create_time"), "yyyy-MM-dd")
                                .equals(DateUtils.formatTime(ResultUtils.getStringFromResult(data.get(i - 1), "create_time"), "yyyy-MM-dd"))) {
                            HashMap<String, Object> map22 = new HashMap<>();
                            map22.put("create_time", (data.get(i)).get("create_time"));
                            map22.put("mIsHead", "1");
                            infoList.add(map22);
                        }
                    }
                    infoList.add(unitContentDataMap);
                }
                // Appends after any entries already in the adapter; only page 1 clears them first.
                activity.adapter.addAll(infoList);
            }

        } else {
            activity.showToast(resultType.getMessage());
        }
    }

    /**
     * Posts device_id and the current page to gatewayUrl with callback code 2. onRecordsResult
     * reads the same page field to decide whether to end a refresh or a load-more.
     */
    protected void loadRecords() {
        DeviceApi deviceApi = DeviceApi.getInstance();
        AsyncTaskUtils.OnNetReturnListener[] listeners = {new SmartGateway2NetCallback(this, 2)};
        HashMap params = MapFactory.newSingleEntryMap(deviceApi, "device_id", device.getCameraId());
        params.put("page", page);
        deviceApi.requestPost(tag, deviceApi.gatewayUrl, params, listeners);
    }
    /**
     * Starts at 1. loadRecords sends it, and onRecordsResult treats 1 as a fresh first page. No
     * method in this class changes it.
     */
    int page = 1;

    /**
     * Holds the last list from either count reply; onDeviceCountResult and onKeyCountResult both
     * write it.
     */
    private List<Map<String, String>> records;

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        setStatusBarColor(R.color.windows_bg);
        // initView and onClick read device directly, so the intent must carry intent_bean.
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
    }
}
