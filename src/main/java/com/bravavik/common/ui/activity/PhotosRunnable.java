package com.bravavik.common.ui.activity;

import com.prideria.yuankeshi.R;

public final class PhotosRunnable implements Runnable {
    public final int mode;
    public final PhotosActivity activity;

    public PhotosRunnable(PhotosActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Mode 0 saves the photo to the album. Mode 1 reports a save to the phone album. Mode 2 and
        // any other value report a missing file.
        switch (mode){
            case 0:
                PhotosActivity.savePhoto(activity);
                break;
            case 1:
                activity.showToast(activity.getString(R.string.global_save_to_phone_album));
                break;
            case 2:
                activity.showToast(activity.getString(R.string.hint_file_not_exist));
                break;
            default:
                activity.showToast(activity.getString(R.string.hint_file_not_exist));
                break;
        }
    }
}
