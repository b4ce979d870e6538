package crypto;

/**
 * One temporary password's key, as hex.
 */
public class KeyItem {
    private final String keyHex;

    public KeyItem(String keyHex) {
        this.keyHex = keyHex;
    }

    public String getKeyHex() {
        return keyHex;
    }
}
