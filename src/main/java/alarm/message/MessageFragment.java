package alarm.message;

import android.content.Intent;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.ui.activity.HomeActivity;
import com.bravavik.common.ui.activity.MsgCenterActivity;
import com.bravavik.common.ui.activity.NavBarClickListener4;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import app.device2.CallbackRouter;
import app.net.DeviceApi;
import app.ui.adapter.MessageAdapter;
import app.ui.adapter.NetReturnDispatcher;
import request.ListRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The Messages tab of HomeActivity: the account's device messages (alarm clips, lock and sensor
 * events), newest first and paged, with "read all" on the nav bar. A tap opens the message the
 * way MessageAdapter decides. The list is read again each time the tab resumes.
 */
public class MessageFragment extends BaseAppFragment implements MessageAdapter.MessageCallback {
    private static final String TAG = MessageFragment.class.getName();
    private static final String TAG_READ_ALL = TAG + ".readAll";

    private UniversalRVWithPullToRefresh recycleView;
    private ListRequest loadParams;
    private MessageAdapter adapter;

    @Override
    protected int setLayoutById() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(getString(R.string.message_all_read), getString(R.string.app_page_message));
        navBar.setOnNavBarClick(new NavBarClickListener4(this));
        recycleView = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycle_view);
    }

    @Override
    protected void initData() {
        // Rows come from the "videos" list key, paged by "page", as on MessageActivity.
        loadParams = new ListRequest();
        loadParams.setEmptyType(EmptyLayout.EmptyType.NO_RECORD);
        loadParams.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().videoListUrl));
        loadParams.setParams(DeviceApi.getInstance().buildRecordQuery(null, null, null, null));
        loadParams.setDataKey("videos");
        loadParams.setTag(TAG);
        loadParams.setPageKey("page");
        loadParams.setCallback(new NetReturnDispatcher(this));
        adapter = new MessageAdapter(getActivity());
        adapter.setCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadParams != null) {
            recycleView.loadData(loadParams, adapter);
        }
    }

    /**
     * The right text ("read all") marks every message of the account read; the left icon opens the
     * message center with the unread count the home screen keeps.
     */
    public static void onNavBarClick(MessageFragment fragment, CommonNavBar.NavBarItem item) {
        if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
            Intent intent = new Intent(fragment.getActivity(), MsgCenterActivity.class);
            intent.putExtra("intent_int", ((HomeActivity) fragment.getActivity()).newAppMessageCount);
            fragment.startActivity(intent);
        } else if (item == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            fragment.startLoading();
            DeviceApi api = DeviceApi.getInstance();
            api.requestPost(TAG_READ_ALL, api.videoReadUrl, new HashMap<>(),
                    entity -> api.dispatchResult(entity, new CallbackRouter(fragment, entity)));
        }
    }

    /**
     * A list reply only needs its failure shown (the list view shows the rows). A "read all" reply
     * reloads the list and tells the other screens through the read_all_device_msg broadcast.
     */
    public static void onOperationResult(MessageFragment fragment, NetEntity entity, Cfg.OperationResultType type) {
        if (TAG_READ_ALL.equals(entity.getTaskId())) {
            fragment.stopLoading();
            if (type == Cfg.OperationResultType.SUCCESS) {
                fragment.recycleView.setRefresh();
                NetEntity netEntity = new NetEntity();
                netEntity.setTaskId("read_all_device_msg");
                BaseContext.instance.sendBroadcast(netEntity);
                return;
            }
        }
        if (type != Cfg.OperationResultType.SUCCESS) {
            fragment.showToast(type.getMessage());
        }
    }

    /**
     * Opens the newest message (the first row) as a tap on it would, which plays its clip.
     */
    public static void playCurrentVideo(MessageFragment fragment) {
        if (fragment.adapter != null && !fragment.adapter.getAllData().isEmpty()) {
            Map map = (Map) fragment.adapter.getAllData().get(0);
            MessageAdapter.onItemClick(fragment.adapter, map, ResultUtils.getStringFromResult(map, "event_time"), null);
        }
    }
}
