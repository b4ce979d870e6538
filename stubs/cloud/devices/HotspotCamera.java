package devices;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import cloud.CloudStore;

/**
 * Stands in for a camera set up through its own hotspot (AP mode, e.g. a C-E1M02) that the phone has joined: it listens
 * where WifiApConnector connects (device.ap.host and device.ap.port point it at this machine), takes the Wi-Fi settings
 * the app writes, {"w": name, "p": password, "t": cipher, "l": language}, answers with its id, {"uuid": id}, and joins
 * that Wi-Fi and the cloud stand-in as a device of its product, for the user the cloud issued the cipher to.
 */
public final class HotspotCamera implements AutoCloseable {
    private final ServerSocket server;
    private volatile String heard;

    public HotspotCamera(CloudStore cloud, String type, String id) throws IOException {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty("device.ap.port", String.valueOf(server.getLocalPort()));
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket s = server.accept()) {
                    InputStream in = s.getInputStream();
                    byte[] buf = new byte[1024];
                    int n = in.read(buf);
                    if (n > 0) {
                        String settings = new String(buf, 0, n, StandardCharsets.UTF_8);
                        s.getOutputStream().write(("{\"uuid\":\"" + id + "\"}").getBytes(StandardCharsets.UTF_8));
                        cloud.deviceJoined(id, type, cloud.cipherUser(new JSONObject(settings).getString("t")), new JSONObject(settings).getString("w"));
                        heard = settings;
                        in.read(buf);  // until the app hangs up
                    }
                } catch (IOException | JSONException e) {
                    // closed, or settings it can't read
                }
            }
        }, "hotspot-camera");
        t.setDaemon(true);
        t.start();
    }

    /** The settings the app wrote last, or null. */
    public String heard() {
        return heard;
    }

    @Override
    public void close() throws IOException {
        server.close();
        System.clearProperty("device.ap.port");
    }
}
