package cloud;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Stands in for the cloud's push socket (the app's SmartNotifyService connects to it): a web socket
 * server (Java-WebSocket) on a free port of this machine. A client opens with {appid, token, mac};
 * the token's account is kept for the connection, and the notices for that account are sent to it
 * as text frames.
 */
class CloudSocket extends WebSocketServer {
    private final CloudStore st;
    private final Map<WebSocket, Object> accounts = new ConcurrentHashMap<>();
    /** Counted down once the server listens. */
    final CountDownLatch started = new CountDownLatch(1);

    CloudSocket(CloudStore st) throws IOException {
        super(new InetSocketAddress("127.0.0.1", freePort()));
        this.st = st;
        setReuseAddr(true);
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Sends a notice to every socket opened with a token of the account; false when none is. */
    boolean send(String username, String json) {
        Map<String, Object> u = st.userByName(username);
        boolean sent = false;
        for (Map.Entry<WebSocket, Object> e : accounts.entrySet()) {
            if (u != null && u.get("user_id").equals(e.getValue()) && e.getKey().isOpen()) {
                e.getKey().send(json);
                sent = true;
            }
        }
        return sent;
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Map<String, Object> u = st.userByToken(String.valueOf(CloudServer.toMap(message).get("token")));
        if (u != null) {
            accounts.put(conn, u.get("user_id"));
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        accounts.remove(conn);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("[cloud] push socket: " + ex);
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
