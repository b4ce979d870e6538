/*
 * Recorder callback with no behaviour; the service passed in is not kept.
 */
package com.bravavik.common.service;

import audio.AudioRecorder;

class RecordingCallback implements AudioRecorder.Callback {

    RecordingCallback(PM3RecordingService service) {
    }

}
