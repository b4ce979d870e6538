/*
 * Drives the app's camera screens end to end under Robolectric, with the TestCloud rule logging in
 * first. Tests that play video store an auth token in shared preferences, start the media SDK
 * through BaseContext, and build an activity from a DeviceBean extra. They then poll, sleeping for
 * real time and idling the main looper, until a player reports that it is playing. After that they
 * check which widgets are shown, read private fields by reflection, and query the cloud store or
 * DeviceApi through TestCloud.reply to confirm what the screen sent. The helpers
 * hallCameraLivePage, popupView and find supply a playing live page, a view from any window, and a
 * depth-first view search.
 */
package com.prideria.yuankeshi.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.common.app.BaseContext;
import com.bravavik.common.ui.activity.DeviceInfoActivity;
import com.bravavik.common.ui.activity.IntercomActivity;
import com.bravavik.common.ui.activity.MultiScreenActivity;
import com.bravavik.common.ui.activity.RecordActivity;
import com.bravavik.common.ui.activity.StationCameraListActivity;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.norbenia.projectframe.base.ProjectContext;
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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;


import app.device3.DeviceBean;
import app.ui.adapter.StationCameraAdapter;
import app.ui.adapter.PresetAdapter;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import java.util.HashMap;
import java.util.Map;
import app.net.DeviceApi;
import com.bravavik.common.widget.avlib.player.SmallVideoPlayer;
import com.bravavik.common.widget.avlib.player.VideoPlayer;
import com.bravavik.common.widget.avlib.player.VideosPlayer;
import device.model.ApiResult;
import device.model.FrameRate;
import player.VideoPlayerListener;
import com.bravavik.common.widget.TimeRuleView;

/**
 * J17: the home list opens a camera's live page; the page links to the camera over P2P and plays
 * its video (through the video layer's stand-in); a weather station lists the cameras bound to it.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraLiveViewTest {
    /**
     * A JUnit rule, so it runs around each test; the tests build their expected device ids (CAM,
     * LOCK, STA, STC) from its uid.
     */
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();

    @Test
    public void anOnlineCameraLinksAndPlaysLive() throws Exception {
        // Logged in: the session holds the video auth token the link needs.
        ProjectContext.sharedPreferUtils.putString2("auth_token", "auth-live");
        // The video SDK, started as BaseContext starts it.
        BaseContext.instance.initMediaSdk();
        // A row of the home device list, as RoomAdapter hands it on.
        DeviceBean camera = TestCloud.deviceBean("device_id", "CAM-LIVE", "device_name", "Porch", "device_type", "Q1", "online", "1", "device_state", "1", "is_share", "0", "permission", "1");
        // The DeviceBean travels in the intent_bean extra, the key also used here for
        // RecordActivity and IntercomActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class).putExtra("intent_bean", camera);

        // setup() moves the activity through create, start and resume and makes it visible, so its
        // views exist before polling begins.
        ActivityController<DeviceInfoActivity> controller = Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup();
        DeviceInfoActivity page = controller.get();
        // The link starts on the page's worker thread and answers on the main thread.
        for (int i = 0; i < 100 && !page.videoPlayer.getIsPlaying(); i++) {
            // Up to 100 rounds of 20 ms give the link about two seconds of real time, and each
            // round idles the main looper so that queued answers get processed.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.isP2PPlaying);
        assertTrue(page.videoPlayer.getIsPlaying());
        // playing half-screen: no error, notice, seek bar, full-screen bar, closed-camera layer, talk or video-message icon
        for (int id : new int[]{R.id.VideoPlayer_Error_Retry, R.id.tv_top_mention_btn, R.id.tv_whole_mention_btn,
                R.id.VideoPlayer_TFCtrlBar_SeekBar, R.id.VideoPlayer_RecordTime, R.id.iv_camera_is_open, R.id.loading_view, R.id.iv_ctrl_top,
                R.id.tv_full_talk_time, R.id.iv_full_talk, R.id.iv_camera}) {
            // The view's resource entry name is the assertion message, so a failure names the view
            // that was shown.
            assertFalse(page.getResources().getResourceEntryName(id), page.videoPlayer.findViewById(id).isShown());
        }
        // the pan/tilt mode: its rocker shows under the player on the 320 x 470 dp screen; no talk, music, preset, channel or lock widgets
        assertTrue(page.findViewById(R.id.steering_view).isShown());
        for (int id : new int[]{R.id.iv_two_way_talk, R.id.iv_play_music_status, R.id.recycle_view, R.id.ch_status_ctrl_bar, R.id.ll_bottom_bar_more}) {
            assertFalse(page.getResources().getResourceEntryName(id), page.findViewById(id).isShown());
        }
        // getLocationInWindow writes x and y into at; a y below the decor view's height means the
        // rocker's top edge falls inside the window.
        int[] at = new int[2];
        page.findViewById(R.id.steering_view).getLocationInWindow(at);
        assertTrue(at[1] < page.getWindow().getDecorView().getHeight());
        // Takes the page through the rest of its lifecycle so the activity is finished before the
        // next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void aHangerCamerasLiveViewOpensOnItsHangerPanel() {
        DeviceBean hanger = TestCloud.deviceBean("device_id", "CH-LIVE", "device_name", "Balcony", "device_type", "CH1M", "online", "1", "is_share", "0", "permission", "1");
        DeviceInfoActivity page = Robolectric.buildActivity(DeviceInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class).putExtra("intent_bean", hanger)).setup().get();
        // For the CH1M type the hanger status bar shows and the rocker is hidden, the reverse of
        // the Q1 live test.
        assertTrue(page.findViewById(R.id.ch_status_ctrl_bar).isShown());
        assertFalse(page.findViewById(R.id.steering_view).isShown());
    }

    @Test
    public void anOfflineCamerasLiveViewShowsTheErrorLayer() {
        // Apart from the id, only online "0" differs from the playing Q1 bean above, and that
        // alone leads to the retry layer and the connect-failure text.
        DeviceBean camera = TestCloud.deviceBean("device_id", "CAM-OFF", "device_name", "Porch", "device_type", "Q1", "online", "0", "device_state", "1", "is_share", "0", "permission", "1");
        DeviceInfoActivity page = Robolectric.buildActivity(DeviceInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class).putExtra("intent_bean", camera)).setup().get();
        assertTrue(page.videoPlayer.findViewById(R.id.VideoPlayer_Error_Retry).isShown());
        assertEquals(page.getString(R.string.connect_device_fail), ((TextView) page.videoPlayer.findViewById(R.id.VideoPlayer_Error_Tips)).getText().toString());
    }

    @Test
    public void a4gCameraWhosePlanIsNotOpenShowsTheFlowBanner() {
        // four_g_status is passed as the int 0 rather than as a string like the other values.
        DeviceBean camera = TestCloud.deviceBean("device_id", "CAM-4G", "device_name", "Barn", "device_type", "ZS-4G", "online", "0", "is_share", "0", "permission", "1", "four_g_status", 0);
        DeviceInfoActivity page = Robolectric.buildActivity(DeviceInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class).putExtra("intent_bean", camera)).setup().get();
        assertTrue(page.findViewById(R.id.ll_4g_flow).isShown());
        assertEquals(page.getString(R.string.net_4g_package_not_open), ((TextView) page.findViewById(R.id.tv_4g_text1)).getText().toString());
    }

    @Test
    public void theTfCardPlaybackListsTheDaysFilesAndPlaysOne() throws Exception {
        ProjectContext.sharedPreferUtils.putString2("auth_token", "auth-tf");
        BaseContext.instance.initMediaSdk();
        // As the live page's "card video" button opens it (intent_type 2: TF card).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class)
                .putExtra("intent_bean", TestCloud.deviceBean("device_id", "CAM-TF", "device_type", "Q1", "online", "1")).putExtra("intent_type", 2);
        // intent_type 2 opens RecordActivity in its TF-card mode, as opposed to the cloud mode (1)
        // in the last test.
        ActivityController<RecordActivity> controller = Robolectric.buildActivity(RecordActivity.class, intent).setup();
        VideoPlayer player = null;
        // Polls up to 250 rounds of 20 ms, about five seconds. The player is looked up again each
        // round because it may still be null until the page has built it.
        for (int i = 0; i < 250 && (player == null || !player.getIsPlaying()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            player = find(controller.get().getWindow().getDecorView(), VideoPlayer.class);
        }
        assertTrue(player.getIsPlaying());

        // yesterday: the card's 24 hourly files, each listed once on the ruler, and no "no file" toast
        controller.get().findViewById(R.id.tv_time_yesterday).performClick();
        // Reflection returns a reference to the ruler's list as it is now, so the wait below sees
        // it grow only if the ruler keeps filling that same list object.
        List<?> parts = ReflectionHelpers.getField(controller.get().findViewById(R.id.video_time_scroll), "timePartList");
        // An effectively final copy so the lambda can capture it; player itself is reassigned
        // inside the loop.
        VideoPlayer shown = player;
        TestCloud.waitFor(() -> parts.size() == 24 && shown.getIsPlaying());
        // Checks that the latest toast is not the no-file message.
        assertNotEquals(controller.get().getString(R.string.device_tf_no_file), TestCloud.toast());
        assertFalse(controller.get().findViewById(R.id.tv_format_btn).isShown());  // a card that plays needs no formatting
        // the ruler's time moves on as the file plays, and at its end (ten minutes) the next file plays on
        TimeRuleView ruler = controller.get().findViewById(R.id.video_time_scroll);
        // Taking at as seconds into the day, suppose at is 0. Three seconds pass, then eleven
        // minutes. Ten of those minutes finish the first file, and the next file, starting at
        // 3600, has run about a minute. That gives 3660-odd seconds, or 61 minutes, which equals
        // 0/60 + 61.
        int at = ruler.getCurrentTime();
        // idleFor advances the looper's simulated clock and runs the tasks due in that span, so
        // the playback time passes without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ruler.getCurrentTime() > at);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertEquals(at / 60 + 61, ruler.getCurrentTime() / 60);  // a minute into the next file, an hour on
        controller.pause().stop().destroy();
    }

    @Test
    public void theMultiScreenGridPlaysTheAccountsCameraAndPadsTheRest() throws Exception {
        ProjectContext.sharedPreferUtils.putString2("auth_token", "auth-multi");
        BaseContext.instance.initMediaSdk();
        // As the home page's multi-screen button opens it.
        ActivityController<MultiScreenActivity> controller = Robolectric.buildActivity(MultiScreenActivity.class).setup();
        SmallVideoPlayer first = null;
        for (int i = 0; i < 250 && (first == null || !first.getIsPlaying()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // find walks depth first, so the first SmallVideoPlayer it meets is taken as the
            // grid's first tile.
            first = find(controller.get().getWindow().getDecorView(), SmallVideoPlayer.class);
        }
        assertTrue(first.getIsPlaying());
        // The demo account has two cameras: the last tiles are empty.
        android.view.ViewGroup grid = (android.view.ViewGroup) first.getParent();
        assertEquals(4, grid.getChildCount());
        assertEquals("CAM" + cloud.uid + "01", first.getCamera().getCameraId());
        assertEquals("0", ((SmallVideoPlayer) grid.getChildAt(3)).getCamera().getCameraId());
        // a playing tile shows neither the reload nor the offline tip, nor the open-camera button
        for (int id : new int[]{R.id.tv_reloading, R.id.tv_offline_tip, R.id.iv_camera_is_open}) {
            assertFalse(first.findViewById(id).isShown());
        }
        controller.pause().stop().destroy();
    }

    @Test
    public void theSleepingHallCameraIsWokenFromItsTileAndIsAwakeOnReopening() throws Exception {
        ProjectContext.sharedPreferUtils.putString2("auth_token", "auth-wake");
        BaseContext.instance.initMediaSdk();
        // Two openings within one test. The first sees the camera asleep and wakes it with a click
        // that sets sleep_switch to 0 in the cloud store. The second must then find it playing,
        // which relies on the store keeping that state between rounds.
        for (boolean asleep : new boolean[]{true, false}) {
            ActivityController<MultiScreenActivity> controller = Robolectric.buildActivity(MultiScreenActivity.class).setup();
            // the demo account's second camera, once its sleep switch is read: asleep its loader goes, awake it plays
            SmallVideoPlayer hall = TestCloud.waitFor(() -> {
                SmallVideoPlayer first = find(controller.get().getWindow().getDecorView(), SmallVideoPlayer.class);
                SmallVideoPlayer second = first == null ? null : (SmallVideoPlayer) ((android.view.ViewGroup) first.getParent()).getChildAt(1);
                // The lambda returns the second tile only once the round's condition holds, and
                // null until then; waitFor's result becomes hall.
                return second != null && (asleep ? !second.findViewById(R.id.VideoPlayer_Loading).isShown() : second.getIsPlaying()) ? second : null;
            });
            assertEquals("CAM" + cloud.uid + "02", hall.getCamera().getCameraId());
            assertEquals(asleep, hall.findViewById(R.id.ll_is_open).isShown());
            if (asleep) {
                hall.findViewById(R.id.iv_camera_is_open).performClick();
                // The stored value is turned into a string and a trailing ".0" is removed, so both
                // a string "0" and a number read back as 0.0 match "0".
                TestCloud.waitFor(() -> "0".equals(String.valueOf(cloud.store().stateOf("CAM" + cloud.uid + "02", null, "sleep_switch")).replaceAll("\\.0$", "")));
            }
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theIntercomPlaysTheDoorbellAndSendsTheChosenQuality() throws Exception {
        ProjectContext.sharedPreferUtils.putString2("auth_token", "auth-call");
        BaseContext.instance.initMediaSdk();
        // The doorbell's id follows the same uid pattern as the cameras, with LOCK in front.
        String lock = "LOCK" + cloud.uid + "01";
        // What CallActivity hands on when the call is answered.
        DeviceBean bell = new DeviceBean();
        bell.setCameraId(lock);
        bell.setCameraName("Front door");
        bell.setTypeId("I9M");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntercomActivity.class)
                .putExtra("intent_bean", bell).putExtra("intent_string", "DOORBELL");
        ActivityController<IntercomActivity> controller = Robolectric.buildActivity(IntercomActivity.class, intent).setup();
        IntercomActivity call = controller.get();
        // Here the player is looked up once, right after setup, so it must already exist by then.
        VideoPlayer player = find(call.getWindow().getDecorView(), VideoPlayer.class);
        // Each round advances the looper by 50 ms, so the page's 200 ms delayed start falls due
        // after about four rounds once the link is up.
        for (int i = 0; i < 250 && !player.getIsPlaying(); i++) {
            Thread.sleep(20);
            // the page starts the stream 200 ms after the link is up
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertTrue(player.getIsPlaying());

        player.findViewById(R.id.VideoPlayer_Clarity).performClick();
        // The clarity choices appear in a popup, which is a separate window outside the activity's
        // decor view, so find cannot reach them and popupView is used.
        popupView(R.id.RB_VideoPlayer_SD).performClick();
        // The same ".0" trim as for the sleep switch; the store is expected to hold 0 once SD is
        // chosen.
        TestCloud.waitFor(() -> "0".equals(String.valueOf(cloud.store().stateOf(lock, null, "video_quality")).replaceAll("\\.0$", "")));
        controller.pause().stop().destroy();
    }

    @Test
    public void aPresetPositionIsSavedFromTheLivePageButNotWithoutAName() throws Exception {
        String cam = "CAM" + cloud.uid + "02";
        ActivityController<DeviceInfoActivity> controller = hallCameraLivePage("auth-preset");
        DeviceInfoActivity page = controller.get();
        // radio_button_4 in the bottom bar swaps the lower area from the rocker to the preset
        // grid, which the next line checks.
        page.findViewById(R.id.ll_bottom_bar).findViewById(R.id.radio_button_4).performClick();
        assertTrue(page.findViewById(R.id.recycle_view).isShown() && !page.findViewById(R.id.steering_view).isShown());
        androidx.recyclerview.widget.RecyclerView grid = ((com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh) page.findViewById(R.id.recycle_view)).recyclerView;
        TestCloud.waitFor(() -> grid.getAdapter() instanceof PresetAdapter && ((PresetAdapter) grid.getAdapter()).getAllData().size() == 1);  // the "add" tile
        // The grid is measured and laid out by hand at 1000 × 1000 so that the RecyclerView
        // creates its child views; without this, getChildAt(0) would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(0).performClick();
        // The shadow application remembers the most recently shown PopupWindow, here the preset
        // editor.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        Thread.sleep(1100);  // the page drops a click within a second of the last (ClickThrottle)
        popup.getContentView().findViewById(R.id.tv_preset_save).performClick();
        // A save with an empty name is refused with the enter-name toast and the popup stays open;
        // the next save is sent 1100 ms later so the throttle does not drop it.
        assertEquals(page.getString(R.string.device_hint_enter_location_name), TestCloud.toast());
        ((android.widget.EditText) popup.getContentView().findViewById(R.id.et_present_input_name)).setText("Front door");
        Thread.sleep(1100);
        popup.getContentView().findViewById(R.id.tv_preset_save).performClick();
        TestCloud.waitFor(() -> !popup.isShowing());
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", cam);
        // reply turns the asynchronous request into a returned NetEntity, so the preset list is
        // read back from the cloud store rather than from the page.
        NetEntity presets = TestCloud.reply(l -> DeviceApi.getInstance().requestGet("t", DeviceApi.getInstance().presetUrl, params, l));
        assertEquals("Front door", ResultUtils.getStringFromResult((Map) ResultUtils.getListFromResult(presets.getResultMap(), "data").get(0), "name"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aPresetEditClosedWithoutSavingLeavesTheNextSaveAnAdd() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", "CAM" + cloud.uid + "02");
        ActivityController<DeviceInfoActivity> controller = hallCameraLivePage("auth-preset-edit");
        DeviceInfoActivity page = controller.get();
        // A copy of params plus preset_id "0" and a name. Posting it stores one preset before the
        // grid is opened, so the grid then holds two tiles: that position and "add".
        Map<String, Object> saved = new HashMap<>(params);
        saved.put("preset_id", "0");
        saved.put("name", "Front door");
        TestCloud.reply(l -> DeviceApi.getInstance().requestPost("t", DeviceApi.getInstance().presetUrl, saved, l));
        page.findViewById(R.id.ll_bottom_bar).findViewById(R.id.radio_button_4).performClick();
        RecyclerView grid = ((UniversalRVWithPullToRefresh) page.findViewById(R.id.recycle_view)).recyclerView;
        TestCloud.waitFor(() -> grid.getAdapter() instanceof PresetAdapter && ((PresetAdapter) grid.getAdapter()).getAllData().size() == 2);
        // The popup opened here is dismissed without saving. The add tile clicked next must show
        // this same PopupWindow object, because the test keeps using popup.
        page.applyPreset(((PresetAdapter) grid.getAdapter()).getAllData().get(0), 0);  // the position's Edit
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.dismiss();
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(1).performClick();  // the "add" tile
        ((android.widget.EditText) popup.getContentView().findViewById(R.id.et_present_input_name)).setText("Gate");
        Thread.sleep(1100);
        popup.getContentView().findViewById(R.id.tv_preset_save).performClick();
        TestCloud.waitFor(() -> !popup.isShowing());
        NetEntity presets = TestCloud.reply(l -> DeviceApi.getInstance().requestGet("t", DeviceApi.getInstance().presetUrl, params, l));
        List<?> data = ResultUtils.getListFromResult(presets.getResultMap(), "data");
        // Two presets afterwards, with the first still named "Front door": the add created a new
        // position and did not overwrite the one that was opened for editing.
        assertEquals(2, data.size());
        assertEquals("Front door", ResultUtils.getStringFromResult((Map) data.get(0), "name"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aListPlayerReportsTheFrameRateOnceItsLiveLinkIsUp() throws Exception {
        ActivityController<DeviceInfoActivity> controller = hallCameraLivePage("auth-fps");
        // A list-style player built on the live page's context but not added to its view
        // hierarchy.
        VideosPlayer listPlayer = new VideosPlayer(controller.get());
        listPlayer.setCamera(TestCloud.deviceBean("device_id", "CAM" + cloud.uid + "02", "device_name", "Hall camera", "device_type", "Q1P", "online", "1"));
        List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        // A dynamic proxy stands in for the listener: each call records the method's name in heard
        // and returns null.
        listPlayer.setVideoPlayerListener((VideoPlayerListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{VideoPlayerListener.class}, (proxy, method, args) -> heard.add(method.getName()) ? null : null));
        // Passes the play icon to onClick as a tap on it would.
        listPlayer.onClick(listPlayer.findViewById(R.id.iv_play));
        FrameRate rate = new FrameRate();
        rate.setOrginFps(15);
        rate.setCurrentFps(10);
        // The FrameRate rides as the extra of an ApiResult with the code 12305.
        ApiResult fps = new ApiResult("", 12305);
        fps.setExtra(rate);
        // The message is delivered again on every polling round, because, going by the test's
        // name, the rate counts only once the live link is up. The wait ends when onFpsChange has
        // been heard.
        assertTrue(TestCloud.waitFor(() -> { listPlayer.onVideoMessage(fps); return heard.contains("onFpsChange"); }));
        controller.pause().stop().destroy();
    }

    @Test
    public void theCameraStopsTurningWhenTheFingerSlidesOffTheRockersDirection() throws Exception {
        String cam = "CAM" + cloud.uid + "02";
        ActivityController<DeviceInfoActivity> controller = hallCameraLivePage("auth-rocker");
        DeviceInfoActivity page = controller.get();
        android.view.View rocker = page.findViewById(R.id.steering_view);
        // a point of the rocker's left direction, as its images lay it out
        android.graphics.Region left = ReflectionHelpers.getField(rocker, "lRegion");
        android.graphics.Point at = new android.graphics.Point();
        // Scans every point of the region's bounds and keeps the last one inside it: the largest
        // x, then the largest y at that x. Any point inside would do.
        for (int x = left.getBounds().left; x <= left.getBounds().right; x++)
            for (int y = left.getBounds().top; y <= left.getBounds().bottom; y++)
                if (left.contains(x, y)) at.set(x, y);
        // held on the left for over a second, the camera turns on its own; the finger slides to the middle and lifts
        rocker.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        // Both the real clock and the main looper's clock are moved past one second before waiting
        // for the first command.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        TestCloud.waitFor(() -> cloud.store().commandsOf(cam).size() == 1);
        // The finger lifts at the rocker's centre, outside the left region; that should produce a
        // second command, the stop checked below.
        rocker.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1100, android.view.MotionEvent.ACTION_UP, rocker.getWidth() / 2f, rocker.getHeight() / 2f, 0));
        TestCloud.waitFor(() -> cloud.store().commandsOf(cam).size() == 2);
        assertEquals("{\"ACTION\":\"SET_PDZ_STOP\"}", cloud.store().commandsOf(cam).get(1).get("data"));
        controller.pause().stop().destroy();
    }

    /** The live page of the demo account's pan/tilt Q1 Pro (CAM..02), playing, a second past its last click (ClickThrottle). */
    private ActivityController<DeviceInfoActivity> hallCameraLivePage(String token) throws Exception {
        // Each caller passes its own token, which is stored before the SDK starts.
        ProjectContext.sharedPreferUtils.putString2("auth_token", token);
        BaseContext.instance.initMediaSdk();
        DeviceBean camera = TestCloud.deviceBean("device_id", "CAM" + cloud.uid + "02", "device_name", "Hall camera", "device_type", "Q1P", "online", "1", "is_share", "0", "permission", "1");
        ActivityController<DeviceInfoActivity> controller = Robolectric.buildActivity(DeviceInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class).putExtra("intent_bean", camera)).setup();
        // waitFor polls the player's getIsPlaying through the method reference until it holds.
        TestCloud.waitFor(controller.get().videoPlayer::getIsPlaying);
        // The real-time pause leaves more than a second since the page's last click, so the
        // caller's first click is not throttled.
        Thread.sleep(1100);
        return controller;
    }

    /** A view of a popup window the screen showed (popups are windows of their own). */
    private static android.view.View popupView(int id) throws Exception {
        // WindowManagerGlobal is a hidden platform class, reached by reflection; its mViews field
        // lists the root view of each window that is added.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        // Searches each window's root in list order and returns the first match, or null when no
        // window has the id.
        for (Object root : (java.util.List<?>) views.get(global)) {
            android.view.View v = ((android.view.View) root).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void aWeatherStationListsItsCamerasOpensTheTappedOneAndUnbindsOne() {
        DeviceBean station = TestCloud.deviceBean("device_id", "STA" + cloud.uid + "01", "device_name", "Weather station", "device_type", "S1", "online", "1", "is_share", "0");
        // The station goes in as the intent_string extra, not intent_bean as on the other screens.
        StationCameraListActivity screen = Robolectric.buildActivity(StationCameraListActivity.class, new Intent().putExtra("intent_string", station)).setup().get();
        RecyclerView list = ((UniversalRVWithPullToRefresh) screen.findViewById(R.id.recycleView)).getRecyclerView();
        TestCloud.waitFor(() -> list.getAdapter() != null && ((StationCameraAdapter) list.getAdapter()).getAllData().size() == 2);
        list.measure(0, 0);
        // A 1080 × 2000 layout makes both rows exist, so findViewHolderForAdapterPosition(1) is
        // not null.
        list.layout(0, 0, 1080, 2000);
        assertEquals("Gate camera", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.station_camera_name_tv)).getText().toString());
        // a finger pushes the list up: the next page is asked for (the station has no more cameras) and the rows stay
        for (int i = 0; i <= 10; i++) {
            // Eleven events 10 ms apart: DOWN at y 1500, MOVE from 1400 to 600, UP at 500. That is
            // a 1000-pixel upward drag at x 540.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 10L * i, i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 540, 1500 - 100 * i, 0));
        }
        // Page 2 shows that the next page was requested.
        assertEquals(2, ((UniversalRVWithPullToRefresh) screen.findViewById(R.id.recycleView)).getPage());
        // isCanLoad is read by reflection, and the wait lasts until it becomes true.
        TestCloud.waitFor(() -> ReflectionHelpers.getField(list, "isCanLoad"));  // its answer is in
        // a tap opens the tapped camera's live page
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.camera_list_item).performClick();
        // Under Robolectric the click's startActivity is recorded by the shadow rather than
        // launched, and it is read back here.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), open.getComponent().getClassName());
        String gate = ((DeviceBean) open.getSerializableExtra("intent_bean")).getCameraId();
        assertEquals("STC" + cloud.uid + "02", gate);
        // it is a device of the account, as its pages read it (device/detail), though not a row of the home list
        assertEquals("Gate camera", ResultUtils.getStringFromResult(TestCloud.reply(l -> DeviceApi.getInstance().getDeviceNotice("t", gate, l)).getResultMap(), "device_name"));
        // The home list's control-type query (-1) must not mention gate.
        assertFalse(String.valueOf(TestCloud.reply(l -> DeviceApi.getInstance().queryControlType("t", -1, l)).getResultMap().get("data")).contains(gate));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.camera_list_item).performLongClick();
        // A long click opens a confirm dialog, and btn_true confirms the unbind.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_true).performClick();
        TestCloud.waitFor(() -> ((StationCameraAdapter) list.getAdapter()).getAllData().size() == 1);
        // After the unbind, the device detail comes back with an empty device_name.
        assertEquals("", ResultUtils.getStringFromResult(TestCloud.reply(l -> DeviceApi.getInstance().getDeviceNotice("t", gate, l)).getResultMap(), "device_name"));
    }

    @Test
    public void cloudPlaybackOffersTheCloudServiceToACameraWithoutRecordings() {
        // As the live page's "cloud" button opens it (intent_type 1).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class)
                .putExtra("intent_bean", TestCloud.deviceBean("device_id", "CAM" + cloud.uid + "01", "device_type", "Q1", "online", "1", "is_share", "0")).putExtra("intent_type", 1);
        RecordActivity page = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        // waitFor returns the WebView as soon as find locates it in the page's views.
        android.webkit.WebView web = TestCloud.waitFor(() -> find(page.getWindow().getDecorView(), android.webkit.WebView.class));
        // The WebView's last loaded URL must equal the resolved cloud-service detail address.
        assertEquals(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().cloudServiceDetailPageUrl), shadowOf(web).getLastLoadedUrl());
        assertFalse(page.findViewById(R.id.record_player).isShown());  // no record view beside the page
    }

    /**
     * Depth-first, pre-order search: returns v itself if it is of the given type, otherwise the
     * first match among its descendants, or null.
     */
    private static <T> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
