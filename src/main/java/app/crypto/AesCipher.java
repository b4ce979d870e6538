/*
 * Encrypts and decrypts whole byte arrays with AES, using two Cipher objects that the constructor
 * builds once and keeps for the object's life. The encrypting cipher uses the transformation the
 * caller names. The decrypting one is always AES/CFB/NoPadding, with the same key and IV. Each
 * call runs doFinal, which returns the cipher to its just-initialized state, so every call starts
 * again from the same IV. Setup errors are only printed and leave that cipher field null.
 */
package app.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private final byte[] iv;
    private final byte[] key;
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    /**
     * Returns null when doFinal rejects the input, for example a length that is not a whole number
     * of blocks under a padding-free block mode.
     */
    public byte[] encrypt(byte[] data) {
        try {
            return this.encryptCipher.doFinal(data);
        } catch (BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] decrypt(byte[] data) {
        try {
            return this.decryptCipher.doFinal(data);
        } catch (BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A key length that AES does not accept, such as 10 bytes instead of 16, 24 or 32, is caught
     * as InvalidKeyException and leaves encryptCipher null.
     */
    public AesCipher(byte[] keyBytes, String transformation, byte[] ivBytes) {
        this.key = keyBytes;
        this.iv = ivBytes;
        Cipher cipher = null;
        try {
            Cipher instance = Cipher.getInstance(transformation);
            // ivBytes must be non-null here, or IvParameterSpec throws before the catch is reached.
            instance.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(ivBytes));
            cipher = instance;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        this.encryptCipher = cipher;
        Cipher decryptor = null;
        try {
            Cipher cfbInstance = Cipher.getInstance("AES/CFB/NoPadding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(this.key, "AES");
            if (this.iv == null) {
                cfbInstance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            } else {
                cfbInstance.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(this.iv));
            }
            decryptor = cfbInstance;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        this.decryptCipher = decryptor;
    }
}
