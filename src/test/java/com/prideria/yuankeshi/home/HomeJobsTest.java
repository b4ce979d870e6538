/*
 * Exercises the home area screen by screen under Robolectric: each test builds the activity it
 * needs, drives its views as a user would, waits with waitFor for the asynchronous cloud replies,
 * then checks the outcome on screen or by asking the cloud directly through the DeviceApi
 * singleton and reply. Several tests read the default home id that UserSessionManager holds for
 * the logged-in account and address their requests with it. Robolectric does not pass intents or
 * results between separately built activities, so tests take the started intent from shadowOf,
 * build the next screen from it, and hand results back with receiveResult. Lists are inspected
 * only after layOut or layOutOnScreen, since RecyclerView binds no rows before it is measured.
 */
package com.prideria.yuankeshi.home;

import static com.prideria.yuankeshi.TestCloud.reply;
import static com.prideria.yuankeshi.TestCloud.serveNotifyService;
import static com.prideria.yuankeshi.TestCloud.toast;
import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bravavik.common.ctrl.NetworkStateMonitor;
import com.bravavik.common.ui.activity.AddFamilyActivity;
import com.bravavik.common.ui.activity.AddHomeActivity;
import com.bravavik.common.ui.activity.HomeActivity;
import com.bravavik.common.ui.activity.HomeListActivity;
import com.bravavik.common.ui.activity.RoomEditActivity;
import com.bravavik.common.ui.activity.SearchCityActivity;
import com.bravavik.common.ui.activity.SelectCityActivity;
import com.bravavik.common.adapter.CityAdapter;
import com.bravavik.common.widget.EntryView;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;
import com.prideria.yuankeshi.ui.adapter.HomeDevicesAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import app.device3.CityItem;
import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.net.UserSessionManager;
import app.ui.adapter.RoomAdapter;
import app.util.ClickThrottle;
import app.util.FastClickGuard;

/**
 * The home area's jobs, each from its screen, against the cloud stand-in holding the demo account
 * (seedDemoAccount): the home screen's device list, its tabs and exit, switching homes, adding a home (its location
 * picked or searched), adding and renaming a room, adding a family member to a home, and the power button of a device row.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * A fresh logged-in demo account for each test; cloud.uid and cloud.store() below belong to
     * it.
     */
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();
    /**
     * Used to check what the screens saved by querying the cloud directly rather than trusting the
     * screens' own display.
     */
    private final DeviceApi api = DeviceApi.getInstance();

    /** The user's homes as the cloud lists them. */
    private List<Map<String, Object>> homes() {
        return ResultUtils.getListFromResult(reply(l -> api.requestGet("homes", api.homeUrl, new HashMap<>(), l)).getResultMap(), "data");
    }

    /**
     * Linear scan returning the first map whose key reads as value, or null when none does, so a
     * duplicate name yields its earliest entry; value must not be null.
     */
    private static Map<String, Object> named(List<Map<String, Object>> list, String key, String value) {
        for (Map<String, Object> m : list) {
            if (value.equals(ResultUtils.getStringFromResult(m, key))) {
                return m;
            }
        }
        return null;
    }

    private static void layOut(View root) {
        // Both sizes are EXACTLY, so the RecyclerView gets a real 1080 x 4000 px area and binds as
        // many rows as fit; without a measure it has no children to scan.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** Types into an EntryView's field as a user does: the field shows on the device's screen (Robolectric's 320 x 470 dp). */
    private static void type(Activity screen, int entryId, String text) {
        TestCloud.layOutOnScreen(screen);
        EditText field = screen.findViewById(entryId).findViewById(R.id.etSingleInput);
        // Checks the field is actually on screen with a height, not just present in the layout,
        // before typing into it.
        assertTrue("the field shows", field.isShown() && field.getHeight() > 0);
        field.setText(text);
    }

    /** The laid-out row of the list whose TextView textId shows text. */
    private static View row(RecyclerView list, int textId, String text) {
        // Laid out again on every call, so rows bound since the last data change are found; only
        // attached children are scanned, so a row outside the 4000 px area reads as null.
        layOut(list.getRootView());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            // getText returns a CharSequence, so contentEquals compares the text rather than the
            // object.
            if (t != null && text.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The home screen, started as the app starts it, with its notify service bound. */
    private static HomeActivity startHome() {
        // Served before the activity is built, so the service is in place when setup() starts the
        // screen.
        serveNotifyService();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static void clickNavRightText(Activity screen) {
        screen.findViewById(R.id.NavBar_RightText).performClick();
    }

    @Test
    public void homeScreenListsTheDevicesOfTheAccountsHome() throws Exception {
        HomeActivity home = startHome();
        // Waits until the device adapter holds more than three devices, at least the four names
        // the containsAll check needs.
        RecyclerView list = waitFor(() -> {
            RecyclerView rv = home.findViewById(R.id.recycler_view);
            return rv != null && rv.getAdapter() instanceof HomeDevicesAdapter && rv.getAdapter().getItemCount() > 3 ? rv : null;
        });
        List<String> names = new ArrayList<>();
        for (DeviceBean d : ((HomeDevicesAdapter) list.getAdapter()).getData()) {
            names.add(d.getCameraName());
        }
        assertTrue(names.toString(), names.containsAll(List.of("Living room camera", "Front door lock", "Bedroom plug", "Gateway")));
        View plug = row(list, R.id.tv_device_name, "Bedroom plug");
        assertNotNull("the plug's row is drawn", plug);
        // The plug's row shows the online label from resources, compared as shown text.
        assertEquals(home.getString(R.string.global_online), ((TextView) plug.findViewById(R.id.iv_device_status)).getText().toString());

        // A row opens its device's screen (RoomAdapter.openDevice): the demo home holds a device for each screen.
        Set<String> screens = new TreeSet<>();
        for (DeviceBean d : ((HomeDevicesAdapter) list.getAdapter()).getData()) {
            // Resets the guard's last click time so each call in this tight loop counts as a fresh
            // click and opens its screen.
            ReflectionHelpers.setStaticField(FastClickGuard.class, "lastClickTime", 0L);
            RoomAdapter.openDevice(home, d);
            // The regex strips the package, so com.example.LockActivity becomes LockActivity; the
            // TreeSet keeps one entry when several devices open the same screen.
            screens.add(TestCloud.nextScreen(home).replaceAll(".*\\.", ""));
        }
        assertTrue(screens.toString(), screens.containsAll(List.of("AirDetectionActivity", "CenterACActivity", "ClothesHangerActivity", "CustomRemoteActivity",
                "DeviceInfoActivity", "InfraredActivity", "LockActivity", "LockBleActivity", "LockDetailActivity", "RadarSensorActivity", "RollerShutterActivity",
                "SensorActivity", "SmartDeskActivity", "SmartGateway2Activity", "SmartMultiSwitchActivity", "StationCameraListActivity", "WaterPurifierActivity",
                "WindControlMachineActivity", "WindMachineActivity")));
    }

    @Test
    public void theHomeListFillsThePageAndPullingItDownReloadsIt() {
        HomeActivity home = startHome();
        RecyclerView list = waitFor(() -> {
            RecyclerView rv = home.findViewById(R.id.recycler_view);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 3 ? rv : null;
        });
        // Laid out at the emulated screen size; at least three rows visible is what filling the
        // page means here.
        TestCloud.layOutOnScreen(home);
        assertTrue("rows shown: " + list.getChildCount(), list.getChildCount() >= 3);

        // Added straight into the store under the default home, so only a reload can bring it onto
        // the screen.
        cloud.store().addDevice(cloud.uid, UserSessionManager.getInstance().getPreferenceString("default_home_id"), null, "PLUG" + cloud.uid + "09", null, "C1", "Hall plug");
        TestCloud.pullDown(home.findViewById(R.id.refresh_layout));
        // The new device appearing in the adapter's data proves the pull-down fetched the list
        // again.
        waitFor(() -> ((HomeDevicesAdapter) list.getAdapter()).getData().stream().anyMatch(d -> "Hall plug".equals(d.getCameraName())));
    }

    @Test
    public void theShellSwitchesTabsAndASecondBackSoonAfterExits() {
        HomeActivity home = startHome();
        home.findViewById(R.id.radio_button_2).performClick();
        // The third radio button selects page index 2 of the pager.
        assertEquals(2, ((ViewPager2) home.findViewById(R.id.container)).getCurrentItem());

        // Clears the throttle's last time so the first back press counts as a first press, not as
        // a second one soon after an earlier press.
        ReflectionHelpers.setStaticField(ClickThrottle.class, "lastTime", 0L);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.app_exit_tip), toast());
        assertFalse(home.isFinishing());
        // A second press within the throttle's window closes the screen instead of repeating the
        // tip.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void thePowerButtonOfADeviceRowSwitchesIt() throws Exception {
        HomeActivity home = startHome();
        RecyclerView list = waitFor(() -> {
            RecyclerView rv = home.findViewById(R.id.recycler_view);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 3 ? rv : null;
        });
        String plugId = "PLUG" + cloud.uid + "01";
        // The row is looked up after layout; its iv_switch sends the power command, and the store
        // turning 1 proves it reached the cloud.
        waitFor(() -> row(list, R.id.tv_device_name, "Bedroom plug")).findViewById(R.id.iv_switch).performClick();
        waitFor(() -> "1".equals(String.valueOf(cloud.store().stateOf(plugId, null, "power_switch"))));

        DeviceBean plug = null;
        // Finds the adapter's bean for the plug id; the effectively final copy is needed for the
        // lambda below.
        for (DeviceBean d : ((HomeDevicesAdapter) list.getAdapter()).getData()) {
            if (plugId.equals(d.getCameraId())) {
                plug = d;
            }
        }
        DeviceBean switched = plug;
        // The row's own bean must reflect the new switch state, showing the list updated its data
        // rather than only the cloud.
        waitFor(() -> switched.getPowerSwitch() == 1);
    }

    @Test
    public void aDevicesOnlineReportChangesItsRowWithoutAReload() throws Exception {
        // Reports are started before the screen opens, so the screen has a stream to listen to
        // once it subscribes.
        cloud.startReports();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = waitFor(() -> {
            RecyclerView rv = home.findViewById(R.id.recycler_view);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 3 ? rv : null;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));  // the screen listens to reports half a second after it opens
        for (String status : new String[]{"0", "1"}) {  // the plug loses its link, then has it back: the cloud reports each
            cloud.store().deviceOnline("Bedroom plug", status);
            // The label the row must show for each status: offline for 0, online for 1.
            String shown = home.getString("0".equals(status) ? R.string.global_offline : R.string.global_online);
            waitFor(() -> {
                View plug = row(list, R.id.tv_device_name, "Bedroom plug");
                return plug != null && shown.contentEquals(((TextView) plug.findViewById(R.id.iv_device_status)).getText());
            });
        }
    }

    @Test
    public void theNetworkMonitorTellsAnAddedListenerOfANetworkComingAndGoing() {
        List<NetworkStateMonitor.NetworkType> told = new ArrayList<>();
        // The monitor needs the application registered before listeners are added.
        NetworkStateMonitor.INSTANCE.register(RuntimeEnvironment.getApplication());
        NetworkStateMonitor.INSTANCE.addListener(told::add);
        // Calls the network callbacks directly; each call should reach the listener once, hence
        // two notifications.
        NetworkStateMonitor.INSTANCE.onAvailable(ShadowNetwork.newInstance(1));
        NetworkStateMonitor.INSTANCE.onLost(ShadowNetwork.newInstance(1));
        assertEquals(2, told.size());
    }

    @Test
    public void switchingHomesMakesThePickedHomeTheDefault() throws Exception {
        // A second home is created through the API first, so the home list has one to switch to.
        Map<String, Object> add = new HashMap<>();
        add.put("home_name", "Holiday flat");
        add.put("areaid", "101020100");
        add.put("countyname", "上海");
        reply(l -> api.requestPost("add", api.homeUrl, add, l));

        // the home screen opens the list from the home's name
        HomeActivity home = startHome();
        TextView homeName = home.findViewById(R.id.tv_home_name);
        homeName.performClick();
        // The home name opens the list for a result; that intent is used to build the list screen.
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(HomeListActivity.class.getName(), open.getComponent().getClassName());
        HomeListActivity screen = Robolectric.buildActivity(HomeListActivity.class, open).setup().get();
        RecyclerView list = ((UniversalRVWithPullToRefresh) screen.findViewById(R.id.recycle_view)).getRecyclerView();
        waitFor(() -> row(list, R.id.tv_home_name, "Holiday flat")).findViewById(R.id.item_home_lay).performClick();

        // Picking a row closes the list with RESULT_OK, which the test then hands back to the home
        // screen itself.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(home).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals("Holiday flat", homeName.getText().toString());
        assertEquals("Holiday flat", UserSessionManager.getInstance().getPreferenceString("default_home_name"));
        // The stored default home id must be the id the cloud gave the new home, looked up by its
        // name.
        assertEquals(ResultUtils.getStringFromResult(named(homes(), "home_name", "Holiday flat"), "id"),
                UserSessionManager.getInstance().getPreferenceString("default_home_id"));
        // the new home has no devices yet, so the device list the home screen loads is empty now
        NetEntity devices = reply(l -> api.queryControlType("devices", -1, l));
        // The -1 query returns the devices of the current default home, which for the new home is
        // empty.
        assertTrue(ResultUtils.getListFromResult(devices.getResultMap(), "data").isEmpty());
    }

    @Test
    public void addingAHomeNeedsANameAndALocationThenCreatesIt() throws Exception {
        AddHomeActivity screen = Robolectric.buildActivity(AddHomeActivity.class).setup().get();
        // Saving checks the name first and the location second, each with its own toast.
        clickNavRightText(screen);
        assertEquals(screen.getString(R.string.family_hint_enter_name), toast());
        type(screen, R.id.ev_name, "Holiday flat");
        clickNavRightText(screen);
        assertEquals(screen.getString(R.string.family_hint_choose_position), toast());

        screen.findViewById(R.id.ev_location).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The location picker must be opened with opera_type 3; the same value opens the picker in
        // the city test.
        assertEquals(3, picker.getIntExtra("opera_type", 0));
        // The picker's reply is fed back directly: an int area id and the city name.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("area_id", 101020100).putExtra("city_name", "上海"));
        clickNavRightText(screen);

        waitFor(screen::isFinishing);
        Map<String, Object> home = named(homes(), "home_name", "Holiday flat");
        assertNotNull(home);
        // The area id sent as an int is read back from the cloud as its text form.
        assertEquals("101020100", ResultUtils.getStringFromResult(home, "areaid"));
        assertEquals("上海", ResultUtils.getStringFromResult(home, "countyname"));
    }

    @Test
    public void aCityFoundBySearchBecomesTheNewHomesLocation() throws Exception {
        AddHomeActivity home = Robolectric.buildActivity(AddHomeActivity.class).setup().get();
        home.findViewById(R.id.ev_location).performClick();
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        picker.findViewById(R.id.nav_search).performClick();
        SearchCityActivity search = Robolectric.buildActivity(SearchCityActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("上海", true);
        RecyclerView found = ((UniversalRVWithPullToRefresh) search.findViewById(R.id.recycler_view)).getRecyclerView();
        waitFor(() -> row(found, R.id.tv_text, "上海")).performClick();

        // Picking a search result closes both the search screen and the picker beneath it.
        assertTrue(search.isFinishing() && picker.isFinishing());
        // The picked city must reach the add-home screen's location entry.
        waitFor(() -> "上海".equals(((EntryView) home.findViewById(R.id.ev_location)).getRightText()));
        type(home, R.id.ev_name, "Holiday flat");
        clickNavRightText(home);
        waitFor(home::isFinishing);
        assertEquals("101020100", ResultUtils.getStringFromResult(named(homes(), "home_name", "Holiday flat"), "areaid"));
    }

    @Test
    public void aNewRoomIsCreatedAndARoomCanBeRenamed() throws Exception {
        String homeId = UserSessionManager.getInstance().getPreferenceString("default_home_id");
        // ACTION_TYPE 0 opens the editor for a new room in the given home; the home id travels as
        // an int.
        Intent add = new Intent().putExtra("ACTION_TYPE", 0).putExtra("home_id", Integer.parseInt(homeId));
        RoomEditActivity adding = Robolectric.buildActivity(RoomEditActivity.class, add).setup().get();
        ((EditText) adding.findViewById(R.id.et_room_name)).setText("Study");
        clickNavRightText(adding);
        // A room needs an icon as well as a name, so the first save only shows this toast.
        assertEquals(adding.getString(R.string.family_hint_choose_room_icon), toast());
        adding.findViewById(R.id.rl_icon).performClick();
        // The icon picker's reply is fed back directly with the icon's address.
        shadowOf(adding).receiveResult(shadowOf(adding).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("icon_url", "http://127.0.0.1/icon/study.png"));
        clickNavRightText(adding);
        waitFor(adding::isFinishing);

        Map<String, Object> groupQuery = new HashMap<>();
        groupQuery.put("home_id", homeId);
        List<Map<String, Object>> rooms = ResultUtils.getListFromResult(reply(l -> api.requestGet("rooms", api.groupListUrl, groupQuery, l)).getResultMap(), "data");
        Map<String, Object> study = named(rooms, "group_name", "Study");
        assertNotNull(rooms.toString(), study);
        assertEquals("http://127.0.0.1/icon/study.png", ResultUtils.getStringFromResult(study, "pic"));

        Intent edit = new Intent().putExtra("ACTION_TYPE", 1).putExtra("home_id", Integer.parseInt(homeId))
                .putExtra("ITEM", (Serializable) new HashMap<>(study));
        RoomEditActivity renaming = Robolectric.buildActivity(RoomEditActivity.class, edit).setup().get();
        ((EditText) renaming.findViewById(R.id.et_room_name)).setText("Library");
        clickNavRightText(renaming);
        waitFor(renaming::isFinishing);
        rooms = ResultUtils.getListFromResult(reply(l -> api.requestGet("rooms", api.groupListUrl, groupQuery, l)).getResultMap(), "data");
        // Renaming must keep the room's id, so the Library room has to be the same record as
        // Study.
        assertEquals(ResultUtils.getStringFromResult(study, "id"), ResultUtils.getStringFromResult(named(rooms, "group_name", "Library"), "id"));
    }

    @Test
    public void aFamilyMemberIsAddedToTheHomeByAccount() throws Exception {
        // The account must exist in the store before it can be added to a home by name.
        cloud.store().addUser("13900000001", "86");
        String homeId = UserSessionManager.getInstance().getPreferenceString("default_home_id");
        // share_type 1 and the default home id tell the screen which home the member joins.
        Intent intent = new Intent().putExtra("share_type", 1).putExtra("home_id", Integer.parseInt(homeId));
        AddFamilyActivity screen = Robolectric.buildActivity(AddFamilyActivity.class, intent).setup().get();
        type(screen, R.id.ev_user_name, "13900000001");
        screen.findViewById(R.id.add_family_btn).performClick();
        waitFor(screen::isFinishing);

        Map<String, Object> query = new HashMap<>();
        query.put("home_id", homeId);
        NetEntity reply = reply(l -> api.requestGet("members", api.homeMemberUrl, query, l));
        // The first home in the reply is taken as the one queried; its members list must hold the
        // new account.
        Map<String, Object> home = (Map<String, Object>) ResultUtils.getListFromResult(reply.getResultMap(), "data").get(0);
        assertNotNull(named(ResultUtils.getListFromResult(home, "members"), "username", "13900000001"));
    }

    @Test
    public void theCityPickerGroupsCitiesByPinyinAndReturnsThePickedOne() throws Exception {
        // Opened the way the add-home screen opens it, with opera_type 3.
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, new Intent().putExtra("opera_type", 3)).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        CityAdapter cities = (CityAdapter) list.getAdapter();
        waitFor(() -> cities.getItemCount() > 10);
        String letter = null;
        int cityRows = 0;
        for (CityItem item : cities.getData()) {
            // Type 1 with a one-character name is a letter header, type 2 a city row; cities
            // before the first header are skipped.
            if (item.getType() == 1 && item.getName().length() == 1) {
                // Headers must be strictly ascending, so a repeated or out-of-order letter fails.
                assertTrue(letter + " before " + item.getName(), letter == null || letter.compareTo(item.getName()) < 0);
                letter = item.getName();
            } else if (item.getType() == 2 && letter != null) {
                // Each city sits under the header its upper-cased pinyin starts with.
                assertTrue(item.getName() + " under " + letter, item.getPinyin().toUpperCase().startsWith(letter));
                cityRows++;
            }
        }
        assertTrue(cityRows > 10);

        // row() only sees laid-out children, so the list is first scrolled to the letter's section
        // to bring that city into view.
        SelectCityActivity.scrollToLetter(picker, "C");  // the side bar's letter C
        waitFor(() -> row(list, R.id.tv_name, "长春")).performClick();
        assertTrue(picker.isFinishing());
        // Picking a city finishes the picker with the city's int area id and name as its result.
        assertEquals(101060101, shadowOf(picker).getResultIntent().getIntExtra("area_id", 0));
        assertEquals("长春", shadowOf(picker).getResultIntent().getStringExtra("city_name"));
    }
}
