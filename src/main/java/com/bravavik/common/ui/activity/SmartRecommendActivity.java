/*
 * Shows one of three preset smart scenes, picked by an integer intent extra, and lets the user
 * save it. initData resets the shared CommandHelper settings and fills the returned Mission with
 * the preset's name, trigger fields, conditions and tasks. It then binds that Mission to two
 * NewMissionAdapter lists and requests the preset's details from the server. applyMission merges
 * the response into the same Mission, decides whether the add button stays visible, and writes the
 * Mission back to CommandHelper. onClick later saves that Mission through DeviceApi.saveScene, and
 * the static result methods are how the request callbacks reach this instance.
 */
package com.bravavik.common.ui.activity;

import static com.norbenia.projectframe.utils.ResultUtils.getListFromResult;
import static com.norbenia.projectframe.utils.ResultUtils.getStringFromResult;

import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.LanguageUtil;
import com.bravavik.common.adapter.NewMissionAdapter;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import app.device3.Mission;
import app.device3.TaskItem;
import app.net.CommandHelper;
import app.net.DeviceApi;
import esp.ble.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartRecommendActivity extends BaseActivity {

    private final String TAG = SmartRecommendActivity.class.getName();
    public static final int DEFAULT_POSITION = 0;

    private TextView titleText;
    private ImageView iconImage;
    private RecyclerView conditionsList;
    private RecyclerView tasksList;
    private TextView addTaskView;

    private NewMissionAdapter conditionAdapter;
    private NewMissionAdapter taskAdapter;
    /**
     * Preset index from the intent. 0 and 1 build timed presets with a single task, and 2 builds a
     * condition-triggered preset with one condition and one task. Any other value fills in
     * nothing, but its number is still sent as "type" to missionHomeUrl.
     */
    private int position;

    /**
     * Starts true and is only ever cleared, in applyMission, when the server marks an entry as not
     * existing. Once false, the add button stays hidden for the rest of this activity.
     */
    private boolean showAddTask = true;
    private Mission mission;

    @Override
    protected int setContentById() {
        return R.layout.activity_smart_recommend;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();

    }

    @Override
    protected void initView() {
        CommonNavBar navBar = viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back,0,"");
        navBar.setBG(R.color.color_ffffff);
        navBar.setOnNavBarClick(new NavBarClickListener4(this));

        iconImage = viewUtils.getView(R.id.iv_recommend_icon);
        titleText = viewUtils.getView(R.id.tv_recommend_title);

        conditionsList = viewUtils.getView(R.id.rv_conditions);
        tasksList = viewUtils.getView(R.id.rv_tasks);

        addTaskView = viewUtils.getView(R.id.tv_add_task);
        addTaskView.setOnClickListener(this);

        // Reads the extra under the key "poision". A sender that uses any other key gets
        // DEFAULT_POSITION, the first preset.
        position = getIntent().getIntExtra("poision",DEFAULT_POSITION);
    }

    @Override
    protected void initData() {
        // The seven values "0" through "6", serialized to JSON as missionCycle by the two timed
        // presets. The condition preset leaves missionCycle as reset.
        ArrayList weeks = new ArrayList();
        weeks.add("0");
        weeks.add("1");
        weeks.add("2");
        weeks.add("3");
        weeks.add("4");
        weeks.add("5");
        weeks.add("6");

        // Resetting before getSettings gives each preset a freshly reset mission to fill.
        // applyMission and onClick later read and write the same CommandHelper settings.
        CommandHelper.getInstance().resetSettings();
        this.mission = CommandHelper.getInstance().getSettings();
        if (position == 0) { //休眠
            iconImage.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.scene_icon_dormancy_56));
            titleText.setText(getString(R.string.smart_protect_family_go_home));
            this.mission.missionType = 1;
            this.mission.missionName = getString(R.string.smart_protect_family_go_home);
            this.mission.missionSwitch = 0;
            this.mission.missionTriggerTime = "18:30";
            this.mission.missionRepeat = 1;
            this.mission.missionCycle = JsonHelper.toJson(weeks);

            // Both strings come from the same resource, so the title chosen below by app language
            // is that localized string either way. The map still carries brief, brief_en and title
            // as separate keys.
            String title = getString(R.string.global_sleep);
            String title_en = getString(R.string.global_sleep);

            String deviceName = getString(R.string.global_camera);
            // Builds the shape parseTasks receives: a list of actions, each a map with device_name
            // and a commands list of maps holding brief, brief_en and title.
            List actions = new ArrayList();
            Map action = new ArrayMap();
            action.put("device_name",deviceName);
            List commands = new ArrayList();
            Map commandItem = new ArrayMap();
            commandItem.put("brief",title);
            commandItem.put("brief_en",title_en);
            String t = title;
            if (LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH){ t = title_en; }
            commandItem.put("title",t);

            commands.add(commandItem);
            action.put("commands",commands);
            actions.add(action);
            this.mission.parseTasks(actions);

        } else if (position == 1) { //出门
            iconImage.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.scene_icon_work_56));
            titleText.setText(getString(R.string.smart_protect_family_leave_home));
            this.mission.missionType = 1;
            this.mission.missionName = getString(R.string.smart_protect_family_leave_home);
            this.mission.missionSwitch = 0;
            this.mission.missionTriggerTime = "9:30";
            this.mission.missionRepeat = 1;
            this.mission.missionCycle = JsonHelper.toJson(weeks);

            String title = getString(R.string.global_open2);
            String title_en = getString(R.string.global_open2);

            String deviceName = getString(R.string.global_camera);
            List actions = new ArrayList();
            Map action = new ArrayMap();
            action.put("device_name",deviceName);
            List commands = new ArrayList();
            Map commandItem = new ArrayMap();
            commandItem.put("brief",title);
            commandItem.put("brief_en",title_en);

            String t = title;
            if (LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH){ t = title_en; }
            commandItem.put("title",t);
            commands.add(commandItem);
            action.put("commands",commands);
            actions.add(action);
            this.mission.parseTasks(actions);
        } else if (position == 2) { //长者安全
            iconImage.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.scene_icon_fall_56));
            titleText.setText(getString(R.string.smart_elder_safe_tip1));
            // Unlike the timed presets, this one sets no trigger time, repeat or cycle. Instead it
            // gets a condition list, parsed with parseConditions, whose one entry carries the
            // device name along with the event texts.
            this.mission.missionType = 2;
            this.mission.missionName = getString(R.string.smart_elder_safe_tip1);

            String eventText = getString(R.string.radar_log_detect_drop);
            String eventText_en = getString(R.string.radar_log_detect_drop);
            String deviceName = getString(R.string.smart_elder_safe_tip1_1);
            List conditions = new ArrayList();
            Map condition = new ArrayMap();
            condition.put("brief",eventText);
            condition.put("brief_en",eventText_en);

            String t = eventText;
            if (LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH){ t = eventText_en; }
            condition.put("title",t);
            condition.put("device_name",deviceName);
            conditions.add(condition);
            this.mission.parseConditions(conditions);

            String title = getString(R.string.global_open2);
            String title_en = getString(R.string.global_open2);

            // deviceName and t are reused from the condition above, now for the camera action.
            deviceName = getString(R.string.global_camera);
            List actions = new ArrayList();
            Map action = new ArrayMap();
            action.put("device_name",deviceName);
            List commands = new ArrayList();
            Map commandItem = new ArrayMap();
            commandItem.put("brief",title);
            commandItem.put("brief_en",title_en);

            t = title;
            if (LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.ENGLISH){ t = title_en; }
            commandItem.put("title",t);

            commands.add(commandItem);
            action.put("commands",commands);
            actions.add(action);
            this.mission.parseTasks(actions);
        }

        // Both adapters share this Mission: the third argument is 1 for the conditions list and 2
        // for the tasks list. applyMission later hands each adapter the updated Mission via
        // setScene before notifyDataSetChanged.
        conditionAdapter = new NewMissionAdapter(this, this.mission, 1, false,false,null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        conditionsList.setLayoutManager(linearLayoutManager);
        conditionsList.setAdapter(conditionAdapter);

        taskAdapter = new NewMissionAdapter(this, this.mission, 2, false,false,null);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        tasksList.setLayoutManager(linearLayoutManager2);
        tasksList.setAdapter(taskAdapter);

        // The presets use different endpoints. Position 2 asks missionOldUrl with no params, while
        // 0 and 1 send their position as "type". The index given to SmartRecommendCallback tells the
        // callbacks which request returned.
        if (position == 2) {
            DeviceApi.getInstance().requestGet(TAG, DeviceApi.getInstance().missionOldUrl, new HashMap(), new SmartRecommendCallback(this,0));
        } else {
            DeviceApi deviceApi = DeviceApi.getInstance();
            HashMap params = HashMapFactory.newHashMap(deviceApi);
            params.put("type",position);
            deviceApi.requestGet(TAG, deviceApi.missionHomeUrl, params, new SmartRecommendCallback(this,1));
        }
    }

    @Override
    public void onClick(View v) {
        // Saves whatever mission CommandHelper currently holds; after a successful detail
        // response, that is this.mission, written back at the end of applyMission. Both result
        // methods below dismiss the loading dialog first.
        if(R.id.tv_add_task == v.getId()){
            showLoadingDialog();
            DeviceApi.getInstance().saveScene(TAG,CommandHelper.getInstance().getSettings(),new SmartRecommendCallback(this,2));
        }
    }

    /**
     * Merges a server response into this.mission. Only the first entry of each list is checked and
     * copied, so each list must hold at least one entry; get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    private void applyMission(Map<String,Object> map){
        this.mission.missionIcon = getStringFromResult(map,"icon");
        if (position == 2) {
            List<Map<String,Object>> conditions = getListFromResult(map,"conditions");
            // For the condition preset, the "exist" flag is read from the first list entry. A
            // value of "0" skips the merge and hides the add button.
            if (!getStringFromResult(conditions.get(0),"exist").equals("0")) {
                this.mission.parseConditions(conditions);
                conditionAdapter.setScene(this.mission);
                conditionAdapter.notifyDataSetChanged();
            } else {
                showAddTask = false;
            }

            List<Map<String,Object>> directions = getListFromResult(map,"directions");
            if (!getStringFromResult(directions.get(0),"exist").equals("0")) {
                this.mission.parseTasks(directions);
                // After parseTasks, a CommandItem built from the first direction's title, brief,
                // brief_en and command is appended to the first parsed task's commands. parseTasks
                // must therefore leave missionTaskList non-empty.
                Map<String,Object> command = new HashMap<>();
                command.put("title",getStringFromResult(directions.get(0),"title"));
                command.put("brief",getStringFromResult(directions.get(0),"brief"));
                command.put("brief_en",getStringFromResult(directions.get(0),"brief_en"));
                command.put("command",getStringFromResult(directions.get(0),"command"));
                this.mission.missionTaskList.get(0).commands.add(new TaskItem.CommandItem(command));
                taskAdapter.setScene(this.mission);
                taskAdapter.notifyDataSetChanged();
            } else {
                showAddTask = false;
            }
        } else {

            List<Map<String,Object>> directions = getListFromResult(map,"directions");
            // For the timed presets, the "exist" flag is read from the top-level response map, not
            // from a direction entry. The copied command fields still come from directions.get(0).
            if (!getStringFromResult(map,"exist").equals("0")) {
                this.mission.parseTasks(directions);
                Map<String,Object> command = new HashMap<>();
                command.put("title",getStringFromResult(directions.get(0),"title"));
                command.put("brief",getStringFromResult(directions.get(0),"brief"));
                command.put("brief_en",getStringFromResult(directions.get(0),"brief_en"));
                command.put("command",getStringFromResult(directions.get(0),"command"));
                this.mission.missionTaskList.get(0).commands.add(new TaskItem.CommandItem(command));
                taskAdapter.setScene(this.mission);
                taskAdapter.notifyDataSetChanged();
            } else {

                showAddTask = false;
            }
        }

        if (showAddTask) {
            addTaskView.setVisibility(View.VISIBLE);
        } else {
            addTaskView.setVisibility(View.GONE);
        }
        // Writing back makes the merged mission the one onClick passes to saveScene.
        CommandHelper.getInstance().setSettings(this.mission);
    }

    /**
     * The loading dialog is dismissed on both paths. On success, the "data" entry of the result
     * map is cast to a Map and merged; on failure, the operation result's message is shown as a
     * toast.
     */
    public static void onDetailResult(SmartRecommendActivity smartRecommendActivity, NetEntity result, Cfg.OperationResultType operationResultType){
        smartRecommendActivity.dismissLoadingDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            Map data = (Map) result.getResultMap().get("data");
            smartRecommendActivity.applyMission(data);
        }else {
            smartRecommendActivity.showToast(operationResultType.getMessage());
        }
    }

    /**
     * Handles the save response exactly like a detail response: the returned data is merged again
     * through applyMission, refreshing both lists and the add button.
     */
    public static void onSaveResult(SmartRecommendActivity smartRecommendActivity, NetEntity result, Cfg.OperationResultType operationResultType){
        smartRecommendActivity.dismissLoadingDialog();
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            Map data = (Map) result.getResultMap().get("data");
            smartRecommendActivity.applyMission(data);
        }else {
            smartRecommendActivity.showToast(operationResultType.getMessage());
        }
    }
}
