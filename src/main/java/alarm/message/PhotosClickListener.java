package alarm.message;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import dialog.ConfirmDialog;

/**
 * Photo album clicks: kind 0 a tap on a grid cell, kind 1 the delete confirmation (the right
 * button deletes the selected photos on a worker thread).
 */
public final class PhotosClickListener implements BaseQuickAdapter.OnItemClickListener, ConfirmDialog.DialogClickListener {
    public final PhotosFragment fragment;
    public final int kind;

    public PhotosClickListener(PhotosFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PhotosFragment.onPhotoItemClick(fragment, adapter, view, position);
    }

    @Override
    public void onButtonClick(ConfirmDialog.DialogButton btn) {
        if (btn != ConfirmDialog.DialogButton.RIGHT) {
            return;
        }
        fragment.startLoading();
        new Thread(new PhotosUiTask(fragment, 3)).start();
    }
}
