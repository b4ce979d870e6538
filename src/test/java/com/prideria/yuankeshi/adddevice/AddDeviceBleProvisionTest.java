/*
 * Robolectric tests of BLE provisioning for a radar-type user. Before each test, the phone is
 * given a BLE feature and an enabled adapter, and one access point with its password is registered
 * in BleConfigClient.ACCESS_POINTS. After each test that static map is cleared. provision() opens
 * the connect screen with Wi-Fi, device and bind-type extras, lets 10 s of clock pass, and returns
 * the screen it started. The first two tests compare that screen for a matching and a wrong
 * password. The third test drives the device picker with fake scan results and checks the
 * filtering and the required tick.
 */
package com.prideria.yuankeshi.adddevice;

import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.advance;
import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.className;
import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.nextScreen;
import static com.prideria.yuankeshi.TestCloud.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.location.LocationManager;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.BindFailActivity;
import com.bravavik.common.ui.activity.DeviceESPWifiSetActivity;
import com.bravavik.common.ui.activity.DeviceWifiSetActivity;
import com.bravavik.common.ui.activity.DeviceSmartConnectActivity;
import com.bravavik.common.ui.activity.SelectSceneActivity;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.net.SessionManager;
import bleclient.BleConfigClient;

/** ESP BLE provisioning of a radar: the device joins the Wi-Fi it is given, or the bind fails on a wrong password. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceBleProvisionTest {
    /**
     * Runs every test with a logged-in account.
     */
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();

    @Before
    public void open() throws Exception {
        // Sets the session's device type to the radar type for every test.
        SessionManager.getInstance().setUser(DeviceType.RD02);
        // Declaring the BLE feature and enabling the adapter both happen before any screen is
        // built.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A password that matches this entry leads to success and any other leads to bind failure;
        // the two tests below check both outcomes.
        BleConfigClient.ACCESS_POINTS.put("HomeNet", "secret88");
    }

    @After
    public void stop() throws Exception {
        // The map is static and outlives the test instance, so it is emptied to keep the next test
        // from inheriting the access point.
        BleConfigClient.ACCESS_POINTS.clear();
    }

    /** The screen the wizard opens after 6 s (the provisioner negotiates 5 s after connecting, and success moves on 3 s later). */
    private static Intent provision(String password) {
        // The same address comes back in the success test as intent_string, lower-cased and
        // without separators.
        BluetoothDevice radar = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:4B:5A:20:00:07");
        // The extras give the SSID, the password under test, the device, and the ESP BLE bind
        // type.
        Intent opener = new Intent().putExtra("wifi_name", "HomeNet").putExtra("wifi_pwd", password)
                .putExtra("Bluetooth_device", radar).putExtra("bind_type", "ble_bind_esp");
        DeviceSmartConnectActivity connect = Robolectric.buildActivity(DeviceSmartConnectActivity.class, opener).setup().get();
        // Ten seconds is past the 6 s the success path needs, so the wizard has left this screen
        // whichever outcome it reached.
        advance(Duration.ofSeconds(10));
        return nextScreen(connect);
    }

    @Test
    public void theDeviceJoinsTheWifiAndTheWizardGoesOnToNaming() {
        Intent next = provision("secret88");
        assertEquals(SelectSceneActivity.class.getName(), className(next));
        // The naming screen identifies the device by its address in compact lower-case form.
        assertEquals("c04b5a200007", next.getStringExtra("intent_string"));
    }

    @Test
    public void aWrongPasswordEndsInBindFailure() {
        // Same timing as success; only the password differs.
        assertEquals(BindFailActivity.class.getName(), className(provision("wrong-one")));
    }

    @Test
    public void onlyARadarFoundOnBluetoothCanBePickedAndThePickNeedsTheTick() {
        // Location permissions and location services are set before the picker is built, since the
        // loop below only reaches scan callbacks the screen has already registered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLocationEnabled(true);
        DeviceESPWifiSetActivity pick = Robolectric.buildActivity(DeviceESPWifiSetActivity.class).setup().get();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice radar = adapter.getRemoteDevice("C0:4B:5A:20:00:07");
        // Only this name matches the radar naming; the second device stands in for an unrelated
        // nearby phone.
        shadowOf(radar).setName("R-D02_0007");
        BluetoothDevice phone = adapter.getRemoteDevice("C0:4B:5A:20:00:08");
        shadowOf(phone).setName("Phone of Li");
        // Every registered callback receives both results; the phone has the stronger signal (-40
        // against -50) and must still be left out.
        for (ScanCallback found : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            found.onScanResult(1, new ScanResult(phone, null, -40, 0));
            found.onScanResult(1, new ScanResult(radar, null, -50, 0));
        }
        RecyclerView list = pick.findViewById(R.id.rv_ble);
        // Measure and layout create view holders, without which findViewHolderForAdapterPosition
        // returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        // One row means the non-radar device was filtered out.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Without the tick, Next shows the check-BLE hint and starts nothing.
        pick.findViewById(R.id.tv_ble_next_step).performClick();
        assertEquals(pick.getString(R.string.blelinker_hint_check_ble), toast());
        assertNull(nextScreen(pick));
        // Ticking the box and pressing Next again leads on to the Wi-Fi form.
        pick.findViewById(R.id.ll_ble_checked).performClick();
        pick.findViewById(R.id.tv_ble_next_step).performClick();
        Intent form = nextScreen(pick);
        assertEquals(DeviceWifiSetActivity.class.getName(), className(form));
        // The form receives the picked device itself as its parcelable extra.
        assertEquals(radar, form.getParcelableExtra("Bluetooth_device"));
    }
}
