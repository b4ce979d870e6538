package app.smartconnect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the vendor's SmartConfig module (the 2.4 GHz "smart connect" that encodes the
 * Wi-Fi name and password into broadcast packets for a device that is listening on the air). This
 * one sends them as a UDP datagram, JSON {"ssid","pwd"}, to smartconfig.host:smartconfig.port
 * (settings; 255.255.255.255:18266 by default) once a second, and waits for a device's answer on
 * the same socket, JSON {"uuid","ip","mac"}. The first answer is reported on the main thread as
 * onDiscoverDevice(0, [device]); when none comes in time, onDiscoverDevice(0, []) is reported.
 */
public class SmartConnectManager {
    public interface Listener {
        void onDiscoverDevice(int step, List<UuidStore> devices);
    }

    private static SmartConnectManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile DatagramSocket socket;

    public static synchronized SmartConnectManager getInstance() {
        if (instance == null) {
            instance = new SmartConnectManager();
        }
        return instance;
    }

    public void startConnect(Context context, String ssid, String password, int timeoutMs, Listener listener) {
        release();
        final DatagramSocket s;
        final byte[] payload;
        try {
            s = new DatagramSocket();
            s.setBroadcast(true);
            s.setSoTimeout(1000);
            JSONObject o = new JSONObject();
            o.put("ssid", ssid);
            o.put("pwd", password);
            payload = o.toString().getBytes(StandardCharsets.UTF_8);
        } catch (IOException | JSONException e) {
            handler.post(() -> listener.onDiscoverDevice(0, new ArrayList<>()));
            return;
        }
        socket = s;
        Thread t = new Thread(() -> {
            List<UuidStore> found = new ArrayList<>();
            long end = System.currentTimeMillis() + timeoutMs;
            byte[] buffer = new byte[1024];
            try {
                InetAddress to = InetAddress.getByName(System.getProperty("smartconfig.host", "255.255.255.255"));
                int port = Integer.getInteger("smartconfig.port", 18266);
                while (socket == s && found.isEmpty() && System.currentTimeMillis() < end) {
                    s.send(new DatagramPacket(payload, payload.length, to, port));
                    try {
                        DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                        s.receive(answer);
                        JSONObject o = new JSONObject(new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8));
                        UuidStore device = new UuidStore();
                        device.setUUID(o.getString("uuid"));
                        device.setIP(o.optString("ip", answer.getAddress().getHostAddress()));
                        device.setMAC_ADD(o.optString("mac"));
                        found.add(device);
                    } catch (SocketTimeoutException | JSONException e) {
                        // no (readable) answer yet: send again
                    }
                }
            } catch (IOException e) {
                // released, or the network is gone
            }
            if (socket == s) {
                handler.post(() -> listener.onDiscoverDevice(0, found));
            }
        }, "smart-connect");
        t.setDaemon(true);
        t.start();
    }

    public void release() {
        DatagramSocket s = socket;
        socket = null;
        if (s != null) {
            s.close();
        }
    }
}
