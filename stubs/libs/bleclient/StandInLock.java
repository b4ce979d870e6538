package bleclient;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import ble.util.BleUuids;

/**
 * Stands in for a BLE door lock (none can be had here). It speaks the lock's side of the app's
 * protocol over the characteristics of ble.util.BleUuids, with its own AES-128/ECB:
 * <ul>
 * <li>on connect it greets on the plain notify characteristic with 0x01;</li>
 * <li>pairing (17 bytes on the first write characteristic): checks the app's answer to the link
 * key (MD5 of "SALT_PLACEHOLDER" + address) and hands over its admin key, encrypted with it;</li>
 * <li>authorisation (0x13, on the second write characteristic): checks the app's proof of the
 * admin key, answers a challenge and from then on uses the session key derived from it;</li>
 * <li>then: battery 0x22, versions 0x25, the last two log entries 0x41, option read 0x26 and signed
 * option write 0x27 (frame 39), temporary password reset 0x28, user list 0x35, admin credential
 * enrolment 0x31 (frame 49) and the end of pairing 0x24.</li>
 * </ul>
 * Answers after authorisation come encrypted on the encrypted notify characteristic. Locks are
 * kept by address; one, "YN5009", is present for a run of the app.
 */
public class StandInLock {
    public static final String DEFAULT_ADDRESS = "C0:4B:5A:10:00:01";
    private static final Map<String, StandInLock> LOCKS = new LinkedHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    static {
        add(DEFAULT_ADDRESS, "YN5009");
    }

    /** A notification from the lock. */
    public static final class Frame {
        public final UUID characteristic;
        public final byte[] data;

        Frame(UUID characteristic, byte[] data) {
            this.characteristic = characteristic;
            this.data = data;
        }
    }

    private final String address;
    private final String name;
    private final byte[] adminKey = new byte[16];
    private int battery = 80;
    private final byte[] options = {0x02, 0, (byte) 0x60, 0};
    /** Users as {id, property (1 admin), key type (1 fingerprint, 2 password, 3 card)}. */
    private final List<int[]> users = new ArrayList<>();
    /** Log entries as {type, user id, seconds}. */
    private final List<long[]> logs = new ArrayList<>();
    private final List<String> passwords = new ArrayList<>();
    private List<String> tempPasswords = new ArrayList<>();
    private boolean paired;
    private byte[] sessionKey;

    private StandInLock(String address, String name) {
        this.address = address;
        this.name = name;
        RANDOM.nextBytes(adminKey);
        long now = System.currentTimeMillis() / 1000;
        users.add(new int[]{1, 1, 1});
        users.add(new int[]{2, 0, 2});
        users.add(new int[]{3, 0, 3});
        logs.add(new long[]{1, 1, now - 7200});
        logs.add(new long[]{2, 2, now - 3600});
    }

    public static synchronized StandInLock add(String address, String name) {
        StandInLock lock = new StandInLock(address, name);
        LOCKS.put(address, lock);
        return lock;
    }

    public static synchronized StandInLock get(String address) {
        return LOCKS.get(address);
    }

    public static synchronized List<StandInLock> all() {
        return new ArrayList<>(LOCKS.values());
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public UUID getServiceUuid() {
        return BleUuids.SERVICE_UUID;
    }

    public byte[] getAdminKey() {
        return adminKey.clone();
    }

    public boolean isPaired() {
        return paired;
    }

    public List<String> getPasswords() {
        return Collections.unmodifiableList(passwords);
    }

    public List<String> getTempPasswords() {
        return Collections.unmodifiableList(tempPasswords);
    }

    public List<int[]> getUsers() {
        return Collections.unmodifiableList(users);
    }

    public byte[] getOptions() {
        return options.clone();
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    /** The open door: a log entry of that type (1 fingerprint, 2 password, 3 card) for that user. */
    public void addLog(int type, int userId, long seconds) {
        logs.add(new long[]{type, userId, seconds});
    }

    List<Frame> connect() {
        sessionKey = null;
        byte[] hello = new byte[16];
        RANDOM.nextBytes(hello);
        hello[0] = 0x01;
        return Collections.singletonList(new Frame(BleUuids.NOTIFY_UUID, hello));
    }

    void disconnect() {
        sessionKey = null;
    }

    List<Frame> receive(UUID characteristic, byte[] data) {
        List<Frame> out = new ArrayList<>();
        try {
            if (BleUuids.WRITE_UUID.equals(characteristic) && data.length == 17 && data[0] == 17) {
                pair(data, out);
            } else if (BleUuids.WRITE_UUID_ALT.equals(characteristic) && data.length == 16) {
                if (sessionKey == null) {
                    authorise(aes(Cipher.DECRYPT_MODE, linkKey(), data), out);
                } else {
                    command(aes(Cipher.DECRYPT_MODE, sessionKey, data), out);
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private void pair(byte[] data, List<Frame> out) throws GeneralSecurityException {
        byte[] plain = aes(Cipher.DECRYPT_MODE, linkKey(), Arrays.copyOfRange(data, 1, 17));
        byte[] challenge = Arrays.copyOfRange(plain, 8, 16);
        boolean ok = Arrays.equals(Arrays.copyOfRange(transform(linkKey(), challenge), 8, 16), Arrays.copyOf(plain, 8));
        byte[] reply = new byte[ok ? 18 : 2];
        reply[0] = 17;
        reply[1] = (byte) (ok ? 0 : 2);
        if (ok) {
            System.arraycopy(aes(Cipher.ENCRYPT_MODE, linkKey(), adminKey), 0, reply, 2, 16);
        }
        out.add(new Frame(BleUuids.NOTIFY_UUID, reply));
    }

    private void authorise(byte[] plain, List<Frame> out) throws GeneralSecurityException {
        if (plain[0] != 0x13) {
            return;
        }
        byte[] proof = Arrays.copyOfRange(plain, 1, 9);
        byte[] salt = Arrays.copyOfRange(plain, 9, 16);
        byte[] reply = new byte[16];
        reply[0] = 0x13;
        if (Arrays.equals(proof, Arrays.copyOfRange(transform(adminKey, salt), 8, 16))) {
            byte[] check = new byte[6];
            RANDOM.nextBytes(check);
            byte[] challenge = Arrays.copyOfRange(transform(adminKey, check), 8, 16);
            System.arraycopy(challenge, 0, reply, 2, 8);
            System.arraycopy(check, 0, reply, 10, 6);
            out.add(new Frame(BleUuids.NOTIFY_ENCRYPTED_UUID, aes(Cipher.ENCRYPT_MODE, linkKey(), reply)));
            sessionKey = transform(adminKey, challenge);
        } else {
            reply[1] = 1;
            out.add(new Frame(BleUuids.NOTIFY_ENCRYPTED_UUID, aes(Cipher.ENCRYPT_MODE, linkKey(), reply)));
        }
    }

    private void command(byte[] plain, List<Frame> out) throws GeneralSecurityException {
        int op = plain[0] & 0xFF;
        switch (op) {
            case 0x22:
                answer(out, 0x22, (byte) battery);
                break;
            case 0x25: {
                byte[] body = new byte[14];
                System.arraycopy("HW1.0.2".getBytes(StandardCharsets.US_ASCII), 0, body, 0, 7);
                System.arraycopy("SW2.3.1".getBytes(StandardCharsets.US_ASCII), 0, body, 7, 7);
                answer(out, 0x25, body);
                break;
            }
            case 0x41: {
                byte[] body = new byte[14];
                for (int i = 0; i < 2 && i < logs.size(); i++) {
                    long[] entry = logs.get(logs.size() - 1 - i);
                    int pos = i * 7;
                    body[pos] = (byte) entry[0];
                    body[pos + 1] = (byte) entry[1];
                    body[pos + 2] = (byte) (entry[1] >> 8);
                    for (int b = 0; b < 4; b++) {
                        body[pos + 3 + b] = (byte) (entry[2] >> (8 * b));
                    }
                }
                answer(out, 0x41, body);
                break;
            }
            case 0x26:
                answer(out, 0x26, options);
                break;
            case 39:
                System.arraycopy(plain, 1, options, 0, 4);
                answer(out, 0x27, options);
                break;
            case 0x28: {
                byte[] seed = new byte[14];
                RANDOM.nextBytes(seed);
                tempPasswords = tempPasswords(seed, Arrays.copyOfRange(plain, 1, 16));
                answer(out, 0x28, seed);
                break;
            }
            case 0x35:
                for (int from = 0; from < users.size(); from += 4) {
                    int n = Math.min(4, users.size() - from);
                    byte[] body = new byte[1 + n * 3];
                    body[0] = (byte) n;
                    for (int i = 0; i < n; i++) {
                        int[] user = users.get(from + i);
                        body[1 + i * 3] = (byte) ((user[2] << 4) | user[1]);
                        body[2 + i * 3] = (byte) user[0];
                        body[3 + i * 3] = (byte) (user[0] >> 8);
                    }
                    answer(out, 0x35, body);
                }
                answer(out, 0x35, (byte) 0);
                break;
            case 49: {
                int type = (plain[1] >> 4) & 0x0F;
                int admin = plain[1] & 1;
                if (type == 2) {
                    int end = 2;
                    while (end < 16 && plain[end] != 0) {
                        end++;
                    }
                    passwords.add(new String(plain, 2, end - 2, StandardCharsets.US_ASCII));
                } else {
                    status(out, 0x31, 1);
                }
                users.add(new int[]{users.size() + 1, admin, type});
                status(out, 0x31, 0);
                break;
            }
            case 0x24:
                paired = true;
                break;
            default:
                break;
        }
    }

    /** A reply frame: the op, status 0, then the body, encrypted with the session key. */
    private void answer(List<Frame> out, int op, byte... body) throws GeneralSecurityException {
        byte[] frame = new byte[16];
        frame[0] = (byte) op;
        System.arraycopy(body, 0, frame, 2, Math.min(body.length, 14));
        out.add(new Frame(BleUuids.NOTIFY_ENCRYPTED_UUID, aes(Cipher.ENCRYPT_MODE, sessionKey, frame)));
    }

    /** An enrolment answer: the op and its status (0 done, 1 waiting for the finger or card). */
    private void status(List<Frame> out, int op, int status) throws GeneralSecurityException {
        byte[] frame = new byte[16];
        frame[0] = (byte) op;
        frame[1] = (byte) status;
        out.add(new Frame(BleUuids.NOTIFY_ENCRYPTED_UUID, aes(Cipher.ENCRYPT_MODE, sessionKey, frame)));
    }

    /**
     * The passwords a reset makes: the seed's two-byte slots, each with the first 14 random bytes
     * the app sent, transformed under the seed; 13 digits each.
     */
    private static List<String> tempPasswords(byte[] seed, byte[] random) throws GeneralSecurityException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i + 1 < seed.length; i += 2) {
            byte[] slot = new byte[16];
            slot[0] = seed[i];
            slot[1] = seed[i + 1];
            System.arraycopy(random, 0, slot, 2, 14);
            byte[] t = transform(seed, slot);
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < 13; j++) {
                sb.append((char) ('0' + (t[j] & 0xFF) % 10));
            }
            list.add(sb.toString());
        }
        return list;
    }

    private byte[] linkKey() {
        try {
            return MessageDigest.getInstance("MD5").digest(("SALT_PLACEHOLDER" + address).getBytes(StandardCharsets.ISO_8859_1));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] transform(byte[] key, byte[] data) throws GeneralSecurityException {
        return aes(Cipher.ENCRYPT_MODE, key, Arrays.copyOf(data, 16));
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
        return cipher.doFinal(data);
    }
}
