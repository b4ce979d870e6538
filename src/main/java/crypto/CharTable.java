package crypto;

/**
 * The keypad characters a temporary password is spelled with: byte value n stands for digit n % 10.
 */
public class CharTable {
    public static final byte[] ALPHABET = new byte[256];

    static {
        for (int i = 0; i < ALPHABET.length; i++) {
            ALPHABET[i] = (byte) ('0' + i % 10);
        }
    }
}
