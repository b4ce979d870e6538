/*
 * Single-method callback handed a RefreshLayout through onResult.
 */
package app.listener;

import app.device.RefreshLayout;

public interface ResultListener {
    void onResult(RefreshLayout layout);
}
