/*
 * Process-wide controller for one BLE device. init starts a BleManager for the service UUID, and
 * its callback relays errors, found devices and connections to the registered listeners. connect
 * derives a key from the device address and opens a connection with fixed notify and write
 * characteristics. Data on the plain notify UUID reaches onEncryptedData unchanged, while data on
 * the encrypted notify UUID is decrypted with the key first. setDeviceAddress must come before
 * connect, sendData or disconnect, since all three read the stored address. release stops the
 * manager, disconnects, drops the listeners and clears the singleton, so the next getInstance
 * builds a fresh controller.
 */
package app.net;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.norbenia.projectframe.utils.LogAppUtils;
import com.bravavik.common.app.BaseContext;

import ble.ConnectionManager;
import ble.api.BleConfig;
import ble.api.BleManager;
import ble.api.BleStateCallback;
import ble.impl.DefaultBleManager;
import ble.util.BleUuids;
import crypto.CryptoUtils;
import crypto.HexUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class BleController {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object;
     * release sets it back to null.
     */
    private static volatile BleController instance;
    private BleManager bleManager;
    /**
     * Read by connect, sendData, disconnect and release; set only through setDeviceAddress.
     */
    private String deviceAddress;
    /**
     * Key used to decrypt encrypted notifications; connect overwrites any value given to
     * setEncryptKey with the derived digest.
     */
    private byte[] encryptKey;
    /**
     * Relays BleManager events to each listener in registration order; the isEmpty checks only
     * skip empty loops.
     */
    private final BleStateCallback callback = new BleStateCallback() {
        @Override
        public void onError(int code, String message) {
            if (!BleController.this.listeners.isEmpty()) {
                for (int index = 0; index < BleController.this.listeners.size(); index++) {
                    BleController.this.listeners.get(index).onError(code, message);
                }
            }
        }

        @Override
        public void onDeviceFound(BluetoothDevice bluetoothDevice) {
            if (!BleController.this.listeners.isEmpty()) {
                for (int i = 0; i < BleController.this.listeners.size(); i++) {
                    BleController.this.listeners.get(i).onDeviceFound(bluetoothDevice);
                }
            }
        }

        @Override
        public void onConnected() {
            if (!BleController.this.listeners.isEmpty()) {
                for (int i = 0; i < BleController.this.listeners.size(); i++) {
                    BleController.this.listeners.get(i).onConnected();
                }
            }
        }
    };
    /**
     * addListener keeps this free of duplicates as judged by equals.
     */
    private final List<BleListener> listeners = new ArrayList();
    /**
     * Null until connect runs, then the same array as encryptKey, so changing the contents of one
     * changes the other.
     */
    private byte[] sessionKey;

    /**
     * The scan callback feeds onError, onDeviceFound and onConnected; the connection listener
     * feeds onStateChanged, onStatus, onEncryptedData and onDecryptedData.
     */
    public interface BleListener {
        void onConnected();

        void onDecryptedData(byte[] data);

        void onDeviceFound(BluetoothDevice bluetoothDevice);

        void onEncryptedData(byte[] data);

        void onError(int code, String message);

        void onStateChanged(int state);

        void onStatus(int status);
    }

    private BleController() {
    }

    /**
     * The outer check avoids locking once the object exists, and the inner check stops two racing
     * threads from each creating one.
     */
    public static BleController getInstance() {
        if (instance == null) {
            synchronized (BleController.class) {
                if (instance == null) {
                    instance = new BleController();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing until an address has been set.
     */
    public void disconnect() {
        if (this.deviceAddress != null) {
            ConnectionManager.getInstance().disconnect(this.deviceAddress);
        }
    }

    public String getDeviceAddress() {
        return this.deviceAddress;
    }

    public void setDeviceAddress(String address) {
        this.deviceAddress = address;
    }

    public void setEncryptKey(byte[] key) {
        this.encryptKey = key;
    }

    public byte[] getSessionKey() {
        return this.sessionKey;
    }

    /**
     * Results arrive asynchronously on the anonymous ConnectionManager listener, not as a return
     * value; the shared BaseContext instance is the context used.
     */
    public void connect() {
        // The key is the MD5 digest of a fixed prefix followed by the device address.
        String seed = "SALT_PLACEHOLDER" + this.deviceAddress;
        // Each char is narrowed to its low 8 bits, so characters above 255 lose their high byte;
        // an address such as AA:BB:CC:DD:EE:FF adds 17 bytes after the prefix, and a null address
        // is concatenated as the text null.
        char[] charArray = seed.toCharArray();
        byte[] seedBytes = new byte[charArray.length];
        for (int i = 0; i < charArray.length; i++) {
            seedBytes[i] = (byte) charArray[i];
        }
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // The MD5 digest is always 16 bytes, whatever the seed length.
        messageDigest.reset();
        byte[] digest = messageDigest.digest(seedBytes);
        this.encryptKey = digest;
        this.sessionKey = digest;
        // Registers two notify and two write characteristics; onData and sendData pick between
        // them by UUID.
        BleConfig config = new BleConfig(BleUuids.SERVICE_UUID);
        config.setNotifyUuids(BleUuids.NOTIFY_UUID, BleUuids.NOTIFY_ENCRYPTED_UUID);
        config.setWriteUuids(BleUuids.WRITE_UUID, BleUuids.WRITE_UUID_ALT);
        ConnectionManager.getInstance().connect(BaseContext.instance, this.deviceAddress, config, new ConnectionManager.ConnectionListener() {
            @Override
            public void onError(int state) {
                if (!BleController.this.listeners.isEmpty()) {
                    for (int index = 0; index < BleController.this.listeners.size(); index++) {
                        BleController.this.listeners.get(index).onStateChanged(state);
                    }
                }
            }

            @Override
            public void onStatus(int status) {
                if (!BleController.this.listeners.isEmpty()) {
                    for (int index = 0; index < BleController.this.listeners.size(); index++) {
                        BleController.this.listeners.get(index).onStatus(status);
                    }
                }
            }

            @Override
            public void onData(String uuid, byte[] data) {
                // UUIDs are compared as strings, so the uuid argument must match UUID.toString()
                // exactly; data on any other characteristic is dropped.
                if (BleUuids.NOTIFY_UUID.toString().equals(uuid)) {
                    if (!BleController.this.listeners.isEmpty()) {
                        for (int i = 0; i < BleController.this.listeners.size(); i++) {
                            BleController.this.listeners.get(i).onEncryptedData(data);
                        }
                    }
                } else if (BleUuids.NOTIFY_ENCRYPTED_UUID.toString().equals(uuid)) {
                    // The field is read when each packet arrives, so a later connect or
                    // setEncryptKey affects the packets that follow.
                    byte[] key = BleController.this.encryptKey;
                    byte[] decrypted;
                    try {
                        decrypted = CryptoUtils.decrypt(key, data);
                    } catch (Exception e) {
                        Log.e("Blue-D:  ", "decrypt GeneralSecurityException ", e);
                        return;
                    }
                    if (!BleController.this.listeners.isEmpty()) {
                        for (int i = 0; i < BleController.this.listeners.size(); i++) {
                            BleController.this.listeners.get(i).onDecryptedData(decrypted);
                        }
                    }
                }
            }
        });
    }

    public void sendData(byte[] data, boolean usePrimary) {
        LogAppUtils.logD("BleCtrl", " send data[] = " + HexUtils.toHex(data, true));
        // usePrimary true writes to WRITE_UUID, and false writes to WRITE_UUID_ALT.
        ConnectionManager.getInstance().sendData(this.deviceAddress, data, usePrimary ? BleUuids.WRITE_UUID : BleUuids.WRITE_UUID_ALT);
    }

    public void addListener(BleListener bleListener) {
        // Adding the same listener twice registers it once.
        if (!this.listeners.contains(bleListener)) {
            this.listeners.add(bleListener);
        }
    }

    public void removeListener(BleListener bleListener) {
        this.listeners.remove(bleListener);
    }

    public void init(Context context) {
        // A missing BLE feature is only logged; the manager is still created and started.
        if (!context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            LogAppUtils.logE("BleCtrl", "BLE is not supported");
        }
        DefaultBleManager manager = new DefaultBleManager(context, this.callback);
        this.bleManager = manager;
        manager.start(BleUuids.SERVICE_UUID);
    }

    public void stopBle() {
        BleManager manager = this.bleManager;
        if (manager != null) {
            manager.stop();
        }
    }

    public void release() {
        stopBle();
        // Unlike disconnect, this passes the address to ConnectionManager even when it is null.
        ConnectionManager.getInstance().disconnect(this.deviceAddress);
        this.listeners.clear();
        // Callers still holding this object keep a controller with no listeners; getInstance will
        // hand out a new one.
        instance = null;
    }
}
