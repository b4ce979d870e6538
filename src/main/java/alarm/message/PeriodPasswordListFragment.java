/*
 * Shows a paged, pull-to-refresh list of temporary passwords for the value the hosting activity
 * passed as the "intent_bean" string extra. initView finds the list and reads that extra. initData
 * then builds the ListRequest from it and starts the first load with the loading dialog shown.
 * Each later resume or refreshList call asks the list to refresh.
 */
package alarm.message;

import android.content.Intent;

import com.bravavik.common.ui.activity.TempPasswordActivity;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.prideria.yuankeshi.R;

import app.net.DeviceApi;
import request.ListRequest;
import app.ui.adapter.NetReturnDispatcher;
import app.ui.adapter.TempPasswordAdapter;

/**
 * 临时密码lst页面
 */
public class PeriodPasswordListFragment extends BaseAppFragment {
    /**
     * Used as the request tag, so requests from this screen carry the TempPasswordActivity class
     * name.
     */
    public static final String ACTIVITY_NAME = TempPasswordActivity.class.getName();
    private ListRequest config;
    private TempPasswordAdapter adapter;
    private UniversalRVWithPullToRefresh listView;
    private String intentBean;

    public PeriodPasswordListFragment() {
    }

    public void refreshList() {
        // listView stays null until initView runs, so a call made before then does nothing.
        if (null != listView)
            listView.setRefresh();
    }

    @Override
    protected int setLayoutById() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void initView() {
        listView = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycle_view);
        Intent intent = getActivity().getIntent();
        intentBean = intent.getStringExtra("intent_bean");
    }

    @Override
    protected void initData() {
        config = new ListRequest();
        config.setEmptyType(EmptyLayout.EmptyType.NO_LIST_DATA);
        config.setUrl(DeviceApi.getInstance().lockPasswordListUrl);
        // The params come from the intent value together with the same 2 that is given to the
        // adapter below.
        config.setParams(DeviceApi.getInstance().buildDeviceRecordParams(intentBean, 2, null));
        config.setDataKey("data");
        config.setTag(ACTIVITY_NAME);
        config.setPageKey("page");

        adapter = new TempPasswordAdapter(getActivity(), intentBean, 2);
        config.setCallback(new NetReturnDispatcher(this));
        startLoading();
        listView.loadData(config, adapter, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != listView)
            listView.setRefresh();
    }
}
