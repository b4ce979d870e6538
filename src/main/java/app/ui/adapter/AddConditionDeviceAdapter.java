/*
 * Binds a list that mixes header rows and device rows, using the view type from the multi-type
 * support: type 2 rows show a device icon, name and offline cover, and other rows show the home
 * name. Online device rows get a RowClickDispatcher holding the adapter and the row map.
 * onItemClick takes that same pair and passes the map to
 * AddConditionActivity.startSubconditionActivity through the callback set with setCallback.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.adapter.recyclerview.MultiItemTypeSupport;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.ui.activity.AddConditionActivity;
import com.bravavik.common.ui.activity.ActivityNetCallback;
import com.prideria.yuankeshi.R;

import app.util.ImageLoader;

import java.util.Map;

public class AddConditionDeviceAdapter extends BaseUniversalAdapter {

    private AddConditionCallback callback;

    public AddConditionDeviceAdapter(Activity context, MultiItemTypeSupport multiItemTypeSupport) {
        super(context, null, multiItemTypeSupport);
    }

    /**
     * Click handler for an online device row. It does nothing until a callback is set, and it
     * expects that callback to be an ActivityNetCallback whose target is an AddConditionActivity.
     */
    public static void onItemClick(AddConditionDeviceAdapter adapter, Map map, View view) {
        AddConditionCallback callback = adapter.callback;
        if (callback != null) {
            // A callback of any other class fails these casts with ClassCastException at click
            // time.
            AddConditionActivity.startSubconditionActivity((AddConditionActivity) ((ActivityNetCallback) callback).target, map);
        }
    }

    @Override
    protected void convert(ViewHolder viewHolder, final Object item) {
        Map<String, Object> map = (Map<String, Object>) item;
        // The type is recomputed from the holder's position and the row map; 2 marks a device row,
        // and any other value is bound as a header.
        int type = multiItemTypeSupport.getItemViewType(viewHolder.getPosition(), map);
        if (type == 2) {
            String deviceId = ResultUtils.getStringFromResult(map, "device_id");
            String deviceType = ResultUtils.getStringFromResult(map, "device_type");
            String icon = ResultUtils.getStringFromResult(map, "icon");
            // The same default picture is passed for all three drawable arguments of the loader.
            ImageLoader.loadImageWithPlaceholder((ImageView) viewHolder.getView(R.id.iv_icon), icon, R.drawable.news_pic_default, R.drawable.news_pic_default, R.drawable.news_pic_default);
            viewHolder.setText(R.id.tv_device_name, ResultUtils.getStringFromResult(map, "device_name"));
            // Only the exact string "0" counts as offline; any other string shows the device as
            // online.
            if ("0".equals(ResultUtils.getStringFromResult(map, "online"))) {
                viewHolder.getView(R.id.v_cover).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.tv_device_offline).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.add_item).setClickable(false);
            } else {
                // Recycled views keep the previous row's state, so both branches set the cover,
                // the offline label and clickability explicitly.
                viewHolder.getView(R.id.v_cover).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_device_offline).setVisibility(View.GONE);
                viewHolder.getView(R.id.add_item).setClickable(true);
                // A fresh dispatcher per bind ties the click to this row's map.
                viewHolder.setOnClickListener(R.id.add_item, new RowClickDispatcher(this, map));
            }
        } else {
            // Header rows only show the home name and get no click handling here.
            viewHolder.setText(R.id.tv_head, ResultUtils.getStringFromResult(map, "homeName"));
        }
    }

    public void setCallback(AddConditionCallback callback) {
        this.callback = callback;
    }

    /**
     * Marker type with no methods; onItemClick casts the instance to reach the activity.
     */
    public interface AddConditionCallback {
    }
}
