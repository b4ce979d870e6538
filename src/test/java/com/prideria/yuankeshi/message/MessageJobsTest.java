/*
 * Robolectric tests that drive the app's message screens, services and push handling against a
 * logged-in TestCloud account, then check what reaches the user. Each test builds the screens or
 * services it needs and presses their views. It polls with waitFor until background work has
 * landed, then asserts on list rows, started intents, posted notifications, or account fields read
 * back through DeviceApi. The tests share the cloud rule, the DeviceApi singleton and, for the
 * MQTT test only, a broker process that the @After method kills. Helpers count adapter rows, force
 * a layout so view holders exist, search a view tree for a list, and save a message form and
 * reopen its list.
 */
package com.prideria.yuankeshi.message;

import static com.prideria.yuankeshi.TestCloud.serveNotifyService;
import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.sdk.android.push.PushIntents;
import com.bravavik.common.alipush.AliPopupPushActivity;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.service.NotifyService;
import com.bravavik.common.service.PM3RecordingService;
import com.bravavik.common.ui.activity.AddMemberActivity;
import com.bravavik.common.ui.activity.AddVoiceMessageActivity;
import com.bravavik.common.ui.activity.CallActivity;
import com.bravavik.common.ui.activity.CameraActivity;
import com.bravavik.common.ui.activity.EventMessageActivity;
import com.bravavik.common.ui.activity.FamilyMemberActivity;
import com.bravavik.common.ui.activity.HomeActivity;
import com.bravavik.common.ui.activity.IntercomActivity;
import com.bravavik.common.ui.activity.MsgCenterActivity;
import com.bravavik.common.ui.activity.SmartSocketActivity;
import com.bravavik.common.ui.activity.SplashActivity;
import com.bravavik.common.ui.activity.VideoActivity;
import com.bravavik.common.ui.activity.VoiceMessageActivity;
import com.bravavik.common.widget.avlib.player.VideoPlayer;
import com.bravavik.common.ui.activity.MsgSettingActivity;
import com.bravavik.common.ui.activity.SmartSocketActivity;
import com.bravavik.common.ui.activity.SplashActivity;
import com.bravavik.common.widget.EntryView;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.galsania.avlib.basemedia.NetApiManager;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.bean.NetEntity;
import com.prideria.yuankeshi.LaunchApp;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;
import com.prideria.yuankeshi.ui.activity.MsgSettingsNewActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapter.HomeFragmentAdapter;
import alarm.message.MessageFragment;
import app.device3.DeviceBean;
import app.net.CosUploader;
import app.net.DeviceApi;
import app.util.ServerConfig;
import video.VideoPlayInfo;

/**
 * Messages against the cloud stand-in: the Messages tab lists the account's messages and marks them
 * all read; a device report published over MQTT (Debian's mosquitto, started by the test on a free
 * port) reaches a screen through NotifyService and BaseContext; a push reaches the app's receiver
 * and shows one notification, as a notice on the stand-in's push socket does through SmartNotifyService.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * A fresh logged-in account for each test; cloud.uid is spliced into device ids such as "GW" +
     * uid + "01" and "LOCK" + uid + "01", so they match the account's devices.
     */
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();
    /**
     * Used both to change the account (bell push mode, nicknames) and to read it back;
     * TestCloud.reply waits for the call's listener and returns its NetEntity.
     */
    private final DeviceApi api = DeviceApi.getInstance();
    /**
     * Set only by the MQTT test; stays null in the others.
     */
    private Process broker;

    @After
    public void stopBroker() {
        // Null in every test that starts no broker, so only a started process is destroyed; a
        // broker left running would keep its port bound after the test.
        if (broker != null) {
            broker.destroy();
        }
    }

    @Test
    public void messagesTabListsTheCloudsMessagesAndMarksThemRead() throws Exception {
        // Every test here that builds HomeActivity calls serveNotifyService first.
        serveNotifyService();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tab 1 is the Messages tab, whose fragment holds the list and nav bar used below.
        home.switchToTab(1);
        ViewPager2 pager = home.findViewById(R.id.container);
        // ViewPager2 creates the fragment's view later, so the test polls until it exists before
        // searching it.
        waitFor(() -> ((HomeFragmentAdapter) pager.getAdapter()).getFragment(1).getView() != null);
        View tab = ((HomeFragmentAdapter) pager.getAdapter()).getFragment(1).getView();
        RecyclerView list = ((UniversalRVWithPullToRefresh) tab.findViewById(R.id.recycle_view)).getRecyclerView();
        // Four rows are the account's messages; rows counts adapter data, so this waits for the
        // load rather than for drawing.
        waitFor(() -> rows(list) == 4);
        // statusOf lays the list out first, because findViewHolderForAdapterPosition returns null
        // for a list that has never been laid out.
        assertEquals(home.getString(R.string.message_status_latest), statusOf(list, 0));

        // Pressing the right nav text reloads the list, so the wait below needs both the count and
        // the new status before it reads row 2.
        tab.findViewById(R.id.NavBar_RightText).performClick();
        waitFor(() -> rows(list) == 4 && home.getString(R.string.message_status_read).equals(statusOf(list, 0)));
        assertEquals(home.getString(R.string.message_status_read), statusOf(list, 2));
    }

    @Test
    public void theMessageCentreOpensFromTheMessagesTabWithTheUnreadCountAndReadingClearsIt() {
        serveNotifyService();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Set on the shared field before the tab opens; the click on the message centre row later
        // must bring this same field back to 0.
        home.newAppMessageCount = 5;
        home.switchToTab(1);
        ViewPager2 pager = home.findViewById(R.id.container);
        waitFor(() -> ((HomeFragmentAdapter) pager.getAdapter()).getFragment(1).getView() != null);
        ((HomeFragmentAdapter) pager.getAdapter()).getFragment(1).getView().findViewById(R.id.NavBar_LeftFirst).performClick();
        // getNextStartedActivity takes the queued intent off the shadow, so a second call would
        // return the next one or null.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MsgCenterActivity.class.getName(), open.getComponent().getClassName());

        // Built from the captured intent, so the centre gets exactly the extras the Messages tab
        // sent.
        MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class, open).setup().get();
        // The badge shows the 5 set above, as text.
        assertEquals("5", ((TextView) centre.findViewById(R.id.dot_tips)).getText().toString());
        centre.findViewById(R.id.msg_lay).performClick();
        assertEquals(0, home.newAppMessageCount);
    }

    @Test
    public void deviceReportOverMqttReachesTheSocketScreen() throws Exception {
        int port;
        // Port 0 lets the OS pick a free port; try-with-resources closes the socket so the broker
        // can bind the same number.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Error output is merged into standard output; the process is stored in broker so
        // stopBroker can kill it.
        broker = new ProcessBuilder("mosquitto", "-p", String.valueOf(port)).redirectErrorStream(true).start();
        // Polls until a TCP connect to the port succeeds, meaning the broker is listening.
        waitFor(() -> reachable(port));
        // The cloud and ServerConfig both get the same host and port, and both are set before
        // initMediaSdk and bindNotifyService run below.
        cloud.setMqtt("127.0.0.1", port);
        ServerConfig.mqttHost = "127.0.0.1";
        ServerConfig.mqttPort = port;
        BaseContext.instance.initMediaSdk();
        serveNotifyService();
        BaseContext.instance.bindNotifyService();

        // A GC1 socket under the "SO" prefix, so its id is "SO" + uid + "01", the subdev_id the
        // report names below.
        SmartSocketActivity socket = Robolectric.buildActivity(SmartSocketActivity.class, cloud.subDevice(SmartSocketActivity.class, "SO", DeviceType.GC1, "Socket")).setup().get();
        TextView status = socket.findViewById(R.id.tv_status);
        Thread.sleep(500);
        // Another phone switches the socket on; the gateway reports it on the user's topic.
        api.uploadDeviceData("test", "GW" + cloud.uid + "01", "{\"subdev_id\":\"SO" + cloud.uid + "01\",\"power_switch\":1}", e -> { });
        // Passes once the status text equals the socket_opened string; waitFor keeps retrying
        // until then.
        waitFor(() -> socket.getString(R.string.socket_opened).equals(status.getText().toString()));
    }

    @Test
    public void pushReachesTheReceiverAndShowsOneNotification() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BaseContext.instance.initPush(true);
        String content = "{\"msg_id\":\"m1\",\"type\":\"1\",\"title\":\"Door\",\"msg\":\"The door was opened\"}";
        // setPackage limits the broadcast to the app's own package, so only the app's receiver
        // gets it.
        app.sendBroadcast(PushIntents.message("m1", "Door", content).setPackage(app.getPackageName()));
        // The same message again (pushes may come twice): it is shown once.
        app.sendBroadcast(PushIntents.message("m1", "Door", content).setPackage(app.getPackageName()));
        // Running queued main-looper work lets the receiver finish and post its notifications
        // before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Two broadcasts with msg_id "m1" give one notification.
        assertEquals(1, shown.size());
        assertEquals("The door was opened", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aNoticeOnTheCloudsPushSocketIsShownOnceTheHomeScreenBindsIt() throws Exception {
        serveNotifyService();
        Robolectric.buildActivity(HomeActivity.class).setup();
        String notice = "{\"msg_id\":\"w1\",\"type\":\"1\",\"title\":\"Door\",\"msg\":\"The door was opened\"}";
        // cloud.notice returns a boolean; waitFor retries the send until it returns true.
        waitFor(() -> cloud.notice(notice));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The supplier returns null while nothing is posted, so waitFor keeps polling; once a
        // notification appears, it returns the non-null list.
        List<Notification> shown = waitFor(() -> shadowOf(manager).getAllNotifications().isEmpty() ? null : shadowOf(manager).getAllNotifications());
        assertEquals("The door was opened", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aDoorbellPressRingsOnlyWhenItsPushModeIsCallAndAnswerOpensTheIntercom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String lock = "LOCK" + cloud.uid + "01";
        // The service is created directly, and each press is handed to dispatchMessage with the
        // account's stored "topic", as if it had come over MQTT.
        NotifyService service = Robolectric.buildService(NotifyService.class).create().get();
        String press = "{\"type\":\"DOORBELL\",\"device_id\":\"" + lock + "\",\"device_name\":\"Front door\",\"device_type\":\"I9M\"}";
        // Push mode as RemindActivity saves it: "1" only notifies, "2" rings the phone.
        TestCloud.reply(l -> api.updateLockField("t", lock, "bell_push", "1", l));
        service.dispatchMessage(ProjectContext.sharedPreferUtils.getString("topic"), press);
        // 300 ms of real time and then a looper idle give any lookup the press starts time to
        // finish; a null next activity means nothing rang.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        TestCloud.reply(l -> api.updateLockField("t", lock, "bell_push", "2", l));
        service.dispatchMessage(ProjectContext.sharedPreferUtils.getString("topic"), press);
        // With mode "2", the same press starts CallActivity on the application.
        Intent ring = waitFor(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(CallActivity.class.getName(), ring.getComponent().getClassName());

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CallActivity call = Robolectric.buildActivity(CallActivity.class, ring).setup().get();
        call.findViewById(R.id.tv_call_connect).performClick();
        Intent intercom = shadowOf(call).getNextStartedActivity();
        assertEquals(IntercomActivity.class.getName(), intercom.getComponent().getClassName());
        // The intercom gets the lock as a DeviceBean under "intent_bean", whose camera id is the
        // lock's device id.
        assertEquals(lock, ((DeviceBean) intercom.getSerializableExtra("intent_bean")).getCameraId());
        assertTrue(call.isFinishing());
    }

    @Test
    public void aCallOnTheAccountsTopicOpensNothingOnceTheNotifyServiceIsDestroyed() {
        Application app = RuntimeEnvironment.getApplication();
        String topic = ProjectContext.sharedPreferUtils.getString("topic");
        // bound as the home screen binds it, then unbound at logout and destroyed
        Robolectric.buildService(NotifyService.class).create().bind().unbind().destroy();
        String call = "{\"type\":\"DEVICE_CALL\",\"device_id\":\"CAM1\",\"device_name\":\"Gate\",\"device_type\":\"QT2\"}";
        // Delivered straight into NetApiManager with the account's topic, with no broker involved.
        NetApiManager.getInstance().userMessageArriver(topic, call);  // as the MQTT link delivers it
        shadowOf(Looper.getMainLooper()).idle();
        // No screen starts after the service is gone.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aCameraMessageOpensItsClipsAndALongPressDeletesOne() throws Exception {
        serveNotifyService();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.switchToTab(1);
        ViewPager2 pager = home.findViewById(R.id.container);
        waitFor(() -> ((HomeFragmentAdapter) pager.getAdapter()).getFragment(1).getView() != null);
        RecyclerView list = ((UniversalRVWithPullToRefresh) ((HomeFragmentAdapter) pager.getAdapter()).getFragment(1).getView()
                .findViewById(R.id.recycle_view)).getRecyclerView();
        waitFor(() -> rows(list) == 4);
        int move = 0;
        // Scans the adapter data for the first row whose "type" is "MOVE"; with no such row, get
        // throws IndexOutOfBoundsException.
        while (!"MOVE".equals(((BaseUniversalAdapter<Map<String, Object>>) list.getAdapter()).getAllData().get(move).get("type"))) {
            move++;
        }
        Thread.sleep(1100); // the app drops a tap within a second of the last one (FastClickGuard)
        // The list is laid out first so that the row's view holder exists to be clicked.
        laidOut(list).findViewHolderForAdapterPosition(move).itemView.findViewById(R.id.rl_item_layout).performClick();
        Intent open = waitFor(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(EventMessageActivity.class.getName(), open.getComponent().getClassName());

        EventMessageActivity clips = Robolectric.buildActivity(EventMessageActivity.class, open).setup().get();
        // The first fragment's view is searched depth-first for a RecyclerView; waitFor retries
        // while recyclerIn returns null.
        RecyclerView videos = waitFor(() -> recyclerIn(clips.getSupportFragmentManager().getFragments().get(0).getView()));
        // The camera's two alarm clips; the lock's message is not among them.
        waitFor(() -> rows(videos) == 2);
        // A clip plays from the address the cloud serves it at (the one playing can't be deleted: the other is, below).
        laidOut(videos).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.alert_item).performClick();
        // The player is looked up in the same first fragment as the clip list.
        VideoPlayer player = clips.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.video_player);
        waitFor(player::getIsPlaying);
        // ReflectionHelpers reads the private playVideo field; its URL must start with
        // cloud.baseUrl() + "/files/".
        assertTrue(((VideoPlayInfo) ReflectionHelpers.getField(player, "playVideo")).getUrl().startsWith(cloud.baseUrl() + "/files/"));
        Thread.sleep(300); // the list drops a tap within 300 ms of the last one (ClickThrottle)
        // Row 0 is long-pressed, not row 1, which is the clip now playing.
        laidOut(videos).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.alert_item).performLongClick();
        // btn2 of the latest dialog confirms, after which the list drops to one row.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        waitFor(() -> rows(videos) == 1);
        // The cloud's own video list for camera "CAM" + uid + "01" is read back; Map.of is
        // immutable, so the parameters are copied into a HashMap.
        NetEntity left = TestCloud.reply(l -> api.requestGet("t", api.videoListUrl, new HashMap<>(Map.of("device_id", "CAM" + cloud.uid + "01")), l));
        // Two clips minus the deleted one leaves one on the cloud too.
        assertEquals(1, ((List<?>) left.getResultMap().get("videos")).size());
    }

    @Test
    public void doNotDisturbTurnedOnIsSavedToTheAccountAndShowsItsPeriod() throws Exception {
        MsgSettingsNewActivity settings = Robolectric.buildActivity(MsgSettingsNewActivity.class).setup().get();
        View period = settings.findViewById(R.id.ev_msg_no_disturb_period);
        // The period row starts hidden, since the account's do-not-disturb is off.
        waitFor(() -> period.getVisibility() == View.GONE);
        Thread.sleep(1100); // the app drops a tap within a second of the last one (FastClickGuard)
        // The clickable switch sits inside the EntryView, so it is found under the row's id.
        settings.findViewById(R.id.ev_msg_no_disturb).findViewById(R.id.switchRight).performClick();
        waitFor(() -> period.getVisibility() == View.VISIBLE);
        NetEntity account = TestCloud.reply(l -> api.queryAccount("t", l));
        // If "bother" comes back as the number 1.0, String.valueOf gives "1.0" and the regex
        // strips it to "1"; a plain "1" passes unchanged.
        assertEquals("1", String.valueOf(((Map<?, ?>) account.getResultMap().get("data")).get("bother")).replaceAll("\\.0$", ""));
    }

    @Test
    public void deviceMessagesSwitchedOffInMessageSettingsAreSavedToTheAccount() throws Exception {
        MsgSettingActivity settings = Robolectric.buildActivity(MsgSettingActivity.class).setup().get();
        EntryView deviceMsg = settings.findViewById(R.id.msg_device);
        // Waits until the switch shows the account's device messages as on, before anything is
        // pressed.
        waitFor(deviceMsg::getSwitchChecked);  // the account's device messages are on
        assertTrue(deviceMsg.findViewById(R.id.switchRight).isShown() && settings.findViewById(R.id.no_msg_title).findViewById(R.id.switchRight).isShown());
        Thread.sleep(1100); // the app drops a tap within a second of the last one (FastClickGuard)
        deviceMsg.findViewById(R.id.switchRight).performClick();
        // Each attempt queries the account again, until "device_msg" reads "0" (or 0.0 with the
        // ".0" stripped).
        waitFor(() -> "0".equals(String.valueOf(((Map<?, ?>) TestCloud.reply(l -> api.queryAccount("t", l)).getResultMap().get("data"))
                .get("device_msg")).replaceAll("\\.0$", "")));
    }

    @Test
    public void aDoorbellPushNotificationOpensTheCallScreen() {
        Context app = RuntimeEnvironment.getApplication();
        BaseContext.instance.initPush(true);
        String content = "{\"msg_id\":\"m5\",\"type\":\"5\",\"title\":\"Doorbell\",\"msg\":\"Someone rang\","
                + "\"device_id\":\"LOCK1\",\"device_name\":\"Front door\",\"device_type\":\"I9M\"}";
        // Type "5" marks the push as a doorbell; the device fields ride along in the message JSON.
        app.sendBroadcast(PushIntents.message("m5", "Doorbell", content).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        // The shadow of the notification's PendingIntent gives back the Intent saved in it, which
        // a tap would send.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(CallActivity.class.getName(), tap.getComponent().getClassName());
        // The extras carry the push's device_id and the word "DOORBELL", which the call screen is
        // started with.
        assertEquals("LOCK1", tap.getStringExtra("intent_device_Id"));
        assertEquals("DOORBELL", tap.getStringExtra("intent_string"));
    }

    @Test
    public void aDoorbellNotificationTappedWhileTheAppIsClosedRingsOnceHomeStarts() {
        // The app is closed: no home screen left open by an earlier test.
        ActivityUtils.getInstanse().finishActivity(HomeActivity.class);
        Context app = RuntimeEnvironment.getApplication();
        // The push's fields go under the "maps" extra as a JSON string, as the notification-opened
        // intent carries them.
        String maps = "{\"msg_id\":\"p5\",\"type\":\"5\",\"device_id\":\"LOCK1\",\"device_name\":\"Front door\",\"device_type\":\"I9M\"}";
        Intent tap = PushIntents.notification(PushIntents.TYPE_NOTIFICATION_OPENED, "Doorbell", "Someone rang", Map.of("maps", maps))
                .setClass(app, AliPopupPushActivity.class);
        // Built from the opened-notification intent, with no home screen open.
        AliPopupPushActivity popup = Robolectric.buildActivity(AliPopupPushActivity.class, tap).setup().get();
        // With the app closed, the popup starts SplashActivity and finishes itself.
        assertEquals(SplashActivity.class.getName(), TestCloud.nextScreen(popup));
        assertTrue(popup.isFinishing());

        serveNotifyService();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home handles the queued push half a second after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // The doorbell queued by the popup rings from HomeActivity once it has run.
        Intent ring = shadowOf(home).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals("LOCK1", ring.getStringExtra("intent_device_Id"));
    }

    @Test
    @Config(shadows = LaunchApp.PhoneCamera.class)
    public void aVideoMessageIsRecordedWithThePhonesCameraUploadedAndListed() throws Exception {
        LaunchApp.cameras();
        CosUploader.getInstance().requestConfig(RuntimeEnvironment.getApplication());  // as the home screen does
        // Uploads wait until the uploader holds its config, which requestConfig fetches.
        waitFor(CosUploader.getInstance()::isReady);
        // A second lock, "LOCK" + uid + "02", of type I10M, which has one member.
        DeviceBean lock = TestCloud.deviceBean("device_id", "LOCK" + cloud.uid + "02", "device_name", "Side door lock", "device_type", "I10M", "online", "1");
        // the I10M's one member, made as the member page's add makes it
        EntryView number = Robolectric.buildActivity(AddMemberActivity.class, new Intent().putExtra("intent_bean", lock)).setup().get().findViewById(R.id.ev_user_id);
        // The member number is filled in asynchronously; the rest of the test uses it as the
        // member's id.
        waitFor(() -> !number.getRightText().isEmpty());
        // Named "Mum"; that name is checked later on the saved message's row.
        TestCloud.reply(l -> api.updateDeviceUser("t", lock.getCameraId(), number.getRightText(), "Mum", null, null, null, null, null, null, l));  // as its nickname page names it

        Activity messages = Robolectric.buildActivity(VoiceMessageActivity.class, new Intent().putExtra("intent_string", lock)).setup().get();
        messages.findViewById(R.id.NavBar_RightFirst).performClick();
        // The latest popup window is the menu from the nav button; tv_video picks a video message.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_video).performClick();
        // The controller is kept so savedAndListed can destroy the form after saving.
        ActivityController<AddVoiceMessageActivity> opened = Robolectric.buildActivity(AddVoiceMessageActivity.class, shadowOf(messages).getNextStartedActivity()).setup();
        Activity form = opened.get();
        form.findViewById(R.id.member_time_lay).performClick();
        // The member picker is started for a result.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity members = Robolectric.buildActivity(FamilyMemberActivity.class, pick).setup().get();
        RecyclerView users = ((UniversalRVWithPullToRefresh) members.findViewById(R.id.recycleView)).getRecyclerView();
        // Exactly one member: the one added above.
        waitFor(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 1);
        laidOut(users).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item_layout).performClick();
        // Robolectric does not carry a result from one built activity to another, so the picker's
        // code and intent are handed to the form with receiveResult.
        shadowOf(form).receiveResult(pick, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());

        // the camera page asks for the camera; allowed, it opens the back camera, records five seconds and uploads the take
        form.findViewById(R.id.iv_voice).performClick();
        Intent record = shadowOf(form).getNextStartedActivityForResult().intent;
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, record).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // new int[1] holds 0, PackageManager.PERMISSION_GRANTED, so the camera screen sees the
        // request as granted.
        camera.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[1]);
        camera.findViewById(R.id.start_record).performClick();
        // the progress bar, shown once recording starts, asks for a frame at each one-second tick, and Robolectric moves
        // its clock 15 ms on for each frame, so the fifth tick falls a little after five seconds
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5100));
        camera.findViewById(R.id.record_gif).performClick();
        camera.findViewById(R.id.iv_camera).performClick();
        waitFor(camera::isFinishing);
        // The finished camera screen returns the uploaded file's address under "intent_string".
        String url = shadowOf(camera).getResultIntent().getStringExtra("intent_string");
        // For example, ".../cos/app-files/Device/videos/video_12345678_123456.mp4" matches: eight
        // digits, underscore, six digits.
        assertTrue(url, url.matches(".*/cos/app-files/Device/videos/video_\\d{8}_\\d{6}\\.mp4"));
        assertTrue(cloud.store().file(url.substring(url.indexOf("/cos/") + 1)).length > 0);
        shadowOf(form).receiveResult(record, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The form shows the take's five seconds as "00:05".
        assertEquals("00:05", ((TextView) form.findViewById(R.id.record_video_time_done)).getText().toString());
        // the take plays from its address, its play time moving on each second
        form.findViewById(R.id.rl_video_done).performClick();
        Activity video = Robolectric.buildActivity(VideoActivity.class, shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        // Four seconds of looper time give a play time of "00:03".
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals("00:03", ((TextView) video.findViewById(R.id.VideoPlayer_TFCtrlBar_PlayTime)).getText().toString());

        // Saved under "Dinner video" for the I10M lock, then listed on a fresh list screen.
        RecyclerView list = savedAndListed(opened, "Dinner video", lock);
        assertEquals("Dinner video", ((TextView) laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.voice_content)).getText().toString());
        assertEquals("Mum", ((TextView) laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.voice_date)).getText().toString());

        // Edit opens it with its title and member, and saves it again
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.voiceLayout).performClick();
        // The list's context is the VoiceMessageActivity that savedAndListed built, so the edit
        // intent is queued on it.
        ActivityController<AddVoiceMessageActivity> edit = Robolectric.buildActivity(AddVoiceMessageActivity.class, shadowOf((Activity) list.getContext()).getNextStartedActivity()).setup();
        assertEquals("Dinner video", ((TextView) edit.get().findViewById(R.id.et_input_title)).getText().toString());
        assertEquals("Mum", ((TextView) edit.get().findViewById(R.id.tv_user)).getText().toString());
        // Saving the edit still leaves one row, now with the new title, so the edit replaces the
        // message rather than adding one.
        list = savedAndListed(edit, "Supper video", lock);
        assertEquals("Supper video", ((TextView) laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.voice_content)).getText().toString());
    }

    @Test
    public void aSavedVoiceMessagePlaysOnEdit() throws Exception {
        LaunchApp.microphone();
        LaunchApp.mediaPlayer();
        CosUploader.getInstance().requestConfig(RuntimeEnvironment.getApplication());  // as the home screen does
        waitFor(CosUploader.getInstance()::isReady);
        DeviceBean lock = TestCloud.deviceBean("device_id", "LOCK" + cloud.uid + "01", "device_name", "Front door lock", "device_type", "I9M", "online", "1");
        Activity messages = Robolectric.buildActivity(VoiceMessageActivity.class, new Intent().putExtra("intent_string", lock)).setup().get();
        messages.findViewById(R.id.NavBar_RightFirst).performClick();
        ActivityController<AddVoiceMessageActivity> opened = Robolectric.buildActivity(AddVoiceMessageActivity.class, shadowOf(messages).getNextStartedActivity()).setup();
        Activity form = opened.get();
        // a take of five seconds (the microphone records in real time; the service times it on the app's clock)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        form.findViewById(R.id.iv_voice).performClick();
        // Built from the service intent the form started; startCommand(0, 1) passes flags 0 and
        // start id 1.
        ServiceController<PM3RecordingService> recorder = Robolectric.buildService(PM3RecordingService.class, shadowOf(form).getNextStartedService()).create().startCommand(0, 1);
        Thread.sleep(5000);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        // A second press on the same button ends the take; the service is then destroyed as
        // Android would do after it stops.
        form.findViewById(R.id.iv_voice).performClick();
        recorder.destroy();
        // The private voiceUrl field stays "" until the recorder reports the take saved.
        waitFor(() -> !ReflectionHelpers.getField(form, "voiceUrl").equals(""));  // the recorder has told the take saved
        form.findViewById(R.id.member_time_lay).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity members = Robolectric.buildActivity(FamilyMemberActivity.class, pick).setup().get();
        RecyclerView users = ((UniversalRVWithPullToRefresh) members.findViewById(R.id.recycleView)).getRecyclerView();
        // Waits for at least one member and then picks the first, who is shown as "Dad" below.
        waitFor(() -> users.getAdapter() != null && users.getAdapter().getItemCount() > 0);
        laidOut(users).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item_layout).performClick();
        shadowOf(form).receiveResult(pick, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        RecyclerView list = savedAndListed(opened, "Water the plants", lock);
        assertEquals("Dad", ((TextView) laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.voice_date)).getText().toString());

        // Edit: the saved take plays from the file store's address, over https as the app asks, for its five seconds
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.voiceLayout).performClick();
        Activity edit = Robolectric.buildActivity(AddVoiceMessageActivity.class, shadowOf((Activity) list.getContext()).getNextStartedActivity()).setup().get();
        assertEquals("Dad", ((TextView) edit.findViewById(R.id.tv_user)).getText().toString());
        edit.findViewById(R.id.rl_voice_done).performClick();
        // After 4 seconds of looper time, the five-second take is still playing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(true, ReflectionHelpers.getField(edit, "isPlaying"));
        // Two more seconds bring the total to 6, past the take's length, so playback has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(false, ReflectionHelpers.getField(edit, "isPlaying"));

        // the take deleted with a long press is not saved again: save asks for a new one
        edit.findViewById(R.id.rl_voice_done).performLongClick();
        // btn2 confirms the delete, so the form no longer holds a take.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        Thread.sleep(1100); // the app drops a tap within a second of the last one (FastClickGuard)
        edit.findViewById(R.id.NavBar_RightText).performClick();
        // TestCloud.toast returns the last toast text: the save is refused with the record-first
        // hint.
        assertEquals(edit.getString(R.string.hint_record_voice_first), TestCloud.toast());
    }

    // ------------------------------------------------------------------ helpers

    /** Saves the message form with that title, as its Save does, and opens the lock's message list once it lists the message. */
    private static RecyclerView savedAndListed(ActivityController<? extends Activity> opened, String title, DeviceBean lock) throws Exception {
        // The caller's controller is reused, so the form it built is the one that is saved.
        Activity form = opened.get();
        ((TextView) form.findViewById(R.id.et_input_title)).setText(title);
        Thread.sleep(1100); // the app drops a tap within a second of the last one (FastClickGuard)
        // Save is the right nav text; the form finishes once the message is stored.
        form.findViewById(R.id.NavBar_RightText).performClick();
        waitFor(form::isFinishing);
        opened.destroy();  // as Android destroys a finished screen: its broadcast listener goes with it
        // A new list screen for the same lock, built after the save, so it loads the saved
        // message.
        Activity listed = Robolectric.buildActivity(VoiceMessageActivity.class, new Intent().putExtra("intent_string", lock)).setup().get();
        RecyclerView list = ((UniversalRVWithPullToRefresh) listed.findViewById(R.id.recycle_list)).getRecyclerView();
        // Returns only when the lock lists exactly one message; a second one would make the wait
        // time out.
        waitFor(() -> rows(list) == 1);
        return list;
    }

    private static boolean reachable(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Depth-first search that returns the first RecyclerView found, the view itself included; a
     * null view or a leaf without one gives null.
     */
    private static RecyclerView recyclerIn(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = recyclerIn(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Counts adapter data rather than drawn views, so it can read rows before layout; a missing or
     * different adapter counts as 0.
     */
    private static int rows(RecyclerView list) {
        RecyclerView.Adapter<?> a = list.getAdapter();
        return a instanceof com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter
                ? ((com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter<?>) a).getAllData().size() : 0;
    }

    /**
     * Measures 1080 px wide and up to 4000 px tall, then lays out, so the rows that fit get view
     * holders; rows below 4000 px may have none.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Lays the list out first; a position with no holder makes this throw NullPointerException.
     */
    private static String statusOf(RecyclerView list, int position) {
        return ((TextView) laidOut(list).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_status)).getText().toString();
    }
}
