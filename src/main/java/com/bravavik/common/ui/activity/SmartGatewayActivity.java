/*
 * Shows one gateway or one-key device: its online status, a paged list of its child devices, and
 * nav bar actions for adding a child, opening settings or unbinding a shared device. The device
 * bean comes from the launching intent in setContentViewAfter. initView builds the nav bar and
 * status from that bean, and initData then picks the layout variant and starts the list load, so
 * the three must run in that order. Tapping a child row writes the child's fields into the same
 * bean and opens a screen chosen by the child's type; onResume clears those child fields again.
 * Network and dialog callbacks are nested static classes that reach the screen through weak
 * references.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.adapter.GatewayDeviceAdapter;
import app.net.DeviceApi;
import app.net.UserSessionManager;
import app.device3.DeviceBean;
import app.util.CacheUtil;
import app.util.DialogManager;
import app.util.FastClickGuard;
import app.util.StringUtils;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.bean.NetResultType;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import request.ListRequest;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 智能网关
 */
public class SmartGatewayActivity extends BaseActivity implements GatewayDeviceAdapter.OnGatewayDeviceClickListener {
    /**
     * Class name, used as the request tag for the list load and for the share-removal request.
     */
    private static final String TAG = SmartGatewayActivity.class.getName();
    private CommonNavBar navBar;
    private ImageView deviceImage;
    private TextView statusText;
    private LinearLayout functionArea1;
    private LinearLayout functionArea2;
    private TextView speakText;
    private TextView messageText;
    private TextView keySetText;
    private TextView deviceManageText;
    private UniversalRVWithPullToRefresh recyclerView;

    private GatewayDeviceAdapter adapter;
    private ListRequest pageLoader;
    /**
     * Gateway bean from the intent, replaced by the bean the settings screen returns.
     * onDeviceClick writes the child id, type and template into it, so most child screens receive
     * this gateway bean with child fields set rather than a bean of their own.
     */
    private DeviceBean device;

    // 根据子设备类型打开对应页面
    @Override
    public void onDeviceClick(Map<String, Object> map) {
        // The child type is parsed from the row's "device_type" string. The branches below are
        // tested in order, so the first match wins: a non-empty template beats any type, and a
        // type matching none of the checks falls through to the sensor screen.
        DeviceType deviceType = DeviceType.getDeviceType(ResultUtils.getStringFromResult(map, "device_type"));
        deviceType.setCameraName(ResultUtils.getStringFromResult(map, "device_name"));
        device.setChildDeviceId(ResultUtils.getStringFromResult(map, "device_id"));
        device.setChildDeviceType(deviceType);
        device.setTemplate(ResultUtils.getStringFromResult(map, "template"));
        // Records the parent's camera id as the gateway id on the bean handed to the child screen.
        device.setGatewayId(device.getCameraId());
        Intent intent = new Intent();
        // A non-empty template sends the child to BrowserActivity with the template string, the
        // bean and the child id.
        if (!StringUtils.isEmpty(device.getTemplate())) {
            Intent intent2 = new Intent(this, BrowserActivity.class);
            intent2.putExtra("intent_string", device.getTemplate());
            intent2.putExtra("intent_bean", device);
            intent2.putExtra("intent_device_Id", device.getChildDeviceId());
            startActivity(intent2);
        } else if (DeviceType.isSwitchDevice(DeviceType.getDeviceType(ResultUtils.getStringFromResult(map, "device_type")))) {
            intent.setClass(this, SmartSwitchActivity.class);
            intent.putExtra("intent_bean", device);
            intent.putExtra("DEVICE_ITEM", (Serializable) map);
            startActivity(intent);
        } else if (DeviceType.GC1.getDeviceTAG().equals(map.get("device_type"))) {
            intent.setClass(this, SmartSocketActivity.class);
            intent.putExtra("intent_bean", device);
            intent.putExtra("DEVICE_ITEM", (Serializable) map);
            startActivity(intent);
        } else if (DeviceType.isI9PSeries(DeviceType.getDeviceType(ResultUtils.getStringFromResult(map, "device_type")))) {
            Intent intent2 = new Intent(this, LockDetailActivity.class);
            intent2.putExtra("intent_bean", device);
            intent2.putExtra("DEVICE_ITEM", (Serializable) map);
            startActivity(intent2);
        } else if (DeviceType.GCM.getDeviceTAG().equals(map.get("device_type"))) {
            Intent intent2 = new Intent(this, DoorCurtainActivity.class);
            intent2.putExtra("intent_bean", device);
            intent2.putExtra("DEVICE_ITEM", (Serializable) map);
            startActivity(intent2);
        } else if (DeviceType.GRM.getDeviceTAG().equals(map.get("device_type"))) {
            Intent intent2 = new Intent(this, RollerShutterActivity.class);
            intent2.putExtra("intent_bean", device);
            intent2.putExtra("DEVICE_ITEM", (Serializable) map);
            startActivity(intent2);
        } else if (DeviceType.GSK6.getDeviceTAG().equals(map.get("device_type"))) {
            intent.setClass(this, SmartMultiSwitchActivity.class);
            intent.putExtra("intent_bean", device);
            intent.putExtra("DEVICE_ITEM", (Serializable) map);
            startActivity(intent);
        } else if (DeviceType.hasTwoConnectWay(DeviceType.getDeviceType(ResultUtils.getStringFromResult(map, "device_type")))) {
            ResultUtils.mapToBean(map, DeviceBean.class);
            Intent intent2 = new Intent(this, DeviceInfoActivity.class);
            intent2.putExtra("intent_bean", ResultUtils.mapToBean(map, DeviceBean.class));
            startActivity(intent2);
        } else if (DeviceType.GCAC.getDeviceTAG().equals(map.get("device_type"))) {
            Intent intent2 = new Intent(this, CenterACActivity.class);
            intent2.putExtra("intent_bean", device);
            intent2.putExtra("DEVICE_ITEM", (Serializable) map);
            startActivity(intent2);
        } else {
            intent.setClass(this, SensorActivity.class);
            intent.putExtra("intent_bean", device);
            intent.putExtra("DEVICE_ITEM", (Serializable) map);
            startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        // OneKey devices show the first function panel instead of the child list. All four text
        // buttons are routed to onClick, but onClick has branches only for speak and message.
        if (device.getDeviceType() == DeviceType.OneKey) {
            deviceImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pro_soc_sce_onekey));
            recyclerView.setVisibility(View.GONE);
            functionArea1.setVisibility(View.VISIBLE);
            functionArea2.setVisibility(View.GONE);

            speakText.setOnClickListener(this);
            messageText.setOnClickListener(this);
            keySetText.setOnClickListener(this);
            deviceManageText.setOnClickListener(this);
        } else {
            // Every other gateway shows the child list and hides both function panels.
            deviceImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pro_gateway_gw05));
            recyclerView.setVisibility(View.VISIBLE);
            functionArea1.setVisibility(View.GONE);
            functionArea2.setVisibility(View.GONE);
        }
        // The list request asks the device list endpoint for the children of this gateway's camera
        // id. It reads rows from "data", pages with a "page" parameter, and shows the no-device
        // empty state when nothing comes back.
        pageLoader = new ListRequest();
        pageLoader.setEmptyType(EmptyLayout.EmptyType.NO_DEVICE_DATA);
        pageLoader.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().deviceListUrl));
        pageLoader.setParams(DeviceApi.getInstance().buildGateway(device.getCameraId(), "", ""));
        pageLoader.setDataKey("data");
        pageLoader.setTag(TAG);
        pageLoader.setPageKey("page");
        adapter = new GatewayDeviceAdapter(this);
        adapter.setOnDeviceClickListener(this);
        pageLoader.setCallback(new com.bravavik.common.ui.activity.SmartGatewayNetListener(this, 0));
        // 页面加载数据
        showLoadingDialog();
        recyclerView.loadData(pageLoader, adapter, false);
    }

    @Override
    protected void initView() {
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        // Shared devices get back plus a second icon, and RIGHT_FIRST then leads to the unbind
        // dialog. Owners outside a shared home get settings plus an add button, except for OneKey
        // devices. Everyone else gets only settings. The icon set decides which NavBarItem values
        // CommonNavBarListener can receive.
        if (device.getIsShare()) {
            navBar.setDefaultIcon(R.drawable.select_btn_nav_back, R.drawable.big_list_icon_delete_n, device != null ? device.getCameraName() : "");
        } else if (!UserSessionManager.getInstance().isShareHome() && device.getDeviceType() != DeviceType.OneKey) {
            navBar.setDefaultIcon(R.drawable.select_btn_nav_back, R.drawable.selector_setting_opera_black, R.drawable.select_add, device != null ? device.getCameraName() : "");
        } else {
            navBar.setDefaultIcon(R.drawable.select_btn_nav_back, R.drawable.selector_setting_opera_black, device != null ? device.getCameraName() : "");
        }
        navBar.setOnNavBarClick(new CommonNavBarListener(this));

        deviceImage = (ImageView) viewUtils.getView(R.id.iv_device_image);
        statusText = (TextView) viewUtils.getView(R.id.tv_gateway_status);
        functionArea1 = (LinearLayout) viewUtils.getView(R.id.ll_function_area1);
        functionArea2 = (LinearLayout) viewUtils.getView(R.id.ll_function_area2);
        speakText = (TextView) viewUtils.getView(R.id.tv_speak);
        messageText = (TextView) viewUtils.getView(R.id.tv_message);
        keySetText = (TextView) viewUtils.getView(R.id.tv_key_set);
        deviceManageText = (TextView) viewUtils.getView(R.id.tv_device_manage);
        recyclerView = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycle_view);

        // "1" maps to online, "2" to sleep, and anything else, including null, to offline. Only
        // "1" passes isDeviceOnline, so a sleeping device shows "sleep" here but still blocks
        // speak and message.
        String online = device.getOnline();
        if ("1".equals(online)) {
            statusText.setText(getString(R.string.global_online));
            statusText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.shape_online_dot), null, null, null);
        } else if ("2".equals(online)) {
            statusText.setText(getString(R.string.global_sleep));
            statusText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.shape_sleep_dot), null, null, null);
        } else {
            statusText.setText(getString(R.string.global_offline));
            statusText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.shape_offline_dot), null, null, null);
        }
        // Gap of 6 pixels between the status dot and the text.
        statusText.setCompoundDrawablePadding(6);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the settings screen opened from the nav bar. Its returned bean
        // replaces device, and the title is reset from it.
        if (resultCode == RESULT_OK && requestCode == 100) {
            device = (DeviceBean) data.getSerializableExtra("intent_bean");
            navBar.setTitle(device == null ? "" : device.getCameraName());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_speak) {        //  对讲
            // Both actions need a network connection and an online device. Because of &&, the
            // online check and its toast run only when the network check has passed.
            if (isNetworkAvailable() && isDeviceOnline()) {
                // OneKey devices open the doorbell intercom with the bean. Other devices start a
                // call screen in a new task, excluded from recents, identified by camera id, name
                // and type tag.
                if (device.getDeviceType() == DeviceType.OneKey) {
                    Intent intent2 = new Intent(this, IntercomActivity.class);
                    intent2.putExtra("intent_bean", device);
                    intent2.putExtra("intent_string", "DOORBELL");
                    startActivity(intent2);
                } else {
                    Intent intent = new Intent(this, CallActivity.class);
                    intent.putExtra("intent_device_Id", device.getCameraId());
                    intent.putExtra("intent_device_name", device.getCameraName());
                    intent.putExtra("DEVICE_TYPE", device.getDeviceType().getDeviceTAG());
                    intent.putExtra("intent_string", "CALL");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                }
            }
        } else if (id == R.id.tv_message) {       //  留言
            if (isNetworkAvailable() && isDeviceOnline()) {
                Intent intent = new Intent(this, VoiceMessageActivity.class);
                // The whole device bean is passed under the "intent_string" key here.
                intent.putExtra("intent_string", device);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDateReceiver(NetEntity netEntity) {
        super.onDateReceiver(netEntity);
        // After the base handling, any result that reports a successful connection also refreshes
        // the child list.
        if (netEntity.getNetResultType() == NetResultType.NET_CONNECT_SUCCESS) {
            recyclerView.setRefresh();
        }
    }

    /**
     * Online means exactly the string "1". A null device, an empty value or "2" (sleep) all fail
     * with the offline toast.
     */
    private boolean isDeviceOnline() {
        if (device == null || TextUtils.isEmpty(device.getOnline()) || !device.getOnline().equals("1")) {
            ToastUtils.getInstance().showOneToast(getResources().getString(R.string.device_hint_offline));
            return false;
        }
        return true;
    }

    /**
     * When there is no connection, shows the check-network toast and returns false.
     */
    private boolean isNetworkAvailable() {
        if (CacheUtil.isNetworkAvailable(this)) {
            return true;
        }
        ToastUtils.getInstance().showOneToast(getResources().getString(R.string.net_hint_break_check_net_setting));
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the child list every time the screen resumes.
        recyclerView.setRefresh();
        // 返回时，首先将子设备类型置为空
        if (this.device != null) {
            device.setChildDeviceId("");
            device.setChildDeviceType(null);
        }
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        this.setStatusBarColor(R.color.windows_bg);
        // The gateway bean is read here. initView and initData use it directly, so it has to be in
        // place before they run.
        this.device = (DeviceBean) this.getIntent().getSerializableExtra("intent_bean");//设备
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_smart_gateway;
    }

    /**
     * Result handler for this screen's requests. It dismisses the loading dialog whenever the
     * screen still exists. For index 1 (shared-device removal) it also finishes the screen when
     * the body's code equals net_success. For any other index, a success only dismisses the
     * dialog.
     */
    public static class SmartGatewayNetListener extends BaseNetResponseListener<SmartGatewayActivity, String> {
        private final int index;

        public SmartGatewayNetListener(SmartGatewayActivity activity, int index) {
            super(activity, index);
            this.index = index;
        }

        @Override
        public void onResponse(SmartGatewayActivity activity, String jsonString, int code) {
            // The weak reference yields null once the screen has been collected while the request
            // ran.
            if (activity == null) {
                return;
            }

            activity.dismissLoadingDialog();

            if (net_success == code) {
                if (index == 1) {  // 删除设备
                    activity.finish();
                }
            }
        }

        @Override
        public void onErrorResponse(SmartGatewayActivity activity) {
            super.onErrorResponse(activity);
            if (activity == null) {
                return;
            }
            activity.dismissLoadingDialog();
        }
    }

    /**
     * Base of the nested request listener above: holds the screen weakly and hands a connected
     * response on as (screen, body, body's "code"), or a failed connection to onErrorResponse.
     */
    abstract static class BaseNetResponseListener<A, T> implements AsyncTaskUtils.OnNetReturnListener {
        /**
         * Value of the response body's "code" field that counts as success.
         */
        static final int net_success = 0;
        private final WeakReference<A> reference;

        /**
         * index is not stored here, so subclasses keep their own copy.
         */
        BaseNetResponseListener(A activity, int index) {
            reference = new WeakReference<>(activity);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onDateReturn(NetEntity entity) {
            if (entity.getNetResultType() == NetResultType.NET_CONNECT_SUCCESS) {
                // A missing code counts as a failure, not as net_success.
                onResponse(reference.get(), (T) entity.getResultString(), ResultUtils.getIntFromResult(entity.getResultMap(), "code", -1));
            } else {
                // Any result other than a successful connection goes to onErrorResponse with the
                // screen, which may be null.
                onErrorResponse(reference.get());
            }
        }

        public abstract void onResponse(A activity, T response, int code);

        public void onErrorResponse(A activity) {
        }
    }

    /**
     * Nav bar handler. Back finishes the screen, RIGHT_SECOND opens the add-child screen with the
     * gateway bean, and RIGHT_FIRST either asks to unbind a shared device or opens settings with
     * request code 100, which onActivityResult reads.
     */
    private static class CommonNavBarListener implements CommonNavBar.OnNavBarClickListener {
        private final WeakReference<SmartGatewayActivity> reference;

        public CommonNavBarListener(SmartGatewayActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void onNavBarClick(CommonNavBar.NavBarItem item) {
            SmartGatewayActivity activity = reference.get();
            if (activity == null) return;
            if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                activity.finish();
            } else if (item == CommonNavBar.NavBarItem.RIGHT_SECOND) {  // 添加
                Intent intent = new Intent(activity, SelectSensorActivity.class);
                intent.putExtra("intent_bean", activity.device);
                activity.startActivity(intent);
            } else if (item == CommonNavBar.NavBarItem.RIGHT_FIRST) {   // 设置按钮
                // Taps for which FastClickGuard.isFastClick() returns true are ignored.
                if (!FastClickGuard.isFastClick()) {
                    // 分享的用户删除设备
                    if (activity.device.getIsShare()) {
                        // The dialog has no title and shows the unbind question, with cancel and
                        // confirm as its two buttons.
                        DialogManager.getInstance().showTitledDialog(activity, null, activity.getResources().getString(R.string.device_unbind_title), activity.getResources().getString(R.string.global_cancel), activity.getResources().getString(R.string.global_confirm),
                                new com.bravavik.common.ui.activity.SmartGatewayResultListener(activity, 0));
                    } else {
                        Intent intent = new Intent(activity, DeviceSettingsActivity.class);
                        intent.putExtra("intent_bean", activity.device);
                        activity.startActivityForResult(intent, 100);
                    }
                }
            }
        }
    }

    /**
     * Confirm handler for the unbind dialog. Index 0 shows the loading dialog and sends the
     * share-removal request for the gateway's camera id with an index-1 net listener.
     */
    private static class SmartGatewayResultListener extends BaseDialogResultListener<SmartGatewayActivity> {
        private final int index;

        public SmartGatewayResultListener(SmartGatewayActivity activity, int index) {
            super(activity);
            this.index = index;
        }

        @Override
        protected void onSure(SmartGatewayActivity activity) {
            if (activity == null) return;
            if (index == 0) {      //  分享用户删除设备
                activity.showLoadingDialog();
                DeviceApi.getInstance().shareDevice(TAG, activity.device.getCameraId(), "", new SmartGatewayNetListener(activity, 1));
            }
        }
    }

    /**
     * Base of the nested dialog listener above: the confirm (right) button calls onSure with the
     * screen, held weakly; the other button does nothing.
     */
    abstract static class BaseDialogResultListener<A> implements DialogManager.ButtonCallback {
        private final WeakReference<A> reference;

        BaseDialogResultListener(A activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void onButtonClick(DialogManager.ButtonPosition position) {
            // Only RIGHT counts as confirm. The screen passed on may be null if it was collected,
            // and onSure checks for that.
            if (position == DialogManager.ButtonPosition.RIGHT) {
                onSure(reference.get());
            }
        }

        protected abstract void onSure(A activity);
    }

    /**
     * The unbind dialog's answer for a shared device (SmartGatewayResultListener): confirm removes
     * the share, and SmartGatewayNetListener index 1 finishes the page on success.
     */
    public static void handleUnbindDialog(SmartGatewayActivity activity, DialogManager.ButtonPosition position) {
        // Any position other than RIGHT does nothing.
        if (position == DialogManager.ButtonPosition.RIGHT) {
            activity.showLoadingDialog();
            DeviceApi.getInstance().shareDevice(TAG, activity.device.getCameraId(), "", new com.bravavik.common.ui.activity.SmartGatewayNetListener(activity, 1));
        }
    }

    /**
     * Nav bar clicks that reach the screen through the shared CommonNavBarListener are handled as
     * the screen's own nav listener handles them.
     */
    public static void handleNavBarClick(SmartGatewayActivity activity, CommonNavBar.NavBarItem item) {
        // A new weakly holding listener is built for each call and handles this one click.
        new CommonNavBarListener(activity).onNavBarClick(item);
    }
}
