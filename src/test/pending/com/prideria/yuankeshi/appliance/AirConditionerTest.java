package com.prideria.yuankeshi.appliance;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bravavik.common.ui.activity.AirConditionerActivity;
import com.prideria.yuankeshi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.device3.DeviceBean;

/**
 * One unit of a central air conditioner on the gateway: the temperature keys send the unit's new
 * target temperature.
 */
@RunWith(RobolectricTestRunner.class)
public class AirConditionerTest {
    private ApplianceCloud cloud;

    @Before
    public void start() throws Exception {
        cloud = new ApplianceCloud();
    }

    @After
    public void stop() {
        cloud.stop();
    }

    @Test
    public void theUpAndDownKeysRaiseAndLowerTheUnitsTemperature() {
        // The bean as CenterACActivity hands it on: the gateway and the central AC sub-device.
        DeviceBean unit = new DeviceBean();
        unit.setCameraId(cloud.gateway);
        unit.setGatewayId(cloud.gateway);
        unit.setChildDeviceId("AC" + cloud.gateway);
        Intent intent = new Intent().putExtra("intent_bean", unit).putExtra("mode_key", "air1");
        AirConditionerActivity screen = Robolectric.buildActivity(AirConditionerActivity.class, intent).setup().get();

        // Without a reported state the target starts at 27 degrees.
        screen.findViewById(R.id.iv_temp_up).performClick();
        ApplianceCloud.await(() -> cloud.commandsToGateway().contains("\"temp_v\":28"));
        screen.findViewById(R.id.iv_temp_down).performClick();
        ApplianceCloud.await(() -> cloud.commandsToGateway().contains("\"temp_v\":27"));
        assertTrue(cloud.commandsToGateway().contains("\"air1\""));
    }
}
