/*
 * Shows the commands one device offers for a scene task and turns the selection into a mission
 * task entry. Device details arrive as a serialized map extra. initData then picks an adapter by
 * device category: infrared child devices get InfraredSubtaskAdapter and all others get
 * AddSubtaskAdapter, while switch devices request their settings before any list loads. The static
 * onDeviceSettingsResult and onSubtaskListResult take the activity as an argument and fill its
 * adapter from a response. The next-step button starts disabled, and onClick does nothing until
 * both taskMap and subtaskMap are set.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRecycleView;
import com.prideria.yuankeshi.R;
import app.device3.TaskItem;
import app.net.CommandHelper;
import app.net.DeviceApi;
import app.ui.adapter.AddSubtaskAdapter;
import app.ui.adapter.InfraredSubtaskAdapter;
import request.ListRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the subtasks a device can run for a scene task. Infrared child devices use
 * InfraredSubtaskAdapter and every other device uses AddSubtaskAdapter. The next step writes the
 * chosen subtask into the shared task list held by CommandHelper.
 */
public class AddSubtaskActivity extends BaseActivity {


    private static final String TAG = AddSubtaskActivity.class.getName();

    private UniversalRecycleView taskListView;
    BaseUniversalAdapter adapter;

    /**
     * Serialized device map from the TASK_DEVICE_INFO extra; it is also handed to whichever
     * adapter initData creates.
     */
    private HashMap<String, Object> taskDeviceInfo;
    private String deviceId;
    private String deviceType;
    private DeviceType deviceCategory;
    private String kfId;
    /**
     * Stays "0" unless the device map carries diy_remote; "1" selects the custom-remote key URL,
     * and any value other than "0" makes onSubtaskListResult use the plain data list.
     */
    private String diyRemote ="0";
    /**
     * Index into the shared mission task list, or -1 when a new task is being added rather than an
     * existing one edited.
     */
    private int missionPosition;

    /**
     * Index of the command that onClick overwrites inside an existing task.
     */
    public static final int DEFAULT_POSITION = 0;
    /**
     * Both maps must be non-null before onClick acts: taskMap builds the TaskItem and subtaskMap
     * supplies its command fields.
     */
    Map<String, Object> subtaskMap;

    Map<String, Object> taskMap;


    @Override
    protected int setContentById() {
        return R.layout.activity_add_subtask;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        //获取传入的参数
        Intent intent = getIntent();
        // If the extra is missing or empty, kfId, deviceId and deviceType stay null.
        taskDeviceInfo = (HashMap<String, Object>) intent.getSerializableExtra("TASK_DEVICE_INFO");

        if (taskDeviceInfo != null && taskDeviceInfo.size() > 0) {
            kfId = ResultUtils.getStringFromResult(taskDeviceInfo, "kfid");
            deviceId = ResultUtils.getStringFromResult(taskDeviceInfo, "device_id");
            deviceType = ResultUtils.getStringFromResult(taskDeviceInfo, "device_type");
            // Guarded with containsKey so an absent key keeps the "0" default instead of whatever
            // the lookup returns for a missing key.
            if (taskDeviceInfo.containsKey("diy_remote"))
                diyRemote = ResultUtils.getStringFromResult(taskDeviceInfo, "diy_remote");
        }
    }

    @Override
    protected void initView() {
        //taskListView初始化
        CommonNavBar commonNavBar = viewUtils.getView(R.id.CommonNavBar);
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back,"",getString(R.string.smart_add_task));
        commonNavBar.setOnNavBarClick(new NavBarClickListener3(this));
        taskListView = viewUtils.getView(R.id.task_list);
        //注册点击事件
        viewUtils.setOnClickListener(R.id.tv_next_step, this);
        // The button stays disabled until setNextStepEnabled(true) is called.
        setNextStepEnabled(false);
    }

    @Override
    protected void initData() {
        // The -1 default marks a new task; see onClick.
        missionPosition = getIntent().getIntExtra("mission_position", -1);
        deviceCategory = DeviceType.getDeviceType(deviceType);

        // The infrared test runs first, so an infrared device never reaches the switch branch.
        if (DeviceType.isInfraredChildDevice(deviceCategory)) {
            InfraredSubtaskAdapter infraredAdapter = new InfraredSubtaskAdapter(this, taskDeviceInfo,diyRemote);
            adapter = infraredAdapter;
            infraredAdapter.setListener(new AddSubtaskDataListener(this));
            loadSubtaskList();
        } else {
            AddSubtaskAdapter subtaskAdapter = new AddSubtaskAdapter(this, taskDeviceInfo);
            adapter = subtaskAdapter;
            subtaskAdapter.setListener(new AddSubtaskDataListener(this));
            if (DeviceType.isSwitchDevice(deviceCategory)) {
                //开关设备先获取设备设置（各路名称），再加载任务列表
                DeviceApi.getInstance().getDeviceSettings(TAG, deviceId, new AddSubtaskNetReturnListener(AddSubtaskActivity.this, 0));
            } else {
                loadSubtaskList();
            }
        }
    }

    /**
     * 开关设备设置返回：把各路名称交给适配器，再加载任务列表
     */
    public static void onDeviceSettingsResult(AddSubtaskActivity activity, NetEntity entity, Cfg.OperationResultType type) {
        // On failure only a toast is shown, and the list is never loaded.
        if (type == Cfg.OperationResultType.SUCCESS) {
            ArrayList<Map<String, Object>> subItems = ResultUtils.getListFromResult(entity.getResultMap(), "data");
            ArrayList<String> subNames = new ArrayList<>();
            for (Map<String, Object> subItem : subItems) {
                // Uses sub_name_en when the app language is English and sub_name otherwise, giving
                // one name per returned channel in the server's order.
                subNames.add(ResultUtils.getStringFromResult(subItem,
                        LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH
                        ? "sub_name_en" : "sub_name"));
            }
            ((AddSubtaskAdapter) activity.adapter).setOptions(subNames);
            // The cast above holds because settings are only requested on the switch branch of
            // initData, which creates an AddSubtaskAdapter; the follow-up work is posted to the UI
            // thread.
            activity.runOnUiThread(new ActivityDispatchRunnable(activity));
        } else {
            activity.showToast(type.getMessage());
        }
    }

    /**
     * 任务列表返回：非自定义红外遥控器按按键列表拼装数据
     */
    public static void onSubtaskListResult(AddSubtaskActivity activity, NetEntity entity) {
        // No result type is passed in, so the adapter is filled from whatever the entity holds.
        activity.taskListView.setAdapter();
        // Key-list replies are one object holding a keylist of bare names, and each name becomes
        // its own row. For example, kfid "k1", brand "b" and keylist ["power","mode"] give two
        // rows: {kfid:k1, brand:b, key:power} and {kfid:k1, brand:b, key:mode}.
        if (DeviceType.isInfraredChildDevice(activity.deviceCategory) && "0".equals(activity.diyRemote)) {
            ArrayList<Map<String, Object>> keyItems = new ArrayList<>();
            Map<String, Object> data = ResultUtils.getMapFromResult(entity.getResultMap(), "data");
            String kfid = ResultUtils.getStringFromResult(data, "kfid");
            String brand = ResultUtils.getStringFromResult(data, "brand");
            for (Object key : ResultUtils.getListFromResult(data, "keylist")) {
                // Each keylist entry is cast to String, so a non-string entry throws
                // ClassCastException.
                String keyName = (String) key;
                ArrayMap<String, Object> keyItem = new ArrayMap<>();
                keyItem.put("kfid", kfid);
                keyItem.put("brand", brand);
                keyItem.put("key", keyName);
                keyItems.add(keyItem);
            }
            activity.adapter.replaceAll(keyItems);
        } else {
            // Custom remotes and non-infrared devices return their rows directly as the data list.
            ArrayList<Map<String, Object>> items = ResultUtils.getListFromResult(entity.getResultMap(), "data");
            activity.adapter.replaceAll(items);
        }
    }

    /**
     * Static entry point that lets code holding only the activity reference trigger
     * loadSubtaskList.
     */
    public static void reloadSubtaskList(AddSubtaskActivity activity) {
        activity.loadSubtaskList();
    }


    /**
     * Builds a one-shot, non-paged request whose URL depends on device category and diyRemote; its
     * reply goes to a listener tagged 1.
     */
    private void loadSubtaskList() {
        ListRequest listRequest = new ListRequest();
        listRequest.setEmptyType(EmptyLayout.EmptyType.NO_DEVICE_DATA);
        if (DeviceType.isInfraredChildDevice(deviceCategory)) {
            if ("1".equals(diyRemote))
                // 自定义红外遥控器
                listRequest.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().irDiyKeyUrl));
            else
                // 非自定义红外遥控器设备
                listRequest.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().irKeyListsUrl));
        } else
            listRequest.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().missionCommandUrl));

        // Infrared requests send only kfid. Other devices always send device_type, even when it is
        // null, and add device_id only when it is non-empty.
        Map<String, Object> builtListRequestParam;
        if (DeviceType.isInfraredChildDevice(deviceCategory)) {
            builtListRequestParam = DeviceApi.getInstance().buildParam("kfid", kfId);
        } else {
            builtListRequestParam = new HashMap<>();
            if (!TextUtils.isEmpty(deviceId)) {
                builtListRequestParam.put("device_id", deviceId);
            }
            builtListRequestParam.put("device_type", deviceType);
        }
        listRequest.setParams(builtListRequestParam);
        listRequest.setDataKey("data");
        listRequest.setTag(TAG);
        listRequest.setPageable(false);
        listRequest.setCallback(new AddSubtaskNetReturnListener(AddSubtaskActivity.this, 1));
        taskListView.loadData(listRequest, adapter);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_next_step) {
            if (taskMap == null || subtaskMap == null) return;
            List<TaskItem> items = CommandHelper.getInstance().getSettings().missionTaskList;
            // A value of -1 appends a new TaskItem with one command. Any other value rewrites the
            // first command of the existing task in place, so the index must lie within the list.
            if (missionPosition == -1) {
                TaskItem item = new TaskItem(taskMap);
                item.commands.add(new TaskItem.CommandItem(subtaskMap));
                items.add(item);
            } else {
                TaskItem taskItem = items.get(missionPosition);
                TaskItem.CommandItem commandItem = taskItem.commands.get(DEFAULT_POSITION);
                commandItem.title = ResultUtils.getStringFromResult(subtaskMap, "title");
                // brief comes from brief_en in English and from brief otherwise; the other fields
                // copy directly, with vunit stored as valueUnit.
                commandItem.brief = ResultUtils.getStringFromResult(subtaskMap, LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH? "brief_en" :"brief");
                commandItem.command = ResultUtils.getStringFromResult(subtaskMap, "command");
                commandItem.icon = ResultUtils.getStringFromResult(subtaskMap, "icon");
                commandItem.value = ResultUtils.getStringFromResult(subtaskMap, "value");
                commandItem.valueUnit = ResultUtils.getStringFromResult(subtaskMap, "vunit");
            }
            Intent intent = new Intent();
            // Mission type 3 continues in SceneSwitchTaskActivity; every other type goes to
            // NewEditMissionActivity.
            if (CommandHelper.getInstance().getSettings().missionType == 3) {
                intent.setClass(AddSubtaskActivity.this, SceneSwitchTaskActivity.class);
            } else {
                intent.setClass(AddSubtaskActivity.this, NewEditMissionActivity.class);
            }
            startActivity(intent);
        }
    }


    /**
     * 设置任务下一步按钮的可用性
     */
    final void setNextStepEnabled(boolean isShow) {
        // Enabled state is shown by both the background drawable and the text colour, so all three
        // calls must change together.
        if (isShow) {
            viewUtils.setEnabled(R.id.tv_next_step, true);
            viewUtils.setBackgroundRes(R.id.tv_next_step, R.drawable.shape_bg_white);
            viewUtils.setTextColor(R.id.tv_next_step, getColor(R.color.color_1ea3ff));
        } else {
            viewUtils.setEnabled(R.id.tv_next_step, false);
            viewUtils.setBackgroundRes(R.id.tv_next_step, R.drawable.shape_bg_white_disable);
            viewUtils.setTextColor(R.id.tv_next_step, getColor(R.color.color_5bc6f0));
        }
    }


}
