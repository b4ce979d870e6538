package voice.encoder;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stands in for the sound-wave library's player (the library is not served by Maven Central):
 * plays bytes as tones on the loudspeaker, one 4-bit symbol per 50 ms tone (1000 Hz + 200 Hz per
 * symbol value), high nibble first, between a 3000 Hz start and end tone, written as 16-bit PCM
 * bytes. Plays on its own thread and tells the listener when it starts and ends.
 */
public class VoicePlayer {
    private static final int RATE = 16000;
    private static final int TONE_MS = 50;

    private VoicePlayerListener listener;
    private volatile boolean stopped;
    private Thread thread;

    public void setListener(VoicePlayerListener listener) {
        this.listener = listener;
    }

    public void play(byte[] data) {
        stop();
        stopped = false;
        thread = new Thread(() -> {
            if (listener != null) listener.onPlayStart(this);
            short[] tones = encode(data);
            byte[] pcm = new byte[tones.length * 2];  // the 16-bit samples, little-endian, as AudioTrack takes bytes
            ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(tones);
            AudioTrack track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                    .setAudioFormat(new AudioFormat.Builder().setSampleRate(RATE).setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
                    .setBufferSizeInBytes(pcm.length).build();
            track.play();
            int chunk = RATE * TONE_MS / 1000 * 2;
            for (int i = 0; i < pcm.length && !stopped; i += chunk) {
                track.write(pcm, i, Math.min(chunk, pcm.length - i));
            }
            track.stop();
            track.release();
            if (listener != null) listener.onPlayEnd(this);
        }, "voice-player");
        thread.start();
    }

    public void stop() {
        stopped = true;
    }

    /** The tones of data: start tone, two symbols per byte, end tone. */
    static short[] encode(byte[] data) {
        int samples = RATE * TONE_MS / 1000;
        short[] pcm = new short[(data.length * 2 + 2) * samples];
        int at = tone(pcm, 0, 3000, samples);
        for (byte b : data) {
            at = tone(pcm, at, 1000 + 200 * ((b >> 4) & 0x0f), samples);
            at = tone(pcm, at, 1000 + 200 * (b & 0x0f), samples);
        }
        tone(pcm, at, 3000, samples);
        return pcm;
    }

    private static int tone(short[] pcm, int at, int hz, int samples) {
        for (int i = 0; i < samples; i++) {
            pcm[at + i] = (short) (Math.sin(2 * Math.PI * hz * i / RATE) * 12000);
        }
        return at + samples;
    }
}
