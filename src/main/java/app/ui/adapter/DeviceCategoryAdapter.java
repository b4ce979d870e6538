/*
 * Binds a two-type device catalogue list. Rows of view type 1 are headers showing "cate_name".
 * Every other row loads an icon from the "pic" URL, shows "cate_type" and "dis_net", and forwards
 * taps to the listener. The choice of layout per row is left to the MultiItemTypeSupport given to
 * the constructor.
 */
package app.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.adapter.recyclerview.MultiItemTypeSupport;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.ui.activity.DeviceListActivity;
import com.prideria.yuankeshi.R;
import app.util.ImageLoader;
import app.ui.listener.OnItemClickListener;

import java.util.Map;

/**
 * 添加设备列表适配器
 *
 */
public class DeviceCategoryAdapter extends BaseUniversalAdapter {

    /**
     * Optional; rows bound while it is null get no click handler.
     */
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    // 引入多布局
    public DeviceCategoryAdapter(Context context, MultiItemTypeSupport<Map<String, Object>> multiItemTypeSupport) {
        // The second super argument is passed as null; row types come from multiItemTypeSupport.
        super(context, null, multiItemTypeSupport);
    }

    @Override
    protected void convert(final ViewHolder holder, Object data) {
        final Map<String, Object> resultMap = (Map<String, Object>) data;
        // The position is captured at bind time, and that value is what the click reports.
        final int position = holder.getCurrentPosition();
        int type = getItemViewType(position);
        // Type 1 is the header layout, which only has tv_head.
        if (1 != type) {
            String pic = ResultUtils.getStringFromResult(resultMap, "pic");
            ImageView ivIcon = (ImageView) holder.getView(R.id.iv_device_type_icon);
            ImageLoader.loadUrlImage(ivIcon, pic);
            holder.setText(R.id.tv_device_name, ResultUtils.getStringFromResult(resultMap, "cate_type"));
            holder.setText(R.id.tv_device_connect_type, ResultUtils.getStringFromResult(resultMap, "dis_net"));

            if (null != listener) {
                // The click casts the listener to DeviceListActivity, so only that activity may be
                // set as the listener.
                holder.itemView.setOnClickListener(v -> {
                    ((DeviceListActivity) listener).onItemClick(holder.itemView, resultMap, position);
                });
            }
        } else {
            holder.setText(R.id.tv_head, ResultUtils.getStringFromResult(resultMap, "cate_name"));
        }
    }
}
