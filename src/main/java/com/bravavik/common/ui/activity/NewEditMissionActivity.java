/*
 * Runs the screen for creating or editing a smart scene (a Mission) and saving it through
 * DeviceApi. Every edit goes to the Mission held by CommandHelper.getInstance(), so this activity
 * and the sub-screens it opens all share that one object. The local mission field is re-read from
 * it before use. initData picks the starting Mission, writes it to CommandHelper and builds the
 * condition and task adapters. onStart and onActivityResult re-draw the views after sub-screens
 * change the shared Mission. Delete and delay actions go through dialogs whose callbacks reach
 * back into the static helpers here.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.bravavik.common.adapter.NewMissionAdapter;
import com.bravavik.common.widget.ClearAbleEditText;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.RuleType;
import com.prideria.yuankeshi.R;

import app.device3.Mission;
import app.device3.SceneCondition;
import app.device3.TaskItem;
import app.net.ApiClient;
import app.net.CommandHelper;
import app.net.DeviceApi;
import app.util.DialogManager;
import app.util.ImageLoader;
import esp.ble.JsonHelper;
import dialog.DialogLauncher;
import dialog.EditTextHelper;
import dialog.FunctionsDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 智能场景页
 */

public class NewEditMissionActivity extends BaseActivity {
    private final String TAG = NewEditMissionActivity.class.getName();
    private NewEditMissionActivity self;
    /**
     * Name passed in the "mission_name" extra. initData overwrites it with the name stored in a
     * "DATA" mission when one is given.
     */
    private String missionName = "";
    /**
     * Set by the name TextWatcher whenever the typed text differs from originalName. It is one of
     * the two flags that make the back button ask before leaving.
     */
    private boolean nameChanged = false;
    /**
     * Set in onStop, so it becomes true once any other activity has covered this one. From then
     * on, leaving with the back button always asks for confirmation, even if the name is
     * unchanged.
     */
    private boolean stopped = false;
    private String originalName = "", currentName = "";

    private ImageView sceneImage;
    private ClearAbleEditText nameEdit;
    private FrameLayout noConditionView, noTaskView;
    TextView meetConditionView;
    private FunctionsDialog meetConditionDialog;
    private ImageView addConditionButton, addTaskButton;
    private RecyclerView conditionRecyclerView, taskRecyclerView;
    private NewMissionAdapter conditionAdapter, taskAdapter;

    /**
     * Local copy of CommandHelper's current Mission. Methods assign it again from getSettings()
     * before reading it, because sub-screens change the shared Mission directly.
     */
    private Mission mission;
    public static final int DEFAULT_FLAG = 0;
    /**
     * Task row that the delay dialog or a task sub-screen acts on. It is -1 after initData,
     * onStart and resetMissionPosition.
     */
    int missionPosition;
    /**
     * Created on first use and then reused, so the minute/second picker is only built once.
     */
    private DialogLauncher delayDialog;

    /**
     * Records nothing itself, so callers set missionPosition first. If the dialog already exists,
     * it is dismissed and shown again. Otherwise it is built with the picker type 3 layout and
     * minute and second columns, both given -1. The show call at the end runs on both paths.
     */
    static void showDelayDialog(NewEditMissionActivity activity) {
        if (activity.delayDialog != null) {
            activity.delayDialog.dismiss();
        } else {
            String title = activity.getString(R.string.global_delay);
            String cancel = activity.getString(R.string.global_cancel);
            String confirm = activity.getString(R.string.global_confirm2);
            activity.delayDialog = new DialogLauncher(activity, title, cancel, confirm,
                    new DelayConfirmListener(activity));
            activity.delayDialog.showForType(3,
                    new DialogLauncher.LabeledValue(activity.getString(R.string.global_minute2), -1),
                    new DialogLauncher.LabeledValue(activity.getString(R.string.global_second2), -1));
        }
        activity.delayDialog.show();
    }

    static void resetMissionPosition(NewEditMissionActivity activity) {
        activity.missionPosition = -1;
    }

    /**
     * Finds the views and wires their clicks to onClick. The nav bar clicks go to
     * NavBarClickListener5, which leads to onNavBarAction. initData and refreshVisibility use the
     * fields set here, so this must run before them.
     */
    @Override
    protected void initView() {
        self = this;

        CommonNavBar commonNavBar = (CommonNavBar) this.viewUtils.getView(R.id.CommonNavBar);
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_save), getString(R.string.global_edit));
        commonNavBar.setOnNavBarClick(new NavBarClickListener5(this));
        this.sceneImage = (ImageView) this.viewUtils.getView(R.id.iv_scene_pic);
        this.nameEdit = (ClearAbleEditText) this.viewUtils.getView(R.id.et_scene_name);
        this.noConditionView = (FrameLayout) this.viewUtils.getView(R.id.fl_no_condition);
        this.noTaskView = (FrameLayout) this.viewUtils.getView(R.id.fl_no_task);
        this.sceneImage.setOnClickListener(this);
        this.noConditionView.setOnClickListener(this);
        this.noTaskView.setOnClickListener(this);
        this.meetConditionView = (TextView) this.viewUtils.getView(R.id.tv_meet_condition);
        this.addConditionButton = (ImageView) this.viewUtils.getView(R.id.iv_add_condition);
        this.addTaskButton = (ImageView) this.viewUtils.getView(R.id.iv_add_task);
        this.conditionRecyclerView = (RecyclerView) this.viewUtils.getView(R.id.rv_conditions);
        this.taskRecyclerView = (RecyclerView) this.viewUtils.getView(R.id.rv_tasks);
        this.meetConditionView.setOnClickListener(this);
        this.addConditionButton.setOnClickListener(this);
        this.addTaskButton.setOnClickListener(this);
    }

    /**
     * 根据触发类型和任务数量刷新视图
     */
    private void refreshVisibility() {
        // Reads the shared Mission again, because a sub-screen or a delete may have replaced its
        // type or lists since the last read.
        mission = CommandHelper.getInstance().getSettings();
        // Type -1 means no trigger is set. The no-condition placeholder is shown, a cover view is
        // put up and the no-task tile is disabled, so tasks can't be added before a trigger.
        if (this.mission.missionType == -1) {
            /* 没有条件设备 */
            noConditionView.setVisibility(View.VISIBLE);
            noTaskView.setEnabled(false);
            viewUtils.getView(R.id.v_cover).setVisibility(View.VISIBLE);
            viewUtils.setVisible(R.id.ll_condition_title, false);
            viewUtils.setVisible(R.id.ll_task_title, false);
        } else {
            noConditionView.setVisibility(View.GONE);
            noTaskView.setEnabled(true);
            viewUtils.getView(R.id.v_cover).setVisibility(View.GONE);
            // Only type 2 shows the condition title row. The "meet any/all conditions" choice also
            // belongs to type 2 (see initData).
            viewUtils.setVisible(R.id.ll_condition_title, this.mission.missionType == 2);
        }

        // This check runs after the type check and takes priority for the task title. For example,
        // type 2 with zero tasks shows the no-task tile and hides the task title.
        if (this.mission.missionTaskList.size() == 0) {
            noTaskView.setVisibility(View.VISIBLE);
            viewUtils.setVisible(R.id.ll_task_title, false);
        } else {
            noTaskView.setVisibility(View.GONE);
            viewUtils.setVisible(R.id.ll_task_title, true);
        }
    }

    /**
     * 刷新Adapter
     */
    final void refreshAdapters() {
        this.conditionAdapter.setScene(CommandHelper.getInstance().getSettings());
        this.conditionAdapter.notifyDataSetChanged();
        this.taskAdapter.setScene(CommandHelper.getInstance().getSettings());
        this.taskAdapter.notifyDataSetChanged();
    }

    /**
     * Handles the reply to the icon-list request made in initData. It does nothing if the activity
     * is finishing, the call failed or the "data" list is empty. Otherwise it takes the "icon" of
     * the first entry as the mission icon and loads it, using the same grey colour for
     * placeholder, error and fallback.
     */
    public static void onIconLoaded(NewEditMissionActivity activity, NetEntity response, Cfg.OperationResultType result) {
        if (!activity.isFinishing()) {
            if (result == Cfg.OperationResultType.SUCCESS) {
                List<Map<String, Object>> list = ResultUtils.getListFromResult(response.getResultMap(), "data");
                if (list.size() > 0) {
                    String iconUrl = ResultUtils.getStringFromResult(list.get(0), "icon");
                    activity.mission.missionIcon = iconUrl;
                    ImageLoader.loadImageWithPlaceholder(activity.sceneImage, iconUrl, R.color.color_dddddd, R.color.color_dddddd, R.color.color_dddddd);
                }
            }
        }
    }

    /**
     * Back button: if the name is unchanged and no other screen has ever covered this one, it
     * finishes at once. Otherwise it asks through MissionEditListener with code 0. Save button: it
     * checks the name format, then refuses with a toast when no trigger is set (type -1) or the
     * task list is empty. Only when all pass does it store the typed name and call saveScene with
     * listener code 1.
     */
    public static void onNavBarAction(NewEditMissionActivity context, CommonNavBar.NavBarItem item) {
        Objects.requireNonNull(context);
        if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
            if (!context.nameChanged && !context.stopped) {
                context.finish();
                return;
            }
            DialogManager.getInstance().showTitledDialog(context, null,
                    context.getResources().getString(R.string.smart_edit_exit),
                    context.getResources().getString(R.string.global_cancel),
                    context.getResources().getString(R.string.global_confirm), new MissionEditListener(context, 0));
        } else if (item == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            // A null Editable is treated as an empty name, so the format check still receives a
            // string.
            String text = context.nameEdit.getText() == null ? "" : EditTextHelper.getText(context.nameEdit);
            if (!StringMatchUtils.isEditTextContentWrongFormat(StringMatchUtils.EditType.SCENE_NAME, text)) {
                context.mission = CommandHelper.getInstance().getSettings();
                if (context.mission.missionType == -1) {
                    context.showToast(context.getString(R.string.smart_hint_choose_trigger));
                } else if (context.mission.missionTaskList.size() == 0) {
                    context.showToast(context.getString(R.string.timer_hint_add_smart_task_first));
                } else {
                    context.mission.missionName = text;
                    context.showLoadingDialog();
                    // Saves the shared Mission (which now holds the typed name), not a copy. The
                    // loading dialog shown above is left for the listener to close.
                    DeviceApi.getInstance().saveScene(context.TAG, CommandHelper.getInstance().getSettings(), new NewEditMissionNetListener(context, 1));
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored. Each request code matches the
        // screen that was started with it.
        if (resultCode == RESULT_OK && data != null) {
            // 2001 comes from AddTimeActivity, which the condition adapter starts for type 1
            // missions. It carries the trigger time, the list of days and the repeat flag.
            if (requestCode == 2001) {
                ArrayList<String> dateList = data.getStringArrayListExtra("timeList");
                String time = data.getStringExtra("time");
                boolean isRepeat = data.getBooleanExtra("isRepeat", false);
                CommandHelper.getInstance().updateFilter(time, dateList, isRepeat);
                refreshAdapters();
            } else if (requestCode == 2002) {
                ArrayList<String> timerList = data.getStringArrayListExtra("timeList");
                String startTime = data.getStringExtra("startTime");
                String endTime = data.getStringExtra("endTime");
                boolean templateFlag = data.getBooleanExtra("isRepeat", false);
                boolean randomFlag = data.getBooleanExtra("isCheck", false);
                CommandHelper.getInstance().updateConfig(timerList, startTime, endTime, templateFlag, randomFlag);
                refreshAdapters();
            } else if (requestCode == 2003) {
                String name = data.getStringExtra("mission_name");
                if (!TextUtils.isEmpty(name)) {
                    CommandHelper.getInstance().getSettings().missionName = name;
                    nameEdit.setText(name);
                }
                String icon = data.getStringExtra("mission_icon");
                if (!TextUtils.isEmpty(icon)) {
                    CommandHelper.getInstance().getSettings().missionIcon = icon;
                    ImageLoader.loadImageWithPlaceholder(sceneImage, icon, R.color.color_dddddd, R.color.color_dddddd, R.color.color_dddddd);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_scene_pic) {
            startActivityForResult(new Intent(this, IconActivity.class), 2003);
        } else if (id == R.id.tv_meet_condition) {
            // The any/all picker is built once with values 0 (any) and 1 (all). When it already
            // exists, it is closed if open and then shown again by the call below.
            if (meetConditionDialog != null) {
                meetConditionDialog.dismissIfShowing();
            } else {
                ArrayList<FunctionsDialog.FunctionItem> stringList = new ArrayList<>();
                stringList.add(new FunctionsDialog.FunctionItem(getString(R.string.smart_content_any_condition), 0, false));
                stringList.add(new FunctionsDialog.FunctionItem(getString(R.string.smart_content_all_condition), 1, false));
                meetConditionDialog = new FunctionsDialog(this, null, stringList, new MissionPickerListener(this, stringList));
            }
            this.meetConditionDialog.show();
        } else if (id != R.id.iv_add_condition) {
            if (id == R.id.iv_add_task || id == R.id.fl_no_task) {
                startActivity(new Intent(this, AddTaskActivity.class));
            } else if (id == R.id.fl_no_condition) {
                startActivity(new Intent(this, SmartSelectTypeActivity.class));
            }
        } else {
            startActivity(new Intent(this, AddConditionActivity.class));
        }
    }

    @Override
    protected void initData() {
        missionPosition = -1;

        // Without a "DATA" extra, the Mission already held by CommandHelper is reused, so state
        // left by an earlier screen carries over. Its trigger time is then set to the current
        // HH:mm and its name to the passed-in name.
        Mission settings = CommandHelper.getInstance().getSettings();
        if (getIntent().hasExtra("mission_name")) {
            this.missionName = getIntent().getStringExtra("mission_name");
        }
        // A "DATA" map (as sent by NewShowMissionActivity) builds a fresh Mission. Its stored name
        // replaces any "mission_name" extra.
        if (getIntent().hasExtra("DATA")) {
            Map<String, Object> data = (Map<String, Object>) getIntent().getSerializableExtra("DATA");
            settings = new Mission(data);
            missionName = settings.missionName;
        } else {
            settings.missionTriggerTime = DateUtils.formatTime(System.currentTimeMillis(), "HH:mm");
            settings.missionName = missionName;
        }
        // The chosen Mission is published to CommandHelper before refreshVisibility and the
        // adapters read it back.
        CommandHelper.getInstance().setSettings(settings);
        refreshVisibility();
        mission = CommandHelper.getInstance().getSettings();

        if (mission.missionType == 2) { /* 是否满足条件选择 */
            // 0 shows "any condition". Every other value shows "all condition", matching the 0/1
            // items of the picker in onClick.
            if (this.mission.missionMeetCondition == 0) {
                meetConditionView.setText(getString(R.string.smart_content_any_condition));
            } else {
                meetConditionView.setText(getString(R.string.smart_content_all_condition));
            }
        }

        // A mission with an empty icon string asks the server for the icon list.
        // NewEditMissionNetListener code 0 leads to onIconLoaded, which then uses the first icon.
        if (!"".equals(mission.missionIcon)) {
            ImageLoader.loadImageWithPlaceholder(sceneImage, mission.missionIcon, R.color.color_dddddd, R.color.color_dddddd, R.color.color_dddddd);
        } else {
            DeviceApi api = DeviceApi.getInstance();
            api.requestGet(TAG, api.missionIconsUrl, new HashMap<>(), new NewEditMissionNetListener(this, 0));
        }

        // originalName stays "" when no name was passed in. Then any typed text counts as a
        // change, and clearing the field again counts as no change.
        if (!TextUtils.isEmpty(missionName)) {
            originalName = missionName;
            nameEdit.setText(originalName);
        }
        // The watcher is added after the initial setText, so filling in the stored name does not
        // set nameChanged.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentName = s.toString();
                nameChanged = !currentName.equals(originalName);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Adapter mode 1 lists conditions in editable mode. A tap on a condition opens a different
        // screen depending on the shared mission type.
        conditionAdapter = new NewMissionAdapter(this, mission, 1, false, true, new NewMissionAdapter.MissionListener() {
            @Override
            public void onTriggerChanged(int position, NewMissionAdapter.TriggerType type) {
                int type2 = CommandHelper.getInstance().getSettings().missionType;
                // Type 0 goes back to trigger-type selection. Type 1 opens AddTimeActivity with
                // the current time and cycle, and its result returns under 2001. Every other type
                // opens AddSubconditionActivity for the tapped device.
                if (type2 == 0) {
                    Intent intent = new Intent(self, SmartSelectTypeActivity.class);
                    startActivity(intent);
                } else if (type2 == 1) {
                    mission = CommandHelper.getInstance().getSettings();
                    Intent intent = new Intent(self, AddTimeActivity.class);
                    intent.putExtra("trigger_time", mission.missionTriggerTime);
                    intent.putExtra("cycle", JsonHelper.parseList(mission.missionCycle));
                    startActivityForResult(intent, 2001);
                } else {
                    Intent intent = new Intent(self, AddSubconditionActivity.class);
                    intent.putExtra("mission_position", position);
                    // The device details are read from the adapter's own condition list at the
                    // tapped position and sent as a serializable map.
                    List<SceneCondition> conditions = conditionAdapter.getConditions();
                    Map<String, Object> data = new HashMap<>();
                    data.put("device_id", conditions.get(position).conditionDeviceId);
                    data.put("device_name", conditions.get(position).conditionDeviceName);
                    data.put("device_type", conditions.get(position).conditionDeviceType);
                    data.put("icon", conditions.get(position).conditionIcon);
                    intent.putExtra("CONDITION_DEVICE_INFO", (Serializable) data);
                    startActivity(intent);
                }
            }

            @Override
            public void onDelete(int position) {
                showDeleteDialog(NewEditMissionActivity.this, position, RuleType.CONDITION);
            }

            // Conditions have no delay action, so this callback is left empty.
            @Override
            public void onDelay(int position) {
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        conditionRecyclerView.setLayoutManager(layoutManager);
        conditionRecyclerView.setAdapter(conditionAdapter);

        // Adapter mode 2 lists tasks. missionPosition is stored before either branch so that the
        // delay dialog's listener can find the tapped row.
        taskAdapter = new NewMissionAdapter(this, mission, 2, false, true, new NewMissionAdapter.MissionListener() {
            @Override
            public void onTriggerChanged(int position, NewMissionAdapter.TriggerType type) {
                NewEditMissionActivity.this.missionPosition = position;
                if (type == NewMissionAdapter.TriggerType.TIMER) {
                    showDelayDialog(NewEditMissionActivity.this);
                } else {
                    Intent intent = new Intent(self, AddSubtaskActivity.class);
                    intent.putExtra("mission_position", position);
                    List<TaskItem> tasks = taskAdapter.getActions();
                    Map<String, Object> data = new HashMap<>();
                    data.put("device_id", tasks.get(position).deviceId);
                    data.put("device_name", tasks.get(position).deviceName);
                    data.put("device_type", tasks.get(position).deviceType);
                    // Only the first command of the task is sent to AddSubtaskActivity. This
                    // assumes every task has at least one command.
                    data.put("command", tasks.get(position).commands.get(0).command);
                    intent.putExtra("TASK_DEVICE_INFO", (Serializable) data);
                    startActivity(intent);
                }
            }

            @Override
            public void onDelete(int position) {
                showDeleteDialog(NewEditMissionActivity.this, position, RuleType.TASK);
            }

            @Override
            public void onDelay(int position) {
                NewEditMissionActivity.this.missionPosition = position;
                showDelayDialog(NewEditMissionActivity.this);
            }
        });

        LinearLayoutManager taskLayoutManager = new LinearLayoutManager(this);
        taskRecyclerView.setLayoutManager(taskLayoutManager);
        taskRecyclerView.setAdapter(taskAdapter);
    }

    /**
     * The dialog text depends on whether a condition or a task is being deleted. The type and
     * position go to MultiActivityResultCallback, which calls onDeleteDialogButton.
     */
    static void showDeleteDialog(NewEditMissionActivity context, int position, RuleType type) {
        Objects.requireNonNull(context);
        DialogManager.getInstance().showTitledDialog(context, null,
                context.getString(type == RuleType.CONDITION ? R.string.smart_delete_condition : R.string.smart_delete_task),
                context.getResources().getString(R.string.global_cancel),
                context.getResources().getString(R.string.global_confirm), new MultiActivityResultCallback(context, type, position));
    }

    /**
     * Only the right (confirm) button deletes anything. Both buttons end with refreshAdapters so
     * the lists match the shared Mission. Removing a condition from a type 0 or 1 mission clears
     * the whole mission back to type -1 with no conditions and no tasks. Other types remove just
     * the row at position and reset the same way only when the last condition is gone. For
     * example, type 2 with conditions [A, B]: deleting A keeps type 2; deleting B next sets type
     * -1 and also clears all tasks.
     */
    public static void onDeleteDialogButton(NewEditMissionActivity context, RuleType ruleType, int position, DialogManager.ButtonPosition button) {
        Objects.requireNonNull(context);
        if (button == DialogManager.ButtonPosition.RIGHT) {
            if (ruleType == RuleType.CONDITION) {
                int type = (context.mission = CommandHelper.getInstance().getSettings()).missionType;
                if (type == 0) {
                    CommandHelper.getInstance().getSettings().missionType = -1;
                    CommandHelper.getInstance().getSettings().parseConditions(new ArrayList<>());
                    CommandHelper.getInstance().getSettings().parseTasks(new ArrayList<>());
                    context.refreshVisibility();
                } else if (type == 1) {
                    CommandHelper.getInstance().getSettings().missionType = -1;
                    CommandHelper.getInstance().getSettings().parseConditions(new ArrayList<>());
                    CommandHelper.getInstance().getSettings().parseTasks(new ArrayList<>());
                    context.refreshVisibility();
                } else {
                    CommandHelper.getInstance().getSettings().missionConditionList.remove(position);
                    if (CommandHelper.getInstance().getSettings().missionConditionList.size() == 0) {
                        CommandHelper.getInstance().getSettings().missionType = -1;
                        CommandHelper.getInstance().getSettings().parseConditions(new ArrayList<>());
                        CommandHelper.getInstance().getSettings().parseTasks(new ArrayList<>());
                        context.refreshVisibility();
                    }
                }
            } else {
                // Removing a task changes the layout only when the list becomes empty, which
                // brings back the no-task tile.
                CommandHelper.getInstance().getSettings().missionTaskList.remove(position);
                if (CommandHelper.getInstance().getSettings().missionTaskList.size() == 0) {
                    context.refreshVisibility();
                }
            }
            context.refreshAdapters();
        } else {
            context.refreshAdapters();
        }
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_new_edit_scene;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
    }

    /**
     * Runs on each return from a sub-screen. Those screens edit the shared Mission directly, so
     * the placeholders and both lists are redrawn and the task selection is cleared.
     */
    @Override
    protected void onStart() {
        super.onStart();
        refreshVisibility();
        refreshAdapters();
        missionPosition = -1;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }
}
