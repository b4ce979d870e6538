/*
 * Copies an input stream into shared media storage as a new JPEG image or MP4 video. Each insert
 * method fills ContentValues with the display name and MIME type, inserts a row through the
 * ContentResolver and passes the returned Uri to writeStream, which copies the bytes. writeStream
 * closes the input stream in every case, including when the insert returns no Uri.
 */
package app.net;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.norbenia.projectframe.utils.LogAppUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaStoreHelper {
    private static volatile MediaStoreHelper instance;

    private MediaStoreHelper() {
    }

    /**
     * Uses double-checked locking on a volatile field, so concurrent first calls share one
     * instance.
     */
    public static MediaStoreHelper getInstance() {
        if (instance == null) {
            synchronized (MediaStoreHelper.class) {
                if (instance == null) {
                    instance = new MediaStoreHelper();
                }
            }
        }
        return instance;
    }

    public void insertImage(Context context, InputStream inputStream, String name) {
        LogAppUtils.logD("ContentResolverCtrl", "insertImage image name: " + name);
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put("_display_name", name);
        contentValues.put("mime_type", "image/jpeg");
        // The relative_path column exists only from Android 10 (Q), so only there does the file go
        // into a fixed subfolder of Pictures.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put("relative_path", Environment.DIRECTORY_PICTURES + File.separator + "Lumora");
        }
        // insert may return null; writeStream logs that and returns without writing.
        writeStream(contentResolver, contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues), inputStream);
    }

    public void insertVideo(Context context, InputStream inputStream, String name) {
        LogAppUtils.logD("ContentResolverCtrl", "insertVideo video name: " + name);
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put("_display_name", name);
        contentValues.put("mime_type", "video/mp4");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put("relative_path", Environment.DIRECTORY_MOVIES + File.separator + "Lumora");
        }
        writeStream(contentResolver, contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues), inputStream);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, then flushes; for example, a 2500-byte
     * stream takes writes of 1024, 1024 and 452 bytes.
     */
    private void writeStream(ContentResolver contentResolver, Uri uri, InputStream inputStream) {
        OutputStream outputStream = null;
        try {
            if (uri == null) {
                LogAppUtils.logE("ContentResolverCtrl", "insert uri or inputStream is null");
                return;
            }
            outputStream = contentResolver.openOutputStream(uri);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read != -1) {
                    outputStream.write(buffer, 0, read);
                } else {
                    outputStream.flush();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            contentResolver.delete(uri, null, null);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
