/*
 * Covers adding by code: DeviceScanCodeActivity receives results through onScanResultCallback,
 * which skips the camera, and DeviceScanCodeManualActivity takes a typed serial. For a known type,
 * a free serial leads to the naming screen in bind mode. A serial already bound to the account
 * leaves the screen in place with a toast. In look-up mode, the scanned code decides between a
 * guide page and kit pairing. Codes with characters other than letters and digits are refused by
 * both screens. boundType queries device/info to check the type the cloud recorded.
 */
package com.prideria.yuankeshi.adddevice;

import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.className;
import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.nextScreen;
import static com.prideria.yuankeshi.TestCloud.toast;
import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.BrowserActivity;
import com.bravavik.common.ui.activity.DeviceNetCfgActivity;
import com.bravavik.common.ui.activity.DeviceScanCodeActivity;
import com.bravavik.common.ui.activity.DeviceScanCodeManualActivity;
import com.bravavik.common.ui.activity.SelectSceneActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.net.DeviceApi;
import app.net.SessionManager;

/** Adding a device by its code: what a scan or a typed serial must look like. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceScanCodeTest {
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();

    @Test
    public void aScannedGatewayThatIsFreeGoesOnToNaming() throws Exception {
        // The screen is opened for a GW5 gateway, so the scanned serial is checked as one.
        Intent opener = new Intent().putExtra("device_type_str", DeviceType.GW5.getDeviceTAG());
        DeviceScanCodeActivity scan = Robolectric.buildActivity(DeviceScanCodeActivity.class, opener).setup().get();
        // Drops the screen opened at start-up (the camera permission request, per the last test),
        // so the later checks see only what the scan opens.
        nextScreen(scan);
        // the camera allowed, the scan starts it (CameraX configured by the manifest, as a merge gives it)
        scan.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // GW20240001 is bound to no account in the test cloud, so it counts as free.
        scan.onScanResultCallback(new Result("GW20240001", null, null, BarcodeFormat.QR_CODE));
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        Intent next = nextScreen(scan);
        assertEquals(SelectSceneActivity.class.getName(), className(next));
        assertEquals("GW20240001", next.getStringExtra("intent_string"));
        // IS_BIND defaults to false here, so only an explicit true passes.
        assertTrue(next.getBooleanExtra("IS_BIND", false));

        // the demo account's own gateway is bound already
        DeviceScanCodeActivity again = Robolectric.buildActivity(DeviceScanCodeActivity.class, opener).setup().get();
        nextScreen(again);
        // The serial is built from the logged-in user's id, which matches the gateway the demo
        // account already owns.
        again.onScanResultCallback(new Result("GW" + cloud.uid + "01", null, null, BarcodeFormat.QR_CODE));
        // Polls until the "already bound" toast appears, since the check goes through the cloud.
        waitFor(() -> again.getString(R.string.connect_bind_fail_bound).equals(toast()));
        // The earlier nextScreen consumed the permission request, so null here means nothing
        // opened after the scan.
        assertNull(nextScreen(again));
    }

    /** What the scan screen opens for a code scanned in look-up mode (the type is not known beforehand). */
    private static Intent scanAny(String code) {
        // scan_device_type true puts the screen in look-up mode, with no device_type_str given.
        DeviceScanCodeActivity scan = Robolectric.buildActivity(DeviceScanCodeActivity.class, new Intent().putExtra("scan_device_type", true)).setup().get();
        nextScreen(scan);
        scan.onScanResultCallback(new Result(code, null, null, BarcodeFormat.QR_CODE));
        waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
        return nextScreen(scan);
    }

    @Test
    public void aScannedCodeOfUnknownTypeLeadsToItsGuideOrToTheKitPairing() throws Exception {
        // Q1P20240007 yields a BrowserActivity whose URL ends with guide.html?type=Q1P.
        Intent guide = scanAny("Q1P20240007");
        assertEquals(BrowserActivity.class.getName(), className(guide));
        assertTrue(guide.getStringExtra("intent_string").endsWith("guide.html?type=Q1P"));

        // I9P20240007 opens pairing instead, with the serial and the type I9P passed on.
        Intent kit = scanAny("I9P20240007");
        assertEquals(DeviceNetCfgActivity.class.getName(), className(kit));
        assertEquals("I9P20240007", kit.getStringExtra("intent_string"));
        assertEquals("I9P", kit.getStringExtra("device_type_str"));
    }

    @Test
    public void aTypedFreeGatewaySerialGoesOnToNaming() {
        Intent opener = new Intent().putExtra("device_type_str", DeviceType.GW5.getDeviceTAG());
        DeviceScanCodeManualActivity manual = Robolectric.buildActivity(DeviceScanCodeManualActivity.class, opener).setup().get();
        ((EditText) manual.findViewById(R.id.et_serial_number)).setText("GW20240002");
        manual.findViewById(R.id.tv_manual_next).performClick();
        // The manual screen's check also goes through the cloud, so the next screen is waited for.
        waitFor(() -> shadowOf(manual).peekNextStartedActivity() != null);
        Intent next = nextScreen(manual);
        assertEquals(SelectSceneActivity.class.getName(), className(next));
        assertEquals("GW20240002", next.getStringExtra("intent_string"));
    }

    @Test
    public void aTypedCameraSerialIsBoundAsThatCameraNotAsTheDeviceAddedBefore() {
        // The session still holds I9, so the test checks that the bind uses the G400P type from
        // the opener and not the session's type.
        SessionManager.getInstance().setUser(DeviceType.I9);  // left by an earlier add
        Intent opener = new Intent().putExtra("device_type_str", DeviceType.G400P.getDeviceTAG());
        DeviceScanCodeManualActivity manual = Robolectric.buildActivity(DeviceScanCodeManualActivity.class, opener).setup().get();
        ((EditText) manual.findViewById(R.id.et_serial_number)).setText("G400P0001");
        manual.findViewById(R.id.tv_manual_next).performClick();
        // The naming screen is built from the intent the manual screen opened; the clicks that
        // follow are the same as in nameAndBind.
        SelectSceneActivity scene = Robolectric.buildActivity(SelectSceneActivity.class, nextScreen(manual)).setup().get();
        scene.findViewById(R.id.tv_watch_pets).performClick();
        scene.findViewById(R.id.WDevice_GLW).performClick();
        // Polls until the cloud reports the serial bound, then checks its recorded type.
        waitFor(() -> boundType("G400P0001") != null);
        assertEquals("G400P", boundType("G400P0001"));
    }

    /** The type the cloud holds for a bound device (device/info), or null while it is not bound. */
    private static String boundType(String id) {
        Map<String, Object> data = ResultUtils.getMapFromResult(TestCloud.reply(l -> DeviceApi.getInstance().getDeviceConfig("test", id, l)).getResultMap(), "data");
        // device_type is returned only when is_bind is "1"; otherwise the result is null.
        return "1".equals(ResultUtils.getStringFromResult(data, "is_bind")) ? ResultUtils.getStringFromResult(data, "device_type") : null;
    }

    @Test
    public void aCodeThatIsNotLettersAndDigitsIsRefused() {
        Intent opener = new Intent().putExtra("device_type_str", DeviceType.GW5.getDeviceTAG());
        DeviceScanCodeActivity scan = Robolectric.buildActivity(DeviceScanCodeActivity.class, opener).setup().get();
        // The callback returns true for a refused code, and the toast carries the wrong-format
        // message.
        assertTrue(scan.onScanResultCallback(new Result("https://example.invalid/GW-1", null, null, BarcodeFormat.QR_CODE)));
        assertEquals(scan.getString(R.string.connect_scan_wrong_format), toast());
        // only the camera permission request was opened
        assertNull(className(nextScreen(scan)));

        Intent manualOpener = new Intent().putExtra("device_type_str", DeviceType.GW5.getDeviceTAG());
        DeviceScanCodeManualActivity manual = Robolectric.buildActivity(DeviceScanCodeManualActivity.class, manualOpener).setup().get();
        EditText serial = manual.findViewById(R.id.et_serial_number);
        // The hyphen is the only character that is not a letter or digit.
        serial.setText("GW12-3456");
        // The next control stays enabled for a malformed serial; the format is checked only when
        // it is pressed.
        assertTrue(manual.findViewById(R.id.tv_manual_next).isEnabled());
        manual.findViewById(R.id.tv_manual_next).performClick();
        assertEquals(manual.getString(R.string.connect_device_hint_enter_correct_id), toast());
        assertNull(nextScreen(manual));
    }
}
