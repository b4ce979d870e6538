package com.prideria.yuankeshi.appliance;

import static com.prideria.yuankeshi.TestCloud.toast;
import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.common.ui.activity.AirDetectionActivity;
import com.bravavik.common.ui.activity.AirStatisticalChartActivity;
import com.bravavik.common.ui.activity.ClothesHangerActivity;
import com.prideria.yuankeshi.TestCloud;
import com.bravavik.common.ui.activity.RadarSensorActivity;
import com.bravavik.common.ui.activity.RadarSensorChartActivity;
import com.bravavik.common.ui.activity.RadarSensorStatisticActivity;
import com.bravavik.common.ui.activity.SmartDeskActivity;
import com.bravavik.common.ui.activity.WaterPurifierActivity;
import com.bravavik.common.ui.activity.WindControlMachineActivity;
import com.bravavik.common.ui.activity.WaterPurifierActivity;
import com.bravavik.common.ui.activity.WindMachineActivity;
import com.bravavik.common.widget.ArcProgressView;
import com.bravavik.common.widget.BtnTimingView;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import app.device3.DeviceBean;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.ui.adapter.EmptyStateAdapter;

/**
 * Wi-Fi appliances controlled with device commands through the cloud stand-in: a fresh-air
 * machine, a clothes-drying rack (which shows what it reports) and a smart desk's height.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherAppliancesTest {
    /**
     * A fresh ApplianceCloud for each test; cloud.uid and the store are used once the rule has set
     * them up.
     */
    @Rule
    public final ApplianceCloud cloud = new ApplianceCloud();

    /** A device of the demo home, as the home list hands it on. */
    private DeviceBean device(String prefix, String type, String online) {
        // The id is the prefix, the uid and 01, the same id state() builds, so state(prefix,
        // field) reads this device.
        String id = prefix + cloud.uid + "01";
        // The stored record gets the same online value as the bean, so the cloud's view of the
        // device matches the one the screen is handed.
        cloud.store().addDevice(cloud.uid, null, null, id, null, type, prefix).put("online", online);
        return TestCloud.deviceBean("device_id", id, "device_name", prefix, "device_type", type, "online", online);
    }

    /**
     * Stored values may come back as numbers, so callers compare String.valueOf with ".0" removed:
     * 100.0 becomes "100".
     */
    private Object state(String prefix, String field) {
        return cloud.store().stateOf(prefix + cloud.uid + "01", null, field);
    }

    /**
     * True when no dialog has been shown yet or the latest one is closed.
     */
    private static boolean loaded() {
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
    }

    /** The screen laid out as on a phone, and its charts drawn on a bitmap with the data they were given. */
    private static void drawCharts(Activity screen, int... charts) {
        // Layout gives each chart its size; without it getWidth and getHeight are 0, and
        // createBitmap rejects a zero size.
        TestCloud.layOutOnScreen(screen);
        for (int id : charts) {
            View chart = screen.findViewById(id);
            // The bitmap has the chart's own size, so draw runs its full drawing code over the
            // data it holds.
            chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void theFreshAirMachineShowsItsFiltersIsSwitchedOffAndRefusesWhileOffline() {
        // Online "0": the power key must be refused before any command is sent.
        WindMachineActivity offline = Robolectric.buildActivity(WindMachineActivity.class,
                new Intent().putExtra("intent_bean", device("AIR", "AF01", "0"))).setup().get();
        offline.findViewById(R.id.tv_power).performClick();
        assertEquals(offline.getString(R.string.global_operate_fail), toast());
        // The offline device's command log stays empty.
        assertTrue(cloud.store().commandsOf("AIR" + cloud.uid + "01").isEmpty());

        DeviceBean on = device("FA", "AF01", "1");
        // A report stored before the screen is built: power on, and the filter levels 80, 60 and
        // 15.
        TestCloud.reply(l -> DeviceApi.getInstance().uploadDeviceData("test", "FA" + cloud.uid + "01",
                CommandBuilder.buildMapFromArrays(new String[]{"power_switch", "afl_l", "afl_m", "afl_h"}, 1, 80, 60, 15), l));
        WindMachineActivity screen = Robolectric.buildActivity(WindMachineActivity.class, new Intent().putExtra("intent_bean", on)).setup().get();
        waitFor(OtherAppliancesTest::loaded);
        // The low filter row shows its reported 80 as a percentage.
        assertEquals("80%", ((TextView) screen.findViewById(R.id.in_low_lay).findViewById(R.id.tv_progress_num)).getText().toString());
        screen.findViewById(R.id.tv_reset).performClick();  // the high filter, kept at 100 once reset
        // btn2 is the dialog's confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        // The reset writes 100 into afl_h in the stored state.
        waitFor(() -> "100".equals(String.valueOf(state("FA", "afl_h")).replace(".0", "")));
        WindMachineActivity reopened = Robolectric.buildActivity(WindMachineActivity.class, new Intent().putExtra("intent_bean", on)).setup().get();
        waitFor(OtherAppliancesTest::loaded);
        // A screen opened after the reset shows 100 on its arc, read back from the stored state.
        assertEquals(100f, ((ArcProgressView) reopened.findViewById(R.id.arc_progress)).getProgress(), 0);
        // Power was reported on, so the key turns it off, and the stored power_switch becomes 0.
        screen.findViewById(R.id.tv_power).performClick();
        waitFor(() -> "0".equals(String.valueOf(state("FA", "power_switch")).replace(".0", "")));
    }

    @Test
    public void theDryingRackIsSentUp() {
        ClothesHangerActivity screen = Robolectric.buildActivity(ClothesHangerActivity.class,
                new Intent().putExtra("intent_bean", device("RACK", "LYJ", "1"))).setup().get();
        // radio_button_0 of the control bar is the up key.
        android.view.View up = screen.findViewById(R.id.device_info_ctrl_bar).findViewById(R.id.radio_button_0);
        waitFor(() -> {
            up.performClick();  // refused ("offline") until the device's online state has arrived
            return "up".equals(state("RACK", "motor_direction"));
        });
        screen.findViewById(R.id.tv_light).performClick();
        // The light button counts as done once it shows as checked.
        waitFor(() -> ((BtnTimingView) screen.findViewById(R.id.tv_light)).isCheck());
        // The light key stores light_switch 1.
        assertEquals("1", String.valueOf(state("RACK", "light_switch")).replace(".0", ""));
    }

    @Test
    public void theDryingRackShowsTheLightItReports() throws Exception {
        cloud.startReports();
        // This rack is only a bean and is not added with device(); its device_id is what
        // getCameraId returns below.
        DeviceBean rack = TestCloud.deviceBean("device_id", "CH" + cloud.uid + "01", "device_name", "Drying rack", "device_type", "CH1", "online", "1");
        ClothesHangerActivity screen = Robolectric.buildActivity(ClothesHangerActivity.class, new Intent().putExtra("intent_bean", rack)).setup().get();
        android.widget.CheckBox light = screen.findViewById(R.id.device_info_ctrl_bar).findViewById(R.id.radio_button_3);
        // the light switched on from elsewhere (another phone): the rack reports it, and its bar shows the light on
        TestCloud.reply(l -> DeviceApi.getInstance().uploadDeviceData("test", rack.getCameraId(), CommandBuilder.buildNestedField("SET_SIMPLE_FIELD", "light_switch", "1"), l));
        // The report has no reply from the screen; the light box gets checked from the report
        // alone.
        waitFor(light::isChecked);
    }

    @Test
    public void theDryingRacksTimedDisinfectionEndsOnTheRackOrIsCancelled() throws Exception {
        cloud.startReports();
        DeviceBean rack = device("RACK", "CH2", "1");
        ClothesHangerActivity screen = Robolectric.buildActivity(ClothesHangerActivity.class, new Intent().putExtra("intent_bean", rack)).setup().get();
        BtnTimingView disinfect = screen.findViewById(R.id.tv_disinfect);
        disinfect.performClick();  // it asks how long, in whole minutes: the page's timed setting is given 2 s instead
        // The minutes dialog is closed unused.
        ShadowDialog.getLatestDialog().dismiss();
        // A 2 s timed setting; the waits below expect disinfection to become 1 first and then 0
        // when the time ends.
        screen.sendTimedSetting(2, "disinfection", "0", "disinfection", "1");
        waitFor(() -> "1".equals(state("RACK", "disinfection")) && disinfect.isCheck());
        // the rack ends it when the time is up and reports so: the button goes off
        waitFor(() -> "0".equals(state("RACK", "disinfection")) && !disinfect.isCheck());

        // Each get() asks the rack for its countdown tasks with a synchronous GET_COUNTDOWN_TASK
        // call and returns the countdown_list from the reply.
        java.util.function.Supplier<java.util.List<?>> tasks = () -> com.norbenia.projectframe.utils.ResultUtils.getListFromResult(TestCloud.reply(l -> DeviceApi.getInstance()
                .syncDeviceData("test", "RACK" + cloud.uid + "01", CommandBuilder.buildActionJson("GET_COUNTDOWN_TASK"), l)).getResultMap(), "countdown_list");
        // 600 s this time, so the task is still running while the page is reopened and then
        // cancelled.
        screen.sendTimedSetting(600, "disinfection", "0", "disinfection", "1");
        waitFor(() -> disinfect.isCheck() && tasks.get().size() == 1);
        // the page opened again while the task runs puts its time on the disinfection button
        BtnTimingView reopened = Robolectric.buildActivity(ClothesHangerActivity.class, new Intent().putExtra("intent_bean", rack)).setup().get().findViewById(R.id.tv_disinfect);
        // A page opened while the task runs shows the button checked with time left on it.
        waitFor(() -> reopened.isCheck() && reopened.getTotalMillis() > 0);
        disinfect.performClick();  // tapped off: the rack drops its task
        waitFor(() -> tasks.get().isEmpty() && !disinfect.isCheck());
    }

    @Test
    public void theWaterPurifiersFiltersShowTheirDaysLeft() {
        WaterPurifierActivity screen = Robolectric.buildActivity(WaterPurifierActivity.class,
                new Intent().putExtra("intent_bean", device("WP", "WP1", "1"))).setup().get();
        // Rows come in with the report, so each poll measures and lays the list out again before
        // reading row 0.
        RecyclerView filters = screen.findViewById(R.id.rv_filter_elements);
        waitFor(() -> {  // the purifier's report has come in: a fresh filter's 180 days no longer show
            filters.measure(0, 0);
            filters.layout(0, 0, 1080, 4000);
            // Until the report arrives, row 0 shows the full 180 days of a fresh stage 1 filter.
            return filters.getChildCount() > 0 && !screen.getString(R.string.water_purifier_filter_day_last, 180).equals(dayLeft(filters, 0));
        });
        // a filter of stage 1 lasts 180 days, of stage 4 720: the demo purifier's are at 62 % and 91 %
        assertEquals(screen.getString(R.string.water_purifier_filter_day_last, 111), dayLeft(filters, 0));
        // Row 3 holds the stage 4 filter.
        assertEquals(screen.getString(R.string.water_purifier_filter_day_last, 655), dayLeft(filters, 3));
    }

    /**
     * Needs a view holder for the row, so the list must have been laid out first.
     */
    private static String dayLeft(RecyclerView filters, int row) {
        return ((TextView) filters.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_item_water_filter_last_day)).getText().toString();
    }

    @Test
    public void theAirMonitorShowsItsReadingsAndFollowsItsReports() {
        DeviceBean monitor = device("AQ", "AQM", "1");
        // PM2.5 80 and CO2 1200, stored before the screen opens.
        TestCloud.reply(l -> DeviceApi.getInstance().uploadDeviceData("test", "AQ" + cloud.uid + "01",
                CommandBuilder.buildMapFromArrays(new String[]{"sensor_pm25", "sensor_co2"}, 80, 1200), l));
        AirDetectionActivity screen = Robolectric.buildActivity(AirDetectionActivity.class, new Intent().putExtra("intent_bean", monitor)).setup().get();
        TextView pm25 = screen.findViewById(R.id.tv_pm25_sum);
        TextView level = screen.findViewById(R.id.tv_pm25_level);
        waitFor(() -> "80".contentEquals(pm25.getText()));
        // PM2.5 80 reads as light pollution, and CO2 1200 as good.
        assertEquals(screen.getString(R.string.sctype_air_light_pollution), level.getText().toString());
        assertEquals(screen.getString(R.string.sctype_air_well), ((TextView) screen.findViewById(R.id.tv_co2_level)).getText().toString());

        // The message is handled at once, with no wait needed; it carries only PM2.5, now 20,
        // which reads as excellent.
        AirDetectionActivity.handleDeviceChangeMessage(screen, "{\"type\":\"DEVICECHANGE\",\"data\":{\"sensor_pm25\":20}}");
        assertEquals("20", pm25.getText().toString());
        assertEquals(screen.getString(R.string.sctype_air_excellent), level.getText().toString());
    }

    @Test
    public void theAirMonitorsHistoryShowsTheDaysOfItsReports() {
        // Only a bean, not added with device(); its history comes from the demo monitor's reports.
        DeviceBean monitor = TestCloud.deviceBean("device_id", "AQM" + cloud.uid + "01", "device_name", "Air monitor", "device_type", "HUA6", "online", "1");
        AirDetectionActivity screen = Robolectric.buildActivity(AirDetectionActivity.class, new Intent().putExtra("intent_bean", monitor)).setup().get();
        screen.findViewById(R.id.rl_pm).performClick();
        // The chart screen is built from the intent the monitor screen started.
        AirStatisticalChartActivity chart = Robolectric.buildActivity(AirStatisticalChartActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        waitFor(OtherAppliancesTest::loaded);
        assertFalse("only the water purifier's chart has a month's usage", chart.findViewById(R.id.tv_water_month).isShown());
        drawCharts(chart, R.id.sc_view_hour);  // today's line
        // the demo monitor reported every hour of the last day: today and yesterday have readings, the day before none
        chart.findViewById(R.id.ib_last_date).performClick();
        waitFor(OtherAppliancesTest::loaded);
        assertNull(toast());
        chart.findViewById(R.id.ib_last_date).performClick();
        // Two days back has no readings, and the page shows the no-data toast.
        waitFor(() -> chart.getString(R.string.global_no_data).equals(toast()));
    }

    @Test
    public void theWaterPurifiersUsageOfTheMonthIsItsReportsSum() {
        DeviceBean purifier = TestCloud.deviceBean("device_id", "WP" + cloud.uid + "01", "device_name", "Water purifier", "device_type", "WP1", "online", "1");
        WaterPurifierActivity screen = Robolectric.buildActivity(WaterPurifierActivity.class, new Intent().putExtra("intent_bean", purifier)).setup().get();
        TextView month = screen.findViewById(R.id.tv_water_use_month);
        // The month's usage shows once the reports have been counted and it is no longer 0.
        waitFor(() -> !"0".contentEquals(month.getText()));
        screen.findViewById(R.id.tv_water_detail).performClick();
        AirStatisticalChartActivity chart = Robolectric.buildActivity(AirStatisticalChartActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        TextView sum = chart.findViewById(R.id.tv_water_month);
        // The chart page's total must equal the purifier screen's month figure, set in the same
        // format text.
        waitFor(() -> chart.getString(R.string.water_purifier_water_month_count, month.getText()).contentEquals(sum.getText()));
        drawCharts(chart, R.id.sc_view_month_day);  // the month's line, by day
        chart.findViewById(R.id.tv_data_clear).performClick();  // cleared, the reopened page counts none
        // btn2 confirms the clear.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        waitFor(() -> "success".equals(toast()));  // the clear's reply: the page dismisses its loading dialog at once
        screen.findViewById(R.id.tv_water_detail).performClick();
        AirStatisticalChartActivity again = Robolectric.buildActivity(AirStatisticalChartActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // After the clear, a newly opened chart page counts 0 for the month.
        waitFor(() -> again.getString(R.string.water_purifier_water_month_count, "0").contentEquals(((TextView) again.findViewById(R.id.tv_water_month)).getText()));
    }

    @Test
    public void theAirHandlingUnitIsSwitchedOnAndSetToTheThirdSpeed() {
        WindControlMachineActivity screen = Robolectric.buildActivity(WindControlMachineActivity.class,
                new Intent().putExtra("intent_bean", device("AHU", "PAU", "1"))).setup().get();
        waitFor(OtherAppliancesTest::loaded);
        screen.findViewById(R.id.ll_power).performClick();
        // The power key stores power_switch 1.
        waitFor(() -> "1".equals(String.valueOf(state("AHU", "power_switch")).replace(".0", "")));

        // radio_button_2 is the third speed button: it stores pau_mt 3, and pau_mode 1 is expected
        // with it.
        screen.findViewById(R.id.device_info_ctrl_bar).findViewById(R.id.radio_button_2).performClick();
        waitFor(() -> "3".equals(String.valueOf(state("AHU", "pau_mt")).replace(".0", "")));
        assertEquals("1", String.valueOf(state("AHU", "pau_mode")).replace(".0", ""));
    }

    @Test
    public void eachDemoRadarKindShowsItsOwnPanelsAndThePresenceRadarsSceneIsReadBack() {
        RadarSensorActivity people = radar("R-D02");  // its light strength and light switch
        waitFor(() -> people.getString(R.string.radar_people_sense_light).contentEquals(((TextView) people.findViewById(R.id.tv_light_strength)).getText()));
        assertTrue(people.findViewById(R.id.ll_light_switch).isShown());
        RadarSensorActivity eye = radar("R-D02A");  // its detect distance, and no scene
        waitFor(() -> "4".contentEquals(((TextView) eye.findViewById(R.id.tv_far_detect_num)).getText()));
        assertTrue(eye.findViewById(R.id.ll_detect_distance).isShown());
        assertFalse(eye.findViewById(R.id.ll_health_scene).isShown());
        RadarSensorActivity sleep = radar("R-B01");  // its health statistics: the days it reported, a day's body, breath and sleep charts
        sleep.findViewById(R.id.rl_health).performClick();
        RadarSensorStatisticActivity days = Robolectric.buildActivity(RadarSensorStatisticActivity.class, shadowOf(sleep).getNextStartedActivity()).setup().get();
        // The pull-to-refresh view holds its list in the public recyclerView field.
        RecyclerView list = ((UniversalRVWithPullToRefresh) days.findViewById(R.id.rv_health_log)).recyclerView;
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The first day's row opens that day's chart screen.
        list.getChildAt(0).findViewById(R.id.ll_multiplex_item).performClick();
        RadarSensorChartActivity day = Robolectric.buildActivity(RadarSensorChartActivity.class, shadowOf(days).getNextStartedActivity()).setup().get();
        waitFor(OtherAppliancesTest::loaded);
        drawCharts(day, R.id.scv_body, R.id.scv_breath, R.id.scv_sleep);
        days.findViewById(R.id.NavBar_RightText).performClick();  // Clear: the reloaded list has no day
        // When the list is empty its adapter is swapped for an EmptyStateAdapter, which shows that
        // the clear went through.
        waitFor(() -> list.getAdapter() instanceof EmptyStateAdapter);

        RadarSensorActivity presence = radar("R-HE");  // its scene, picked in the scene dialog and read back on reopening
        // The presence radar's stored scene is read as bedroom when the screen opens.
        waitFor(() -> presence.getString(R.string.radar_scene_bedroom).contentEquals(((TextView) presence.findViewById(R.id.tv_scene)).getText()));
        presence.findViewById(R.id.rl_scene).performClick();
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialog_ios_functions);
        items.measure(0, 0);
        items.layout(0, 0, 1000, 1000);
        // Row 2 of the scene dialog; the waits below expect it to be stored as radar_scenes 2 and
        // read back as the toilet scene.
        items.getChildAt(2).findViewById(R.id.ll_item_ios).performClick();
        // R-HE's id is RAD, the uid and HE, as radar() builds it.
        waitFor(() -> "2".equals(String.valueOf(cloud.store().stateOf("RAD" + cloud.uid + "HE", null, "radar_scenes")).replace(".0", "")));
        RadarSensorActivity again = radar("R-HE");
        waitFor(() -> again.getString(R.string.radar_scene_toilet).contentEquals(((TextView) again.findViewById(R.id.tv_scene)).getText()));
    }

    @Test
    public void aRadarsDayStillOpensItsChartOnceTheListHasAskedForTheNextPage() {
        RadarSensorActivity sleep = radar("R-B01");
        sleep.findViewById(R.id.rl_health).performClick();
        RadarSensorStatisticActivity days = Robolectric.buildActivity(RadarSensorStatisticActivity.class, shadowOf(sleep).getNextStartedActivity()).setup().get();
        UniversalRVWithPullToRefresh log = days.findViewById(R.id.rv_health_log);
        waitFor(() -> log.recyclerView.getAdapter() != null && log.recyclerView.getAdapter().getItemCount() > 0);
        // Asks for the next page as a scroll to the end would; the demo radar has no more days.
        log.getLoadMore();  // scrolled to its end: the next page, which has no more days
        // The list has moved to page 2 and is in load-more state.
        waitFor(() -> log.getPage() == 2 && log.isLoadMore());
        log.recyclerView.measure(0, 0);
        log.recyclerView.layout(0, 0, 1000, 2000);
        View first = log.recyclerView.getChildAt(0);
        first.findViewById(R.id.ll_multiplex_item).performClick();
        Intent chart = shadowOf(days).getNextStartedActivity();
        assertEquals(RadarSensorChartActivity.class.getName(), chart.getComponent().getClassName());
        // The chart is opened for the tapped row's day: the row's text starts with the create_date
        // handed on.
        assertTrue(((TextView) first.findViewById(R.id.tv_multiplex_text)).getText().toString().startsWith(chart.getStringExtra("create_date")));
    }

    /** The demo home's radar of that kind, opened as the home list opens it. */
    private RadarSensorActivity radar(String type) {
        // substring(2) drops the "R-" of the type, so R-D02A gives the id RAD, the uid and D02A.
        DeviceBean radar = TestCloud.deviceBean("device_id", "RAD" + cloud.uid + type.substring(2), "device_name", type, "device_type", type, "online", "1", "is_share", "0");
        return Robolectric.buildActivity(RadarSensorActivity.class, new Intent().putExtra("intent_bean", radar)).setup().get();
    }

    @Test
    public void aRadarsFallReportStaysOnScreenOverALaterActiveOne() {
        // R-F01, the fall radar.
        DeviceBean radar = device("RD", "R-F01", "1");
        RadarSensorActivity screen = Robolectric.buildActivity(RadarSensorActivity.class, new Intent().putExtra("intent_bean", radar)).setup().get();
        TextView state = screen.findViewById(R.id.tv_man_state);
        // a fall radar shows the person's state, and neither the light controls nor the scene of other radars
        assertTrue(state.isShown());
        assertFalse(screen.findViewById(R.id.tv_light_status).isShown() || screen.findViewById(R.id.tv_scene).isShown()
                || screen.findViewById(R.id.ll_drop_warning).isShown());
        // One report for this radar with a single integer field, filled in by String.format.
        String report = "{\"type\":\"DEVICE_REPORT\",\"device_id\":\"RD" + cloud.uid + "01\",\"data\":{\"%s\":%d}}";

        screen.onMessageReceived(String.format(report, "radar_body_value", 30));
        // The UI changes are posted to the main looper, so it is run before checking.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A body value of 30 on its own reads as active.
        assertEquals(screen.getString(R.string.radar_people_active), state.getText().toString());
        screen.onMessageReceived(String.format(report, "radar_body_check", 4));
        screen.onMessageReceived(String.format(report, "radar_body_value", 40));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After a body check of 4, the later body value of 40 leaves the state at fall instead of
        // active.
        assertEquals(screen.getString(R.string.radar_people_drop), state.getText().toString());
        assertTrue(screen.findViewById(R.id.ll_drop_warning).isShown());  // the fall warning shows for 3 s
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // After 3 s of looper time the fall warning is hidden again.
        assertFalse(screen.findViewById(R.id.ll_drop_warning).isShown());
    }

    @Test
    public void theDesksHeightBarSlidToSixtyPercentRaisesTheDeskThere() {
        DeviceBean desk = TestCloud.deviceBean("device_id", "DESK" + cloud.uid + "01", "device_name", "Smart desk", "device_type", "SD1", "online", "1");
        SmartDeskActivity screen = Robolectric.buildActivity(SmartDeskActivity.class, new Intent().putExtra("intent_bean", desk)).setup().get();
        TextView height = screen.findViewById(R.id.desk_height_txt);
        // The demo desk starts at 35%.
        waitFor(() -> screen.getString(R.string.desk_height, "35%").contentEquals(height.getText()));
        // Layout gives the bar a real height, so the touch positions below are in pixels.
        TestCloud.layOutOnScreen(screen);
        View bar = screen.findViewById(R.id.desk_VerticalSeekBar);
        // a finger slides up from the bar's middle to 60 % of its height from the bottom, and lifts
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_UP, 40}}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], bar.getWidth() / 2f, bar.getHeight() * e[1] / 100f, 0));
        }
        // The text is updated as soon as the finger lifts, before the cloud has the value.
        assertEquals(screen.getString(R.string.desk_height, "60%"), height.getText().toString());
        // The desk's table_ud is stored as 60.
        waitFor(() -> "60".equals(String.valueOf(state("DESK", "table_ud")).replace(".0", "")));
        SmartDeskActivity again = Robolectric.buildActivity(SmartDeskActivity.class, new Intent().putExtra("intent_bean", desk)).setup().get();
        // A reopened desk screen reads the 60% back.
        waitFor(() -> again.getString(R.string.desk_height, "60%").contentEquals(((TextView) again.findViewById(R.id.desk_height_txt)).getText()));
    }
}
