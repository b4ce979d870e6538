/*
 * Lists homes from maps and lets the user pick the default home. Kind 2 rows show a name with a
 * manage button; other rows show the home name, a count or shared label, and a check mark on the
 * row whose id equals selectedHomeId. onManagerClick hands a manage tap to the listener.
 * onSelectHome sends the new home_id to the server, and onHomeSelected applies the result: on
 * success it stores the id, saves it as the default home, redraws every row and tells the
 * listener.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.adapter.recyclerview.MultiItemTypeSupport;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.app.BaseContext;
import com.prideria.yuankeshi.R;

import java.util.Map;

import app.net.DeviceApi;
import app.net.UserSessionManager;

public class HomeListAdapter extends BaseUniversalAdapter {
    /**
     * Starts from the saved default_home_id preference and changes only when onHomeSelected gets a
     * SUCCESS result.
     */
    private int selectedHomeId;
    /**
     * Tag passed with each request; the constructor replaces it with the current activity's class
     * name, or BaseContext.TAG when there is none.
     */
    private String activityName = HomeListAdapter.class.getName();
    private HomeListListener listener;

    public void setSelectedHomeId(int selectedHomeId) {
        this.selectedHomeId = selectedHomeId;
    }

    public HomeListAdapter(Context context, MultiItemTypeSupport<Map<String, Object>> multiItemTypeSupport) {
        super(context, null, multiItemTypeSupport);
        Activity activity = ActivityUtils.getInstanse().currentActivity();
        activityName = activity == null ? BaseContext.TAG : activity.getLocalClassName();
        // Integer.parseInt throws NumberFormatException if the stored default_home_id is null or
        // not a whole number, so a default home must be saved before this adapter is built.
        selectedHomeId = Integer.parseInt(UserSessionManager.getInstance().getPreferenceString("default_home_id"));
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        Map<String, Object> listBean = (Map<String, Object>) item;
        if (multiItemTypeSupport.getItemViewType(holder.getCurrentPosition(), listBean) == 2) {
            holder.setText(R.id.tv_name, ResultUtils.getStringFromResult(listBean, "name"));
            // Flag 1 marks the manage button; the home row below uses 0.
            holder.setOnClickListener(R.id.ll_manager, new HomeListClickListener(this, listBean, 1));
        } else {
            // Count text is only written when both group_num and device_num are present, and is cleared otherwise.
            holder.setText(R.id.tv_home_name, ResultUtils.getStringFromResult(listBean, "home_name"));
            if (listBean.get("group_num") != null && listBean.get("device_num") != null) {
                int group = ResultUtils.getIntFromResult(listBean, "group_num");
                int device = ResultUtils.getIntFromResult(listBean, "device_num");
                // A self value of 0 shows the family_share text in place of counts; otherwise,
                // e.g. group_num 3 and device_num 5 fill family_room_device with "3" and "5".
                holder.setText(R.id.tv_device_sum, ResultUtils.getIntFromResult(listBean, "self") == 0 ?
                        context.getString(R.string.family_share) : context.getString(R.string.family_room_device, String.valueOf(group), String.valueOf(device)));
            } else {
                holder.setText(R.id.tv_device_sum, "");
            }
            // Only the row whose id equals selectedHomeId shows the check mark, so a change of
            // selection needs every row rebound.
            holder.setVisible(R.id.room_selected, selectedHomeId == ResultUtils.getIntFromResult(listBean, "id"));
            holder.setOnClickListener(R.id.item_home_lay, new HomeListClickListener(this, listBean, 0));
        }
    }

    public void setListener(HomeListListener listener) {
        this.listener = listener;
    }

    public static void onManagerClick(HomeListAdapter adapter, Map<String, Object> item, View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemSettingClick(view, item);
        }
    }

    public static void onSelectHome(HomeListAdapter adapter, Map<String, Object> map, View view) {
        // Nothing changes locally here; the selection is only applied in onHomeSelected once a
        // SUCCESS result arrives.
        DeviceApi.getInstance().updateUserField(adapter.activityName, "home_id", map.get("id"), new DispatchResultListener(adapter, map));
    }

    public static void onHomeSelected(HomeListAdapter adapter, Map<String, Object> map, Cfg.OperationResultType type) {
        if (type == Cfg.OperationResultType.SUCCESS) {
            // The id is stored before the redraw so the check mark moves to this home; the saved
            // default home comes from the same map, with self == 0 passed as the last flag.
            adapter.selectedHomeId = ResultUtils.getIntFromResult(map, "id");
//                更新默认家庭
            UserSessionManager.getInstance().saveDefaultHome(ResultUtils.getStringFromResult(map, "id"),
                    ResultUtils.getStringFromResult(map, "home_name"),
                    ResultUtils.getStringFromResult(map, "areaid"),
                    ResultUtils.getStringFromResult(map, "countyname"), ResultUtils.getIntFromResult(map, "self") == 0);
            adapter.notifyDataSetChanged();
            // The listener is told last, after the preference and the list are updated.
            if (adapter.listener != null) adapter.listener.onHomeChanged();
        } else {
            // On failure the selection stays as it was and only the result's message is shown.
            ToastUtils.getInstance().showOneToast(type.getMessage());
        }
    }

    /**
     * Callbacks for the host screen; both are skipped while no listener is set.
     */
    public interface HomeListListener {
        void onItemSettingClick(View view, Map<String, Object> data);

        void onHomeChanged();
    }
}
