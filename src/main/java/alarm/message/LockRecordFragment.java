/*
 * Shows one device's records page by page in a pull-to-refresh list, with a day header before each
 * new day. initView reads the device from the hosting activity's intent, and initData builds a
 * paged ListRequest and starts the first load. Each reply comes back through NetReturnDispatcher
 * to the static onOperationResult, which tags the rows, inserts the headers and appends them to
 * the adapter. Tapping a clip row reaches playVideo, which opens VideoActivity.
 */
package alarm.message;

import android.content.Intent;
import android.text.TextUtils;

import com.bravavik.common.ui.activity.LockRecordActivity;
import com.bravavik.common.ui.activity.VideoActivity;
import com.bravavik.common.widget.EmptyLayout;
import com.bravavik.common.widget.universallist.view.UniversalRVWithPullToRefresh;
import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.ui.adapter.MessageRecordAdapter;
import app.ui.adapter.NetReturnDispatcher;
import request.ListRequest;

/**
 * The records page of LockRecordActivity: the device's messages (openings, alarms, rings) from the
 * cloud's record list, page by page, each day opened by a header row; a row with a clip plays it.
 */
public class LockRecordFragment extends BaseAppFragment implements MessageRecordAdapter.VideoClickListener {
    private static final String TAG = LockRecordActivity.class.getName();
    private UniversalRVWithPullToRefresh recyclerView;
    private MessageRecordAdapter adapter;
    private DeviceBean device;

    @Override
    protected int setLayoutById() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void initView() {
        recyclerView = (UniversalRVWithPullToRefresh) viewUtils.getView(R.id.recycle_view);
        // initData dereferences device, so the intent must carry a DeviceBean under "intent_bean"
        // and initView must run first.
        device = (DeviceBean) getActivity().getIntent().getSerializableExtra("intent_bean");
    }

    @Override
    protected void initData() {
        recyclerView.setISFirstDeal(false);
        recyclerView.isCustomData(true);
        adapter = new MessageRecordAdapter(getActivity(), new HeaderItemTypeSupport(this));
        adapter.setListener(this);
        ListRequest request = new ListRequest();
        request.setEmptyType(EmptyLayout.EmptyType.NO_RECORD);
        request.setUrl(DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().videoListUrl));
        // Records of a gateway's lock are kept under the lock's own id.
        String deviceId = TextUtils.isEmpty(device.getChildDeviceId()) ? device.getCameraId() : device.getChildDeviceId();
        request.setParams(DeviceApi.getInstance().buildRecordQuery(deviceId, "", null, null));
        request.setDataKey("data");
        request.setTag(TAG);
        request.setPageKey("page");
        // onOperationResult reads recyclerView.getPage() to decide whether a reply is the first
        // page.
        request.setPageable(true);
        request.setCallback(new NetReturnDispatcher(this));
        startLoading();
        recyclerView.loadData(request, adapter);
    }

    /**
     * A page of records: rows are marked as items ("mIsHead" 2) and a header row ("mIsHead" 1)
     * goes before the first row and before each row of another day. Page 1 replaces the list.
     */
    public static void onOperationResult(LockRecordFragment fragment, NetEntity entity, Cfg.OperationResultType type) {
        if (type != Cfg.OperationResultType.SUCCESS) {
            fragment.showToast(type.getMessage());
            return;
        }
        List<Map<String, Object>> rows = ResultUtils.getListFromResult(entity.getResultMap(), "data");
        // An empty page returns here, before the page-1 clear below, so rows already shown stay.
        if (rows.isEmpty()) {
            return;
        }
        if (1 == fragment.recyclerView.getPage()) {
            fragment.adapter.clear();
        }
        List<Object> all = fragment.adapter.getAllData();
        // This is the day of the last row already shown, item or header, since both carry
        // create_time. A page that goes on with that day adds no new header. With an empty list it
        // is "", so the first row gets a header unless its own day is empty.
        String lastDay = all.isEmpty() ? "" : day((Map) all.get(all.size() - 1));
        List<Map<String, Object>> out = new ArrayList<>();
        // Example: the shown rows end on day X and the page holds rows of days X, X and Y; out
        // becomes item, item, header Y, item.
        for (Map<String, Object> row : rows) {
            // The reply's row maps are marked in place and handed to the adapter as they are.
            row.put("mIsHead", "2");
            if (!day(row).equals(lastDay)) {
                Map<String, Object> header = new HashMap<>();
                header.put("create_time", row.get("create_time"));
                header.put("mIsHead", "1");
                out.add(header);
                lastDay = day(row);
            }
            out.add(row);
        }
        fragment.adapter.addAll(out);
    }

    /**
     * Returns the part of create_time before its first space, so "X 10:00" gives "X"; a value with
     * no space is returned whole.
     */
    private static String day(Map row) {
        return ResultUtils.getStringFromResult(row, "create_time").split(" ")[0];
    }

    /**
     * Plays a record's clip.
     */
    public void playVideo(String date, String videoUrl, int videoId) {
        // Only the URL and the date reach VideoActivity, under "intent_string" and "videoTitle".
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        intent.putExtra("intent_string", videoUrl);
        intent.putExtra("videoTitle", date);
        startActivity(intent);
    }
}
