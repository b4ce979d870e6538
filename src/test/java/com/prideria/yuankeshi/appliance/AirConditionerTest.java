package com.prideria.yuankeshi.appliance;

import static com.prideria.yuankeshi.TestCloud.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bravavik.common.ui.activity.AirConditionerActivity;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.device3.DeviceBean;
import app.net.DeviceApi;

/**
 * One unit of a central air conditioner on the gateway: the temperature keys send the unit's new
 * target temperature, and a new name keeps the unit's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AirConditionerTest {
    @Rule
    public final ApplianceCloud cloud = new ApplianceCloud();

    @Test
    public void theUpAndDownKeysRaiseAndLowerTheUnitsTemperature() {
        // The bean as CenterACActivity hands it on: the gateway and the central AC sub-device.
        DeviceBean unit = new DeviceBean();
        unit.setCameraId(cloud.gateway);
        unit.setGatewayId(cloud.gateway);
        unit.setChildDeviceId("AC" + cloud.gateway);
        // CenterACActivity opens only a unit whose state the gateway reported: the screen reads it as a map.
        TestCloud.reply(l -> DeviceApi.getInstance().uploadDeviceData("test", cloud.gateway, "{\"subdev_id\":\"AC" + cloud.gateway + "\",\"air1\":"
                + "{\"switch\":true,\"name\":\"Unit 1\",\"room_temp_v\":25,\"temp_v\":22,\"ws_m\":2,\"mode\":1}}", l));
        int arranged = cloud.commandsToGateway().length();
        Intent intent = new Intent().putExtra("intent_bean", unit).putExtra("mode_key", "air1");
        AirConditionerActivity screen = Robolectric.buildActivity(AirConditionerActivity.class, intent).setup().get();
        waitFor(() -> "22".contentEquals(((TextView) screen.findViewById(R.id.tv_temperature)).getText()));

        screen.findViewById(R.id.iv_temp_up).performClick();
        waitFor(() -> cloud.commandsToGateway().substring(arranged).contains("\"air1\":{\"temp_v\":23}"));
        screen.findViewById(R.id.iv_temp_down).performClick();
        waitFor(() -> cloud.commandsToGateway().substring(arranged).contains("\"air1\":{\"temp_v\":22}"));

        screen.findViewById(R.id.NavBar_RightFirst).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_dialog_ios_edit_input)).setText("Hall");
        rename.findViewById(R.id.tv_dialog_ios_edit_right).performClick();
        waitFor(() -> cloud.commandsToGateway().substring(arranged).contains("\"air1\":{\"name\":\"Hall\"}"));
        AirConditionerActivity again = Robolectric.buildActivity(AirConditionerActivity.class, intent).setup().get();
        waitFor(() -> "22".contentEquals(((TextView) again.findViewById(R.id.tv_temperature)).getText())
                && "Hall".contentEquals(((TextView) again.findViewById(R.id.NavBar_Title)).getText()));
    }
}
