/*
 * Shows a catalogue of device types as a category list beside a four-column grid, and sends a
 * tapped type to the matching setup screen. One category response fills titleList with a header
 * per category, and contentList with that same header followed by the category's type entries.
 * Scrolling the grid keeps the category selection on the first visible row's category.
 * scrollToPosition and the scroll listener share moveTo and needToMove to bring a target row to
 * the top. A separate gateway request fills gatewayInfo, which decides where gateway child devices
 * go when tapped.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.DeviceApi;
import app.net.SessionManager;
import app.ui.adapter.DeviceCategoryAdapter;
import app.ui.adapter.TitleAdapter;
import app.ui.listener.OnItemClickListener;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.bean.DeviceType;
import com.prideria.yuankeshi.R;
import dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
智能产品列表界面
 */
public class DeviceListActivity extends BaseActivity implements OnItemClickListener {
    private static final String TAG = DeviceListActivity.class.getName();

    /**
     * Created on the first tap of a gateway child device when no gateway exists, then reused;
     * onStop dismisses it.
     */
    private ConfirmDialog gatewayDialog;
    /**
     * The "data" map of the gateway list request, from which onItemClick reads "cnt" and
     * "gateways". It is null until that request answers.
     */
    private Map<String, Object> gatewayInfo;
    private List<Map<String, Object>> titleList = new ArrayList<>();
    /**
     * Grid rows: each category's header map, then that category's "type" entries. A header's
     * "position" is its index in this list.
     */
    private List<Map<String, Object>> contentList = new ArrayList<>();
    private app.device.RefreshLayout refreshLayout;
    private RecyclerView titleRecycler;
    private RecyclerView contentRecycler;
    private TitleAdapter titleAdapter;
    DeviceCategoryAdapter contentAdapter;
    private GridLayoutManager layoutManager;
    /**
     * Target row of a pending scroll, set by scrollToPosition.
     */
    private int moveTo;
    /**
     * Set when the target lay below the visible rows; the scroll listener clears it once it
     * completes the move.
     */
    private boolean needToMove;
    private DeviceType curDeviceType;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nav_LeftFirst) {
            finish();
        } else if (v.getId() == R.id.nav_search) {
            startActivity(new Intent(this, SearchActivity.class));
        }
    }

    /**
     * The loading dialog shown here is dismissed by handleListResult, which also ends the
     * pull-to-refresh.
     */
    final void loadDeviceList() {
        showLoadingDialog();
        DeviceApi.getInstance().getDeviceCatesList(TAG, null, new MultiActivityNetReturnCallback(this));
    }

    /**
     * Rebuilds both lists from the response. "position" is read before the header is added, so it
     * is the header's index in contentList. Categories A with three types and B with two give A at
     * 0, its types at 1 to 3, and B at 4. For the category whose name equals the device_GW5
     * string, the first type's device_type goes to the session. On failure the old rows stay and a
     * toast shows the message.
     */
    public static void handleListResult(DeviceListActivity activity, NetEntity netEntity, Cfg.OperationResultType resultType) {
        if (activity.refreshLayout!=null) {
            activity.refreshLayout.finishRefresh();
        }
        activity.dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            activity.titleList.clear();
            activity.contentList.clear();
            for (Map<String, Object> value : ResultUtils.<Map<String, Object>>getListFromResult(netEntity.getResultMap(), "data")) {
                Map<String, Object> headerData = new HashMap<>();
                headerData.put("cate_name", value.get("cate_name"));
                headerData.put("device_type", "1");
                headerData.put("position", activity.contentList.size());
                if (ResultUtils.getStringFromResult(value, "cate_name").equals(activity.getString(R.string.device_GW5))) {
                    if (value.get("type") != null) {
                        List<Map<String, Object>> gws = ResultUtils.getListFromResult(value, "type");
                        if (gws.size() > 0) {
                            SessionManager.getInstance().setType(ResultUtils.getStringFromResult(gws.get(0), "device_type"));
                        }

                    }
                }

                // The same map object goes into both lists, so a title row and its header row in
                // the grid are one instance.
                activity.titleList.add(headerData);

                activity.contentList.add(headerData);
                // Type entries are added as they came, one grid row each.
                activity.contentList.addAll((Collection) value.get("type"));
            }
            activity.titleAdapter.replaceAll(activity.titleList);
            activity.contentAdapter.replaceAll(activity.contentList);
        } else {
            activity.showToast(resultType.getMessage());
        }
    }

    /**
     * Highlights the title whose cate_name equals that of the first visible grid row. If that row
     * has no cate_name, or no title matches, the selection stays as it was. With duplicate names
     * the last match wins.
     */
    static void syncTitleSelection(DeviceListActivity activity) {
        final int index = activity.layoutManager.findFirstVisibleItemPosition();
        if (index >= 0 && activity.contentList.size() > index) {
            String cateName = ResultUtils.getStringFromResult(activity.contentList.get(index), "cate_name");
            for (int i = 0, len = activity.titleList.size(); i < len; i++) {
                if (cateName != null && cateName.equals(activity.titleList.get(i).get("cate_name"))) {
                    activity.titleAdapter.setSelectedPosition(i);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the add-gateway prompt when the activity stops, so it is not still showing when
        // the user returns.
        if (gatewayDialog != null && gatewayDialog.isShowing()) {
            gatewayDialog.dismiss();
        }
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_device_list;
    }

    @Override
    protected void initData() {
        // The two requests run independently; a tap before the gateway reply arrives finds
        // gatewayInfo still null.
        loadDeviceList();
        DeviceApi.getInstance().requestGet(TAG, DeviceApi.getInstance().gatewayListUrl, new HashMap<String, Object>(),
                entity -> gatewayInfo = ResultUtils.getMapFromResult(entity.getResultMap(), "data"));
    }

    @Override
    protected void initView() {
        viewUtils.setOnClickListener(R.id.nav_LeftFirst, this);
        viewUtils.setOnClickListener(R.id.nav_search, this);
        titleRecycler = viewUtils.getView(R.id.recycler_view_title);
        contentRecycler = viewUtils.getView(R.id.recycler_view_content);
        refreshLayout = viewUtils.getView(R.id.refreshLayout);
        refreshLayout.setOnMultiListener(new DeviceListRefreshListener(this));
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        titleRecycler.setLayoutManager(layoutManager1);
        titleAdapter = new TitleAdapter(this);
        titleAdapter.setListener(new DeviceListSelectListener(this));
        titleRecycler.setAdapter(titleAdapter);
        contentAdapter = new DeviceCategoryAdapter(this, new DeviceListItemTypeSupport(this));
        contentAdapter.setListener(this);

        // Four spans per row; DeviceListSpanSizeLookup decides how many of them each row takes.
        layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new DeviceListSpanSizeLookup(this));
        contentRecycler.setAdapter(contentAdapter);
        contentRecycler.setLayoutManager(layoutManager);
        // Completes the second step of scrollToPosition and keeps the category selection in step
        // with the grid.
        contentRecycler.addOnScrollListener(new ScrollListener());
    }

    /**
     * Completes a scroll that scrollToPosition started, and re-syncs the title selection on every
     * scroll step.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //最后一个可见位置
            int findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            // Fires once the long smooth scroll has brought the target into view as the last
            // visible row. needToMove is cleared first so the follow-up scroll does not trigger
            // this again.
            if (needToMove && findLastVisibleItemPosition == moveTo) {
                needToMove = false;
                // Index of the target among the attached children. With moveTo 20 and first
                // visible 14 it is child 6, whose top is the distance left to scroll. The range
                // check skips the move if that child is not attached.
                int n = moveTo - layoutManager.findFirstVisibleItemPosition();
                if (n >= 0 && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    recyclerView.smoothScrollBy(0, top);
                }
            }
            syncTitleSelection(DeviceListActivity.this);
        }
    }

    /**
     * Routes by the tapped entry's device_type, and the first matching branch wins. For gateway
     * child devices the gateway count decides the screen. With no gateway it opens the add-gateway
     * prompt. With exactly one it opens the network help page for that gateway, and with more it
     * opens the gateway list.
     */
    @Override
    public void onItemClick(View view, Map<String, Object> headerData, int position) {
        curDeviceType = DeviceType.getDeviceType(ResultUtils.getStringFromResult(headerData,"device_type"));
        String guide_pic = ResultUtils.getStringFromResult(headerData,"guide_pic");

        if (DeviceType.isGatewayChildDevice(curDeviceType)) {
            String type = curDeviceType.getDeviceTAG();
            int gatewayCnt = ResultUtils.getIntFromResult(gatewayInfo, "cnt");
            if (gatewayCnt == 0) {
                if (gatewayDialog == null) {
                    gatewayDialog = new ConfirmDialog(this, null, getString(R.string
                            .hint_add_gateway_first), getString(R.string.global_cancel), null, getString(R.string
                            .smart_go_add), new ActivityNetCallback(this));
                    gatewayDialog.setCancelable(true);
                }
                gatewayDialog.show();
            } else if (1 == gatewayCnt) {
                List<Map<String, Object>> lists = ResultUtils.getListFromResult(gatewayInfo, "gateways");
                String gatewayId = ResultUtils.getStringFromResult(lists.get(0), "device_id");
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.putExtra("intent_device_Id", gatewayId);
                // The device tag is appended straight after the resolved help URL, followed by the
                // gateway id as "pid".
                intent.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance()
                        .networkHelpPageUrl) + type + "&pid=" + gatewayId);
                startActivity(intent);
            } else {
                SessionManager.getInstance().setUser(DeviceType.getDeviceType(type));
                viewUtils.intent(this, GatewayListActivity.class);
            }
        } else if (DeviceType.isGateway(curDeviceType) || DeviceType.isI9PSeries(curDeviceType) || DeviceType.isG3Series(curDeviceType) || DeviceType.isScanCodeAdd(curDeviceType)) {
            Intent intent = new Intent(this, DeviceScanCodeActivity.class);
            intent.putExtra("device_type_str", curDeviceType.getDeviceTAG());
            SessionManager.getInstance().setUser(curDeviceType);
            startActivity(intent);
        } else if (DeviceType.isI9Series(curDeviceType)) {
            Intent intent = new Intent(this, SelectSceneActivity.class);
            intent.putExtra("IS_BIND", true);
            SessionManager.getInstance().setUser(curDeviceType);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("intent_string", guide_pic);
            startActivity(intent);
        }
    }

    /**
     * Brings a grid row to the top in one of three ways, depending on where it sits relative to
     * the visible rows.
     */
    public void scrollToPosition(int position) {
        moveTo = position;
        //第一个可见位置
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        //最后一个可见位置
        int lastItem = layoutManager.findLastVisibleItemPosition();

        // At or above the first visible row: a smooth scroll toward the start leaves the target at
        // the top.
        if (position <= firstItem) {
            contentRecycler.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int movToY = contentRecycler.getChildAt(position - firstItem).getTop();
            contentRecycler.smoothScrollBy(0, movToY);
        } else {
            needToMove = true;
            contentRecycler.smoothScrollToPosition(position);
        }
    }
}
