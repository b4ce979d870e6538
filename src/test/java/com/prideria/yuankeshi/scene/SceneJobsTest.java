/*
 * Drives the scene screens through Robolectric against the cloud of the TestCloud rule, checking
 * what each screen sends, stores or shows. The screens pass their work to each other through the
 * one Mission kept by CommandHelper: condition, task, icon and time screens fill it, and the
 * editor and task screens read it when saving. For that reason resetEditor clears it before every
 * test. Where one screen starts another, the test checks the started Intent, then builds the next
 * activity from that Intent or fills the Mission itself. Scenes needed in advance are saved
 * straight through DeviceApi, and cloud state is read back with reply, while waitFor polls until
 * asynchronous replies have landed.
 */
package com.prideria.yuankeshi.scene;

import static com.prideria.yuankeshi.TestCloud.reply;
import static com.prideria.yuankeshi.TestCloud.toast;
import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.common.ui.activity.AddSubconditionActivity;
import com.bravavik.common.ui.activity.AddSubtaskActivity;
import com.bravavik.common.ui.activity.AddTimeActivity;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.IconActivity;
import com.bravavik.common.ui.activity.SceneSwitchEditActivity;
import com.bravavik.common.ui.activity.SceneSwitchTaskActivity;
import com.bravavik.common.ui.activity.SettingsIntelligentLinkageActivity;
import com.bravavik.common.ui.activity.NewShowMissionActivity;
import com.bravavik.common.ui.activity.SmartRecommendActivity;
import com.bravavik.common.ui.activity.NewEditMissionActivity;
import com.bravavik.common.ui.activity.SmartActivity;
import com.bravavik.common.widget.EntryView;
import com.bravavik.common.widget.wheelview.LoopView;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.device3.Mission;
import app.device3.TaskItem;
import app.net.CommandHelper;
import app.net.DeviceApi;

/**
 * Scenes from their screens against the cloud stand-in: a scene built from a condition and a task is
 * saved and listed; from the list a one-click scene runs, an automation is switched off and a scene
 * is deleted; the editor's checks before saving; the time trigger's repeat days.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneJobsTest {
    /**
     * A JUnit rule applies to each test, so every test gets its own cloud; its uid is part of
     * every device id used here, as prefix + uid + "01", and its store is read for device state.
     */
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();
    /**
     * The DeviceApi singleton is called directly, outside any screen, to set up scenes and to read
     * the cloud back.
     */
    private final DeviceApi api = DeviceApi.getInstance();

    @Before
    public void resetEditor() {
        // CommandHelper keeps one Mission that outlives a screen and so outlives a test as well;
        // without this reset, one test's condition or task would reach the next test's editor.
        CommandHelper.getInstance().resetSettings();
    }

    @Test
    public void sceneBuiltFromAConditionAndATaskIsSavedAndListed() throws Exception {
        // Trigger: a condition of the door sensor, as AddConditionActivity opens the next step.
        AddSubconditionActivity condition = Robolectric.buildActivity(AddSubconditionActivity.class, new Intent()
                .putExtra("CONDITION_DEVICE_INFO", device("DS", "Door sensor", "G-MC"))
                .putExtra("from_select_type", true)).setup().get();
        // Tapping the first row picks the door sensor's first condition into the shared Mission.
        clickRow(condition, R.id.subcondition_list, 0);
        condition.findViewById(R.id.tv_next_step).performClick();
        // The test only checks which screen comes next; it builds the editor itself further down,
        // once the task is added too.
        assertEquals(NewEditMissionActivity.class.getName(), shadowOf(condition).getNextStartedActivity().getComponent().getClassName());

        // Task: a command of the plug, as TaskAdapter opens AddSubtaskActivity.
        AddSubtaskActivity task = Robolectric.buildActivity(AddSubtaskActivity.class, new Intent()
                .putExtra("TASK_DEVICE_INFO", device("PLUG", "Bedroom plug", "C1"))).setup().get();
        clickRow(task, R.id.task_list, 0);
        task.findViewById(R.id.tv_next_step).performClick();

        // Both steps wrote into the same Mission: type 2, the door sensor's condition, and one
        // task for the plug with a single command, with ids built as the device helper builds
        // them.
        Mission mission = CommandHelper.getInstance().getSettings();
        assertEquals(2, mission.missionType);
        assertEquals("DS" + cloud.uid + "01", mission.missionConditionList.get(0).conditionDeviceId);
        TaskItem taskItem = mission.missionTaskList.get(0);
        assertEquals("PLUG" + cloud.uid + "01", taskItem.deviceId);
        assertEquals(1, taskItem.commands.size());

        // Built with no Intent, the editor works on the shared Mission filled above, so only the
        // name has to be typed.
        NewEditMissionActivity editor = Robolectric.buildActivity(NewEditMissionActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.et_scene_name)).setText("Night");
        editor.findViewById(R.id.NavBar_RightText).performClick();
        // Saving goes to the cloud, and the editor finishes only when the reply arrives, so the
        // test polls for that.
        waitFor(editor::isFinishing);

        SmartActivity smart = Robolectric.buildActivity(SmartActivity.class).setup().get();
        RecyclerView automations = smart.findViewById(R.id.rv_smart);
        // A new SmartActivity loads its lists from the cloud; the type-2 scene lands in rv_smart,
        // the automation list, and not in rv_execute.
        waitFor(() -> automations.getAdapter().getItemCount() == 1);
        assertEquals("Night", textOf(row(automations, 0), R.id.tv_name_mode));
    }

    @Test
    public void aThermometersConditionTakesAValueFromItsWholeRange() throws Exception {
        // "Temperature above" runs from 0 to 50 ℃: its wheel offers 30
        AddSubconditionActivity condition = Robolectric.buildActivity(AddSubconditionActivity.class, new Intent()
                .putExtra("CONDITION_DEVICE_INFO", device("TH", "Thermometer", "G-TE"))
                .putExtra("from_select_type", true)).setup().get();
        clickRow(condition, R.id.subcondition_list, 0);
        ((LoopView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_1)).setCurrentPosition(30);
        // Confirming the dialog keeps the picked value, and the next step then writes it into the
        // Mission's condition.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        condition.findViewById(R.id.tv_next_step).performClick();
        assertEquals("30", CommandHelper.getInstance().getSettings().missionConditionList.get(0).conditionValue);
    }

    @Test
    public void scenesRunSwitchOffAndDeleteFromTheList() throws Exception {
        // Two scenes are saved straight to the cloud: type 0 goes to the one-click list and type 1
        // to the automation list. Only the automation's id is kept, so that its detail can be read
        // later.
        save(0, "Lights off", "power_on");
        String automation = save(1, "Morning", "power_on");
        SmartActivity smart = Robolectric.buildActivity(SmartActivity.class).setup().get();
        RecyclerView oneClick = smart.findViewById(R.id.rv_execute);
        RecyclerView automations = smart.findViewById(R.id.rv_smart);
        waitFor(() -> oneClick.getAdapter().getItemCount() == 1 && automations.getAdapter().getItemCount() == 1);
        TestCloud.layOutOnScreen(smart); // each list keeps room for its row on the phone's screen

        // Running the one-click scene sends its power_on command to the plug; success shows as a
        // toast, and after that the store reports power_switch as 1.
        oneClick.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_go_home).performClick();
        waitFor(() -> smart.getString(R.string.global_execute_success).equals(toast()));
        // String.valueOf turns whatever type the store returns into text, so a number 1 and the
        // string "1" both pass.
        assertEquals("1", String.valueOf(cloud.store().stateOf("PLUG" + cloud.uid + "01", null, "power_switch")));

        // The automation was saved with missionSwitch 1; the toggle goes to the cloud, and the
        // scene's detail is polled until its switch reads "0".
        automations.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notifi_switch).performClick();
        waitFor(() -> "0".equals(String.valueOf(detail(automation).get("switch"))));

        // A long press offers to delete the scene; confirming removes it from the list.
        row(oneClick, 0).findViewById(R.id.onkey_item).performLongClick();
        // Confirming the dialog deletes only the one-click scene; the automation list keeps its
        // single row.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        waitFor(() -> oneClick.getAdapter().getItemCount() == 0);
        assertEquals(1, automations.getAdapter().getItemCount());
    }

    @Test
    public void editorRefusesToSaveWithoutTriggerTaskOrValidName() throws Exception {
        // The editor starts on the Mission that resetEditor just cleared, so it has no trigger and
        // no task.
        NewEditMissionActivity editor = Robolectric.buildActivity(NewEditMissionActivity.class).setup().get();
        EditText name = editor.findViewById(R.id.et_scene_name);
        View save = editor.findViewById(R.id.NavBar_RightText);
        // no trigger and no task yet: no condition or task headings, only the empty slots
        assertFalse(editor.findViewById(R.id.tv_meet_condition).isShown() || editor.findViewById(R.id.iv_add_task).isShown());
        name.setText("Night");
        save.performClick();
        // Even with a valid name, the first refusal is for the missing trigger.
        assertEquals(editor.getString(R.string.smart_hint_choose_trigger), toast());

        // Setting missionType on the shared Mission passes the trigger check without opening a
        // trigger screen, so the next refusal is for the missing task.
        CommandHelper.getInstance().getSettings().missionType = 0;
        save.performClick();
        assertEquals(editor.getString(R.string.timer_hint_add_smart_task_first), toast());

        // There is still no task, yet this refusal is about the name, so the name check runs
        // before the task check; "Night" passed it, while "Night!" fails.
        name.setText("Night!");
        save.performClick();
        assertEquals(editor.getString(R.string.hint_wrong_name), toast());
        // None of the three refusals closes the editor.
        assertFalse(editor.isFinishing());
    }

    @Test
    public void timeTriggerKeepsItsDaysOnlyWhileRepeatIsOn() throws Exception {
        // As the editor opens it for an existing time trigger (Monday and Wednesday at 07:30).
        ArrayList<String> cycle = new ArrayList<>(Arrays.asList("1", "3"));
        // Days are strings from "0" to "6"; "1" and "3" open as Monday and Wednesday ticked.
        AddTimeActivity time = Robolectric.buildActivity(AddTimeActivity.class, new Intent()
                .putExtra("trigger_time", "07:30").putExtra("cycle", cycle)).setup().get();
        EntryView repeat = time.findViewById(R.id.ev_repeat);
        // With days given, repeat opens switched on.
        assertTrue(repeat.getSwitchChecked());
        assertTrue(((CheckBox) time.findViewById(R.id.cb_wednesday)).isChecked());

        // Unticking the last day turns repeat off; a day can't be ticked while it is off.
        time.findViewById(R.id.cb_monday).performClick();
        // After Monday, Wednesday is the only ticked day left; unticking it leaves none, and
        // repeat turns itself off.
        time.findViewById(R.id.cb_wednesday).performClick();
        assertFalse(repeat.getSwitchChecked());
        // While repeat is off, the Friday tap is refused: the box stays unticked and a toast asks
        // to switch repeat on first.
        time.findViewById(R.id.cb_friday).performClick();
        assertFalse(((CheckBox) time.findViewById(R.id.cb_friday)).isChecked());
        assertEquals(time.getString(R.string.hint_open_repeat_remind_first), toast());

        // Turning repeat on (its switch) ticks every day; saving hands them back to the editor.
        Thread.sleep(1100);
        // The tap goes to the switch inside the EntryView, not to the row itself.
        repeat.findViewById(R.id.switchRight).performClick();
        assertTrue(repeat.getSwitchChecked());
        // Saving hands the days back through the result Intent, with no cloud call: all seven
        // days, the kept 07:30 and isRepeat set.
        time.findViewById(R.id.NavBar_RightText).performClick();
        Intent result = shadowOf(time).getResultIntent();
        assertEquals(Arrays.asList("0", "1", "2", "3", "4", "5", "6"), result.getStringArrayListExtra("timeList"));
        assertEquals("07:30", result.getStringExtra("time"));
        assertTrue(result.getBooleanExtra("isRepeat", false));
    }

    @Test
    public void aPickedIconNamesTheSceneInTheEditor() throws Exception {
        NewEditMissionActivity editor = Robolectric.buildActivity(NewEditMissionActivity.class).setup().get();
        // The picture opens IconActivity for a result; the test builds that screen from the same
        // Intent, and further down it hands the result back to the editor itself with
        // receiveResult.
        editor.findViewById(R.id.iv_scene_pic).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(IconActivity.class.getName(), pick.getComponent().getClassName());

        IconActivity icons = Robolectric.buildActivity(IconActivity.class, pick).setup().get();
        RecyclerView grid = icons.findViewById(R.id.rv_mission_icon);
        // Four icons are waited for before one is picked.
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        // The icon at position 2 is the one named Sleep; picking it finishes the picker with the
        // name and icon path in its result.
        row(grid, 2).findViewById(R.id.ll_scene).performClick();
        assertTrue(icons.isFinishing());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(icons).getResultIntent());

        // The result fills both places: the name field shows the icon's name, and the shared
        // Mission gets its path, ending in sleep.png.
        assertEquals("Sleep", ((EditText) editor.findViewById(R.id.et_scene_name)).getText().toString());
        assertTrue(CommandHelper.getInstance().getSettings().missionIcon.endsWith("/sleep.png"));
    }

    @Test
    public void aSceneOpenedFromTheListShowsItsTasksAndLeadsToTheEditor() throws Exception {
        // A single one-click scene, so that rv_execute has exactly one row to open.
        save(0, "Lights off", "power_on");
        SmartActivity smart = Robolectric.buildActivity(SmartActivity.class).setup().get();
        RecyclerView oneClick = smart.findViewById(R.id.rv_execute);
        waitFor(() -> oneClick.getAdapter().getItemCount() == 1);
        row(oneClick, 0).findViewById(R.id.onkey_item).performClick();
        // The row tap starts the scene screen only after a cloud reply, so the test polls for the
        // started Intent and takes it once it is there.
        Intent show = waitFor(() -> shadowOf(smart).getNextStartedActivity());
        assertEquals(NewShowMissionActivity.class.getName(), show.getComponent().getClassName());

        NewShowMissionActivity scene = Robolectric.buildActivity(NewShowMissionActivity.class, show).setup().get();
        // textOf accepts any view, so the name is looked up from the activity's content root.
        assertEquals("Lights off", textOf(scene.findViewById(android.R.id.content), R.id.tv_scene_name));
        assertEquals(1, ((RecyclerView) scene.findViewById(R.id.rv_tasks)).getAdapter().getItemCount());
        scene.findViewById(R.id.tv_edit_more).performClick();
        Intent edit = shadowOf(scene).getNextStartedActivity();
        assertEquals(NewEditMissionActivity.class.getName(), edit.getComponent().getClassName());
        // The edit Intent carries the whole scene as a Map under "DATA", so the editor opens on
        // the saved name.
        assertEquals("Lights off", ((Map<?, ?>) edit.getSerializableExtra("DATA")).get("name"));
    }

    @Test
    public void aRecommendedSceneIsAddedOnlyWhenItsDevicesExist() throws Exception {
        SmartRecommendActivity home = Robolectric.buildActivity(SmartRecommendActivity.class, new Intent().putExtra("poision", 0)).setup().get();
        // The recommended scene fills the shared Mission as it loads; an icon path ending in
        // home.png shows the load has finished.
        waitFor(() -> CommandHelper.getInstance().getSettings().missionIcon.endsWith("/home.png"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_add_task).getVisibility());
        home.findViewById(R.id.tv_add_task).performClick();
        String name = home.getString(R.string.smart_protect_family_go_home);
        // The add is confirmed on the cloud: the mission list's smart entries, turned into text,
        // must contain the recommended scene's name.
        waitFor(() -> String.valueOf(ResultUtils.getMapFromResult(reply(l -> api.requestGet("test", api.missionUrl, new HashMap<>(), l))
                .getResultMap(), "data").get("smart")).contains("name=" + name));

        // The elder's scene needs a fall sensor: without the demo home's radars it can't be added.
        for (String radar : new String[]{"01", "D02", "D02B", "D02A", "B01", "HE"}) {
            // Each call is awaited through reply, so all six radar ids are handled before the
            // elder's recommendation opens.
            reply(l -> api.clearDeviceMessages("test", "RAD" + cloud.uid + radar, false, false, l));
        }
        SmartRecommendActivity elder = Robolectric.buildActivity(SmartRecommendActivity.class, new Intent().putExtra("poision", 2)).setup().get();
        // Without the devices it needs, the recommendation hides its add button altogether rather
        // than refusing the tap.
        waitFor(() -> elder.findViewById(R.id.tv_add_task).getVisibility() == View.GONE);
    }

    @Test
    public void aSceneSwitchKeyGetsATaskOnceOneIsAdded() throws Exception {
        String gw = "GW" + cloud.uid + "01";
        // The scene switch is stored under the uid's gateway, so the key screen finds it in the
        // cloud.
        cloud.store().addDevice(cloud.uid, null, null, "KS" + cloud.uid + "01", gw, "G-S-K4", "Scene switch");
        SceneSwitchEditActivity keys = Robolectric.buildActivity(SceneSwitchEditActivity.class,
                cloud.subDevice(SceneSwitchEditActivity.class, "KS", DeviceType.GSK4, "Scene switch")).setup().get();
        RecyclerView list = keys.findViewById(R.id.recycle_view);
        // Tapping a key row opens SceneSwitchTaskActivity; its Intent is kept, to open the task
        // screen twice.
        waitFor(() -> list.getAdapter().getItemCount() >= 4);
        row(list, 0).performClick();
        Intent open = shadowOf(keys).getNextStartedActivity();
        assertEquals(SceneSwitchTaskActivity.class.getName(), open.getComponent().getClassName());

        SceneSwitchTaskActivity tasks = Robolectric.buildActivity(SceneSwitchTaskActivity.class, open).setup().get();
        // The task screen may show a dialog while it loads; waiting until none is showing keeps
        // the save tap from landing during the load.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        tasks.findViewById(R.id.NavBar_RightText).performClick();
        // With no task, saving is refused with the same hint the scene editor uses.
        assertEquals(tasks.getString(R.string.timer_hint_add_smart_task_first), toast());

        // AddSubtaskActivity writes the plug command into the shared Mission, which the task
        // screen that is already open reads when it saves.
        AddSubtaskActivity task = Robolectric.buildActivity(AddSubtaskActivity.class, new Intent()
                .putExtra("TASK_DEVICE_INFO", device("PLUG", "Bedroom plug", "C1"))).setup().get();
        clickRow(task, R.id.task_list, 0);
        task.findViewById(R.id.tv_next_step).performClick();
        tasks.findViewById(R.id.NavBar_RightText).performClick();
        waitFor(tasks::isFinishing);

        // Clearing the Mission and reopening with the same Intent shows that the task now comes
        // back from the cloud, not from memory.
        CommandHelper.getInstance().resetSettings();
        SceneSwitchTaskActivity again = Robolectric.buildActivity(SceneSwitchTaskActivity.class, open).setup().get();
        waitFor(() -> CommandHelper.getInstance().getSettings().missionTaskList.size() == 1);
        assertEquals("PLUG" + cloud.uid + "01", CommandHelper.getInstance().getSettings().missionTaskList.get(0).deviceId);
    }

    @Test
    public void airDetectorsAreLinkedToACameraOnlyWhenOneIsTicked() throws Exception {
        // The camera is passed in as a device bean holding its id and type.
        Intent open = new Intent().putExtra("intent_bean", TestCloud.deviceBean("device_id", "CAM" + cloud.uid + "01", "device_type", "Q1"));
        SettingsIntelligentLinkageActivity screen = Robolectric.buildActivity(SettingsIntelligentLinkageActivity.class, open).setup().get();
        RecyclerView sensors = screen.findViewById(R.id.rv_air_sensors);
        // The adapter is set only once the air sensors have loaded.
        waitFor(() -> sensors.getAdapter() != null);
        screen.findViewById(R.id.NavBar_RightText).performClick();
        // Saving with no sensor ticked is refused.
        assertEquals(screen.getString(R.string.smart_hint_choose_air_detector), toast());

        assertFalse(row(sensors, 0).findViewById(R.id.tv_item_text1).isShown());  // a home's title row shows no sensor's name
        // Row 0 is the home's title row, so row 1 is the first sensor; tapping its information
        // area ticks it.
        row(sensors, 1).findViewById(R.id.rl_item_information).performClick();
        screen.findViewById(R.id.NavBar_RightText).performClick();
        waitFor(screen::isFinishing);
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", "CAM" + cloud.uid + "01");
        // The linkage is read back from the cloud; the data, as text, must show a sensor with
        // selected=1, and the assertion message prints that text on failure.
        String linked = String.valueOf(reply(l -> api.requestGet("test", api.deviceHuasUrl, params, l)).getResultMap().get("data"));
        assertTrue(linked, linked.contains("selected=1"));
    }

    // ------------------------------------------------------------------ helpers

    /** A device row as the scene device lists hand it on. */
    private HashMap<String, Object> device(String prefix, String name, String type) {
        // Keys as the scene screens read them. For example, device("PLUG", …) gives device_id
        // "PLUG" + uid + "01", the same id the tests assert on; icon is left empty.
        HashMap<String, Object> m = new HashMap<>();
        m.put("device_id", prefix + cloud.uid + "01");
        m.put("device_name", name);
        m.put("device_type", type);
        m.put("icon", "");
        return m;
    }

    /** Saves a scene of the given type (0 one-click, 1 timed) with one plug command, as the editor does; its id. */
    private String save(int type, String name, String command) throws Exception {
        Mission m = new Mission();
        m.missionType = type;
        m.missionName = name;
        // Saved switched on, which lets the switch-off test watch the value turn to "0".
        m.missionSwitch = 1;
        m.missionTriggerTime = "07:00";
        TaskItem t = new TaskItem();
        t.deviceId = "PLUG" + cloud.uid + "01";
        TaskItem.CommandItem c = new TaskItem.CommandItem();
        c.command = command;
        t.commands.add(c);
        m.missionTaskList.add(t);
        // The reply's data map carries the new scene's id, which is returned as a string.
        NetEntity reply = reply(l -> api.saveScene("test", m, l));
        return ResultUtils.getStringFromResult(ResultUtils.getMapFromResult(reply.getResultMap(), "data"), "id");
    }

    /** The scene as the cloud keeps it (mission/detail), read on this thread. */
    private Map<String, Object> detail(String id) {
        // getSceneDetail takes a number, so the id is parsed; an id that is not a number throws
        // NumberFormatException here.
        return ResultUtils.getMapFromResult(reply(l -> api.getSceneDetail("test", Integer.parseInt(id), l)).getResultMap(), "data");
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds view holders only during layout, so it is measured 1080 px wide
        // exactly, up to 1920 px high, and laid out before a holder is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        // A position that falls outside the laid-out 1920 px has no holder, and this line then
        // throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for a list screen's rows, then taps the row's add_item (the rows drop taps within 800 ms of the last one). */
    private static void clickRow(Activity screen, int listId, int position) throws Exception {
        // 850 ms is beyond the rows' 800 ms guard, so an earlier tap, in this screen or the last
        // one, cannot swallow this tap.
        Thread.sleep(850);
        RecyclerView list = screen.findViewById(listId);
        // Both the item count and the adapter's data list are checked, since the two can be filled
        // at different moments.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && ((com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter) list.getAdapter()).getAllData().size() > position);
        row(list, position).findViewById(R.id.add_item).performClick();
        // Idling the main looper runs the work the tap posted, such as opening a dialog, before
        // the caller goes looking for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String textOf(View row, int id) {
        // The view with that id must be a TextView, or the cast throws.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
