/*
 * Drives the central air conditioner screens under Robolectric against the ApplianceCloud rule.
 * Each test first stores a gateway report, so the screen's first load already finds the units. It
 * then builds the activity, acts on its views and checks the text of the commands sent to the
 * gateway. The first test runs one chain: list loaded, central power, a unit opened, temperature
 * up and down, renamed, reopened. The second compares the size of BaseContext's message listener
 * list before and after a unit screen has gone through its whole lifecycle.
 */
package com.prideria.yuankeshi.appliance;

import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.AirConditionerActivity;
import com.bravavik.common.ui.activity.CenterACActivity;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.net.DeviceApi;

/**
 * A central air conditioner on the gateway: its screen lists the units the gateway reports and
 * switches them all; a unit's temperature keys send the unit's new target temperature, and a new
 * name keeps the unit's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AirConditionerTest {
    /**
     * The rule's before() builds gateway from uid, so cloud.gateway only has a value once a test
     * is running.
     */
    @Rule
    public final ApplianceCloud cloud = new ApplianceCloud();

    /**
     * Each later step only looks at commands sent after the unit screen opened, so the central
     * power command cannot satisfy its checks.
     */
    @Test
    public void theUnitsAreListedSwitchedAndTheUpAndDownKeysRaiseAndLowerAUnitsTemperature() {
        // The controller as the gateway's list hands it on; the gateway reports units 1 and 3 (air_ole_s "101").
        Intent open = cloud.subDevice(CenterACActivity.class, "AC", DeviceType.GCAC, "Central AC");
        // air1 carries a full set of values while air3 has only its switch, name and target, so a
        // unit reported with few fields must still get a row.
        TestCloud.reply(l -> DeviceApi.getInstance().uploadDeviceData("test", cloud.gateway, "{\"subdev_id\":\"AC" + cloud.uid + "01\",\"air_ole_s\":\"101\","
                + "\"air1\":{\"switch\":true,\"name\":\"Unit 1\",\"room_temp_v\":25,\"temp_v\":22,\"ws_m\":2,\"mode\":1},"
                + "\"air3\":{\"switch\":true,\"name\":\"Unit 3\",\"temp_v\":26}}", l));
        CenterACActivity units = Robolectric.buildActivity(CenterACActivity.class, open).setup().get();
        RecyclerView list = units.findViewById(R.id.recycler_view);
        // One row for each unit reported, air1 and air3; nothing is reported for unit 2.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // the central power key: sent to the gateway, and the loading dialog it opened closes with the answer
        units.findViewById(R.id.iv_switch).performClick();
        // The loading dialog is checked as closed as well as the command being logged, so the wait
        // only ends once the gateway has answered.
        waitFor(() -> cloud.commandsToGateway().contains("\"power_m_s\":1") && !ShadowDialog.getLatestDialog().isShowing());

        // A RecyclerView makes no view holders until it is measured and laid out; without these
        // two calls findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(units).getNextStartedActivity();
        // Row 0 is the first unit, and its key travels to the unit screen as the mode_key extra.
        assertEquals("air1", intent.getStringExtra("mode_key"));
        // Length of the command log at this point; the checks below read only the text appended
        // after it.
        int arranged = cloud.commandsToGateway().length();
        AirConditionerActivity screen = Robolectric.buildActivity(AirConditionerActivity.class, intent).setup().get();
        // 22 is air1's temp_v from the stored report.
        waitFor(() -> "22".contentEquals(((TextView) screen.findViewById(R.id.tv_temperature)).getText()));

        screen.findViewById(R.id.iv_temp_up).performClick();
        // One step up from the reported 22 gives 23, sent under air1 as temp_v alone.
        waitFor(() -> cloud.commandsToGateway().substring(arranged).contains("\"air1\":{\"temp_v\":23}"));
        screen.findViewById(R.id.iv_temp_down).performClick();
        // One step down from 23 brings the target back to 22.
        waitFor(() -> cloud.commandsToGateway().substring(arranged).contains("\"air1\":{\"temp_v\":22}"));

        screen.findViewById(R.id.NavBar_RightFirst).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_dialog_ios_edit_input)).setText("Hall");
        rename.findViewById(R.id.tv_dialog_ios_edit_right).performClick();
        // The rename sends only the name field under air1.
        waitFor(() -> cloud.commandsToGateway().substring(arranged).contains("\"air1\":{\"name\":\"Hall\"}"));
        // A second screen built from the same intent must show the new name and still the 22
        // target, so the rename kept the unit's temperature.
        AirConditionerActivity again = Robolectric.buildActivity(AirConditionerActivity.class, intent).setup().get();
        waitFor(() -> "22".contentEquals(((TextView) again.findViewById(R.id.tv_temperature)).getText())
                && "Hall".contentEquals(((TextView) again.findViewById(R.id.NavBar_Title)).getText()));
    }

    @Test
    public void aClosedUnitScreenLeavesTheAppsReportListeners() {
        // The app singleton's messageListeners list is read by reflection; its size before and
        // after shows whether the screen removed what it added.
        List<?> listeners = ReflectionHelpers.getField(BaseContext.instance, "messageListeners");
        int before = listeners.size();
        // as the controller's list opens the unit the gateway reports
        TestCloud.reply(l -> DeviceApi.getInstance().uploadDeviceData("test", cloud.gateway, "{\"subdev_id\":\"AC" + cloud.uid + "01\",\"air1\":{\"switch\":true,\"temp_v\":22,\"ws_m\":2,\"mode\":1}}", l));
        Intent intent = cloud.subDevice(AirConditionerActivity.class, "AC", DeviceType.GCAC, "Central AC").putExtra("mode_key", "air1");
        // The screen is taken through pause, stop and destroy, so a listener added during setup
        // has to be removed by destroy for the sizes to match.
        Robolectric.buildActivity(AirConditionerActivity.class, intent).setup().pause().stop().destroy();
        assertEquals(before, listeners.size());
    }
}
