/*
 * Runs a deferred fragment action as a Runnable. Mode 1, set by the AlarmVideoFragment
 * constructor, calls stopAndRefresh. Mode 2 comes from the MessageFragment constructor; it falls
 * to the default branch and calls playCurrentVideo on that fragment.
 */
package alarm.message;

public final class ActionRunnable implements Runnable {
    public final int mode;
    public final Object target;

    @Override
    public final void run() {
        switch (this.mode) {
            case 1:
                AlarmVideoFragment.stopAndRefresh((AlarmVideoFragment) target);
                return;
            default:
                MessageFragment.playCurrentVideo((MessageFragment) target);
                return;
        }
    }

    public ActionRunnable(AlarmVideoFragment alarmVideoFragment) {
        this.mode = 1;
        this.target = alarmVideoFragment;
    }

    public ActionRunnable(MessageFragment messageFragment) {
        this.mode = 2;
        this.target = messageFragment;
    }
}
