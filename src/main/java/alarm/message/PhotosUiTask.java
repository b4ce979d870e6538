package alarm.message;

/**
 * Work of the photo album page by kind: 1 rebuilds the grid after a delete, 2 refreshes the
 * selection count after select-all (both on the UI thread), 3 deletes the selected photos (off the
 * UI thread).
 */
public final class PhotosUiTask implements Runnable {
    public final PhotosFragment fragment;
    public final int kind;

    public PhotosUiTask(PhotosFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                PhotosFragment.reloadPhotos(fragment);
                break;
            case 2:
                PhotosFragment.refreshSelectionCount(fragment);
                break;
            default:
                PhotosFragment.deleteSelectedPhotos(fragment);
                break;
        }
    }
}
