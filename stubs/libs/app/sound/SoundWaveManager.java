package app.sound;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import voice.encoder.VoicePlayer;
import voice.encoder.VoicePlayerListener;

/**
 * Stands in for the vendor's sound-wave Wi-Fi set-up (not served by Maven Central): the Wi-Fi
 * name, password, user id and product key go to the device as sound. They are joined as GBK text,
 * each field ended by a 0 byte, and played by a VoicePlayer; the listener hears when playing
 * starts and ends.
 */
public class SoundWaveManager {
    private static VoicePlayer player;

    public static synchronized void play(String ssid, String password, String userId, String productKey, VoicePlayerListener listener)
            throws UnsupportedEncodingException {
        stop();
        player = new VoicePlayer();
        player.setListener(listener);
        player.play(payload(ssid, password, userId, productKey));
    }

    /** The bytes sent: each field in GBK followed by a 0 byte. */
    static byte[] payload(String... fields) throws UnsupportedEncodingException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String f : fields) {
            byte[] b = (f == null ? "" : f).getBytes("GBK");
            out.write(b, 0, b.length);
            out.write(0);
        }
        return out.toByteArray();
    }

    public static synchronized void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public static synchronized void release() {
        stop();
        player = null;
    }
}
