/*
 * Lists sensor types, showing "cate_type" and an image loaded from the "pic" URL. Tapping a row
 * goes through RowClickDispatcher to the static onItemClick, which passes the row's map to
 * openSensorDetail when a listener is set.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.ui.activity.SelectSensorActivity;
import com.prideria.yuankeshi.R;
import app.util.ImageLoader;

import java.util.Map;

public class SelectSensorAdapter extends BaseUniversalAdapter {

    /**
     * Optional; taps are ignored while it is null.
     */
    private SensorSelectListener listener;

    public SelectSensorAdapter(final Activity mContext) {
        super(mContext, R.layout.select_sensor_item_view);
    }

    public void setListener(SensorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, Object data) {
        final Map resultMap = (Map) data;
        holder.setText(R.id.tv_device_name, ResultUtils.getStringFromResult(resultMap, "cate_type"));
        String pic = ResultUtils.getStringFromResult(resultMap, "pic");
        ImageView ivIcon = (ImageView) holder.getView(R.id.iv_device_image);
        ImageLoader.loadUrlImage(ivIcon, pic);

        // The whole row view takes the tap, bound to this row's map.
        holder.getView().setOnClickListener(new RowClickDispatcher(this, resultMap));
    }

    public static void onItemClick(SelectSensorAdapter adapter, Map resultMap, View v) {
        // The listener is cast to SelectSensorActivity, so only that activity may be set.
        if (adapter.listener != null) {
            ((SelectSensorActivity) adapter.listener).openSensorDetail(resultMap);
        }
    }

    public interface SensorSelectListener {
        void openSensorDetail(Map<String, Object> map);
    }
}
