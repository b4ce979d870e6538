/*
 * Checks the QR-code Wi-Fi path for a CE1M01 camera and what follows it. The QR screen draws a
 * code into an ImageView, and decode reads it back with ZXing into a JSON text whose w and p
 * fields must match the typed network. Pressing next opens the bind-status screen, which polls the
 * cloud once a second. Once the device is provisioned in the store, it opens the naming screen
 * with that serial. With no device, the 120 s limit shows a failure dialog, and the failure screen
 * offers only the sound-wave help.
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

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.BindFailActivity;
import com.bravavik.common.ui.activity.DeviceCheckBindActivity;
import com.bravavik.common.ui.activity.DeviceSonicWaveSendActivity;
import com.bravavik.common.ui.activity.DeviceWifiQrCodeActivity;
import com.bravavik.common.ui.activity.SelectSceneActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.net.SessionManager;

/** Wi-Fi set-up by a QR code shown to the camera, then the bind-status wait until the cloud reports the camera bound. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceQrCodeTest {
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();

    @Before
    public void open() throws Exception {
        SessionManager.getInstance().setUser(DeviceType.CE1M01);
    }

    /** The text of the QR code the view shows, or null while it shows none (the layout's placeholder is a bitmap too). */
    private static String decode(ImageView view) {
        // No bitmap drawable means no code has been drawn yet, so null lets waitFor keep polling.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // One ARGB int per pixel; for example, a 300×300 bitmap gives 90,000 entries.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies row by row with a stride equal to the width, so row y starts at index y × width.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        try {
            // HybridBinarizer turns luminance into black and white before QRCodeReader locates and
            // decodes the code.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // A placeholder bitmap or a half-drawn code fails to decode and counts as no code yet.
            return null;
        }
    }

    @Test
    public void theCodeCarriesTheTypedWifiAndTheBindCompletesWhenTheCloudReportsIt() throws Exception {
        Intent opener = new Intent()
                .putExtra(DeviceSonicWaveSendActivity.EXTRA_SSID, "Home Net")
                .putExtra(DeviceSonicWaveSendActivity.EXTRA_SSID_PWD, "secret88");
        DeviceWifiQrCodeActivity qr = Robolectric.buildActivity(DeviceWifiQrCodeActivity.class, opener).setup().get();
        ImageView code = qr.findViewById(R.id.qr_iv);
        // Polls until a decodable code appears, then parses its text as JSON.
        JSONObject content = new JSONObject(waitFor(() -> decode(code)));
        assertEquals("Home Net", content.getString("w"));
        assertEquals("secret88", content.getString("p"));
        // Only non-emptiness is checked for t; its value is not compared.
        assertFalse(content.getString("t").isEmpty());

        qr.findViewById(R.id.next_tv).performClick();
        // nextScreen consumes the started intent, so a later peek sees only what opens after this.
        Intent next = nextScreen(qr);
        assertEquals(DeviceCheckBindActivity.class.getName(), className(next));
        DeviceCheckBindActivity check = Robolectric.buildActivity(DeviceCheckBindActivity.class, next).setup().get();
        // The second tip stays hidden on the path that came from the QR screen.
        assertFalse("a camera that read the code skips the hotspot step's tip", check.findViewById(R.id.tv_waiting_tip_2).isShown());

        // the camera read the code, joined the Wi-Fi and came online; the screen asks each second
        cloud.store().deviceProvisioned(cloud.uid, "CE1M010001");
        // Each pass lets the app's clock run 200 ms, so the one-second poll fires about every
        // fifth pass until the provisioned device is found.
        waitFor(() -> {
            advance(Duration.ofMillis(200));
            return shadowOf(check).peekNextStartedActivity() != null;
        });
        Intent scene = nextScreen(check);
        assertEquals(SelectSceneActivity.class.getName(), className(scene));
        // The serial the cloud reported is handed to the naming screen as intent_string.
        assertEquals("CE1M010001", scene.getStringExtra("intent_string"));
    }

    @Test
    public void aCameraThatNeverComesOnlineEndsInBindFailureAfter120s() {
        // Opened with no extras; no device is ever provisioned in this test.
        DeviceCheckBindActivity check = Robolectric.buildActivity(DeviceCheckBindActivity.class).setup().get();
        // 121 s is one second past the 120 s limit, so the timeout has fired by the time the clock
        // stops.
        advance(Duration.ofSeconds(121));
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals(check.getString(R.string.global_operational_fail), tip.getText().toString());
        // btn3 is the dialog's button that leads on to the failure screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn3).performClick();
        Intent fail = nextScreen(check);
        assertEquals(BindFailActivity.class.getName(), className(fail));

        // the failure screen shows the Wi-Fi set-up's help with retry and cancel, no other mode's help
        BindFailActivity failed = Robolectric.buildActivity(BindFailActivity.class, fail).setup().get();
        // Both the sound-wave help and the retry control must be visible.
        assertTrue(failed.findViewById(R.id.in_sound_wave).isShown() && failed.findViewById(R.id.tv_connect_retry).isShown());
        // Any visible help block for scan, BLE lock, gateway or gateway child would fail the test.
        assertFalse(failed.findViewById(R.id.in_scan_code).isShown() || failed.findViewById(R.id.in_ble_lock).isShown()
                || failed.findViewById(R.id.in_gateway).isShown() || failed.findViewById(R.id.in_gateway_child).isShown());
    }
}
