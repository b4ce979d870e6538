/*
 * Drives camera and device settings screens under Robolectric against a logged-in test cloud,
 * tapping views and checking both what the pages show and what the cloud's store holds as device
 * state, commands, notice fields or files. Each test builds a settings or detail activity from an
 * intent carrying a DeviceBean made by TestCloud.deviceBean, follows each screen it starts through
 * open, and polls with waitFor until the store or a view reaches the expected value. All tests
 * share the rule's store and uid, from which device ids such as cam() and stc() are formed. Taps
 * on switches and rows are preceded by pastFastClickGuard, which sleeps past the app's one-second
 * tap window. The tap and pick helpers drive rows and wheel-picker dialogs, and num normalises
 * numbers that may come back as "2" or "2.0".
 */
package com.prideria.yuankeshi.camera;

import static com.prideria.yuankeshi.TestCloud.nextScreen;
import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.service.PM3RecordingService;
import com.bravavik.common.ui.activity.AlarmActivity;
import com.bravavik.common.ui.activity.AlarmPlanActivity;
import com.bravavik.common.ui.activity.CameraInfoActivity;
import com.bravavik.common.ui.activity.CameraSettingsActivity;
import com.bravavik.common.ui.activity.DetectionAreaActivity;
import com.bravavik.common.ui.activity.DetectionNotifyActivity;
import com.bravavik.common.ui.activity.FrameIndicateActivity;
import com.bravavik.common.ui.activity.HomeActivity;
import com.bravavik.common.ui.activity.HumanBodyNotifyActivity;
import com.bravavik.common.ui.activity.LockSettingsActivity;
import com.bravavik.common.ui.activity.MoveDetectActivity;
import com.bravavik.common.ui.activity.NetworkSpeedActivity;
import com.bravavik.common.ui.activity.NewTFInfoActivity;
import com.bravavik.common.ui.activity.NightModeActivity;
import com.bravavik.common.ui.activity.PowerModeActivity;
import com.bravavik.common.ui.activity.SelResponseRateActivity;
import com.bravavik.common.ui.activity.SmartDeskSittingActivity;
import com.bravavik.common.ui.activity.SoundLightAlarmActivity;
import com.bravavik.common.ui.activity.SoundLightPeriodContentActivity;
import com.bravavik.common.ui.activity.SwitchActivity;
import com.bravavik.common.ui.activity.TemperaDetectionNotifyActivity;
import com.bravavik.common.ui.activity.TimeAlertActivity;
import com.bravavik.common.ui.activity.UsePermissionActivity;
import com.bravavik.common.widget.EntryView;
import com.bravavik.common.widget.wheelview.LoopView;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.prideria.yuankeshi.LaunchApp;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import app.device3.DeviceBean;
import app.net.ApiClient;
import app.net.CommandBuilder;
import app.net.CosUploader;
import app.net.DeviceApi;
import app.ui.adapter.AlarmPlanAdapter;
import db.CameraDbHelper;

/**
 * A camera's settings against the cloud stand-in, from the settings page the live view opens:
 * the network check, night mode, the TF card (read over the P2P link's stand-in) and its format, tracking switches,
 * and removing the camera; a station camera's sound-and-light alarm, timed alert and alarm plans; the desk's sitting check.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {
    /**
     * The rule's uid is part of every device id built below, and its store() is where the
     * assertions read device state, sent commands and uploaded files.
     */
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();

    /** The demo account's camera as the home list hands it on. */
    private DeviceBean camera() {
        // deviceBean takes alternating keys and values; the id matches cam(), so every store
        // lookup by cam() finds this camera, and type Q1 decides which rows the settings page
        // offers.
        return TestCloud.deviceBean("device_id", "CAM" + cloud.uid + "01", "device_name", "Living room camera", "device_type", "Q1", "online", "1", "is_share", "0", "permission", "1");
    }

    /**
     * Must stay equal to the device_id in camera(), because the state, command and notice checks
     * all look the camera up by this string.
     */
    private String cam() {
        return "CAM" + cloud.uid + "01";
    }

    private CameraSettingsActivity settings() {
        // setup() takes the activity through create, start and resume, so its views can be clicked
        // at once; each call builds a new hub with its own views.
        return Robolectric.buildActivity(CameraSettingsActivity.class, new Intent().putExtra("intent_bean", camera())).setup().get();
    }

    /** Builds the screen that a opened last, with the intent it passed, set up as the start sets a new screen up. */
    private static <T extends Activity> T open(Activity a, Class<T> screen) {
        // waitFor polls until activity a has started something; peeking leaves the intent in
        // Robolectric's queue, so nextScreen can still check its target class next.
        Intent intent = waitFor(() -> shadowOf(a).peekNextStartedActivity());
        // Fails the test if the tapped row opened a different screen than the one expected.
        assertEquals(screen.getName(), nextScreen(a));
        // The screen is built from the captured intent, so the extras the opener put in (such as
        // intent_bean) reach the new page.
        return LaunchApp.setUp(Robolectric.buildActivity(screen, intent)).get();
    }

    @Test
    public void nightModeChosenOnItsPageReachesTheCamera() {
        CameraSettingsActivity hub = settings();
        hub.findViewById(R.id.camera_settings_night_lay).performClick();
        NightModeActivity night = open(hub, NightModeActivity.class);

        night.findViewById(R.id.rl_mode_all_color).performClick();
        // stateOf is read with null as its second argument, as in every state read here; the tap
        // on the all-colour row must end with night_view_model reading 2.
        waitFor(() -> Integer.valueOf(2).equals(num(cloud.store().stateOf(cam(), null, "night_view_model"))));
    }

    @Test
    public void theNetworkCheckDownloadsItsFilesFromTheCloudAndShowsTheResult() throws InterruptedException {
        CameraSettingsActivity hub = settings();
        hub.findViewById(R.id.camera_settings_network_lay).performClick();
        NetworkSpeedActivity speed = open(hub, NetworkSpeedActivity.class);

        assertFalse(speed.findViewById(R.id.down_speed).isShown());  // the readings show while a check runs
        speed.findViewById(R.id.speed_btn).performClick();
        // Asserted straight after the tap: the button is off while the check runs, before any file
        // has come in.
        assertEquals(false, speed.findViewById(R.id.speed_btn).isEnabled());
        assertTrue(speed.findViewById(R.id.down_speed).isShown() && !speed.findViewById(R.id.speed_tv).isShown());
        Thread.sleep(500);  // the files come at the line's pace: the check's first reading counts what came meanwhile
        // Advances the main looper's clock by a second, so timed steps of the check run without
        // waiting that long in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> speed.findViewById(R.id.speed_btn).isEnabled());
        // A finished check must show a non-zero speed; "0" would mean nothing was counted in the
        // time measured.
        assertFalse("0".equals(((android.widget.TextView) speed.findViewById(R.id.speed_tv)).getText().toString()));
        assertFalse(speed.findViewById(R.id.down_speed).isShown());
        assertEquals(android.view.View.VISIBLE, speed.findViewById(R.id.text_lay).getVisibility());
        // The cloud records each download; the first record's path shows which file the check
        // fetched.
        assertEquals("/apk/app_update.apk", cloud.store().records("download").get(0).get("path"));
    }

    @Test
    public void theTfCardPageFormatsTheCardAfterConfirming() {
        // The token is stored before initMediaSdk runs, so the SDK starts with it already in the
        // shared preferences.
        ProjectContext.sharedPreferUtils.putString2("auth_token", "auth-tf");
        BaseContext.instance.initMediaSdk();
        CameraSettingsActivity hub = settings();
        hub.findViewById(R.id.camera_settings_tf_lay).performClick();
        NewTFInfoActivity tf = open(hub, NewTFInfoActivity.class);
        // a Q1 reads no recording mode from its card, so the page offers none to choose
        assertFalse(tf.findViewById(R.id.ev_tf_record_type).isShown());

        // The TF row tap happened moments ago; without this wait the format tap would fall inside
        // the one-second window and be dropped.
        pastFastClickGuard();
        tf.findViewById(R.id.tv_tf_format).performClick();
        // btn2 is the dialog's confirming button; the test expects the format command only after
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        // The command data is upper-cased before the search, so SET_FORMAT_TF is found whatever
        // case the command text uses.
        waitFor(() -> cloud.store().commandsOf(cam()).stream().anyMatch(c -> String.valueOf(c.get("data")).toUpperCase().contains("SET_FORMAT_TF")));
        // the camera (the video stand-in) reports the format done: the loading dialog closes with the success toast
        waitFor(() -> tf.getString(R.string.device_tf_format_succes).equals(TestCloud.toast()));
    }

    @Test
    public void onlyOneTrackingFunctionMayBeOn() {
        CameraSettingsActivity hub = settings();
        hub.findViewById(R.id.camera_setting_move_track).performClick();
        SwitchActivity switches = open(hub, SwitchActivity.class);
        EntryView track = switches.findViewById(R.id.ev_track);
        EntryView cruise = switches.findViewById(R.id.ev_cruise);
        pastFastClickGuard();
        track.findViewById(R.id.switchRight).performClick();
        // Both the stored move_track_switch and the row's own switch must read on, so the page has
        // handled the reply and not only the cloud.
        waitFor(() -> Integer.valueOf(1).equals(num(cloud.store().stateOf(cam(), null, "move_track_switch"))) && track.getSwitchChecked());

        pastFastClickGuard();
        cruise.findViewById(R.id.switchRight).performClick();
        // The refusal is a toast; cruise stays unchecked and the store has no cruise state at all
        // (null, not 0), so nothing was sent.
        assertEquals(switches.getString(R.string.global_one_function_a_time), TestCloud.toast());
        assertEquals(false, cruise.getSwitchChecked());
        assertNull(cloud.store().stateOf(cam(), null, "cruise"));

        // with tracking off, cruise goes on and is kept on the camera: the page opened again reads it on
        pastFastClickGuard();
        // Tapping tracking again turns it off; waiting for the latest dialog to close lets each
        // change finish before the next one starts.
        track.findViewById(R.id.switchRight).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        pastFastClickGuard();
        cruise.findViewById(R.id.switchRight).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A new SwitchActivity built from the same intent reads the cruise state from the camera
        // again, so an on switch there proves the value was kept and not only shown.
        EntryView again = Robolectric.buildActivity(SwitchActivity.class, switches.getIntent()).setup().get().findViewById(R.id.ev_cruise);
        waitFor(again::getSwitchChecked);
    }

    @Test
    public void removingTheCameraUnbindsItAndGoesHome() {
        // The helper on the application context shows whether the camera's saved password row is
        // still in the local database.
        CameraDbHelper saved = new CameraDbHelper(RuntimeEnvironment.getApplication());
        saved.insertDevice("", cam(), "123456", 0);  // the camera's password, as its live view saves it
        CameraSettingsActivity hub = settings();
        // with the network down the unbind fails: the camera stays bound, and its saved password stays too
        String host = ApiClient.host;
        // With the host on a loopback port the unbind request cannot reach the cloud, which makes
        // the first attempt fail.
        ApiClient.host = "http://127.0.0.1:1";
        hub.findViewById(R.id.tv_delete_devices).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_true).performClick();
        // Any toast will do: the test only needs the failure reported before the host is put back.
        waitFor(() -> TestCloud.toast() != null);
        // ApiClient.host is static, so it must be restored both for the second attempt and for
        // every later test in the same run.
        ApiClient.host = host;
        assertTrue(saved.containsDevice(cam()));
        pastFastClickGuard();
        hub.findViewById(R.id.tv_delete_devices).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_true).performClick();
        // A successful unbind shows as the hub starting HomeActivity.
        waitFor(() -> HomeActivity.class.getName().equals(nextScreen(hub)));
        NetEntity detail = TestCloud.reply(l -> DeviceApi.getInstance().getDeviceNotice("t", cam(), l));
        // The code may come back as a double, such as 4404.0, so a trailing ".0" is stripped
        // before it is compared.
        assertEquals("4404", String.valueOf(detail.getResultMap().get("code")).replaceAll("\\.0$", ""));
        // Only after the successful unbind does the saved password row go away.
        assertFalse(saved.containsDevice(cam()));
    }

    @Test
    public void motionDetectionAndItsPushAreTurnedOnFromTheDetectionPageAndShowOnReopening() {
        CameraSettingsActivity hub = settings();
        hub.findViewById(R.id.camera_settings_detection_lay).performClick();
        DetectionNotifyActivity detection = open(hub, DetectionNotifyActivity.class);

        pastFastClickGuard();
        detection.findViewById(R.id.ev_move_detection).findViewById(R.id.switchRight).performClick();
        waitFor(() -> Integer.valueOf(1).equals(num(cloud.store().stateOf(cam(), null, "move_check_switch"))));
        pastFastClickGuard();
        detection.findViewById(R.id.ev_move_notify).findViewById(R.id.switchRight).performClick();
        waitFor(() -> ((EntryView) detection.findViewById(R.id.ev_move_notify)).getSwitchChecked());
        // The push flag is kept in the device's notice record rather than its state, so it is read
        // through DeviceApi with the reply helper; num accepts 1 or 1.0.
        NetEntity notice = TestCloud.reply(l -> DeviceApi.getInstance().getDeviceNotice("t", cam(), l));
        assertEquals(Integer.valueOf(1), num(notice.getResultMap().get("move_push")));
        // opened again, the page unfolds the rows of the detection that is on
        pastFastClickGuard();
        hub.findViewById(R.id.camera_settings_detection_lay).performClick();
        DetectionNotifyActivity again = open(hub, DetectionNotifyActivity.class);
        android.view.View rows = again.findViewById(R.id.ll_move_detection);
        // A height above zero means the unfolded rows have also been laid out, not only made
        // visible.
        waitFor(() -> rows.isShown() && rows.getHeight() > 0);
        // its hours row opens the period page, and the custom period picked there shows on the row
        pastFastClickGuard();
        again.findViewById(R.id.ev_move_detection_hours).performClick();
        // The request intent is kept, so the period page's result can later be handed back as the
        // answer to this very request.
        Intent hours = shadowOf(again).peekNextStartedActivity();
        UsePermissionActivity period = open(again, UsePermissionActivity.class);
        period.findViewById(R.id.manage_devices).performClick();
        period.findViewById(R.id.NavBar_LeftFirst).performClick();
        // Robolectric does not pass results between activities by itself, so the result code and
        // intent the period page set are handed to the detection page by hand.
        shadowOf(again).receiveResult(hours, shadowOf(period).getResultCode(), shadowOf(period).getResultIntent());
        assertEquals(again.getString(R.string.sensor_custom_detect_period), ((EntryView) again.findViewById(R.id.ev_move_detection_hours)).getRightText());
    }

    @Test
    public void theInfoPageRenamesTheCameraButRefusesAnEmptyName() {
        CameraSettingsActivity hub = settings();
        hub.findViewById(R.id.camera_settings_info_lay).performClick();
        CameraInfoActivity info = open(hub, CameraInfoActivity.class);
        assertFalse(info.findViewById(R.id.tv_ICCID_data).isShown());  // a Wi-Fi camera has no SIM card
        EntryView name = info.findViewById(R.id.ev_camera_edit);  // the page's one Name row: it holds the name and renames
        // The label and the right text together must read "Name: Living room camera", the name
        // camera() gives.
        assertEquals("Name: Living room camera", ((android.widget.TextView) name.findViewById(R.id.tvSingleText)).getText() + ": " + name.getRightText());
        // The layout has no separate name entry; the Name row is the only place to rename.
        assertNull(info.findViewById(R.id.entry_name));
        name.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.EditText input = dialog.findViewById(R.id.et_dialog_ios_edit_input);

        input.setText("");
        // An empty name, confirmed, gives the wrong-name toast; the same dialog and input are used
        // again for the next try.
        dialog.findViewById(R.id.tv_dialog_ios_edit_right).performClick();
        assertEquals(info.getString(R.string.hint_wrong_name), TestCloud.toast());

        input.setText("Porch");
        dialog.findViewById(R.id.tv_dialog_ios_edit_right).performClick();
        android.widget.TextView shown = name.getTvRightMore();
        // getText returns a CharSequence, so contentEquals compares the text without converting it
        // to a String.
        waitFor(() -> "Porch".contentEquals(shown.getText()));
        NetEntity notice = TestCloud.reply(l -> DeviceApi.getInstance().getDeviceNotice("t", cam(), l));
        // The new name must also reach the cloud's record, not only the page's row.
        assertEquals("Porch", notice.getResultMap().get("device_name"));
    }

    @Test
    public void aDoorbellsMotionPushIsTurnedOnAndItsLevelChosen() {
        DeviceBean lock = lock();
        // As LockSettingsActivity opens it, with the lock's pri_push (0: no push).
        HumanBodyNotifyActivity body = Robolectric.buildActivity(HumanBodyNotifyActivity.class,
                new Intent().putExtra("intent_bean", lock).putExtra("PRI_PUSH", 0)).setup().get();
        pastFastClickGuard();
        body.findViewById(R.id.ev_msg_notify).findViewById(R.id.switchRight).performClick();
        // Switching push on from PRI_PUSH 0 must leave pri_push at 3 on the cloud, read back
        // through priPush.
        waitFor(() -> Integer.valueOf(3).equals(priPush(lock)));

        // The row (not its switch) opens the level page.
        body.findViewById(R.id.ev_msg_notify).performClick();
        MoveDetectActivity level = open(body, MoveDetectActivity.class);
        level.findViewById(R.id.tv_stay_notify).performClick();
        // The chosen level shows its check icon; the wait ends once that icon is visible.
        waitFor(() -> level.findViewById(R.id.tv_stay_notify).findViewById(R.id.ivRightIcon).getVisibility() == android.view.View.VISIBLE);
        // Choosing the stay row changes pri_push from 3 to 2.
        assertEquals(Integer.valueOf(2), priPush(lock));
        level.onBackPressed();
        // Leaving the level page must hand 2 back as MOVE_SELECTED; the default of -1 would mean
        // no result was set.
        assertEquals(2, shadowOf(level).getResultIntent().getIntExtra("MOVE_SELECTED", -1));
    }

    private static Integer priPush(DeviceBean lock) {
        // Reads pri_push from the device info the cloud gives now, through num, so a missing field
        // gives null and 2.0 gives 2.
        return num(TestCloud.reply(l -> DeviceApi.getInstance().getDeviceInfo("t", lock.getCameraId(), l)).getResultMap().get("pri_push"));
    }

    @Test
    public void theScreenIndicatorLightIsSwitchedFromItsPage() {
        CameraSettingsActivity hub = settings();
        hub.findViewById(R.id.camera_settings_indicate_lay).performClick();
        FrameIndicateActivity page = open(hub, FrameIndicateActivity.class);
        EntryView light = page.findViewById(R.id.ev_indicate);
        // the page first reads the light's state (behind a loading dialog)
        waitFor(() -> light.isShown() && !ShadowDialog.getLatestDialog().isShowing());

        pastFastClickGuard();
        light.findViewById(R.id.switchRight).performClick();
        // The stored light_switch and the row's switch must both read on, so the page has handled
        // the camera's reply.
        waitFor(() -> Integer.valueOf(1).equals(num(cloud.store().stateOf(cam(), null, "light_switch"))) && light.getSwitchChecked());
    }

    @Test
    public void aThermalCamerasTemperatureCheckAndItsPushAreTurnedOn() {
        // The thermal camera is added under the demo account's home_id, with id "TMC" + uid and
        // type TMC1, before its settings open.
        Map<String, Object> user = cloud.store().seedDemoAccount(TestCloud.TEL);
        cloud.store().addDevice(cloud.uid, user.get("home_id"), null, "TMC" + cloud.uid, null, "TMC1", "Thermal camera");
        CameraSettingsActivity hub = Robolectric.buildActivity(CameraSettingsActivity.class,
                new Intent().putExtra("intent_bean", TestCloud.deviceBean("device_id", "TMC" + cloud.uid, "device_type", "TMC1", "online", "1", "is_share", "0"))).setup().get();
        hub.findViewById(R.id.camera_settings_detection_lay).performClick();
        TemperaDetectionNotifyActivity page = open(hub, TemperaDetectionNotifyActivity.class);

        pastFastClickGuard();
        page.findViewById(R.id.ev_tempera_dt).findViewById(R.id.switchRight).performClick();
        // Turning the check on must store body_t_check_switch 1 for the thermal camera's id.
        waitFor(() -> Integer.valueOf(1).equals(num(cloud.store().stateOf("TMC" + cloud.uid, null, "body_t_check_switch"))));
        pastFastClickGuard();
        page.findViewById(R.id.ev_tempera_notify).findViewById(R.id.switchRight).performClick();
        waitFor(() -> ((EntryView) page.findViewById(R.id.ev_tempera_notify)).getSwitchChecked());
        NetEntity notice = TestCloud.reply(l -> DeviceApi.getInstance().getDeviceNotice("t", "TMC" + cloud.uid, l));
        assertEquals(Integer.valueOf(1), num(notice.getResultMap().get("temp_push")));

        // the voice pod's alarm temperature goes to the camera, the abnormal-temperature threshold to the cloud: choosing the
        // threshold leaves the pod's, which the next broadcast change sends again
        tap(page, R.id.ev_therm_setting_tts);
        // Wheel position 5 is stored as 35 and position 8 later shows as 38, so both wheels map a
        // position p to 30 + p.
        pick(5);
        waitFor(() -> "35".equals(String.valueOf(cloud.store().stateOf("TMC" + cloud.uid, null, "at_v"))));
        tap(page, R.id.ev_therm_setting);
        pick(8);
        // The threshold is only checked on the row, since it goes to the cloud and not into the
        // camera's at_v.
        waitFor(() -> "38".equals(((EntryView) page.findViewById(R.id.ev_therm_setting)).getRightText()));
        pastFastClickGuard();
        page.findViewById(R.id.ev_therm).findViewById(R.id.switchRight).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());  // the camera has answered the setting sent again
        // at_v still reads 35 after the broadcast switch is toggled, so choosing the threshold of
        // 38 never overwrote it.
        assertEquals("35", String.valueOf(cloud.store().stateOf("TMC" + cloud.uid, null, "at_v")));
    }

    @Test
    public void powerSavingIsTurnedOnFromTheDetectionPage() {
        DeviceBean lock = lock();
        HumanBodyNotifyActivity body = Robolectric.buildActivity(HumanBodyNotifyActivity.class,
                new Intent().putExtra("intent_bean", lock)).setup().get();
        body.findViewById(R.id.ev_ele_notify).performClick();
        PowerModeActivity power = open(body, PowerModeActivity.class);

        pastFastClickGuard();
        // The power row's own switch is tapped; the row itself opens nothing here.
        power.findViewById(R.id.tv_power_notify).findViewById(R.id.switchRight).performClick();
        // Both power_save on the lock's id and the row's switch must read on before the wait ends.
        waitFor(() -> Integer.valueOf(1).equals(num(cloud.store().stateOf(lock.getCameraId(), null, "power_save")))
                && ((EntryView) power.findViewById(R.id.tv_power_notify)).getSwitchChecked());
    }

    @Test
    public void theMotionSensitivityIsChosenFromTheDetectionPage() {
        DeviceBean lock = lock();
        HumanBodyNotifyActivity body = Robolectric.buildActivity(HumanBodyNotifyActivity.class,
                new Intent().putExtra("intent_bean", lock).putExtra("PRI_SWITCH", 3)).setup().get();
        body.findViewById(R.id.ev_set_sensitivity).performClick();
        SelResponseRateActivity rate = open(body, SelResponseRateActivity.class);

        rate.findViewById(R.id.ev_high_rate).performClick();
        // The high-rate row must store move_sensitive 3 on the lock's id.
        waitFor(() -> Integer.valueOf(3).equals(num(cloud.store().stateOf(lock.getCameraId(), null, "move_sensitive"))));
    }

    @Test
    public void theDetectionAreaIsSavedOnlyOnceOneIsDrawn() {
        DetectionAreaActivity area = Robolectric.buildActivity(DetectionAreaActivity.class,
                new Intent().putExtra("intent_bean", camera())).setup().get();
        // The right nav text switches between editing and saving; two taps with nothing drawn try
        // to save and are refused with the toast checked next.
        View edit = area.findViewById(R.id.NavBar_RightText);
        edit.performClick();
        edit.performClick();
        assertEquals(area.getString(R.string.sensor_hint_least_one_detect_area), TestCloud.toast());

        android.view.View grid = area.findViewById(R.id.coordinator);
        // a finger dragged on past the grid's right edge: the area is drawn up to the edge
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The move goes to 1.2 times the grid's width, past its right edge, to check that the area
        // is clipped at the edge.
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, grid.getWidth() * 1.2f, grid.getHeight() / 2f, 0));
        // The grid is drawn once onto a bitmap of its own size before the finger lifts, so its
        // drawing code runs during the drag.
        grid.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, grid.getWidth() * 1.2f, grid.getHeight() / 2f, 0));
        // A second, shorter drag from the same start to the grid's centre.
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, grid.getWidth() / 2f, grid.getHeight() / 2f, 0));
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, grid.getWidth() / 2f, grid.getHeight() / 2f, 0));
        edit.performClick();
        // The saved area must reach the camera as a command whose data names detection_area.
        waitFor(() -> cloud.store().commandsOf(cam()).stream().anyMatch(c -> String.valueOf(c.get("data")).contains("detection_area")));
    }

    @Test
    public void theCamerasDetectionAreaIsReadSoASaveWithoutANewDrawingKeepsIt() {
        // Puts an area from 0,0 to 50,50 on the camera before the page opens, so the page has an
        // area to read.
        TestCloud.reply(l -> DeviceApi.getInstance().uploadDeviceData("t", cam(), CommandBuilder.setDetectionArea(0, 0, 50, 50), l));
        DetectionAreaActivity area = Robolectric.buildActivity(DetectionAreaActivity.class,
                new Intent().putExtra("intent_bean", camera())).setup().get();
        View edit = area.findViewById(R.id.NavBar_RightText);
        // Collects the data of each SET_SIMPLE_FIELD command sent to the camera, in the store's
        // order; the seeded area is the first.
        Supplier<List<String>> saved = () -> cloud.store().commandsOf(cam()).stream()
                .map(c -> String.valueOf(c.get("data"))).filter(d -> d.contains("SET_SIMPLE_FIELD")).collect(Collectors.toList());
        // edit, save: refused ("draw an area") until the camera's area has come in, then that area is sent again
        waitFor(() -> {
            // Each poll taps edit once more; taps before the area has arrived are refused, and the
            // loop stops once a second such command exists.
            edit.performClick();
            return saved.get().size() >= 2;
        });
        // The resent area must equal the seeded one exactly, so the page kept the camera's area
        // unchanged.
        assertEquals(saved.get().get(0), saved.get().get(1));
    }

    @Test
    public void theInfoPageShowsTheCamerasModelAndItsPlaceOnTheHomeWifi() {
        CameraSettingsActivity hub = settings();
        hub.findViewById(R.id.camera_settings_info_lay).performClick();
        CameraInfoActivity info = open(hub, CameraInfoActivity.class);
        // Reads the right-hand text of the EntryView with the given id.
        java.util.function.IntFunction<String> row = id -> ((EntryView) info.findViewById(id)).getTvRightMore().getText().toString();
        waitFor(() -> "Q1".equals(row.apply(R.id.DeviceInfo_DeviceType)));
        assertEquals("HomeNet", row.apply(R.id.DeviceInfo_CurrentWIFI));
        // Only the last octet may vary; the value is the failure message, so a mismatch shows what
        // the page read.
        assertTrue(row.apply(R.id.DeviceInfo_DeviceIP), row.apply(R.id.DeviceInfo_DeviceIP).matches("192\\.168\\.1\\.\\d+"));
        // Six upper-case hex pairs joined by colons.
        assertTrue(row.apply(R.id.DeviceInfo_DeviceMAC), row.apply(R.id.DeviceInfo_DeviceMAC).matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
        // A gate lock's settings open the page too: its status read gives the version its firmware check gives.
        pastFastClickGuard();
        // cloud.subDevice gives the intent for the gate lock's settings page, with id prefix GLK
        // and type LOCK.
        LockSettingsActivity lock = Robolectric.buildActivity(LockSettingsActivity.class, cloud.subDevice(LockSettingsActivity.class, "GLK", DeviceType.LOCK, "Gate lock")).setup().get();
        lock.findViewById(R.id.camera_settings_info_lay).performClick();
        CameraInfoActivity lockInfo = open(lock, CameraInfoActivity.class);
        waitFor(() -> "1.0.0".equals(((EntryView) lockInfo.findViewById(R.id.ev_device_version)).getRightText()));
    }

    @Test
    public void aFirmwareUpgradeIsOfferedOnceTheVersionIsKnownAndStarted() {
        // This test hands the bean in under intent_string, not intent_bean.
        CameraInfoActivity info = Robolectric.buildActivity(CameraInfoActivity.class,
                new Intent().putExtra("intent_string", camera())).setup().get();
        EntryView version = info.findViewById(R.id.ev_device_version);
        // The first tap only asks the cloud for the versions.
        version.performClick();
        // Waits for the version the first tap asked for before the second tap, which then opens
        // the offer dialog.
        waitFor(() -> "1.0.0".contentEquals(version.getTvRightMore().getText()));
        version.performClick();
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("1.0.0", ((android.widget.TextView) offer.findViewById(R.id.tv_new_version)).getText().toString());

        offer.findViewById(R.id.tv_upgrade).performClick();
        // Starting the upgrade must set update_status 1 on the camera.
        waitFor(() -> Integer.valueOf(1).equals(num(cloud.store().stateOf(cam(), null, "update_status"))));
    }

    /** The demo account's lock, as LockSettingsActivity hands it on. */
    private DeviceBean lock() {
        // This lock bean has no name and no share flag, only id, type I9M and online.
        return TestCloud.deviceBean("device_id", "LOCK" + cloud.uid + "01", "device_type", "I9M", "online", "1");
    }

    /** The app drops a tap that comes within a second (wall clock) of the last one (FastClickGuard), in any test. */
    private static void pastFastClickGuard() {
        try {
            // 1100 ms clears the one-second window with a margin; it must be a real sleep, since
            // the guard reads the wall clock and idling the looper does not move it.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that an interrupt is not lost.
            Thread.currentThread().interrupt();
        }
    }

    private static Integer num(Object v) {
        // Example: 2.0 becomes "2.0", then "2", then 2; null stays null so a missing state
        // compares unequal with equals, while text such as "2.5" would throw
        // NumberFormatException.
        return v == null ? null : Integer.valueOf(String.valueOf(v).replaceAll("\\.0$", ""));
    }

    /** The weather station's garden camera (RA2), as the station's camera list hands it on, and its settings. */
    private CameraSettingsActivity stationHub() {
        // A new settings page for the station camera, built as settings() builds the Q1's.
        return Robolectric.buildActivity(CameraSettingsActivity.class, new Intent().putExtra("intent_bean", stationCamera())).setup().get();
    }

    private DeviceBean stationCamera() {
        // Unlike camera(), this bean has no online flag; station_id ties it to the station "STA" +
        // uid + "01".
        return TestCloud.deviceBean("device_id", stc(), "device_name", "Garden camera", "device_type", "RA2", "station_id", "STA" + cloud.uid + "01");
    }

    private String stc() {
        // Must match the device_id in stationCamera(); the station tests read the store by this
        // id.
        return "STC" + cloud.uid + "01";
    }

    /** Taps the row of a settings page; the page shows it for this device. */
    private static void tap(Activity page, int row) {
        // Fails first if the row is hidden, so no test passes by tapping a row the page does not
        // offer for this device; then it waits past the click guard.
        assertTrue(page.findViewById(row).isShown());
        pastFastClickGuard();
        page.findViewById(row).performClick();
    }

    /** Turns the wheels of the picker on top to these items and confirms. */
    private static void pick(int... items) {
        // Only the latest dialog is used, so the picker must be the last dialog opened.
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        // Two wheels exist, so at most two items can be given; a third would run past this array.
        int[] wheels = {R.id.lv_dialog_1, R.id.lv_dialog_2};
        // Example: pick(22, 0) sets the first wheel to 22 and the second to 0, which the time
        // tests expect as 22:00; pick(2) moves only the first wheel.
        for (int i = 0; i < items.length; i++) {
            ((LoopView) picker.findViewById(wheels[i])).setCurrentPosition(items[i]);
        }
        picker.findViewById(R.id.tv_dialog_positive).performClick();
    }

    @Test
    public void aStationCamerasSoundAndLightAlarmIsSwitchedOnWithAModeAndAPeriod() {
        assertFalse(settings().findViewById(R.id.camera_settings_sound_light_lay).isShown());  // a Q1 has none
        CameraSettingsActivity hub = stationHub();
        tap(hub, R.id.camera_settings_sound_light_lay);
        SoundLightAlarmActivity alarm = open(hub, SoundLightAlarmActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());  // its state is read
        pastFastClickGuard();
        alarm.findViewById(R.id.ev_sound_light_alarm).findViewById(R.id.switchRight).performClick();
        // Turning the alarm on must store acousto_alarm_mode 1.
        waitFor(() -> Integer.valueOf(1).equals(num(cloud.store().stateOf(stc(), null, "acousto_alarm_mode"))));
        waitFor(() -> alarm.findViewById(R.id.ev_sound_light_mode).isShown());  // the page shows the mode once the reply is back

        tap(alarm, R.id.ev_sound_light_mode);
        // Position 2 must store mode 2 and make the page show the sound-only label.
        pick(2);
        waitFor(() -> Integer.valueOf(2).equals(num(cloud.store().stateOf(stc(), null, "acousto_alarm_mode"))));
        waitFor(() -> alarm.getString(R.string.device_sound_light_mode_sound).equals(((EntryView) alarm.findViewById(R.id.ev_sound_light_mode)).getRightText()));  // on the page's reply, which may come after the cloud's state

        tap(alarm, R.id.ev_alarm_period);
        SoundLightPeriodContentActivity period = open(alarm, SoundLightPeriodContentActivity.class);
        assertFalse(period.findViewById(R.id.rl_alarm_voice1).isShown());  // the period page shows no sounds
        tap(period, R.id.ev_alarm_start_time);
        // Start 22:00 and end 06:00 are later stored as "2200" and "0600": two digits each for
        // hours and minutes, with no separator.
        pick(22, 0);
        tap(period, R.id.ev_alarm_end_time);
        pick(6, 0);
        // The right nav text saves the period; both times are only checked after it.
        period.findViewById(R.id.NavBar_RightText).performClick();
        waitFor(() -> "0600".equals(cloud.store().stateOf(stc(), null, "acousto_alarm_end")));
        assertEquals("2200", cloud.store().stateOf(stc(), null, "acousto_alarm_start"));
    }

    /** The alarm's sound page once a sound is recorded there (the microphone hands on silence in real time) and uploaded. */
    private SoundLightPeriodContentActivity recordedAlarmSound() {
        LaunchApp.microphone();
        CosUploader.getInstance().requestConfig(RuntimeEnvironment.getApplication());  // as the home screen does
        // The take is uploaded through this uploader, so the test waits until it has its
        // configuration.
        waitFor(CosUploader.getInstance()::isReady);
        // Without the granted permission the page could not record.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SoundLightAlarmActivity alarm = Robolectric.buildActivity(SoundLightAlarmActivity.class, new Intent().putExtra("intent_bean", stationCamera())).setup().get();
        alarm.findViewById(R.id.ev_play_content).performClick();
        SoundLightPeriodContentActivity content = open(alarm, SoundLightPeriodContentActivity.class);
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog is kept, so the wait watches this dialog and not one opened later.
        waitFor(() -> !loading.isShowing());  // the page has read its sound (each reply rewrites the result the upload's address comes in)

        assertFalse(content.findViewById(R.id.ll_alarm_voice_play).isShown() || content.findViewById(R.id.tv_alarm_sound_re_record).isShown());  // nothing recorded yet
        // held down, the record button records until the take's 4 s cap
        content.findViewById(R.id.iv_alarm_record).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Robolectric does not run started services, so the recording service the page asked for
        // is built from that intent and started here by hand.
        Robolectric.buildService(PM3RecordingService.class, shadowOf(content).getNextStartedService()).create().startCommand(0, 1);
        long held = System.currentTimeMillis();
        // Real time is waited here because the recorder thread runs on the wall clock, not the
        // looper's.
        waitFor(() -> System.currentTimeMillis() - held >= 4000);  // the microphone records the take's 4 s in real time
        // Then the main looper is moved 5 s on, so the page's own timers for the 4 s cap fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        android.widget.TextView reRecord = content.findViewById(R.id.tv_alarm_sound_re_record);
        // the take has ended (its recorder thread runs in real time) and is uploaded: its play row shows once the upload is
        // done, and the button, held while the take uploads, reads re-record again
        waitFor(() -> content.findViewById(R.id.ll_alarm_voice_play).isShown());
        waitFor(() -> content.getString(R.string.device_sound_re_record).contentEquals(reRecord.getText()) && reRecord.isEnabled());
        return content;
    }

    @Test
    public void aSoundRecordedForTheAlarmIsUploadedAndSaved() {
        SoundLightPeriodContentActivity content = recordedAlarmSound();
        // Chooses the recorded (DIY) sound before the save.
        tap(content, R.id.rl_alarm_voice_diy);
        content.findViewById(R.id.NavBar_RightText).performClick();
        // Saving with the recorded sound chosen must store acousto_alarm_voice 3.
        waitFor(() -> Integer.valueOf(3).equals(num(cloud.store().stateOf(stc(), null, "acousto_alarm_voice"))));
        String url = String.valueOf(cloud.store().stateOf(stc(), null, "acousto_voice_url"));
        assertTrue(url, url.matches(".*/cos/.*Device/voices/record_voice_\\d+\\.mp3"));
        // The path from "cos/" on (the +1 drops the slash) must name a file the store holds, so
        // the upload really reached it.
        assertNotNull(cloud.store().file(url.substring(url.indexOf("/cos/") + 1)));
    }

    @Test
    public void aRecordedAlarmSoundPlaysForItsLength() {
        // The media player is prepared before the page is built, so playback works in this test.
        LaunchApp.mediaPlayer();
        SoundLightPeriodContentActivity content = recordedAlarmSound();
        tap(content, R.id.ll_alarm_voice_play);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));  // the page plays it 300 ms after the tap
        assertTrue(content.findViewById(R.id.lav_alarm_voice_play).isShown());
        // 300 + 3500 = 3800 ms after the tap, 3500 ms into the 4 s take, the animation must still
        // show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(content.findViewById(R.id.lav_alarm_voice_play).isShown());
        // At 4800 ms after the tap the 4 s take has ended and the animation must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));  // the 4 s take has played
        assertFalse(content.findViewById(R.id.lav_alarm_voice_play).isShown());
    }

    @Test
    public void theAlarmSoundPageLeftWithoutPlayingMakesNoInvalidPlayerCall() {
        // a player called in a state that does not allow the call (a programming error on Android) fails the test
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        SoundLightAlarmActivity alarm = Robolectric.buildActivity(SoundLightAlarmActivity.class, new Intent().putExtra("intent_bean", stationCamera())).setup().get();
        alarm.findViewById(R.id.ev_play_content).performClick();
        // A controller is kept, so the test can take the page through pause, stop and destroy
        // itself.
        ActivityController<SoundLightPeriodContentActivity> content = LaunchApp.setUp(Robolectric.buildActivity(SoundLightPeriodContentActivity.class, shadowOf(alarm).getNextStartedActivity()));
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        // The page's sound is read before it is left, so leaving happens with the player set up
        // but unused.
        waitFor(() -> !loading.isShowing());
        content.get().findViewById(R.id.NavBar_LeftFirst).performClick();
        // Teardown runs the page's stop and destroy steps, where a player call that its state
        // forbids would trip the ASSERT behaviour set above.
        content.pause().stop().destroy();
    }

    @Test
    public void aTimedAlertWindowIsSavedAndReadBack() {
        CameraSettingsActivity hub = stationHub();
        tap(hub, R.id.camera_settings_time_alert_lay);
        TimeAlertActivity alert = open(hub, TimeAlertActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        pastFastClickGuard();
        alert.findViewById(R.id.ev_time_alert).findViewById(R.id.switchRight).performClick();
        // Switching the alert on must store the full-day window 00:00-23:59 and show the start
        // row.
        waitFor(() -> "00:00-23:59".equals(cloud.store().stateOf(stc(), null, "timing_alarm_time")) && alert.findViewById(R.id.ev_time_alert_start).isShown());
        // a start equal to the end is refused
        tap(alert, R.id.ev_time_alert_start);
        // 23:59 is the window's current end, so a start of 23:59 equals it and is refused.
        pick(23, 59);
        assertEquals(alert.getString(R.string.hint_start_not_equal_start), TestCloud.toast());

        tap(alert, R.id.ev_time_alert_start);
        pick(22, 0);
        // the page keeps the new start once the device's reply is back (the cloud's state may come first)
        waitFor(() -> "22:00".equals(((EntryView) alert.findViewById(R.id.ev_time_alert_start)).getRightText()));
        tap(alert, R.id.ev_time_alert_end);
        pick(6, 0);
        // Start and end are stored joined by a dash; this window runs over midnight, 22:00 to
        // 06:00, and is still accepted.
        waitFor(() -> "22:00-06:00".equals(cloud.store().stateOf(stc(), null, "timing_alarm_time")));

        // A new page reads the window back from the device, so the shown times are what was
        // stored.
        TimeAlertActivity again = Robolectric.buildActivity(TimeAlertActivity.class, new Intent().putExtra("intent_bean", stationCamera())).setup().get();
        waitFor(() -> "22:00".equals(((EntryView) again.findViewById(R.id.ev_time_alert_start)).getRightText()));
        assertEquals("06:00", ((EntryView) again.findViewById(R.id.ev_time_alert_end)).getRightText());
    }

    @Test
    public void aStationCamerasAlarmIsSetByPlanAndItsPlansListed() {
        CameraSettingsActivity hub = stationHub();
        tap(hub, R.id.camera_settings_detection_lay);
        AlarmActivity alarm = open(hub, AlarmActivity.class);
        assertSame(alarm.findViewById(R.id.alarm_plan_lay), alarm.findViewById(R.id.plan_iv).getParent());  // shown and hidden with its row
        alarm.findViewById(R.id.plan_iv).performClick();
        // The test expects the plan box checked and the always-on box unchecked after the tap.
        assertTrue(((android.widget.CheckBox) alarm.findViewById(R.id.plan_iv)).isChecked());
        assertFalse(((android.widget.CheckBox) alarm.findViewById(R.id.open_iv)).isChecked());

        tap(alarm, R.id.alarm_plan_lay);
        AlarmPlanActivity plans = open(alarm, AlarmPlanActivity.class);
        RecyclerView list = plans.findViewById(R.id.plan_list);
        // The plan list must show exactly one plan from the store, through an AlarmPlanAdapter.
        waitFor(() -> list.getAdapter() instanceof AlarmPlanAdapter && list.getAdapter().getItemCount() == 1 && list.isShown());
        // Measure and layout with fixed bounds make the RecyclerView create a view holder for
        // position 0; without them findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        android.view.View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("22:00-06:00", ((android.widget.TextView) row.findViewById(R.id.plan_time)).getText().toString());
        // The plan's days show joined with no separator.
        assertEquals("MonTueWedThuFri", ((android.widget.TextView) row.findViewById(R.id.plan_week)).getText().toString());
    }

    @Test
    public void theDesksSittingCheckIsTurnedOnAndReadBack() {
        // As the desk's page opens its settings.
        DeviceBean desk = TestCloud.deviceBean("device_id", "DESK" + cloud.uid + "01", "device_name", "Smart desk", "device_type", "SD1", "online", "1", "is_share", "0");
        // The desk is opened in the camera settings page with type SD1, which shows the sitting
        // row.
        CameraSettingsActivity hub = Robolectric.buildActivity(CameraSettingsActivity.class, new Intent().putExtra("intent_bean", desk)).setup().get();
        tap(hub, R.id.camera_settings_sitting_lay);
        SmartDeskSittingActivity sitting = open(hub, SmartDeskSittingActivity.class);
        // a registered position lets the switch be used
        waitFor(() -> sitting.getString(R.string.desk_setting_registered).equals(((EntryView) sitting.findViewById(R.id.smart_sitting_register)).getRightText()));
        pastFastClickGuard();
        sitting.findViewById(R.id.smart_sitting).findViewById(R.id.switchRight).performClick();
        // Turning the sitting check on must store posture_switch 1 on the desk's id.
        waitFor(() -> Integer.valueOf(1).equals(num(cloud.store().stateOf(desk.getCameraId(), null, "posture_switch"))));

        // A new sitting page reads the switch back from the desk, so its switch being on proves
        // the value was stored.
        SmartDeskSittingActivity again = Robolectric.buildActivity(SmartDeskSittingActivity.class, new Intent().putExtra("intent_bean", desk)).setup().get();
        waitFor(((EntryView) again.findViewById(R.id.smart_sitting))::getSwitchChecked);
    }
}

