/*
 * Lists the account's scenes in two RecyclerViews fed by one request: one-click scenes and
 * automations. Each resume calls loadMissions, and the reply goes through CallbackRouter to the
 * static onOperationResult. That method rebuilds missions and both adapters together and hides an
 * empty section's title and list. A long press shows a confirm dialog carrying the scene's index
 * in missions; onTaskDialogClick posts the delete on the right button, and a successful delete
 * reloads the whole list. Replies are told apart only by task id.
 */
package alarm.message;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.ui.activity.SmartActivity;
import com.prideria.yuankeshi.R;

import app.device2.CallbackRouter;
import app.devicecontrol.IndexedResultHandler;
import app.net.DeviceApi;
import app.ui.adapter.ExecuteTaskAdapter;
import app.ui.adapter.SmartTaskAdapter;
import app.util.DialogManager;
import app.web.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "my scenes" page of SmartActivity: one-click scenes (data.one, run with a button) above the
 * automations (data.smart, switched on and off). A tap opens the scene, a long press asks to
 * delete it. The list is read again each time the page resumes.
 */
public class TaskListFragment extends BaseAppFragment {
    private static final String TAG = SmartActivity.class.getName();
    /**
     * Deletes carry this id so onOperationResult can tell their replies from list replies, which
     * carry TAG.
     */
    private static final String TAG_DELETE = TAG + ".delete";

    private ExecuteTaskAdapter executeAdapter;
    private SmartTaskAdapter smartAdapter;
    /**
     * Every scene shown, one-click ones first; the index handed to the delete dialog points here.
     */
    private final List<Map<String, Object>> missions = new ArrayList<>();

    @Override
    protected int setLayoutById() {
        return R.layout.fragment_task_list;
    }

    @Override
    protected void initView() {
        executeAdapter = new ExecuteTaskAdapter(getActivity());
        // true makes the listener read rows from executeAdapter, false from smartAdapter.
        executeAdapter.setListener(new LongClickListener(true));
        RecyclerView executeList = (RecyclerView) viewUtils.getView(R.id.rv_execute);
        executeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        executeList.setAdapter(executeAdapter);

        smartAdapter = new SmartTaskAdapter(getActivity());
        smartAdapter.setItemLongClickListener(new LongClickListener(false));
        RecyclerView smartList = (RecyclerView) viewUtils.getView(R.id.rv_smart);
        smartList.setLayoutManager(new LinearLayoutManager(getActivity()));
        smartList.setAdapter(smartAdapter);
    }

    /**
     * Nothing to do here, because onResume does all the loading.
     */
    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // executeAdapter is built in initView, so this check skips a resume that comes before the
        // views exist.
        if (executeAdapter != null) {
            loadMissions();
        }
    }

    private void loadMissions() {
        DeviceApi api = DeviceApi.getInstance();
        // The reply callback routes through dispatchResult and CallbackRouter to onOperationResult
        // with this fragment.
        api.requestGet(TAG, api.missionUrl, api.buildQuicks("", "", ""),
                entity -> api.dispatchResult(entity, new CallbackRouter(this, entity)));
    }

    /**
     * The list reply fills both lists; a delete reply reads the list again.
     */
    public static void onOperationResult(TaskListFragment fragment, NetEntity entity, Cfg.OperationResultType type) {
        // This runs for every reply, list loads included, though only the delete path starts the
        // loading dialog in this class.
        fragment.stopLoading();
        if (type != Cfg.OperationResultType.SUCCESS) {
            fragment.showToast(type.getMessage());
        } else if (TAG_DELETE.equals(entity.getTaskId())) {
            // A successful delete reads the list anew instead of removing a row, so missions and
            // both adapters stay in step.
            fragment.loadMissions();
        } else {
            Map<String, Object> data = ResultUtils.getMapFromResult(entity.getResultMap(), "data");
            ArrayList<Map<String, Object>> one = ResultUtils.getListFromResult(data, "one");
            ArrayList<Map<String, Object>> smart = ResultUtils.getListFromResult(data, "smart");
            // missions keeps the order shown, one-click first. With 2 one-click scenes and 3
            // automations, indexes 0 and 1 are one-click and 2 to 4 are automations.
            fragment.missions.clear();
            fragment.missions.addAll(one);
            fragment.missions.addAll(smart);
            fragment.executeAdapter.replaceAll(one);
            fragment.smartAdapter.replaceAll(smart);
            // Each section's title and list are shown or hidden together, depending on whether the
            // section has rows.
            fragment.viewUtils.setVisible(R.id.tv_execute_title, !one.isEmpty());
            fragment.viewUtils.setVisible(R.id.tv_smart_title, !smart.isEmpty());
            fragment.viewUtils.setVisible(R.id.rv_execute, !one.isEmpty());
            fragment.viewUtils.setVisible(R.id.rv_smart, !smart.isEmpty());
        }
    }

    /**
     * The delete dialog's buttons: the right one deletes the scene at index of missions.
     */
    public static void onTaskDialogClick(TaskListFragment fragment, int index, DialogManager.ButtonPosition which) {
        if (which == DialogManager.ButtonPosition.RIGHT) {
            fragment.startLoading();
            DeviceApi api = DeviceApi.getInstance();
            HashMap<String, Object> params = new HashMap<>();
            // Only the scene's "id" goes to the server; index must be a valid position in missions
            // at the time of the click.
            params.put("id", ResultUtils.getStringFromResult(fragment.missions.get(index), "id"));
            api.requestPost(TAG_DELETE, api.missionDelUrl, params,
                    entity -> api.dispatchResult(entity, new CallbackRouter(fragment, entity)));
        }
    }

    /**
     * A long press on a row of either list asks whether to delete that scene.
     */
    private class LongClickListener implements OnItemLongClickListener {
        private final boolean oneClick;

        LongClickListener(boolean oneClick) {
            this.oneClick = oneClick;
        }

        /**
         * Taps are not handled by this listener.
         */
        @Override
        public void onItemClick(View view, int position) {
        }

        @Override
        public void onItemLongClick(View view, int position) {
            // position is within this listener's own list; indexOf then finds the same scene in
            // missions by map equality, which gives the index for the dialog.
            Object item = oneClick ? executeAdapter.getAllData().get(position) : smartAdapter.getAllData().get(position);
            DialogManager.getInstance().showTitledDialog(getActivity(), null, getString(R.string.global_confirm_delete),
                    getString(R.string.global_cancel), getString(R.string.global_confirm),
                    new IndexedResultHandler(TaskListFragment.this, missions.indexOf(item)));
        }
    }
}
