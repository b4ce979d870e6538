package crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The BLE lock's block cipher: AES-128 in ECB mode without padding over 16-byte frames. A key of
 * another length is cut or zero-padded to 16 bytes.
 */
public class CryptoUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void fillRandom(byte[] out) {
        RANDOM.nextBytes(out);
    }

    /**
     * Encrypts whole 16-byte blocks; the length of data must be a multiple of 16.
     */
    public static byte[] encrypt(byte[] key, byte[] data) {
        try {
            return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] decrypt(byte[] key, byte[] data) throws GeneralSecurityException {
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
    }

    /**
     * One-way transform of data under key: data cut or zero-padded to 16 bytes, then encrypted.
     * The lock checks a challenge with bytes 8..15 of it and derives session keys from it.
     */
    public static byte[] transform(byte[] key, byte[] data) {
        return encrypt(key, Arrays.copyOf(data, 16));
    }

    /**
     * A version field: ASCII up to the first zero byte.
     */
    public static String decodeVersion(byte[] data) {
        int end = 0;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        return new String(data, 0, end, StandardCharsets.US_ASCII).trim();
    }

    /**
     * The keys of a temporary password reset: each two bytes of the lock's reply name one password
     * slot, and a slot's key is those two bytes followed by the first 14 random bytes the app sent.
     */
    public static List<KeyItem> parseKeyList(byte[] data, byte[] random) {
        List<KeyItem> keys = new ArrayList<>();
        for (int i = 0; i + 1 < data.length; i += 2) {
            byte[] key = new byte[16];
            key[0] = data[i];
            key[1] = data[i + 1];
            System.arraycopy(random, 0, key, 2, Math.min(14, random.length));
            keys.add(new KeyItem(HexUtils.toHex(key)));
        }
        return keys;
    }

    private static Cipher cipher(int mode, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
        return cipher;
    }
}
