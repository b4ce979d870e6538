/*
 * Receives a network reply and hands it to dispatchResult, together with a callback that routes
 * the outcome to one DeviceInfoController handler. The listener's kind picks both the callback
 * type and that callback's own kind code, and the two numbers differ. For example, listener kind 0
 * becomes OperationResultDispatcher kind 1 (onOnlineStatusResult), and kind 3 becomes 0
 * (onMusicListResult). The entity goes to dispatchResult and, for OperationResultDispatcher, into
 * the callback as well.
 */
package app.devicecontrol;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import java.util.Objects;

import app.net.DeviceApi;

/** Dispatches a network result to {@link DeviceInfoController} (selected by kind). */
public final class NetReturnDispatcher implements AsyncTaskUtils.OnNetReturnListener {
    /**
     * Listener kind. Values 0 to 6 each pick one route, and any other value falls to the
     * light-status route.
     */
    public final int kind;
    public final DeviceInfoController owner;

    public NetReturnDispatcher(DeviceInfoController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onDateReturn(NetEntity netEntity) {
        switch (kind) {
            case 0: {
                DeviceInfoController controller = owner;
                // If owner is null, this throws NullPointerException before dispatchResult sees
                // the entity. The same check guards every branch.
                Objects.requireNonNull(controller);
                // dispatchResult receives the entity and decides which result type the callback
                // gets.
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultDispatcher(controller, netEntity, 1));
                break;
            }

            // Kinds 1 and 2 use ResultForwarder, which is not given the entity: forwarder kind 0
            // leads to onStopMusicResult and 1 to onPlayMusicResult.
            case 1: {
                DeviceInfoController controller = owner;
                Objects.requireNonNull(controller);
                DeviceApi.getInstance().dispatchResult(netEntity, new ResultForwarder(controller, 0));
                break;
            }

            case 2: {
                DeviceInfoController controller = owner;
                Objects.requireNonNull(controller);
                DeviceApi.getInstance().dispatchResult(netEntity, new ResultForwarder(controller, 1));
                break;
            }

            case 3: {
                DeviceInfoController controller = owner;
                Objects.requireNonNull(controller);
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultDispatcher(controller, netEntity, 0));
                break;
            }

            case 4: {
                DeviceInfoController controller = owner;
                Objects.requireNonNull(controller);
                // Result kind 5 has no case of its own and reaches the default handler,
                // onFirmwareVersionResult.
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultDispatcher(controller, netEntity, 5));
                break;
            }

            // Listener kind 5 maps to dispatcher kind 3, onCameraSettingsResult.
            case 5: {
                DeviceInfoController controller = owner;
                Objects.requireNonNull(controller);
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultDispatcher(controller, netEntity, 3));
                break;
            }

            // Listener kind 6 maps to dispatcher kind 4, onVoiceStatusResult.
            case 6: {
                DeviceInfoController controller = owner;
                Objects.requireNonNull(controller);
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultDispatcher(controller, netEntity, 4));
                break;
            }

            // Any unlisted kind, such as 7 or -1, maps to dispatcher kind 2, onLightStatusResult.
            default: {
                DeviceInfoController controller = owner;
                Objects.requireNonNull(controller);
                DeviceApi.getInstance().dispatchResult(netEntity, new OperationResultDispatcher(controller, netEntity, 2));
                break;
            }
        }
    }
}
