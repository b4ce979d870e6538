package event;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import device.model.ApiResult;

/**
 * Process-wide bus for the video library's events. Every ApiResult posted here (link, stream,
 * TF-card and player events from the native layer, and the request timeouts of MediaControl)
 * reaches every registered listener on the main thread. Listeners may add or remove listeners
 * while an event is being delivered.
 */
public class DeviceStatusManager {
    private static final DeviceStatusManager instance = new DeviceStatusManager();
    private final List<EventCallbacks.DeviceSwitchListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DeviceStatusManager() {
    }

    public static DeviceStatusManager getInstance() {
        return instance;
    }

    /**
     * A listener already registered is not added twice.
     */
    public void addListener(EventCallbacks.DeviceSwitchListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(EventCallbacks.DeviceSwitchListener listener) {
        listeners.remove(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    /**
     * Delivered at once on the main thread, otherwise handed to the main thread.
     */
    public void post(final ApiResult result) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(result);
        } else {
            mainHandler.post(() -> dispatch(result));
        }
    }

    private void dispatch(ApiResult result) {
        for (EventCallbacks.DeviceSwitchListener listener : listeners) {
            listener.onEventMessage(result);
        }
    }
}
