/*
 * Passes an operation result, together with the stored entity, to FirmwareUpgradeManager:
 * operation type 0 goes to onVersionChecked, and any other value goes to onProgressReturned.
 */
package app.net;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;

public final class OperationCallback implements Cfg.OperationResult {
    public final int operationType;
    public final FirmwareUpgradeManager owner;
    public final NetEntity entity;

    public OperationCallback(FirmwareUpgradeManager firmwareUpgradeManager, NetEntity netEntity, int i) {
        this.operationType = i;
        this.owner = firmwareUpgradeManager;
        this.entity = netEntity;
    }

    @Override
    public final void onResult(Cfg.OperationResultType operationResultType) {
        // Any type other than 0, for example 1 or -1, takes the default branch.
        switch (this.operationType) {
            case 0:
                FirmwareUpgradeManager.onVersionChecked(this.owner, this.entity, operationResultType);
                return;
            default:
                FirmwareUpgradeManager.onProgressReturned(this.owner, this.entity, operationResultType);
                return;
        }
    }
}
