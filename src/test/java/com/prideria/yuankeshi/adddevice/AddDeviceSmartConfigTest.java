/*
 * Checks smart-config set-up of a C1 plug with a simulated plug listening to the test cloud store.
 * First a camera is provisioned and bound, and getBindStatus must then return empty data, so a
 * bound device is not offered as waiting. DeviceSmartConnectActivity then sends the Wi-Fi, which
 * SmartConfigPlug records. Its answer makes the screen open naming with the plug's id. The plug
 * lives in try-with-resources, so it is closed even when an assertion fails.
 */
package com.prideria.yuankeshi.adddevice;

import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.advance;
import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.className;
import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.nextScreen;
import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.DeviceSmartConnectActivity;
import com.bravavik.common.ui.activity.SelectSceneActivity;

import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.TestCloud;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

import app.net.DeviceApi;
import app.net.SessionManager;
import devices.SmartConfigPlug;

/** Smart-config set-up of a plug: the Wi-Fi goes out on the air, the plug that heard it answers with its id. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceSmartConfigTest {
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();

    @Before
    public void open() {
        SessionManager.getInstance().setUser(DeviceType.C1);
    }

    @Test
    public void thePlugThatHeardTheWifiIsNamedNext() throws Exception {
        // a camera added before (by sound wave) and bound is no longer answered as waiting to be bound
        cloud.store().deviceProvisioned(cloud.uid, "Q1CAM0001");
        DeviceApi api = DeviceApi.getInstance();
        // Binds the provisioned camera under a name with a direct POST to the bind URL.
        TestCloud.reply(l -> api.requestPost("bind", api.deviceBindUrl, Map.of("device_id", "Q1CAM0001", "device_name", "Hall camera"), l));
        // Empty data means no device is reported as waiting to be bound.
        assertTrue(ResultUtils.getMapFromResult(TestCloud.reply(l -> api.getBindStatus("test", "app", cloud.uid, l)).getResultMap(), "data").isEmpty());
        try (SmartConfigPlug plug = new SmartConfigPlug(cloud.store(), "C1", "C1PLUG0001")) {
            // normal_bind is the bind type the Wi-Fi form passes for C1, as AddDeviceWifiFormTest
            // checks.
            Intent opener = new Intent().putExtra("wifi_name", "HomeNet").putExtra("wifi_pwd", "secret88").putExtra("bind_type", "normal_bind");
            DeviceSmartConnectActivity connect = Robolectric.buildActivity(DeviceSmartConnectActivity.class, opener).setup().get();
            // Runs the app's clock 200 ms per pass until the screen starts the next activity.
            waitFor(() -> {
                advance(Duration.ofMillis(200));
                return shadowOf(connect).peekNextStartedActivity() != null;
            });
            // The plug records what it heard as JSON text carrying ssid and pwd.
            JSONObject sent = new JSONObject(plug.heard());
            assertEquals("HomeNet", sent.getString("ssid"));
            assertEquals("secret88", sent.getString("pwd"));
            Intent next = nextScreen(connect);
            assertEquals(SelectSceneActivity.class.getName(), className(next));
            assertEquals("C1PLUG0001", next.getStringExtra("intent_string"));
        }
    }
}
