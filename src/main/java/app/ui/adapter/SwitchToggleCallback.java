/*
 * Receives the network reply to a switch toggle and passes it to DeviceApi.dispatchResult. The
 * reply travels with a SwitchResultCallback that carries the same holder and view, so the switch
 * can be set back if the request failed. The mode picks that callback's toast behaviour.
 */
package app.ui.adapter;

import android.view.View;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;

public final class SwitchToggleCallback implements AsyncTaskUtils.OnNetReturnListener {
    public final int mode;
    public final ViewHolder holder;
    public final View view;

    @Override
    public final void onDateReturn(NetEntity netEntity) {
        // Modes 0 to 3 pass through unchanged; any other mode becomes 4, which
        // SwitchResultCallback handles in its default branch, with a toast on failure only.
        switch (this.mode) {
            case 0:
                DeviceApi.getInstance().dispatchResult(netEntity, new SwitchResultCallback(this.holder, this.view, 0));
                return;
            case 1:
                DeviceApi.getInstance().dispatchResult(netEntity, new SwitchResultCallback(this.holder, this.view, 1));
                return;
            case 2:
                DeviceApi.getInstance().dispatchResult(netEntity, new SwitchResultCallback(this.holder, this.view, 2));
                return;
            case 3:
                DeviceApi.getInstance().dispatchResult(netEntity, new SwitchResultCallback(this.holder, this.view, 3));
                return;
            default:
                DeviceApi.getInstance().dispatchResult(netEntity, new SwitchResultCallback(this.holder, this.view, 4));
                return;
        }
    }

    /**
     * All branches store the same fields; only the mode tells instances apart.
     */
    public SwitchToggleCallback(ViewHolder viewHolder, View view, int i) {
        this.mode = i;
        switch (i) {
            case 1:
                this.holder = viewHolder;
                this.view = view;
                return;
            case 2:
                this.holder = viewHolder;
                this.view = view;
                return;
            case 3:
                this.holder = viewHolder;
                this.view = view;
                return;
            default:
                this.holder = viewHolder;
                this.view = view;
                return;
        }
    }
}
