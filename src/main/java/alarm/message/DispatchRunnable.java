package alarm.message;

/**
 * Runs a VideoSelectFragment action chosen by mode. 0, the only mode built (by
 * ConfirmDialogListener), runs the delete pass; other modes do nothing.
 */
public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final VideoSelectFragment target;

    public DispatchRunnable(VideoSelectFragment videoSelectFragment, int mode) {
        this.mode = mode;
        this.target = videoSelectFragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                VideoSelectFragment.onCompleteButtonClicked(this.target);
                return;
        }
    }
}
