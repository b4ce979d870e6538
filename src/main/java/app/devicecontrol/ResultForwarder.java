package app.devicecontrol;

import com.norbenia.projectframe.Cfg;

import dialog.SingleButtonDialog;

/** Forwards a callback to {@link DeviceInfoController}'s result methods (selected by kind). */
public final class ResultForwarder implements Cfg.OperationResult, SingleButtonDialog.ButtonListener {
    public final int kind;
    public final DeviceInfoController owner;

    /**
     * NetReturnDispatcher builds kind 0 for command results and kind 1 for restore results.
     */
    public ResultForwarder(DeviceInfoController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onResult(Cfg.OperationResultType result) {
        // Kind 0 goes to onStopMusicResult; every other kind goes to onPlayMusicResult.
        switch (kind) {
            case 0:
                DeviceInfoController.onStopMusicResult(owner, result);
                break;

            default:
                DeviceInfoController.onPlayMusicResult(owner, result);
                break;
        }
    }
}
