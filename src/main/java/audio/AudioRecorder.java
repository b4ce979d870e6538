package audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.buihha.audiorecorder.PCMFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone into a file (used by PM3RecordingService for voice messages). Samples are
 * read from AudioRecord on a worker thread and written to the file as they come, at the sample
 * rate, channel configuration and sample width given.
 */
public class AudioRecorder {
    private final int sampleRate;
    private final int channelConfig;
    private final int audioFormat;
    private Callback callback;
    private volatile boolean recording;
    private AudioRecord audioRecord;
    private Thread worker;

    public AudioRecorder(int sampleRate, int channelConfig, PCMFormat format) {
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.audioFormat = format == PCMFormat.PCM_8BIT ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
    }

    public void setRecordCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Creates folder/fileName and starts writing the microphone into it.
     */
    public void startRecording(String folder, String fileName) throws IOException {
        File dir = new File(folder);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        final FileOutputStream out = new FileOutputStream(new File(dir, fileName));
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        if (bufferSize <= 0) {
            bufferSize = sampleRate * 2;
        }
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);
        audioRecord.startRecording();
        recording = true;
        final AudioRecord record = audioRecord;
        final byte[] buffer = new byte[bufferSize];
        worker = new Thread(() -> {
            try {
                while (recording) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        out.write(buffer, 0, read);
                    }
                }
            } catch (IOException ignored) {
                // the file stays as far as it was written
            } finally {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }, "AudioRecorder");
        worker.start();
    }

    public void stopRecording() {
        recording = false;
        if (worker != null) {
            try {
                worker.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            worker = null;
        }
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * Listener of the recorder; the recorder reports nothing to it yet.
     */
    public interface Callback {
    }
}
