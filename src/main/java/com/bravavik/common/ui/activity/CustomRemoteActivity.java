package com.bravavik.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.net.SessionManager;
import dialog.EditDialog;
import dialog.FunctionsDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Custom IR remote (自定义遥控器): a grid of keys learned one by one from the appliance's own remote
 * through the IR blaster.
 * <p>
 * Opened for a bound remote with "intent_bean" (its DeviceBean: the keys are loaded from the cloud by
 * kfid, learned keys are stored there by SmartMateActivity, renames and deletes are sent at once), or
 * for a new remote with "intent_device_Id" (the blaster) and "device_type_str" (the appliance type
 * chosen in CustomControlActivity): the keys are kept here until "save" binds the remote with its key
 * list (SelectSceneActivity).
 * <p>
 * A tap on a key sends its IR code to the blaster. "Add" asks for a key name and opens
 * SmartMateActivity to learn it; "edit" offers renaming or deleting keys.
 */
public class CustomRemoteActivity extends BaseActivity {
    private static final String TAG = CustomRemoteActivity.class.getName();

    /** Edit mode: a tap on a key renames (selectedIndex 0) or selects it for deletion (1). */
    public boolean isEditMode;
    /** True for a bound remote, whose keys live on the cloud and are edited there. */
    public boolean isReturningFromEdit;

    private DeviceBean deviceBean;
    private String deviceId;
    private String deviceTypeStr;
    private CommonNavBar navBar;
    private KeyAdapter selAdapter;
    private final List<Map<String, Object>> keyList = new ArrayList<>();
    private EditDialog dialog;
    private FunctionsDialog modeDialog;
    private int selectedIndex;
    private int keyCount;
    private int vibrate = 1;

    @Override
    protected int setContentById() {
        return R.layout.activity_custom_remote;
    }

    @Override
    protected void initView() {
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        isReturningFromEdit = deviceBean != null;
        deviceId = deviceBean != null ? deviceBean.getGatewayId() : getIntent().getStringExtra("intent_device_Id");
        deviceTypeStr = getIntent().getStringExtra("device_type_str");

        navBar = viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "",
                deviceBean != null ? deviceBean.getCameraName() : getString(R.string.device_ICUS));
        navBar.setOnNavBarClick(new NavBarClickListener(this));

        RecyclerView recyclerView = viewUtils.getView(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        selAdapter = new KeyAdapter(new RemoteKeyClickHandler(this));
        selAdapter.setNewData(keyList);
        recyclerView.setAdapter(selAdapter);

        viewUtils.setOnClickListener(R.id.btn_add, new CustomRemoteClickListener(this, 0));
        viewUtils.setOnClickListener(R.id.tv_edit, new CustomRemoteClickListener(this, 1));
        viewUtils.setOnClickListener(R.id.tv_result, new CustomRemoteClickListener(this, 2));
        viewUtils.setOnClickListener(R.id.tv_del, this);
        viewUtils.setVisible(R.id.tv_del, false);
        // A bound remote is already saved; a new one can be saved once a key has been tried.
        viewUtils.setVisible(R.id.tv_result, deviceBean == null);
        viewUtils.setEnabled(R.id.tv_result, false);

        dialog = new EditDialog(StringMatchUtils.EditType.NONE, this, getString(R.string.global_edit_name), null,
                getString(R.string.infrared_hint_enter_key_name), getString(R.string.global_cancel),
                getString(R.string.global_confirm), -1, -1, new RemoteKeyNameListener(this));
        List<FunctionsDialog.FunctionItem> modes = new ArrayList<>();
        modes.add(new FunctionsDialog.FunctionItem(getString(R.string.global_edit_name), 0, false));
        modes.add(new FunctionsDialog.FunctionItem(getString(R.string.global_delete), 1, false));
        modeDialog = new FunctionsDialog(this, getString(R.string.global_edit), modes, new RemoteModeListener(this));
    }

    @Override
    protected void initData() {
        if (deviceBean != null) {
            loadKeys();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (deviceBean != null) {
            DeviceApi.getInstance().getDeviceNotice(TAG, deviceBean.getCameraId(), new CustomRemoteNetListener(this, 1));
        }
    }

    private void loadKeys() {
        showLoadingDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("kfid", deviceBean.getKfid());
        DeviceApi.getInstance().requestGet(TAG, DeviceApi.getInstance().irDiyKeyUrl, params, new CustomRemoteNetListener(this, 0));
    }

    /**
     * The delete button of edit mode: removes the selected keys, on the cloud first for a bound
     * remote.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_del) {
            return;
        }
        List<Integer> indexs = new ArrayList<>();
        for (int i = 0; i < keyList.size(); i++) {
            if (Boolean.TRUE.equals(keyList.get(i).get("selected"))) {
                indexs.add(i);
            }
        }
        if (indexs.isEmpty()) {
            return;
        }
        if (deviceBean == null) {
            onGroupListDeleted(indexs, this, Cfg.OperationResultType.SUCCESS);
            return;
        }
        JSONArray keyIds = new JSONArray();
        for (int index : indexs) {
            keyIds.put(ResultUtils.getStringFromResult(keyList.get(index), "keyid"));
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("kfid", deviceBean.getKfid());
        params.put("keyid", keyIds.toString());
        showLoadingDialog();
        DeviceApi.getInstance().requestPost(TAG, DeviceApi.getInstance().irDelKeyUrl, params, new DelayedSwitchCallback(this, indexs));
    }

    /**
     * Result of SmartMateActivity (request 1). A new remote gets the learned code back as "irdata"
     * for the key just added; without one (timeout, back) that key is dropped. For a bound remote
     * SmartMateActivity has stored the key on the cloud, so the list is reloaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1 || keyList.isEmpty()) {
            return;
        }
        if (deviceBean != null) {
            runPostedTask(this);
            return;
        }
        String irdata = data == null ? null : data.getStringExtra("irdata");
        Map<String, Object> key = keyList.get(keyList.size() - 1);
        if (TextUtils.isEmpty(irdata)) {
            keyList.remove(keyList.size() - 1);
        } else {
            key.put("irdata", irdata);
        }
        selAdapter.notifyDataSetChanged();
    }

    // ------------------------------------------------------------------ accessors for the helpers

    public static int getVibrate(CustomRemoteActivity activity) {
        return activity.vibrate;
    }

    public static Activity getActivity(CustomRemoteActivity activity) {
        return activity;
    }

    public static int getSelectedIndex(CustomRemoteActivity activity) {
        return activity.selectedIndex;
    }

    public static void setSelectedIndex(CustomRemoteActivity activity, int index) {
        activity.selectedIndex = index;
    }

    public static int getKeyCount(CustomRemoteActivity activity) {
        return activity.keyCount;
    }

    public static void setKeyCount(CustomRemoteActivity activity, int keyCount) {
        activity.keyCount = keyCount;
    }

    public static EditDialog getDialog(CustomRemoteActivity activity) {
        return activity.dialog;
    }

    public static DeviceBean getDeviceBean(CustomRemoteActivity activity) {
        return activity.deviceBean;
    }

    public static String getDeviceId(CustomRemoteActivity activity) {
        return activity.deviceId;
    }

    public static List<Map<String, Object>> getKeyList(CustomRemoteActivity activity) {
        return activity.keyList;
    }

    public static KeyAdapter getSelAdapter(CustomRemoteActivity activity) {
        return activity.selAdapter;
    }

    public static CommonNavBar getNavBar(CustomRemoteActivity activity) {
        return activity.navBar;
    }

    // ------------------------------------------------------------------ actions

    /**
     * "Add": asks for the new key's name (RemoteKeyNameListener then opens
     * SmartMateActivity to learn it).
     */
    public static void onLearnClick(CustomRemoteActivity activity, View view) {
        activity.dialog.show();
    }

    public static void onEditClick(CustomRemoteActivity activity, View view) {
        activity.modeDialog.show();
    }

    /**
     * "Save" of a new remote: binds it with its key list (name and code of each learned key).
     */
    public static void onSaveClick(CustomRemoteActivity activity, View view) {
        JSONArray keys = new JSONArray();
        try {
            for (Map<String, Object> key : activity.keyList) {
                JSONObject item = new JSONObject();
                item.put("keyname", ResultUtils.getStringFromResult(key, "keyname"));
                item.put("irdata", ResultUtils.getStringFromResult(key, "irdata"));
                keys.put(item);
            }
        } catch (org.json.JSONException e) {
            return;
        }
        Intent intent = new Intent(activity, SelectSceneActivity.class);
        intent.putExtra("intent_string", "");
        intent.putExtra("device_id", activity.deviceId);
        intent.putExtra("key_list", keys.toString());
        intent.putExtra("IS_BIND", true);
        // SelectSceneActivity reads the device type from the session.
        DeviceType type = TextUtils.isEmpty(activity.deviceTypeStr) ? DeviceType.ICUS : DeviceType.getDeviceType(activity.deviceTypeStr);
        SessionManager.getInstance().setUser(type);
        activity.startActivity(intent);
    }

    /**
     * Sends a key's IR code to the blaster; the first code that goes through enables "save".
     */
    public static void syncKeyData(CustomRemoteActivity activity, String irdata) {
        DeviceApi.getInstance().uploadDeviceData(TAG, activity.deviceId, CommandBuilder.sendInfrared("0", irdata),
                new CustomRemoteNetListener(activity, 2));
    }

    /**
     * Renames key keyid of remote kfid on the cloud.
     */
    public static void saveKey(CustomRemoteActivity activity, String kfid, int keyid, String name) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("kfid", kfid);
        params.put("keyid", keyid);
        params.put("keyname", name);
        activity.showLoadingDialog();
        DeviceApi.getInstance().requestPost(TAG, DeviceApi.getInstance().irEditKeyUrl, params, new DelayedSwitchCallback(activity, name));
    }

    /**
     * Left leaves the screen; right ("save") ends edit mode.
     */
    public static void onNavBarClick(CustomRemoteActivity activity, CommonNavBar.NavBarItem item) {
        if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.finish();
        } else if (item == CommonNavBar.NavBarItem.RIGHT_FIRST && activity.isEditMode) {
            activity.isEditMode = false;
            for (Map<String, Object> key : activity.keyList) {
                key.put("selected", false);
            }
            activity.selAdapter.notifyDataSetChanged();
            activity.navBar.setRightText("");
            activity.viewUtils.setVisible(R.id.btn_add, true);
            activity.viewUtils.setVisible(R.id.tv_result, activity.deviceBean == null);
            activity.viewUtils.setVisible(R.id.tv_del, false);
        }
    }

    /**
     * Reloads the key list of a bound remote (after a key was learned).
     */
    public static void runPostedTask(CustomRemoteActivity activity) {
        activity.loadKeys();
    }

    // ------------------------------------------------------------------ results

    public static void onKeysLoaded(CustomRemoteActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        activity.dismissLoadingDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.keyList.clear();
            List<Map<String, Object>> keys = ResultUtils.getListFromResult(entity.getResultMap(), "data");
            for (Map<String, Object> key : keys) {
                key.put("selected", false);
                activity.keyList.add(key);
            }
            activity.selAdapter.notifyDataSetChanged();
        } else {
            activity.showToast(type.getMessage());
        }
    }

    public static void onShakeLoaded(CustomRemoteActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            activity.vibrate = ResultUtils.getIntFromResult(entity.getResultMap(), "shake", 1);
        }
    }

    public static void onRenameResult(CustomRemoteActivity activity, String name, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            for (Map<String, Object> key : activity.keyList) {
                if (String.valueOf(activity.keyCount).equals(ResultUtils.getStringFromResult(key, "keyid"))) {
                    key.put("keyname", name);
                }
            }
            activity.selAdapter.notifyDataSetChanged();
        }
        activity.showToast(type.getMessage());
    }

    /**
     * Removes the keys at the given positions once the cloud (or, for a new remote, nobody) has
     * accepted the deletion.
     */
    public static void onGroupListDeleted(List indexs, CustomRemoteActivity activity, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            for (int i = indexs.size() - 1; i >= 0; i--) {
                activity.keyList.remove((int) (Integer) indexs.get(i));
            }
            activity.selAdapter.notifyDataSetChanged();
            activity.viewUtils.setVisible(R.id.tv_del, false);
        } else {
            activity.showToast(type.getMessage());
        }
    }

    /**
     * The key grid. A tap hands the key's map to the click handler; in delete mode it also
     * toggles the key's selection.
     */
    public static class KeyAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {
        private final Function1<? super Map<String, Object>, Unit> listener;
        private int selectedPosition = -1;

        public KeyAdapter(Function1<? super Map<String, Object>, Unit> listener) {
            super(R.layout.rv_ex_key_item, new ArrayList<>());
            this.listener = listener;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        protected void convert(BaseViewHolder helper, Map<String, Object> item) {
            helper.setText(R.id.tv_key, ResultUtils.getStringFromResult(item, "keyname"));
            helper.itemView.setSelected(Boolean.TRUE.equals(item.get("selected")));
            helper.itemView.setOnClickListener(v -> {
                selectedPosition = helper.getLayoutPosition();
                CustomRemoteActivity activity = (CustomRemoteActivity) v.getContext();
                if (activity.isEditMode && activity.selectedIndex == 1) {
                    item.put("selected", !Boolean.TRUE.equals(item.get("selected")));
                    notifyDataSetChanged();
                }
                listener.invoke(item);
            });
        }
    }
}
