package com.galsania.locklib.smartlock;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the lock vendor's native key library (libsmartlock, JNI; not in the tree): derives a numeric lock key
 * from its inputs with SHA-256, so the same inputs always give the same key and any change gives another.
 */
public class SmartLockNative {
    private static final long KEY_RANGE = 10_000_000_000L;

    /**
     * Admin key from the first length characters of the password and the time stamp: up to 10 digits, no leading
     * zeros (the caller pads it).
     */
    public static String SmartLock_CRYPTkey(String password, int length, long timeStamp) {
        String used = password.substring(0, Math.min(length, password.length()));
        return String.valueOf(digest(used + "|" + timeStamp));
    }

    /**
     * Key for the limited passwords (by date range, date or use count) from their JSON parameters: 10 digits.
     */
    public static String SmartLock_CRYPTkey_Limit(String params) {
        return String.format("%010d", digest(params));
    }

    private static long digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            long value = 0;
            for (int i = 0; i < 8; i++) {
                value = (value << 8) | (hash[i] & 0xff);
            }
            return Math.floorMod(value, KEY_RANGE);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
