package app.util;

/**
 * The app's second speed-test download: reads url to the end unless DownloadState.updateDownloadCancelled is set.
 */
public final class ApkDownloadTask implements Runnable {
    private final String url;
    private final DownloadState.Listener listener;

    public ApkDownloadTask(String url, DownloadState.Listener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        DownloadState.readUpdate(url, listener);
    }
}
