/*
 * Holds the fragment and the text so the toast can be queued as a Runnable and shown later through
 * the fragment's showToast.
 */
package alarm.message;

/**
 * Shows message as a toast on the fragment.
 */
public final class ToastRunnable implements Runnable {
    public final AlarmVideoFragment fragment;
    public final String message;

    public ToastRunnable(AlarmVideoFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final void run() {
        fragment.showToast(this.message);
    }
}
