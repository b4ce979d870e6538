/*
 * Shows a dialog that lists a device's music and keeps its play state in step. The constructor
 * builds the dialog, wires the close button, creates an adapter keyed by the camera id, then
 * starts a paged list request. resizeDialog shows the dialog, and updateAdapter passes a playing
 * id and state to the adapter. The dialog and adapter are created once per controller, and every
 * method shares them.
 */
package app.devicecontrol;

import android.view.View;

import com.bravavik.common.ui.activity.DeviceInfoActivity;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import dialog.ViewHolderDialogBuilder;
import app.net.DeviceApi;
import request.ListRequest;
import app.ui.adapter.MusicListAdapter;
import app.ui.adapter.TargetClickListener;
import app.util.DensityUtils;

public class MusicListController {

    /**
     * The device info activity.
     */
    private final DeviceInfoActivity activity;

    /**
     * The camera info.
     */
    private final DeviceBean cameraInfo;

    private MusicListAdapter adapter;

    private ViewHolderDialogBuilder dialog;

    private static final String TAG = DeviceInfoActivity.class.getName();

    public static final int DEFAULT_VALUE = 0;

    public MusicListController(DeviceInfoActivity activity, DeviceBean cameraInfo) {
        this.activity = activity;
        this.cameraInfo = cameraInfo;
        dialog = new ViewHolderDialogBuilder(activity, R.layout.music_list_dialog);
        dialog.getViewAt(R.id.iv_close).setOnClickListener(new TargetClickListener(this));
        adapter = new MusicListAdapter(activity, cameraInfo.getCameraId());
        UniversalRVWithPullToRefresh refreshView = (UniversalRVWithPullToRefresh) dialog.getViewAt(R.id.recycle_view);
        refreshData(refreshView);
    }

    /**
     * Builds a request for the device music URL, with the camera id as parameter, reading items
     * from the "data" key and paging by "page". Its callback is the no-op listener, so the reply
     * starts nothing further here. If the view is null, the request is never handed on and no load
     * happens.
     */
    private void refreshData(UniversalRVWithPullToRefresh refreshView) {
        ListRequest listRequest = new ListRequest();
        listRequest.setEmptyType(EmptyLayout.EmptyType.NO_LIST_DATA);
        listRequest.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().deviceMusicsUrl));
        listRequest.setParams(DeviceApi.getInstance().buildDevIdParams(cameraInfo.getCameraId(), null));
        listRequest.setDataKey("data");
        listRequest.setTag(TAG);
        listRequest.setShowLoading(false);
        listRequest.setPageKey("page");
        listRequest.setCallback(NoOpNetReturnListener.instance);
        if (refreshView != null) {
            refreshView.setISFirstDeal(true);
            refreshView.loadData(listRequest, adapter);
        }
    }

    /**
     * Dismisses the shared dialog without resetting the adapter, so a later resizeDialog shows the
     * same dialog and list again.
     */
    public static void onCloseClick(MusicListController controller, View view) {
        controller.dialog.dismiss();
    }

    public void updateAdapter(String playingId, String state) {
        if (adapter != null) {
            adapter.setPlayState(playingId, state);
        }
    }

    public void resizeDialog() {
        if (dialog != null) {
            //传入宽和高
            dialog.showWithSize(0, DensityUtils.getScreenHeight(activity) / 3 * 2);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

}
