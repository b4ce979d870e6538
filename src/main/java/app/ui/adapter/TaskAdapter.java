/*
 * Multi-type list of devices for a mission with a header row: type 2 rows show a device icon, name
 * and online state, and every other type only clears the header text. The base constructor gets a
 * null layout and the MultiItemTypeSupport object, whose getItemViewType decides each row's type.
 * Online device rows get a click listener built with their map, and startAddSubtask opens
 * AddSubtaskActivity with that map and, when set, the mission position.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.adapter.recyclerview.MultiItemTypeSupport;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.ui.activity.AddSubtaskActivity;
import com.prideria.yuankeshi.R;

import app.util.ImageLoader;

import java.io.Serializable;
import java.util.Map;

public class TaskAdapter extends BaseUniversalAdapter {
    private final Activity activity;
    /**
     * The value -1 means no position, and startAddSubtask then leaves out the mission_position
     * extra.
     */
    private final int missionPosition;

    public TaskAdapter(Activity context, String placeId, int missionPosition, MultiItemTypeSupport support) {
        super(context, null, support);
        this.activity = context;
        this.missionPosition = missionPosition;
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        Map<String, Object> listObject = (Map<String, Object>) item;
        if (multiItemTypeSupport.getItemViewType(holder.getPosition(), listObject) == 2) {  //设备
            String device_name = ResultUtils.getStringFromResult(listObject, "device_name");//设备名称
            String device_type = ResultUtils.getStringFromResult(listObject, "device_type");    //设备类型
            String imageUrl = ResultUtils.getStringFromResult(listObject, "icon");//设备icon
            String online = ResultUtils.getStringFromResult(listObject, "online");

            ImageLoader.loadImageWithPlaceholder((ImageView) holder.getView(R.id.iv_icon), imageUrl, R.drawable.news_pic_default, R.drawable.news_pic_default, R.drawable.news_pic_default);
            holder.setText(R.id.tv_device_name, device_name);
            // Only online equal to "0" counts as offline, and any other value is treated as
            // online.
            if ("0".equals(online)) {
                holder.getView(R.id.v_cover).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_device_offline).setVisibility(View.VISIBLE);
                // A recycled holder may still carry a listener from an earlier online row; a
                // non-clickable view does not fire it on touch.
                holder.getView(R.id.add_item).setClickable(false);

            } else {
                holder.getView(R.id.v_cover).setVisibility(View.GONE);
                holder.getView(R.id.tv_device_offline).setVisibility(View.GONE);
                // Clickability is restored before the listener is attached for this row's map.
                holder.getView(R.id.add_item).setClickable(true);
                holder.setOnClickListener(R.id.add_item,new RowClickDispatcher(this, listObject));
            }

        } else {    //首行
            holder.setText(R.id.tv_head, "");
        }
    }

    public static void startAddSubtask(TaskAdapter adapter, Map listObject, View view) {
        Intent intent = new Intent(adapter.context, AddSubtaskActivity.class);
        if (adapter.missionPosition != -1) {
            intent.putExtra("mission_position", adapter.missionPosition);//任务位置
        }
        // The Serializable cast throws ClassCastException if the map implementation is not
        // Serializable.
        intent.putExtra("TASK_DEVICE_INFO", (Serializable) listObject);//选中的设备
        adapter.activity.startActivity(intent);
    }

}
