package app.ui.adapter;

import android.content.Intent;

import com.bravavik.common.ui.activity.RoomActivity;

import app.device3.DeviceBean;

public final class ActivityLauncher {

    /**
     * Puts the device under the given key. The result comes back to the activity under
     * requestCode.
     */
    public static void start(RoomActivity activity, Class cls, String key, DeviceBean device, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(key, device);
        activity.startActivityForResult(intent, requestCode);
    }
}
