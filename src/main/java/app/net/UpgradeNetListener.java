/*
 * Receives the replies of the upgrade polls and passes each one through DeviceApi.dispatchResult
 * with an OperationCallback carrying the same kind.
 */
package app.net;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

public final class UpgradeNetListener implements AsyncTaskUtils.OnNetReturnListener {
    public final int kind;
    public final FirmwareUpgradeManager manager;

    @Override
    public final void onDateReturn(NetEntity entity) {
        // Kind 0 comes from requestStatus. Any other value, such as the 1 from requestProgress,
        // takes the default branch.
        switch (kind) {
            case 0:
                
                DeviceApi.getInstance().dispatchResult(entity, new OperationCallback(manager, entity, 0));
                return;
            default:
                
                DeviceApi.getInstance().dispatchResult(entity, new OperationCallback(manager, entity, 1));
                
                return;
        }
    }

    public UpgradeNetListener(FirmwareUpgradeManager manager1, int kind) {
        this.kind = kind;
        this.manager = manager1;
    }
}
