/*
 * Edits the task list bound to one key of a switch device. initData requests the existing missions
 * for the device and key value, answered by SceneSwitchNetListener tag 0. The tasks and conditions
 * live in the shared CommandHelper settings, which NewMissionAdapter renders and refreshTasks
 * redraws after each change. handleNavBarClick applies a delete confirmed in a dialog.
 * showDelayPicker and saveDelay set a delay on the task at editingIndex. handleBottomClick either
 * asks before leaving or posts the mission to missionUpdateUrl with tag 1.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dialog.DialogLauncher;
import app.device3.DeviceBean;
import app.device3.TaskItem;
import app.net.CommandHelper;
import app.net.DeviceApi;
import app.util.DialogManager;

import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.adapter.NewMissionAdapter;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.RuleType;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneSwitchTaskActivity extends BaseActivity {

    public final static int DEFAULT_VALUE = 0;
    private static final String TAG = SceneSwitchTaskActivity.class.getName();

    private DeviceBean childDevice;
    private RecyclerView recyclerView;
    private NewMissionAdapter taskAdapter;
    private DialogLauncher delayDialog;
    private Map<String, Object> itemData;
    private int taskValue;
    SceneSwitchTaskActivity self;
    /**
     * Index in missionTaskList of the task whose delay is being edited, where -1 means none.
     */
    int editingIndex = -1;


    @Override
    protected int setContentById() {
        return R.layout.activity_scene_switch_task;
    }

    @Override
    protected void initView() {
        this.self = this;
        this.childDevice = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        // ITEM_DATA must be a map; its condition entry is sent when the mission is saved.
        this.itemData = (Map<String, Object>) getIntent().getSerializableExtra("ITEM_DATA");
        this.taskValue = getIntent().getIntExtra("TASK_VALUE", 0);

        CommonNavBar navBar = viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_save), getString(R.string.switch_key_function_set));
        navBar.setOnNavBarClick(new CommonNavBarListener(this));

        recyclerView = viewUtils.getView(R.id.recycle_view);
        viewUtils.setOnClickListener(R.id.iv_add_task, this);
        viewUtils.setOnClickListener(R.id.fl_no_task, this);
    }

    @Override
    protected void initData() {
        taskAdapter = new NewMissionAdapter(this, CommandHelper.getInstance().getSettings(), 2, false, true, new SceneTaskItemListener(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(taskAdapter);
        showLoadingDialog();
        DeviceApi api = DeviceApi.getInstance();
        String childDeviceId = childDevice.getChildDeviceId();
        // String.valueOf of an int is never empty, so value is always sent, for example "0" when
        // TASK_VALUE was missing.
        String value = String.valueOf(taskValue);
        AsyncTaskUtils.OnNetReturnListener[] listeners = {new SceneSwitchNetListener(this, 0)};
        HashMap<String, Object> params = HashMapFactory.newHashMap(api);
        if (!TextUtils.isEmpty(childDeviceId)) {
            params.put("device_id", childDeviceId);
        }
        if (!TextUtils.isEmpty("")) {
            params.put("quick", "");
        }
        if (!TextUtils.isEmpty(value)) {
            params.put("value", value);
        }
        api.requestGet(TAG, api.missionListUrl, params, listeners);
    }


    /**
     * Static handler for a two-button dialog about one rule. If the right button deletes a
     * condition while missionType is 0 or 1, the whole mission is cleared (missionType -1, empty
     * conditions and tasks). For other mission types only the condition at whichRuleType is
     * removed, and the mission is cleared once none remain. If the right button deletes a task,
     * the task at whichRuleType is removed. Both buttons end with refreshTasks.
     */
    public static void handleNavBarClick(SceneSwitchTaskActivity self, RuleType ruleType, int whichRuleType, DialogManager.ButtonPosition btnPosition) {
        if (btnPosition == DialogManager.ButtonPosition.RIGHT) {
            if (ruleType == RuleType.CONDITION) {
                switch (CommandHelper.getInstance().getSettings().missionType) {
                    case 0:
                        CommandHelper.getInstance().getSettings().missionType = -1;
                        CommandHelper.getInstance().getSettings().parseConditions(new ArrayList<>());
                        CommandHelper.getInstance().getSettings().parseTasks(new ArrayList<>());
                        break;
                    case 1:
                        CommandHelper.getInstance().getSettings().missionType = -1;
                        CommandHelper.getInstance().getSettings().parseConditions(new ArrayList<>());
                        CommandHelper.getInstance().getSettings().parseTasks(new ArrayList<>());
                        break;
                    default:
                        // whichRuleType is used as a list index, so it must be in range. For
                        // example, removing index 1 from conditions [a, b] leaves [a], so the
                        // mission is kept.
                        CommandHelper.getInstance().getSettings().missionConditionList.remove(whichRuleType);
                        if (CommandHelper.getInstance().getSettings().missionConditionList.size() == 0) {
                            CommandHelper.getInstance().getSettings().missionType = -1;
                            CommandHelper.getInstance().getSettings().parseConditions(new ArrayList<>());
                            CommandHelper.getInstance().getSettings().parseTasks(new ArrayList<>());
                        }
                        break;
                }
            } else {
                CommandHelper.getInstance().getSettings().missionTaskList.remove(whichRuleType);
            }
            self.refreshTasks();
        } else {
            self.refreshTasks();
        }
    }

    /**
     * Stays false until the first onStop. After that, the back button asks for confirmation before
     * leaving.
     */
    private boolean hasChanges = false;

    /**
     * Static nav-bar handler. Back closes at once unless hasChanges is set; then a confirm dialog
     * with SceneSwitchResultListener tag 0 decides. Save needs at least one task. It then posts
     * the mission id, the tasks as device-command JSON strings, one condition, the device ids and
     * the key value, answered by SceneSwitchNetListener tag 1.
     */
    public static void handleBottomClick(SceneSwitchTaskActivity self, CommonNavBar.NavBarItem item) {
        if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
            if (!self.hasChanges) {
                self.finish();
                return;
            }
            DialogManager.getInstance().showTitledDialog(self, null, self.getResources().getString(R.string.smart_edit_exit), self.getResources().getString(R.string.global_cancel), self.getResources().getString(R.string.global_confirm), new SceneSwitchResultListener(self, 0));
        } else if (item == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            if (CommandHelper.getInstance().getSettings().missionTaskList.size() == 0) {
                self.showToast(self.getResources().getString(R.string.timer_hint_add_smart_task_first));
            } else {
                self.showLoadingDialog();
                DeviceApi api = DeviceApi.getInstance();
                int id = CommandHelper.getInstance().getSettings().missionId;
                List<String> commands = CommandHelper.toDeviceCommandsJson(CommandHelper.getInstance().getSettings().missionTaskList);
                String deviceId = self.childDevice.getChildDeviceId();
                // The condition comes from the key's ITEM_DATA map and is paired with the device
                // id in one object, such as {"device_id": id, "condition": key}.
                String key = ResultUtils.getStringFromResult(self.itemData, "condition");
                JSONObject result = null;
                ArrayList<String> conditions = new ArrayList<>();
                JSONObject conditionJson = new JSONObject();
                try {
                    conditionJson.put("device_id", deviceId);
                    conditionJson.put("condition", key);
                    result = conditionJson;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If building the JSON threw, an empty object is sent instead, so conditions
                // always holds exactly one entry.
                if (result == null) {
                    result = new JSONObject();
                }
                conditions.add(result.toString());
                String gatewayID = self.childDevice.getChildDeviceId();
                // gateway_id is taken from the child device's camera id, while device_id repeats
                // the child id.
                String deviceGatewayId = self.childDevice.getCameraId();
                int value = self.taskValue;
                AsyncTaskUtils.OnNetReturnListener[] listeners = {new SceneSwitchNetListener(self, 1)};
                HashMap<String, Object> params = HashMapFactory.newHashMap(api);
                params.put("id", id);
                params.put("directions", commands);
                params.put("conditions", conditions);
                params.put("device_id", gatewayID);
                params.put("gateway_id", deviceGatewayId);
                params.put("value", value);
                api.requestPost(TAG, api.missionUpdateUrl, params, listeners);
            }
        }
    }

    /**
     * Always ends with the delay dialog shown. An existing dialog is dismissed and shown again.
     * Otherwise the dialog is built once with a SceneSwitchTaskTimeListener and two labeled fields
     * starting at -1.
     */
    static void showDelayPicker(SceneSwitchTaskActivity sceneSwitchTaskActivity) {
        if (null != sceneSwitchTaskActivity.delayDialog) {
            sceneSwitchTaskActivity.delayDialog.dismiss();
        } else {
            sceneSwitchTaskActivity.delayDialog = new DialogLauncher(sceneSwitchTaskActivity, sceneSwitchTaskActivity.getString(R.string.global_delay),
                    sceneSwitchTaskActivity.getString(R.string.global_cancel), sceneSwitchTaskActivity.getString(R.string.global_confirm2), new SceneSwitchTaskTimeListener(sceneSwitchTaskActivity));
            sceneSwitchTaskActivity.delayDialog.showForType(3, new DialogLauncher.LabeledValue(sceneSwitchTaskActivity.getString(R.string.global_minute2), -1), new DialogLauncher.LabeledValue(sceneSwitchTaskActivity.getString(R.string.global_second2), -1));
        }
        sceneSwitchTaskActivity.delayDialog.show();
    }

    /**
     * Writes the chosen delay into the first command of the task at editingIndex, which must
     * already point at a valid task. A tag of 0 changes nothing and leaves editingIndex set. For
     * example, a tag of 120 stores minute2extra with unit m, and a tag of 90 stores 90 with unit
     * s.
     */
    static void saveDelay(SceneSwitchTaskActivity sceneSwitchTaskActivity, int tag, int minute2extra, int state) {
        int delayTime = tag;
        if (delayTime != 0) {
            TaskItem.CommandItem commandItem = CommandHelper.getInstance().getSettings().missionTaskList.get(sceneSwitchTaskActivity.editingIndex).commands.get(0);
            // Whole minutes are stored in minutes, anything else in seconds
            if (delayTime % 60 == 0) {
                commandItem.delay = minute2extra;
                commandItem.unit = "m";
            } else {
                commandItem.delay = delayTime;
                commandItem.unit = "s";
            }
            sceneSwitchTaskActivity.editingIndex = -1;
            sceneSwitchTaskActivity.refreshTasks();
        }
    }

    /**
     * Edits go to the shared settings rather than to the adapter, so the adapter is re-bound to
     * them and fully redrawn.
     */
    void refreshTasks() {
        taskAdapter.setScene(CommandHelper.getInstance().getSettings());
        taskAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The add button and the empty-state frame both open AddTaskActivity in smart mode for
        // this device.
        if (id == R.id.iv_add_task || id == R.id.fl_no_task) {
            Intent intent = new Intent(this, AddTaskActivity.class);
            intent.putExtra("addTask", "smart");
            intent.putExtra("device_id", childDevice.getChildDeviceId());
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog window does not outlive the activity.
        if (null != delayDialog) {
            delayDialog.dismiss();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When a new Intent reaches this existing instance, the list is redrawn from the shared
        // settings.
        refreshTasks();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop also runs when another screen, such as AddTaskActivity, covers this one, so
        // returning from it counts as a change.
        hasChanges = true;
    }
}
