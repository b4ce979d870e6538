/*
 * Robolectric tests of adding devices through a gateway, run against the logged-in cloud's store.
 * Tests seed the store, for example a provisioned kit with a lock nearby, and then open the screen
 * under test with an Intent. They check what the app sent by reading commandsOf(id), the commands
 * the store recorded for a device. Screens that poll on a timer are driven by advance() inside
 * waitFor loops, so simulated time moves only while the test waits. The gw(), loaded() and list()
 * helpers give the account's gateway id, tell whether the latest dialog has closed, and find the
 * first RecyclerView in a view tree.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.BindFailActivity;
import com.bravavik.common.ui.activity.BindSmartGatewayActivity;
import com.bravavik.common.ui.activity.BrowserActivity;
import com.bravavik.common.ui.activity.DeviceNetCfgActivity;
import com.bravavik.common.ui.activity.DeviceScanCodeActivity;
import com.bravavik.common.ui.activity.DeviceScanCodeManualActivity;
import com.bravavik.common.ui.activity.BrandListActivity;
import com.bravavik.common.ui.activity.GatewayListActivity;
import com.bravavik.common.ui.activity.SelAddStyleActivity;
import com.bravavik.common.ui.activity.SelectSensorActivity;
import com.bravavik.common.ui.activity.SmartGatewayCfgActivity;
import com.bravavik.common.ui.activity.SmartMateActivity;
import com.bravavik.common.ui.activity.SelectSceneActivity;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.TestCloud;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.device3.DeviceBean;
import app.net.SessionManager;

/** Devices added through a gateway: a lock kit pairing its lock, binding a device to a gateway, and picking the gateway. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceGatewayTest {
    /**
     * Supplies cloud.uid, from which the gateway and device ids below are built.
     */
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();

    /**
     * With a uid of 42 this yields GW4201, the id of the account's single gateway.
     */
    private String gw() {
        return "GW" + cloud.uid + "01";
    }

    /** The screen's loading dialog has been closed by the reply it waited for. */
    private static boolean loaded() {
        // True when no dialog was ever created or the latest one is hidden; earlier dialogs are
        // not inspected.
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
    }

    /**
     * Depth-first search returning the view itself or the first RecyclerView beneath it.
     */
    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = list(((ViewGroup) v).getChildAt(i));
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    private static DeviceNetCfgActivity openKit(String kit) {
        // The kit's id rides in intent_string and its type tag in device_type_str, which is how
        // the configuration screen learns what it is pairing.
        Intent opener = new Intent().putExtra("intent_string", kit).putExtra("device_type_str", DeviceType.I9P.getDeviceTAG());
        return Robolectric.buildActivity(DeviceNetCfgActivity.class, opener).setup().get();
    }

    @Test
    public void aLockKitMatchesTheLockItFindsAndGoesOnToNaming() {
        String kit = "I9P20240001";
        // The kit is marked provisioned for this user, and a LOCK-typed device is placed near it
        // for the kit to find.
        cloud.store().deviceProvisioned(cloud.uid, kit);
        cloud.store().nearGateway(kit, "LK20240001", "LOCK");
        DeviceNetCfgActivity cfg = openKit(kit);
        // no lock under the kit yet: it is told to match, and asked every 5 s what it found
        waitFor(() -> cloud.store().commandsOf(kit).toString().contains("SET_GATEWAY_DEVICE_MATCH_START"));
        // One second of clock per poll, so the screen's 5 s query fires every few iterations until
        // a screen is started.
        waitFor(() -> {
            advance(Duration.ofSeconds(1));
            return shadowOf(cfg).peekNextStartedActivity() != null;
        });
        Intent next = nextScreen(cfg);
        assertEquals(SelectSceneActivity.class.getName(), className(next));
        assertEquals(kit, next.getStringExtra("intent_string"));
        // The naming screen is told that this is a bind.
        assertTrue(next.getBooleanExtra("IS_BIND", false));
        List<Map<String, Object>> sent = cloud.store().commandsOf(kit);
        // The add command must carry the id the kit reported; String.valueOf turns a missing data
        // entry into "null" instead of failing.
        assertTrue(sent.stream().anyMatch(c -> String.valueOf(c.get("data")).contains("SET_GATEWAY_DEVICE_ADD") && String.valueOf(c.get("data")).contains("LK20240001")));
    }

    @Test
    public void aKitThatFindsNoLockIn120sEndsInBindFailureWithARescan() {
        // its serial typed in: the kit is online, waiting to be bound
        String kit = "I9P20240002";
        // Manual serial entry typed as the kit, the route a user takes without scanning.
        DeviceScanCodeManualActivity manual = Robolectric.buildActivity(DeviceScanCodeManualActivity.class,
                new Intent().putExtra("device_type_str", DeviceType.I9P.getDeviceTAG())).setup().get();
        ((EditText) manual.findViewById(R.id.et_serial_number)).setText(kit);
        manual.findViewById(R.id.tv_manual_next).performClick();
        // getNextStartedActivity consumes the Intent, and the poll waits until one appears.
        Intent open = waitFor(() -> shadowOf(manual).getNextStartedActivity());
        // The configuration screen is rebuilt from the exact Intent that manual entry started.
        DeviceNetCfgActivity cfg = Robolectric.buildActivity(DeviceNetCfgActivity.class, open).setup().get();
        waitFor(() -> cloud.store().commandsOf(kit).toString().contains("SET_GATEWAY_DEVICE_MATCH_START"));
        // Nothing is placed near this kit, so 10 s steps carry the clock through the 120 s
        // matching window.
        waitFor(() -> {
            advance(Duration.ofSeconds(10));
            return shadowOf(cfg).peekNextStartedActivity() != null;
        });
        Intent fail = nextScreen(cfg);
        assertEquals(BindFailActivity.class.getName(), className(fail));
        // Stopping the match is checked by polling because the stop command may reach the store
        // after the failure screen is opened.
        waitFor(() -> cloud.store().commandsOf(kit).toString().contains("SET_GATEWAY_DEVICE_MATCH_STOP"));

        // the failure screen offers the kit's retry: scanning its code again
        BindFailActivity failed = Robolectric.buildActivity(BindFailActivity.class, fail).setup().get();
        assertTrue(failed.findViewById(R.id.tv_gateway_retry).isShown());  // the gateway's help only, not the other modes'
        // isShown needs the view and all its ancestors visible, so hidden help sections fail it.
        assertFalse(failed.findViewById(R.id.in_sound_wave).isShown() || failed.findViewById(R.id.in_scan_code).isShown()
                || failed.findViewById(R.id.in_ble_lock).isShown() || failed.findViewById(R.id.in_gateway_child).isShown());
        failed.findViewById(R.id.tv_gateway_retry).performClick();
        Intent scan = nextScreen(failed);
        assertEquals(DeviceScanCodeActivity.class.getName(), className(scan));
        // The rescan keeps the kit's device type.
        assertEquals(DeviceType.I9P.getDeviceTAG(), scan.getStringExtra("device_type_str"));
    }

    @Test
    public void aDeviceIsBoundThroughTheOnlyGatewayAndUnboundFromIt() {
        // deviceBean takes alternating keys and values; this socket has no gateway id yet.
        DeviceBean socket = TestCloud.deviceBean("device_id", "SO" + cloud.uid + "01", "device_type", "G-C1");
        BindSmartGatewayActivity bind = Robolectric.buildActivity(BindSmartGatewayActivity.class, new Intent().putExtra("intent_bean", socket)).setup().get();
        // Waits until the loading dialog has closed, meaning the gateway reply has arrived.
        waitFor(AddDeviceGatewayTest::loaded);
        // With no gateway on the bean, Bind opens the pairing guide of the account's only gateway.
        bind.findViewById(R.id.gateway_bind).performClick();
        Intent guide = nextScreen(bind);
        assertEquals(BrowserActivity.class.getName(), className(guide));
        assertTrue(guide.getStringExtra("intent_string").endsWith("F5Pro&pid=" + gw()));

        // The same bean now names the gateway, and the gateway id is also passed, so the screen
        // opens in its bound state.
        socket.setGatewayId(gw());
        BindSmartGatewayActivity unbind = Robolectric.buildActivity(BindSmartGatewayActivity.class,
                new Intent().putExtra("intent_bean", socket).putExtra("intent_string", gw())).setup().get();
        unbind.findViewById(R.id.gateway_bind).performClick();
        // Clicking the button asks for confirmation first; btn2 accepts.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        TextView button = unbind.findViewById(R.id.gateway_bind);
        // The button's text returns to the bind label once the unbind reply is handled.
        waitFor(() -> unbind.getString(R.string.connect_bind_now).contentEquals(button.getText()));
        List<Map<String, Object>> sent = cloud.store().commandsOf(gw());
        // The last command sent to the gateway is bind_subdev with action 1 and the socket's id,
        // against action 0 when the switch is bound in the last test.
        assertEquals("{\"bind_subdev\":{\"action\":1,\"subdev_list\":[\"SO" + cloud.uid + "01\"]}}", sent.get(sent.size() - 1).get("data"));
    }

    @Test
    public void aPickedGatewayOpensItsPairingGuide() {
        // The session user type is set before the picker loads.
        SessionManager.getInstance().setUser(DeviceType.F5P);
        GatewayListActivity pick = Robolectric.buildActivity(GatewayListActivity.class).setup().get();
        RecyclerView rv = list(pick.findViewById(R.id.recycleView));
        // Measure and layout are repeated each poll because the rows arrive after the screen
        // opens; the first holder must also have its name label bound.
        waitFor(() -> {
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 4000);
            return rv.findViewHolderForAdapterPosition(0) != null && rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_device_name) != null;
        });
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent guide = nextScreen(pick);
        assertEquals(BrowserActivity.class.getName(), className(guide));
        // The guide's pid is the picked gateway's id.
        assertTrue(guide.getStringExtra("intent_string").endsWith("F5Pro&pid=" + gw()));
    }

    @Test
    public void aRemoteForTheBlasterIsMatchedByItsKeysOrPickedByBrand() {
        DeviceBean blaster = TestCloud.deviceBean("device_id", "IR" + cloud.uid + "01", "device_type", "IR01");
        SelectSensorActivity kinds = Robolectric.buildActivity(SelectSensorActivity.class, new Intent().putExtra("intent_bean", blaster)).setup().get();
        RecyclerView rv = list(kinds.findViewById(R.id.recycle_view));
        // A one-element array lets the lambda store the row, since captured locals must be
        // effectively final.
        View[] tv = new View[1];
        waitFor(() -> {
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 8000);
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView name = rv.getChildAt(i).findViewById(R.id.tv_device_name);
                // Rows are matched on this exact label text; if several match, the last one wins.
                if (name != null && "电视".contentEquals(name.getText())) {
                    tv[0] = rv.getChildAt(i);
                }
            }
            // A null result until the row is found keeps waitFor polling.
            return tv[0];
        });
        tv[0].performClick();
        Intent style = nextScreen(kinds);
        assertEquals(SelAddStyleActivity.class.getName(), className(style));

        SelAddStyleActivity add = Robolectric.buildActivity(SelAddStyleActivity.class, style).setup().get();
        // The brand entry opens the brand list with action_opera 2.
        add.findViewById(R.id.tv_type).performClick();
        Intent brands = nextScreen(add);
        assertEquals(BrandListActivity.class.getName(), className(brands));
        assertEquals(2, brands.getIntExtra("action_opera", 0));
        // back from the brand list, matching by keys: the matching mode (0), not the entry visited before
        add.findViewById(R.id.tv_bind).performClick();
        // The key-matching screen receives the blaster's id and the chosen kind's map from the
        // catalogue.
        Intent match = nextScreen(add);
        assertEquals(SmartMateActivity.class.getName(), className(match));
        assertEquals(0, match.getIntExtra("action_opera", 0));
        assertEquals("IR" + cloud.uid + "01", match.getStringExtra("intent_device_Id"));
        assertEquals("I-TV", ((Map<?, ?>) match.getSerializableExtra("DEVICE_ITEM")).get("device_type"));
    }

    @Test
    public void theGatewayReportsTheSwitchItFoundAndTheUserBindsIt() throws Exception {
        // Starts the cloud's reports, through which the gateway's find of the switch reaches the
        // app.
        cloud.startReports();

        // the demo account's wall switch in pairing mode near the gateway is found
        Intent opener = new Intent().putExtra("device_id", gw()).putExtra("device_type", "G-K2");
        SmartGatewayCfgActivity pair = Robolectric.buildActivity(SmartGatewayCfgActivity.class, opener).setup().get();
        View send = pair.findViewById(R.id.tv_send_wifi);
        // The send button stays disabled until the screen is ready, so the test waits before
        // clicking it.
        waitFor(send::isEnabled);
        send.performClick();
        // Polls until the screen moves on after the found-switch report.
        waitFor(() -> shadowOf(pair).peekNextStartedActivity() != null);
        Intent next = nextScreen(pair);
        assertEquals(SelectSceneActivity.class.getName(), className(next));
        // The naming screen receives the switch id, made of "SW", the uid and "02", with the
        // gateway as device_id.
        assertEquals("SW" + cloud.uid + "02", next.getStringExtra("intent_string"));
        assertEquals(gw(), next.getStringExtra("device_id"));
        List<Map<String, Object>> sent = cloud.store().commandsOf(gw());
        // Binding the found switch ends in bind_subdev action 0 with that switch's id.
        assertEquals("{\"bind_subdev\":{\"action\":0,\"subdev_list\":[\"SW" + cloud.uid + "02\"]}}", sent.get(sent.size() - 1).get("data"));
    }
}
