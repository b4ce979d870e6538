/*
 * Static helpers with no shared state. Three packet builders each fill a 16-byte array with a
 * fixed lead byte, caller data and random bytes from CryptoUtils.fillRandom, log the length
 * through logSig and return CryptoUtils.encrypt's result. The other helpers check or enable
 * Bluetooth LE, search a view tree, copy and join byte arrays, and clean up SSID strings. Two
 * readers turn an InputStream into one string and close it in a finally block through
 * closeAllAndLog or closeAllAndPrint.
 */
package app.util2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Preconditions;

import crypto.CryptoUtils;
import crypto.HexUtils;
import app.json.AvLogger;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BleUtils {
    /**
     * Layout: byte 0 is 49, byte 1 is the header, and bytes 2–15 hold the 14-byte body. For type 2
     * the body is the payload's characters cut to their low 8 bits and zero-padded, and a null
     * payload leaves it all zero. A payload over 14 characters makes arraycopy throw. Any other
     * type gets 14 random bytes.
     */
    public static byte[] buildCommandPacket(byte[] key, int type, int flag, String payload) {
        byte flagBits;
        byte[] packet = new byte[16];
        byte[] body = new byte[14];
        if (flag == 1) {
            flagBits = (byte) 1;
        } else {
            flagBits = (byte) 0;
        }
        // Header: type in the high nibble, flag in the lowest bit.
        byte header = (byte) (flagBits | (((byte) type) << 4 & 240));
        if (type == 2) {
            if (payload != null) {
                char[] charArray = payload.toCharArray();
                byte[] payloadBytes = new byte[charArray.length];
                for (int index = 0; index < charArray.length; index++) {
                    payloadBytes[index] = (byte) charArray[index];
                }
                System.arraycopy(payloadBytes, 0, body, 0, payloadBytes.length);
            }
        } else {
            CryptoUtils.fillRandom(body);
        }
        packet[0] = 49;
        packet[1] = header;
        System.arraycopy(body, 0, packet, 2, body.length);
        logSig("BleSig", "packet built, length " + packet.length);
        return CryptoUtils.encrypt(key, packet);
    }

    /**
     * Only descendants are matched: each direct child's findViewById covers that child and its
     * subtree, but v itself is never checked, and a non-ViewGroup v gives null. The first match in
     * child order wins, and the unchecked cast means a wrong T fails at the caller.
     */
    public static <T extends View> T findChildViewById(View v, int id) {
        if (!(v instanceof ViewGroup)) {
            return null;
        }
        ViewGroup parent = (ViewGroup) v;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View s = parent.getChildAt(i).findViewById(id);
            if (s != null) {
                return (T) s;
            }
        }
        return null;
    }

    public static byte[] copyBytes(byte[] src) {
        if (src == null) {
            return null;
        }
        byte[] out = new byte[src.length];
        System.arraycopy(src, 0, out, 0, src.length);
        return out;
    }

    /**
     * If either side is null, a copy of the other is returned, or null when both are null.
     * Otherwise {1,2} and {3} give {1,2,3}.
     */
    public static byte[] concatBytes(byte[] prefix, byte[] suffix) {
        if (prefix == null || suffix == null) {
            if (suffix != null) {
                return copyBytes(suffix);
            }
            return copyBytes(prefix);
        }
        byte[] dest = new byte[(prefix.length + suffix.length)];
        System.arraycopy(prefix, 0, dest, 0, prefix.length);
        System.arraycopy(suffix, 0, dest, prefix.length, suffix.length);
        return dest;
    }

    public static boolean isUnknownSsid(String ssid) {
        if (isBlank(ssid)) {
            return true;
        }
        // Surrounding quotes and case are ignored, so "\"<Unknown SSID>\"" counts as unknown, and
        // so do null, empty or whitespace-only strings.
        return stripQuotes(ssid).toLowerCase().contains("<unknown ssid>");
    }

    public static boolean isOnMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static boolean isBluetoothLeEnabled(Context context) {
        if (!context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            return false;
        }
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService("bluetooth")).getAdapter();
        if (adapter == null) {
            return false;
        }
        return adapter.isEnabled();
    }

    public static void assertMainThread() {
        Preconditions.checkState(isOnMainThread(), "Not in application's main thread");
    }

    /**
     * Returns false for an empty array or at the first close() that throws, and later entries then
     * stay unclosed. Null entries are skipped.
     */
    public static boolean closeAllAndPrint(Closeable... closeables) {
        if (closeables.length <= 0) {
            return false;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Line terminators are dropped, so "a\nb" comes back as "ab". On an IOException the text read
     * so far is returned, and both the stream and the reader are closed either way.
     */
    public static String readStreamAsString(InputStream stream) {
        if (stream == null) {
            return null;
        }
        BufferedReader reader = null;
        StringBuilder sb = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream));
            sb = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException ioe) {
            AvLogger.logException(ioe);
            // sb is non-null here because only readLine can throw IOException, and it runs after
            // sb is assigned.
            return sb.toString();
        } finally {
            closeAllAndLog(stream, reader);
        }
    }

    /**
     * Reads the same way as readStreamAsString, but errors go to printStackTrace and closing goes
     * through closeAllAndPrint.
     */
    public static String readStreamAsStringOrPrint(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        BufferedReader bufferedReader = null;
        StringBuilder sb = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            sb = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return sb.toString();
        } finally {
            closeAllAndPrint(inputStream, bufferedReader);
        }
    }

    /**
     * Works like closeAllAndPrint, but a failing close is reported through AvLogger.logException.
     */
    public static boolean closeAllAndLog(Closeable... closeables) {
        if (closeables.length <= 0) {
            return false;
        }
        for (Closeable cls : closeables) {
            if (cls != null) {
                try {
                    cls.close();
                } catch (IOException e) {
                    AvLogger.logException(e);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns false without LE hardware or an adapter, and true at once if the adapter is already
     * on. Otherwise it returns whatever adapter.enable() reports.
     */
    public static boolean enableBluetoothLe(Context context) {
        if (!context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            return false;
        }
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService("bluetooth")).getAdapter();
        if (adapter == null) {
            return false;
        }
        if (adapter.isEnabled()) {
            return true;
        }
        return adapter.enable();
    }

    /**
     * Removes at most one leading and one trailing double quote: "\"Home\"" becomes "Home\"" and
     * then "Home", because substringRange(s, 1, 0) is s.substring(0, length - 1). Blank input is
     * returned unchanged.
     */
    public static String stripQuotes(String ssidName) {
        if (isBlank(ssidName)) {
            return ssidName;
        }
        String ssidName2 = ssidName.startsWith("\"") ? ssidName.substring(1) : ssidName;
        return ssidName2.endsWith("\"") ? SubstringUtils.substringRange(ssidName2, 1, 0) : ssidName2;
    }

    public static boolean isBlank(String str) {
        // TextUtils.isEmpty handles null before trim runs, so "  " also counts as blank.
        return TextUtils.isEmpty(str) || str.trim().isEmpty();
    }

    public static void logError(String tag, String msg) {
        Log.e("Blue-D:  " + tag, msg);
    }

    /**
     * Layout: byte 0 is 39, bytes 1–4 copy the first four bytes of macOrToken (so it needs at
     * least four), bytes 5–14 are random salt, and byte 15 stays zero.
     */
    public static byte[] buildSignedPacket(byte[] key, byte[] macOrToken) {
        byte[] packet = new byte[16];
        byte[] salt = new byte[10];
        CryptoUtils.fillRandom(salt);
        packet[0] = 39;
        System.arraycopy(macOrToken, 0, packet, 1, 4);
        System.arraycopy(salt, 0, packet, 5, salt.length);
        logSig("BleSig", "packet built, length " + packet.length);
        return CryptoUtils.encrypt(key, packet);
    }

    /**
     * Logs at error level under the same prefix as logError, and all three packet builders report
     * through it.
     */
    public static void logSig(String tag, String msg) {
        Log.e("Blue-D:  " + tag, msg);
    }

    /**
     * Layout: byte 0 is 19, bytes 1–8 are bytes 8–15 of CryptoUtils.transform(key, salt), which
     * must return at least 16 bytes, and bytes 9–15 are the seven salt bytes. Unlike the other
     * builders, macOrToken is the key passed to encrypt.
     */
    public static byte[] buildSecondaryPacket(byte[] key, byte[] macOrToken) {
        byte[] packet = new byte[16];
        byte[] salt = new byte[7];
        CryptoUtils.fillRandom(salt);
        byte[] roundKey = CryptoUtils.transform(key, salt);
        packet[0] = 19;
        System.arraycopy(roundKey, 8, packet, 1, 8);
        System.arraycopy(salt, 0, packet, 9, salt.length);
        logSig("BleSig", "packet built, length " + packet.length);
        return CryptoUtils.encrypt(macOrToken, packet);
    }
}
