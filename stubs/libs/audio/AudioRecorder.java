package audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.buihha.audiorecorder.PCMFormat;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the MP3 recording library's recorder (buihha's Mp3Recorder, not on Maven Central; used by
 * PM3RecordingService for voice messages). Samples are read from AudioRecord on a worker thread, at the sample
 * rate, channel configuration and sample width given. The served MP3 encoder (jump3r) takes its format as
 * javax.sound's AudioFormat, which Android lacks, so the samples are written as a WAV (a RIFF header, its sizes
 * filled in at stop), which a phone's player plays whatever the file's name.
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
        final RandomAccessFile out = new RandomAccessFile(new File(dir, fileName), "rw");
        out.setLength(0);
        out.write(new byte[44]);  // the header's place
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        if (bufferSize <= 0) {
            bufferSize = sampleRate * 2;
        }
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);
        audioRecord.startRecording();
        recording = true;
        final AudioRecord record = audioRecord;
        final byte[] buffer = new byte[bufferSize];
        final int channels = record.getChannelCount();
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
                    out.seek(0);
                    out.write(header(channels, (int) out.length() - 44));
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

    /** The WAV header of dataSize bytes of samples. */
    private byte[] header(int channels, int dataSize) {
        int width = audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2;
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) channels).putInt(sampleRate).putInt(sampleRate * channels * width)
                .putShort((short) (channels * width)).putShort((short) (8 * width)).put("data".getBytes()).putInt(dataSize).array();
    }

    /**
     * Listener of the recorder; the recorder reports nothing to it yet.
     */
    public interface Callback {
    }
}
