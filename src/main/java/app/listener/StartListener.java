/*
 * Callback given a Context along with the RefreshLayout concerned.
 */
package app.listener;

import android.content.Context;

import app.device.RefreshLayout;

public interface StartListener {
    void onStart(Context context, RefreshLayout layout);
}
