/*
 * A Runnable that does one of two jobs, chosen by its constructor. Kind 0 writes a Bitmap as a
 * JPEG into the app's Pictures folder and tells a CallbackRouter the outcome; kind 1 passes two
 * strings and a listener to DownloadState.download. The three Object fields hold the constructor
 * arguments untyped and run casts them back according to kind, so each kind must be built through
 * its own constructor.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import app.device2.CallbackRouter;
import com.norbenia.projectframe.utils.FileUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import timer.CountdownTimer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SaveBitmapTask implements Runnable {
  /**
   * 0 selects the bitmap save and 1 the download; any value other than 0 takes the download path.
   */
  public final int kind;

  public final Object first;

  public final Object second;

  public final Object callback;

  @Override
  public final void run() {
    switch(kind) {
      case 0: {
        Context context = (Context)(first);
        Bitmap bitmap = (Bitmap)(second);
        CallbackRouter router = (CallbackRouter)(callback);
        // The file is named by the current milliseconds plus .jpg, so saves made in different
        // milliseconds get distinct files.
        File mTargetFile = FileUtils.getSdCardAppFile(Environment.DIRECTORY_PICTURES, System.currentTimeMillis() + ".jpg");

        // A null bitmap leaves before the try, so neither the router nor CountdownTimer.stop()
        // is called.
        if (bitmap == null) {
          LogAppUtils.logE("ImageLoader", "bitmap is null");
          break;
        }
        FileOutputStream fileOutputStream = null;
        try {
          fileOutputStream = new FileOutputStream(mTargetFile);
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);//将bitmap的资源输出到fileOutputStream中
          fileOutputStream.flush();
          Uri uri = Uri.fromFile(mTargetFile);
          // The media scanner broadcast makes the saved file visible to gallery apps.
          context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
          LogAppUtils.error("保存图片到本地：成功");
          // The router receives 0 on success and -1 on an IOException.
          if (null != router) {
            router.notifyIndex(0);
          }
        } catch (IOException e) {
          LogAppUtils.error("保存图片到本地：失败");
          if (null != router) {
            router.notifyIndex(-1);
          }
          e.printStackTrace();
        } finally {
          if (fileOutputStream != null) {
            try {
              fileOutputStream.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
          // CountdownTimer.stop() runs after both success and failure, once the stream has been
          // closed.
          CountdownTimer.stop();
        }
        break;
      }
      default:
        DownloadState.download((String)(first), (String)(second), (DownloadState.Listener)(callback));
        break;
    }
  }

  public SaveBitmapTask(Context first, Bitmap second, CallbackRouter callback) {
    this.kind = 0;
    this.first = first;
    this.second = second;
    this.callback = callback;
  }

  public SaveBitmapTask(String first, String second, DownloadState.Listener callback) {
    this.kind = 1;
    this.first = first;
    this.second = second;
    this.callback = callback;
  }
}
