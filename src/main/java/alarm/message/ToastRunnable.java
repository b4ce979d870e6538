package alarm.message;

/**
 * Shows message as a toast on the fragment reached through holder.outer.
 */
public final class ToastRunnable implements Runnable {
    public final FileLoadListener holder;
    public final String message;

    public ToastRunnable(FileLoadListener holder, String message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final void run() {
        holder.outer.fragment.showToast(this.message);
    }
}
