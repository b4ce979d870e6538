/*
 * Wraps a VideoSelectFragment and a mode so that one of three static actions can run as a
 * Runnable. Mode 0 calls onCompleteButtonClicked, mode 1 calls changeVideoPlayback, and any other
 * value calls onActivityCreated.
 */
package alarm.message;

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
            case 1:
                VideoSelectFragment.changeVideoPlayback(this.target);
                return;
            default:
                VideoSelectFragment.onActivityCreated(this.target);
                return;
        }
    }
}
