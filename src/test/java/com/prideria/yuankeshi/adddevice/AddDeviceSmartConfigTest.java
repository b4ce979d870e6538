package com.prideria.yuankeshi.adddevice;

import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.advance;
import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.className;
import static com.prideria.yuankeshi.adddevice.AddDeviceTestSupport.nextScreen;
import static com.prideria.yuankeshi.TestCloud.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.DeviceSmartConnectActivity;
import com.bravavik.common.ui.activity.SelectSceneActivity;

import com.prideria.yuankeshi.TestCloud;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.net.SessionManager;

/** Smart-config set-up of a plug: the Wi-Fi goes out on the air, the plug that heard it answers with its id. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceSmartConfigTest {
    @Rule
    public final TestCloud cloud = TestCloud.loggedIn();
    private DatagramSocket plug;
    private final String[] heard = new String[1];

    @Before
    public void open() throws Exception {
        SessionManager.getInstance().setUser(DeviceType.C1);
        // stands in for a plug listening for smart-config packets: it answers the sender with its id
        plug = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        System.setProperty("smartconfig.host", "127.0.0.1");
        System.setProperty("smartconfig.port", String.valueOf(plug.getLocalPort()));
        Thread t = new Thread(() -> {
            try {
                DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
                plug.receive(p);
                heard[0] = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                byte[] id = "{\"uuid\":\"C1PLUG0001\",\"mac\":\"C0:4B:5A:30:00:01\"}".getBytes(StandardCharsets.UTF_8);
                plug.send(new DatagramPacket(id, id.length, p.getSocketAddress()));
            } catch (Exception e) {
                // closed
            }
        });
        t.setDaemon(true);
        t.start();
    }

    @After
    public void stop() throws Exception {
        plug.close();
        System.clearProperty("smartconfig.host");
        System.clearProperty("smartconfig.port");
    }

    @Test
    public void thePlugThatHeardTheWifiIsNamedNext() throws Exception {
        Intent opener = new Intent().putExtra("wifi_name", "HomeNet").putExtra("wifi_pwd", "secret88").putExtra("bind_type", "normal_bind");
        DeviceSmartConnectActivity connect = Robolectric.buildActivity(DeviceSmartConnectActivity.class, opener).setup().get();
        waitFor(() -> {
            advance(Duration.ofMillis(200));
            return shadowOf(connect).peekNextStartedActivity() != null;
        });
        JSONObject sent = new JSONObject(heard[0]);
        assertEquals("HomeNet", sent.getString("ssid"));
        assertEquals("secret88", sent.getString("pwd"));
        Intent next = nextScreen(connect);
        assertEquals(SelectSceneActivity.class.getName(), className(next));
        assertEquals("C1PLUG0001", next.getStringExtra("intent_string"));
    }
}
