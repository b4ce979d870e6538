/*
 * Pages a list from lockPasswordUrl for the value passed in the launching activity's "intent_bean"
 * extra and shows it through TempPasswordAdapter. initView reads that extra and must run before
 * initData, which uses it in both the request parameters and the adapter. The list is reloaded on
 * every resume and whenever refresh() is called.
 */
package alarm.message;

import com.bravavik.common.ui.activity.TempPasswordActivity;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import request.ListRequest;
import app.net.DeviceApi;
import app.ui.adapter.NetReturnDispatcher;
import app.ui.adapter.TempPasswordAdapter;

public class TempPasswordListFragment extends BaseAppFragment {
	public static final String TEMP_PASSWORD_ACTIVITY_NAME = TempPasswordActivity.class.getName();
	private ListRequest listConfig;
	private  UniversalRVWithPullToRefresh recyclerView;
	private  TempPasswordAdapter adapter;
	/**
	 * Stays null until initView reads the intent extra.
	 */
	private String bean;
	@Override
	protected int setLayoutById() {
		return R.layout.fragment_msg;
	}

	@Override
	protected void initData() {
		listConfig = new ListRequest();
		listConfig.setEmptyType(EmptyLayout.EmptyType.NO_LIST_DATA);
		listConfig.setUrl(DeviceApi.getInstance().lockPasswordUrl);
		listConfig.setParams(DeviceApi.getInstance().buildDeviceRecordParams(bean, 0, null));
		listConfig.setDataKey("data");
		listConfig.setTag(TEMP_PASSWORD_ACTIVITY_NAME);
		listConfig.setPageKey("page");
		adapter = new TempPasswordAdapter(getActivity(),bean,0);
		listConfig.setCallback(new NetReturnDispatcher(this));
		// The loading indicator is started before the list request is issued.
		startLoading();
		recyclerView.loadData(listConfig, adapter,false);
	}

	@Override
	protected void initView() {
		recyclerView = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycle_view);
		bean=getActivity().getIntent().getStringExtra("intent_bean");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		super.onResume();
		// recyclerView is null until initView, so a resume before that does nothing.
		if (null != recyclerView) {
			recyclerView.setRefresh();
		}
	}

	public void refresh() {
		if (null != recyclerView) {
			recyclerView.setRefresh();
		}
	}
}
