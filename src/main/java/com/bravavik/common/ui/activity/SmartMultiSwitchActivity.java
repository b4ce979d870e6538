/*
 * Shows the keys of a multi-key switch attached to a gateway and lets the user rename a key or
 * trigger its assigned mission. The gateway bean, carrying the child id and type, and the device's
 * row map come from the intent. Each resume fetches the device status and puts the "data" list
 * into the two-column MultiSwitchAdapter. For a rename, showEditNameDialog stores the row's sub
 * id, name and position in fields. The save result handler later reads the position to patch that
 * row in place instead of reloading.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.DeviceApi;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.bravavik.common.adapter.MultiSwitchAdapter;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;
import dialog.EditDialog;
import app.device3.DeviceBean;
import app.util.FastClickGuard;

import java.util.ArrayList;
import java.util.Map;

public class SmartMultiSwitchActivity extends BaseActivity implements MultiSwitchAdapter.OnSwitchListener {


    private CommonNavBar navBar;
    DeviceBean device;
    private Map<String, Object>  deviceItem;
    private RecyclerView      recyclerView;

    private MultiSwitchAdapter switchAdapter;
    private EditDialog editDialog;
    /**
     * subId and subName are set by showEditNameDialog for the key currently being renamed.
     */
    int subId;
    String subName;

    /**
     * Index into the adapter data that onSubNameSaved patches, so it must still point at the same
     * row when the save returns.
     */
    private int itemPosition;
    private final static String TAG = SmartMultiSwitchActivity.class.getName();
    public static final int DEFAULT_CODE = 0;

    @Override
    protected int setContentById() {
        return R.layout.activity_smart_multi_switch;
    }

    @Override
    protected void initData() {
        recyclerView = (RecyclerView) viewUtils.getView(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        switchAdapter =new MultiSwitchAdapter(this);
        recyclerView.setAdapter(switchAdapter);
        switchAdapter.setListener(this);
        // One dialog instance is built here and reused for every rename; its listener receives
        // this activity.
        editDialog = new EditDialog(StringMatchUtils.EditType.NONE, this,
                getString(R.string.global_edit_name), null,
                null, getString(R.string.global_cancel),
                getString(R.string.global_confirm2), -1, -1,
                new SmartMultiSwitchNameListener(this));
    }

    @Override
    protected void initView() {
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        // Shared devices get no settings icon, so only owners can reach the RIGHT_FIRST branch
        // that opens DeviceSettingsActivity.
        if (device.getIsShare()) {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", ResultUtils.getStringFromResult(deviceItem, "device_name"));
        } else {
            navBar.setWhiteIcon(R.drawable.select_btn_nav_back, R.drawable.selector_setting_opera_black, ResultUtils.getStringFromResult(deviceItem, "device_name"));
        }
        navBar.setOnNavBarClick(item -> handleNavBarClick(this, item));
        viewUtils.getView(R.id.iv_device_image).setVisibility(View.GONE);
        // The device image is shown and the status text hidden only when device_status is "1". For
        // "0" or a missing value the image stays hidden and the status text keeps its layout
        // default.
        if (deviceItem != null && deviceItem.get("device_status") != null && "1".equals(ResultUtils.getStringFromResult(deviceItem, "device_status"))) {
            viewUtils.getView(R.id.iv_device_image).setVisibility(View.VISIBLE);
            viewUtils.getView(R.id.tv_device_status).setVisibility(View.GONE);
        }
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        setStatusBarColor(R.color.windows_bg);
        // Read here because initView reads device and deviceItem, so this step must come first.
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        deviceItem = (Map<String, Object>) getIntent().getSerializableExtra("DEVICE_ITEM");
        // Requires a non-null child type on the bean, which the gateway list screen sets before
        // launching.
        viewUtils.setImageResource(R.id.iv_device_image, device.getChildDeviceType().getSetNameImg());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made in the settings screen.
        showLoadingDialog();
        DeviceApi.getInstance().getDeviceStatus(TAG, device.getChildDeviceId(),
                netEntity -> DeviceApi.getInstance().dispatchResult(netEntity, operation -> onSwitchListLoaded(this, netEntity, operation)));
    }

    @Override
    public void onClick(View v) {

    }

    public void showEditNameDialog(View view, Map<String, Object> item, int position) {
        subId = ResultUtils.getIntFromResult(item, "sub_id");
        subName = ResultUtils.getStringFromResult(item, "sub_name");
        itemPosition = position;
        // Closing any open instance and clearing the input keeps a previous entry from carrying
        // over; the hint shows the key's current name.
        editDialog.dismissIfShowing();
        editDialog.setInputText("");
        editDialog.setInputHint(getString(R.string.global_key_most16_tip, subName));
        editDialog.show();
    }

    public void updateSubName(String deviceId,String subId,String subName){
        showLoadingDialog();
        // On success onSubNameSaved receives the same subName passed here, so the patched row
        // matches what was sent.
        DeviceApi.getInstance().subscribeDevice(TAG, deviceId, subId, subName,
                netEntity -> DeviceApi.getInstance().dispatchResult(netEntity, operation -> onSubNameSaved(this, subName, operation)));
    }

    public void runKeyMission(View view, Map<String, Object> item) {
        String actionId = ResultUtils.getStringFromResult(item, "mission_id");
        // A mission id of "0" is treated as unassigned and only shows a hint, without a request.
        if (actionId.equals("0")) {
            showToast(getString(R.string.hint_define_key_function));
        } else {
            showLoadingDialog();
            DeviceApi.getInstance()
                    .removeScene(TAG, actionId, netEntity -> DeviceApi.getInstance().dispatchResult(netEntity, operation -> {
                        dismissLoadingDialog();
                        // Success is silent apart from closing the dialog; only failures show the
                        // operation message.
                        if (operation != Cfg.OperationResultType.SUCCESS) {
                            showToast(operation.getMessage());
                        }
                    }));
        }
    }

    public static void handleNavBarClick(SmartMultiSwitchActivity activity, CommonNavBar.NavBarItem navBarItem) {
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.finish();
        } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_FIRST) {
            // The fast-click guard stops a double tap from opening two settings screens.
            if (FastClickGuard.isFastClick()) return;
            Intent intent = new Intent(activity, DeviceSettingsActivity.class);
            intent.putExtra("intent_bean", activity.device);
            activity.startActivityForResult(intent, 100);
        }
    }

    public static void onSwitchListLoaded(SmartMultiSwitchActivity activity, NetEntity netEntity, Cfg.OperationResultType operation) {
        activity.dismissLoadingDialog();
        if(operation == Cfg.OperationResultType.SUCCESS){
            ArrayList<Map<String, Object>> list = ResultUtils.getListFromResult(netEntity.getResultMap(), "data");
            // A successful load replaces the whole adapter list with the response's "data" list.
            activity.switchAdapter.setNewData(list);
        }else {
            activity.showToast(operation.getMessage());
        }
    }

    public static void onSubNameSaved(SmartMultiSwitchActivity activity, String subName, Cfg.OperationResultType operation) {
        activity.dismissLoadingDialog();
        if(operation == Cfg.OperationResultType.SUCCESS){
            // An empty name leaves the row unchanged yet still shows the success toast.
            if (!TextUtils.isEmpty(subName)) {
                ((Map) activity.switchAdapter.getData().get(activity.itemPosition)).put("sub_name", subName);
                activity.switchAdapter.notifyDataSetChanged();
            }
            activity.showToast(activity.getString(R.string.global_operate_success));
        }else {
            activity.showToast(operation.getMessage());
        }
    }

}
