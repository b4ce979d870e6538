/*
 * Lists received device shares in a pull-to-refresh list and sends an accept or reject choice back
 * to the server. initData configures a paged request against the resolved receive-list URL, with a
 * "page" key and rows under "data", and the list view loads it through AcceptDeviceAdapter. After
 * a share is updated, ResultRefreshListener reloads the list on success or shows the error
 * message.
 */
package alarm.message;

import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.ui.activity.ShareActivity;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import request.ListRequest;
import app.net.DeviceApi;
import app.ui.adapter.AcceptDeviceAdapter;
import app.ui.adapter.MapBuilder;
import app.ui.adapter.NetReturnDispatcher;

import java.util.HashMap;
import java.util.Map;

public class ShareDeviceFragment extends BaseAppFragment {
	protected UniversalRVWithPullToRefresh recyclerView;
	public static final int DEFAULT_TYPE = 0;
	/**
	 * This tag is used for both the list request and the update request and is taken from
	 * ShareActivity's class name.
	 */
	private final String shareActivityName = ShareActivity.class.getName();

	@Override
	protected int setLayoutById() {
		return R.layout.share_fragment;
	}

	@Override
	protected void initView() {
		recyclerView = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycle_view);
	}

	@Override
	protected void initData() {
		ListRequest listConfig = new ListRequest();
		listConfig.setEmptyType(EmptyLayout.EmptyType.NO_RECEIVED_DEVICE);
		listConfig.setUrl((DeviceApi.getInstance().resolveUrl((DeviceApi.getInstance()).deviceShareReceiveListUrl)));
		listConfig.setParams(new HashMap<>());
		listConfig.setDataKey("data");
		listConfig.setTag(shareActivityName);
		recyclerView.setISFirstDeal(false);
		listConfig.setPageKey("page");
		// The request callback does nothing with the page result.
		listConfig.setCallback(NoOpNetListener.INSTANCE);
		AcceptDeviceAdapter adapter = new AcceptDeviceAdapter(getActivity());
		adapter.setListener(new ResultRefreshListener(this, 0));
		recyclerView.loadData(listConfig, adapter);
	}

	/**
	 * Reads the row's "id" and posts it to deviceShareUpdateUrl with status "1" for accept or "2"
	 * for reject. The reply goes to a NetReturnDispatcher for this fragment.
	 */
	public static void updateShareStatus(ShareDeviceFragment fragment, boolean accept, Map<String, Object> map) {
		String id = ResultUtils.getStringFromResult(map, "id");
		String status = accept ? "1" : "2";
		DeviceApi instance = DeviceApi.getInstance();
		String shareActivityName = fragment.shareActivityName;
		final AsyncTaskUtils.OnNetReturnListener[] onNetReturnListeners = { new NetReturnDispatcher(fragment) };
		HashMap<String, Object> map2 = MapBuilder.createMap(instance, "id", id, "status", status);
		instance.requestPost(shareActivityName, instance.deviceShareUpdateUrl, map2, onNetReturnListeners);
	}
}
