/*
 * Shows the device list of the selected home in a pull-to-refresh list and starts device links for
 * it. Pull-to-refresh, a start after the first one, home switches and invites call loadHomeData to
 * request the list. handleDeviceListResult takes a list reply and fills the adapter. When the
 * fragment is started and onResume has not flagged a return from the background, it also posts an
 * ActionRunnable to BackgroundThread. refreshOnlineDevices walks the loaded devices and starts
 * links for online ones of supported types. Push messages and broadcast task events update single
 * rows or trigger reloads, and the lifecycle methods keep the paused, needRefresh and firstStart
 * flags that these paths read.
 */
package fragments;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.BackgroundThread;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravavik.common.alipush.PushLog;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.HomeActivity;
import com.bravavik.common.ui.activity.HomeListActivity;
import com.bravavik.common.ui.activity.MultiScreenActivity;
import com.prideria.yuankeshi.R;
import com.prideria.yuankeshi.ui.activity.DeviceAddListActivity;
import com.prideria.yuankeshi.ui.adapter.HomeDevicesAdapter;

import alarm.message.BaseAppFragment;
import listener.SmartRefreshListener;
import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.net.LinkController;
import app.net.UserSessionManager;
import app.device.RefreshLayout;
import app.ui.adapter.NetReturnDispatcher;
import app.device2.ActionRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class HomeFragment extends BaseAppFragment implements View.OnClickListener {

    /**
     * Handles a JSON push, using only SYSTEM_NOTIFY messages that carry a non-empty
     * data.online_status object. The first row whose camera id equals device_id takes the status
     * string as its online flag, and only that row is redrawn. Unparsable JSON is printed and
     * otherwise dropped.
     */
    public void onPushMessage(String msg) {
        PushLog.log("msg: ", msg, activityName);
        try {
            Map<String, Object> data = JsonUtils.jsonToMap(msg);
            if ("SYSTEM_NOTIFY".equals(data.get("type"))) {
                Map<String, Object> data1 = ResultUtils.getMapFromResult(data, "data");
                Map<String, Object> map = ResultUtils.getMapFromResult(data1, "online_status");
                if (map.isEmpty()) return;
                if (!devicesAdapter.getData().isEmpty()) {
                    for (int i = 0; i < devicesAdapter.getData().size(); i++) {
                        DeviceBean deviceBean = devicesAdapter.getData().get(i);
                        if (deviceBean.getCameraId().equals(ResultUtils.getStringFromResult(map, "device_id"))) {
                            LogAppUtils.debug(activityName + " 触发设备在线状态更新：deviceId=" + ResultUtils.getStringFromResult(map, "device_id") + " status=" + ResultUtils.getStringFromResult(map, "status"));
                            deviceBean.setOnline(ResultUtils.getStringFromResult(map, "status"));
                            devicesAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private HomeDevicesAdapter devicesAdapter;

    /**
     * Holds the last loaded list, which is null until the first successful load.
     * refreshOnlineDevices and the link triggers read it.
     */
    private List<DeviceBean> devices;

    /**
     * Callback for a device list reply. It does nothing once the host activity is gone or
     * finishing. Otherwise it ends the pull-to-refresh animation on success and failure alike,
     * since the reload may have come from a pull.
     */
    public static void handleDeviceListResult(HomeFragment homeFragment, NetEntity data, Cfg.OperationResultType operationResultType) {
        if (homeFragment.getActivity() == null || homeFragment.getActivity().isFinishing()) {
            return;
        }
        if (null != homeFragment.refreshLayout) {
            homeFragment.refreshLayout.finishRefresh();
        }
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            homeFragment.devices = ResultUtils.getListBeanFromResult(data.getResultMap(), "data", DeviceBean.class);
            // An empty list clears the rows and shows an inflated empty view. That view's add
            // button goes to onClick, the same as the toolbar add button.
            if (homeFragment.devices.isEmpty()) {
                homeFragment.devicesAdapter.replaceData(new ArrayList<>());
                final View inflate = LayoutInflater.from(homeFragment.getActivity()).inflate(R.layout.rv_device_empt_layout, homeFragment.recyclerView, false);
                homeFragment.devicesAdapter.setEmptyView(inflate);
                inflate.findViewById(R.id.home_add).setOnClickListener(homeFragment);
            } else {
                homeFragment.devicesAdapter.setNewData(homeFragment.devices);
            }
            // A link pass is posted only while the fragment is started and needRefresh is false. A
            // reply that arrives while needRefresh is set does not link, and the flag is then
            // cleared so the next reply can.
            if (!homeFragment.paused && !homeFragment.needRefresh && homeFragment.devices != null && !homeFragment.devices.isEmpty()) {
                BackgroundThread.post(new ActionRunnable(homeFragment, false));
            }
            homeFragment.needRefresh = false;
        } else {
            homeFragment.showToast(operationResultType.getMessage());
        }
    }

    /**
     * Set in onStop and cleared in onStart and onResume. The link triggers check it so that no
     * pass is posted while the fragment is not visible.
     */
    private boolean paused;

    /**
     * selectedCameraId is cleared after the first device, so the skip can only happen at index 0. If
     * the selected camera is the first device, only it is skipped. Otherwise every online device of
     * the listed types is linked.
     */
    public static void refreshOnlineDevices(HomeFragment activity, boolean isReLink) {
        // Requires devices to have been set by a successful list load.
        for (int i = 0; i < activity.devices.size(); i++) {
            DeviceBean deviceBean = activity.devices.get(i);

            if (!TextUtils.isEmpty(activity.selectedCameraId) && activity.selectedCameraId.equals(deviceBean.getCameraId())) {
                continue;
            }
            activity.selectedCameraId = "";
            //得到所有qseries 在线设备发起link
            if (DeviceType.isQSeries(deviceBean.getDeviceType())
                    || DeviceType.isQT2(deviceBean.getDeviceType())
                    || DeviceType.isA5Series(deviceBean.getDeviceType())
                    || DeviceType.isG3Series(deviceBean.getDeviceType())
                    || DeviceType.isCHMSeries(deviceBean.getDeviceType())
                    || DeviceType.TMC1 == deviceBean.getDeviceType()) {
                // Only devices whose online flag is the string "1" are linked, and isReLink is
                // passed through unchanged.
                if ("1".equals(deviceBean.getOnline())) { //如果在线，发
                    LinkController.getInstance().startLink(deviceBean.getCameraId(), isReLink, null);
                }
            }
        }
    }

    @Override
    protected int setLayoutById() {
        return R.layout.fragment_home;
    }

    /**
     * Serves as the request tag and log prefix, and it names HomeActivity rather than this
     * fragment.
     */
    public static final String activityName = HomeActivity.class.getName();

    /**
     * Camera id to leave out of the next link pass. It is set from outside through
     * setSelectedCameraId and cleared by refreshOnlineDevices.
     */
    private String selectedCameraId;

    /**
     * autoRefresh fires the refresh listener set in initView, which calls loadHomeData, so the
     * first load comes from here and onStart skips its own. refreshLayout is assigned in initView,
     * which must therefore run first. The background thread is prepared here before any link pass
     * can be posted to it.
     */
    @Override
    protected void initData() {
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.autoRefresh();
        BackgroundThread.prepareThread();
    }

    @Override
    protected void initView() {
        getActivity();
        refreshLayout = (SmartRefreshLayout) viewUtils.getView(R.id.refresh_layout);
        recyclerView = (RecyclerView) viewUtils.getView(R.id.recycler_view);
        viewUtils.setOnClickListener(R.id.iv_screen_more, this);
        viewUtils.setOnClickListener(R.id.id_add_device, this);
        viewUtils.setOnClickListener(R.id.tv_home_name, this);
        viewUtils.setVisible(R.id.id_add_device, !UserSessionManager.getInstance().isShareHome());
        devicesAdapter = new HomeDevicesAdapter((HomeActivity) getActivity());
        devicesAdapter.setPreLoadNumber(5);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(devicesAdapter);

        refreshLayout.setOnMultiListener(new SmartRefreshListener(3) {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadHomeData();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from the home-name click and reloads the list for the chosen home.
        // Request 2 only redraws the existing rows without a reload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                viewUtils.setVisible(R.id.id_add_device, !UserSessionManager.getInstance().isShareHome());
                loadHomeData();
            } else if (requestCode == 2) {
                devicesAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_screen_more) {
            startActivity(new Intent(getActivity(), MultiScreenActivity.class));
        } else if (v.getId() == R.id.id_add_device||v.getId() == R.id.home_add) {
            // 跳到配置设备
            startActivity(new Intent(getActivity(), DeviceAddListActivity.class));
        } else if (v.getId() == R.id.tv_home_name) {
            // Switching the home answers with RESULT_OK, which reloads the list (request 1).
            startActivityForResult(new Intent(getActivity(), HomeListActivity.class), 1);
        }
    }

    /**
     * Shows the saved home name at once, then requests the list. The reply is handed to a
     * NetReturnDispatcher bound to this fragment.
     */
    private void loadHomeData() {
        ProjectContext.sharedPreferUtils.getString("default_home_id");
        viewUtils.setText(R.id.tv_home_name, UserSessionManager.getInstance().getPreferenceString("default_home_name"));
        DeviceApi.getInstance().queryControlType(activityName, -1, new NetReturnDispatcher(HomeFragment.this));
    }

    @Override
    public void onDateReceiver(NetEntity data) {
        super.onDateReceiver(data);
        if (data == null) return;
        // Reacts to broadcast task ids. Invites and home switches reload the list, and a switch
        // also re-checks the add button. A network failure ends the loading state, and
        // UPDATA_DEVICE_LINK2 may start a link pass.
        if ("accessInvite".equals(data.getTaskId())) {
            loadHomeData();
        } else if ("change_home".equals(data.getTaskId())) {//切换家庭，刷新首页
            viewUtils.setVisible(R.id.id_add_device, !UserSessionManager.getInstance().isShareHome());
            loadHomeData();
        } else if ("NetWorkStateFail".equals(data.getTaskId())) {
            stopLoading();
        } else if ("UPDATA_DEVICE_LINK2".equals(data.getTaskId())) {
            if (!paused) {
                // A pass is posted only if the fragment is visible, isAppStop30 is set and devices
                // are loaded. The flag is reset in every case, so one setting yields at most one
                // pass.
                if (BaseContext.instance.isAppStop30 && devices != null && !devices.isEmpty()) {
                    BackgroundThread.post(new ActionRunnable(HomeFragment.this, false));
                }
            }
            BaseContext.instance.isAppStop30 = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the thread prepared in initData.
        BackgroundThread.destroyThread();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Takes its value from whether the app was in the background, so that the next list reply
        // does not post a link pass.
        needRefresh = BaseContext.instance.isInBackground;
    }

    @Override
    public void onStart() {
        super.onStart();
        paused = false;
        // The first start is covered by autoRefresh in initData, and later starts reload the list.
        if (!firstStart) {
            loadHomeData();
        }
        firstStart = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        paused = true;
    }

    private boolean firstStart = true;

    public void setSelectedCameraId(String selectedCameraId) {
        this.selectedCameraId = selectedCameraId;
    }

    private boolean needRefresh;

}
