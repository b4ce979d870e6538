/*
 * Runs the app's home, room, member and device-share screens inside the JVM test runner. Each test
 * builds an activity, clicks its views, then reads the server state back through DeviceApi list
 * requests and compares it. The TestCloud rule supplies a logged-in demo account per test. The
 * helpers switch the session to another account, share the current default home, and find a
 * rendered list row by its text. Checks that depend on requests or UI updates finishing later are
 * passed to waitFor as lambdas rather than tested once, and several tests use the View or Dialog
 * that waitFor hands back.
 */
package com.prideria.yuankeshi.home;

import static com.prideria.yuankeshi.TestCloud.reply;
import static com.prideria.yuankeshi.TestCloud.toast;
import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.common.adapter.RoomChildAdapter;
import com.bravavik.common.alipush.PushMessageCache;
import com.bravavik.common.ui.activity.AddFamilyActivity;
import com.bravavik.common.ui.activity.FamilyListActivity;
import com.bravavik.common.ui.activity.HomeActivity;
import com.bravavik.common.ui.activity.HomeEditActivity;
import com.bravavik.common.ui.activity.HomeMemberInfoActivity;
import com.bravavik.common.ui.activity.RoomEditActivity;
import com.bravavik.common.ui.activity.RoomIconActivity;
import com.bravavik.common.ui.activity.RoomManagerActivity;
import com.bravavik.common.ui.activity.SearchCityActivity;
import com.bravavik.common.ui.activity.SelectCityActivity;
import com.bravavik.common.ui.activity.SelectRoomActivity;
import com.bravavik.common.ui.activity.ShareActivity;
import com.bravavik.common.ui.activity.ShareScanCodeActivity;
import com.bravavik.common.ui.activity.UsePermissionActivity;
import com.bravavik.common.widget.DragSortCallback;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.bravavik.common.widget.EntryView;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.net.UserSessionManager;

/**
 * Managing homes, rooms, members and device shares from their screens, against the cloud stand-in holding the demo
 * account: reorder or delete rooms, rename / delete / leave a home, remove a member, share a device with another account
 * (by account or by scanning their QR code), accept a share (in the share
 * list or from a pushed invitation), change and cancel one, move a device to another room.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeManageTest {
    /**
     * Phone number used as the second account's username. Each test that needs it registers it
     * first with cloud.store().addUser(OTHER, "86"), before sharing with it or logging in as it.
     */
    private static final String OTHER = "13900000001";
    /**
     * Built fresh for each test. Tests read cloud.uid from it to form the demo account's device
     * ids, such as "CAM" + uid + "01".
     */
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();
    /**
     * The tests rely on requests going out as whichever account UserSessionManager last saved, so
     * after logIn every later list call returns that account's data.
     */
    private final DeviceApi api = DeviceApi.getInstance();

    /**
     * A null key sends no parameters, as in list(api.homeUrl, null, null) for all homes. A key
     * adds one filter, as in list(api.groupListUrl, "home_id", homeId()) for one home's rooms. The
     * result is the "data" list taken from the reply's result map.
     */
    private List<Map<String, Object>> list(String url, String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        if (key != null) {
            params.put(key, value);
        }
        return ResultUtils.getListFromResult(reply(l -> api.requestGet("list", url, params, l)).getResultMap(), "data");
    }

    /**
     * Returns the first row whose key reads as value, or null when none does, so waitFor can keep
     * trying. The value must not be null, because equals is called on it.
     */
    private static Map<String, Object> named(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> m : list) {
            if (value.equals(ResultUtils.getStringFromResult(m, key))) {
                return m;
            }
        }
        return null;
    }

    /**
     * Keeps the rows' order, so indexOf on the result gives a row's position in the server list.
     */
    private static List<String> values(List<Map<String, Object>> list, String key) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> m : list) {
            out.add(ResultUtils.getStringFromResult(m, key));
        }
        return out;
    }

    /**
     * The default home id, read from preferences as a string. Callers parse it to an int for
     * shareHome and the room editor's extras. The tests expect it to change when the default home
     * is deleted or left.
     */
    private static String homeId() {
        return UserSessionManager.getInstance().getPreferenceString("default_home_id");
    }

    /**
     * Saving the login reply moves the session to the given account. The password is the same
     * fixed string for every account.
     */
    private void logIn(String username) {
        Map<String, Object> login = new HashMap<>();
        login.put("username", username);
        login.put("password", "encrypted");
        UserSessionManager.getInstance().saveLoginInfo(reply(l -> api.requestPost("login", api.userLoginUrl, login, l)));
    }

    /**
     * Shares the current default home. parseInt throws if the stored id is not a number.
     */
    private void shareHomeWith(String username) {
        reply(l -> api.shareHome("share", Integer.parseInt(homeId()), username, l));
    }

    /**
     * Measures and lays out the whole window at 1080 x 4000 px first, so the RecyclerView attaches
     * child views for its items. Only attached children are scanned, so a row laid out below 4000
     * px is not found. Returns the first child whose textId view shows exactly text, or null.
     */
    private static View row(RecyclerView list, int textId, String text) {
        list.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.getRootView().layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            // contentEquals compares against the CharSequence directly, so a styled text still
            // matches.
            if (t != null && text.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The map is copied into a HashMap so it can go in the intent as Serializable. home_num tells
     * the editor how many homes there are; the deletion test uses 1 to get the last-home refusal
     * and 2 otherwise.
     */
    private static HomeEditActivity editHome(Map<String, Object> home, int homeNum) {
        Intent intent = new Intent().putExtra("ITEM", (Serializable) new HashMap<>(home)).putExtra("home_num", homeNum);
        return Robolectric.buildActivity(HomeEditActivity.class, intent).setup().get();
    }

    /**
     * Clicks btn2 of the most recently shown dialog, the button these tests use to confirm. This
     * throws if no dialog has been shown.
     */
    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
    }

    /**
     * Reads the device list again on every call, so a later call sees server changes such as a new
     * group id. A missing id fails the test with that id in the message.
     */
    private DeviceBean device(String deviceId) {
        for (Map<String, Object> d : list(api.deviceListUrl, null, null)) {
            if (deviceId.equals(ResultUtils.getStringFromResult(d, "device_id"))) {
                return ResultUtils.mapToBean(d, DeviceBean.class);
            }
        }
        throw new AssertionError("no device " + deviceId);
    }

    @Test
    public void draggingARoomSendsTheNewOrder() throws Exception {
        // opera_type 0 makes the manager list the default home's rooms. The home-list test below
        // passes 1 to list homes instead.
        RoomManagerActivity screen = Robolectric.buildActivity(RoomManagerActivity.class, new Intent().putExtra("opera_type", 0)).setup().get();
        RecyclerView rooms = ((UniversalRVWithPullToRefresh) screen.findViewById(R.id.recycle_view)).getRecyclerView();
        waitFor(() -> row(rooms, R.id.room_name, "Bedroom"));
        // Read by reflection from the activity's private field, so the field name must match the
        // activity's code.
        DragSortCallback drag = ReflectionHelpers.getField(screen, "dragSortHelper");
        // Swaps the rows at positions 0 and 1 the way a drag does. The server is then expected to
        // list Bedroom first.
        drag.onMove(rooms, rooms.findViewHolderForAdapterPosition(0), rooms.findViewHolderForAdapterPosition(1));
        // clearView is the callback that ends a drag. The server order is checked only after it
        // runs, not after onMove.
        drag.clearView(rooms, rooms.findViewHolderForAdapterPosition(0));
        waitFor(() -> values(list(api.groupListUrl, "home_id", homeId()), "group_name").indexOf("Bedroom") == 0);
    }

    @Test
    public void aRoomsDeviceIconRowIsMadeAndBound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The empty body makes an anonymous subclass, so the adapter can be created here whatever
        // its declaration.
        RoomChildAdapter icons = new RoomChildAdapter() {
        };
        List<Map<String, Object>> devices = new ArrayList<>();
        devices.add(new HashMap<>(Map.of("icon", "")));
        icons.setNewData(devices);
        RecyclerView room = new RecyclerView(activity);
        room.setLayoutManager(new LinearLayoutManager(activity));
        // Creates a holder for view type 0 and binds position 0 directly, without layout. This
        // checks that the device row inflates and binds with the given icon value.
        BaseViewHolder row = icons.onCreateViewHolder(room, 0);
        icons.onBindViewHolder(row, 0);
        assertNotNull(row.getView(R.id.iv_device_image));
    }

    @Test
    public void aHomeOpenedFromTheHomeListIsRenamed() throws Exception {
        RoomManagerActivity homes = Robolectric.buildActivity(RoomManagerActivity.class, new Intent().putExtra("opera_type", 1)).setup().get();
        RecyclerView list = ((UniversalRVWithPullToRefresh) homes.findViewById(R.id.recycle_view)).getRecyclerView();
        waitFor(() -> row(list, R.id.tv_home_name, "My Home")).performClick();
        // The home list starts the editor for a result. Its intent is reused to build the editor,
        // so the extras the list puts in reach the screen under test.
        Intent open = shadowOf(homes).getNextStartedActivityForResult().intent;
        assertEquals(HomeEditActivity.class.getName(), open.getComponent().getClassName());

        HomeEditActivity edit = Robolectric.buildActivity(HomeEditActivity.class, open).setup().get();
        edit.findViewById(R.id.ev_home_name).performClick();
        // The rename dialog is the latest one shown. The right-hand button submits the typed name.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_dialog_ios_edit_input)).setText("Old house");
        rename.findViewById(R.id.tv_dialog_ios_edit_right).performClick();
        waitFor(() -> named(list(api.homeUrl, null, null), "home_name", "Old house"));
    }

    @Test
    public void aCityFoundBySearchBecomesTheEditedHomesLocation() throws Exception {
        // Opens the editor on the current default home, with home_num 1.
        HomeEditActivity edit = editHome(named(list(api.homeUrl, null, null), "id", homeId()), 1);
        edit.findViewById(R.id.ev_home_location).performClick();
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class,
                shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
        picker.findViewById(R.id.nav_search).performClick();
        SearchCityActivity search = Robolectric.buildActivity(SearchCityActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("上海", true);
        RecyclerView found = ((UniversalRVWithPullToRefresh) search.findViewById(R.id.recycler_view)).getRecyclerView();
        waitFor(() -> row(found, R.id.tv_text, "上海")).performClick();

        // The home's "areaid" on the server must become the value carried by the chosen search
        // result. The location entry must then show the city name.
        waitFor(() -> "101020100".equals(ResultUtils.getStringFromResult(named(list(api.homeUrl, null, null), "id", homeId()), "areaid")));
        assertEquals("上海", ((EntryView) edit.findViewById(R.id.ev_home_location)).getRightText());
    }

    @Test
    public void aHomeIsDeletedOnlyWhenAnotherRemainsAndItHoldsNoDevices() throws Exception {
        // The demo home, first in the list. It holds the demo devices.
        Map<String, Object> demo = list(api.homeUrl, null, null).get(0);
        // With home_num 1 the editor refuses the delete with a dialog naming the last-home rule.
        // This is checked before any deletion request.
        HomeEditActivity only = editHome(demo, 1);
        only.findViewById(R.id.NavBar_RightText).performClick();
        assertEquals(only.getString(R.string.family_delete_remain_one),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());

        Map<String, Object> add = new HashMap<>();
        add.put("home_name", "Holiday flat");
        // Adds a second home, so the demo home is no longer the only one.
        reply(l -> api.requestPost("add", api.homeUrl, add, l));
        // Same demo home, now with home_num 2. It is refused with a toast because it still holds
        // devices.
        HomeEditActivity withDevices = editHome(demo, 2);
        withDevices.findViewById(R.id.NavBar_RightText).performClick();
        assertEquals(withDevices.getString(R.string.family_hint_remove_device), toast());

        // The new home holds no devices, so its delete goes through after the confirm, and the
        // editor finishes.
        HomeEditActivity empty = editHome(named(list(api.homeUrl, null, null), "home_name", "Holiday flat"), 2);
        empty.findViewById(R.id.NavBar_RightText).performClick();
        confirmDialog();
        waitFor(empty::isFinishing);
        assertNull(named(list(api.homeUrl, null, null), "home_name", "Holiday flat"));
        // The default home id falls back to the demo home once the new one is gone.
        assertEquals(ResultUtils.getStringFromResult(demo, "id"), homeId());
    }

    @Test
    public void aMemberLeavesASharedHome() throws Exception {
        cloud.store().addUser(OTHER, "86");
        String shared = homeId();
        shareHomeWith(OTHER);
        logIn(OTHER);
        Map<String, Object> home = named(list(api.homeUrl, null, null), "id", shared);
        // "self" reads "0" for the second account, which the editor treats as a member, not the
        // owner.
        assertEquals("0", ResultUtils.getStringFromResult(home, "self"));

        HomeEditActivity edit = editHome(home, 2);
        // For a member, the tv_add_member view starts leaving the home. The dialog's confirm
        // completes it.
        edit.findViewById(R.id.tv_add_member).performClick();
        confirmDialog();
        waitFor(edit::isFinishing);
        assertNull(named(list(api.homeUrl, null, null), "id", shared));
        // Leaving must also move the default home id off the left home.
        assertFalse(shared.equals(homeId()));
    }

    @Test
    public void theOwnerRemovesAMemberFromTheHome() throws Exception {
        cloud.store().addUser(OTHER, "86");
        shareHomeWith(OTHER);
        HomeEditActivity edit = editHome(named(list(api.homeUrl, null, null), "id", homeId()), 1);
        RecyclerView members = edit.findViewById(R.id.recycle_view);
        // Two members are expected: the owner and the account the home was just shared with.
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getItemCount() == 2);
        // both rows show on the device's screen (Robolectric's 320 x 470 dp), the creator's first
        TestCloud.layOutOnScreen(edit);
        assertEquals(2, members.getChildCount());
        assertEquals(edit.getString(R.string.family_creator), ((TextView) members.getChildAt(0).findViewById(R.id.tv_member_type)).getText().toString());
        // The second row is the shared-with member. Clicking it opens that member's screen for a
        // result.
        members.getChildAt(1).findViewById(R.id.member_item).performClick();
        HomeMemberInfoActivity screen = Robolectric.buildActivity(HomeMemberInfoActivity.class,
                shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
        // The delete control is shown because the viewer owns the home.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.member_delete).getVisibility());
        screen.findViewById(R.id.member_delete).performClick();
        // The member list's first entry carries a "members" list, which drops from two entries to
        // one after the removal.
        waitFor(() -> ResultUtils.getListFromResult((Map<String, Object>) list(api.homeMemberUrl, "home_id", homeId()).get(0), "members").size() == 1);
    }

    @Test
    public void aDeviceIsSharedWithAnotherAccountAndTheShareListCountsIt() throws Exception {
        cloud.store().addUser(OTHER, "86");
        // The demo account's first camera, loaded as a bean so the share screen gets a full
        // device.
        DeviceBean camera = device("CAM" + cloud.uid + "01");
        // share_type 0 opens the device's share list, with the camera bean passed as
        // "intent_string".
        ActivityController<FamilyListActivity> controller = Robolectric.buildActivity(FamilyListActivity.class,
                new Intent().putExtra("share_type", 0).putExtra("intent_string", camera)).setup();
        FamilyListActivity shares = controller.get();
        // The count reads current shares over a limit of 20, starting at 0/20.
        waitFor(() -> "0/20".contentEquals(((TextView) shares.findViewById(R.id.tv_share_count)).getText()));
        shares.findViewById(R.id.ev_user_id).performClick();
        Intent next = shadowOf(shares).getNextStartedActivity();
        assertEquals(AddFamilyActivity.class.getName(), next.getComponent().getClassName());

        AddFamilyActivity add = Robolectric.buildActivity(AddFamilyActivity.class, next).setup().get();
        ((EntryView) add.findViewById(R.id.ev_user_name)).setSingleInputText(OTHER);
        add.findViewById(R.id.add_family_btn).performClick();
        waitFor(add::isFinishing);

        // Pausing and resuming the screen makes it load its count again. The test checks for 1/20
        // only after this.
        controller.pause().resume();
        waitFor(() -> "1/20".contentEquals(((TextView) shares.findViewById(R.id.tv_share_count)).getText()));
        logIn(OTHER);
        // The receiving account's received-share list must contain the camera, matched by its
        // camera id.
        assertNotNull(named(list(api.deviceShareReceiveListUrl, null, null), "device_id", camera.getCameraId()));
    }

    @Test
    public void scanningAnotherUsersQrCodeSharesTheDeviceWithThem() throws Exception {
        // addUser returns the new account's row, whose "user_id" goes into the QR text below.
        String otherId = String.valueOf(cloud.store().addUser(OTHER, "86").get("user_id"));
        String cameraId = "CAM" + cloud.uid + "01";
        ShareScanCodeActivity scan = Robolectric.buildActivity(ShareScanCodeActivity.class,
                new Intent().putExtra("intent_device_Id", cameraId)).setup().get();
        // A text not in the app's code format is rejected with a toast.
        scan.onScanResultCallback(new Result("some other code", null, null, BarcodeFormat.QR_CODE));
        assertEquals(scan.getString(R.string.connect_scan_wrong_format), toast());

        // what MyQrCodeActivity shows for the other user
        String mine = TestCloud.myQrCode();
        // Takes the caller's own code text, cuts off as many trailing characters as the uid has,
        // and appends the other user's id. For example, a text ending in the caller's uid ends in
        // otherId instead. This relies on the code ending with the uid.
        scan.onScanResultCallback(new Result(mine.substring(0, mine.length() - cloud.uid.length()) + otherId, null, null, BarcodeFormat.QR_CODE));
        String ask = scan.getString(R.string.user_hint_device_share_account, otherId);
        java.util.ArrayList<View> asking = new java.util.ArrayList<>();
        // Collects every view in the latest dialog whose text equals the expected prompt.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(asking, ask, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(ask, ask.contains(otherId) && asking.size() == 1);  // the dialog names the scanned account
        confirmDialog();
        waitFor(scan::isFinishing);
        // The server's first share user for the camera is the scanned account.
        assertEquals(otherId, ResultUtils.getStringFromResult(list(api.deviceShareUsersUrl, "device_id", cameraId).get(0), "share_uid"));
    }

    @Test
    public void theReceiverSeesTheSharedDeviceAndAcceptsIt() throws Exception {
        cloud.store().addUser(OTHER, "86");
        String cameraId = "CAM" + cloud.uid + "01";
        // Shares two devices with the second account: the camera here and the lock on the next
        // line.
        reply(l -> api.shareDeviceWithUser("share", cameraId, OTHER, null, 1, l));
        reply(l -> api.shareDeviceWithUser("share", "LOCK" + cloud.uid + "01", OTHER, null, 1, l));
        logIn(OTHER);
        assertTrue(list(api.deviceListUrl, null, null).isEmpty());  // a share gives its device once accepted
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class).setup().get();
        screen.findViewById(R.id.tv_my_received).performClick();
        // fragments index 1 is the received-shares page shown after tapping tv_my_received. Its
        // list is read from the fragment's view.
        RecyclerView received = ((UniversalRVWithPullToRefresh) screen.fragments.get(1).getView().findViewById(R.id.recycle_view)).getRecyclerView();
        waitFor(() -> row(received, R.id.device_name, "Living room camera")).findViewById(R.id.tv_receive_accept).performClick();
        // "status" turns "1" once accepted. The first received row is taken to be the camera's.
        waitFor(() -> "1".equals(ResultUtils.getStringFromResult(list(api.deviceShareReceiveListUrl, null, null).get(0), "status")));
        waitFor(() -> row(received, R.id.tv_receive_status, screen.getString(R.string.global_agreed)));
        // The lock's row is looked up again, after the list has redrawn, before its refuse button
        // is clicked.
        row(received, R.id.device_name, "Front door lock").findViewById(R.id.tv_receive_refuse).performClick();
        waitFor(() -> row(received, R.id.tv_receive_status, screen.getString(R.string.global_refused)));
        // the refused lock is on neither the receiver's list nor the sharer's
        assertEquals(List.of(cameraId), values(list(api.deviceListUrl, null, null), "device_id"));
        // Back to the demo account, which made both shares.
        logIn(TestCloud.TEL);
        assertEquals(List.of(cameraId), values(list(api.deviceShareListUrl, null, null), "device_id"));
        // a refused share can be sent again (not "Already shared"), and the new invitation accepted
        reply(l -> api.shareDeviceWithUser("share", "LOCK" + cloud.uid + "01", OTHER, null, 1, l));
        logIn(OTHER);
        // A new screen so the received list is loaded again from the server.
        ShareActivity again = Robolectric.buildActivity(ShareActivity.class).setup().get();
        again.findViewById(R.id.tv_my_received).performClick();
        RecyclerView invited = ((UniversalRVWithPullToRefresh) again.fragments.get(1).getView().findViewById(R.id.recycle_view)).getRecyclerView();
        // the new lock invitation, below the refused one
        waitFor(() -> row(invited, R.id.device_name, "Living room camera") != null && invited.getChildCount() > 2 ? invited.getChildAt(2) : null)
                .findViewById(R.id.tv_receive_accept).performClick();
        // Accepting the second lock invitation gives the receiver two devices: the camera and the
        // lock.
        waitFor(() -> list(api.deviceListUrl, null, null).size() == 2);
    }

    @Test
    public void mySharedCountsTheDevicesUsersAndTheReceiverSeesWhoSharedIt() throws Exception {
        cloud.store().addUser(OTHER, "86");
        reply(l -> api.shareDeviceWithUser("share", "LOCK" + cloud.uid + "01", OTHER, null, 1, l));
        ShareActivity mine = Robolectric.buildActivity(ShareActivity.class).setup().get();
        RecyclerView shared = ((UniversalRVWithPullToRefresh) mine.fragments.get(0).getView().findViewById(R.id.recycle_view)).getRecyclerView();
        // The row's device_num text is the count of accounts the lock is shared with.
        TextView count = waitFor(() -> row(shared, R.id.device_name, "Front door lock")).findViewById(R.id.device_num);
        // The string's {s} placeholder holds the number of users, here 1.
        assertEquals(mine.getString(R.string.user_shared_people).replace("{s}", "1"), count.getText().toString());

        logIn(OTHER);
        ShareActivity theirs = Robolectric.buildActivity(ShareActivity.class).setup().get();
        theirs.findViewById(R.id.tv_my_received).performClick();
        RecyclerView received = ((UniversalRVWithPullToRefresh) theirs.fragments.get(1).getView().findViewById(R.id.recycle_view)).getRecyclerView();
        // For the receiver, the same device_num view names who shared the device.
        TextView from = waitFor(() -> row(received, R.id.device_name, "Front door lock")).findViewById(R.id.device_num);
        assertEquals(theirs.getString(R.string.user_from).replace("{s}", "Demo"), from.getText().toString());
    }

    @Test
    public void aShareInvitationPushedToTheReceiverIsAcceptedFromItsDialog() throws Exception {
        cloud.store().addUser(OTHER, "86");
        reply(l -> api.shareDeviceWithUser("share", "CAM" + cloud.uid + "01", OTHER, null, 1, l));
        logIn(OTHER);
        // Id of the first share the receiving account has been sent. It links the queued message
        // below to that share.
        String shareId = ResultUtils.getStringFromResult(list(api.deviceShareReceiveListUrl, null, null).get(0), "id");
        // what AliPopupPushActivity queues for the home screen when the push is tapped
        Map<String, Object> push = new HashMap<>();
        push.put("msg_id", "m" + shareId);
        push.put("type", "3");
        push.put("share_id", shareId);
        push.put("msg", "Demo shares Living room camera with you");
        PushMessageCache.getInstance().addMessage(push);
        TestCloud.serveNotifyService();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // the home screen looks at the queue half a second after it opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Only a dialog showing exactly the queued message text is accepted, so any earlier dialog
        // is not taken for the invitation.
        Dialog invite = waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.findViewById(R.id.tv_content) != null
                    && "Demo shares Living room camera with you".contentEquals(((TextView) d.findViewById(R.id.tv_content)).getText()) ? d : null;
        });
        // btn2 accepts the invitation, and the share's status then turns "1".
        invite.findViewById(R.id.btn2).performClick();
        waitFor(() -> "1".equals(ResultUtils.getStringFromResult(list(api.deviceShareReceiveListUrl, null, null).get(0), "status")));
    }

    @Test
    public void aShareIsCutToViewingAndThenCancelledFromTheShareList() throws Exception {
        cloud.store().addUser(OTHER, "86");
        DeviceBean camera = device("CAM" + cloud.uid + "01");
        reply(l -> api.shareDeviceWithUser("share", camera.getCameraId(), OTHER, null, 1, l));
        FamilyListActivity shares = Robolectric.buildActivity(FamilyListActivity.class,
                new Intent().putExtra("share_type", 0).putExtra("intent_string", camera)).setup().get();
        RecyclerView list = ((UniversalRVWithPullToRefresh) shares.findViewById(R.id.recycle_view)).getRecyclerView();
        View user = waitFor(() -> row(list, R.id.item_family_name, OTHER));
        // The new share starts with the device-management permission shown.
        assertEquals(shares.getString(R.string.family_manage_device), ((TextView) user.findViewById(R.id.tv_permission)).getText().toString());

        user.findViewById(R.id.rl_item_layout).performClick();
        Intent open = shadowOf(shares).getNextStartedActivity();
        UsePermissionActivity permission = Robolectric.buildActivity(UsePermissionActivity.class, open).setup().get();
        // Choosing view-only must set the share's "permission" to "0" on the server.
        permission.findViewById(R.id.tv_only_see).performClick();
        waitFor(() -> "0".equals(ResultUtils.getStringFromResult(list(api.deviceShareUsersUrl, "device_id", camera.getCameraId()).get(0), "permission")));

        // The row view found earlier is long-pressed, so this assumes the list has kept that view.
        // The confirm then cancels the share.
        user.findViewById(R.id.rl_item_layout).performLongClick();
        confirmDialog();
        waitFor(() -> list(api.deviceShareUsersUrl, "device_id", camera.getCameraId()).isEmpty());
        // The count goes back to 0/20 after the cancel.
        waitFor(() -> "0/20".contentEquals(((TextView) shares.findViewById(R.id.tv_share_count)).getText()));
    }

    /** The room editor as the room manager opens it for the demo home's bedroom (ACTION_TYPE 1, the row). */
    private RoomEditActivity editBedroom() {
        // The Bedroom row of the default home, as the room manager's list holds it.
        Map<String, Object> bedroom = named(list(api.groupListUrl, "home_id", homeId()), "group_name", "Bedroom");
        // home_id goes in as an int, parsed from the stored string.
        Intent edit = new Intent().putExtra("ACTION_TYPE", 1).putExtra("home_id", Integer.parseInt(homeId()))
                .putExtra("ITEM", (Serializable) new HashMap<>(bedroom));
        return Robolectric.buildActivity(RoomEditActivity.class, edit).setup().get();
    }

    @Test
    public void everyDeviceOfARoomIsLaidOutOnItsPage() {
        RoomEditActivity screen = editBedroom();
        RecyclerView devices = ((UniversalRVWithPullToRefresh) screen.findViewById(R.id.recycle_view)).getRecyclerView();
        // More than ten devices must be loaded, so laying them all out on one page is a real
        // check.
        waitFor(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() > 10);
        TestCloud.layOutOnScreen(screen);
        // Equal counts mean every device got an attached row, with none left out of the laid-out
        // page.
        assertEquals(devices.getAdapter().getItemCount(), devices.getChildCount());
    }

    @Test
    public void aRoomIsDeletedAfterTheConfirm() throws Exception {
        RoomEditActivity screen = editBedroom();
        // tv_delete_devices starts deleting the whole room. The dialog's confirm completes it.
        screen.findViewById(R.id.tv_delete_devices).performClick();
        confirmDialog();
        waitFor(() -> named(list(api.groupListUrl, "home_id", homeId()), "group_name", "Bedroom") == null);
    }

    @Test
    public void aRoomTakesAnIconPickedFromTheIconList() throws Exception {
        RoomEditActivity screen = editBedroom();
        screen.findViewById(R.id.rl_icon).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        RoomIconActivity icons = Robolectric.buildActivity(RoomIconActivity.class, pick).setup().get();
        RecyclerView grid = icons.findViewById(R.id.recycle_view);
        // The icon list is expected to hold six choices before one is picked.
        waitFor(() -> grid.getAdapter().getItemCount() == 6);
        // measure(0, 0) passes unspecified specs. The layout then gives the grid 1080 x 2000 px,
        // so holders exist for findViewHolderForAdapterPosition.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 2000);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The icon screen's result intent is handed back to the room editor as an OK result for
        // the original request.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(icons).getResultIntent());
        // Saving sends the picked icon, which the server stores as "pic".
        screen.findViewById(R.id.NavBar_RightText).performClick();
        // The item at position 1 is expected to be the bedroom icon, served under the cloud's base
        // URL.
        waitFor(() -> ResultUtils.getStringFromResult(named(list(api.groupListUrl, "home_id", homeId()), "group_name", "Bedroom"), "pic")
                .equals(cloud.baseUrl() + "/html/icons/room_bedroom.png"));
    }

    @Test
    public void aDeviceIsMovedToAnotherRoom() throws Exception {
        String plugId = "PLUG" + cloud.uid + "01";
        // The plug is passed as a bean, so the screen knows its current room.
        SelectRoomActivity screen = Robolectric.buildActivity(SelectRoomActivity.class,
                new Intent().putExtra("intent_bean", device(plugId))).setup().get();
        RecyclerView rooms = ((UniversalRVWithPullToRefresh) screen.findViewById(R.id.recycler_view)).getRecyclerView();
        // Room names in this list use the user_name view.
        waitFor(() -> row(rooms, R.id.user_name, "Living room")).performClick();
        screen.findViewById(R.id.NavBar_RightText).performClick();
        // Read after saving. The device list is then polled until the plug's group id equals this
        // room's id.
        String living = ResultUtils.getStringFromResult(named(list(api.groupListUrl, "home_id", homeId()), "group_name", "Living room"), "group_id");
        waitFor(() -> living.equals(device(plugId).getGroupId()));
    }
}
