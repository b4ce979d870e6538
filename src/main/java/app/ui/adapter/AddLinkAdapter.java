/*
 * Binds each map in the list to a row showing a name, an icon, a task count and a notification
 * switch, and wires three actions per row. A row click reads the row's "id", asks DeviceApi for
 * that scene's detail, and on success opens NewShowMissionActivity with the returned "data" map.
 * Toggling the switch posts the new state with the row id. A long click passes the row position to
 * an optional listener. The static helpers take the adapter as an argument and read its private
 * fields.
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
import java.util.Map;

public class AddLinkAdapter extends BaseUniversalAdapter {
    private OnItemLongClickListener itemLongClickListener;
    /**
     * SmartActivity's class name, passed as the first argument of every DeviceApi call made here
     * (requestPost and getSceneDetail).
     */
    private final String activityName;
    private final Activity activity;

    public AddLinkAdapter(Activity activity) {
        super(activity, R.layout.add_link_item);
        this.activityName = SmartActivity.class.getName();
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, Object o) {
        // Each item must be a Map, or this cast throws ClassCastException.
        Map data = (Map)o;
        String id = ResultUtils.getStringFromResult(data, "id");
        String name = ResultUtils.getStringFromResult(data, "name");
        String icon = ResultUtils.getStringFromResult(data, "icon");
        String aSwitch = ResultUtils.getStringFromResult(data, "switch");
        String dirCount = ResultUtils.getStringFromResult(data, "dir_count");
        // Set on every bind so that a reused holder always starts with an enabled switch.
        holder.getView(R.id.notifi_switch).setEnabled(true);
        // Only the exact string "0" leaves the switch off. Any other value, such as "1" or "2",
        // turns it on.
        if (aSwitch.equals("0")) {
            ((Switch)holder.getView(R.id.notifi_switch)).setChecked(false);
        } else {
            ((Switch)holder.getView(R.id.notifi_switch)).setChecked(true);
        }

        // An empty count or "0" both show 0. Otherwise the string is parsed, so "5" shows 5, and a
        // value that is not a number throws NumberFormatException.
        if (!TextUtils.isEmpty(dirCount) && !dirCount.equals("0")) {
            holder.setText(R.id.tv_mission_num, this.activity.getString(R.string.smart_tasks, new Object[]{Integer.parseInt(dirCount)}));
        } else {
            holder.setText(R.id.tv_mission_num, this.activity.getString(R.string.smart_tasks, new Object[]{0}));
        }

        holder.setText(R.id.tv_name_mode, name);
        // The same grey colour resource is passed for all three image slots.
        ImageLoader.loadImageWithPlaceholder((ImageView)holder.getView(R.id.iv_icon_go), icon, R.color.color_dddddd, R.color.color_dddddd, R.color.color_dddddd);
        // This builds RowClickDispatcher kind 11, which calls fetchMission with this row's map.
        holder.setOnClickListener(R.id.execute_item, new RowClickDispatcher(this, data));
        holder.setOnClickListener(R.id.notifi_switch, new AdapterClickListener(this, holder, id));
        holder.setOnLongClickListener(R.id.execute_item, new RowLongClickListener(this, holder));
    }

    /**
     * A Switch flips its checked state before its click listener runs, so this reads the new
     * state. Checked is sent as "1" and unchecked as "0", together with the row id.
     */
    public static void toggleNotify(AddLinkAdapter adapter, ViewHolder holder, String id, View v) {
        boolean isChecked = ((Switch)holder.getView(R.id.notifi_switch)).isChecked();
        DeviceApi.getInstance().requestPost(adapter.activityName, DeviceApi.getInstance().missionSetUrl, MapBuilder.createMap(DeviceApi.getInstance(), "switch", isChecked ? "1" : "0", "id", id), new AsyncTaskUtils.OnNetReturnListener[]{new SwitchNetReturnListener(holder, isChecked, 0)});
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Always returns true, so the long click is consumed even when no listener is set.
     */
    public static boolean handleLongClick(AddLinkAdapter adapter, ViewHolder holder, View v) {
        if (adapter.itemLongClickListener != null) {
            adapter.itemLongClickListener.onItemLongClick(v, holder.getPosition());
        }

        return true;
    }

    public static void fetchMission(AddLinkAdapter adapter, Map data, View v) {
        // The row's "id" must be an integer string, or parseInt throws.
        int sceneId = Integer.parseInt(ResultUtils.getStringFromResult(data, "id"));
        DeviceApi.getInstance().getSceneDetail(adapter.activityName, sceneId, new NetReturnDispatcher(adapter));
    }

    /**
     * Called with the outcome of the getSceneDetail request started in fetchMission.
     */
    public static void onMissionResult(AddLinkAdapter adapter, NetEntity netEntity, Cfg.OperationResultType event) {
        if (event == Cfg.OperationResultType.SUCCESS) {
            Map data = ResultUtils.getMapFromResult(netEntity.getResultMap(), "data");
            Intent intent = new Intent(adapter.activity, NewShowMissionActivity.class);
            // The "data" map must be Serializable to go into the Intent as the "DATA" extra.
            intent.putExtra("DATA", (Serializable)data);
            adapter.activity.startActivity(intent);
        } else {
            // On any non-success result, the result's own message is shown as a toast.
            ToastUtils.getInstance().showOneToast(event.getMessage());
        }

    }
}
