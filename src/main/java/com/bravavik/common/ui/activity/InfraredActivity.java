/*
 * Shows an infrared remote device's header and a two-column grid of the devices listed under it.
 * The device arrives as a serialized "intent_bean" extra in setContentViewAfter. initView then
 * fills the nav bar and the online-status line from it, and initData builds a paged list request
 * keyed on its id and the default home id. The list view sends the request and hands each result
 * to onIrListResult, which closes the loading dialog and, on success, replaces the adapter's items
 * with the parsed "data" array. Nav bar taps either finish, open the device settings, or open
 * sensor selection.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import app.ui.adapter.InfraredAdapter;
import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.net.UserSessionManager;
import request.ListRequest;
import app.util.FastClickGuard;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * FileName：InfraredActivity(红外遥控)
 */
public class InfraredActivity extends BaseActivity implements InfraredAdapter.InfraredListener {

    public static final int DEFAULT_INT = 0;

    /**
     * 日志TAG
     */
    private static final String TAG = InfraredActivity.class.getName();
    /**
     * 公共导航栏
     */
    private CommonNavBar navBar;
    /**
     * 在线状态
     */
    private TextView statusText;
    /**
     * 分页列表数据
     */
    private UniversalRVWithPullToRefresh recyclerView;
    /**
     * 分页列表参数
     */
    private ListRequest listRequest;
    /**
     * 适配器
     */
    private InfraredAdapter irCodeAdapter;
    /**
     * 设备信息
     */
    private DeviceBean deviceInfo;

    @Override
    protected int setContentById() {
        return R.layout.activity_infrared;
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        setStatusBarColor(R.color.windows_bg);

        // The extra must be present and be a DeviceBean, because initView and initData both
        // dereference deviceInfo without a null check and so rely on this step having run first.
        deviceInfo = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        viewUtils.setImageResource(R.id.iv_device_image, deviceInfo.getDeviceType().getSetNameImg());
    }

    @Override
    protected void initView() {
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        // In a shared home the select_add icon is left out, so only back and settings are offered;
        // otherwise it is passed as an extra right-side item.
        if (UserSessionManager.getInstance().isShareHome()) {
            navBar.setDefaultIcon(R.drawable.select_btn_nav_back, R.drawable.selector_setting_opera_black, deviceInfo.getCameraName());
        } else {
            navBar.setDefaultIcon(R.drawable.select_btn_nav_back, R.drawable.selector_setting_opera_black, R.drawable.select_add, deviceInfo.getCameraName());
        }
        navBar.setOnNavBarClick(this::onNavBarAction);
        statusText = (TextView) viewUtils.getView(R.id.tv_device_status);

        // Status "1" means online and "2" means sleep. Any other value falls through to offline,
        // including null, since the literal is the receiver of equals.
        String status = deviceInfo.getOnline();
        if ("1".equals(status)) {
            statusText.setText(getString(R.string.global_online));
            statusText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.shape_online_dot), null, null, null);
        } else if ("2".equals(status)) {
            statusText.setText(getString(R.string.global_sleep));
            statusText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.shape_sleep_dot), null, null, null);
        } else {
            statusText.setText(getString(R.string.global_offline));
            statusText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.shape_offline_dot), null, null, null);
        }
        // The 6 is in pixels, not dp, so the gap between the dot and the text changes with screen
        // density.
        statusText.setCompoundDrawablePadding(6);
    }

    @Override
    protected void initData() {
        recyclerView = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycler_view);
        recyclerView.setISFirstDeal(false);
        recyclerView.isCustomData(true);

        listRequest = new ListRequest();
        listRequest.setEmptyType(EmptyLayout.EmptyType.NO_LIST_DATA);
        String url = DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().deviceListUrl);
        listRequest.setUrl(url);
        HashMap<String, Object> params = new HashMap<>();
        params.put("ir_device_id", deviceInfo.getCameraId());
        params.put("home_id", UserSessionManager.getInstance().getPreferenceString("default_home_id"));
        listRequest.setParams(params);
        listRequest.setDataKey("data");
        listRequest.setTag(TAG);
        // "data" names the key holding the item array and "page" the key used for the page number.
        listRequest.setPageKey("page");

        irCodeAdapter = new InfraredAdapter(this);
        irCodeAdapter.setListener(this);
        listRequest.setResultListener(this::onIrListResult);
        // This loading dialog is closed only in onIrListResult, which dismisses it for every
        // result type.
        showLoadingDialog();
        // With a span count of 2, items fill left to right, so five devices take three rows.
        recyclerView.loadData(listRequest, irCodeAdapter, new GridLayoutManager(this, 2));
    }

    /**
     * Static entry point that forwards to the private instance handler of the given activity.
     */
    public static void onNavBarAction(InfraredActivity activity, CommonNavBar.NavBarItem navBarAction) {
        activity.onNavBarAction(navBarAction);
    }

    /**
     * LEFT_FIRST goes back. RIGHT_FIRST opens CameraSettingsActivity with request code 100, and
     * RIGHT_SECOND opens SelectSensorActivity without waiting for a result. Both launches pass
     * deviceInfo under "intent_bean" and are skipped when FastClickGuard reports a rapid repeat
     * tap, so a double tap opens one screen.
     */
    private void onNavBarAction(CommonNavBar.NavBarItem navBarAction) {
        if (navBarAction == CommonNavBar.NavBarItem.LEFT_FIRST) {
            finish();
        } else if (navBarAction == CommonNavBar.NavBarItem.RIGHT_FIRST) {
            if (!FastClickGuard.isFastClick()) {
                Intent intent = new Intent(this, CameraSettingsActivity.class);
                intent.putExtra("intent_bean", deviceInfo);
                startActivityForResult(intent, 100);
            }
        } else if (navBarAction == CommonNavBar.NavBarItem.RIGHT_SECOND) {
            if (!FastClickGuard.isFastClick()) {
                Intent intent = new Intent(this, SelectSensorActivity.class);
                intent.putExtra("intent_bean", deviceInfo);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

    void onIrListResult(NetEntity calibrationResult, Cfg.OperationResultType resultType) {
        dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            // On success the "data" array is parsed into DeviceBean items that replace the adapter
            // contents wholesale; on any other result type the grid keeps what it already had.
            ArrayList<DeviceBean> list = ResultUtils.getListBeanFromResult(calibrationResult.getResultMap(), "data", DeviceBean.class);
            irCodeAdapter.replaceAll(list);
        }
    }

}
