/*
 * Checks one shared helper per test: StringUtils' empty and blank checks and random strings; two
 * app.insecure classes, loaded by reflection, against CloudServer's certificate; JsonHelper list
 * text; DateUtils zone arithmetic; StatusPoller on the main looper; and CountdownTimer's worker.
 * CloudServer is started and stopped inside each test that needs it. StatusPoller and
 * CountdownTimer are reached through static calls, so their tests start them, post to them and
 * stop them in that order.
 */
package com.prideria.yuankeshi.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import app.util.StringUtils;
import cloud.CloudServer;
import com.norbenia.projectframe.utils.DateUtils;
import com.prideria.yuankeshi.TestCloud;
import esp.ble.JsonHelper;
import task.StatusPoller;
import timer.CountdownTimer;

/**
 * Rules of the shared helpers: string checks and nonces, list ⇄ JSON text (lock caches, scene
 * cycles), the status poll repeating on the main looper, and the worker thread.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedCoreTest {

    @Test
    public void stringChecksAndNonces() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // isEmpty counts only null and "" as empty; text made only of whitespace is empty for
        // isBlank alone.
        assertFalse(StringUtils.isEmpty(" "));
        assertTrue(StringUtils.isBlank(" \t"));
        assertFalse(StringUtils.isBlank(" a "));
        String nonce = StringUtils.randomString(16);
        // Two draws of 16 characters from 62 symbols are all but certain to differ, so the
        // inequality checks that the nonce is not fixed.
        assertTrue(nonce.matches("[A-Za-z0-9]{16}"));
        assertFalse(nonce.equals(StringUtils.randomString(16)));
    }

    @Test
    public void trustManagerRejectsCertificateThePlatformDoesNotTrust() throws Exception {
        // stop runs in finally, so the server closes even when the assertion fails.
        CloudServer server = CloudServer.start();
        try {
            // setAccessible lets the constructor be called even when it is not public.
            Constructor<?> make = Class.forName("app.insecure.TrustAllManager").getDeclaredConstructor();
            make.setAccessible(true);
            X509TrustManager trust = (X509TrustManager) make.newInstance();
            // the stand-in's self-signed certificate is in no store of the platform
            X509Certificate[] chain = {server.certificate()};
            // Given a self-signed chain, checkServerTrusted must throw CertificateException rather
            // than return normally.
            assertThrows(CertificateException.class, () -> trust.checkServerTrusted(chain, "RSA"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void hostnameVerifierRefusesNameTheCertificateIsNotFor() throws Exception {
        CloudServer server = CloudServer.start();
        try {
            // trusting gives a socket that accepts the server's certificate, so the handshake
            // completes and the session holds the certificate the verifier inspects.
            try (SSLSocket socket = (SSLSocket) TestCloud.trusting(server).getSocketFactory().createSocket("127.0.0.1", server.port())) {
                Constructor<?> make = Class.forName("app.insecure.AllowAllHostnameVerifier").getDeclaredConstructor();
                make.setAccessible(true);
                HostnameVerifier verifier = (HostnameVerifier) make.newInstance();
                // the stand-in's certificate is for 127.0.0.1 and localhost only
                assertTrue(verifier.verify("127.0.0.1", socket.getSession()));
                // A host the certificate does not name must be refused, even over a session that
                // is valid.
                assertFalse(verifier.verify("example.com", socket.getSession()));
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void listJsonRoundTrip() {
        Map<String, Object> sync = new HashMap<>();
        sync.put("device_id", "A1");
        List<Object> list = new ArrayList<>(Arrays.asList("1", "3", 7));
        list.add(sync);
        String json = JsonHelper.toJson(list);
        // Every element comes back as text: the number 7 as "7" and the map as its JSON object
        // string.
        assertEquals(Arrays.asList("1", "3", "7", "{\"device_id\":\"A1\"}"), JsonHelper.parseList(json));
        // An unset scene cycle or cache reads as no entries.
        assertTrue(JsonHelper.parseList(null).isEmpty());
        // Both null and "" parse to an empty list rather than throwing.
        assertTrue(JsonHelper.parseList("").isEmpty());
    }

    @Test
    public void recordingTimesReadInTheCameraZone() {
        // The playback day of a camera in GMT+08:00 ends at 15:59:59 UTC, and its time rule places it at 86399 s.
        long end = DateUtils.dataToTimestampForZone("2026-12-15 23:59:59", "GMT+08:00");
        // 23:59:59 in GMT+08:00 is 15:59:59 UTC on the same day, returned in seconds.
        assertEquals(1797350399L, end);
        // getSeconds takes milliseconds, hence the * 1000; the seconds into the day are 86399 in
        // the camera's zone, while in GMT 15:59:59 gives 15·3600 + 59·60 + 59 = 57599.
        assertEquals(86399, DateUtils.getSeconds(end * 1000, "GMT+08:00"));
        assertEquals(57599, DateUtils.getSeconds(end * 1000, "GMT"));
        // A date with no time does not match the pattern and yields 0.
        assertEquals(0L, DateUtils.dataToTimestampForZone("2026-12-15", "GMT"));
        // Ten digits are seconds, longer are milliseconds; other text stays as it is.
        assertEquals(DateUtils.formatTime("1797350399", "yyyy-MM-dd HH:mm:ss"), DateUtils.formatTime("1797350399000", "yyyy-MM-dd HH:mm:ss"));
        assertEquals("later", DateUtils.formatTime("later", "HH:mm"));
        // 3665999 ms is 1 h, 1 min and 5.999 s; the fraction is dropped, giving 01:01:05.
        assertEquals("01:01:05", DateUtils.formatDuring(3665_999L));
    }

    @Test
    public void statusPollRepeatsOnMainLooperUntilStopped() {
        AtomicInteger polls = new AtomicInteger();
        AtomicInteger once = new AtomicInteger();
        StatusPoller.setTask(polls::incrementAndGet);
        StatusPoller.start();
        // Robolectric's paused main looper runs only when idled, so time moves exactly: one
        // millisecond short of the interval, no poll has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StatusPoller.INTERVAL_MS - 1));
        assertEquals(0, polls.get());
        // Three intervals have now passed in total, giving polls at 1, 2 and 3 intervals.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1 + 2 * StatusPoller.INTERVAL_MS));
        assertEquals(3, polls.get());
        StatusPoller.stop();
        // After stop, a one-off post still runs once, while the repeating poll stays silent
        // through five more intervals.
        StatusPoller.postDelayed(once::incrementAndGet, 500L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5 * StatusPoller.INTERVAL_MS));
        assertEquals(3, polls.get());
        assertEquals(1, once.get());
    }

    @Test
    public void workerRunsOffMainThreadAndStopDropsQueued() throws InterruptedException {
        AtomicReference<Thread> ran = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // The task records the thread it ran on; the latch waits up to 5 s for it.
        CountdownTimer.post(() -> {
            ran.set(Thread.currentThread());
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), ran.get());

        AtomicInteger late = new AtomicInteger();
        CountdownTimer.postDelayed(late::incrementAndGet, 200L);
        // stop comes before the 200 ms delay runs out, and the 400 ms sleep gives the task twice
        // its delay, so a count of 0 shows it was dropped.
        CountdownTimer.stop();
        Thread.sleep(400L);
        assertEquals(0, late.get());
    }
}
