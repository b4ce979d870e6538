/*
 * Captures mono 16-bit PCM from the microphone on whatever thread runs it, and forwards it to
 * MediaControl in 2048-byte blocks together with the target, sample rate and push flag. The
 * setters configure the source, callback and push flag before run starts. run configures system
 * audio (music volume, communication mode, effects), loops while the volatile flag is true, then
 * releases the recorder and effects. stop(), called from another thread, clears the flag so the
 * loop ends after its current read, and returns the audio mode and speakerphone to normal.
 */
package app.json;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.NoiseSuppressor;
import android.os.Process;
import android.webkit.ValueCallback;

import com.galsania.avlib.basemedia.MediaControl;

import device.model.TransportType;

public class AudioRecorder implements Runnable {

    /**
     * True while run's capture loop should keep going; volatile because stop() writes it from
     * another thread. run sets it true on entry, so a stop() that lands before run begins is
     * overwritten.
     */
    private volatile boolean stopAudioRecord = false;
    /**
     * Picks VOICE_COMMUNICATION over MIC as the source, and in run also turns on communication
     * mode, speakerphone, echo cancelling and noise suppression.
     */
    private boolean useVoiceSource = true;
    /**
     * Passed unchanged to every pushAudioData call.
     */
    private boolean streamSwitch = false;
    private Context context;
    /**
     * In the shown code this only receives -1, when setting up effects or starting the recording
     * throws.
     */
    private ValueCallback<Integer> sendMessage;
    private SampleRateMode sampleRateMode;
    private TransportType target;

    /**
     * Each constant carries its sample rate in Hz, used for the buffer size, the recorder and each
     * push.
     */
    public enum SampleRateMode {
        PUSH(44100), Intercom(8000), Intercom_16(16000);

        private int samplingFrequencyType;

        private SampleRateMode(int samplingFrequencyType) {
            this.samplingFrequencyType = samplingFrequencyType;
        }

        public int getSamplingFrequencyType() {
            return this.samplingFrequencyType;
        }

    }

    /**
     * @param context           上下文
     * @param sampleRateMode    采样率
     * @param target            目标
     * */
    public AudioRecorder(Context context, SampleRateMode sampleRateMode, TransportType target) {
        this.context = context;
        // A null mode falls back to PUSH, 44100 Hz.
        this.sampleRateMode = sampleRateMode != null ? sampleRateMode : SampleRateMode.PUSH;
        this.target = target;
    }

    public void setVolumeCallback(ValueCallback<Integer> sendMessage) {
        this.sendMessage = sendMessage;
    }

    public void setUseVoiceSource(boolean useVoiceSource) {
        this.useVoiceSource = useVoiceSource;
    }

    public void setPushEnabled(boolean streamSwitch) {
        this.streamSwitch = streamSwitch;
    }

    /**
     * Clears the loop flag and resets the audio mode and speakerphone whichever source was used;
     * the recorder itself is released on the run thread once its loop exits.
     */
    public void stop() {
        stopAudioRecord = false;
        AudioManager audioManager = (AudioManager) context
                .getApplicationContext().getSystemService(
                        Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        stopAudioRecord = true;
        int bufferSize = AudioRecord.getMinBufferSize(sampleRateMode.getSamplingFrequencyType(), AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);// 计算最小缓冲区
        AudioRecord audioRecord = new AudioRecord(useVoiceSource ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.MIC,
                sampleRateMode.getSamplingFrequencyType(), AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);// 创建AudioRecord对象
        // The read buffer is exactly the minimum size, so each read returns at most bufferSize
        // bytes.
        byte[] buffer = new byte[bufferSize];

        AudioManager audioManager = (AudioManager) context
                .getApplicationContext().getSystemService(
                        Context.AUDIO_SERVICE);
        float isControlAudio = 0.7f;
        AvLogger.debug("isControlAudio");
        // Sets the music stream to 70% of its maximum, truncated: a maximum of 15 gives 10.
        audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * isControlAudio),
                0);
        if (useVoiceSource) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(true);
        }
        // Declared outside the try so they can still be released after the loop when enabling them
        // fails part way.
        AcousticEchoCanceler echoCanceler = null;
        NoiseSuppressor noiseSuppressor = null;
        try {
            if (useVoiceSource) {
                // 开启回声消除
                boolean isAECSupported = false;
                if (AcousticEchoCanceler.isAvailable()) {
                    echoCanceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
                    isAECSupported = echoCanceler.setEnabled(true) == AudioEffect.SUCCESS;
                }
                // 开启噪声抑制
                boolean isNsSupported = false;
                if (NoiseSuppressor.isAvailable()) {
                    noiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
                    isNsSupported = noiseSuppressor.setEnabled(true) == AudioEffect.SUCCESS;
                }
                AvLogger.debug(isAECSupported ? "AEC Support and open success" : "AEC Unsupported or failed to open");
                AvLogger.debug(isNsSupported ? "NS Support and open success" : "NS Unsupported or failed to open");
            }

            // If anything in this try throws, the callback gets -1 and the flag is cleared, so the
            // loop below is skipped and cleanup still runs.
            audioRecord.startRecording();
        } catch (Exception e) {
            if (sendMessage != null) {
                sendMessage.onReceiveValue(-1);
            }
            stopAudioRecord = false;
        }

        // audioDatas accumulates reads until whole blocks can be cut; audioData holds one outgoing
        // block and is refilled for every push.
        byte[] audioDatas = new byte[204800];
        byte[] audioData = new byte[2049];
        int audio_arr_count = 0;
        while (stopAudioRecord) {
            int bufferReadResult = audioRecord.read(buffer, 0, bufferSize);
            if (bufferReadResult > 0) {
                long log_v = 0;
                // Mean absolute value over the raw bytes, low and high bytes of each sample alike,
                // logged with 20*log10 of it; a sum of 6400 over 640 bytes gives 10 and 20 dB,
                // while an all-zero read gives 0 and a log of negative infinity.
                for (int i = 0; i < bufferReadResult; i++) {
                    log_v += Math.abs(buffer[i]);
                }
                double log_d = (double) log_v / bufferReadResult;
                AvLogger.debug("Sound size" + log_d + "DB size"
                        + (20.0 * Math.log10(log_d)));
                System.arraycopy(buffer, 0, audioDatas, audio_arr_count,
                        bufferReadResult);
                audio_arr_count += bufferReadResult;
                // push the buffered data in blocks of 2048 bytes
                while (audio_arr_count > 2048) {
                    // The strict > leaves an exact 2048 bytes waiting for the next read; each pass
                    // copies the head block out, shifts the rest down and pushes, so 3000 buffered
                    // bytes yield one block and leave 952. One block is 1024 samples, 128 ms at
                    // 8000 Hz.
                    System.arraycopy(audioDatas, 0, audioData, 0, 2048);
                    System.arraycopy(audioDatas, 2048, audioDatas, 0,
                            audio_arr_count - 2048);
                    audio_arr_count = audio_arr_count - 2048;
                    MediaControl.getInstance().pushAudioData(audioData, 2048,
                            target, sampleRateMode.getSamplingFrequencyType(), streamSwitch);

                }
            }

        }
        // Effects are released first, then the recorder; stop() throws if recording never started,
        // but the finally still releases it and the outer catch only logs.
        try {
            if (echoCanceler != null) {
                echoCanceler.release();
            }
            if (noiseSuppressor != null) {
                noiseSuppressor.release();
            }
            try {
                audioRecord.stop();
            } finally {
                audioRecord.release();
            }
        } catch (Exception e) {
            AvLogger.debug("" + e);
        }

        stopAudioRecord = false;

    }

}
