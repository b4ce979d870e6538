/*
 * Shows the devices this account has shared, in a pull-to-refresh list fed by a paged request to
 * the resolved share-list URL. The list view is put in custom-data mode, and the request callback
 * is a NetReturnDispatcher for this fragment. onShareListResult writes a successful result's
 * "data" rows into ShareDeviceAdapter or shows the failure message.
 */
package alarm.message;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.adapter.recyclerview.MultiItemTypeSupport;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.ui.activity.ShareActivity;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import request.ListRequest;
import app.net.DeviceApi;
import app.ui.adapter.NetReturnDispatcher;
import app.ui.adapter.ShareDeviceAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareListFragment extends BaseAppFragment {
	protected UniversalRVWithPullToRefresh recyclerView;
	public static final int DEFAULT_STATE = 0;
	private ShareDeviceAdapter adapter;
	private ListRequest listConfig;
	/**
	 * Static tag shared by every instance's list request.
	 */
	private static final String shareActivityName = ShareActivity.class.getName();

	public static void onShareListResult(ShareListFragment fragment, NetEntity entity, Cfg.OperationResultType type) {
		if (type == Cfg.OperationResultType.SUCCESS) {
			List<Map<String, Object>> list = ResultUtils.getListFromResult(entity.getResultMap(), "data");
			// An empty "data" list leaves the current rows in place. Only a non-empty result
			// clears and replaces the adapter contents.
			if (!list.isEmpty()) {
				fragment.adapter.clear();
				fragment.adapter.addAll(list);
			}
		} else {
			// On failure the rows stay and the result's message is shown as a toast.
			fragment.showToast(type.getMessage());
		}
	}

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
		recyclerView.setISFirstDeal(false);
		recyclerView.isCustomData(true);
		adapter = new ShareDeviceAdapter(getActivity(), new MultiItemTypeSupport<Map<String, Object>>() {
			@Override
			public int getLayoutId(int position) {
				// An argument of 1 picks the header layout; any other value picks the device row
				// layout.
				return (1 == position) ? R.layout.rv_header_layout : R.layout.rv_share_device_item_view;
			}

			@Override
			public int getViewTypeCount() {
				return 2;
			}

			@Override
			public int getItemViewType(int position, Map<String, Object> map) {
				// Every row reports view type 2, whatever its position or data.
				int viewType;
				viewType = 2;
				return viewType;
			}
		});
		listConfig = new ListRequest();
		listConfig.setTag(shareActivityName);
		listConfig.setEmptyType(EmptyLayout.EmptyType.NO_SHARED_DEVICE);
		listConfig.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().deviceShareListUrl));
		listConfig.setParams(new HashMap<>());
		listConfig.setDataKey("data");
		listConfig.setPageKey("page");
		listConfig.setCallback(new NetReturnDispatcher(this));
		recyclerView.loadData(listConfig, adapter);
	}
}
