package app.devicecontrol;

import com.norbenia.projectframe.Cfg;

import alarm.message.TaskListFragment;
import app.util.DialogManager;

/** Handles an index-based result and task-list dialog selection. */
public final class IndexedResultHandler implements Cfg.OperationResult, DialogManager.ButtonCallback {
    public final int kind;
    public final Object owner;
    public final int index;

    public IndexedResultHandler(TaskListFragment owner, int index) {
        this.kind = 2;
        this.owner = owner;
        this.index = index;
    }

    public IndexedResultHandler(DeviceInfoController owner, int index, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.index = index;
    }

    /**
     * Casts owner to TaskListFragment, so this callback requires the fragment constructor.
     */
    @Override
    public void onButtonClick(DialogManager.ButtonPosition which) {
        TaskListFragment.onTaskDialogClick((TaskListFragment) owner, index, which);
    }

    @Override
    public void onResult(Cfg.OperationResultType result) {
        // Both branches cast owner to DeviceInfoController, so onResult requires the controller
        // constructor. Kind 0 goes to onCameraParamResult; every other kind goes to onVideoQualityResult.
        switch (kind) {
            case 0:
                DeviceInfoController.onCameraParamResult((DeviceInfoController) owner, index, result);
                break;

            default:
                DeviceInfoController.onVideoQualityResult((DeviceInfoController) owner, index, result);
                break;
        }
    }
}
