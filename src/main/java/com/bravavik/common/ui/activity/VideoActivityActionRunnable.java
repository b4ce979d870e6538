/*
 * Runs one VideoActivity action chosen by an int fixed at construction: 0 saves the video through
 * saveVideo, 1 shows the saved-to-album toast, and any other value shows the file-not-exist toast.
 */
package com.bravavik.common.ui.activity;

import com.prideria.yuankeshi.R;

public final class VideoActivityActionRunnable implements Runnable {
    public final int action;
    public final VideoActivity activity;

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        if (i == 0) {
            VideoActivity.saveVideo(this.activity);
        } else if (i == 1) {
            VideoActivity videoActivity = this.activity;
            int i2 = VideoActivity.MIN_PROGRESS_SEEK_FLAG;
            videoActivity.showToast(videoActivity.getString(R.string.global_save_to_phone_album));
        } else if (i != 2) {
            VideoActivity videoActivity2 = this.activity;
            int i3 = VideoActivity.MIN_PROGRESS_SEEK_FLAG;
            videoActivity2.showToast(videoActivity2.getString(R.string.hint_file_not_exist));
        } else {
            VideoActivity videoActivity3 = this.activity;
            int i4 = VideoActivity.MIN_PROGRESS_SEEK_FLAG;
            videoActivity3.showToast(videoActivity3.getString(R.string.hint_file_not_exist));
        }
    }

    public VideoActivityActionRunnable(VideoActivity videoActivity, int i) {
        this.action = i;
        this.activity = videoActivity;
    }
}
