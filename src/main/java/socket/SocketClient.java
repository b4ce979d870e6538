/*
 * Keeps one TCP connection to a device. connect opens it on a new daemon thread, and that thread
 * then stays in read, passing each received chunk to the listener. send queues writes on a
 * single-thread executor, so they go out in call order without blocking the caller. The socket
 * field is the state both sides share: it is set only after a successful connect and cleared by
 * disconnect or by the reader, which uses it to tell a local disconnect from a dropped link.
 */
package socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A TCP client for the device's hotspot: connects on a worker thread, sends text as UTF-8 and
 * hands every chunk the device writes back to the listener as text. Callbacks come on worker
 * threads.
 */
public class SocketClient {
    public interface SocketListener {
        void onConnectionSucceeded(String address);

        void onMessageReceived(String message);

        void reportBrokenPipe();

        void scheduleConnectError();
    }

    /**
     * Connect timeout in milliseconds, so an unreachable device fails after 10 seconds.
     */
    private static final int CONNECT_TIMEOUT = 10000;

    private volatile ExecutorService writer = Executors.newSingleThreadExecutor();
    private volatile Socket socket;
    private SocketListener listener;

    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    public void connect(String host, int port) {
        // disconnect shuts the executor down, so a new one is made here for sends after a
        // reconnect to run.
        if (writer.isShutdown()) writer = Executors.newSingleThreadExecutor();
        Thread t = new Thread(() -> {
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            } catch (IOException e) {
                if (listener != null) listener.scheduleConnectError();
                return;
            }
            // Set only after connect returns, so isConnected and send never see a socket that is
            // still connecting.
            socket = s;
            if (listener != null) listener.onConnectionSucceeded(host + ":" + port);
            // Blocks this thread until the stream ends or the socket is closed.
            read(s);
        }, "socket-client");
        t.setDaemon(true);
        t.start();
    }

    private void read(Socket s) {
        byte[] buffer = new byte[4096];
        boolean answered = false;
        try {
            InputStream in = s.getInputStream();
            int n;
            // read returns -1 at end of stream; each chunk is decoded on its own and handed over
            // as soon as it arrives.
            while ((n = in.read(buffer)) > 0) {
                answered = true;
                if (listener != null) listener.onMessageReceived(new String(buffer, 0, n, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // closed by disconnect() or by the device
        }
        // False after disconnect, which clears the field first, or after a newer connect; in those
        // cases the socket is neither closed again here nor reported as a broken pipe.
        if (socket == s) {
            socket = null;
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // a device that hangs up after answering (it leaves its hotspot for the Wi-Fi) is done, not broken
            if (listener != null && !answered) listener.reportBrokenPipe();
        }
    }

    public void send(String text) {
        writer.execute(() -> {
            Socket s = socket;
            try {
                // A send before connect, or after the reader cleared the field, reports a broken
                // pipe instead of writing.
                if (s == null) throw new IOException("not connected");
                OutputStream out = s.getOutputStream();
                out.write(text.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                if (listener != null) listener.reportBrokenPipe();
            }
        });
    }

    public void disconnect() {
        Socket s = socket;
        // Cleared before closing so the reader's socket == s check fails and no broken pipe is
        // reported; the close also wakes the blocked read.
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Sends already queued still run after shutdown, but they find no socket and report a
        // broken pipe.
        writer.shutdown();
    }
}
