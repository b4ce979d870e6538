/*
 * Binds room or home rows from raw Map items into a BaseUniversalAdapter, picking the layout and
 * the binding branch from type at construction. Room rows show an image from pic, the group name
 * and a device count; home rows show the home name with room and device counts. onHomeClick defers
 * to onGroupClick, which reports the view, the item map and the holder position to the listener
 * set with setOnItemClickListener.
 */
package com.bravavik.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import app.ui.adapter.ItemClickListener;
import app.util.ImageLoader;

import java.util.Map;

public class RoomManageAdapter extends BaseUniversalAdapter {
    private final Context context;
    private final int type; // 0:房间 其他:家庭

    public RoomManageAdapter(Context context, int type) {
        // The layout is chosen once here, so one adapter instance lists only rooms or only homes.
        super(context, type == 0 ? R.layout.rv_room_manager_item_view : R.layout.rv_home_manage_item);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void convert(ViewHolder holder, Object itemData) {
        Map item = (Map) itemData;
        if (type == 0) {
            ImageLoader.loadUrlImage((ImageView) holder.getView(R.id.room_icon),
                    ResultUtils.getStringFromResult(item, "pic"));
            holder.setText(R.id.room_name, ResultUtils.getStringFromResult(item, "group_name"));

            // The count goes into the format string as the raw string from the map.
            String deviceSum = ResultUtils.getStringFromResult(item,"group_device_cnt");
            holder.setText(R.id.room_sum,
                    context.getString(R.string.family_device_sum, deviceSum));
            holder.getView().setOnClickListener(new ItemClickListener(this, item, holder, 1));
        }else {
            // A home missing group_num or device_num has its text and click handler cleared here.
            if(item.get("group_num") == null || item.get("device_num") == null){
                holder.setText(R.id.tv_home_name, "");
                holder.setText(R.id.tv_device_sum, "");
                holder.getView().setOnClickListener(null);
                return;
            }
            // Read as ints only after both keys are known to be present, then turned back into
            // strings for the format.
            int groupNum = ResultUtils.getIntFromResult(item, "group_num");
            int deviceNum = ResultUtils.getIntFromResult(item, "device_num");
            holder.setText(R.id.tv_home_name, ResultUtils.getStringFromResult(item, "home_name"));
            holder.setText(R.id.tv_device_sum,context.getString(R.string.family_room_device,String.valueOf(groupNum),String.valueOf(deviceNum)));
            holder.getView().setOnClickListener(new ItemClickListener(this, item, holder, 0));
        }
    }

    /** A room row's click (ItemClickListener, mode 1). */
    public static void onGroupClick(RoomManageAdapter adapter, Map item, ViewHolder holder, View view) {
        // With no listener set, taps are ignored.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(view, item, holder.getCurrentPosition());
        }
    }

    /** A home row's click (ItemClickListener, mode 0): the same as a room's. */
    public static void onHomeClick(RoomManageAdapter adapter, Map item, ViewHolder holder, View view) {
        onGroupClick(adapter, item, holder, view);
    }


    // =============================================================================================
    // OnRoomItemClickListener
    // =============================================================================================
    public interface OnRoomItemClickListener {
        void onItemClick(View view, Map<String, Object> map, int pos);
    }

    /**
     * Set through setOnItemClickListener and null until then.
     */
    private OnRoomItemClickListener listener;

    public void setOnItemClickListener(OnRoomItemClickListener listener) {
        this.listener = listener;
    }
}
