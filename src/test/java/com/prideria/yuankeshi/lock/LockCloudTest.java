/*
 * Drives the Wi-Fi and gateway lock screens end to end under Robolectric, against the server state
 * the TestCloud rule keeps for a logged-in user. Most tests seed data through DeviceApi with
 * reply, build a screen from an Intent that carries the lock's DeviceBean or its id, then click
 * and type. waitFor then polls until the screen, or the cloud as read through records, lockDetail
 * or cloud.store(), shows the outcome. A screen started by a tap is caught with
 * getNextStartedActivity or getNextStartedActivityForResult and built from that same Intent, so
 * extras pass between screens as in the app. Results come back to the caller only through explicit
 * receiveResult calls.
 */
package com.prideria.yuankeshi.lock;

import static com.prideria.yuankeshi.TestCloud.nextScreen;
import static com.prideria.yuankeshi.TestCloud.reply;
import static com.prideria.yuankeshi.TestCloud.toast;
import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.common.service.PM3RecordingService;
import com.bravavik.common.ui.activity.AddGoHomePlanActivity;
import com.bravavik.common.ui.activity.AddMemberActivity;
import com.bravavik.common.ui.activity.AddNameActivity;
import com.bravavik.common.ui.activity.AddOpenLockStyleActivity;
import com.bravavik.common.ui.activity.AddTempPassActivity;
import com.bravavik.common.ui.activity.AddVoiceMessageActivity;
import com.bravavik.common.ui.activity.AddTemporaryPasswordActivity;
import com.bravavik.common.ui.activity.AddWhiteUserActivity;
import com.bravavik.common.ui.activity.BindSmartGatewayActivity;
import com.bravavik.common.ui.activity.BindSamrtGatewayResultActivity;
import com.bravavik.common.ui.activity.SmartGatewayCfgActivity;
import com.bravavik.common.ui.activity.GatewayListActivity;
import com.bravavik.common.ui.activity.DeviceInfoActivity;
import com.bravavik.common.ui.activity.DoorLockSettingsActivity;
import com.bravavik.common.ui.activity.DoorbellNotifySettingActivity;
import com.bravavik.common.ui.activity.RemindActivity;
import com.bravavik.common.ui.activity.SelResponseRateActivity;
import com.bravavik.common.ui.activity.FamilyMemberActivity;
import com.bravavik.common.ui.activity.GoHomePlanActivity;
import com.bravavik.common.ui.activity.HomeActivity;
import com.bravavik.common.ui.activity.HumanBodyNotifyActivity;
import com.bravavik.common.ui.activity.InputActivity;
import com.bravavik.common.ui.activity.IntelligentDoorLockDetailsActivity;
import com.bravavik.common.ui.activity.LockMsgNotifyActivity;
import com.bravavik.common.ui.activity.OpenLockCallActivity;
import com.bravavik.common.ui.activity.LockDetailActivity;
import com.bravavik.common.ui.activity.LockLogActivity;
import com.bravavik.common.ui.activity.LockMemActivity;
import com.bravavik.common.ui.activity.LockRecordActivity;
import com.bravavik.common.ui.activity.LockSettingsActivity;
import com.bravavik.common.ui.activity.LockSwitchActivity;
import com.bravavik.common.ui.activity.LockVolumeActivity;
import com.bravavik.common.ui.activity.MemberActivity;
import com.bravavik.common.ui.activity.StressActivity;
import com.bravavik.common.ui.activity.TemPasswordNewActivity;
import com.bravavik.common.ui.activity.TempPasswordActivity;
import com.bravavik.common.ui.activity.TempPasswordActivity2;
import com.bravavik.common.ui.activity.TemporaryAuthorizationPwdActivity;
import com.bravavik.common.ui.activity.TemporaryPasswordActivity;
import com.bravavik.common.ui.activity.WhiteUserActivity;
import com.bravavik.common.ui.activity.VoiceMessageActivity;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.EntryView;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.galsania.locklib.smartlock.SmartLockNative;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device3.DeviceBean;
import app.device3.ListBeanItem;
import app.net.ApiClient;
import app.net.CommandBuilder;
import app.net.CosUploader;
import app.net.DeviceApi;
import app.ui.adapter.HomePlanAdapter;
import app.ui.adapter.LockOpenStyleAdapter;
import app.ui.adapter.LockMemberAdapter;
import app.ui.adapter.MessageListAdapter;
import app.ui.adapter.MessageRecordAdapter;
import app.ui.adapter.NotifyPresenter;
import app.ui.adapter.TempPasswordAdapter;
import app.ui.adapter.TemporaryPasswordAdapter;
import app.ui.adapter.VoiceMessageAdapter;

/**
 * The Wi-Fi and gateway lock jobs from their screens against the cloud stand-in (the demo account's I9M lock):
 * temporary, authorisation, cycle and count-limited passwords (added, listed, copied, all deleted), the lock's users, log and
 * records, go-home plans, the duress phone and fingerprint, event pushes, the doorbell reminder, terminal
 * settings and the screens its rows open, a gateway lock's battery and state, and renaming and deleting the lock.
 */
@RunWith(RobolectricTestRunner.class)
public class LockCloudTest {
    /**
     * A new TestCloud for each test. Its uid is the base of every device id used below.
     */
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();
    /**
     * The DeviceApi singleton. It seeds the cloud and reads it back directly, beside whatever the
     * screens send.
     */
    private final DeviceApi api = DeviceApi.getInstance();

    /**
     * The demo lock's id: "LOCK" + uid + "01", so uid 42 gives LOCK4201. The same id reaches the
     * screens through lock() and the cloud through records and lockDetail.
     */
    private String lockId() {
        return "LOCK" + cloud.uid + "01";
    }

    /** The app drops a tap that comes within a second (wall clock) of the last one (FastClickGuard). */
    private static void pastFastClickGuard() {
        // 1100 ms puts the next tap past the one-second window with 100 ms to spare.
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * An I9M lock marked online. deviceBean takes alternating key and value strings.
     */
    private DeviceBean lock() {
        return TestCloud.deviceBean("device_id", lockId(), "device_name", "Front door lock", "device_type", "I9M", "online", "1");
    }

    /**
     * Reads a list for this lock from /api/v1/<path>. For example, records("lockPassword") asks
     * /api/v1/lockPassword with device_id=lockId() and returns the reply's "data" list. reply runs
     * the request and returns its answer, so the list reflects the cloud at that moment.
     */
    private List<Map<String, Object>> records(String path) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", lockId());
        // The list is taken from the reply's "data" key.
        return ResultUtils.getListFromResult(reply(l -> api.requestGet("test", ApiClient.host + "/api/v1/" + path, params, l)).getResultMap(), "data");
    }

    /**
     * The password shown after saving is the native lock library's key. It is derived from the
     * typed password and the begin time the cloud stored, not from the typed digits themselves.
     */
    @Test
    public void temporaryPasswordIsTheLockLibrarysKeyAndIsSetOnTheLock() {
        Activity screen = Robolectric.buildActivity(IntelligentDoorLockDetailsActivity.class,
                new Intent().putExtra("intent_string", lock())).setup().get();
        // Completing with the password empty is refused with a toast before anything is sent.
        screen.findViewById(R.id.tv_complete).performClick();
        assertEquals(screen.getString(R.string.hint_password_not_null), toast());

        ((EditText) screen.findViewById(R.id.et_user_name_input)).setText("Guest");
        ((EditText) screen.findViewById(R.id.et_pass_input)).setText("246810");
        screen.findViewById(R.id.tv_complete).performClick();
        // The one-slot array lets the waitFor lambda keep the Intent it polled.
        // getNextStartedActivity removes the Intent from the queue, so a second call would not
        // return it again.
        Intent[] shown = new Intent[1];
        waitFor(() -> (shown[0] = shadowOf(screen).getNextStartedActivity()) != null);

        List<Map<String, Object>> set = records("lockPassword");
        assertEquals(1, set.size());
        // begin is read back from the cloud's stored record rather than from the screen, so the
        // key is rebuilt from exactly what was saved.
        long begin = Long.parseLong(ResultUtils.getStringFromResult(set.get(0), "begin"));
        // The library's key for the password, its length 6 and begin is padded on the left to 10
        // characters, and the spaces become zeros: a result of 12345 becomes 0000012345. A result
        // longer than 10 characters is left as it is.
        String key = String.format("%10s", SmartLockNative.SmartLock_CRYPTkey("246810", 6, begin)).replace(' ', '0');
        assertEquals("Guest", ResultUtils.getStringFromResult(set.get(0), "username"));
        assertEquals(TemporaryPasswordActivity.class.getName(), shown[0].getComponent().getClassName());
        assertEquals(key, shown[0].getStringExtra("pwd"));
    }

    /**
     * Two saves from the same screen must share their begin time, so the second save does not take
     * the moment of its own tap.
     */
    @Test
    public void aSecondTemporaryPasswordKeepsTheChosenStartTime() {
        Activity screen = Robolectric.buildActivity(IntelligentDoorLockDetailsActivity.class,
                new Intent().putExtra("intent_string", lock())).setup().get();
        ((EditText) screen.findViewById(R.id.et_pass_input)).setText("246810");
        // Each completion waits for the result screen's Intent, which also takes it off the queue
        // before the next tap. Both saves therefore reach the cloud before the list is read.
        for (int i = 0; i < 2; i++) {
            screen.findViewById(R.id.tv_complete).performClick();
            waitFor(() -> shadowOf(screen).getNextStartedActivity() != null);
        }
        List<Map<String, Object>> set = records("lockPassword");
        assertEquals(2, set.size());
        // Both stored entries carry the same begin.
        assertEquals(ResultUtils.getStringFromResult(set.get(0), "begin"), ResultUtils.getStringFromResult(set.get(1), "begin"));
    }

    /**
     * One user seeded straight into the cloud must show on the member list. Add must open a role
     * dialog before it opens the add screen.
     */
    @Test
    public void lockUsersAreListedAndAddAsksForTheRoleFirst() {
        Map<String, Object> user = new HashMap<>();
        user.put("device_id", lockId());
        user.put("nickname", "Grandma");
        user.put("finger", 1);
        user.put("user_num", 3);
        // User 3, with the finger field set to 1, seeded before the list screen opens.
        reply(l -> api.requestPost("test", ApiClient.host + "/api/v1/lockUsersNew", user, l));

        Activity screen = Robolectric.buildActivity(LockMemActivity.class, new Intent().putExtra("intent_bean", lock())).setup().get();
        RecyclerView list = ((UniversalRVWithPullToRefresh) screen.findViewById(R.id.recycleView)).recyclerView;
        // The type check guards the cast and the count. The poll ends once a LockMemberAdapter
        // holds the one user.
        waitFor(() -> list.getAdapter() instanceof LockMemberAdapter && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Grandma", ((TextView) list.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString());

        // Add shows a dialog of roles. The asserts show row index 1 leading to ACTION_TYPE 1 and
        // row index 0 to ACTION_TYPE 0.
        screen.findViewById(R.id.tv_add_member).performClick();
        Dialog roles = ShadowDialog.getLatestDialog();
        RecyclerView items = roles.findViewById(R.id.rv_dialog_ios_functions);
        items.measure(0, 0);
        items.layout(0, 0, 1000, 1000);
        // The row is laid out at 1000x1000 px first so that getChildAt finds it.
        items.getChildAt(1).findViewById(R.id.ll_item_ios).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddMemberActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(1, add.getIntExtra("ACTION_TYPE", -1));
        // the lock makes the user (SET_LOCK_USER_ADD) with the number after Grandma's 3
        EntryView number = Robolectric.buildActivity(AddMemberActivity.class, add).setup().get().findViewById(R.id.ev_user_id);
        // Polls until the reply sets the number, since the lock makes the user after the screen
        // opens.
        waitFor(() -> "4".equals(number.getRightText()));

        // an admin picked, then the add screen left without adding: the next add asks for the role again
        screen.findViewById(R.id.tv_add_member).performClick();
        // Rows of the same roles dialog, laid out earlier, are tapped again. No new dialog is
        // fetched here.
        items.getChildAt(0).findViewById(R.id.ll_item_ios).performClick();
        assertEquals(0, shadowOf(screen).getNextStartedActivity().getIntExtra("ACTION_TYPE", -1));
        screen.findViewById(R.id.tv_add_member).performClick();
        // The third tap shows the dialog again rather than going straight to an add screen.
        assertTrue(roles.isShowing());
    }

    /**
     * Tapping one member, cancelling, then tapping another must rename the second only: the
     * cancelled tap leaves nothing behind that points at the first member.
     */
    @Test
    public void theMemberTappedAfterAnotherIsTheOneRenamed() {
        // Two users, numbers 3 and 4, each with lock_inside_user_id equal to its number.
        for (String[] u : new String[][]{{"Grandma", "3"}, {"Uncle", "4"}}) {
            Map<String, Object> user = new HashMap<>();
            user.put("device_id", lockId());
            user.put("nickname", u[0]);
            user.put("user_num", u[1]);
            user.put("lock_inside_user_id", u[1]);
            reply(l -> api.requestPost("test", ApiClient.host + "/api/v1/lockUsersNew", user, l));
        }
        Activity screen = Robolectric.buildActivity(LockMemActivity.class, new Intent().putExtra("intent_bean", lock())).setup().get();
        RecyclerView list = ((UniversalRVWithPullToRefresh) screen.findViewById(R.id.recycleView)).recyclerView;
        waitFor(() -> list.getAdapter() instanceof LockMemberAdapter && list.getAdapter().getItemCount() == 2);
        assertEquals("Grandma", rowText(list, 0, R.id.tv_user_name));
        // The first row's rename dialog is opened only to be cancelled.
        list.getChildAt(0).findViewById(R.id.item_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ios_edit_left).performClick();  // cancelled
        list.getChildAt(1).findViewById(R.id.item_view).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText name = edit.findViewById(R.id.et_dialog_ios_edit_input);
        // The dialog opened from the second row is prefilled with that row's name, Uncle, not with
        // Grandma's from the cancelled one.
        assertEquals("Uncle", name.getText().toString());
        name.setText("Uncle Li");
        edit.findViewById(R.id.tv_dialog_ios_edit_right).performClick();
        // The cloud's second user takes the new name, while the first keeps Grandma.
        waitFor(() -> "Uncle Li".equals(ResultUtils.getStringFromResult(records("lockUsersNew").get(1), "nickname")));
        assertEquals("Grandma", ResultUtils.getStringFromResult(records("lockUsersNew").get(0), "nickname"));
    }

    /**
     * A new member's fingerprint goes from the add-way screen through the lock's report to naming.
     * The name then shows both on the member's own list and on the member page.
     */
    @Test
    public void aNewMembersFingerprintIsEnrolledFromItsWaysToOpen() throws Exception {
        // Reports are switched on before anything opens; the naming screen further down is started
        // only once the lock reports.
        cloud.startReports();
        // as the member list's add opens it: the lock makes the user, then lists its ways to open
        ActivityController<AddMemberActivity> member = Robolectric.buildActivity(AddMemberActivity.class, new Intent()
                .putExtra("intent_bean", lock()).putExtra("ACTION_TYPE", 1)).setup();
        Activity screen = member.get();
        RecyclerView list = ((UniversalRVWithPullToRefresh) screen.findViewById(R.id.recycle_view)).recyclerView;
        // Three ways to open are listed before any enrolment. The groups test names them
        // fingerprint, password and door card.
        waitFor(() -> list.getAdapter() instanceof LockOpenStyleAdapter && list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The number the lock gave the new user, read from the entry's right-hand text. The enrol
        // command must carry exactly this number.
        String userNum = ((EntryView) screen.findViewById(R.id.ev_user_id)).getTvRightMore().getText().toString();
        assertEquals(screen.getString(R.string.global_fingerprint), ((TextView) list.getChildAt(0).findViewById(R.id.tv_open_style)).getText().toString());
        list.getChildAt(0).findViewById(R.id.rl_layout).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddOpenLockStyleActivity.class.getName(), add.getComponent().getClassName());

        Activity style = Robolectric.buildActivity(AddOpenLockStyleActivity.class, add).setup().get();
        // Polls the commands the cloud keeps for this lock until one is a SET_LOCK_USER_INFO_ADD
        // with this user_num and add_type "2", which is what the test expects for the fingerprint
        // row.
        waitFor(() -> cloud.store().commandsOf(lockId()).stream().map(c -> String.valueOf(c.get("data")))
                .anyMatch(d -> d.contains("SET_LOCK_USER_INFO_ADD") && d.contains("\"user_num\":\"" + userNum + "\"") && d.contains("\"add_type\":\"2\"")));
        // the lock reports the fingerprint it took (UPDATEUSER), and the user names it
        Intent naming = waitFor(() -> shadowOf(style).getNextStartedActivity());
        // The waitFor above returns its lambda's first non-null result, here the Intent the
        // add-way screen started.
        assertEquals(AddNameActivity.class.getName(), naming.getComponent().getClassName());
        Activity name = Robolectric.buildActivity(AddNameActivity.class, naming).setup().get();
        ((EditText) name.findViewById(R.id.et_name)).setText("Right thumb");
        name.findViewById(R.id.NavBar_RightText).performClick();
        // Naming is saved only once the name screen finishes.
        waitFor(name::isFinishing);
        // Pausing and resuming the member screen makes it fetch its list again. The list grows
        // from 3 to 4, with the named fingerprint at row 1 under its header.
        member.pause().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Right thumb", ((TextView) list.getChildAt(1).findViewById(R.id.tv_open_style)).getText().toString());

        // opened again from the member list: the member's page shows the fingerprint's name
        Activity members = Robolectric.buildActivity(FamilyMemberActivity.class, new Intent().putExtra("intent_bean", lock())).setup().get();
        // The family list shows two members, and its second row lists fingerprint as its way to
        // open.
        RecyclerView rows = ((UniversalRVWithPullToRefresh) members.findViewById(R.id.recycleView)).recyclerView;
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertEquals(screen.getString(R.string.global_fingerprint), rowText(rows, 1, R.id.tv_open_style));
        rows.getChildAt(1).findViewById(R.id.rl_item_layout).performClick();
        // The row's tap started a screen for a result. Its Intent builds the member page, so the
        // page gets the row's extras.
        Activity page = Robolectric.buildActivity(MemberActivity.class, shadowOf(members).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("Right thumb", ((TextView) page.findViewById(R.id.et_input_finger_name)).getText().toString());
        assertFalse(page.findViewById(R.id.cb_password).isShown() || page.findViewById(R.id.cb_card).isShown());  // a fingerprint only
    }

    /**
     * A page destroyed before the lock reported must start nothing when a later page's enrolment
     * completes. Only the open page starts the naming screen.
     */
    @Test
    public void aWaysToOpenPageLeftBeforeTheLockTookItOpensNoNamingOnTheNextEnrolment() throws Exception {
        // as the member list's add opens it for Dad (user 1); the user goes back before the lock reports
        Intent add = new Intent().putExtra("ACTION_TYPE", 2).putExtra("intent_bean", lock()).putExtra("LOCK_USER_ID", "1");
        // Dad's page for user 1, kept as a controller so it can be destroyed and checked
        // afterwards.
        ActivityController<AddOpenLockStyleActivity> left = Robolectric.buildActivity(AddOpenLockStyleActivity.class, add).setup();
        // Waits until the first page has sent its fingerprint add command.
        waitFor(() -> cloud.store().commandsOf(lockId()).stream().anyMatch(c -> String.valueOf(c.get("data")).contains("\"add_type\":\"2\"")));
        // Destroyed before reports start, so every report reaches the cloud after this page is
        // gone.
        left.pause().stop().destroy();
        cloud.startReports();
        // opened again, the lock takes the fingerprint: only the open page names it
        Activity style = Robolectric.buildActivity(AddOpenLockStyleActivity.class, add).setup().get();
        // nextScreen returns the class name of the next started screen, or null if none started.
        assertEquals(AddNameActivity.class.getName(), waitFor(() -> nextScreen(style)));
        assertNull(nextScreen(left.get()));
    }

    /**
     * The three headers (fingerprint, password, door card) are three groups. Each shows its
     * divider, however it is bound.
     */
    @Test
    public void aNewMembersWaysToOpenKeepTheirGroupsWhenARowIsBoundAgain() {
        // the three headers (fingerprint, password, door card) are three groups: each shows its divider, however bound
        Activity screen = Robolectric.buildActivity(AddMemberActivity.class, new Intent()
                .putExtra("intent_bean", lock()).putExtra("ACTION_TYPE", 1)).setup().get();
        RecyclerView list = ((UniversalRVWithPullToRefresh) screen.findViewById(R.id.recycle_view)).recyclerView;
        waitFor(() -> list.getAdapter() instanceof LockOpenStyleAdapter && list.getAdapter().getItemCount() == 3);
        // rowText lays the list out, so row 2 exists before its label is read.
        assertEquals(screen.getString(R.string.global_door_card), rowText(list, 2, R.id.tv_open_style));
        // Binds row 2 again. The door-card label and its divider must survive the rebind.
        list.getAdapter().notifyItemChanged(2);
        assertEquals(screen.getString(R.string.global_door_card), rowText(list, 2, R.id.tv_open_style));
        assertTrue(list.getChildAt(2).findViewById(R.id.v_line).isShown());
    }

    /**
     * The lock's records come from the cloud and are shown with a day header before the entries.
     */
    @Test
    public void lockRecordsAreListedUnderTheirDay() {
        Activity screen = Robolectric.buildActivity(LockRecordActivity.class, new Intent().putExtra("intent_bean", lock())).setup().get();
        RecyclerView list = ((UniversalRVWithPullToRefresh) screen.findViewById(R.id.recycle_view)).recyclerView;
        // getAllData holds the rows including the header: two maps.
        waitFor(() -> list.getAdapter() instanceof MessageRecordAdapter && ((MessageRecordAdapter) list.getAdapter()).getAllData().size() == 2);
        List<?> rows = ((MessageRecordAdapter) list.getAdapter()).getAllData();
        // The first map has mIsHead "1" and the second "2". The view asserts below show which is
        // the header and which is the message.
        assertEquals("1", ((Map<?, ?>) rows.get(0)).get("mIsHead"));
        assertEquals("2", ((Map<?, ?>) rows.get(1)).get("mIsHead"));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Row 0 carries the day header view.
        assertNotNull(list.getChildAt(0).findViewById(R.id.tv_head));
        assertEquals("Door unlocked by fingerprint", ((TextView) list.getChildAt(1).findViewById(R.id.tv_msg)).getText().toString());
    }

    /**
     * The switch's state is seeded in the cloud, read when the screen opens, flipped with a tap,
     * then read back from the cloud.
     */
    @Test
    public void virtualPasswordSwitchIsSentToTheLock() {
        // c_pwd_switch is set to 0 in the lock's data, so the screen opens with the switch off.
        reply(l -> api.uploadDeviceData("test", lockId(), CommandBuilder.setSimpleFieldValue("c_pwd_switch", 0), l));

        Activity screen = Robolectric.buildActivity(LockSwitchActivity.class, new Intent()
                .putExtra("intent_bean", lock()).putExtra("intent_string", "VIRTUAL_PASSWORD")).setup().get();
        // The latest dialog just after setup is the loading one. Its closing means the screen has
        // its first reading.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        EntryView entry = screen.findViewById(R.id.ev_lock_switch);
        assertFalse(entry.getSwitchChecked());

        pastFastClickGuard();
        entry.findViewById(R.id.switchRight).performClick();
        waitFor(entry::getSwitchChecked);

        // Read back from the cloud: the tap must have written "1".
        NetEntity status = reply(l -> api.syncDeviceData("test", lockId(), CommandBuilder.getSimpleField("c_pwd_switch"), l));
        assertEquals("1", ResultUtils.getStringFromResult(status.getResultMap(), "c_pwd_switch"));
    }

    /**
     * A voice message for the lock's user is recorded through the recording service, uploaded to
     * the file store, and saved as a timerVoice record whose play_url points at that file.
     */
    @Test
    public void aVoiceMessageIsRecordedUploadedAndSavedForTheLocksUser() {
        CosUploader.getInstance().requestConfig(RuntimeEnvironment.getApplication());  // as the home screen does
        waitFor(CosUploader.getInstance()::isReady);
        // The lock's DeviceBean goes in under "intent_string" for this screen, not "intent_bean".
        Activity messages = Robolectric.buildActivity(VoiceMessageActivity.class, new Intent().putExtra("intent_string", lock())).setup().get();
        messages.findViewById(R.id.NavBar_RightFirst).performClick();
        AddVoiceMessageActivity add = Robolectric.buildActivity(AddVoiceMessageActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();
        // a lock's message starts today: the time row shows the date
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // The date is compared as yyyy-MM-dd in the JVM's default zone and locale, as
        // SimpleDateFormat uses them.
        assertEquals(today, ((EntryView) add.findViewById(R.id.voice_time)).getRightText());
        assertFalse(add.findViewById(R.id.voice_content).isShown());  // the text box is a text message's

        // RECORD_AUDIO is granted before the tap, so the screen can start recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        add.findViewById(R.id.iv_voice).performClick();
        // Robolectric only records startService, so the service is built and started by hand from
        // the queued Intent.
        Robolectric.buildService(PM3RecordingService.class, shadowOf(add).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));  // the take's 15 s cap ends it
        assertEquals(add.getString(R.string.message_record_success), toast());

        // Dad is the demo lock's one member.
        pickTheOneMember(add, "Dad");

        pastFastClickGuard();
        add.findViewById(R.id.NavBar_RightText).performClick();
        // Polls until the cloud has a timerVoice record. records is called twice per round, once
        // to test for emptiness and once to take the first entry.
        Map<String, Object> saved = waitFor(() -> records("timerVoice").isEmpty() ? null : records("timerVoice").get(0));
        assertEquals("Voice message", saved.get("title"));
        String url = ResultUtils.getStringFromResult(saved, "play_url");
        // The URL must end in /cos/app-files/Device/voices/record_voice_<digits>.mp3.
        assertTrue(url, url.matches(".*/cos/app-files/Device/voices/record_voice_\\d+\\.mp3"));
        assertNotNull(cloud.store().file(url.substring(url.indexOf("/cos/") + 1)));
    }

    /**
     * The seek bar is moved by touch. The bar's own progress is the value the cloud and the label
     * must then show.
     */
    @Test
    public void theSystemVolumeSlidIsSentToTheLock() {
        Activity screen = Robolectric.buildActivity(LockVolumeActivity.class, new Intent().putExtra("intent_bean", lock())).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        IndicatorSeekBar bar = screen.findViewById(R.id.system_volume_seek_bar);
        // A down and an up at 70% of the bar's width move the thumb there. Whatever value the bar
        // rounds that to is the value read next.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.7f, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() * 0.7f, 1, 0));
        // The progress is read from the bar itself, so the test does not depend on how the bar
        // maps 70% of its width to a step.
        String sent = String.valueOf(bar.getProgress());
        waitFor(() -> sent.equals(ResultUtils.getStringFromResult(reply(l -> api.syncDeviceData("test", lockId(),
                CommandBuilder.getSimpleField("lock_volume_value"), l)).getResultMap(), "lock_volume_value")));
        // The label formats the same value through lock_system_volume_x.
        assertEquals(screen.getString(R.string.lock_system_volume_x, sent), ((TextView) screen.findViewById(R.id.tv_system_volume)).getText().toString());
    }

    /** The text rows of the list once laid out. */
    private static String rowText(RecyclerView list, int row, int id) {
        // Each call lays the list out again at 1000x2000 px, so rows are bound after any data
        // change before getChildAt reads one. A row below that height would not exist.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Returns a view from the content of the latest popup window the application shows, such as
     * the rows of a nav bar menu.
     */
    private static View popupView(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** The WeChat SDK's classes carry no stack map frames; instrumented, they get them and load on this JVM. */
    @Test
    @Config(instrumentedPackages = "com.tencent.mm.opensdk")
    public void temporaryAuthorizationPasswordIsAddedListedAndAllDeleted() {
        // This screen gets the lock's id string under intent_bean, not its DeviceBean.
        ActivityController<TemporaryAuthorizationPwdActivity> controller = Robolectric.buildActivity(TemporaryAuthorizationPwdActivity.class,
                new Intent().putExtra("intent_bean", lockId())).setup();
        Activity screen = controller.get();
        RecyclerView list = ((UniversalRVWithPullToRefresh) screen.findViewById(R.id.recycler_view)).recyclerView;
        pastFastClickGuard();
        // The nav bar's right text opens a popup, and its add row starts
        // AddTemporaryPasswordActivity.
        screen.findViewById(R.id.NavBar_RightText).performClick();
        popupView(R.id.tv_add_new_password).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddTemporaryPasswordActivity.class.getName(), add.getComponent().getClassName());

        // The add screen is built from the Intent the popup row started.
        Activity adding = Robolectric.buildActivity(AddTemporaryPasswordActivity.class, add).setup().get();
        ((EditText) adding.findViewById(R.id.et_user_name_input)).setText("Cleaner");
        ((EditText) adding.findViewById(R.id.et_pass_input)).setText("112233");
        adding.findViewById(R.id.tv_complete).performClick();
        Intent[] shown = new Intent[1];
        waitFor(() -> (shown[0] = shadowOf(adding).getNextStartedActivity()) != null);
        assertEquals(TemporaryPasswordActivity.class.getName(), shown[0].getComponent().getClassName());
        Activity result = Robolectric.buildActivity(TemporaryPasswordActivity.class, shown[0]).setup().get();
        // Copy puts the unlock-password label, followed by the shown password, at the start of the
        // clip.
        result.findViewById(R.id.icon_copy).performClick();
        String copied = ((ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied.startsWith(result.getString(R.string.lock_unlock_pwd) + ((TextView) result.findViewById(R.id.temporary_pwd)).getText()));

        // Pausing and resuming makes the list screen load again after the add.
        controller.pause().resume();
        waitFor(() -> list.getAdapter() instanceof TemporaryPasswordAdapter && ((TemporaryPasswordAdapter) list.getAdapter()).getAllData().size() == 1);
        // The row reads name, colon, then the password the result screen was given, e.g.
        // Cleaner:<pwd>.
        assertEquals("Cleaner:" + shown[0].getStringExtra("pwd"), rowText(list, 0, R.id.tv_temp_password));
        // begin is stored in seconds, so it is multiplied by 1000 for the format. The row shows
        // the first 10 characters (yyyy-MM-dd) and the part from index 11 (HH:mm) as two separate
        // arguments.
        String begin = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(1000 * Long.parseLong(ResultUtils.getStringFromResult(records("lockPassword").get(0), "begin")));
        assertEquals(screen.getString(R.string.global_valid_time_x_y, begin.substring(0, 10), begin.substring(11)), rowText(list, 0, R.id.tv_valid_time));

        pastFastClickGuard();
        screen.findViewById(R.id.NavBar_RightText).performClick();
        popupView(R.id.tv_del_password).performClick();
        // After delete-all the list's adapter is no longer a TemporaryPasswordAdapter.
        waitFor(() -> !(list.getAdapter() instanceof TemporaryPasswordAdapter));
        // The cloud is left with no passwords for the lock.
        assertEquals(0, records("lockPassword").size());
    }

    /**
     * A cycle password goes through the admin menu to the add screen and then the result screen.
     * It is listed under its weekdays, and delete-all empties the list and the cloud.
     */
    @Test
    public void cyclePasswordIsAddedForTheChosenWeekdaysAndDeleteAllEmptiesTheLists() {
        ActivityController<TempPasswordActivity> controller = Robolectric.buildActivity(TempPasswordActivity.class,
                new Intent().putExtra("intent_bean", lockId())).setup();
        Activity screen = controller.get();
        screen.findViewById(R.id.tv_admin).performClick();
        popupView(R.id.tv_cycle_password).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        // The cycle row starts the add screen with ACTION_TYPE 2.
        assertEquals(2, add.getIntExtra("ACTION_TYPE", -1));

        Activity adding = Robolectric.buildActivity(AddTempPassActivity.class, add).setup().get();
        // After the Sunday and Saturday taps, the result carries cycle [1, 2, 3, 4, 5], and the
        // list later shows it as workdays.
        adding.findViewById(R.id.cb_sunday).performClick();
        adding.findViewById(R.id.cb_saturday).performClick();
        ((EditText) adding.findViewById(R.id.et_pass_input)).setText("445566");
        adding.findViewById(R.id.tv_complete).performClick();
        Intent[] shown = new Intent[1];
        waitFor(() -> (shown[0] = shadowOf(adding).getNextStartedActivity()) != null);
        // The cycle extra is the list's toString, with comma and space.
        assertEquals("[1, 2, 3, 4, 5]", shown[0].getStringExtra("cycle"));
        List<Map<String, Object>> set = records("lockPassword");
        assertEquals(shown[0].getStringExtra("pwd"), ResultUtils.getStringFromResult(set.get(0), "password"));

        controller.pause().resume();
        // The cycle list lives in the second fragment (index 1) and is found through that
        // fragment's view.
        RecyclerView cycle = ((UniversalRVWithPullToRefresh) ((TempPasswordActivity) screen).fragments.get(1).getView()
                .findViewById(R.id.recycle_view)).recyclerView;
        waitFor(() -> cycle.getAdapter() instanceof TempPasswordAdapter && ((TempPasswordAdapter) cycle.getAdapter()).getAllData().size() == 1);
        // A Monday-to-Friday cycle is labelled as workdays in the validity text.
        assertEquals(screen.getString(R.string.global_valid_date_x, screen.getString(R.string.global_workday)), rowText(cycle, 0, R.id.tv_valid_time));
        screen.findViewById(R.id.tv_admin).performClick();
        popupView(R.id.tv_del_password).performClick();
        waitFor(() -> !(cycle.getAdapter() instanceof TempPasswordAdapter));
        assertEquals(0, records("lockPassword").size());
    }

    /**
     * Reads the lock's detail map from the cloud. Several tests check their saves through it.
     */
    private Map<String, Object> lockDetail() {
        return reply(l -> api.getDeviceInfo("test", lockId(), l)).getResultMap();
    }

    /**
     * The phone typed on the input screen is saved to the cloud's emergency_tel and shown on the
     * call screen once the result is handed back.
     */
    @Test
    public void duressAlarmPhoneIsSavedAndShown() {
        // The controller is not torn down; the call screen must stay alive to receive the result.
        ActivityController<OpenLockCallActivity> controller = Robolectric.buildActivity(OpenLockCallActivity.class,
                new Intent().putExtra("intent_bean", lock())).setup();
        OpenLockCallActivity screen = controller.get();
        pastFastClickGuard();
        screen.findViewById(R.id.ev_pressing_phone).performClick();
        // The tap started a screen for a result, and its Intent builds the input screen.
        Intent input = shadowOf(screen).getNextStartedActivityForResult().intent;

        ActivityController<InputActivity> inputController = Robolectric.buildActivity(InputActivity.class, input).setup();
        InputActivity inputScreen = inputController.get();
        pastFastClickGuard();
        // Saving with the field empty is refused with a toast.
        inputScreen.findViewById(R.id.NavBar_RightText).performClick();
        assertEquals(inputScreen.getString(R.string.lock_hint_enter_emergency_phone), toast());
        ((EditText) inputScreen.findViewById(R.id.et_input)).setText("13911112222");
        pastFastClickGuard();
        inputScreen.findViewById(R.id.NavBar_RightText).performClick();
        waitFor(inputScreen::isFinishing);
        assertEquals("13911112222", ResultUtils.getStringFromResult(lockDetail(), "emergency_tel"));

        // Robolectric does not route results back on its own, so the input screen's code and data
        // are handed to the call screen here.
        shadowOf(screen).receiveResult(input, shadowOf(inputScreen).getResultCode(), shadowOf(inputScreen).getResultIntent());
        waitFor(() -> "13911112222".equals(((EntryView) screen.findViewById(R.id.ev_pressing_phone)).getRightText()));
    }

    /**
     * The low-battery switch starts off. A tap saves battery_low_push "1" on the lock's detail.
     */
    @Test
    public void lowBatteryPushSwitchIsSavedForTheLock() {
        Activity screen = Robolectric.buildActivity(LockMsgNotifyActivity.class, new Intent().putExtra("intent_bean", lock())).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The switch is read only after the loading dialog closes, once the screen has its first
        // reading.
        waitFor(() -> !loading.isShowing());
        EntryView lowPower = screen.findViewById(R.id.ev_low_power);
        assertFalse(lowPower.getSwitchChecked());
        pastFastClickGuard();
        lowPower.findViewById(R.id.switchRight).performClick();
        // The poll reads the cloud until the save lands, then checks that the switch stayed on.
        waitFor(() -> "1".equals(ResultUtils.getStringFromResult(lockDetail(), "battery_low_push")));
        assertTrue(lowPower.getSwitchChecked());
    }

    /**
     * Renaming through the edit dialog updates the entry and the cloud's device_name. Delete then
     * finishes the screen.
     */
    @Test
    public void doorLockIsRenamedThenDeletedFromItsSettings() {
        Activity screen = Robolectric.buildActivity(DoorLockSettingsActivity.class, new Intent().putExtra("intent_bean", lock())).setup().get();
        // The name entry opens an edit dialog, and the right button saves.
        screen.findViewById(R.id.entry_name).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_dialog_ios_edit_input)).setText("Garden gate");
        rename.findViewById(R.id.tv_dialog_ios_edit_right).performClick();
        waitFor(() -> "Garden gate".equals(((EntryView) screen.findViewById(R.id.entry_name)).getRightText()));
        assertEquals("Garden gate", ResultUtils.getStringFromResult(lockDetail(), "device_name"));

        screen.findViewById(R.id.tv_del_device).performClick();
        // btn2 in the dialog goes on with the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        waitFor(screen::isFinishing);
        // The detail for the same id is read again after the screen finishes, so this checks the
        // cloud's state, not the screen's.
        assertEquals("4404", ResultUtils.getStringFromResult(lockDetail(), "code"));
    }

    /**
     * The reminder starts at bell_push "0". Picking the third option saves "2", and the settings
     * show the phone-call text once they read again.
     */
    @Test
    public void doorbellReminderIsSetToAPhoneCall() {
        ActivityController<DoorbellNotifySettingActivity> controller = Robolectric.buildActivity(DoorbellNotifySettingActivity.class,
                new Intent().putExtra("intent_bean", lock())).setup();
        Activity screen = controller.get();
        EntryView remind = screen.findViewById(R.id.ev_remind);
        // Polls until the first reading arrives; before it the entry is not yet showing the
        // not-notify text.
        waitFor(() -> screen.getString(R.string.device_not_notify).equals(remind.getRightText()));
        remind.performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        // The current setting is passed to the reminder screen as the string "0".
        assertEquals("0", open.getStringExtra("bell_push"));

        // The reminder screen is built from the Intent its row started.
        Activity reminder = Robolectric.buildActivity(RemindActivity.class, open).setup().get();
        RecyclerView options = reminder.findViewById(R.id.recycler_view);
        options.measure(0, 0);
        options.layout(0, 0, 1000, 1000);
        // Picks option index 2. The list is laid out again straight after, so it rebinds with the
        // new choice before saving.
        options.getChildAt(2).findViewById(R.id.rl_scenes).performClick();
        options.measure(0, 0);
        options.layout(0, 0, 1000, 1000);
        pastFastClickGuard();
        reminder.findViewById(R.id.NavBar_RightText).performClick();
        waitFor(reminder::isFinishing);
        // The pick is stored as bell_push "2".
        assertEquals("2", ResultUtils.getStringFromResult(lockDetail(), "bell_push"));

        // Pausing and resuming makes the settings read the lock again.
        controller.pause().resume();
        waitFor(() -> screen.getString(R.string.device_doorbell_receive_phone_call).equals(remind.getRightText()));
    }

    /**
     * A lock under a gateway shows the battery the gateway reports for it and the online label.
     */
    @Test
    public void gatewayLockShowsItsBatteryAndOnlineState() {
        // The gateway id follows the same pattern as the lock: "GW" + uid + "01".
        String gw = "GW" + cloud.uid + "01";
        String lockUnder = "GL" + cloud.uid + "01";
        // Adds a LOCK under the gateway in the store with the given id and name.
        cloud.store().addDevice(cloud.uid, null, null, lockUnder, gw, "LOCK", "Gate lock");
        // The battery is reported through the gateway's data, with subdev_id naming the lock and
        // lock_elec_value 60.
        reply(l -> api.uploadDeviceData("test", gw, "{\"subdev_id\":\"" + lockUnder + "\",\"lock_elec_value\":60}", l));

        Activity screen = Robolectric.buildActivity(LockDetailActivity.class,
                cloud.subDevice(LockDetailActivity.class, "GL", DeviceType.I9P, "Gate lock")).setup().get();
        TextView power = screen.findViewById(R.id.tv_power);
        // The reported 60 is expected to read as "75%", not as the raw value.
        waitFor(() -> "75%".equals(power.getText().toString()));
        assertEquals(screen.getString(R.string.global_online), ((TextView) screen.findViewById(R.id.tv_online)).getText().toString());
    }

    /**
     * A video lock with nothing reported must show both battery tabs as full.
     */
    @Test
    public void aVideoLocksPageShowsTheChargeOfItsTwoBatteries() {
        // The media SDK is started before the screen, as this page is expected to need it.
        BaseContext.instance.initMediaSdk();
        DeviceInfoActivity page = Robolectric.buildActivity(DeviceInfoActivity.class, new Intent().putExtra("intent_bean",
                TestCloud.deviceBean("device_id", "VL" + cloud.uid + "01", "device_name", "Video lock", "device_type", "F5", "online", "1"))).setup().get();
        // nothing reported yet: both read full
        for (int battery : new int[]{R.id.radio_button_2, R.id.radio_button_3}) {
            String label = ((TextView) page.topNavView.findViewById(battery)).getText().toString();
            // Each of the two battery tabs in topNavView ends with 100.
            assertTrue(label, label.endsWith("100"));
        }
    }

    /**
     * A seeded plan is listed with its name and times. Editing it to add Saturday saves the longer
     * cycle.
     */
    @Test
    public void goHomePlanIsListedAndEditedToAddADay() {
        Map<String, Object> plan = new HashMap<>();
        plan.put("device_id", lockId());
        plan.put("lock_user_id", 3);
        plan.put("nickname", "Grandma");
        plan.put("begin", "08:00");
        plan.put("end", "09:00");
        // The cycle is sent as a list of strings, Monday to Friday.
        plan.put("cycle", Arrays.asList("1", "2", "3", "4", "5"));
        // Posted to lockPlanUrl, the URL DeviceApi keeps for plans.
        reply(l -> api.requestPost("test", api.lockPlanUrl, plan, l));

        // Kept as a controller so the screen stays alive while its editor runs.
        ActivityController<GoHomePlanActivity> controller = Robolectric.buildActivity(GoHomePlanActivity.class,
                new Intent().putExtra("intent_bean", lock())).setup();
        GoHomePlanActivity screen = controller.get();
        RecyclerView list = ((UniversalRVWithPullToRefresh) screen.findViewById(R.id.recycle_list)).recyclerView;
        waitFor(() -> list.getAdapter() instanceof HomePlanAdapter && ((HomePlanAdapter) list.getAdapter()).getAllData().size() == 1);
        assertEquals("Grandma", rowText(list, 0, R.id.user_name));
        assertEquals("08:00-09:00", rowText(list, 0, R.id.voice_time));
        // The row starts its editor for a result, and that Intent builds the editor.
        list.getChildAt(0).findViewById(R.id.voiceLayout).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;

        ActivityController<AddGoHomePlanActivity> editor = Robolectric.buildActivity(AddGoHomePlanActivity.class, edit).setup();
        // The Saturday tap adds day 6.
        editor.get().findViewById(R.id.cb_saturday).performClick();
        pastFastClickGuard();
        editor.get().findViewById(R.id.NavBar_RightText).performClick();
        waitFor(editor.get()::isFinishing);
        // The cycle is stored as a JSON array of strings, with "6" appended.
        assertEquals("[\"1\",\"2\",\"3\",\"4\",\"5\",\"6\"]", ResultUtils.getStringFromResult(records("lockPlan").get(0), "cycle"));
    }

    /**
     * Delete from the lock settings sends the app back to HomeActivity, and the cloud's detail no
     * longer has the lock.
     */
    @Test
    public void lockIsDeletedFromItsSettingsAndTheAppReturnsHome() {
        Activity screen = Robolectric.buildActivity(LockSettingsActivity.class, new Intent().putExtra("intent_bean", lock())).setup().get();
        pastFastClickGuard();
        screen.findViewById(R.id.tv_delete_devices).performClick();
        // btn_true in the dialog goes on with the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_true).performClick();
        // Polls until the next started screen is HomeActivity.
        waitFor(() -> HomeActivity.class.getName().equals(nextScreen(screen)));
        assertEquals("4404", ResultUtils.getStringFromResult(lockDetail(), "code"));
    }

    /**
     * The door-notify, white-user and gateway rows each open their screen, and door notify's
     * switch reaches the cloud.
     */
    @Test
    public void theDoorNotifyWhiteUsersAndGatewayRowsOfTheLocksSettingsOpenTheirScreens() {
        Activity screen = Robolectric.buildActivity(LockSettingsActivity.class, new Intent().putExtra("intent_bean", lock())).setup().get();
        // The volume row belongs to the Bluetooth lock's block, so it stays hidden for this lock.
        assertFalse(screen.findViewById(R.id.open_lock_volume).isShown());  // a Bluetooth lock's settings
        pastFastClickGuard();
        // The door-notify row reuses LockSwitchActivity; the intent_string extra "DOOR_NOTIFY"
        // picks what it switches.
        screen.findViewById(R.id.rl_door_notify).performClick();
        Intent notify = shadowOf(screen).getNextStartedActivity();
        assertEquals("DOOR_NOTIFY", notify.getStringExtra("intent_string"));
        Activity doorNotify = Robolectric.buildActivity(LockSwitchActivity.class, notify).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        pastFastClickGuard();
        doorNotify.findViewById(R.id.ev_lock_switch).findViewById(R.id.switchRight).performClick();
        // The door-notify switch is stored as gateway_bell_switch "1" in the lock's data.
        waitFor(() -> "1".equals(ResultUtils.getStringFromResult(reply(l -> api.syncDeviceData("test", lockId(),
                CommandBuilder.getSimpleField("gateway_bell_switch"), l)).getResultMap(), "gateway_bell_switch")));

        pastFastClickGuard();
        // A guard wait comes first, since the previous tap was on another screen within the same
        // second.
        screen.findViewById(R.id.lock_white_user).performClick();
        Intent white = shadowOf(screen).getNextStartedActivity();
        assertEquals(WhiteUserActivity.class.getName(), white.getComponent().getClassName());
        Activity whiteUsers = Robolectric.buildActivity(WhiteUserActivity.class, white).setup().get();
        pastFastClickGuard();
        // The white-user screen's add button opens AddWhiteUserActivity.
        whiteUsers.findViewById(R.id.NavBar_RightFirst).performClick();
        assertEquals(AddWhiteUserActivity.class.getName(), nextScreen(whiteUsers));

        pastFastClickGuard();
        // The gateway row starts its screen for a result.
        screen.findViewById(R.id.rl_bind_gateway).performClick();
        // Only the started screen's class is checked; the full bind flow is covered by the last
        // test.
        assertEquals(BindSmartGatewayActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * A count-limited password is the native library's limit key. It is built from the typed admin
     * password and one use.
     */
    @Test
    public void aCountLimitedPasswordIsTheLockLibrarysKeyForItsUses() throws Exception {
        // This screen takes the lock id under intent_bean and its type under device_type.
        Activity kinds = Robolectric.buildActivity(TempPasswordActivity2.class,
                new Intent().putExtra("intent_bean", lockId()).putExtra("device_type", "I9M")).setup().get();
        kinds.findViewById(R.id.rl_password_times).performClick();
        Intent add = shadowOf(kinds).getNextStartedActivity();
        // The count row starts the add screen with ACTION_TYPE 6.
        assertEquals(6, add.getIntExtra("ACTION_TYPE", -1));

        Activity adding = Robolectric.buildActivity(AddTempPassActivity.class, add).setup().get();
        ((EditText) adding.findViewById(R.id.et_pass_input)).setText("135790");
        adding.findViewById(R.id.tv_complete).performClick();
        // The result screen is read straight away, with no waitFor, so this path starts its screen
        // at the tap.
        Intent shown = shadowOf(adding).getNextStartedActivity();
        assertEquals(TemPasswordNewActivity.class.getName(), shown.getComponent().getClassName());
        // sum "1" is the count of uses the result shows.
        assertEquals("1", shown.getStringExtra("sum"));
        // The expected key is rebuilt from a JSON object holding the admin password, encry_mode 1
        // and use_count 1, passed through the same library call.
        HashMap<String, Object> limit = new HashMap<>();
        limit.put("admin", "135790");
        limit.put("encry_mode", 1);
        limit.put("use_count", 1);
        assertEquals(SmartLockNative.SmartLock_CRYPTkey_Limit(app.json.JsonMapUtils.mapToJsonString(limit)), shown.getStringExtra("pwd"));
    }

    /**
     * A seeded user's fingerprint is marked as the duress one on StressActivity. The mark reaches
     * both the list's data and the cloud.
     */
    @Test
    public void aUsersFingerprintIsMarkedAsTheDuressOne() {
        Map<String, Object> user = new HashMap<>();
        user.put("device_id", lockId());
        user.put("nickname", "Grandma");
        // Grandma starts with force_finger 0.
        user.put("force_finger", 0);
        reply(l -> api.requestPost("test", ApiClient.host + "/api/v1/lockUsersNew", user, l));

        Activity call = Robolectric.buildActivity(OpenLockCallActivity.class, new Intent().putExtra("intent_bean", lock())).setup().get();
        // its rows count the fingerprints (Dad's) and passwords marked as the duress ones
        waitFor(() -> call.getString(R.string.global_unit_one, "1").equals(((EntryView) call.findViewById(R.id.et_stress_finger)).getRightText()));
        // No password is marked, so this row reads a count of 0.
        assertEquals(call.getString(R.string.global_unit_one, "0"), ((EntryView) call.findViewById(R.id.et_stress_password)).getRightText());
        pastFastClickGuard();
        call.findViewById(R.id.et_stress_finger).performClick();
        Intent stress = shadowOf(call).getNextStartedActivityForResult().intent;
        // TYPE 0 opens the stress screen for fingerprints.
        assertEquals(0, stress.getIntExtra("TYPE", -1));

        Activity screen = Robolectric.buildActivity(StressActivity.class, stress).setup().get();
        RecyclerView list = ((UniversalRVWithPullToRefresh) screen.findViewById(R.id.recycle_list)).recyclerView;
        // The type check guards the cast and the count.
        waitFor(() -> list.getAdapter() instanceof NotifyPresenter && ((NotifyPresenter) list.getAdapter()).getAllData().size() == 2);  // the demo lock's Dad, then Grandma
        assertEquals("Grandma", rowText(list, 1, R.id.user_name));
        // Tapping Grandma's row toggles her mark.
        list.getChildAt(1).findViewById(R.id.voiceLayout).performClick();
        // Polls the adapter's own data until row 1's force_finger reads "1".
        waitFor(() -> "1".equals(ResultUtils.getStringFromResult((Map<String, Object>) ((NotifyPresenter) list.getAdapter()).getAllData().get(1), "force_finger")));
        // The cloud's lockUser/forcesNew list agrees, with Grandma second.
        assertEquals("1", ResultUtils.getStringFromResult(records("lockUser/forcesNew").get(1), "force_finger"));
    }

    /**
     * The users screen's nav bar opens the lock log, which lists a notice seeded through the
     * cloud.
     */
    @Test
    public void lockLogOpensFromTheUsersAndListsTheLocksNotices() {
        Map<String, Object> log = new HashMap<>();
        log.put("device_id", lockId());
        log.put("msg", "Grandma was added");
        // Posted to lockNoticeLogsUrl, the URL DeviceApi keeps for notices.
        reply(l -> api.requestPost("test", api.lockNoticeLogsUrl, log, l));

        Activity users = Robolectric.buildActivity(LockMemActivity.class, new Intent().putExtra("intent_bean", lock())).setup().get();
        pastFastClickGuard();
        // The nav bar's right text opens LockLogActivity.
        users.findViewById(R.id.NavBar_RightText).performClick();
        Intent open = shadowOf(users).getNextStartedActivity();
        assertEquals(LockLogActivity.class.getName(), open.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(LockLogActivity.class, open).setup().get();
        RecyclerView list = ((UniversalRVWithPullToRefresh) screen.findViewById(R.id.recycle_view)).recyclerView;
        // Two notices are listed, and the seeded one is second.
        waitFor(() -> list.getAdapter() instanceof MessageListAdapter && ((MessageListAdapter) list.getAdapter()).getAllData().size() == 2);
        assertEquals("Grandma was added", rowText(list, 1, R.id.tv_msg));
    }

    /**
     * Two users added one after the other through the add and name screens are both listed, each
     * with its own name, after the demo lock's Dad.
     */
    @Test
    public void twoUsersAddedInTurnAreBothListedWithTheirNames() {
        // Each round builds a new add screen, so no state is carried over from the previous user.
        for (String nickname : new String[]{"Grandma", "Uncle"}) {
            // the member list's add, a normal user: the lock makes the user, then the user is named
            Activity add = Robolectric.buildActivity(AddMemberActivity.class, new Intent().putExtra("intent_bean", lock()).putExtra("ACTION_TYPE", 1)).setup().get();
            EntryView number = add.findViewById(R.id.ev_user_id);
            // Naming waits until the lock has given the user a number.
            waitFor(() -> !number.getRightText().isEmpty());
            add.findViewById(R.id.ev_nick_name).performClick();
            // The name screen is built from the Intent the nick-name entry started for a result.
            Activity name = Robolectric.buildActivity(AddNameActivity.class, shadowOf(add).getNextStartedActivityForResult().intent).setup().get();
            ((EditText) name.findViewById(R.id.et_name)).setText(nickname);
            name.findViewById(R.id.NavBar_RightText).performClick();
            waitFor(name::isFinishing);
        }
        Activity screen = Robolectric.buildActivity(FamilyMemberActivity.class, new Intent().putExtra("intent_bean", lock())).setup().get();
        RecyclerView list = ((UniversalRVWithPullToRefresh) screen.findViewById(R.id.recycleView)).recyclerView;
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        List<?> users = ((com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter<?>) list.getAdapter()).getAllData();
        // The order is Dad, then the two users in the order they were added.
        assertEquals(List.of("Dad", "Grandma", "Uncle"), users.stream().map(u -> ((Map<?, ?>) u).get("nickname")).collect(java.util.stream.Collectors.toList()));
        // Laid out as on a screen, so every row exists as a child to count.
        TestCloud.layOutOnScreen(screen);
        assertEquals(3, list.getChildCount());  // all three rows show on the device's screen
    }

    /**
     * The avatar opens a sheet with pick, take and cancel rows. Pick starts ACTION_PICK and closes
     * the sheet; cancel closes it.
     */
    @Test
    public void aMembersAvatarOpensThePhotoSheetWhoseRowsPickAPhotoOrCloseIt() {
        Activity members = Robolectric.buildActivity(FamilyMemberActivity.class, new Intent().putExtra("intent_bean", lock())).setup().get();
        RecyclerView list = ((UniversalRVWithPullToRefresh) members.findViewById(R.id.recycleView)).recyclerView;
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        TestCloud.layOutOnScreen(members);
        // The one member's row starts the member page for a result.
        list.getChildAt(0).findViewById(R.id.rl_item_layout).performClick();
        Activity member = Robolectric.buildActivity(MemberActivity.class, shadowOf(members).getNextStartedActivityForResult().intent).setup().get();
        // The camera setting opens the photo sheet as a dialog.
        member.findViewById(R.id.camera_setting).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.findViewById(R.id.choosePhoto).isShown() && sheet.findViewById(R.id.takePhoto).isShown() && sheet.findViewById(R.id.btn_cancel).isShown());
        sheet.findViewById(R.id.choosePhoto).performClick();
        // Choosing a photo starts an ACTION_PICK for a result.
        assertEquals(Intent.ACTION_PICK, shadowOf(member).getNextStartedActivityForResult().intent.getAction());
        assertFalse(sheet.isShowing());
        // A new sheet is opened for the cancel case, since the first one has closed.
        member.findViewById(R.id.camera_setting).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.btn_cancel).performClick();
        assertFalse(again.isShowing());
    }

    /**
     * The rate picked on SelResponseRateActivity moves the tick to that row and clears it from the
     * other rows.
     */
    @Test
    public void aResponseRatePickedFromTheLocksDetectionSettingsShowsItsTick() {
        Activity settings = Robolectric.buildActivity(LockSettingsActivity.class, new Intent().putExtra("intent_bean", lock())).setup().get();
        pastFastClickGuard();
        settings.findViewById(R.id.tv_detection_notify).performClick();
        Activity detection = Robolectric.buildActivity(HumanBodyNotifyActivity.class, shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
        pastFastClickGuard();
        detection.findViewById(R.id.ev_set_sensitivity).performClick();
        Activity rate = Robolectric.buildActivity(SelResponseRateActivity.class, shadowOf(detection).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(rate.findViewById(R.id.ev_low_rate).findViewById(R.id.ivRightIcon).isShown());  // the rate the page passes
        pastFastClickGuard();
        // A guard wait comes before this tap, since the page opened within the last second.
        rate.findViewById(R.id.ev_high_rate).performClick();
        assertTrue(rate.findViewById(R.id.ev_high_rate).findViewById(R.id.ivRightIcon).isShown());
        assertFalse(rate.findViewById(R.id.ev_low_rate).findViewById(R.id.ivRightIcon).isShown());
        assertFalse(rate.findViewById(R.id.ev_middle_rate).findViewById(R.id.ivRightIcon).isShown());
    }

    /**
     * A second lock, an I10M, with id "LOCK" + uid + "02".
     */
    private DeviceBean sideDoorLock() {
        return TestCloud.deviceBean("device_id", "LOCK" + cloud.uid + "02", "device_name", "Side door lock", "device_type", "I10M", "online", "1");
    }

    /**
     * On an I10M with no members, add makes an admin. The name given is then listed by the voice
     * message form's member picker, and the form shows it.
     */
    @Test
    public void anI10MUserNamedWhenAddedIsPickedByNameForAMessage() {
        // the I10M's members, none yet: add makes an admin on the lock, then the user is named
        Activity add = Robolectric.buildActivity(AddMemberActivity.class, new Intent().putExtra("intent_bean", sideDoorLock())).setup().get();
        // Built without ACTION_TYPE, unlike the adds above. Polls until the lock's reply fills the
        // user number.
        EntryView number = add.findViewById(R.id.ev_user_id);
        waitFor(() -> !number.getRightText().isEmpty());
        // The nick-name entry starts the name screen for a result.
        add.findViewById(R.id.ev_nick_name).performClick();
        Activity name = Robolectric.buildActivity(AddNameActivity.class, shadowOf(add).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) name.findViewById(R.id.et_name)).setText("Mum");
        name.findViewById(R.id.NavBar_RightText).performClick();
        waitFor(name::isFinishing);

        // a voice message: the form's member picker lists her by name, and the form shows whom it is for
        Activity messages = Robolectric.buildActivity(VoiceMessageActivity.class, new Intent().putExtra("intent_string", sideDoorLock())).setup().get();
        // The nav bar's right button opens a popup here.
        messages.findViewById(R.id.NavBar_RightFirst).performClick();
        // The popup's voice row opens the form.
        popupView(R.id.tv_voice).performClick();
        Activity form = Robolectric.buildActivity(AddVoiceMessageActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();
        // The picker must list exactly one member, named Mum.
        pickTheOneMember(form, "Mum");
        assertEquals("Mum", ((TextView) form.findViewById(R.id.tv_user)).getText().toString());
    }

    /**
     * A D6 message seeded through the API is listed by title, and its switch saves status "0" in
     * the store's leaveMsg record.
     */
    @Test
    public void aProxyLocksMessageIsSwitchedOffFromItsList() {
        // a D6 keeps its messages by leave_key, with play_type and status: its list's switch saves the status
        DeviceBean d6 = TestCloud.deviceBean("device_id", "LOCK" + cloud.uid + "06", "device_name", "Garage lock", "device_type", "D6", "online", "1");
        // Keyed by the bean's camera id, with the title Welcome and a fixed date.
        reply(l -> api.updateLeaveMessage("test", d6.getCameraId(), "Welcome", 1, "", 1, "20260101", 0, "Hello", 0, "", l));
        Activity messages = Robolectric.buildActivity(VoiceMessageActivity.class, new Intent().putExtra("intent_string", d6)).setup().get();
        RecyclerView list = ((UniversalRVWithPullToRefresh) messages.findViewById(R.id.recycle_list)).recyclerView;
        // The type check guards the cast and the count.
        waitFor(() -> list.getAdapter() instanceof VoiceMessageAdapter && ((VoiceMessageAdapter) list.getAdapter()).getAllData().size() == 1);
        assertEquals("Welcome", rowText(list, 0, R.id.voice_content));
        // The row's switch is tapped with no guard wait.
        list.getChildAt(0).findViewById(R.id.switch_open).performClick();
        // The store's first leaveMsg record holds status "0".
        waitFor(() -> "0".equals(String.valueOf(cloud.store().records("leaveMsg").get(0).get("status"))));
    }

    /**
     * An undated D6 message is listed before a dated one. Each row must open its own message, not
     * its neighbour's.
     */
    @Test
    public void aProxyLocksMessageListedAfterOneWithNoDateOpensItself() {
        // a D6 message kept with no fixed_date, then one with a date: the second row opens the second message
        DeviceBean d6 = TestCloud.deviceBean("device_id", "LOCK" + cloud.uid + "06", "device_name", "Garage lock", "device_type", "D6", "online", "1");
        // The undated message is seeded first, then the dated one, and the list keeps that order.
        reply(l -> api.updateLeaveMessage("test", d6.getCameraId(), "Undated", 1, "", 1, "", 0, "Hi", 0, "", l));
        reply(l -> api.updateLeaveMessage("test", d6.getCameraId(), "Welcome", 1, "", 1, "20260101", 0, "Hello", 0, "", l));
        Activity messages = Robolectric.buildActivity(VoiceMessageActivity.class, new Intent().putExtra("intent_string", d6)).setup().get();
        RecyclerView list = ((UniversalRVWithPullToRefresh) messages.findViewById(R.id.recycle_list)).recyclerView;
        waitFor(() -> list.getAdapter() instanceof VoiceMessageAdapter && ((VoiceMessageAdapter) list.getAdapter()).getAllData().size() == 2);
        assertEquals("Welcome", rowText(list, 1, R.id.voice_content));
        list.getChildAt(1).findViewById(R.id.voiceLayout).performClick();
        // VOICE_ITEM_DATA carries the ListBeanItem of the tapped row.
        ListBeanItem opened = (ListBeanItem) shadowOf(messages).getNextStartedActivity().getSerializableExtra("VOICE_ITEM_DATA");
        assertEquals("Welcome", opened.getTitleName());
        // the undated one opens its own form
        list.getChildAt(0).findViewById(R.id.voiceLayout).performClick();
        // The undated row starts AddVoiceMessageActivity, and its title field shows that message's
        // title.
        ActivityController<?> form = Robolectric.buildActivity(AddVoiceMessageActivity.class, shadowOf(messages).getNextStartedActivity()).setup();
        assertEquals("Undated", ((TextView) form.get().findViewById(R.id.et_input_title)).getText().toString());
        // The form is taken through pause, stop and destroy before the test ends.
        form.pause().stop().destroy();
    }

    /** Opens the message form's member picker, which lists the lock's one user by that name, and picks that user. */
    private void pickTheOneMember(Activity form, String name) {
        // The member row starts the picker for a result, and that Intent builds the family list.
        form.findViewById(R.id.member_time_lay).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity members = Robolectric.buildActivity(FamilyMemberActivity.class, pick).setup().get();
        RecyclerView list = ((UniversalRVWithPullToRefresh) members.findViewById(R.id.recycleView)).recyclerView;
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(name, rowText(list, 0, R.id.tv_sel_user_name));
        list.getChildAt(0).findViewById(R.id.rl_item_layout).performClick();
        // The picker's result is handed back to the form by hand.
        shadowOf(form).receiveResult(pick, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
    }

    /**
     * A plan saved for the lock's first user is listed with that user's name and the chosen times.
     */
    @Test
    public void aGoHomePlanSavedForTheLocksFirstUserIsListedWithTheirName() {
        // as the plan list's add opens it: the lock's first user, Dad, is picked; the wheels give 07:45 and 09:00
        AddGoHomePlanActivity add = Robolectric.buildActivity(AddGoHomePlanActivity.class, new Intent().putExtra("intent_bean", lock())).setup().get();
        // Polls until the lock's first user, Dad, is picked.
        waitFor(() -> "Dad".equals(((EntryView) add.findViewById(R.id.ev_members)).getRightText()));
        add.findViewById(R.id.ev_start_time).performClick();
        // onValuesChanged is called directly instead of turning the wheels. Per the asserted
        // "07:45-09:00", the fifth and sixth values are hour and minute: 7 and 45 for the start
        // here, then 9 and 0 for the end.
        add.onValuesChanged(0, 0, 0, 0, 7, 45, 0, 0);
        add.findViewById(R.id.ev_end_time).performClick();
        add.onValuesChanged(0, 0, 0, 0, 9, 0, 0, 0);
        pastFastClickGuard();
        add.findViewById(R.id.NavBar_RightText).performClick();
        waitFor(add::isFinishing);

        // A new plan list is built to read the saved plan from the cloud.
        Activity plans = Robolectric.buildActivity(GoHomePlanActivity.class, new Intent().putExtra("intent_bean", lock())).setup().get();
        RecyclerView list = ((UniversalRVWithPullToRefresh) plans.findViewById(R.id.recycle_list)).recyclerView;
        waitFor(() -> list.getAdapter() instanceof HomePlanAdapter && ((HomePlanAdapter) list.getAdapter()).getAllData().size() == 1);
        assertEquals("Dad", rowText(list, 0, R.id.user_name));
        assertEquals("07:45-09:00", rowText(list, 0, R.id.voice_time));
    }

    /**
     * The settings count users and plans when they open, and count the users again once the member
     * screen answers RESULT_OK.
     */
    @Test
    public void theLockSettingsCountTheUsersAndPlansAndCountAgainOnReturn() {
        Activity settings = Robolectric.buildActivity(LockSettingsActivity.class, new Intent().putExtra("intent_bean", lock())).setup().get();
        EntryView users = settings.findViewById(R.id.lock_family_lay);
        // One user (the demo lock's), read with the global_unit_polite_people format.
        waitFor(() -> settings.getString(R.string.global_unit_polite_people, "1").equals(users.getRightText()));
        // Zero plans, read with global_unit_strip.
        assertEquals(settings.getString(R.string.global_unit_strip, "0"), ((EntryView) settings.findViewById(R.id.lock_go_home_lay)).getRightText());

        // a user added on the member screen, which answers RESULT_OK
        Map<String, Object> user = new HashMap<>();
        user.put("device_id", lockId());
        user.put("nickname", "Grandma");
        // This user is seeded at /api/v1/lockUser, not lockUsersNew, and the count reads 2
        // afterwards.
        reply(l -> api.requestPost("test", ApiClient.host + "/api/v1/lockUser", user, l));
        pastFastClickGuard();
        users.performClick();
        Intent open = shadowOf(settings).getNextStartedActivityForResult().intent;
        // A RESULT_OK with an empty Intent is enough to make the settings count again.
        shadowOf(settings).receiveResult(open, Activity.RESULT_OK, new Intent());
        waitFor(() -> settings.getString(R.string.global_unit_polite_people, "2").equals(users.getRightText()));
    }

    /**
     * A gate lock's records open from its detail screen and list two entries.
     */
    @Test
    public void aGateLocksRecordsAreListed() {
        // The gate lock is made with the "GLK" prefix and DeviceType.LOCK.
        Activity detail = Robolectric.buildActivity(LockDetailActivity.class, cloud.subDevice(LockDetailActivity.class, "GLK", DeviceType.LOCK, "Gate lock")).setup().get();
        detail.findViewById(R.id.tv_lock_record).performClick();
        Activity screen = Robolectric.buildActivity(LockRecordActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView list = ((UniversalRVWithPullToRefresh) screen.findViewById(R.id.recycle_view)).recyclerView;
        waitFor(() -> list.getAdapter() instanceof MessageRecordAdapter && ((MessageRecordAdapter) list.getAdapter()).getAllData().size() == 2);
        assertEquals("Gate unlocked by card", rowText(list, 1, R.id.tv_msg));
    }

    /**
     * A member added to the gate lock goes through the panel's bean, is listed by name, and
     * counted in the detail the panel's id reads.
     */
    @Test
    public void aMemberAddedToTheGateLockIsListedWithItsNameAndCounted() {
        // the gate lock as the home list hands it on: the One-Key panel's bean with the lock as its child; the member
        // page adds and names the user through the panel, the member list asks the lock
        DeviceBean gate = TestCloud.deviceBean("device_id", "PAD" + cloud.uid + "01", "device_type", "GW", "online", "1");
        // The panel's bean carries the lock as its child: id "GLK" + uid + "01", type LOCK.
        gate.setChildDeviceId("GLK" + cloud.uid + "01");
        gate.setChildDeviceType(DeviceType.LOCK);
        Activity add = Robolectric.buildActivity(AddMemberActivity.class, new Intent().putExtra("intent_bean", gate)).setup().get();
        EntryView number = add.findViewById(R.id.ev_user_id);
        // The gate lock gives the new user number 1.
        waitFor(() -> "1".equals(number.getRightText()));
        add.findViewById(R.id.ev_nick_name).performClick();
        Activity name = Robolectric.buildActivity(AddNameActivity.class, shadowOf(add).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) name.findViewById(R.id.et_name)).setText("Cousin Wei");
        name.findViewById(R.id.NavBar_RightText).performClick();
        waitFor(name::isFinishing);

        // The family list is built from the same panel bean.
        Activity members = Robolectric.buildActivity(FamilyMemberActivity.class, new Intent().putExtra("intent_bean", gate)).setup().get();
        RecyclerView list = ((UniversalRVWithPullToRefresh) members.findViewById(R.id.recycleView)).recyclerView;
        // Polls until a map in the list's data has the nickname "Cousin Wei".
        waitFor(() -> list.getAdapter() != null && ((com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter<?>) list.getAdapter()).getAllData().stream()
                .anyMatch(u -> u instanceof Map && "Cousin Wei".equals(((Map<?, ?>) u).get("nickname"))));
        assertEquals("Cousin Wei", rowText(list, 0, R.id.tv_user_name));
        // the count the lock settings read (lock/detail, asked with the panel's id; the gate lock's settings hide its row)
        assertEquals("1", ResultUtils.getStringFromResult(reply(l -> api.getDeviceInfo("test", gate.getCameraId(), l)).getResultMap(), "user_cnt"));
    }

    /**
     * The lock is bound to the second of two gateways through the pairing screen. The settings
     * show it bound and then, after unbinding from the bind page, unbound again.
     */
    @Test
    public void theLockIsBoundToTheGatewayPickedOfTwoAndUnbound() throws Exception {
        // Reports are switched on before anything opens, so the gateway's pairing finds the lock.
        cloud.startReports();
        String gw = "GW" + cloud.uid + "01";
        // A second gateway, GW20240007, is added to the account.
        cloud.store().addDevice(cloud.uid, null, null, "GW20240007", null, "GW", "Hall gateway 2");
        Activity settings = Robolectric.buildActivity(LockSettingsActivity.class, new Intent().putExtra("intent_bean", lock())).setup().get();
        EntryView row = settings.findViewById(R.id.rl_bind_gateway);
        // The settings start with the row showing unbound.
        waitFor(() -> settings.getString(R.string.connect_unbind).equals(row.getRightText()));
        pastFastClickGuard();
        row.performClick();
        // The bind page is started for a result; the settings read the outcome when it is handed
        // back.
        Intent bindPage = shadowOf(settings).getNextStartedActivityForResult().intent;
        Activity bind = Robolectric.buildActivity(BindSmartGatewayActivity.class, bindPage).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        bind.findViewById(R.id.gateway_bind).performClick();
        // The bind button opens the gateway list.
        assertEquals(GatewayListActivity.class.getName(), nextScreen(bind));

        // GW101 picked, its guide's button opens the pairing (GATEWAY_CONFIG): the gateway finds the lock, which is bound to it
        Activity pair = Robolectric.buildActivity(SmartGatewayCfgActivity.class, new Intent().putExtra("device_id", gw).putExtra("device_type", "LOCK")).setup().get();
        // The pairing screen is built directly with the gateway id and LOCK as type, in place of
        // picking through the list.
        RecyclerView found = pair.findViewById(R.id.recycle_view);
        // Two devices are found.
        waitFor(() -> found.getAdapter().getItemCount() == 2);
        found.measure(0, 0);
        found.layout(0, 0, 1000, 2000);
        // The second row, index 1, is picked.
        found.getChildAt(1).findViewById(R.id.alarm_close_lay).performClick();
        pair.findViewById(R.id.tv_send_wifi).performClick();
        // Sending starts the result screen once the lock is bound.
        waitFor(() -> BindSamrtGatewayResultActivity.class.getName().equals(nextScreen(pair)));
        // The result screen is built with no Intent.
        Activity done = Robolectric.buildActivity(BindSamrtGatewayResultActivity.class).setup().get();
        assertEquals(done.getString(R.string.connect_bind_gateway), ((TextView) done.findViewById(R.id.NavBar_Title)).getText().toString());
        done.findViewById(R.id.gateway_bind_suss).performClick();
        assertTrue(done.isFinishing());
        // Handing RESULT_OK back makes the settings read the binding again.
        shadowOf(settings).receiveResult(bindPage, Activity.RESULT_OK, new Intent());
        waitFor(() -> settings.getString(R.string.connect_bind).equals(row.getRightText()));

        // the bind page shows the gateway and unbinds the lock from it
        pastFastClickGuard();
        row.performClick();
        Intent again = shadowOf(settings).getNextStartedActivityForResult().intent;
        Activity unbind = Robolectric.buildActivity(BindSmartGatewayActivity.class, again).setup().get();
        // The bind page now shows the gateway the lock is bound to.
        assertEquals(unbind.getString(R.string.connect_gateway_id, gw), ((TextView) unbind.findViewById(R.id.gateway_id_txt)).getText().toString());
        unbind.findViewById(R.id.gateway_bind).performClick();
        // btn2 in the dialog goes on with the unbind.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        // contentEquals compares with the CharSequence getText returns.
        waitFor(() -> unbind.getString(R.string.connect_bind_now).contentEquals(((TextView) unbind.findViewById(R.id.gateway_bind)).getText()));
        // A second RESULT_OK makes the settings read the binding once more, and the row goes back
        // to unbound.
        shadowOf(settings).receiveResult(again, Activity.RESULT_OK, new Intent());
        waitFor(() -> settings.getString(R.string.connect_unbind).equals(row.getRightText()));
    }
}
