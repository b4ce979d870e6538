/*
 * Callback receiving a RefreshLayout with its previous and new PhaseMark.
 */
package app.listener;

import app.device.RefreshLayout;
import app.device.state.PhaseMark;

public interface StateChangeListener {
    void onStateChanged(RefreshLayout layout, PhaseMark oldState, PhaseMark newState);
}
