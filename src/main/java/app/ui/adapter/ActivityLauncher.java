/*
 * Starts the given activity class for a result, carrying the device as an extra under the caller's
 * key.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;

import app.device3.DeviceBean;

public final class ActivityLauncher {

    public static void start(Activity activity, Class cls, String key, DeviceBean device, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(key, device);
        activity.startActivityForResult(intent, requestCode);
    }
}
