/*
 * Relays the progress of an app-update download to AboutActivity. Start and completion show
 * toasts, and failure shows an error toast with the fail icon. Progress is turned from byte counts
 * into a percent and posted to the UI thread, but only while an update dialog exists. On success
 * it stores the saved path and sets pendingUpdateCheck on the activity, posts a runnable to the UI
 * thread, and, unless the activity is paused, posts one more step on the main looper 1.5 seconds
 * later.
 */
package com.bravavik.common.ui.activity;

import android.os.Handler;
import android.os.Looper;

import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.prideria.yuankeshi.R;

import app.util.ToastHelper;
import update.AppInstaller;

class AboutDownloadListener implements AppInstaller.DownloadCallback {
    final AboutActivity activity;

    AboutDownloadListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override // update.AppInstaller.DownloadCallback
    public void onDownloadFailure(Exception exception) {
        ToastHelper.showVerticalToast(this.activity.activity, R.drawable.pop_icon_fail, this.activity.getString(R.string.about_download_fail));
    }

    @Override // update.AppInstaller.DownloadCallback
    public void onDownloadProgress(long totalLength, long downloaded) {
        // Without an update dialog the progress report is dropped, and the log line with it.
        if (this.activity.updateDialog != null) {
            // The math is done in double, so 512 of 2048 bytes gives 0.25 * 100 = 25. A
            // totalLength of 0 gives Infinity, which the int cast turns into Integer.MAX_VALUE, or
            // NaN when downloaded is also 0, which it turns into 0.
            int progressPercent = (int) ((double) downloaded / totalLength * 100.0d);
            LogAppUtils.debug("KAI 下载进度 total: " + totalLength + " current: " + downloaded + " progress: " + progressPercent);
            this.activity.runOnUiThread(new CountdownTickRunnable(this, progressPercent));
        }
    }

    @Override // update.AppInstaller.DownloadCallback
    public void onDownloadSuccess(String savePath) {
        this.activity.pendingUpdateCheck = true;
        // downloadUrl receives the local path of the finished file, not a remote address.
        this.activity.downloadUrl = savePath;
        ToastUtils.getInstance().showOneToast(this.activity.getString(R.string.about_download_complete));
        this.activity.runOnUiThread(new ActivityDispatchRunnable(this));
        // While paused, the delayed step is skipped, but the flag and the path set above stay in
        // place.
        if (this.activity.isPaused) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new ActivityDataDispatchRunnable(this, savePath), 1500L);
    }

    @Override // update.AppInstaller.DownloadCallback
    public void onStart() {
        ToastUtils.getInstance().showOneToast(this.activity.getString(R.string.about_download_start));
    }
}
