/*
 * Shows one saved image passed in the intent as "data" and lets the user save it to the media
 * store or delete it. A save tap starts a background thread running a PhotosRunnable with
 * DEFAULT_VALUE; savePhoto posts PhotosRunnable instances with outcome codes back to the UI
 * thread. A delete tap opens a confirmation dialog, and onDeleteDialogClick closes the screen once
 * the file is removed. Every back press returns RESULT_OK.
 */
package com.bravavik.common.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.VideoBean;
import com.prideria.yuankeshi.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import app.net.MediaStoreHelper;
import app.util.DialogManager;
import app.util.FileHelper;

public class PhotosActivity extends BaseActivity {

    /**
     * Code given to the background save task; savePhoto posts codes 1, 2 and 3 for its outcomes.
     */
    public static final int DEFAULT_VALUE = 0;

    private ImageView imageView;
    private VideoBean videoBean;

    public static void onDeleteDialogClick(PhotosActivity activity, DialogManager.ButtonPosition buttonType) {
        // The screen closes only when the right button was pressed and the file was actually
        // deleted; it goes through onBackPressed so RESULT_OK is set.
        if (buttonType == DialogManager.ButtonPosition.RIGHT && FileHelper.deleteFile(activity.videoBean.getUrl())) {
            activity.onBackPressed();
        }
    }

    public static void savePhoto(PhotosActivity activity) {
        // The bean's URL is treated as a local file path here.
        File file = new File(activity.videoBean.getUrl());
        if (file.exists()) {
            try {
                FileInputStream stream = new FileInputStream(file);
                MediaStoreHelper.getInstance().insertImage(BaseContext.appContext, stream, file.getName());
                // Outcome codes: 1 after the media store insert, 2 when the file cannot be opened,
                // 3 when it does not exist; each is posted through runOnUiThread.
                activity.runOnUiThread(new PhotosRunnable(activity, 1));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                activity.runOnUiThread(new PhotosRunnable(activity, 2));
            }
        } else {
            activity.runOnUiThread(new PhotosRunnable(activity, 3));
        }
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_photos;
    }

    @Override
    protected void initView() {
        imageView = findViewById(R.id.view_pager);
        imageView.setTransitionName(getString(R.string.shared_elements));
        viewUtils.setOnClickListener(R.id.iv_download, this);
        viewUtils.setOnClickListener(R.id.iv_delete, this);
        viewUtils.getView(R.id.NavBar_LeftFirst).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // When no bean is passed, the title and image stay empty and both buttons show their
        // failure toasts.
        videoBean = (VideoBean) getIntent().getParcelableExtra("data");
        if (videoBean != null) {
            viewUtils.setText(R.id.NavBar_Title, videoBean.getName());
            Glide.with(imageView.getContext()).asDrawable().load(videoBean.getUrl()).into(imageView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // An empty RESULT_OK intent is returned on every back press, including after a deletion.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.NavBar_LeftFirst) {
            finish();
        } else if (id == R.id.iv_download) {
            // Returns without saving while either storage permission is not granted.
            if (!isPermissionGranted(1, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return;
            }

            if (videoBean != null && !TextUtils.isEmpty(videoBean.getUrl())) {
                new Thread(new PhotosRunnable(this, DEFAULT_VALUE)).start();
            } else {
                showToast(getString(R.string.hint_save_fail_retry));
            }
        } else if (id == R.id.iv_delete) {
            if (videoBean != null && !TextUtils.isEmpty(videoBean.getUrl())) {
                DialogManager.getInstance().showTitledDialog(this,
                        null,
                        getResources().getString(R.string.hint_delete_photo),
                        getResources().getString(R.string.global_cancel),
                        getResources().getString(R.string.global_confirm),
                        new ActivityCallback(this));
            } else {
                showToast(getString(R.string.global_delete_fail));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any DialogManager dialog when the screen is paused.
        DialogManager.getInstance().dismissDialog();
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        setStatusBarColor(R.color.color_000000);
    }
}
