/*
 * Lists device video records in a pull-to-refresh list and refreshes it in response to results and
 * broadcasts. loadMessages builds a paged ListRequest for the video list endpoint and binds it,
 * with a MessageAdapter, to the list view. Refreshes are triggered from three places: a successful
 * read-all result, an OK result for request code 1, and any broadcast other than the two
 * network-state ones. A read-all result also rebroadcasts "read_all_device_msg" so other screens
 * can react.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import app.ui.adapter.MessageAdapter;
import app.net.DeviceApi;
import request.ListRequest;
import app.util.DialogManager;

public class MessageActivity extends BaseActivity implements MessageAdapter.MessageCallback {
    public static final String TAG = MessageActivity.class.getName();

    protected CommonNavBar navBar;
    private UniversalRVWithPullToRefresh recycleView;
    private ListRequest loadParams;
    private MessageAdapter adapter;

    @Override
    protected int setContentById() {
        return R.layout.activity_message;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        navBar = viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(getString(R.string.message_all_read), getString(R.string.app_page_message));
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.message_all_read), getString(R.string.app_page_message));
        navBar.setOnNavBarClick(new NavBarClickListener5(this));
        recycleView = viewUtils.getView(R.id.recycle_view);
    }

    /**
     * Static so listener classes can trigger the load. It replaces loadParams and the adapter on
     * every call, so a repeat call rebinds the list from its first page.
     */
    public static void loadMessages(MessageActivity self) {
        self.showLoadingDialog();
        self.loadParams = new ListRequest();
        self.loadParams.setEmptyType(EmptyLayout.EmptyType.NO_RECORD);
        self.loadParams.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().videoListUrl));
        // All four query arguments are null, so the record query carries no filters.
        self.loadParams.setParams(DeviceApi.getInstance().buildRecordQuery(null, null, null, null));
        // The list rows are read from the "videos" key of each reply, and pages advance through
        // the "page" parameter.
        self.loadParams.setDataKey("videos");
        self.loadParams.setTag(TAG);
        self.loadParams.setPageKey("page");

        self.adapter = new MessageAdapter(self);
        self.adapter.setCallback(self);
        self.loadParams.setCallback(new MessageNetListener(self, 0));

        self.recycleView.loadData(self.loadParams, self.adapter);
    }

    /**
     * 全部已读结果回调
     *
     * @param type
     */
    public static void onReadAllResult(MessageActivity self, Cfg.OperationResultType type) {
        // The dialog is dismissed on every outcome. A failure only logs its message and leaves the
        // list as it is.
        DialogManager.getInstance().dismissDialog();
        if (type == Cfg.OperationResultType.SUCCESS) {
            self.recycleView.setRefresh();
            NetEntity netEntity = new NetEntity();
            netEntity.setTaskId("read_all_device_msg");
            BaseContext.instance.sendBroadcast(netEntity);
        } else {
            LogAppUtils.info(type.getMessage());
        }
    }

    @Override
    public void onClick(View v) {

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1 refreshes the list. recycleView is checked because
        // it is assigned in initView.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1) {
            if (recycleView != null) {
                recycleView.setRefresh();
            }
        }

    }

    @Override
    public void onDateReceiver(NetEntity netEntity) {
        super.onDateReceiver(netEntity);
        LogAppUtils.debug("接收广播" + netEntity.getTaskId());
        // The two network-state broadcasts are only logged. Every other task id shows a loading
        // dialog and refreshes the list.
        if ("NetWorkStateSucc".equals(netEntity.getTaskId())) {
            LogAppUtils.info("NET_WORK_STATE_SUCCES");
        } else if ("NetWorkStateFail".equals(netEntity.getTaskId())) {//无网络连接
            LogAppUtils.info("NET_WORK_STATE_FAIL");
        } else {
            DialogManager.getInstance().showLoadingDialog(this);
            recycleView.setRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (recycleView != null) {
            // Deferred by 100 ms on the list view, and skipped when the view has not been assigned
            // yet.
            recycleView.postDelayed(new ActivityDispatchRunnable(this), 100L);
        }
    }
}
