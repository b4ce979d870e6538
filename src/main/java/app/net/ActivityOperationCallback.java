/*
 * Bridges both dialog operation choices and operation results to static FirmwareUpgradeManager
 * methods, passing along the stored manager and Activity.
 */
package app.net;

import android.app.Activity;

import com.norbenia.projectframe.Cfg;

import dialog.OperationDialog;

public final class ActivityOperationCallback implements OperationDialog.Callback, Cfg.OperationResult {
    public final FirmwareUpgradeManager owner;
    public final Activity activity;

    /**
     * The int argument is not kept, so each instance differs only by its owner and activity.
     */
    public ActivityOperationCallback(FirmwareUpgradeManager firmwareUpgradeManager, Activity activity, int i) {
        this.owner = firmwareUpgradeManager;
        this.activity = activity;
    }

    @Override
    public void onOperation(int operation) {
        FirmwareUpgradeManager.startUpgrade(this.owner, this.activity, operation);
    }

    @Override
    public void onResult(Cfg.OperationResultType operationResultType) {
        // Every result type goes to onUpgradeStarted; the type itself decides what happens there.
        FirmwareUpgradeManager.onUpgradeStarted(this.owner, this.activity, operationResultType);
    }
}
