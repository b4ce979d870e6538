package app.devicecontrol;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

/** Forwards a network result back to {@link DeviceInfoController}'s operation-result methods (selected by kind). */
public final class OperationResultDispatcher implements Cfg.OperationResult {
    public final int kind;
    public final DeviceInfoController owner;
    public final NetEntity entity;

    public OperationResultDispatcher(DeviceInfoController owner, NetEntity entity, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onResult(Cfg.OperationResultType type) {
        // Kinds 0 to 4 each select one handler. Every other value, negative included, goes to
        // onFieldUpdated, so NetReturnDispatcher passes 5 for field updates.
        switch (kind) {
            case 0:
                DeviceInfoController.onInfoLoaded(owner, entity, type);
                break;

            case 1:
                DeviceInfoController.onSettingsLoaded(owner, entity, type);
                break;

            case 2:
                DeviceInfoController.onStatusLoaded(owner, entity, type);
                break;

            case 3:
                DeviceInfoController.onSwitchChanged(owner, entity, type);
                break;

            case 4:
                DeviceInfoController.onParamChanged(owner, entity, type);
                break;

            default:
                DeviceInfoController.onFieldUpdated(owner, entity, type);
                break;
        }
    }
}
