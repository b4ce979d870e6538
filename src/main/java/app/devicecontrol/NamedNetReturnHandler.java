/*
 * Receives a network reply for a named item and passes it to dispatchResult, with a callback that
 * carries the same controller and name. Kind 0 uses CommonResultHandler, which is also given the
 * entity. Any other kind uses NameResultHandler, whose onResult calls onWakeUpResult.
 */
package app.devicecontrol;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.bravavik.common.ui.activity.CommonResultHandler;

import java.util.Objects;

import app.net.DeviceApi;

/** Dispatches a network result to the per-item (name) result handler (selected by kind). */
public final class NamedNetReturnHandler implements AsyncTaskUtils.OnNetReturnListener {
    public final int kind;
    public final DeviceInfoController owner;
    public final String name;

    public NamedNetReturnHandler(DeviceInfoController owner, String name, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void onDateReturn(NetEntity netEntity) {
        switch (kind) {
            case 0: {
                DeviceInfoController controller = owner;
                String itemName = name;
                // A null owner throws NullPointerException here, before dispatchResult runs.
                Objects.requireNonNull(controller);
                DeviceApi.getInstance().dispatchResult(netEntity, new CommonResultHandler(controller, netEntity, itemName));
                break;
            }

            default: {
                DeviceInfoController controller = owner;
                String itemName = name;
                Objects.requireNonNull(controller);
                // NameResultHandler ignores the trailing 0.
                DeviceApi.getInstance().dispatchResult(netEntity, new NameResultHandler(controller, itemName, 0));
                break;
            }
        }
    }
}
