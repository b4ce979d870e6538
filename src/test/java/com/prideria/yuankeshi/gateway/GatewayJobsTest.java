/*
 * Drives the app's gateway and sub-device screens under Robolectric against the TestCloud rule,
 * covering the sub-device list, switching, curtains and shutters, sensor logs, timers, scene keys,
 * switch sync and unbinding. Each test builds an activity from an Intent carrying a DeviceBean,
 * polls with waitFor until the screen's async replies arrive, then checks either the views or what
 * the cloud recorded, through store() state, commands and records or through DeviceApi calls
 * answered by TestCloud.reply. Device ids are built the same way throughout: a two- to four-letter
 * prefix, the rule's uid, then "01". RecyclerViews must be measured and laid out, or put on screen
 * with layOutOnScreen, before findViewHolderForAdapterPosition returns holders. FastClickGuard's
 * static lastClickTime and DoorCurtainActivity's static open style outlive a single test, so some
 * tests reset them or sleep past the guard.
 */
package com.prideria.yuankeshi.gateway;

import static com.prideria.yuankeshi.TestCloud.toast;
import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;
import com.bravavik.common.ui.activity.BrowserActivity;
import com.bravavik.common.ui.activity.GatewayListActivity;
import com.bravavik.common.ui.activity.KeyMissionEditActivity;
import com.bravavik.common.ui.activity.RollerShutterActivity;
import com.bravavik.common.ui.activity.SelectorBottonActivity;
import com.bravavik.common.ui.activity.SmartGateway2Activity;
import com.bravavik.common.ui.activity.SmartGatewayKeysActivity;
import com.bravavik.common.ui.activity.SmartGatewayListActivity;
import com.bravavik.common.ui.activity.SmartMultiSwitchActivity;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import java.util.HashMap;
import app.device3.Mission;
import app.device3.TaskItem;
import app.net.ApiClient;
import app.net.DeviceApi;
import app.net.SessionManager;
import app.ui.adapter.BottomListAdapter;
import app.ui.adapter.ChildDeviceAdminAdapter;
import app.ui.adapter.DeviceListAdapter;
import app.ui.adapter.DeviceStatusAdapter;
import app.ui.adapter.GatewayListAdapter;
import app.ui.adapter.SceneSelectAdapter;
import app.ui.adapter.SensorEditAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.AddTimingActivity;
import com.bravavik.common.ui.activity.CameraInfoActivity;
import com.bravavik.common.ui.activity.ChildDeviceSettingActivity;
import com.bravavik.common.ui.activity.DeviceSettingsActivity;
import com.bravavik.common.ui.activity.DeviceLogsActivity;
import com.bravavik.common.ui.activity.DeviceStatusActivity;
import com.bravavik.common.ui.activity.DoorCurtainActivity;
import com.bravavik.common.ui.activity.HomeActivity;
import com.bravavik.common.ui.activity.SensorActivity;
import com.bravavik.common.ui.activity.SmartGatewayActivity;
import com.bravavik.common.ui.activity.SmartSocketActivity;
import com.bravavik.common.ui.activity.SmartSwitchActivity;
import com.bravavik.common.ui.activity.TimingActivity;
import com.bravavik.common.ui.activity.UsePermissionActivity;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.device3.DeviceBean;
import dialog.WheelDialog;
import app.ui.adapter.GatewayDeviceAdapter;
import app.ui.adapter.RoomAdapter;
import app.util.FastClickGuard;
import org.robolectric.util.ReflectionHelpers;
import app.ui.adapter.SensorLogAdapter;
import app.ui.adapter.DeviceLogAdapter;
import app.ui.adapter.TimerTaskAdapter;

/**
 * The gateway jobs from their screens, as the app opens them, against the cloud stand-in: the
 * gateway's sub-device list, a socket and a wall switch switched through the gateway, a curtain's
 * position, a door sensor's log, a timer on a sub-device and the gateway's sub-device admin.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayJobsTest {
    /**
     * JUnit makes a new test-class instance for each test method, so every test gets its own rule;
     * its uid feeds every device id built below.
     */
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();

    /**
     * The gateway's id in the store, for example uid "7" gives "GW701"; state() and the command
     * checks key on it.
     */
    private String gw() {
        return "GW" + cloud.uid + "01";
    }

    /** The screen's loading dialog has been closed by the reply it waited for. */
    private static boolean loaded() {
        // Also true when no dialog has been shown yet. Any later dialog, not only the loading one,
        // decides the answer once it is the latest.
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
    }

    /**
     * The sub-device id repeats the gateway id's pattern, so "SO" reads the socket "SO<uid>01"
     * under gw(). The result is null until the store holds that field.
     */
    private Object state(String sub, String field) {
        return cloud.store().stateOf(gw(), sub + cloud.uid + "01", field);
    }

    /**
     * Store values may come back as numbers or as text such as "1.0". Text is parsed as a double
     * and truncated, so "1.0" gives 1 and "70" gives 70. A null value becomes "null" and fails to
     * parse, which is why callers check for null first where the field may be missing.
     */
    private static int intOf(Object v) {
        return v instanceof Number ? ((Number) v).intValue() : (int) Double.parseDouble(String.valueOf(v));
    }

    /**
     * Depth-first, children in order, returning the first RecyclerView found, or the view itself
     * when it is one. The screens' list ids can name a wrapping layout rather than the list, and
     * this finds the list inside.
     */
    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The rows the list shows through its data adapter (none while the empty view stands in). */
    private static List<Map<String, Object>> rows(Activity screen, int listId, Class<?> adapterClass) {
        // Needs a RecyclerView somewhere under listId, or the call throws. Any adapter not of
        // adapterClass, such as an empty-view adapter, yields an empty list. adapterClass must be
        // a BaseUniversalAdapter for the cast to hold.
        RecyclerView.Adapter<?> adapter = list(screen.findViewById(listId)).getAdapter();
        return adapterClass.isInstance(adapter) ? ((BaseUniversalAdapter) adapter).getAllData() : java.util.Collections.emptyList();
    }

    @Test
    public void theGatewayListsItsSubDevicesAndOpensTheSocket() throws Exception {
        // The gateway bean goes in under "intent_bean", the key every screen here reads its device
        // from.
        Intent open = new Intent().putExtra("intent_bean", cloud.gateway());
        SmartGatewayActivity screen = Robolectric.buildActivity(SmartGatewayActivity.class, open).setup().get();
        // Six is the number of sub-devices the rule's gateway has; the later tests rely on the
        // same count.
        waitFor(() -> rows(screen, R.id.recycle_view, GatewayDeviceAdapter.class).size() == 6);
        // These four buttons belong to the key gateway's page (see SmartGateway2Activity below)
        // and stay hidden on this one.
        for (int oneKeyOnly : new int[]{R.id.tv_speak, R.id.tv_message, R.id.tv_key_set, R.id.tv_device_manage}) {
            assertFalse(screen.findViewById(oneKeyOnly).isShown());
        }

        // Looks for the socket by its type "G-C1" rather than by position; if two rows matched,
        // the last would win.
        List<Map<String, Object>> subs = rows(screen, R.id.recycle_view, GatewayDeviceAdapter.class);
        int socket = -1;
        for (int i = 0; i < subs.size(); i++) {
            if ("G-C1".equals(subs.get(i).get("device_type"))) {
                socket = i;
            }
        }
        assertTrue("the socket is listed", socket >= 0);
        // Gives the activity a real screen size, so the list binds a holder for every row before
        // the per-row checks.
        TestCloud.layOutOnScreen(screen);
        RecyclerView rv = list(screen.findViewById(R.id.recycle_view));
        // all six rows show on the default screen, each with its own kind's switches or readings only
        assertEquals(rv.getAdapter().getItemCount(), rv.getChildCount());
        // For each row, the temperature sum shows only for "G-TE", and the first switch only for
        // "G-K2" and "G-C1". The type is the assertion message, so a failure names the kind.
        for (int i = 0; i < subs.size(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            Object type = subs.get(i).get("device_type");
            assertEquals(type + "", "G-TE".equals(type), row.findViewById(R.id.tv_tempera_sum).isShown());
            assertEquals(type + "", "G-K2".equals(type) || "G-C1".equals(type), row.findViewById(R.id.tv_switch_0).isShown());
        }
        // The row's click starts the socket page; Robolectric records the started Intent instead
        // of launching it.
        rv.findViewHolderForAdapterPosition(socket).itemView.performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SmartSocketActivity.class.getName(), next.getComponent().getClassName());
        // The sub-device page gets its own id as the child id and the gateway's id as the camera
        // id, which is how it addresses commands through the gateway.
        assertEquals("SO" + cloud.uid + "01", ((DeviceBean) next.getSerializableExtra("intent_bean")).getChildDeviceId());
        assertEquals(gw(), ((DeviceBean) next.getSerializableExtra("intent_bean")).getCameraId());
        SmartSocketActivity page = Robolectric.buildActivity(SmartSocketActivity.class, next).setup().get();  // reads the row's state
        // The page shows online from the row's bean without waiting for a reply.
        assertEquals(page.getString(R.string.global_online), ((TextView) page.findViewById(R.id.tv_device_status)).getText().toString());
    }

    @Test
    public void theSocketSwitchesOnAndOffThroughTheGateway() throws Exception {
        // cloud.subDevice builds the Intent for the given screen with a bean for the "SO" socket
        // of type GC1.
        SmartSocketActivity screen = Robolectric.buildActivity(SmartSocketActivity.class,
                cloud.subDevice(SmartSocketActivity.class, "SO", DeviceType.GC1, "Socket")).setup().get();
        TextView status = screen.findViewById(R.id.tv_status);
        // The status text is only settled once the loading dialog is gone; before that it may not
        // reflect the store.
        waitFor(GatewayJobsTest::loaded);
        assertEquals(screen.getString(R.string.socket_closed), status.getText().toString());

        // The first button toggles power. The test waits for the text to change, then checks that
        // the store now holds power_switch 1.
        screen.findViewById(R.id.radio_button_0).performClick();
        waitFor(() -> screen.getString(R.string.socket_opened).contentEquals(status.getText()));
        assertEquals(1, intOf(state("SO", "power_switch")));

        // A second tap on the same button switches it back off, which the store shows as 0.
        screen.findViewById(R.id.radio_button_0).performClick();
        waitFor(() -> screen.getString(R.string.socket_closed).contentEquals(status.getText()));
        assertEquals(0, intOf(state("SO", "power_switch")));
    }

    @Test
    public void aWallSwitchChannelIsSetOnTheGateway() throws Exception {
        Thread.sleep(1100);  // the switch screen drops a tap within 1 s of the previous one
        SmartSwitchActivity screen = Robolectric.buildActivity(SmartSwitchActivity.class,
                cloud.subDevice(SmartSwitchActivity.class, "SW", DeviceType.GK2, "Wall switch")).setup().get();
        // Name labels are numbered from 1 here: a G-K2 shows its second label (tv_name_1) but not
        // a third (tv_name_2).
        assertTrue(screen.findViewById(R.id.tv_name_1).isShown());
        assertFalse("a two-channel switch has no third channel", screen.findViewById(R.id.tv_name_2).isShown());
        // radio_button_1 drives the second channel, written as switch_2. The value may come back
        // as "1.0", so ".0" is stripped before comparing, and switch_1 must stay at 0.
        screen.findViewById(R.id.radio_button_1).performClick();
        waitFor(() -> "1".equals(String.valueOf(state("SW", "switch_2")).replace(".0", "")));
        assertEquals(0, intOf(state("SW", "switch_1")));

        // Tapping a channel's name opens the rename dialog that rename() fills in.
        screen.findViewById(R.id.tv_name_1).performClick();
        rename("Hall");
        waitFor(() -> "Hall".contentEquals(((TextView) screen.findViewById(R.id.tv_name_1)).getText()));
    }

    /** Types the name into the rename dialog on top and confirms it. */
    private static void rename(String name) {
        // Takes whatever dialog was shown last, so it must be called right after the tap that
        // opens the rename dialog. The right-hand button confirms.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_ios_edit_input)).setText(name);
        dialog.findViewById(R.id.tv_dialog_ios_edit_right).performClick();
    }

    @Test
    public void theCurtainIsSentTheOpenPercentOfTheSlider() throws Exception {
        // The curtain is a "CU" sub-device of type GCM on the gateway.
        DoorCurtainActivity screen = Robolectric.buildActivity(DoorCurtainActivity.class,
                cloud.subDevice(DoorCurtainActivity.class, "CU", DeviceType.GCM, "Curtain")).setup().get();
        IndicatorSeekBar first = screen.findViewById(R.id.thumb_seekBar_1);
        // Setting the progress alone sends nothing, so the test then calls the screen's own
        // stop-tracking handler, as a finger lifting would.
        first.setProgress(30f);
        screen.onStopTrackingTouch(first);
        // A slider at 30 is stored as open_pct 70, the complement to 100. The null check keeps
        // intOf off the field before the first write.
        waitFor(() -> state("CU", "open_pct") != null && intOf(state("CU", "open_pct")) == 70);
    }

    @Test
    public void theCurtainsStyleSavedAsItsPageOpensKeepsTheCurtainsStyle() throws Exception {
        // a curtain that opens to the right (open_style 2): its page, then its settings' style page, saved as it opens
        Intent open = cloud.subDevice(DoorCurtainActivity.class, "CU", DeviceType.GCM, "Curtain");
        // The sub-device bean's camera id is the gateway's id, and the open_style field is written
        // and read back under it.
        String id = ((DeviceBean) open.getSerializableExtra("intent_bean")).getCameraId();
        // Stores open_style "2" before the page opens, so the page and its settings read that
        // style from the cloud.
        TestCloud.reply(l -> DeviceApi.getInstance().updateDeviceField("test", id, "open_style", "2", l));
        DoorCurtainActivity screen = Robolectric.buildActivity(DoorCurtainActivity.class, open).setup().get();
        waitFor(GatewayJobsTest::loaded);
        // Clears the static click guard so the nav-bar tap that follows is not dropped as too soon
        // after an earlier one.
        ReflectionHelpers.setStaticField(FastClickGuard.class, "lastClickTime", 0L);
        DoorCurtainActivity.handleNavBarClick(screen, CommonNavBar.NavBarItem.RIGHT_FIRST);
        // Settings is started for a result. Its Intent is taken from the shadow and built into a
        // real activity by hand.
        DeviceSettingsActivity settings = Robolectric.buildActivity(DeviceSettingsActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        waitFor(GatewayJobsTest::loaded);
        ReflectionHelpers.setStaticField(FastClickGuard.class, "lastClickTime", 0L);
        settings.findViewById(R.id.et_door_curtain_style).performClick();
        UsePermissionActivity style = Robolectric.buildActivity(UsePermissionActivity.class, shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
        // Saving the style page without touching the choice must keep "2": the success toast
        // appears, then the cloud is read back directly.
        style.findViewById(R.id.NavBar_RightText).performClick();
        waitFor(() -> style.getString(R.string.global_update_success).equals(toast()));
        assertEquals("2", ResultUtils.getStringFromResult(TestCloud.reply(l -> DeviceApi.getInstance().getDeviceNotice("test", id, l)).getResultMap(), "open_style"));
        // The curtain page keeps the style in a static field that outlives this test; putting it
        // back to 0 stops it leaking into later tests in the same JVM.
        DoorCurtainActivity.setOpenStyle(0);
    }

    @Test
    public void aDoorSensorShowsItsLogUnderDayHeaders() throws Exception {
        SensorActivity screen = Robolectric.buildActivity(SensorActivity.class,
                cloud.subDevice(SensorActivity.class, "DS", DeviceType.GMC, "Door sensor")).setup().get();
        // The log arrives asynchronously; until then the adapter class differs and rows() returns
        // empty.
        waitFor(() -> !rows(screen, R.id.recycle_view, SensorLogAdapter.class).isEmpty());
        List<Map<String, Object>> rows = rows(screen, R.id.recycle_view, SensorLogAdapter.class);
        // mIsHead "1" marks a day header row and "2" a log entry under it, so index 0 is today's
        // header and index 1 its first entry.
        assertEquals("1", rows.get(0).get("mIsHead"));
        assertEquals("2", rows.get(1).get("mIsHead"));
        assertEquals("DS" + cloud.uid + "01", rows.get(1).get("device_id"));
        assertNotNull(rows.get(1).get("msg"));
        // two entries of today, then yesterday's under a header of their own
        assertEquals(Arrays.asList("1", "2", "2", "1", "2", "2"), rows.stream().map(m -> m.get("mIsHead")).collect(Collectors.toList()));
        // Row 3 is yesterday's header. Its create_time, cut to "yyyy-MM-dd", must match now minus
        // 86400000 ms, which is 24 hours.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L)), String.valueOf(rows.get(3).get("create_time")).substring(0, 10));
        // the door sensor shows its log, all of it on the default screen, and none of the scene switch's keys or a thermometer's readings
        TestCloud.layOutOnScreen(screen);
        // The date picker label shows for a door sensor; the key panel (rl_btn_1) and the
        // temperature reading are for other kinds.
        assertTrue(screen.findViewById(R.id.tv_sel_time).isShown());
        RecyclerView log = list(screen.findViewById(R.id.recycle_view));
        assertEquals(log.getAdapter().getItemCount(), log.getChildCount());
        assertFalse(screen.findViewById(R.id.rl_btn_1).isShown());
        assertFalse(screen.findViewById(R.id.tv_attr_temperature_value).isShown());
    }

    @Test
    public void aDayTappedOnTheDoorSensorsCalendarListsOnlyThatDaysLog() throws Exception {
        SensorActivity screen = Robolectric.buildActivity(SensorActivity.class,
                cloud.subDevice(SensorActivity.class, "DS", DeviceType.GMC, "Door sensor")).setup().get();
        waitFor(() -> !rows(screen, R.id.recycle_view, SensorLogAdapter.class).isEmpty());
        // Opens the calendar dialog, which becomes the latest dialog.
        screen.findViewById(R.id.tv_sel_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        // When today is the 1st, yesterday falls in the previous month, so the calendar is first
        // stepped back one month.
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            picker.findViewById(R.id.iv_calendar_left).performClick();
        }
        // the calendar lays its days out as the screen draws it, then a finger taps yesterday's (weeks from Sunday, six rows)
        View month = picker.findViewById(R.id.calendar_month_view);
        // Running the main looper's pending work lets the dialog lay out, so the month view has a
        // size. Drawing it once then makes it place its day cells, which the touch mapping needs.
        shadowOf(Looper.getMainLooper()).idle();
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Cell index in a grid of weeks from Sunday. The 1st sits at DAY_OF_WEEK - 1, so day d
        // sits at d + DAY_OF_WEEK(1st) - 2. Example: the 1st on a Tuesday (3) and d = 15 give cell
        // 16, which is row 2, column 2.
        int cell = day.get(Calendar.DAY_OF_MONTH) + first.get(Calendar.DAY_OF_WEEK) - 2;
        for (int e : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // DOWN then UP at the same point makes a tap at the cell's centre: x = (column + 0.5)
            // × width / 7, y = (row + 0.5) × height / 6.
            month.dispatchTouchEvent(MotionEvent.obtain(0, 0, e, (cell % 7 + 0.5f) * month.getWidth() / 7, (cell / 7 + 0.5f) * month.getHeight() / 6, 0));
        }
        String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        // The label switches to the picked date in the same format.
        assertEquals(yesterday, ((TextView) screen.findViewById(R.id.tv_sel_time)).getText().toString());
        // waitFor hands back the first non-null value, here the list once it holds three rows:
        // yesterday's header and its two entries.
        List<Map<String, Object>> rows = waitFor(() -> {
            List<Map<String, Object>> r = rows(screen, R.id.recycle_view, SensorLogAdapter.class);
            return r.size() == 3 ? r : null;
        });
        // Skips the header and checks that every entry carries yesterday's date.
        assertTrue(rows.stream().skip(1).allMatch(r -> String.valueOf(r.get("create_time")).startsWith(yesterday)));
    }

    @Test
    public void aTimerAddedToTheSocketIsListedAndAFourthIsRefused() throws Exception {
        Intent timers = cloud.subDevice(TimingActivity.class, "SO", DeviceType.GC1, "Socket");
        TimingActivity list = Robolectric.buildActivity(TimingActivity.class, timers).setup().get();
        waitFor(GatewayJobsTest::loaded);
        // The socket starts with no timers.
        assertTrue(rows(list, R.id.recycle_list, TimerTaskAdapter.class).isEmpty());

        for (int n = 1; n <= 3; n++) {
            // Copies the list's Intent with its bean, retargets it to the add screen and sets
            // ACTION_TIMING to 1. The times run 07:31, 07:32 and 07:33.
            Intent add = new Intent(timers).setClassName("com.prideria.yuankeshi", AddTimingActivity.class.getName()).putExtra("ACTION_TIMING", 1);
            AddTimingActivity edit = Robolectric.buildActivity(AddTimingActivity.class, add).setup().get();
            ((EntryView) edit.findViewById(R.id.ev_add_time)).setRightMoreText("07:3" + n);
            // The nav bar's save is called through the screen's static handler instead of a view
            // click.
            AddTimingActivity.onNavBarClick(edit, CommonNavBar.NavBarItem.RIGHT_TEXT);
            // A saved timer closes the add screen with RESULT_OK; the save must finish before the
            // next timer is added.
            waitFor(edit::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        }
        // The list screen never receives the add screens' results here, so it is told to reload
        // explicitly.
        TimingActivity.refreshList(list);
        waitFor(() -> rows(list, R.id.recycle_list, TimerTaskAdapter.class).size() == 3);
        Map<String, Object> first = rows(list, R.id.recycle_list, TimerTaskAdapter.class).get(0);
        // Times are stored without the colon, so "07:3n" reads back starting with "073". The week
        // "1111111" has all seven days set.
        assertTrue(String.valueOf(first.get("time")).startsWith("073"));
        assertEquals("1111111", first.get("week"));

        // With three timers the add button refuses and shows the at-most toast instead of opening
        // the add screen.
        TimingActivity.handleNavBarClick(list, CommonNavBar.NavBarItem.RIGHT_FIRST);
        assertEquals(list.getString(R.string.timer_hint_mission_at_most), toast());
    }

    @Test
    public void aSubDeviceRemovedInItsSettingsIsUnboundFromTheGateway() throws Exception {
        DeviceSettingsActivity settings = Robolectric.buildActivity(DeviceSettingsActivity.class,
                cloud.subDevice(DeviceSettingsActivity.class, "SO", DeviceType.GC1, "Socket")).setup().get();
        waitFor(GatewayJobsTest::loaded);
        settings.findViewById(R.id.tv_delete_devices).performClick();
        // btn2 is the confirming button of the delete dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        // Peeking leaves the started Intent in place, so the next line can still take it.
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);

        assertEquals(HomeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        List<Map<String, Object>> sent = cloud.store().commandsOf(gw());
        // Removing a sub-device sends the gateway a bind_subdev command with action 1 listing the
        // socket's id. The last command sent is the one checked.
        assertEquals("{\"bind_subdev\":{\"action\":1,\"subdev_list\":[\"SO" + cloud.uid + "01\"]}}", sent.get(sent.size() - 1).get("data"));
        SmartGatewayActivity gateway = Robolectric.buildActivity(SmartGatewayActivity.class, new Intent().putExtra("intent_bean", cloud.gateway())).setup().get();
        // A fresh gateway page now lists five sub-devices instead of six.
        waitFor(() -> rows(gateway, R.id.recycle_view, GatewayDeviceAdapter.class).size() == 5);

        // The Wi-Fi plug is a gateway of its own, as its home row opens it: its info names its type and id, and it is removed too.
        String plug = "PLUG" + cloud.uid + "01";
        // A bare activity serves only as the context RoomAdapter.openDevice starts the next screen
        // from.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ReflectionHelpers.setStaticField(FastClickGuard.class, "lastClickTime", 0L);
        // Fetches the home device list from the cloud and picks the plug by camera id, then opens
        // it as a home row would. get() throws if the plug is missing.
        RoomAdapter.openDevice(home, ResultUtils.getListBeanFromResult(TestCloud.reply(l -> DeviceApi.getInstance().requestGet("t", DeviceApi.getInstance().deviceListUrl,
                new HashMap<>(), l)).getResultMap(), "data", DeviceBean.class).stream().filter(d -> plug.equals(d.getCameraId())).findFirst().get());
        // Copies only the extras into a new Intent with no component, so the same bean can open
        // both the info and the settings screens below.
        Intent opened = new Intent().putExtras(shadowOf(home).getNextStartedActivity());
        // The info screen takes the bean under "intent_string" rather than "intent_bean".
        CameraInfoActivity info = Robolectric.buildActivity(CameraInfoActivity.class, new Intent().putExtra("intent_string", opened.getSerializableExtra("intent_bean"))).setup().get();
        waitFor(() -> "C1".equals(((EntryView) info.findViewById(R.id.DeviceInfo_DeviceType)).getRightText()));
        assertEquals(plug, ((EntryView) info.findViewById(R.id.DeviceInfo_DeviceUUID)).getRightText());
        assertEquals("1.0.0", ((EntryView) info.findViewById(R.id.ev_device_version)).getRightText());  // as its firmware check gives
        DeviceSettingsActivity plugSettings = Robolectric.buildActivity(DeviceSettingsActivity.class, opened).setup().get();
        waitFor(GatewayJobsTest::loaded);
        ReflectionHelpers.setStaticField(FastClickGuard.class, "lastClickTime", 0L);
        plugSettings.findViewById(R.id.tv_delete_devices).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        // Removal is confirmed by the plug's id leaving the home list.
        waitFor(() -> !homeList().contains(plug));
    }

    @Test
    public void theGatewaysSettingsOpenItsSubDeviceAdmin() throws Exception {
        DeviceSettingsActivity settings = Robolectric.buildActivity(DeviceSettingsActivity.class,
                new Intent().putExtra("intent_bean", cloud.gateway())).setup().get();
        waitFor(GatewayJobsTest::loaded);
        // Keeps the following tap outside the guard's window.
        Thread.sleep(1100); // the app drops a tap within a second of the last one (FastClickGuard)
        settings.findViewById(R.id.device_child_admin).performClick();
        Intent admin = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChildDeviceSettingActivity.class.getName(), admin.getComponent().getClassName());
        assertEquals(gw(), ((DeviceBean) admin.getSerializableExtra("intent_bean")).getCameraId());
        ChildDeviceSettingActivity screen = Robolectric.buildActivity(ChildDeviceSettingActivity.class, admin).setup().get();
        // The admin list holds the same six sub-devices, with the door sensor at index 4.
        waitFor(() -> rows(screen, R.id.recycle_list, ChildDeviceAdminAdapter.class).size() == 6);
        assertEquals("Door sensor", rows(screen, R.id.recycle_list, ChildDeviceAdminAdapter.class).get(4).get("device_name"));
    }

    @Test
    public void aSubDeviceTakenOffTheHomeListInTheChildAdminReadsSoUntilPutBack() throws Exception {
        // Three passes: shown, then switched off, then on again. Each pass builds a new screen, so
        // the switch reads the cloud's state and not a view left from the pass before.
        String socket = "SO" + cloud.uid + "01";
        for (int i = 0; i < 3; i++) {
            boolean on = i != 1;  // shown at first, then turned off, then on again
            ChildDeviceSettingActivity screen = Robolectric.buildActivity(ChildDeviceSettingActivity.class,
                    new Intent().putExtra("intent_bean", cloud.gateway())).setup().get();
            waitFor(() -> rows(screen, R.id.recycle_list, ChildDeviceAdminAdapter.class).size() == 6);
            RecyclerView list = list(screen.findViewById(R.id.recycle_list));
            // Lays out at a fixed 1080×4000 so every row has a holder.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            android.widget.Switch shown = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.switch_open);
            assertEquals("Socket", rows(screen, R.id.recycle_list, ChildDeviceAdminAdapter.class).get(1).get("device_name"));
            assertEquals(on, shown.isChecked());
            assertEquals(on, homeList().contains(socket));
            // Only the first two passes tap; the third only checks that the socket came back.
            if (i < 2) {
                shown.performClick();
                // Waits until the socket's presence on the home list flips.
                waitFor(() -> homeList().contains(socket) != on);
            }
        }
    }

    /** The home screen's device list, as the cloud answers it. */
    private static String homeList() {
        // The list is turned into text, so callers test for an id as a substring of the whole
        // reply.
        return String.valueOf(TestCloud.reply(l -> DeviceApi.getInstance().requestGet("t", DeviceApi.getInstance().deviceListUrl, new HashMap<>(), l))
                .getResultMap().get("data"));
    }

    @Test
    public void aTimerIsNotSavedWithoutATime() throws Exception {
        // ACTION_TIMING 0 and no time set; saving must stop at the choose-a-time toast and keep
        // the screen open.
        Intent add = cloud.subDevice(AddTimingActivity.class, "SO", DeviceType.GC1, "Socket").putExtra("ACTION_TIMING", 0);
        AddTimingActivity edit = Robolectric.buildActivity(AddTimingActivity.class, add).setup().get();
        AddTimingActivity.onNavBarClick(edit, CommonNavBar.NavBarItem.RIGHT_TEXT);
        assertEquals(edit.getString(R.string.timer_choose_start_time), toast());
        assertTrue(!edit.isFinishing());
    }

    @Test
    public void aCurtainTimerSavedAgainAfterAFailedSaveKeepsItsDirection() throws Exception {
        // a curtain whose motor runs reversed: its "open" timer is sent as "down"
        Intent add = cloud.subDevice(AddTimingActivity.class, "CU", DeviceType.GCM, "Curtain").putExtra("ACTION_TIMING", 1).putExtra("USE_PERMISSION_INDEX", false);
        // USE_PERMISSION_INDEX false is passed with the curtain's bean and ACTION_TIMING 1.
        AddTimingActivity edit = Robolectric.buildActivity(AddTimingActivity.class, add).setup().get();
        ((EntryView) edit.findViewById(R.id.ev_add_time)).setRightMoreText("07:30");
        // Keeps the real host so it can be put back after the failed save.
        String host = ApiClient.host;
        ApiClient.host = "http://127.0.0.1:1";  // the phone reaches no server: the first save fails
        AddTimingActivity.onNavBarClick(edit, CommonNavBar.NavBarItem.RIGHT_TEXT);
        // The failed request still closes the loading dialog, which is the signal to restore the
        // host.
        waitFor(GatewayJobsTest::loaded);
        // The host is put back before the second save, which must reach the cloud.
        ApiClient.host = host;
        AddTimingActivity.onNavBarClick(edit, CommonNavBar.NavBarItem.RIGHT_TEXT);
        waitFor(edit::isFinishing);
        // The first stored timer's first action must carry spv "down", the same as it would have
        // without the failure before it.
        assertEquals("down", ((Map<?, ?>) ((List<?>) cloud.store().records("timer").get(0).get("exc")).get(0)).get("spv"));
    }

    /** A scene switch with six keys on the demo gateway, as the home list hands it on. */
    private Intent sceneSwitch(Class<? extends Activity> screen) {
        // Adds a "KS" device of type "G-S-K6" under the gateway, then builds the Intent for the
        // given screen with its bean.
        cloud.store().addDevice(cloud.uid, null, null, "KS" + cloud.uid + "01", gw(), "G-S-K6", "Scene switch");
        return cloud.subDevice(screen, "KS", DeviceType.GSK6, "Scene switch");
    }

    /** A one-click scene that turns the bedroom plug on; its id. */
    private String plugOnScene() {
        // Mission type 0 with missionSwitch 1 and a single task: power_on for the plug
        // "PLUG<uid>01".
        Mission m = new Mission();
        m.missionType = 0;
        m.missionName = "Plug on";
        m.missionSwitch = 1;
        TaskItem t = new TaskItem();
        t.deviceId = "PLUG" + cloud.uid + "01";
        TaskItem.CommandItem c = new TaskItem.CommandItem();
        c.command = "power_on";
        t.commands.add(c);
        m.missionTaskList.add(t);
        NetEntity reply = TestCloud.reply(l -> DeviceApi.getInstance().saveScene("test", m, l));
        // The new scene's id is read from the reply's data map.
        return ResultUtils.getStringFromResult(ResultUtils.getMapFromResult(reply.getResultMap(), "data"), "id");
    }

    @Test
    public void aKeyIsRenamedAndBoundToAScene() throws Exception {
        String scene = plugOnScene();
        SmartGatewayKeysActivity keys = Robolectric.buildActivity(SmartGatewayKeysActivity.class, sceneSwitch(SmartGatewayKeysActivity.class)).setup().get();
        // One row per key, six for a G-S-K6.
        waitFor(() -> rows(keys, R.id.condition_list, BottomListAdapter.class).size() == 6);
        RecyclerView keyRows = list(keys.findViewById(R.id.condition_list));
        keyRows.measure(0, 0);
        // Lays out at a fixed size so each key row has a holder.
        keyRows.layout(0, 0, 1080, 4000);
        keyRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_ev).performClick();
        Intent open = shadowOf(keys).getNextStartedActivityForResult().intent;
        // Keys are numbered from 0, so the first row edits sub_id "0".
        assertEquals("0", ((Map<?, ?>) open.getSerializableExtra("SENSOR")).get("sub_id"));
        KeyMissionEditActivity edit = Robolectric.buildActivity(KeyMissionEditActivity.class, open).setup().get();
        RecyclerView scenes = list(edit.findViewById(R.id.recycle_view));
        // The only scene offered is the one created above.
        waitFor(() -> rows(edit, R.id.recycle_view, SensorEditAdapter.class).size() == 1);
        scenes.measure(0, 0);
        scenes.layout(0, 0, 1080, 2000);
        scenes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sensor_item).performClick();
        ((EditText) edit.findViewById(R.id.et_input)).setText("Bedtime");
        // The nav bar's save runs through the screen's static handler; it closes the screen with
        // RESULT_OK once the cloud accepts.
        KeyMissionEditActivity.onNavBarAction(edit, CommonNavBar.NavBarItem.RIGHT_TEXT);
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // Reads the switch's key list back from the cloud; entry 0, the first key, must carry the
        // new name and the scene's id.
        Map<?, ?> first = (Map<?, ?>) ResultUtils.getListFromResult(TestCloud.reply(l -> DeviceApi.getInstance()
                .getDeviceStatus("test", "KS" + cloud.uid + "01", l)).getResultMap(), "data").get(0);
        assertEquals("Bedtime", first.get("sub_name"));
        assertEquals(scene, String.valueOf(first.get("mission_id")));
    }

    @Test
    public void aSceneSwitchKeyIsRenamedOnItsScreen() throws Exception {
        // A four-key switch opened on the sensor screen; its edit buttons and name labels are
        // numbered from 1.
        SensorActivity screen = Robolectric.buildActivity(SensorActivity.class,
                cloud.subDevice(SensorActivity.class, "KS", DeviceType.GSK4, "Scene switch")).setup().get();
        screen.findViewById(R.id.iv_edit_btn_3).performClick();
        rename("Reading");
        waitFor(() -> "Reading".contentEquals(((TextView) screen.findViewById(R.id.tv_name_3)).getText()));
    }

    @Test
    public void aSceneSwitchKeyRunsItsSceneAndAnUnboundKeyAsksForOne() throws Exception {
        String scene = plugOnScene();
        Intent open = sceneSwitch(SmartMultiSwitchActivity.class);
        // Binds key "0" to the scene before the screen opens, so the screen loads it already
        // bound.
        TestCloud.reply(l -> DeviceApi.getInstance().subscribeMission("test", "KS" + cloud.uid + "01", "0", "Bedtime", scene, l));
        SmartMultiSwitchActivity screen = Robolectric.buildActivity(SmartMultiSwitchActivity.class, open).setup().get();
        RecyclerView keys = screen.findViewById(R.id.recycler_view);
        waitFor(() -> keys.getAdapter().getItemCount() == 6);
        keys.measure(0, 0);
        keys.layout(0, 0, 1080, 4000);

        // Key 1 has no scene, so tapping it only shows the hint.
        keys.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(screen.getString(R.string.hint_define_key_function), toast());
        // Key 0 runs its scene, which sets the plug's power_switch to 1. The plug is a device of
        // its own, so its state is read with a null sub-device.
        keys.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> "1".equals(String.valueOf(cloud.store().stateOf("PLUG" + cloud.uid + "01", null, "power_switch"))));

        // The edit icon on key 1 opens the rename dialog.
        keys.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_edit_btn).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_dialog_ios_edit_input)).setText("Porch");
        rename.findViewById(R.id.tv_dialog_ios_edit_right).performClick();
        waitFor(() -> screen.getString(R.string.global_operate_success).equals(toast()));
        // A new screen instance proves the name was stored in the cloud, not only shown on the old
        // screen.
        RecyclerView again = Robolectric.buildActivity(SmartMultiSwitchActivity.class, open).setup().get().findViewById(R.id.recycler_view);
        waitFor(() -> again.getAdapter().getItemCount() == 6);
        again.measure(0, 0);
        again.layout(0, 0, 1080, 4000);
        assertEquals("Porch", ((TextView) again.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aFourKeySceneSwitchShowsItsKeysAndItsFourthKeyRunsItsScene() throws Exception {
        String scene = plugOnScene();
        cloud.store().addDevice(cloud.uid, null, null, "K4" + cloud.uid + "01", gw(), "G-S-K4", "Scene switch");
        // the keys are numbered from 0: the fourth is sub_id 3
        TestCloud.reply(l -> DeviceApi.getInstance().subscribeMission("test", "K4" + cloud.uid + "01", "3", "Bedtime", scene, l));
        SensorActivity screen = Robolectric.buildActivity(SensorActivity.class,
                cloud.subDevice(SensorActivity.class, "K4", DeviceType.GSK4, "Scene switch")).setup().get();
        waitFor(() -> "Bedtime".contentEquals(((TextView) screen.findViewById(R.id.tv_name_4)).getText()));
        // A key with no scene shows its default name.
        assertEquals("Key 1", ((TextView) screen.findViewById(R.id.tv_name_1)).getText().toString());
        assertTrue(screen.findViewById(R.id.iv_edit_btn_4).isShown());
        // The scene-switch layout hides the log's date picker and the status line that a door
        // sensor has.
        assertFalse("a scene switch keeps no log", screen.findViewById(R.id.tv_sel_time).isShown());
        assertFalse(screen.findViewById(R.id.tv_device_status).isShown());

        // Tapping the fourth key runs its scene, which turns the plug on.
        screen.findViewById(R.id.rl_btn_4).performClick();
        waitFor(() -> "1".equals(String.valueOf(cloud.store().stateOf("PLUG" + cloud.uid + "01", null, "power_switch"))));
    }

    @Test
    public void theRollerShutterShowsItsPositionAndIsSentTheNewOne() throws Exception {
        // the One-Key panel's roller shutter, let down 30% (open_pct): its page shows it 70% open
        String pad = "PAD" + cloud.uid + "01";
        // Puts the panel's id in place of the gateway's, so the shutter's state is read and
        // written under the panel.
        Intent open = cloud.subDevice(RollerShutterActivity.class, "RS", DeviceType.GRM, "Roller shutter");
        ((DeviceBean) open.getSerializableExtra("intent_bean")).setCameraId(pad);
        RollerShutterActivity screen = Robolectric.buildActivity(RollerShutterActivity.class, open).setup().get();
        TextView progress = screen.findViewById(R.id.tv_progress);
        // The store holds open_pct 30, so the page shows 70.
        waitFor(() -> progress.getText().toString().contains("70"));
        // Reads the stored open_pct for the shutter under the panel.
        java.util.function.IntSupplier letDown = () -> intOf(cloud.store().stateOf(pad, "RS" + cloud.uid + "01", "open_pct"));

        // Calls the slider callbacks directly; the view argument is unused by the checks here.
        screen.onSlideProgress(null, 40);
        screen.onSlideStop(null, 40);
        // Advances the main looper by 300 ms, so work the slider posted after a delay gets to run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        waitFor(() -> letDown.getAsInt() == 40);
        // told down, it rolls fully down; told up, fully up, and its page opened again reads it 100% open
        screen.onCheckedChanged(2, true);
        waitFor(() -> letDown.getAsInt() == 100);
        screen.onCheckedChanged(0, true);
        waitFor(() -> letDown.getAsInt() == 0);
        RollerShutterActivity again = Robolectric.buildActivity(RollerShutterActivity.class, open).setup().get();
        // A new page reads open_pct 0 and shows 100.
        waitFor(() -> ((TextView) again.findViewById(R.id.tv_progress)).getText().toString().contains("100"));
    }

    @Test
    public void aGatewayPickedForANewSubDeviceOpensItsPairingGuide() throws Exception {
        // Sets the session user to the socket's type before the gateway list opens; the guide URL
        // below ends in "G-C1".
        SessionManager.getInstance().setUser(DeviceType.GC1);
        GatewayListActivity screen = Robolectric.buildActivity(GatewayListActivity.class).setup().get();
        RecyclerView gateways = list(screen.findViewById(R.id.recycleView));
        // Waits for the gateway adapter to replace the empty one and hold one gateway.
        waitFor(() -> gateways.getAdapter() instanceof GatewayListAdapter && gateways.getAdapter().getItemCount() == 1);
        gateways.measure(0, 0);
        gateways.layout(0, 0, 1080, 2000);
        gateways.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        // The guide opens in the browser screen at a page on the cloud's base URL, ending with the
        // device type and the picked gateway's id as pid.
        assertTrue(next.getStringExtra("intent_string").startsWith(cloud.baseUrl()));
        assertTrue(next.getStringExtra("intent_string").endsWith("G-C1&pid=" + gw()));
    }

    @Test
    public void aWallSwitchIsSyncedWithAnotherAndThenUnsynced() throws Exception {
        // Adds a second G-K2, "SX", so the status screen offers exactly one other switch to sync
        // with.
        cloud.store().addDevice(cloud.uid, null, null, "SX" + cloud.uid + "01", gw(), "G-K2", "Hall switch");
        Intent open = cloud.subDevice(DeviceStatusActivity.class, "SW", DeviceType.GK2, "Wall switch");
        syncWithFirstRow(open, 1);
        // The cloud marks the other switch as synced.
        assertEquals("1", synced("SX"));

        DeviceStatusActivity again = Robolectric.buildActivity(DeviceStatusActivity.class, open).setup().get();
        waitFor(() -> rows(again, R.id.recycler_view, DeviceStatusAdapter.class).size() == 1);
        // On a new screen, not-sync followed by save clears the sync flag back to "0".
        again.findViewById(R.id.tv_not_sync).performClick();
        DeviceStatusActivity.handleNavBarClick(again, CommonNavBar.NavBarItem.RIGHT_TEXT);
        waitFor(again::isFinishing);
        assertEquals("0", synced("SX"));
    }

    @Test
    public void anotherSwitchTappedStaysPickedOverTheSyncedOne() throws Exception {
        // Two other switches, SX and SY, so the status screen offers two rows.
        cloud.store().addDevice(cloud.uid, null, null, "SX" + cloud.uid + "01", gw(), "G-K2", "Hall switch");
        cloud.store().addDevice(cloud.uid, null, null, "SY" + cloud.uid + "01", gw(), "G-K2", "Porch switch");
        Intent open = cloud.subDevice(DeviceStatusActivity.class, "SW", DeviceType.GK2, "Wall switch");
        syncWithFirstRow(open, 2);

        // The synced switch shows picked; tapping the other one moves the mark to it and keeps it there.
        DeviceStatusActivity screen = Robolectric.buildActivity(DeviceStatusActivity.class, open).setup().get();
        RecyclerView others = shownRows(screen, 2);
        // After the first sync, the synced switch's row opens with its mark shown.
        assertTrue(others.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_selected).isShown());
        others.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.voiceLayout).performClick();
        // Lays out again so the rows rebind after the tap before their marks are read.
        others.measure(0, 0);
        others.layout(0, 0, 1080, 2000);
        assertFalse(others.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_selected).isShown());
        assertTrue(others.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_selected).isShown());
    }

    /** Opens the status screen, picks the first of its rows of other switches and saves the sync. */
    private void syncWithFirstRow(Intent open, int rows) {
        // A new screen each time; the tap picks the first row before the nav bar's save. The
        // helper returns once the screen finishes, which it does after the save is accepted.
        DeviceStatusActivity screen = Robolectric.buildActivity(DeviceStatusActivity.class, open).setup().get();
        shownRows(screen, rows).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.voiceLayout).performClick();
        DeviceStatusActivity.handleNavBarClick(screen, CommonNavBar.NavBarItem.RIGHT_TEXT);
        waitFor(screen::isFinishing);
    }

    /** The status screen's list of other switches, once it holds that many rows, laid out as on a phone. */
    private RecyclerView shownRows(DeviceStatusActivity screen, int count) {
        // Waits until the given number of rows is shown, then lays the list out so the holders
        // exist.
        waitFor(() -> rows(screen, R.id.recycler_view, DeviceStatusAdapter.class).size() == count);
        RecyclerView others = list(screen.findViewById(R.id.recycler_view));
        others.measure(0, 0);
        others.layout(0, 0, 1080, 2000);
        return others;
    }

    /** Whether the cloud has the sub-device synced with another ("1") or not ("0"). */
    private String synced(String sub) {
        // Reads the device detail straight from the cloud. String.valueOf turns a missing field
        // into "null".
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", sub + cloud.uid + "01");
        DeviceApi api = DeviceApi.getInstance();
        return String.valueOf(TestCloud.reply(l -> api.requestGet("test", api.deviceDetailUrl, params, l)).getResultMap().get("sync"));
    }

    @Test
    public void theGatewaysLogListsItsSubDevicesAndIsCleared() throws Exception {
        DeviceLogsActivity logs = Robolectric.buildActivity(DeviceLogsActivity.class, new Intent().putExtra("intent_bean", cloud.gateway())).setup().get();
        // Six entries, one per sub-device, with the door sensor's at index 1.
        waitFor(() -> rows(logs, R.id.recycle_view, DeviceLogAdapter.class).size() == 6);
        assertEquals("DS" + cloud.uid + "01", rows(logs, R.id.recycle_view, DeviceLogAdapter.class).get(1).get("device_id"));

        // The nav bar's right text asks to clear the log; btn2 confirms and the screen then
        // finishes.
        logs.findViewById(R.id.NavBar_RightText).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        waitFor(logs::isFinishing);
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", gw());
        DeviceApi api = DeviceApi.getInstance();
        // The cloud's gateway log for gw() is now empty.
        assertTrue(ResultUtils.getListFromResult(TestCloud.reply(l -> api.requestGet("test", api.gatewayLogUrl, params, l)).getResultMap(), "data").isEmpty());
    }

    @Test
    public void theGatewaysDeviceListOpensTheTappedSubDevicesScreen() throws Exception {
        SmartGatewayListActivity screen = Robolectric.buildActivity(SmartGatewayListActivity.class,
                new Intent().putExtra("intent_bean", cloud.gateway())).setup().get();
        // The gateway's device list holds the same six sub-devices.
        waitFor(() -> rows(screen, R.id.recycle_view, DeviceListAdapter.class).size() == 6);
        List<Map<String, Object>> subs = rows(screen, R.id.recycle_view, DeviceListAdapter.class);
        int curtain = -1;
        // Finds the curtain by its type "G-CM"; if there were several, the last one would be used.
        for (int i = 0; i < subs.size(); i++) {
            if ("G-CM".equals(subs.get(i).get("device_type"))) {
                curtain = i;
            }
        }
        RecyclerView rv = list(screen.findViewById(R.id.recycle_view));
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        rv.findViewHolderForAdapterPosition(curtain).itemView.performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DoorCurtainActivity.class.getName(), next.getComponent().getClassName());
        // This list's Intent carries the gateway in the gateway id field, not in the camera id as
        // the gateway page's rows do.
        assertEquals("CU" + cloud.uid + "01", ((DeviceBean) next.getSerializableExtra("intent_bean")).getChildDeviceId());
        assertEquals(gw(), ((DeviceBean) next.getSerializableExtra("intent_bean")).getGatewayId());
    }

    @Test
    public void theKeyGatewayCountsItsSubDevicesAndWarnsWhenOffline() throws Exception {
        SmartGateway2Activity screen = Robolectric.buildActivity(SmartGateway2Activity.class,
                new Intent().putExtra("intent_bean", cloud.gateway())).setup().get();
        TextView count = screen.findViewById(R.id.tv_device_manage_num);
        // The key gateway page starts its count of sub-devices with 6.
        waitFor(() -> count.getText().toString().startsWith("6"));
        // the demo One-Key panel's keys: one
        SmartGateway2Activity panel = Robolectric.buildActivity(SmartGateway2Activity.class, new Intent().putExtra("intent_bean",
                TestCloud.deviceBean("device_id", "PAD" + cloud.uid + "01", "device_type", "One-Key", "online", "1"))).setup().get();
        // The panel's key count reads "1个" for its single key.
        waitFor(() -> "1个".equals(((TextView) panel.findViewById(R.id.tv_key_set_num)).getText().toString()));
        // its log (the alarm's entries under their day) reloads when the page is pulled down
        RecyclerView log = panel.findViewById(R.id.recycle_view);
        // Returns the first non-zero item count; null keeps waitFor polling.
        int shown = waitFor(() -> log.getAdapter().getItemCount() > 0 ? log.getAdapter().getItemCount() : null);
        // Adds a log entry straight to the store's "gateway/log" records. Only pulling the page
        // down reloads the log, so the count must grow after the pull.
        cloud.store().records("gateway/log").add(Map.of("device_id", "SL" + cloud.uid + "01", "gateway_id", "PAD" + cloud.uid + "01",
                "msg", "Alarm sounded", "create_time", "2030-01-01 08:00:00"));
        TestCloud.layOutOnScreen(panel);
        TestCloud.pullDown(panel.findViewById(R.id.root_view));
        waitFor(() -> log.getAdapter().getItemCount() > shown);

        // The same gateway marked offline: the page shows the offline toast and hides speak and
        // the key count, while the online page still shows speak.
        DeviceBean offline = cloud.gateway();
        offline.setOnline("0");
        SmartGateway2Activity off = Robolectric.buildActivity(SmartGateway2Activity.class, new Intent().putExtra("intent_bean", offline)).setup().get();
        assertEquals(screen.getString(R.string.device_hint_offline), toast());
        assertTrue(screen.findViewById(R.id.tv_speak).isShown());
        assertFalse(off.findViewById(R.id.tv_speak).isShown() || off.findViewById(R.id.tv_key_set_num).isShown());
    }

    @Test
    public void aTimersButtonIsPickedFromTheSwitchsNamedChannels() throws Exception {
        String sw = "SW" + cloud.uid + "01";
        // Names channel 1 "Lamp" and channel 2 "Fan" on the switch, so the picker lists two
        // buttons.
        TestCloud.reply(l -> DeviceApi.getInstance().subscribeDevice("test", sw, "1", "Lamp", l));
        TestCloud.reply(l -> DeviceApi.getInstance().subscribeDevice("test", sw, "2", "Fan", l));
        Intent add = cloud.subDevice(AddTimingActivity.class, "SW", DeviceType.GK2, "Wall switch").putExtra("ACTION_TIMING", 1);
        AddTimingActivity edit = Robolectric.buildActivity(AddTimingActivity.class, add).setup().get();
        edit.findViewById(R.id.ev_button).performClick();
        // The button picker is started for a result and built by hand from its Intent.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;

        SelectorBottonActivity buttons = Robolectric.buildActivity(SelectorBottonActivity.class, pick).setup().get();
        waitFor(() -> rows(buttons, R.id.recycleView, SceneSelectAdapter.class).size() == 2);
        RecyclerView rv = list(buttons.findViewById(R.id.recycleView));
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 2000);
        // Channels are numbered from 1 here, so the second row returns sub_id "2" and the picker
        // finishes at once.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_scenes).performClick();
        assertTrue(buttons.isFinishing());
        assertEquals("2", shadowOf(buttons).getResultIntent().getStringExtra("sub_id"));
    }

    @Test
    public void theSocketsCountdownRefusesZeroAndSendsAnHour() throws Exception {
        SmartSocketActivity screen = Robolectric.buildActivity(SmartSocketActivity.class,
                cloud.subDevice(SmartSocketActivity.class, "SO", DeviceType.GC1, "Socket")).setup().get();
        waitFor(GatewayJobsTest::loaded);
        View bar = screen.findViewById(R.id.device_info_ctrl_bar);
        // The socket's bar has three buttons, the third labelled delay.
        assertEquals(screen.getString(R.string.global_delay), ((TextView) bar.findViewById(R.id.radio_button_2)).getText().toString());
        assertFalse("the socket's bar has three buttons", bar.findViewById(R.id.radio_button_3).isShown());
        screen.findViewById(R.id.device_info_ctrl_bar).findViewById(R.id.radio_button_2).performClick();
        WheelDialog delay = (WheelDialog) ShadowDialog.getLatestDialog();
        assertTrue(delay.isShowing());
        // Confirming the wheel at its starting position is refused with the not-zero toast, and
        // nothing is sent.
        delay.findViewById(R.id.tv_dialog_positive).performClick();
        assertEquals(screen.getString(R.string.timer_delay_time_not_00), toast());

        screen.findViewById(R.id.device_info_ctrl_bar).findViewById(R.id.radio_button_2).performClick();
        // After this position the command sent must contain 3600, the seconds in one hour.
        delay.setCurrentPosition(1, 1);
        delay.findViewById(R.id.tv_dialog_positive).performClick();
        waitFor(() -> {
            // Only the latest command to the gateway counts: it must carry both the 3600 and the
            // socket's power_switch "0".
            List<Map<String, Object>> sent = cloud.store().commandsOf(gw());
            // an hour, and then the socket's power (power_switch) turned off
            return !sent.isEmpty() && String.valueOf(sent.get(sent.size() - 1).get("data")).contains("3600")
                    && String.valueOf(sent.get(sent.size() - 1).get("data")).contains("{\"power_switch\":\"0\"}");
        });
    }

    @Test
    public void theSocketsDelayTurnsItOffWhenItsCountdownEnds() throws Exception {
        // Turns on the device reports that push state changes back to open screens, which this
        // test depends on.
        cloud.startReports();
        SmartSocketActivity screen = Robolectric.buildActivity(SmartSocketActivity.class,
                cloud.subDevice(SmartSocketActivity.class, "SO", DeviceType.GC1, "Socket")).setup().get();
        TextView status = screen.findViewById(R.id.tv_status);
        waitFor(GatewayJobsTest::loaded);
        screen.findViewById(R.id.radio_button_0).performClick();
        waitFor(() -> screen.getString(R.string.socket_opened).contentEquals(status.getText()));
        // the page's delayed switch-off, of 2 s rather than the dialog's whole minutes: the socket turns off when it ends
        screen.sendDelayedSwitch(2, "power_switch", "0", "", "");
        waitFor(() -> screen.getString(R.string.socket_closed).contentEquals(status.getText()));
        // The socket's stored state follows the page, ending at 0.
        assertEquals(0, intOf(state("SO", "power_switch")));
    }

    @Test
    public void aClosedSocketScreenIsLeftAsItWasByTheSocketsLaterReports() throws Exception {
        cloud.startReports();
        Intent open = cloud.subDevice(SmartSocketActivity.class, "SO", DeviceType.GC1, "Socket");
        // Keeps the controller so the first screen can be taken through pause, stop and destroy.
        ActivityController<SmartSocketActivity> closed = Robolectric.buildActivity(SmartSocketActivity.class, open).setup();
        waitFor(GatewayJobsTest::loaded);
        closed.pause().stop().destroy();
        SmartSocketActivity again = Robolectric.buildActivity(SmartSocketActivity.class, open).setup().get();
        waitFor(GatewayJobsTest::loaded);
        // another phone switches the socket on; the gateway reports it
        TestCloud.reply(l -> DeviceApi.getInstance().uploadDeviceData("test", gw(), "{\"subdev_id\":\"SO" + cloud.uid + "01\",\"power_switch\":1}", l));
        // The open screen updates from the report.
        waitFor(() -> again.getString(R.string.socket_opened).contentEquals(((TextView) again.findViewById(R.id.tv_status)).getText()));
        // The destroyed screen's text stays at closed: the report did not reach it.
        assertEquals(again.getString(R.string.socket_closed), ((TextView) closed.get().findViewById(R.id.tv_status)).getText().toString());
    }
}
