/*
 * Runs ProjectCtrl against a JDK HttpServer bound to a free local port. The server has two
 * contexts. "/api" records each request's method, URI, token header and body, then answers one
 * fixed JSON reply. "/fail" counts its hits and answers 500 with no body. send hands an entity to
 * getData and idles the main looper until the listener fires, checking it ran on the main thread.
 * The tests check how parameters are encoded, that the reply is parsed, the retry count, the error
 * message, and that a cached URL is answered without a second request.
 */
package com.norbenia.projectframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.bean.NetResultType;
import com.norbenia.projectframe.ctrl.ProjectCtrl;
import com.norbenia.projectframe.utils.HttpUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ProjectCtrl sends a NetEntity's request to a local HTTP server and hands the parsed reply to
 * its listener on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectCtrlTest {
    private HttpServer server;
    private String base;
    /**
     * A copy-on-write list because the server's handler thread appends while the test thread
     * reads.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Atomic for the same reason: hits are counted on the server's thread and read on the test
     * thread.
     */
    private final AtomicInteger failHits = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS choose a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " token="
                    + exchange.getRequestHeaders().getFirst("token") + " body=" + body);
            // The reply nests a map and a list so that the tests can read "data" → "name" and
            // "data" → "items"[0] → "id" = 7.
            byte[] reply = "{\"code\":0,\"message\":\"ok\",\"data\":{\"items\":[{\"id\":7}],\"name\":\"home\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.createContext("/fail", exchange -> {
            failHits.incrementAndGet();
            // A length of -1 sends the 500 status with no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        // Built from the port actually bound, since it differs on each run.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once rather than waiting for open exchanges.
        server.stop(0);
    }

    /**
     * One-element arrays let the lambda store its results, since it can only capture effectively
     * final locals.
     */
    private NetEntity send(NetEntity entity) throws InterruptedException {
        NetEntity[] returned = new NetEntity[1];
        boolean[] onMain = new boolean[1];
        new ProjectCtrl().getData(entity, e -> {
            returned[0] = e;
            onMain[0] = Looper.myLooper() == Looper.getMainLooper();
        });
        // Waits for up to 500 × 10 ms = 5 s, matching the message below; idle() runs the delivery
        // posted to the main looper.
        for (int i = 0; i < 500 && returned[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no reply within 5 s", returned[0]);
        assertTrue("listener must run on the main thread", onMain[0]);
        return returned[0];
    }

    /**
     * The "t1" token header goes into each request, and the "/api" handler records it as
     * "token=t1".
     */
    private static NetEntity entity(String url, HttpUtils.HttpRequestMethod method, Map<String, Object> params) {
        NetEntity entity = new NetEntity();
        entity.setUrl(url);
        entity.setRequestMethod(method);
        entity.setRequestParameter(params);
        HashMap<String, Object> head = new HashMap<>();
        head.put("token", "t1");
        entity.setRequestHead(head);
        return entity;
    }

    @Test
    public void postAndGetComeBackParsedOnTheMainThread() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        // The space in "d 1" shows the form encoding: it is expected on the wire as "d+1".
        params.put("device_id", "d 1");
        NetEntity post = send(entity(base + "/api/device/set", HttpUtils.HttpRequestMethod.POST, params));
        assertSame(NetResultType.NET_CONNECT_SUCCESS, post.getNetResultType());
        assertEquals("0", ResultUtils.getStringFromResult(post.getResultMap(), "code"));
        Map<String, Object> data = ResultUtils.getMapFromResult(post.getResultMap(), "data");
        assertEquals("home", ResultUtils.getStringFromResult(data, "name"));
        // The list element comes back untyped, so it is cast to a raw Map before its "id" is read
        // as the int 7.
        assertEquals(7, ResultUtils.getIntFromResult((Map) ResultUtils.getListFromResult(data, "items").get(0), "id"));
        // For POST the parameters travel in the body and the URI stays bare.
        assertEquals("POST /api/device/set token=t1 body=device_id=d+1", requests.get(0));

        send(entity(base + "/api/device/list", HttpUtils.HttpRequestMethod.GET, params));
        // For GET the same parameters move into the query string and the body is empty.
        assertEquals("GET /api/device/list?device_id=d+1 token=t1 body=", requests.get(1));
    }

    @Test
    public void failureIsRetriedAndReportedAndTheCacheAnswersWithinItsTime() throws Exception {
        NetEntity failed = entity(base + "/fail", HttpUtils.HttpRequestMethod.GET, null);
        // With 3 set here, the test expects exactly 3 hits on "/fail", so the value counts every
        // attempt, not only the retries.
        failed.setACCESS_NUM(3);
        failed = send(failed);
        assertEquals(3, failHits.get());
        assertSame(NetResultType.NET_SERVER_ERROR, failed.getNetResultType());
        // The failure message is expected to carry the HTTP status, here "HTTP 500".
        assertEquals("HTTP 500", failed.getNetResultType().getMessage());
        assertFalse(failed.isCacheData());

        String url = base + "/api/weather";
        for (int i = 0; i < 2; i++) {
            NetEntity cached = entity(url, HttpUtils.HttpRequestMethod.GET, null);
            // The cache key is built by mapToCatchUrl from the URL with no parameters or head; 120
            // is the cache time given for it.
            cached.setCacheTime(HttpUtils.mapToCatchUrl(url, null, null), 120);
            cached = send(cached);
            assertSame(NetResultType.NET_CONNECT_SUCCESS, cached.getNetResultType());
            // Round 0 goes to the server; round 1 is expected to be marked as cache data.
            assertEquals(i == 1, cached.isCacheData());
        }
        // "/fail" never adds to requests, so a size of 1 means the second weather call never
        // reached the server.
        assertEquals("the second call is answered from the cache", 1, requests.size());
    }
}
