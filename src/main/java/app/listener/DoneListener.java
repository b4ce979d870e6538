/*
 * Single-method callback handed a RefreshLayout through onDone.
 */
package app.listener;

import app.device.RefreshLayout;

public interface DoneListener {
    void onDone(RefreshLayout layout);
}
