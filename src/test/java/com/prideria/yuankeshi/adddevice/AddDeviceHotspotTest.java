/*
 * A Robolectric test of Wi-Fi set-up through a device's own hotspot, for a D3P-type user. The form
 * screen first fetches a cipher; the test detects that request by its authorization header. The
 * test fills in the Wi-Fi name and password and confirms step 2. Step 2 goes on only when the
 * phone's reported SSID is the device's hotspot, and joinWifi() fakes that SSID through the
 * WifiManager shadow. The connect screen then sends the settings to a HotspotCamera, which records
 * what it heard. The test parses that message and advances the clock past the 30 s bind-status
 * poll until the naming screen opens. The try-with-resources closes the camera when the test ends,
 * whether it passes or fails.
 */
package com.prideria.yuankeshi.adddevice;

import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.advance;
import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.className;
import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.nextScreen;
import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.DeviceSmartConnectActivity;
import com.bravavik.common.ui.activity.DeviceWifiAPSetActivity;
import com.bravavik.common.ui.activity.SelectSceneActivity;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import app.net.SessionManager;
import devices.HotspotCamera;

/** Wi-Fi set-up through the device's hotspot: the settings go to the device, and the bind completes when the cloud reports it. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceHotspotTest {
    /**
     * Runs the test with a logged-in account.
     */
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();

    @Before
    public void open() throws Exception {
        // Sets the session's device type to D3P before each test.
        SessionManager.getInstance().setUser(DeviceType.D3P);
    }

    private static void joinWifi(String ssid) {
        // A fresh WifiInfo with only the SSID set replaces the connection info the WifiManager
        // shadow reports.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @Test
    public void settingsGoToTheDeviceAndTheBindCompletesWhenTheCloudReportsIt() throws Exception {
        DeviceWifiAPSetActivity form = Robolectric.buildActivity(DeviceWifiAPSetActivity.class).setup().get();
        // the screen asks the device server for the cipher the device needs
        waitFor(() -> cloud.lastHeaders().containsKey("authorization"));
        // Half a second of clock lets the screen handle the cipher reply before the form is filled
        // in.
        advance(Duration.ofMillis(500));
        ((EditText) form.findViewById(R.id.et_wifi_name)).setText("HomeNet");
        ((EditText) form.findViewById(R.id.et_wifi_pwd)).setText("secret88");
        // Step 1's button moves the screen to step 2 and hides the form.
        form.findViewById(R.id.tv_next_step1).performClick();
        assertFalse("step 2 hides step 1's form", form.findViewById(R.id.et_wifi_name).isShown());
        form.findViewById(R.id.ll_confirm_operation).performClick();
        // Fine location is granted before step 2 checks the connected network.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        // not yet on the device's hotspot: the screen asks the user to join it
        joinWifi("HomeNet");
        form.findViewById(R.id.tv_next_step2).performClick();
        // While the phone is still on the home network, step 2 starts nothing.
        assertEquals(null, nextScreen(form));

        // With the SSID switched to the device hotspot name, the same click now opens the connect
        // screen.
        joinWifi("wja_AB12");
        form.findViewById(R.id.tv_next_step2).performClick();
        Intent next = nextScreen(form);
        assertEquals(DeviceSmartConnectActivity.class.getName(), className(next));
        // The connect screen is told to use the ap_bind mode.
        assertEquals("ap_bind", next.getStringExtra("bind_type"));

        // The camera is created before the connect screen so that it can hear the settings the
        // screen sends.
        try (HotspotCamera device = new HotspotCamera(cloud.store(), "D3P", "D3P0001")) {
            DeviceSmartConnectActivity connect = Robolectric.buildActivity(DeviceSmartConnectActivity.class, next).setup().get();
            // The poll waits until the camera has heard a message, which is then parsed as JSON.
            JSONObject sent = new JSONObject(waitFor(device::heard));
            assertEquals("HomeNet", sent.getString("w"));
            assertEquals("secret88", sent.getString("p"));
            // The settings carry a non-empty t field next to the SSID and password.
            assertFalse(sent.getString("t").isEmpty());

            // the device joins the Wi-Fi and comes online for the user its cipher names; the screen polls the bind status every 30 s
            advance(Duration.ofSeconds(31));
            waitFor(() -> {
                advance(Duration.ofMillis(100));
                return shadowOf(connect).peekNextStartedActivity() != null;
            });
            Intent scene = nextScreen(connect);
            assertEquals(SelectSceneActivity.class.getName(), className(scene));
            assertEquals("D3P0001", scene.getStringExtra("intent_string"));
            // The naming screen gets the device id and the bind flag.
            assertTrue(scene.getBooleanExtra("IS_BIND", false));
        }
    }
}
