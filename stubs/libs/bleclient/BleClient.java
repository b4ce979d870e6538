package bleclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import ble.api.BleConfig;

/**
 * Stands in for the app's GATT link to a BLE lock (the radio can't be had here): open connects to
 * the stand-in lock with that address (bleclient.StandInLock), write hands a frame to the lock on
 * that characteristic, and the lock's answers come back as notifications of the characteristics
 * the config listens to. Status: 0 connecting, 1 connected, -1 not connected. Callbacks come on
 * the main thread.
 */
public class BleClient {
    public interface Listener {
        void onData(String deviceId, String characteristicId, byte[] data);

        void onError(String deviceId, int error);

        void onStatus(String deviceId, int status);
    }

    private final BleConfig config;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private StandInLock lock;
    private String address;
    private int status = -1;

    public BleClient(Context context, BleConfig config) {
        this.config = config;
    }

    /**
     * False when no lock with that address offers the config's service.
     */
    public boolean open(String address) {
        StandInLock found = StandInLock.get(address);
        if (found == null || !found.getServiceUuid().equals(config.getServiceUuid())) {
            return false;
        }
        this.lock = found;
        this.address = address;
        status = 0;
        handler.post(() -> {
            report(0);
            status = 1;
            report(1);
            deliver(lock.connect());
        });
        return true;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int getStatus() {
        return status;
    }

    public boolean write(byte[] data, UUID characteristic) {
        if (status != 1 || !Arrays.asList(config.getWriteUuids()).contains(characteristic)) {
            return false;
        }
        byte[] frame = data.clone();
        handler.post(() -> {
            if (status == 1) {
                deliver(lock.receive(characteristic, frame));
            }
        });
        return true;
    }

    public void close() {
        if (lock != null && status != -1) {
            lock.disconnect();
        }
        status = -1;
        handler.removeCallbacksAndMessages(null);
    }

    private void report(int value) {
        if (listener != null) {
            listener.onStatus(address, value);
        }
    }

    private void deliver(List<StandInLock.Frame> frames) {
        List<UUID> subscribed = Arrays.asList(config.getNotifyUuids());
        for (StandInLock.Frame frame : frames) {
            if (listener != null && subscribed.contains(frame.characteristic)) {
                listener.onData(address, frame.characteristic.toString(), frame.data);
            }
        }
    }
}
