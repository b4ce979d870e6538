package com.bravavik.common.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;

import com.norbenia.projectframe.utils.FileUtils;
import com.prideria.yuankeshi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bound service that downloads one cloud clip or picture into the app's Movies (mp4) or Pictures
 * folder. The bind intent carries "intent_string" (the URL), "file_name" and "file_type"
 * ("mp4" or "jpg"); the download starts when the listener is set through the binder, which hears
 * the start and the result (on the worker thread); the file then goes to the media scanner.
 */
public class LoadFileService extends Service {

    public interface FileLoadListener {
        void onStart();

        void onSuccess(String message);

        void onFailure(String error);
    }

    public class LocalBinder extends Binder {
        public LoadFileService getService() {
            return LoadFileService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private FileLoadListener listener;
    private String url;
    private File file;

    /**
     * The download of the bound request starts once its listener is known.
     */
    public void setListener(FileLoadListener listener) {
        this.listener = listener;
        final String url = this.url;
        final File file = this.file;
        if (url != null) {
            this.url = null;
            worker.execute(() -> download(url, file));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        String type = intent.getStringExtra("file_type");
        url = intent.getStringExtra("intent_string");
        file = new File(FileUtils.getAppFolderPath("mp4".equals(type) ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES),
                intent.getStringExtra("file_name") + "." + type);
        return binder;
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    private void download(String url, File file) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() / 100 != 2) {
                IOException error = new IOException("HTTP " + connection.getResponseCode());
                connection.disconnect();
                throw error;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            if (listener != null) {
                listener.onSuccess(getString(R.string.global_download_success_to_album));
            }
        } catch (Exception e) {
            file.delete();
            if (listener != null) {
                listener.onFailure(getString(R.string.about_download_fail));
            }
        }
    }
}
