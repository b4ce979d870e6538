/*
 * Binds a sectioned device list in which each row is a map. Header rows show a name and hide their
 * top bar at position 0. Device rows show an icon, the device name, the group name and a selected
 * mark. Tapping a device row either asks the user to confirm a move for a device in a nonzero
 * group, or flips its selected flag at once. Both paths write into the row map, refresh the whole
 * list and report to the registered DeviceItemListener. selectedDeviceIds collects the ids
 * confirmed through the dialog and is checked before the dialog is shown.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.adapter.recyclerview.MultiItemTypeSupport;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import app.util.DialogManager;
import app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceRoomAdapter extends BaseUniversalAdapter {
    private final Context context;
    /**
     * Device ids confirmed through the move dialog; entries are only ever added, and the list
     * lives as long as the adapter.
     */
    private final List<String> selectedDeviceIds;
    private DeviceItemListener listener;

    public DeviceRoomAdapter(Context context, MultiItemTypeSupport<Map<String, Object>> multiItemTypeSupport) {
        // The adapter starts with a null data list of its own.
        super(context, null, multiItemTypeSupport);
        this.context = context;
        selectedDeviceIds = new ArrayList<>();
    }

    public void setListener(DeviceItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, Object t) {
        Map<String, Object> map = (Map<String, Object>) t;
        int position = holder.getCurrentPosition();
        // The type comes from the support object for this row; 1 is laid out as a header and any
        // other value as a device row.
        int type = multiItemTypeSupport.getItemViewType(position, map);
        if (1 == type) {//头布局
            holder.setText(R.id.tv_head, ResultUtils.getStringFromResult(map, "home_name"));
            // The bar above a header is hidden only at position 0, so the first section starts
            // without it.
            holder.setVisible(R.id.v_bar, position == 0 ? false : true);
        } else {//item
            boolean isSelected = ResultUtils.getBooleanFromResult(map, "is_selected");
            // A group_id of 0 skips the confirmation dialog below.
            int roomType = ResultUtils.getIntFromResult(map, "group_id");
            ImageLoader.loadUrlImage((ImageView) holder.getView(R.id.room_icon), ResultUtils.getStringFromResult(map, "pic"));
            holder.setText(R.id.device_name, ResultUtils.getStringFromResult(map, "device_name"));
            holder.setText(R.id.room_name, ResultUtils.getStringFromResult(map, "group_name"));
            holder.setVisible(R.id.room_selected, isSelected);

            // isSelected, roomType and position are captured at bind time, so the click acts on
            // these snapshots; each rebind after notifyDataSetChanged installs a fresh listener
            // holding current values.
            holder.getView().setOnClickListener(view -> {
                // The dialog is shown only for a nonzero group, an id not yet confirmed and an
                // unselected row; e.g. group_id 3, unselected and a new id shows it, while
                // group_id 0 toggles at once.
                if (roomType != 0 &&
                        !selectedDeviceIds.contains(map.get("device_id")) &&
                        !isSelected) {
                    DialogManager.getInstance().showTitledDialog((Activity) context,
                            null,
                            context.getResources().getString(R.string.family_hint_device_room_move, ResultUtils.getStringFromResult(map, "group_name")),
                            context.getResources().getString(R.string.global_cancel),
                            context.getResources().getString(R.string.global_confirm),
                            result -> {
                                // Only the right button selects the row; any other answer leaves
                                // the row untouched.
                                if (result == DialogManager.ButtonPosition.RIGHT) {
                                    map.put("is_selected", true);
                                    selectedDeviceIds.add(ResultUtils.getStringFromResult(map, "device_id"));
                                    notifyDataSetChanged();
                                    if (listener != null)
                                        listener.onItemSelected(holder.getView(), map, position);
                                }
                            });
                } else {
                    // This toggles rather than forcing true, so a second tap on a selected row
                    // clears it; here the listener is told before the refresh, the reverse of the
                    // dialog path.
                    map.put("is_selected", !isSelected);
                    if (listener != null) listener.onItemClick(holder.getView(), map, position);
                    notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * The move dialog's answer (OperationResultCallback kind 0), as the dialog's own callback in
     * convert gives it.
     */
    public static void confirmRoomMove(DeviceRoomAdapter adapter, Map<String, Object> map, ViewHolder holder, int position, DialogManager.ButtonPosition result) {
        // These are the same steps as the dialog callback inside convert, taking the adapter as an
        // argument so the static method can reach its list and listener.
        if (result == DialogManager.ButtonPosition.RIGHT) {
            map.put("is_selected", true);
            adapter.selectedDeviceIds.add(ResultUtils.getStringFromResult(map, "device_id"));
            adapter.notifyDataSetChanged();
            if (adapter.listener != null)
                adapter.listener.onItemSelected(holder.getView(), map, position);
        }
    }

    /**
     * onItemClick is called for direct toggles, and onItemSelected after a confirmed move.
     */
    public interface DeviceItemListener {
        void onItemClick(View view, Map<String, Object> item, int position);

        void onItemSelected(View view, Map<String, Object> item, int position);
    }
}
