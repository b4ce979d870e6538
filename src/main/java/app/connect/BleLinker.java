package app.connect;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Locale;

import app.smartlink.SmartLinkError;
import app.smartlink.SmartLinkedModule;
import app.smartlink.WifiDevice;

/**
 * Stands in for the A806's BLE provisioning link (its radio protocol can't be had here). The
 * phone's Bluetooth and Wi-Fi state are real (the two receivers of this package watch them); the
 * device is played here: once the search starts with Bluetooth on, it takes the Wi-Fi name and
 * password it was given and, when both are there, answers with its id as a SmartLinkedModule
 * (onUuidEvent); without them it reports CONFIG_BLE_FAILED. The id is {@link #standInDeviceId}.
 */
public class BleLinker {
    /** The id the stand-in device reports. */
    public static String standInDeviceId = "A806" + String.format(Locale.ROOT, "%08X", (int) (System.nanoTime() & 0x7fffffff));
    static final long ANSWER_DELAY_MS = 1000;

    private static BleLinker instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    final WifiManager wifiManager;
    Object callback;
    private BluetoothStateReceiver bluetoothReceiver;
    private WifiStateReceiver wifiReceiver;
    private String ssid;
    private String password;
    private String region;
    private boolean searching;

    private BleLinker(Context context) {
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized BleLinker getInstance(Context context) {
        if (instance == null) {
            instance = new BleLinker(context);
        }
        return instance;
    }

    public static BleLinker create(Context context) {
        return new BleLinker(context);
    }

    /** Starts watching the phone's Bluetooth and Wi-Fi state. */
    public void init() {
        if (bluetoothReceiver == null) {
            bluetoothReceiver = new BluetoothStateReceiver(this);
            context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            wifiReceiver = new WifiStateReceiver(this);
            context.registerReceiver(wifiReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void setListener(WifiDevice listener) {
        this.callback = listener;
    }

    public void setDeviceName(String ssid) {
        this.ssid = ssid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public boolean isBleSupported() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void startSearch() throws SetupException {
        if (!isBluetoothEnabled()) {
            throw new SetupException("Bluetooth is off");
        }
        searching = true;
        handler.postDelayed(() -> {
            if (!searching || !(callback instanceof WifiDevice)) {
                return;
            }
            WifiDevice device = (WifiDevice) callback;
            if (TextUtils.isEmpty(ssid) || password == null) {
                device.onBleError(SmartLinkError.CONFIG_BLE_FAILED);
                return;
            }
            SmartLinkedModule module = new SmartLinkedModule();
            module.setUuid(standInDeviceId);
            device.onUuidEvent(module);
        }, ANSWER_DELAY_MS);
    }

    public void stopSearch() {
        searching = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void close() {
        if (bluetoothReceiver != null) {
            context.unregisterReceiver(bluetoothReceiver);
            context.unregisterReceiver(wifiReceiver);
            bluetoothReceiver = null;
            wifiReceiver = null;
        }
    }

    public void release() {
        stopSearch();
        close();
    }
}
