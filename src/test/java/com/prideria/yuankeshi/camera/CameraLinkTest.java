/*
 * Exercises the media singleton's camera link and TF-card calls under Robolectric. Each test first
 * links a device through getLinkHandler and then sends card requests whose answers come back
 * through FetchCallback. init and release wrap every test with initialize and unInitialize on the
 * same shared object. After each request the tests idle the main looper before reading the
 * AtomicReference or AtomicLong holders that the callbacks fill.
 */
package com.prideria.yuankeshi.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.galsania.avlib.basemedia.MediaControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import device.model.LinkInfo;
import device.model.RecordFile;
import device.model.TfCardInfo;
import player.FetchCallback;
import player.StatusListener;

/**
 * The camera's P2P link and TF-card requests, from MediaControl through the native video layer's
 * stand-in and back through its event callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraLinkTest {
    /**
     * getInstance hands back one process-wide object, so every test reuses it; initialize in init
     * and unInitialize in release pair up around each test.
     */
    private final MediaControl media = MediaControl.getInstance();

    @Before
    public void init() {
        // The listener drops every message, error and file event, so the tests see results only
        // through their FetchCallback objects.
        media.initialize(RuntimeEnvironment.getApplication(), "client-test", new StatusListener() {
            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onError(String error) {
            }

            @Override
            public void onFileFound(String fileName, String size, int index, boolean isCloud) {
            }
        });
    }

    @After
    public void release() {
        media.unInitialize();
    }

    /**
     * Requests a link for deviceId with a fixed token and returns what success stored. It returns
     * null if fail was called or if no answer had run by the time idle returned, because fail
     * records nothing.
     */
    private LinkInfo link(String deviceId) {
        AtomicReference<LinkInfo> linked = new AtomicReference<>();
        media.getLinkHandler(deviceId, "auth-token", false, new FetchCallback<LinkInfo>() {
            @Override
            public void success(LinkInfo info) {
                linked.set(info);
            }

            @Override
            public void fail(long error, String msg) {
            }
        });
        // Runs the tasks queued on the main looper, including the posted callback; without this,
        // linked would still be empty when read.
        shadowOf(Looper.getMainLooper()).idle();
        return linked.get();
    }

    @Test
    public void aDaysTfRecordingsArriveThroughAllPages() {
        LinkInfo info = link("CAM-TF");
        assertNotNull(info);
        assertTrue(info.getStartTime() != 0);

        // Gives midnight UTC two days back, in seconds. At 1,000,000,000 s the division gives
        // 11574 whole days, minus 2 is 11572, and times 86400 is 999,820,800. dayStart + 86399 is
        // then the last second of that day.
        long dayStart = (System.currentTimeMillis() / 1000 / 86400 - 2) * 86400;
        AtomicReference<List<RecordFile>> files = new AtomicReference<>();
        // The password "123456" is the one the other test shows getTFInfo accepting.
        media.getAllTFRemoteFile("CAM-TF", 0, 0, dayStart, dayStart + 86399, "123456", new FetchCallback<List<RecordFile>>() {
            @Override
            public void success(List<RecordFile> list) {
                files.set(list);
            }

            @Override
            public void fail(long error, String msg) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // one 10-minute file an hour, fetched 10 to a page until an empty page ends the listing
        assertEquals(24, files.get().size());
        // With one file starting each hour, file 0 runs from dayStart to 600 s later, and file 23
        // starts 23 × 3600 = 82800 s into the day.
        assertEquals(dayStart, files.get().get(0).getStartTime());
        assertEquals(dayStart + 600, files.get().get(0).getEndTime());
        assertEquals(dayStart + 23 * 3600, files.get().get(23).getStartTime());
        assertEquals("CAM-TF", files.get().get(5).getDeviceId());
    }

    @Test
    public void tfRequestsFailOnAWrongPasswordOrWithoutALink() {
        // The link result is ignored. The link is needed only so that getTFInfo reaches CAM-PWD
        // rather than being refused the way the unlinked CAM-NONE is.
        link("CAM-PWD");
        AtomicLong error = new AtomicLong();
        AtomicReference<TfCardInfo> card = new AtomicReference<>();
        // One callback serves all three requests, so error and card keep values from earlier
        // calls. The asserts depend on this order: card is still null after the failure, and error
        // is later overwritten by the refusal.
        FetchCallback<TfCardInfo> callback = new FetchCallback<TfCardInfo>() {
            @Override
            public void success(TfCardInfo info) {
                card.set(info);
            }

            @Override
            public void fail(long code, String msg) {
                error.set(code);
            }
        };
        media.getTFInfo("CAM-PWD", "000000", callback);
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the wrong password has come back through fail with the code 12306, and
        // success was never called.
        assertEquals(12306, error.get());
        assertNull(card.get());

        media.getTFInfo("CAM-PWD", "123456", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", card.get().getTfStatus());
        assertEquals("CAM-PWD", card.get().getDeviceId());

        // a device that was never linked: the request is refused at once
        media.getTFInfo("CAM-NONE", "123456", callback);
        // No idle comes before this assert, so getTFInfo has to report the refusal synchronously
        // for error to already hold 8194.
        assertEquals(8194, error.get());
    }
}
