/*
 * Drives the lamp's control screen, its mode editor, its timer list and the add-timer screen under
 * Robolectric, each built from the intent lamp() makes. Each test then checks the outcome where it
 * lands: the lamp's stored state, the cloud's mode list, or the rows the timer list shows. The
 * rule logs in a fresh user per test, and the lamp id is built from that user's uid, so the
 * helpers, API calls and store reads all name the same device. Screens load asynchronously, so
 * steps wait with waitFor, first for the loading dialog to go and then for the state each step
 * expects.
 */
package com.prideria.yuankeshi.gateway;

import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravavik.common.ui.activity.CWLightActivity;
import com.bravavik.common.ui.activity.CWModeActivity;
import com.bravavik.common.ui.activity.AddTimingDeviceActivity;
import com.bravavik.common.ui.activity.TimingDeviceActivity;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.adapter.TimerTaskAdapter;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import app.device3.DeviceBean;
import app.net.DeviceApi;

/**
 * The colour-temperature lamp from the home list against the cloud stand-in: power, brightness and
 * a preset mode sent to the lamp, and a mode renamed in its editor.
 */
@RunWith(RobolectricTestRunner.class)
public class LightJobsTest {
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();

    private Intent lamp() {
        // The bean the screens read from the intent_bean extra: an online, unshared lamp whose id,
        // LAMP + uid + 01, is the one state() and the timer tests query.
        return new Intent().putExtra("intent_bean", TestCloud.deviceBean("device_id", "LAMP" + cloud.uid + "01", "device_name", "Bedside lamp", "device_type", "A806", "online", "1", "is_share", "0"));
    }

    private String state(String field) {
        // Stored numbers may come back as doubles, so the .0 is dropped before comparing with
        // plain strings: 80.0 becomes 80 and 1.0 becomes 1, while a field never set reads as null.
        return String.valueOf(cloud.store().stateOf("LAMP" + cloud.uid + "01", null, field)).replace(".0", "");
    }

    private static boolean loaded() {
        // True when no dialog has been shown yet or the latest one is closed, so waiting on it
        // waits out the screen's loading dialog.
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void theLampIsSwitchedOnDimmedNoLowerThanOneAndSetToAMode() {
        CWLightActivity screen = Robolectric.buildActivity(CWLightActivity.class, lamp()).setup().get();
        waitFor(LightJobsTest::loaded);
        // off, the lamp shows its off picture only: no colour arc, brightness bar or mode panel
        assertTrue(screen.findViewById(R.id.iv_off_light).isShown());
        assertFalse(screen.findViewById(R.id.arc_light_seek_bar).isShown() || screen.findViewById(R.id.sb_light_strength).isShown()
                || screen.findViewById(R.id.ll_mode_work).isShown());
        screen.findViewById(R.id.iv_light).performClick();
        // The stored switch turning 1 proves the tap reached the lamp; only after that does the
        // brightness bar appear, hence the second wait.
        waitFor(() -> "1".equals(state("power_switch")));
        waitFor(() -> screen.findViewById(R.id.sb_light_strength).isShown());

        SeekBar brightness = screen.findViewById(R.id.sb_light_strength);
        brightness.setProgress(0);
        // setProgress alone does not call onStopTrackingTouch, where the screen sends brightness,
        // so the test calls it as the end of a drag would.
        screen.onStopTrackingTouch(brightness);
        // Progress 0 is stored as brightness 1, so the bar never sends the lamp fully dark.
        waitFor(() -> "1".equals(state("light_brightness")));

        screen.findViewById(R.id.tv_mode).performClick();  // the mode panel takes the light panel's place
        assertTrue(screen.findViewById(R.id.ll_mode_work).isShown());
        assertFalse(screen.findViewById(R.id.arc_light_seek_bar).isShown());
        screen.findViewById(R.id.ll_mode_work).performClick();
        // Applying the preset must store both values together: brightness 100 and colour
        // temperature 80.
        waitFor(() -> "100".equals(state("light_brightness")) && "80".equals(state("cct_value")));
    }

    @Test
    public void aModeRenamedInItsEditorIsSaved() {
        CWLightActivity screen = Robolectric.buildActivity(CWLightActivity.class, lamp()).setup().get();
        waitFor(LightJobsTest::loaded);
        screen.findViewById(R.id.tv_edit).performClick();
        // The edit button only starts the mode editor; the test takes that intent and builds the
        // editor from it, so the editor gets the extras the lamp screen put in.
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(CWModeActivity.class.getName(), edit.getComponent().getClassName());

        CWModeActivity mode = Robolectric.buildActivity(CWModeActivity.class, edit).setup().get();
        mode.findViewById(R.id.rl_mode_name).performClick();
        android.app.Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_dialog_ios_edit_input)).setText("Focus");
        name.findViewById(R.id.tv_dialog_ios_edit_right).performClick();
        mode.findViewById(R.id.tv_upload).performClick();
        // The editor finishing marks the save as done; the cloud is only queried after that.
        waitFor(mode::isFinishing);

        Map<String, Object> params = new HashMap<>();
        params.put("device_id", "LAMP" + cloud.uid + "01");
        DeviceApi api = DeviceApi.getInstance();
        // String.valueOf renders the reply's maps as key=value text, so a mode named Focus shows
        // up as =Focus.
        String modes = String.valueOf(TestCloud.reply(l -> api.requestGet("test", api.lightModeUrl, params, l)).getResultMap().get("data"));
        assertTrue(modes, modes.contains("=Focus"));
    }

    @Test
    public void aWeekdayTimerIsAddedToTheLamp() throws Exception {
        TimingDeviceActivity timers = Robolectric.buildActivity(TimingDeviceActivity.class, lamp()).setup().get();
        waitFor(LightJobsTest::loaded);
        assertEquals(android.view.View.VISIBLE, timers.findViewById(R.id.tv_empty_view).getVisibility());
        TimingDeviceActivity.handleNavBarClick(timers, CommonNavBar.NavBarItem.RIGHT_FIRST);
        Intent add = shadowOf(timers).getNextStartedActivityForResult().intent;

        AddTimingDeviceActivity edit = Robolectric.buildActivity(AddTimingDeviceActivity.class, add).setup().get();
        ((EntryView) edit.findViewById(R.id.ev_add_time)).setRightMoreText("21:15");
        // The assertions below expect week flags 1111000 and a label from Mon to Thu without Sun,
        // so these three toggles must leave only the first four days chosen.
        edit.findViewById(R.id.cb_saturday).performClick();
        edit.findViewById(R.id.cb_sunday).performClick();
        edit.findViewById(R.id.cb_friday).performClick();
        edit.findViewById(R.id.NavBar_RightText).performClick();
        waitFor(edit::isFinishing);

        // Robolectric does not hand the add screen's result back, so the list is reloaded
        // directly.
        TimingDeviceActivity.refreshTimerList(timers);
        waitFor(() -> timers.findViewById(R.id.tv_empty_view).getVisibility() != android.view.View.VISIBLE);
        RecyclerView list = timers.findViewById(R.id.recycle_list2);
        Map<?, ?> timer = (Map<?, ?>) ((TimerTaskAdapter) list.getAdapter()).getAllData().get(0);
        // The picked 21:15 is stored as 211500: colon dropped, seconds added as 00.
        assertEquals("211500", timer.get("time"));
        assertEquals("1111000", timer.get("week"));
        // RecyclerView creates no rows until measured and laid out; without this
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        String days = ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.voice_date)).getText().toString();
        assertTrue(days, days.startsWith("Mon") && days.contains("Thu") && !days.contains("Sun"));
    }

    @Test
    public void aTimerLongPressedAndConfirmedLeavesTheLampsList() {
        DeviceApi api = DeviceApi.getInstance();
        // The timer, time 0700 with all seven week flags set, is created through the API before
        // the screen opens, so the first load shows exactly one row.
        TestCloud.reply(l -> api.setTimerTask("test", "LAMP" + cloud.uid + "01", 1, "0700", "1111111", "power_switch", "", "1", null, l));
        TimingDeviceActivity timers = Robolectric.buildActivity(TimingDeviceActivity.class, lamp()).setup().get();
        RecyclerView list = timers.findViewById(R.id.recycle_list2);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        // A long press asks for confirmation in a dialog; btn2 confirms, after which the adapter
        // empties and the empty view shows again.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.voiceLayout).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0 && timers.findViewById(R.id.tv_empty_view).getVisibility() == android.view.View.VISIBLE);
    }
}
