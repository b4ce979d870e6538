/*
 * Lists the keys configured on a gateway device and lets the user open one for editing. On the
 * first resume it builds a non-paged list request for the child device, or for the camera id when
 * there is no child, and hands it to the recycler view with a BottomListAdapter. Successful
 * responses are also copied into keyList, and that list is returned to the caller when the user
 * backs out, but only when a child device id is set.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.ui.adapter.BottomListAdapter;
import app.net.DeviceApi;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRecycleView;
import com.prideria.yuankeshi.R;
import app.device3.DeviceBean;
import request.ListRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmartGatewayKeysActivity extends BaseActivity implements BottomListAdapter.BottomListListener {

    private DeviceBean device;
    private UniversalRecycleView recycleView;
    private BottomListAdapter          keyAdapter;
    /**
     * Holds the last successfully loaded "data" list; it is cleared and refilled only on success,
     * so a failed reload keeps the previous contents.
     */
    private final List<Map<String, Object>> keyList = new ArrayList<>();
    private final static String TAG = SmartGatewayKeysActivity.class.getName();
    public static final int DEFAULT_CODE = 0;

    @Override
    protected int setContentById() {
        return R.layout.activity_add_condition;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Later code dereferences device without a null check, so the launching screen must always
        // supply "intent_bean".
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", getString(R.string.gateway_key_set));
        navBar.setOnNavBarClick(item -> handleNavBarClick(this, item));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both fields are null on the first resume, which builds the request; later resumes, such
        // as returning from the edit screen, only refresh the existing list so edits show up.
        if (recycleView != null && keyAdapter != null) {
            recycleView.loadRefresh();
        } else {
            recycleView = (UniversalRecycleView) viewUtils.getView(R.id.condition_list);
            keyAdapter = new BottomListAdapter(this);
            keyAdapter.setListener(this);

            ListRequest request = new ListRequest();
            request.setEmptyType(EmptyLayout.EmptyType.NO_LIST_DATA);
            request.setUrl(DeviceApi.getInstance().deviceKeyMissionUrl);
            // TextUtils.isEmpty treats null and "" alike: a device with child id "" but camera id
            // "C1" queries "C1", while one with child id "K7" queries "K7".
            request.setParams(DeviceApi.getInstance().buildGateway("", TextUtils.isEmpty(device.getChildDeviceId()) ? device.getCameraId() : device.getChildDeviceId(), ""));
            request.setDataKey("data");
            request.setTag(TAG);
            request.setPageKey("page");
            // The whole key list comes back in one request; the page key is set but unused while
            // paging is off.
            request.setPageable(false);
            request.setResultListener((netEntity, operation) -> onKeyListLoaded(this, netEntity, operation));

            // The dialog is dismissed in onKeyListLoaded whatever the outcome, so every load must
            // reach that listener.
            showLoadingDialog();
            recycleView.loadData(request, keyAdapter);
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBottomListItemClick(Map<String, Object> map) {
        Intent intent = new Intent();
        intent.setClass(this, KeyMissionEditActivity.class);
        intent.putExtra("intent_bean", device);
        intent.putExtra("SENSOR", (Serializable) map);
        // onActivityResult only delegates to super, so this result is not read here; the refresh
        // in onResume picks up the changes instead.
        startActivityForResult(intent, 1);
    }

    public static void onKeyListLoaded(SmartGatewayKeysActivity activity, NetEntity entity, Cfg.OperationResultType operation) {
        activity.dismissLoadingDialog();
        if (operation == Cfg.OperationResultType.SUCCESS) {
            activity.keyList.clear();
            activity.keyList.addAll(ResultUtils.getListFromResult(entity.getResultMap(), "data"));
        }
    }

    public static void handleNavBarClick(SmartGatewayKeysActivity activity, CommonNavBar.NavBarItem item) {
        if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
            // Without a child device id no result is set, so the caller receives Android's default
            // RESULT_CANCELED with no data.
            if(!TextUtils.isEmpty(activity.device.getChildDeviceId())) {
                Intent intent = new Intent();
                intent.putExtra("data", (Serializable) activity.keyList);
                activity.setResult(Activity.RESULT_OK, intent);
            }
            activity.finish();
        }
    }
}
