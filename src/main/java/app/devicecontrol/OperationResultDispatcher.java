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
        // onFirmwareVersionResult, so NetReturnDispatcher passes 5 for the device info reply.
        switch (kind) {
            case 0:
                DeviceInfoController.onMusicListResult(owner, entity, type);
                break;

            case 1:
                DeviceInfoController.onOnlineStatusResult(owner, entity, type);
                break;

            case 2:
                DeviceInfoController.onLightStatusResult(owner, entity, type);
                break;

            case 3:
                DeviceInfoController.onCameraSettingsResult(owner, entity, type);
                break;

            case 4:
                DeviceInfoController.onVoiceStatusResult(owner, entity, type);
                break;

            default:
                DeviceInfoController.onFirmwareVersionResult(owner, entity, type);
                break;
        }
    }
}
