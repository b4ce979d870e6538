package com.prideria.yuankeshi.gateway;

import static com.prideria.yuankeshi.TestCloud.toast;
import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.AddTimingActivity;
import com.bravavik.common.ui.activity.DeviceSettingsActivity;
import com.bravavik.common.ui.activity.DoorCurtainActivity;
import com.bravavik.common.ui.activity.HomeActivity;
import com.bravavik.common.ui.activity.SensorActivity;
import com.bravavik.common.ui.activity.SmartGatewayActivity;
import com.bravavik.common.ui.activity.SmartSocketActivity;
import com.bravavik.common.ui.activity.SmartSwitchActivity;
import com.bravavik.common.ui.activity.TimingActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import app.device3.DeviceBean;
import app.ui.adapter.GatewayDeviceAdapter;
import app.ui.adapter.MessageListAdapter2;
import app.ui.adapter.TimerTaskAdapter;

/**
 * The gateway jobs from their screens, as the app opens them, against the cloud stand-in: the
 * gateway's sub-device list, a socket and a wall switch switched through the gateway, a curtain's
 * position, a door sensor's log and a timer on a sub-device.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayJobsTest {
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();

    private String gw() {
        return "GW" + cloud.uid + "01";
    }

    /** The screen's loading dialog has been closed by the reply it waited for. */
    private static boolean loaded() {
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
    }

    private Object state(String sub, String field) {
        return cloud.store().stateOf(gw(), sub + cloud.uid + "01", field);
    }

    private static int intOf(Object v) {
        return v instanceof Number ? ((Number) v).intValue() : (int) Double.parseDouble(String.valueOf(v));
    }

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
        RecyclerView.Adapter<?> adapter = list(screen.findViewById(listId)).getAdapter();
        return adapterClass.isInstance(adapter) ? ((BaseUniversalAdapter) adapter).getAllData() : java.util.Collections.emptyList();
    }

    @Test
    public void theGatewayListsItsSubDevicesAndOpensTheSocket() throws Exception {
        Intent open = new Intent().putExtra("intent_bean", cloud.gateway());
        SmartGatewayActivity screen = Robolectric.buildActivity(SmartGatewayActivity.class, open).setup().get();
        waitFor(() -> rows(screen, R.id.recycle_view, GatewayDeviceAdapter.class).size() == 6);

        List<Map<String, Object>> subs = rows(screen, R.id.recycle_view, GatewayDeviceAdapter.class);
        int socket = -1;
        for (int i = 0; i < subs.size(); i++) {
            if ("G-C1".equals(subs.get(i).get("device_type"))) {
                socket = i;
            }
        }
        assertTrue("the socket is listed", socket >= 0);
        RecyclerView rv = list(screen.findViewById(R.id.recycle_view));
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        rv.findViewHolderForAdapterPosition(socket).itemView.performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SmartSocketActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SO" + cloud.uid + "01", ((DeviceBean) next.getSerializableExtra("intent_bean")).getChildDeviceId());
        assertEquals(gw(), ((DeviceBean) next.getSerializableExtra("intent_bean")).getCameraId());
    }

    @Test
    public void theSocketSwitchesOnAndOffThroughTheGateway() throws Exception {
        SmartSocketActivity screen = Robolectric.buildActivity(SmartSocketActivity.class,
                cloud.subDevice(SmartSocketActivity.class, "SO", DeviceType.GC1, "Socket")).setup().get();
        TextView status = screen.findViewById(R.id.tv_status);
        waitFor(GatewayJobsTest::loaded);
        assertEquals(screen.getString(R.string.socket_closed), status.getText().toString());

        screen.findViewById(R.id.radio_button_0).performClick();
        waitFor(() -> screen.getString(R.string.socket_opened).contentEquals(status.getText()));
        assertEquals(1, intOf(state("SO", "power_switch")));

        screen.findViewById(R.id.radio_button_0).performClick();
        waitFor(() -> screen.getString(R.string.socket_closed).contentEquals(status.getText()));
        assertEquals(0, intOf(state("SO", "power_switch")));
    }

    @Test
    public void aWallSwitchChannelIsSetOnTheGateway() throws Exception {
        Thread.sleep(1100);  // the switch screen drops a tap within 1 s of the previous one
        SmartSwitchActivity screen = Robolectric.buildActivity(SmartSwitchActivity.class,
                cloud.subDevice(SmartSwitchActivity.class, "SW", DeviceType.GK2, "Wall switch")).setup().get();
        screen.findViewById(R.id.radio_button_1).performClick();
        waitFor(() -> "1".equals(String.valueOf(state("SW", "switch_2")).replace(".0", "")));
        assertEquals(0, intOf(state("SW", "switch_1")));
    }

    @Test
    public void theCurtainIsSentTheOpenPercentOfTheSlider() throws Exception {
        DoorCurtainActivity screen = Robolectric.buildActivity(DoorCurtainActivity.class,
                cloud.subDevice(DoorCurtainActivity.class, "CU", DeviceType.GCM, "Curtain")).setup().get();
        IndicatorSeekBar first = screen.findViewById(R.id.thumb_seekBar_1);
        first.setProgress(30f);
        screen.onStopTrackingTouch(first);
        waitFor(() -> state("CU", "open_pct") != null && intOf(state("CU", "open_pct")) == 70);
    }

    @Test
    public void aDoorSensorShowsItsLogUnderDayHeaders() throws Exception {
        SensorActivity screen = Robolectric.buildActivity(SensorActivity.class,
                cloud.subDevice(SensorActivity.class, "DS", DeviceType.GMC, "Door sensor")).setup().get();
        waitFor(() -> !rows(screen, R.id.recycle_view, MessageListAdapter2.class).isEmpty());
        List<Map<String, Object>> rows = rows(screen, R.id.recycle_view, MessageListAdapter2.class);
        assertEquals("1", rows.get(0).get("mIsHead"));
        assertEquals("2", rows.get(1).get("mIsHead"));
        assertEquals("DS" + cloud.uid + "01", rows.get(1).get("device_id"));
        assertNotNull(rows.get(1).get("msg"));
    }

    @Test
    public void aTimerAddedToTheSocketIsListedAndAFourthIsRefused() throws Exception {
        Intent timers = cloud.subDevice(TimingActivity.class, "SO", DeviceType.GC1, "Socket");
        TimingActivity list = Robolectric.buildActivity(TimingActivity.class, timers).setup().get();
        waitFor(GatewayJobsTest::loaded);
        assertTrue(rows(list, R.id.recycle_list, TimerTaskAdapter.class).isEmpty());

        for (int n = 1; n <= 3; n++) {
            Intent add = new Intent(timers).setClassName("com.prideria.yuankeshi", AddTimingActivity.class.getName()).putExtra("ACTION_TIMING", 1);
            AddTimingActivity edit = Robolectric.buildActivity(AddTimingActivity.class, add).setup().get();
            ((EntryView) edit.findViewById(R.id.ev_add_time)).setRightMoreText("07:3" + n);
            AddTimingActivity.onNavBarClick(edit, CommonNavBar.NavBarItem.RIGHT_TEXT);
            waitFor(edit::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        }
        TimingActivity.refreshList(list);
        waitFor(() -> rows(list, R.id.recycle_list, TimerTaskAdapter.class).size() == 3);
        Map<String, Object> first = rows(list, R.id.recycle_list, TimerTaskAdapter.class).get(0);
        assertTrue(String.valueOf(first.get("time")).startsWith("073"));
        assertEquals("1111111", first.get("week"));

        TimingActivity.handleNavBarClick(list, CommonNavBar.NavBarItem.RIGHT_FIRST);
        assertEquals(list.getString(R.string.timer_hint_mission_at_most), toast());
    }

    @Test
    public void aSubDeviceRemovedInItsSettingsIsUnboundFromTheGateway() throws Exception {
        DeviceSettingsActivity settings = Robolectric.buildActivity(DeviceSettingsActivity.class,
                cloud.subDevice(DeviceSettingsActivity.class, "SO", DeviceType.GC1, "Socket")).setup().get();
        waitFor(GatewayJobsTest::loaded);
        settings.findViewById(R.id.tv_delete_devices).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);

        assertEquals(HomeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        List<Map<String, Object>> sent = cloud.store().commandsOf(gw());
        assertEquals("{\"bind_subdev\":{\"action\":1,\"subdev_list\":[\"SO" + cloud.uid + "01\"]}}", sent.get(sent.size() - 1).get("data"));
        SmartGatewayActivity gateway = Robolectric.buildActivity(SmartGatewayActivity.class, new Intent().putExtra("intent_bean", cloud.gateway())).setup().get();
        waitFor(() -> rows(gateway, R.id.recycle_view, GatewayDeviceAdapter.class).size() == 5);
    }

    @Test
    public void aTimerIsNotSavedWithoutATime() throws Exception {
        Intent add = cloud.subDevice(AddTimingActivity.class, "SO", DeviceType.GC1, "Socket").putExtra("ACTION_TIMING", 0);
        AddTimingActivity edit = Robolectric.buildActivity(AddTimingActivity.class, add).setup().get();
        AddTimingActivity.onNavBarClick(edit, CommonNavBar.NavBarItem.RIGHT_TEXT);
        assertEquals(edit.getString(R.string.timer_choose_start_time), toast());
        assertTrue(!edit.isFinishing());
    }
}
