package voice.encoder;

/**
 * Stands in for the sound-wave library's player listener: told when a VoicePlayer starts and ends
 * playing.
 */
public interface VoicePlayerListener {
    void onPlayStart(VoicePlayer player);

    void onPlayEnd(VoicePlayer player);
}
