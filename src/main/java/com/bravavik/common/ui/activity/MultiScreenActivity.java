/*
 * Plays up to four cameras side by side in SmallVideoPlayer slots and lists any further cameras in
 * a CameraListAdapter. A list item can be dragged onto a slot to swap it in. initData queries the
 * device list, onCameraListResult fills the slots through setupPlayers, and loadSleepSwitch reads
 * each camera's sleep_switch. Awake cameras get a link from LinkController, whose results arrive
 * at success or fail and are routed to the slot whose camera id matches. Slot i shows
 * cameras.get(i), and empty slots hold placeholder cameras with id "0", which the network paths
 * skip.
 */
package com.bravavik.common.ui.activity;

import android.content.ClipData;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.adapter.MapFactory;
import app.net.CommandBuilder;
import app.net.DeviceApi;
import app.net.LinkController;
import player.FetchCallback;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.adapter.CameraListAdapter;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.DragLayout;
import com.bravavik.common.widget.avlib.player.SmallVideoPlayer;
import com.prideria.yuankeshi.R;
import databinding.MultiScreenBinding;
import device.model.LinkInfo;
import device.model.PlaybackProgress;
import app.device3.DeviceBean;
import player.VideoPlayerListener;
import esp.ble.JsonHelper;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MultiScreenActivity extends BaseActivity
        implements VideoPlayerListener, FetchCallback, DragLayout.DragListener {

    public static final int defaultPosition = 0;
    private static final String logTag = MultiScreenActivity.class.getName();
    /**
     * Cameras in slot order. It stays empty until setupPlayers runs, so loops over it before then
     * never touch the still-null players array.
     */
    private final List<DeviceBean> cameras = new ArrayList<>();
    /**
     * 控制导航栏显示跟随     *
     */
    private final Runnable hideNavTask = new ActivityDispatchRunnable(this);
    /**
     * Tracks the nav bar's visibility; setNavVisible re-posts hideNavTask 3000 ms after each
     * change.
     */
    private boolean navVisible = true;
    /**
     * Set on drop so the DRAG_ENDED that follows leaves the source view's visibility alone; reset
     * when a new drag starts.
     */
    private boolean swapping = false;
    /**
     * Same length and order as cameras once setupPlayers has filled both.
     */
    private SmallVideoPlayer[] players;
    private CameraListAdapter cameraAdapter;
    private final Handler handler = new Handler();
    /**
     * selectedIndex and playerIndex matter only once this is true, and nothing here sets it back
     * to false.
     */
    private boolean singleMode = false;
    private int selectedIndex;
    private int playerIndex;
    private MultiScreenBinding binding;

    /**
     * 在指定播放器上播放摄像机
     *
     * @param position 当前播放器位置
     * @param index    摄像机位置
     */
    public static void playSingleCamera(MultiScreenActivity activity, int position, int index) {
        // From here on, stream results for the camera at selectedIndex reach only
        // players[playerIndex]. Other devices still go to their grid slots.
        activity.singleMode = true;
        activity.playerIndex = position;
        activity.selectedIndex = index;
        // Stops the slot's current stream before rebinding it to the new camera. The sleep-switch
        // query then starts a link only if the camera is awake or the query fails.
        DeviceBean selectedCamera = activity.cameras.get(index);
        activity.players[position].onVideoStop();
        activity.players[position].setCamera(selectedCamera);
        activity.players[position].setName(selectedCamera.getCameraName());
        activity.players[position].setLoadViewVis(true);
        activity.loadSleepSwitch(selectedCamera);
    }

    /**
     * 播放视频
     */
    public static void onVideoDataReceived(MultiScreenActivity activity, LinkInfo result) {
        // Example: with singleMode set, selectedIndex 1 and playerIndex 3, a result for camera 1's
        // id plays in slot 3. Other results scan every slot and play in each slot whose camera id
        // matches, without stopping at the first. The last argument is true when the camera has no
        // stored image.
        if (activity.singleMode
                && result.getDeviceId().equals(activity.cameras.get(activity.selectedIndex).getCameraId())) {
            activity.players[activity.playerIndex].playVideoByP2P(activity.players[activity.playerIndex]
                            .getDeviceVideo(activity.cameras.get(activity.selectedIndex), result), true,
                    TextUtils.isEmpty(activity.cameras.get(activity.selectedIndex).getCameraImg()));
        } else {
            final int size = activity.cameras.size();
            for (int i = 0; i < size; i++) {
                DeviceBean camera = activity.cameras.get(i);
                if (result.getDeviceId().equals(camera.getCameraId())) {
                    activity.players[i].playVideoByP2P(activity.players[i].getDeviceVideo(camera, result), true,
                            TextUtils.isEmpty(activity.cameras.get(i).getCameraImg()));
                }
            }
        }
    }

    /**
     * 打开摄像机
     */
    public static void onCameraOpenResult(MultiScreenActivity activity, DeviceBean device, String sensorId, Cfg.OperationResultType operationResultType) {
        // Only success is handled: the device is marked open with "1", the first slot showing
        // sensorId gets the loading view, and then a link is started. Failure changes nothing.
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            device.setIsOpen("1");
            final int size = activity.cameras.size();
            for (int i = 0; i < size; i++) {
                DeviceBean camera = activity.cameras.get(i);
                if (sensorId.equals(camera.getCameraId())) {
                    activity.players[i].isOpen(true);
                    activity.players[i].setLoadViewVis(true);
                    break;
                }
            }
            LinkController.getInstance().startLink(sensorId, false, activity);
        }
    }

    /**
     * 拖拽事件
     */
    public static boolean handleDragEvent(MultiScreenActivity activity, View v, DragEvent event) {
        // Returns true only for drags whose local-state view carries the "recycler_item_view" tag,
        // so drags from any other source are not handled.
        boolean result = false;
        View selView = (View) event.getLocalState();
        if (selView != null && selView.getTag(R.id.recycler_view_tag_drag) != null
                && "recycler_item_view".equals(selView.getTag(R.id.recycler_view_tag_drag))) {
            result = true;
            ClipData shadowData = event.getClipData();
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_ENDED:
                    if (!activity.swapping) {
                        selView.setVisibility(View.VISIBLE);
                        activity.swapping = false;
                    }
                    break;
                case DragEvent.ACTION_DROP: {
                    int[] origin = new int[2];
                    v.getLocationOnScreen(origin);
                    // Event coordinates are relative to v, so v's screen origin is added before
                    // looking up the slot under the drop point.
                    View targetView = activity.binding.c.getTargetView(event.getX() + origin[0], event.getY() + origin[1]);
                    // The slot view's tag holds its player index.
                    activity.players[(Integer) targetView.getTag()].setCurrImage();
                    View viewAdd = activity.binding.c.addView(activity, activity.binding.e, targetView,
                            targetView.getLeft(), targetView.getTop());
                    Intent intent = shadowData.getItemAt(0).getIntent();
                    int selLeft = intent.getIntExtra("left", 0);
                    int selTop = intent.getIntExtra("top", 0);
                    activity.binding.c.transScaleAnimation(activity.binding.e, viewAdd, selView, selLeft,
                            selTop, selLeft + selView.getMeasuredWidth(), selTop + selView.getMeasuredHeight());
                    // Swaps by position: the list item at selPosition is replaced by the slot's
                    // camera, and cameras at tarCameraPosition is replaced by the dragged camera.
                    // For example, dragging list item 1 (camera E) onto slot 2, which shows camera
                    // C at cameras index 2, leaves C at list position 1 and E at cameras index 2.
                    int selPosition = activity.cameraAdapter.getDragPosition();
                    int tarPosition = (Integer) targetView.getTag();
                    LogAppUtils.logD(logTag, "swap  selPosition: " + selPosition + "  tarPosition: " + tarPosition);
                    LogAppUtils.logD(logTag, "tarPosition camera name: "
                            + activity.players[tarPosition].getCamera().getCameraName());
                    DeviceBean tarCamera = activity.players[tarPosition].getCamera();
                    // Looked up before the removal, so re-adding at this index keeps every other
                    // camera in place.
                    int tarCameraPosition = activity.cameras.indexOf(tarCamera);
                    LogAppUtils.logD(logTag, "tarCameraPosition: " + tarCameraPosition);
                    List<DeviceBean> data = activity.cameraAdapter.getData();
                    DeviceBean selCamera = data.get(selPosition);
                    data.remove(selCamera);
                    data.add(selPosition, tarCamera);
                    activity.cameraAdapter.notifyDataSetChanged();
                    activity.cameras.remove(tarCamera);
                    activity.cameras.add(tarCameraPosition, selCamera);
                    // playSingleCamera runs 100 ms later and starts the dragged camera in the
                    // target slot.
                    activity.binding.h.postDelayed(() -> MultiScreenActivity.playSingleCamera(activity, tarPosition, tarCameraPosition), 100);
                    // Centers the copied text view on the drop point.
                    int x = (int) (event.getX() - selView.getWidth() / 2);
                    int y = (int) (event.getY() - selView.getHeight() / 2);
                    View viewOnTop = activity.binding.c.addTextView(activity, activity.binding.e, (TextView) selView, x, y);
                    activity.binding.c.transScaleAnimation(activity.binding.e, viewOnTop, null, targetView.getLeft(),
                            targetView.getTop(), targetView.getRight(), targetView.getBottom());
                    activity.swapping = true;
                }
                break;

                // Hides the source list item for the whole drag.
                case DragEvent.ACTION_DRAG_STARTED:
                    selView.setVisibility(View.INVISIBLE);
                    activity.swapping = false;
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * 休眠开关查询完成
     */
    public static void onSleepSwitchResult(MultiScreenActivity activity, NetEntity netEntity, String sensorId,
                                           DeviceBean device, Cfg.OperationResultType operationResultType) {
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            // An empty or missing sleep_switch is treated as "0", meaning awake.
            String sleepSwitch = ResultUtils.getStringFromResult(netEntity.getResultMap(), "sleep_switch");
            if (TextUtils.isEmpty(sleepSwitch)) {
                sleepSwitch = "0";
            }
            final int size = activity.cameras.size();
            for (int i = 0; i < size; i++) {
                DeviceBean camera = activity.cameras.get(i);
                // Only the first slot with this id is updated, and device takes the switch value.
                // "0" shows the camera as open and starts its link; any other value hides the
                // loading view and shows it as closed.
                if (sensorId.equals(camera.getCameraId())) {
                    device.setIsOpen(sleepSwitch);
                    if (sleepSwitch.equals("0")) {
                        activity.players[i].isOpen(true);
                        LinkController.getInstance().startLink(sensorId, false, activity);
                    } else {
                        activity.players[i].setLoadViewVis(false);
                        activity.players[i].isOpen(false);
                    }
                    break;
                }
            }
        } else {
            // When the query fails, the link is still started.
            LinkController.getInstance().startLink(sensorId, false, activity);
        }
    }

    /**
     * 摄像机列表获取完成
     */
    public static void onCameraListResult(MultiScreenActivity activity, NetEntity netEntity, Cfg.OperationResultType operationResultType) {
        // The adapter is created here only if initView has not already made one.
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            List<DeviceBean> cams = ResultUtils.getListStringBeanFromResult(netEntity.getResultMap(),
                    "data", DeviceBean.class);
            if (activity.cameraAdapter == null) {
                activity.cameraAdapter = new CameraListAdapter();
                activity.cameraAdapter.bindToRecyclerView(activity.binding.i);
                activity.binding.i.setLayoutManager(new LinearLayoutManager(activity));
                activity.binding.i.setAdapter(activity.cameraAdapter);
            }
            // With no cameras, no slots are built and the list is cleared.
            if (cams.isEmpty()) {
                activity.binding.h.setRightView(0);
                activity.binding.d.setVisibility(View.VISIBLE);
                activity.cameraAdapter.replaceData(new ArrayList<>());
            } else {
                activity.binding.d.setVisibility(View.GONE);
                // For example, 2 cameras get 2 placeholders to fill all four slots, and exactly 4
                // give emptyCount 0. With 6 cameras, the first four fill the slots and the other
                // two go to the list.
                int layoutParam = 4;
                if (cams.size() <= layoutParam) {
                    // 不足四个时用空位补齐
                    int emptyCount = layoutParam - cams.size();
                    for (int i = 0; i < emptyCount; i++) {
                        DeviceBean camera = new DeviceBean();
                        camera.setCameraId("0");
                        camera.setCameraName("");
                        cams.add(camera);
                    }
                    activity.binding.h.setRightView(0);
                    activity.setupPlayers(cams);
                    activity.cameraAdapter.replaceData(new ArrayList<>());
                } else {
                    activity.setupPlayers(cams.subList(0, layoutParam));
                    activity.cameraAdapter.setNewData(cams.subList(layoutParam, cams.size()));
                }
            }
        } else {
            activity.showToast(operationResultType.getMessage());
        }
    }

    /**
     * LEFT_FIRST acts as back. RIGHT_FIRST shows binding.g, which the iv_close_list click and a
     * player tap hide again.
     */
    public static void handleNavClick(MultiScreenActivity activity, CommonNavBar.NavBarItem navBarItem) {
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.onBackPressed();
        } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_FIRST) {
            activity.binding.g.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Goes through setNavVisible, so hiding also re-posts hideNavTask.
     */
    public static void hideNavBar(MultiScreenActivity activity) {
        activity.setNavVisible(false);
    }

    // 查询摄像机休眠开关
    private void loadSleepSwitch(DeviceBean device) {
        // Null devices and placeholders are skipped, so no query is sent for empty slots.
        if (device == null || "0".equals(device.getCameraId())) {
            return;
        }
        String sleepField;
        // The field format depends on DeviceType.camNewProxy. The answer goes to a
        // MultiScreenNetListener built with the id and the device, and onSleepSwitchResult takes
        // the same pair.
        if (DeviceType.camNewProxy(device.getDeviceType())) {
            sleepField = CommandBuilder.buildSubdevIdList("", new String[]{"sleep_switch"});
        } else {
            sleepField = CommandBuilder.getSimpleField("sleep_switch");
        }
        String deviceId = device.getCameraId();
        if (deviceId.equals("0")) {
            return;
        }
        DeviceApi.getInstance().syncDeviceData(logTag, deviceId, sleepField,
                new MultiScreenNetListener(this, deviceId, device));
    }

    /**
     * Appends to cameras but sizes players from cams, so cameras must be empty on entry for
     * players[i] to match cameras.get(i). Placeholder slots show "no video", while real ones show
     * their name and loading view. Sleep switches are queried only after every slot has been
     * added.
     */
    private void setupPlayers(List<DeviceBean> cams) {
        cameras.addAll(cams);
        players = new SmallVideoPlayer[cams.size()];
        int size = cameras.size();
        for (int i = 0; i < size; i++) {
            DeviceBean camera = cameras.get(i);
            SmallVideoPlayer player = new SmallVideoPlayer(this);
            player.setVideoPlayerListener(this);
            player.setCamera(camera);
            if (camera.getCameraId().equals("0")) {
                player.showNoVideo();
            } else {
                player.setName(camera.getCameraName());
                player.setLoadViewVis(true);
            }
            players[i] = player;
            binding.c.addView(player);
        }
        for (int i = 0; i < cameras.size(); i++) {
            loadSleepSwitch(cameras.get(i));
        }
        binding.e.setOnDragListener(new DragListener(this));
    }

    /**
     * Shows loading on every slot whose camera id matches, then asks LinkController to update the
     * link; onRetryLink also ends here.
     */
    private void reloadCamera(String deviceId) {
        final int size = cameras.size();
        for (int i = 0; i < size; i++) {
            DeviceBean camera = cameras.get(i);
            if (deviceId.equals(camera.getCameraId())) {
                players[i].setLoadViewVis(true);
            }
        }
        LinkController.getInstance().updateLink(deviceId, this);
    }

    /**
     * Each call cancels any pending hideNavTask and posts it again 3000 ms later, so the countdown
     * restarts on every toggle.
     */
    private void setNavVisible(boolean visible) {
        navVisible = visible;
        binding.h.setVisibility(visible ? View.VISIBLE : View.GONE);
        handler.removeCallbacks(hideNavTask);
        handler.postDelayed(hideNavTask, 3000);
    }

    @Override
    public void onMuteChange(boolean open) {

    }

    @Override
    public void onPlaying() {

    }

    @Override
    public void onVideoPlay() {

    }

    @Override
    public void onVideoPaused() {

    }

    @Override
    public void onUploadImage(String deviceId, String url) {

    }

    @Override
    public void onScreenChange(boolean isFullScreen) {

    }

    @Override
    public void onCloudCtrl(int curSpeed) {

    }

    /**
     * A tap on a player toggles the nav bar and hides binding.g. The open button writes
     * sleep_switch 0 for the camera in the view's tag, with the format again chosen by
     * camNewProxy, and skips placeholders. The reload button relinks the tagged camera.
     */
    @Override
    public void onVideoPlayerClick(View v) {
        int i = v.getId();
        DeviceBean camera;
        if (v instanceof SmallVideoPlayer) {
            setNavVisible(!navVisible);
            binding.g.setVisibility(View.GONE);
        } else if (i == R.id.iv_camera_is_open) {
            camera = (DeviceBean) v.getTag();
            if (camera != null) {
                String field;
                if (DeviceType.camNewProxy(camera.getDeviceType())) {
                    field = CommandBuilder.buildMapFromArrays(new String[]{"sleep_switch"}, 0);
                } else {
                    field = CommandBuilder.setSimpleFieldValue("sleep_switch", 0);
                }
                String sensorId = camera.getCameraId();
                if (!sensorId.equals("0")) {
                    DeviceApi.getInstance().uploadDeviceData(logTag, sensorId, field,
                            new MultiScreenNetListener(this, camera, sensorId));
                }
            }
        } else if (i == R.id.tv_reloading) {
            camera = (DeviceBean) v.getTag();
            if (camera != null) {
                reloadCamera(camera.getCameraId());
            }
        }
    }

    @Override
    public void success(Object obj) {
        // Link results may arrive off the main thread, so the view update is posted to the UI
        // thread.
        final LinkInfo result = (LinkInfo) obj;
        runOnUiThread(new ActivityDataDispatchRunnable(this, result));
    }

    @Override
    public void fail(long code, String sensorId) {
        // Only the first slot with this id switches to its retry view.
        final int size = cameras.size();
        for (int i = 0; i < size; i++) {
            DeviceBean camera = cameras.get(i);
            if (sensorId.equals(camera.getCameraId())) {
                players[i].showTryLoading();
                break;
            }
        }
    }

    @Override
    public void onFpsChange(int speed, int direction) {

    }

    @Override
    public void onVideoError(int err) {

    }

    @Override
    public void onProgress(PlaybackProgress start) {

    }

    @Override
    public void onRecordStatus(int code, String msg) {

    }

    @Override
    public void onRetryLink(String sesId) {
        reloadCamera(sesId);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onPlayComplete() {

    }

    @Override
    protected void initData() {
        showLoadingDialog();
        ProjectContext.sharedPreferUtils.getString("default_home_id");
        DeviceApi.getInstance().queryControlType(logTag, 0, new ActivityNetDispatchListener(this));
    }

    @Override
    protected void initView() {
        binding.c.setListener(this);
        binding.h.setDefaultIcon(R.drawable.ic_nav_btn_w_back_n, R.drawable.new_press_btn_more_white, "");
        binding.h.setBG(R.color.color_90000000);
        binding.h.setOnNavBarClick(new NavBarClickListener5(this));
        binding.b.setOnClickListener(this);
        binding.f.setOnClickListener(this);
        binding.i.setLayoutManager(new LinearLayoutManager(this));
        // Because the adapter is created here, the null check in onCameraListResult normally finds
        // it already present.
        cameraAdapter = new CameraListAdapter();
        cameraAdapter.bindToRecyclerView(binding.i);
        binding.i.setAdapter(cameraAdapter);
    }

    /**
     * After super, reports every real camera id as a JSON array under "device_ids" to
     * linkDevicesUrl, grid order first and then list order. Nothing is sent if cameraAdapter is
     * null. Placeholders exist only in the grid, so only grid ids are filtered for "0".
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        List<String> camIds = new ArrayList<>();
        final int cameraSize = cameras.size();
        for (int i = 0; i < cameraSize; i++) {
            if (!cameras.get(i).getCameraId().equals("0")) {
                camIds.add(cameras.get(i).getCameraId());
            }
        }
        if (cameraAdapter != null) {
            List<DeviceBean> data = cameraAdapter.getData();
            if (!data.isEmpty()) {
                for (int i = 0; i < data.size(); i++) {
                    camIds.add(data.get(i).getCameraId());
                }
            }
            DeviceApi api = DeviceApi.getInstance();
            String deviceIds = JsonHelper.toJson(camIds);
            AsyncTaskUtils.OnNetReturnListener[] listeners = {SharedNetReturnListener.MULTI_SCREEN};
            HashMap map = MapFactory.newSingleEntryMap(api, "device_ids", deviceIds);
            api.requestPost(logTag, api.linkDevicesUrl, map, listeners);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_close_list) {
            binding.g.setVisibility(View.GONE);
        } else if (i == R.id.base_layout) {
            setNavVisible(!navVisible);
        }
    }

    /**
     * Stops only real cameras; onResume continues the same set.
     */
    @Override
    protected void onPause() {
        super.onPause();
        final int cameraSize = cameras.size();
        for (int i = 0; i < cameraSize; i++) {
            if (!cameras.get(i).getCameraId().equals("0")) {
                players[i].onVideoStop();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        final int cameraSize = cameras.size();
        for (int i = 0; i < cameraSize; i++) {
            if (!cameras.get(i).getCameraId().equals("0")) {
                players[i].continuePlay();
            }
        }
    }

    @Override
    protected ViewBinding setContentByViewBinding() {
        // Assigns binding as a side effect, and every method that uses binding depends on this
        // having run.
        return binding = MultiScreenBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setContentViewBefore() {
        // requestWindowFeature only takes effect if it is called before the content view is set.
        super.setContentViewBefore();
        // 去掉Activity上面的状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Swaps, in cameras, the entries shown by the two slots, located with indexOf. players keeps
     * its order, so afterwards cameras.get(i) can differ from players[i].getCamera(). For example,
     * with slots 0 and 3 showing A and D, cameras A,B,C,D becomes D,B,C,A.
     */
    public void swapCameras(int index, int targetIndex) {
        LogAppUtils.logD(logTag, "startPosition: " + index + "  endPosition: " + targetIndex);
        Collections.swap(cameras, cameras.indexOf(players[index].getCamera()),
                cameras.indexOf(players[targetIndex].getCamera()));
        for (int i = 0; i < cameras.size(); i++) {
            LogAppUtils.logD(logTag, "device name: " + cameras.get(i).getCameraName());
        }
    }

    /**
     * The same setCurrImage call that a drop makes on its target slot before the swap animation.
     */
    public void captureCurrentImage(int i) {
        players[i].setCurrImage();
    }
}
