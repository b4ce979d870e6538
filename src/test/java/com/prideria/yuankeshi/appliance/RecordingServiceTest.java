/*
 * Starts PM3RecordingService under Robolectric with an intent whose extras set the maximum time,
 * device type and minimum length, then ends the recording and runs the main looper so the result
 * broadcast reaches the list. A receiver added to BaseContext.instance fills the broadcasts list,
 * and the assertions read the task id, file path and length from its first entry. The tests cover
 * a reported take, a take under the minimum, a start that cannot make its folder, the start mode
 * after a process kill, and a second start during a take.
 */
package com.prideria.yuankeshi.appliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.service.PM3RecordingService;
import com.norbenia.projectframe.bean.NetEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.device3.NumericEntity;

/**
 * The voice recording service: a recording ends with an in-app broadcast carrying the file and its
 * length, and one shorter than the minimum is reported as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingServiceTest {
    /**
     * JUnit builds a new instance for each test, so this list begins empty in every test and holds
     * each NetEntity the receiver was given, in order.
     */
    private final List<NetEntity> broadcasts = new ArrayList<>();

    /**
     * The recording is stopped right after it starts, so its length is close to zero. With
     * minSeconds 0 that passes the minimum, and with 5 it falls short and is reported as failed.
     */
    private PM3RecordingService record(int minSeconds) {
        // The receiver is added before the service starts, so no report can come before it is
        // listening.
        BaseContext.instance.addReceiver(broadcasts::add);
        Intent intent = new Intent(BaseContext.instance, PM3RecordingService.class)
                .putExtra("IS_MAX_TIME", 15000).putExtra("DEVICE_TYPE", DeviceType.C1).putExtra("RECORD_MIN_TIME", minSeconds);
        // startCommand(0, 1) passes no flags and start id 1, which begins the take.
        PM3RecordingService service = Robolectric.buildService(PM3RecordingService.class, intent).create().startCommand(0, 1).get();
        service.stopRecording(false);
        // Running the main looper delivers anything posted to it, so the report is in the list
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @Test
    public void aRecordingIsReportedWithItsFileAndLength() {
        record(0);
        assertEquals(1, broadcasts.size());
        NumericEntity done = (NumericEntity) broadcasts.get(0);
        assertEquals("record_success", done.getTaskId());
        // The path must end in a voice folder and a file named record_voice_ followed by digits
        // with the .mp3 extension.
        assertTrue(done.getResultString().matches(".*/voice/record_voice_\\d+\\.mp3"));
        assertTrue(new File(done.getResultString()).exists());
        // The length may be 0 because the take was stopped at once.
        assertTrue(done.getValue() >= 0);
    }

    @Test
    public void aRecordingKilledWithItsProcessIsNotStartedAgainWithoutItsRequest() {
        Intent intent = new Intent(BaseContext.instance, PM3RecordingService.class).putExtra("DEVICE_TYPE", DeviceType.C1);
        // The service is only created and not started, so the test can call onStartCommand itself
        // and read its return value.
        PM3RecordingService service = Robolectric.buildService(PM3RecordingService.class, intent).create().get();
        // a sticky service is started again by the system with no intent, which carries none of the recording's extras
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(intent, 0, 1));
        service.stopRecording(false);
    }

    @Test
    public void aRecordingThatCouldNotStartReportsNothingWhenStopped() throws Exception {
        // the app's folder is taken by a plain file, so the recorder cannot make its voice folder
        File app = BaseContext.instance.getExternalFilesDir(null);
        // Because && short-circuits, the plain file is made only after the folder was deleted, and
        // both steps must succeed for the setup to hold.
        assertTrue(app.delete() && app.createNewFile());
        BaseContext.instance.addReceiver(broadcasts::add);
        Intent intent = new Intent(BaseContext.instance, PM3RecordingService.class).putExtra("IS_MAX_TIME", 15000).putExtra("DEVICE_TYPE", DeviceType.C1);
        // Here the take ends through destroy, not stopRecording.
        Robolectric.buildService(PM3RecordingService.class, intent).create().startCommand(0, 1).destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(broadcasts.isEmpty());
    }

    @Test
    public void aStartWhileRecordingRecordsNoSecondTake() throws Exception {
        BaseContext.instance.addReceiver(broadcasts::add);
        Intent intent = new Intent(BaseContext.instance, PM3RecordingService.class).putExtra("IS_MAX_TIME", 15000).putExtra("DEVICE_TYPE", DeviceType.C1).putExtra("RECORD_MIN_TIME", 0);
        ServiceController<PM3RecordingService> service = Robolectric.buildService(PM3RecordingService.class, intent).create().startCommand(0, 1);
        Thread.sleep(20);  // a moment later
        // A second start with id 2 arrives while the first take runs, and destroy then ends the
        // recording.
        service.startCommand(0, 2).destroy();
        shadowOf(Looper.getMainLooper()).idle();
        File take = new File(((NumericEntity) broadcasts.get(0)).getResultString());
        // The folder of the reported file holds only one entry, so the second start wrote no file
        // of its own.
        assertEquals(1, take.getParentFile().list().length);
    }

    @Test
    public void aRecordingShorterThanTheMinimumFails() {
        record(5);
        assertEquals("record_fail", broadcasts.get(0).getTaskId());
        // A failed take reports a length of 0.
        assertEquals(0, ((NumericEntity) broadcasts.get(0)).getValue());
    }
}
