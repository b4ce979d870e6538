package com.prideria.yuankeshi.adddevice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** What the add-device tests share besides TestCloud: the app's clock, the screen opened next, and a device in hotspot mode. */
final class AddDeviceTestSupport {
    private AddDeviceTestSupport() {
    }

    /** Lets the app's clock run (timers, delayed posts) by this much. */
    static void advance(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** The screen the activity opened next (consumed), or null. */
    static Intent nextScreen(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static String className(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Stands in for a device in hotspot (AP) mode: it listens where WifiApConnector connects
     * (device.ap.host / device.ap.port point it at this machine), takes the Wi-Fi settings the app
     * writes and answers with its id, {"uuid": id}.
     */
    static final class HotspotDevice implements AutoCloseable {
        final String id;
        private final ServerSocket server;
        private final BlockingQueue<String> received = new ArrayBlockingQueue<>(4);

        HotspotDevice(String id) throws IOException {
            this.id = id;
            server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            System.setProperty("device.ap.host", "127.0.0.1");
            System.setProperty("device.ap.port", String.valueOf(server.getLocalPort()));
            Thread t = new Thread(() -> {
                try (Socket s = server.accept()) {
                    InputStream in = s.getInputStream();
                    byte[] buf = new byte[1024];
                    int n = in.read(buf);
                    received.add(new String(buf, 0, n, StandardCharsets.UTF_8));
                    OutputStream out = s.getOutputStream();
                    out.write(("{\"uuid\":\"" + id + "\"}").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    in.read(buf);
                } catch (IOException e) {
                    // closed
                }
            }, "hotspot-device");
            t.setDaemon(true);
            t.start();
        }

        /** What the app wrote to the device, waiting up to 10 s. */
        String settings() throws InterruptedException {
            for (int i = 0; i < 500; i++) {
                String s = received.poll(20, TimeUnit.MILLISECONDS);
                if (s != null) {
                    return s;
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            throw new AssertionError("the device got nothing");
        }

        @Override
        public void close() throws IOException {
            server.close();
            System.clearProperty("device.ap.host");
            System.clearProperty("device.ap.port");
        }
    }
}
