package app.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The network-speed test's downloads: each reads a URL to the end while counting nothing but the
 * traffic (the page measures the bytes through TrafficStats), and can be cancelled through its
 * flag. The listener hears onCompleted when the whole body arrived and onFinished when the download
 * stopped early (cancelled or failed).
 */
public class DownloadState {
    public static volatile boolean pkgDownloadCancelled;
    public static volatile boolean updateDownloadCancelled;

    public interface Listener {
        void onCompleted();

        void onFinished();
    }

    public static void cancelAll() {
        pkgDownloadCancelled = true;
        updateDownloadCancelled = true;
    }

    /**
     * The speed-test file; path is where the page's own package lies and is not written.
     */
    public static void download(String url, String path, Listener listener) {
        read(url, listener, false);
    }

    /**
     * The second download, cancelled through updateDownloadCancelled.
     */
    public static void readUpdate(String url, Listener listener) {
        read(url, listener, true);
    }

    private static void read(String url, Listener listener, boolean update) {
        boolean completed = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[16 * 1024];
                while (!(update ? updateDownloadCancelled : pkgDownloadCancelled)) {
                    if (in.read(buffer) < 0) {
                        completed = true;
                        break;
                    }
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            completed = false;
        }
        if (listener != null) {
            if (completed) {
                listener.onCompleted();
            } else {
                listener.onFinished();
            }
        }
    }
}
