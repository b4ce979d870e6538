package devices;

import android.media.AudioFormat;
import android.media.AudioTrack;

import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import cloud.CloudStore;

/**
 * Stands in for a camera set up by sound (e.g. a Q1) beside the phone: it hears what the phone plays (the PCM written to
 * an AudioTrack, which Robolectric hands to its listeners) and decodes the sound-wave library's tones
 * (voice.encoder.VoicePlayer): a 3000 Hz start tone, then each byte as two 50 ms tones, high nibble first, at 1000 Hz +
 * 200 Hz per nibble value. The bytes are the Wi-Fi name, password, user id and product key, in GBK, each ended by a 0
 * byte. Once it has heard the four it joins that Wi-Fi and the cloud stand-in as a device of its product, for the user
 * it heard.
 */
public final class SoundWaveCamera implements ShadowAudioTrack.OnAudioDataWrittenListener, AutoCloseable {
    private static final int TONE_MS = 50;
    private static final int START = (3000 - 1000) / 200;  // the start tone, as a nibble's
    private final String id;
    private final String type;
    private final CloudStore cloud;
    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
    private AudioTrack playing;  // the play being heard, from its start
    private boolean done;  // this play heard whole, or heard to be no sound wave
    private volatile List<String> heard;

    public SoundWaveCamera(CloudStore cloud, String type, String id) {
        this.cloud = cloud;
        this.type = type;
        this.id = id;
        ShadowAudioTrack.addAudioDataListener(this);
    }

    /** The Wi-Fi name, password, user id and product key it heard last, or null. */
    public List<String> heard() {
        return heard;
    }

    @Override
    public synchronized void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
        if (track != playing) {
            playing = track;
            done = false;
            pcm.reset();
        }
        if (done) {
            return;
        }
        pcm.write(data, 0, data.length);
        List<String> fields = decode(pcm.toByteArray(), format.getSampleRate());
        if (fields != null) {
            done = true;
            if (!fields.isEmpty()) {
                cloud.deviceJoined(id, type, fields.get(2), fields.get(0));
                heard = fields;
            }
        }
    }

    /**
     * The four fields the tones in 16-bit PCM carry, none when the sound starts with another tone than the start tone, or
     * null while not all are heard.
     */
    private static List<String> decode(byte[] pcm, int rate) {
        ShortBuffer samples = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        int n = rate * TONE_MS / 1000;  // samples a tone
        List<String> fields = new ArrayList<>();
        if (samples.limit() < n) {
            return null;
        } else if (nibble(samples, 0, n, rate) != START) {
            return fields;
        }
        ByteArrayOutputStream field = new ByteArrayOutputStream();
        for (int at = n; at + 2 * n <= samples.limit() && fields.size() < 4; at += 2 * n) {
            int b = nibble(samples, at, n, rate) << 4 | nibble(samples, at + n, n, rate);
            if (b != 0) {
                field.write(b);
            } else {
                fields.add(new String(field.toByteArray(), Charset.forName("GBK")));
                field.reset();
            }
        }
        return fields.size() == 4 ? fields : null;
    }

    /** The nibble whose tone is the strongest in the n samples from at (Goertzel's power at each tone). */
    private static int nibble(ShortBuffer samples, int at, int n, int rate) {
        int best = 0;
        double bestPower = -1;
        for (int v = 0; v < 16; v++) {
            double c = 2 * Math.cos(2 * Math.PI * (1000 + 200 * v) / rate), s1 = 0, s2 = 0;
            for (int i = 0; i < n; i++) {
                double s0 = samples.get(at + i) + c * s1 - s2;
                s2 = s1;
                s1 = s0;
            }
            double power = s1 * s1 + s2 * s2 - c * s1 * s2;
            if (power > bestPower) {
                bestPower = power;
                best = v;
            }
        }
        return best;
    }

    @Override
    public void close() {
        ShadowAudioTrack.removeAudioDataListener(this);
    }
}
