/*
 * Binds smart-task rows from maps holding "id", "name", "icon", "switch" and "dir_count". A tap on
 * the row asks for the scene detail through getSceneDetail with a NetReturnDispatcher, and
 * showMissionResult opens NewShowMissionActivity with the returned data. The switch posts its new
 * state to missionSetUrl. A long press forwards the row position to the listener set by
 * setItemLongClickListener.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.ui.activity.NewShowMissionActivity;
import com.bravavik.common.ui.activity.SmartActivity;
import com.prideria.yuankeshi.R;

import app.net.DeviceApi;
import app.util.ImageLoader;
import app.web.OnItemLongClickListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SmartTaskAdapter extends BaseUniversalAdapter {

    private final Activity activity;
    private final String activityName = SmartActivity.class.getName();
    private OnItemLongClickListener longClickListener;

    @Override
    protected void convert(ViewHolder viewHolder, Object o) {
        Map<String, Object> map = (Map<String, Object>) o;
        String id = ResultUtils.getStringFromResult(map, "id");
        String name = ResultUtils.getStringFromResult(map, "name");
        String iconUrl = ResultUtils.getStringFromResult(map, "icon");
        // The switch is off only for the exact string "0" and on for anything else.
        String isEnable = ResultUtils.getStringFromResult(map, "switch");
        String dirCount = ResultUtils.getStringFromResult(map, "dir_count");

        // The switch is re-enabled on every bind, so a recycled row never stays disabled.
        viewHolder.getView(R.id.notifi_switch).setEnabled(true);
        if (isEnable.equals("0")) {
            ((Switch) viewHolder.getView(R.id.notifi_switch)).setChecked(false);
        } else {
            ((Switch) viewHolder.getView(R.id.notifi_switch)).setChecked(true);
        }
        // An empty or "0" count shows 0, and any other value goes through parseInt, which throws
        // on non-numeric text.
        if (TextUtils.isEmpty(dirCount) || dirCount.equals("0")) {
            viewHolder.setText(R.id.tv_mission_num, activity.getString(R.string.smart_tasks, 0));
        } else {
            viewHolder.setText(R.id.tv_mission_num, activity.getString(R.string.smart_tasks, Integer.parseInt(dirCount)));
        }
        viewHolder.setText(R.id.tv_name_mode, name);

        ImageView iconGo = (ImageView) viewHolder.getView(R.id.iv_icon_go);
        ImageLoader.loadImageWithPlaceholder(iconGo, iconUrl, R.color.color_dddddd, R.color.color_dddddd, R.color.color_dddddd);

        // Tapping the row fetches the scene detail for this map's id.
        viewHolder.setOnClickListener(R.id.task_item, v -> deleteMission(this, map, v));

        // The switch listener gets the holder and the task id, which toggleSwitch needs.
        viewHolder.setOnClickListener(R.id.notifi_switch, new AdapterClickListener(this, viewHolder, id));

        viewHolder.setOnLongClickListener(R.id.task_item, new RowLongClickListener(this, viewHolder));
    }

    public SmartTaskAdapter(Activity context) {
        super(context, R.layout.add_time_task_item);
        this.activity = context;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.longClickListener = itemLongClickListener;
    }

    /**
     * On success the "data" map under the result becomes the "DATA" extra. The cast needs that map
     * to be Serializable, or putting the extra fails.
     */
    public static void showMissionResult(SmartTaskAdapter adapter, NetEntity netEntity, Cfg.OperationResultType resultType) {
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            Map<String, Object> result = ResultUtils.getMapFromResult(netEntity.getResultMap(), "data");
            Intent intent = new Intent(adapter.activity, NewShowMissionActivity.class);
            intent.putExtra("DATA", (Serializable) result);
            adapter.activity.startActivity(intent);
        } else {
            ToastUtils.getInstance().showOneToast(resultType.getMessage());
        }
    }

    /**
     * Returns true even when no listener is set, so the long click is always consumed.
     */
    public static boolean handleLongClick(SmartTaskAdapter adapter, ViewHolder holder, View v) {
        if (adapter.longClickListener != null) {
            adapter.longClickListener.onItemLongClick(v, holder.getPosition());
        }
        return true;
    }

    /**
     * Reads the switch after the tap has flipped it, so the request sends the new state, "1" for
     * on and "0" for off, with the task id.
     */
    public static void toggleSwitch(SmartTaskAdapter adapter, ViewHolder holder, String id, View v) {
        boolean checked = ((Switch) holder.getView(R.id.notifi_switch)).isChecked();
        DeviceApi api = DeviceApi.getInstance();
        String cls = adapter.activityName;
        String isChecked = checked ? "1" : "0";

        // The listener gets the holder and the requested state along with the constant 1.
        AsyncTaskUtils.OnNetReturnListener listener = new SwitchNetReturnListener(holder, checked, 1);
        HashMap<String, Object> map = MapBuilder.createMap(api, "switch", isChecked, "id", id);

        api.requestPost(cls, api.missionSetUrl, map, listener);
    }

    public static void deleteMission(SmartTaskAdapter adapter, Map map, View v) {
        String missionId = ResultUtils.getStringFromResult(map, "id");
        // A non-numeric id throws NumberFormatException before any request is sent.
        int sceneId = Integer.parseInt(missionId);
        DeviceApi api = DeviceApi.getInstance();

        String cs = adapter.activityName;

        NetReturnDispatcher callback = new NetReturnDispatcher(adapter);

        api.getSceneDetail(cs, sceneId, callback);
    }
}
