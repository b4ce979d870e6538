package com.prideria.yuankeshi.camera;

import static com.prideria.yuankeshi.TestCloud.nextScreen;
import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bravavik.common.app.BaseContext;
import com.bravavik.common.ui.activity.CameraInfoActivity;
import com.bravavik.common.ui.activity.CameraSettingsActivity;
import com.bravavik.common.ui.activity.DetectionAreaActivity;
import com.bravavik.common.ui.activity.DetectionNotifyActivity;
import com.bravavik.common.ui.activity.FrameIndicateActivity;
import com.bravavik.common.ui.activity.HomeActivity;
import com.bravavik.common.ui.activity.HumanBodyNotifyActivity;
import com.bravavik.common.ui.activity.MoveDetectActivity;
import com.bravavik.common.ui.activity.NetworkSpeedActivity;
import com.bravavik.common.ui.activity.NewTFInfoActivity;
import com.bravavik.common.ui.activity.NightModeActivity;
import com.bravavik.common.ui.activity.PowerModeActivity;
import com.bravavik.common.ui.activity.SelResponseRateActivity;
import com.bravavik.common.ui.activity.SwitchActivity;
import com.bravavik.common.ui.activity.TemperaDetectionNotifyActivity;
import com.bravavik.common.widget.EntryView;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.device3.DeviceBean;
import app.net.DeviceApi;

/**
 * A camera's settings against the cloud stand-in, from the settings page the live view opens:
 * the network check, night mode, the TF card (read over the P2P link's stand-in) and its format, tracking switches,
 * and removing the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();

    /** The demo account's camera as the home list hands it on. */
    private DeviceBean camera() {
        return TestCloud.deviceBean("device_id", "CAM" + cloud.uid + "01", "device_name", "Living room camera", "device_type", "Q1", "online", "1", "is_share", "0", "permission", "1");
    }

    private String cam() {
        return "CAM" + cloud.uid + "01";
    }

    private CameraSettingsActivity settings() {
        return Robolectric.buildActivity(CameraSettingsActivity.class, new Intent().putExtra("intent_bean", camera())).setup().get();
    }

    /** Builds the screen that a opened last, with the intent it passed. */
    private static <T extends Activity> T open(Activity a, Class<T> screen) {
        Intent intent = waitFor(() -> shadowOf(a).peekNextStartedActivity());
        assertEquals(screen.getName(), nextScreen(a));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void nightModeChosenOnItsPageReachesTheCamera() {
        CameraSettingsActivity hub = settings();
        hub.findViewById(R.id.camera_settings_night_lay).performClick();
        NightModeActivity night = open(hub, NightModeActivity.class);

        night.findViewById(R.id.rl_mode_all_color).performClick();
        waitFor(() -> Integer.valueOf(2).equals(num(cloud.store().stateOf(cam(), null, "night_view_model"))));
    }

    @Test
    public void theNetworkCheckDownloadsItsFilesFromTheCloudAndShowsTheResult() {
        CameraSettingsActivity hub = settings();
        hub.findViewById(R.id.camera_settings_network_lay).performClick();
        NetworkSpeedActivity speed = open(hub, NetworkSpeedActivity.class);

        speed.findViewById(R.id.speed_btn).performClick();
        assertEquals(false, speed.findViewById(R.id.speed_btn).isEnabled());
        waitFor(() -> speed.findViewById(R.id.speed_btn).isEnabled());
        assertEquals(android.view.View.VISIBLE, speed.findViewById(R.id.text_lay).getVisibility());
        assertEquals("/apk/app_update.apk", cloud.store().records("download").get(0).get("path"));
    }

    @Test
    public void theTfCardPageFormatsTheCardAfterConfirming() {
        ProjectContext.sharedPreferUtils.putString2("auth_token", "auth-tf");
        BaseContext.instance.initMediaSdk();
        CameraSettingsActivity hub = settings();
        hub.findViewById(R.id.camera_settings_tf_lay).performClick();
        NewTFInfoActivity tf = open(hub, NewTFInfoActivity.class);
        // a Q1 reads no recording mode from its card, so the page offers none to choose
        assertFalse(tf.findViewById(R.id.ev_tf_record_type).isShown());

        pastFastClickGuard();
        tf.findViewById(R.id.tv_tf_format).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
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
        waitFor(() -> Integer.valueOf(1).equals(num(cloud.store().stateOf(cam(), null, "move_track_switch"))) && track.getSwitchChecked());

        pastFastClickGuard();
        cruise.findViewById(R.id.switchRight).performClick();
        assertEquals(switches.getString(R.string.global_one_function_a_time), TestCloud.toast());
        assertEquals(false, cruise.getSwitchChecked());
        assertNull(cloud.store().stateOf(cam(), null, "cruise"));
    }

    @Test
    public void removingTheCameraUnbindsItAndGoesHome() {
        CameraSettingsActivity hub = settings();
        hub.findViewById(R.id.tv_delete_devices).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_true).performClick();
        waitFor(() -> HomeActivity.class.getName().equals(nextScreen(hub)));
        NetEntity detail = TestCloud.reply(l -> DeviceApi.getInstance().getDeviceNotice("t", cam(), l));
        assertEquals("4404", String.valueOf(detail.getResultMap().get("code")).replaceAll("\\.0$", ""));
    }

    @Test
    public void motionDetectionAndItsPushAreTurnedOnFromTheDetectionPage() {
        CameraSettingsActivity hub = settings();
        hub.findViewById(R.id.camera_settings_detection_lay).performClick();
        DetectionNotifyActivity detection = open(hub, DetectionNotifyActivity.class);

        pastFastClickGuard();
        detection.findViewById(R.id.ev_move_detection).findViewById(R.id.switchRight).performClick();
        waitFor(() -> Integer.valueOf(1).equals(num(cloud.store().stateOf(cam(), null, "move_check_switch"))));
        pastFastClickGuard();
        detection.findViewById(R.id.ev_move_notify).findViewById(R.id.switchRight).performClick();
        waitFor(() -> ((EntryView) detection.findViewById(R.id.ev_move_notify)).getSwitchChecked());
        NetEntity notice = TestCloud.reply(l -> DeviceApi.getInstance().getDeviceNotice("t", cam(), l));
        assertEquals(Integer.valueOf(1), num(notice.getResultMap().get("move_push")));
    }

    @Test
    public void theInfoPageRenamesTheCameraButRefusesAnEmptyName() {
        CameraSettingsActivity hub = settings();
        hub.findViewById(R.id.camera_settings_info_lay).performClick();
        CameraInfoActivity info = open(hub, CameraInfoActivity.class);
        info.findViewById(R.id.ev_camera_edit).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.EditText input = dialog.findViewById(R.id.et_dialog_ios_edit_input);

        input.setText("");
        dialog.findViewById(R.id.tv_dialog_ios_edit_right).performClick();
        assertEquals(info.getString(R.string.hint_wrong_name), TestCloud.toast());

        input.setText("Porch");
        dialog.findViewById(R.id.tv_dialog_ios_edit_right).performClick();
        android.widget.TextView shown = ((EntryView) info.findViewById(R.id.ev_camera_edit)).getTvRightMore();
        waitFor(() -> "Porch".contentEquals(shown.getText()));
        NetEntity notice = TestCloud.reply(l -> DeviceApi.getInstance().getDeviceNotice("t", cam(), l));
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
        waitFor(() -> Integer.valueOf(3).equals(priPush(lock)));

        // The row (not its switch) opens the level page.
        body.findViewById(R.id.ev_msg_notify).performClick();
        MoveDetectActivity level = open(body, MoveDetectActivity.class);
        level.findViewById(R.id.tv_stay_notify).performClick();
        waitFor(() -> level.findViewById(R.id.tv_stay_notify).findViewById(R.id.ivRightIcon).getVisibility() == android.view.View.VISIBLE);
        assertEquals(Integer.valueOf(2), priPush(lock));
        level.onBackPressed();
        assertEquals(2, shadowOf(level).getResultIntent().getIntExtra("MOVE_SELECTED", -1));
    }

    private static Integer priPush(DeviceBean lock) {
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
        waitFor(() -> Integer.valueOf(1).equals(num(cloud.store().stateOf(cam(), null, "light_switch"))) && light.getSwitchChecked());
    }

    @Test
    public void aThermalCamerasTemperatureCheckAndItsPushAreTurnedOn() {
        Map<String, Object> user = cloud.store().seedDemoAccount(TestCloud.TEL);
        cloud.store().addDevice(cloud.uid, user.get("home_id"), null, "TMC" + cloud.uid, null, "TMC1", "Thermal camera");
        CameraSettingsActivity hub = Robolectric.buildActivity(CameraSettingsActivity.class,
                new Intent().putExtra("intent_bean", TestCloud.deviceBean("device_id", "TMC" + cloud.uid, "device_type", "TMC1", "online", "1", "is_share", "0"))).setup().get();
        hub.findViewById(R.id.camera_settings_detection_lay).performClick();
        TemperaDetectionNotifyActivity page = open(hub, TemperaDetectionNotifyActivity.class);

        pastFastClickGuard();
        page.findViewById(R.id.ev_tempera_dt).findViewById(R.id.switchRight).performClick();
        waitFor(() -> Integer.valueOf(1).equals(num(cloud.store().stateOf("TMC" + cloud.uid, null, "body_t_check_switch"))));
        pastFastClickGuard();
        page.findViewById(R.id.ev_tempera_notify).findViewById(R.id.switchRight).performClick();
        waitFor(() -> ((EntryView) page.findViewById(R.id.ev_tempera_notify)).getSwitchChecked());
        NetEntity notice = TestCloud.reply(l -> DeviceApi.getInstance().getDeviceNotice("t", "TMC" + cloud.uid, l));
        assertEquals(Integer.valueOf(1), num(notice.getResultMap().get("temp_push")));
    }

    @Test
    public void powerSavingIsTurnedOnFromTheDetectionPage() {
        DeviceBean lock = lock();
        HumanBodyNotifyActivity body = Robolectric.buildActivity(HumanBodyNotifyActivity.class,
                new Intent().putExtra("intent_bean", lock)).setup().get();
        body.findViewById(R.id.ev_ele_notify).performClick();
        PowerModeActivity power = open(body, PowerModeActivity.class);

        pastFastClickGuard();
        power.findViewById(R.id.tv_power_notify).findViewById(R.id.switchRight).performClick();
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
        waitFor(() -> Integer.valueOf(3).equals(num(cloud.store().stateOf(lock.getCameraId(), null, "move_sensitive"))));
    }

    @Test
    public void theDetectionAreaIsSavedOnlyOnceOneIsDrawn() {
        DetectionAreaActivity area = Robolectric.buildActivity(DetectionAreaActivity.class,
                new Intent().putExtra("intent_bean", camera())).setup().get();
        android.view.View edit = area.findViewById(R.id.NavBar_RightText);
        edit.performClick();
        edit.performClick();
        assertEquals(area.getString(R.string.sensor_hint_least_one_detect_area), TestCloud.toast());

        android.view.View grid = area.findViewById(R.id.coordinator);
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, grid.getWidth() / 2f, grid.getHeight() / 2f, 0));
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, grid.getWidth() / 2f, grid.getHeight() / 2f, 0));
        edit.performClick();
        waitFor(() -> cloud.store().commandsOf(cam()).stream().anyMatch(c -> String.valueOf(c.get("data")).contains("detection_area")));
    }

    @Test
    public void aFirmwareUpgradeIsOfferedOnceTheVersionIsKnownAndStarted() {
        CameraInfoActivity info = Robolectric.buildActivity(CameraInfoActivity.class,
                new Intent().putExtra("intent_string", camera())).setup().get();
        EntryView version = info.findViewById(R.id.ev_device_version);
        // The first tap only asks the cloud for the versions.
        version.performClick();
        waitFor(() -> "1.0.0".contentEquals(version.getTvRightMore().getText()));
        version.performClick();
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("1.0.0", ((android.widget.TextView) offer.findViewById(R.id.tv_new_version)).getText().toString());

        offer.findViewById(R.id.tv_upgrade).performClick();
        waitFor(() -> Integer.valueOf(1).equals(num(cloud.store().stateOf(cam(), null, "update_status"))));
    }

    /** The demo account's lock, as LockSettingsActivity hands it on. */
    private DeviceBean lock() {
        return TestCloud.deviceBean("device_id", "LOCK" + cloud.uid + "01", "device_type", "I9M", "online", "1");
    }

    /** The app drops a tap that comes within a second (wall clock) of the last one (FastClickGuard), in any test. */
    private static void pastFastClickGuard() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Integer num(Object v) {
        return v == null ? null : Integer.valueOf(String.valueOf(v).replaceAll("\\.0$", ""));
    }
}
