/*
 * Tests the Wi-Fi form (DeviceWifiSetActivity) through submit, which sets the session type, fills
 * in name and password, presses next and returns whatever screen opened. Each type leads to its
 * own path: CE1M01 to the QR code, Q1 to the sound wave, RD02 to smart connect in ESP BLE mode,
 * and C1 to smart connect, but only when the phone is on 2.4 GHz. A GW5 opened with its serial
 * sends a SET_WIFI command to the gateway instead of opening a screen. onWifiBand sets the phone's
 * connection frequency through the WifiManager shadow, and a refused form is checked by its toast
 * and by no screen being opened.
 */
package com.prideria.yuankeshi.adddevice;

import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.className;
import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.nextScreen;
import static com.prideria.yuankeshi.TestCloud.toast;
import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.DeviceSmartConnectActivity;
import com.bravavik.common.ui.activity.DeviceSonicWaveSendActivity;
import com.bravavik.common.ui.activity.DeviceWifiQrCodeActivity;
import com.bravavik.common.ui.activity.DeviceWifiSetActivity;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;
import java.util.Map;

import app.net.SessionManager;

/** The Wi-Fi form of the add wizard: its checks, and the set-up path each device type takes. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceWifiFormTest {
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();

    /** The form for this type, filled in and sent; the screen it opened (or null). */
    private Intent submit(DeviceType type, Intent opener, String ssid, String password) {
        // The session type chooses the path, so it is set before the form is built.
        SessionManager.getInstance().setUser(type);
        DeviceWifiSetActivity form = Robolectric.buildActivity(DeviceWifiSetActivity.class, opener).setup().get();
        ((EditText) form.findViewById(R.id.et_wifi_name)).setText(ssid);
        ((EditText) form.findViewById(R.id.et_wifi_pwd)).setText(password);
        form.findViewById(R.id.tv_next_step).performClick();
        // Null when the form refused the input or sent a command instead of opening a screen.
        return nextScreen(form);
    }

    private static void onWifiBand(int mhz) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The frequency is given in MHz; only this field of the connection info is set.
        shadowOf(info).setFrequency(mhz);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @Test
    public void eachDeviceTypeReachesItsSetupPath() throws Exception {
        // A null opener means a normal add, with no serial passed in.
        Intent qr = submit(DeviceType.CE1M01, null, "HomeNet", "secret88");
        assertEquals(DeviceWifiQrCodeActivity.class.getName(), className(qr));
        assertEquals("HomeNet", qr.getStringExtra(DeviceSonicWaveSendActivity.EXTRA_SSID));
        assertEquals("secret88", qr.getStringExtra(DeviceSonicWaveSendActivity.EXTRA_SSID_PWD));

        // Q1 goes to sound-wave sending.
        assertEquals(DeviceSonicWaveSendActivity.class.getName(), className(submit(DeviceType.Q1, null, "HomeNet", "secret88")));

        Intent esp = submit(DeviceType.RD02, null, "HomeNet", "secret88");
        assertEquals(DeviceSmartConnectActivity.class.getName(), className(esp));
        assertEquals("ble_bind_esp", esp.getStringExtra("bind_type"));

        // smart config needs the phone on 2.4 GHz
        onWifiBand(5180);
        // 5180 MHz is a 5 GHz channel, so C1 is refused with the no-5G toast.
        assertNull(submit(DeviceType.C1, null, "HomeNet", "secret88"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.connect_device_hint_wifi_no_5g), toast());
        onWifiBand(2437);
        // 2437 MHz is 2.4 GHz channel 6, so the same submission now opens smart connect.
        Intent smart = submit(DeviceType.C1, null, "HomeNet", "secret88");
        assertEquals("normal_bind", smart.getStringExtra("bind_type"));
        assertEquals("HomeNet", smart.getStringExtra("wifi_name"));

        // a gateway in reset-Wi-Fi mode gets the network as a device command
        String gateway = "GW" + cloud.uid + "01";
        // The gateway's serial in intent_string selects reset-Wi-Fi mode, which opens no screen.
        assertNull(submit(DeviceType.GW5, new Intent().putExtra("intent_string", gateway), "HomeNet", "secret88"));
        // The command reaches the store asynchronously, so the test polls until one is recorded.
        waitFor(() -> !cloud.store().commandsOf(gateway).isEmpty());
        List<Map<String, Object>> sent = cloud.store().commandsOf(gateway);
        // Only the newest command is checked, by its text containing SET_WIFI.
        assertEquals(true, sent.get(sent.size() - 1).toString().contains("SET_WIFI"));
    }

    @Test
    public void anEmptyOrTooLongNetworkIsRefused() throws Exception {
        // An empty name is refused before the length check.
        assertNull(submit(DeviceType.Q1, null, "", "secret88"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wifi_hint_name_not_null), toast());
        // name, password, user id and product key must stay under 68 bytes
        assertNull(submit(DeviceType.Q1, null, "HomeNet", "p".repeat(60)));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wifi_hint_name_password_too_long), toast());
    }
}
