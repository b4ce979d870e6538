package devices;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import cloud.CloudStore;

/**
 * Stands in for a plug set up by smart config (e.g. a C1) beside the phone: it listens where SmartConnectManager sends
 * the Wi-Fi (smartconfig.host and smartconfig.port point it at this machine), takes the name and password a packet
 * carries, {"ssid","pwd"}, answers the sender with its id, {"uuid"}, and joins that Wi-Fi and the cloud stand-in as a
 * device of its product (the packets name no user: the app that finds it binds it).
 */
public final class SmartConfigPlug implements AutoCloseable {
    private final DatagramSocket socket;
    private volatile String heard;

    public SmartConfigPlug(CloudStore cloud, String type, String id) throws IOException {
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        System.setProperty("smartconfig.port", String.valueOf(socket.getLocalPort()));
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
                    socket.receive(p);
                    heard = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                    cloud.deviceJoined(id, type, null, new JSONObject(heard).getString("ssid"));
                    byte[] answer = ("{\"uuid\":\"" + id + "\"}").getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
                }
            } catch (IOException | JSONException e) {
                // closed, or a packet it can't read
            }
        }, "smart-config-plug");
        t.setDaemon(true);
        t.start();
    }

    /** The packet it heard last, or null. */
    public String heard() {
        return heard;
    }

    @Override
    public void close() {
        socket.close();
        System.clearProperty("smartconfig.port");
    }
}
