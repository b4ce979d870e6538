package app.ui.adapter;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.ToastUtils;

import alarm.message.TempPasswordListFragment;
import alarm.message.PeriodPasswordListFragment;
import app.devicecontrol.DeviceInfoPresenter;
import app.net.FirmwareUpgradeManager;
import app.net.UserSessionManager;
import app.util.DialogManager;

/**
 * 结果回调，按kind分派到对应的处理 (the app's result and dialog-button lambdas that take only their owner, merged into
 * one class under this name)
 */
public final class OwnerResultCallback implements Cfg.OperationResult, DialogManager.ButtonCallback {
    /**
     * kind records which constructor ran, and the callbacks cast owner to the matching type.
     */
    public final int kind;
    public final Object owner;

    public OwnerResultCallback(FirmwareUpgradeManager owner) {
        this.kind = 0;
        this.owner = owner;
    }

    public OwnerResultCallback(TimerTaskAdapter owner) {
        this.kind = 1;
        this.owner = owner;
    }

    public OwnerResultCallback(UserSessionManager owner) {
        this.kind = 2;
        this.owner = owner;
    }

    public OwnerResultCallback(TempPasswordListFragment owner) {
        this.kind = 3;
        this.owner = owner;
    }

    public OwnerResultCallback(PeriodPasswordListFragment owner) {
        this.kind = 4;
        this.owner = owner;
    }

    public OwnerResultCallback(DeviceInfoPresenter owner) {
        this.kind = 5;
        this.owner = owner;
    }

    /**
     * Kind 0: the retry/cancel dialog of a failed firmware upgrade.
     */
    @Override
    public void onButtonClick(DialogManager.ButtonPosition position) {
        FirmwareUpgradeManager.onDialogChoice((FirmwareUpgradeManager) this.owner, position);
    }

    /**
     * Kinds 1 to 5: the result of a request.
     */
    @Override
    public void onResult(Cfg.OperationResultType type) {
        switch (this.kind) {
            case 1:
                TimerTaskAdapter.onOperationResult((TimerTaskAdapter) this.owner, type);
                return;
            case 2:
                // The reply to the logout request: the loading dialog closes, and only a success logs out here.
                DialogManager.getInstance().dismissDialog();
                if (type == Cfg.OperationResultType.SUCCESS) {
                    ((UserSessionManager) this.owner).logout();
                } else {
                    ToastUtils.getInstance().showOneToast(type.getMessage());
                }
                return;
            case 3:
                ((TempPasswordListFragment) this.owner).stopLoading();
                return;
            case 4:
                ((PeriodPasswordListFragment) this.owner).stopLoading();
                return;
            default:
                DeviceInfoPresenter.onCommandResult((DeviceInfoPresenter) this.owner, type);
                return;
        }
    }
}
