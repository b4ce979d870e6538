/*
 * Shows the keys of one child switch device and opens a task editor for the key the user picks.
 * initView takes the DeviceBean from the intent_bean extra and binds SceneSwitchAdapter. initData
 * requests the key conditions for that device, and onKeysLoaded fills the adapter. Picking a key
 * sets the shared CommandHelper settings to mission type 3, then starts SceneSwitchTaskActivity
 * with the key's map and value.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.SceneSwitchAdapter;
import app.device3.DeviceBean;
import app.net.CommandHelper;
import app.net.DeviceApi;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneSwitchEditActivity extends BaseActivity implements SceneSwitchAdapter.SceneSwitchListener {

    public final static int DEFAULT_VALUE = 0;
    private static final String TAG = SceneSwitchEditActivity.class.getName();


    private DeviceBean childDevice;
    private CommonNavBar navBar;
    private RecyclerView recyclerView;
    private SceneSwitchAdapter keyAdapter;

    private List<Map<String, Object>> switchKeys;

    @Override
    protected int setContentById() {
        return R.layout.activity_scene_switch_list;
    }

    @Override
    protected void initView() {
        // intent_bean must hold a DeviceBean, because initData dereferences it without a null
        // check.
        this.childDevice = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        navBar = viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.switch_key_function_set));
        navBar.setOnNavBarClick(new CommonNavBarListener(this));

        recyclerView = viewUtils.getView(R.id.recycle_view);
        keyAdapter = new SceneSwitchAdapter(this);
        keyAdapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(keyAdapter);
    }

    @Override
    protected void initData() {
        String deviceTAG = childDevice.getChildDeviceType().getDeviceTAG();
        showLoadingDialog();
        DeviceApi api = DeviceApi.getInstance();
        String childDeviceId = childDevice.getChildDeviceId();
        AsyncTaskUtils.OnNetReturnListener[] listeners = {new ActivityNetDispatchListener(this)};
        HashMap<String, Object> params = HashMapFactory.newHashMap(api);
        // device_id is left out when the child id is null or empty, while device_type is always
        // sent.
        if (!TextUtils.isEmpty(childDeviceId)) {
            params.put("device_id", childDeviceId);
        }
        params.put("device_type", deviceTAG);
        api.requestGet(TAG, api.missionConditionUrl, params, listeners);
    }

    /**
     * Static result handler. It dismisses the loading dialog on both outcomes. On success it
     * replaces the adapter's whole list with the data array, and on failure it shows the error
     * message as a toast.
     */
    public static void onKeysLoaded(SceneSwitchEditActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.switchKeys = ResultUtils.getListFromResult(entity.getResultMap(), "data");
            // The cast requires getListFromResult to have returned an ArrayList. The same list is
            // also kept in switchKeys.
            activity.keyAdapter.replaceAll((ArrayList<Map<String, Object>>) activity.switchKeys);
        } else {
            activity.showToast(type.getMessage());
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void openTaskEditor(Map<String, Object> item, int value) {
        // missionType lives in the shared settings singleton, so it is set before starting the
        // task screen, whose adapter uses the same settings.
        CommandHelper.getInstance().getSettings().missionType = 3;
        Intent intent = new Intent(this, SceneSwitchTaskActivity.class);
        intent.putExtra("intent_bean", this.childDevice);
        intent.putExtra("ITEM_DATA", (Serializable) item);
        intent.putExtra("TASK_VALUE", value);
        startActivity(intent);
    }

}
