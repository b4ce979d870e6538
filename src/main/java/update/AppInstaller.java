/*
 * Downloads and installs app updates on background threads. start and download both go through
 * fetch, which streams a URL into one fixed file in the app's files folder and reports each chunk.
 * download then passes the file to install, which copies it into a PackageInstaller session and
 * commits it. Errors in start reach the listener; errors in download are only printed.
 */
package update;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * App update: {@code with(activity).setPath(url).setListener(cb).start()} downloads the APK into
 * the app's files folder and reports start, progress and the saved path; {@code download(activity,
 * apk, cb)} installs an APK (a saved path, or a URL that is fetched first) through the system
 * package installer and reports when the install was handed over.
 */
public class AppInstaller {

    public interface DownloadCallback {
        void onStart();

        void onDownloadProgress(long totalLength, long downloaded);

        void onDownloadSuccess(String savePath);

        void onDownloadFailure(Exception exception);
    }

    public interface InstallCallback {
        void onSuccess();
    }

    private final Activity activity;
    private String path;
    private DownloadCallback listener;

    private AppInstaller(Activity activity) {
        this.activity = activity;
    }

    public static AppInstaller with(Activity activity) {
        return new AppInstaller(activity);
    }

    public AppInstaller setPath(String path) {
        this.path = path;
        return this;
    }

    public AppInstaller setListener(DownloadCallback listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        // Called on the caller's thread, so a listener must be set before start; progress, success
        // and failure then arrive on the download thread.
        listener.onStart();
        new Thread(() -> {
            try {
                listener.onDownloadSuccess(fetch(activity, path, listener).getAbsolutePath());
            } catch (Exception e) {
                listener.onDownloadFailure(e);
            }
        }).start();
    }

    public static void download(Activity activity, String apk, InstallCallback callback) {
        new Thread(() -> {
            try {
                // Any string starting with http, https included, is downloaded first without
                // progress; anything else is taken as a local file path.
                File file = apk.startsWith("http") ? fetch(activity, apk, null) : new File(apk);
                install(activity, file);
                // Runs once the session is committed and the install is handed to the system; on
                // any failure this callback is not called.
                activity.runOnUiThread(callback::onSuccess);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    private static File fetch(Activity activity, String url, DownloadCallback progress) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        // -1 when the server sends no length, so progress then reports a total of -1.
        long total = connection.getContentLengthLong();
        // Always the same name, so each download overwrites the previous one.
        File file = new File(activity.getFilesDir(), "update.apk");
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (progress != null) {
                    // Reported after every chunk: for a 20000-byte file whose reads fill the
                    // 8192-byte buffer, done runs 8192, 16384, 20000.
                    progress.onDownloadProgress(total, done);
                }
            }
        }
        return file;
    }

    private static void install(Activity activity, File apk) throws Exception {
        PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
        // A full-install session, so the APK written below replaces the whole app.
        int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
        try (PackageInstaller.Session session = installer.openSession(sessionId)) {
            try (OutputStream out = session.openWrite("update.apk", 0, apk.length()); InputStream in = new FileInputStream(apk)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                // Flushes the written bytes to storage before the stream closes and the session is
                // committed.
                session.fsync(out);
            } catch (Exception e) {
                // Leaves no half-written session open; the error is rethrown to download's catch.
                session.abandon();
                throw e;
            }
            // Using the session id as request code keeps each PendingIntent distinct; the intent
            // reopens this activity's class, and FLAG_IMMUTABLE is required on Android 12 and
            // later.
            PendingIntent status = PendingIntent.getActivity(activity, sessionId,
                    new Intent(activity, activity.getClass()), PendingIntent.FLAG_IMMUTABLE);
            // Returns once the request is handed over; the install outcome comes later through the
            // intent sender.
            session.commit(status.getIntentSender());
        }
    }
}
