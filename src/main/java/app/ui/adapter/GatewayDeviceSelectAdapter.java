/*
 * Shows gateway sub-devices as a single-choice list. Each row's name comes from looking up its
 * subdev_type in DeviceType, and the row whose position equals selectedPosition shows the selected
 * icon. A tap goes through RowClickDispatcher to selectItem, which stores the tapped position and
 * redraws the list, so the previously chosen row loses its mark.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.bean.DeviceType;
import com.prideria.yuankeshi.R;

import java.util.Map;

/**
 * 网关设备选择适配器
 */
public class GatewayDeviceSelectAdapter extends BaseUniversalAdapter {

    /**
     * This starts at 0, so the first row appears chosen before any tap.
     */
    private int selectedPosition = 0;
    private Context context;

    public GatewayDeviceSelectAdapter(Context context) {
        super(context, R.layout.item_gateway_device_select);
        this.context = context;
    }

    public static void selectItem(GatewayDeviceSelectAdapter adapter, ViewHolder holder, View view) {
        adapter.selectedPosition = holder.getCurrentPosition();
        // A full redraw is needed because both the old and the new selected rows must rebind.
        adapter.notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final Object o) {
        Map map = (Map) o;
        String type = ResultUtils.getStringFromResult(map, "subdev_type");
        DeviceType deviceType = DeviceType.getDeviceType(type);
        viewHolder.setText(R.id.tv_device_name, deviceType.getDeviceName());
        // Visibility and the drawable both follow the same comparison, so every row is reset on
        // each bind.
        viewHolder.setVisible(R.id.iv_select_image, selectedPosition == viewHolder.getCurrentPosition());
        viewHolder.setImageDrawable(R.id.iv_select_image, ContextCompat.getDrawable(context, selectedPosition == viewHolder.getCurrentPosition() ? R.drawable.list_icon_sle : R.drawable.list_icon_dx));

        viewHolder.setOnClickListener(R.id.alarm_close_lay, new RowClickDispatcher(this, viewHolder));

    }

}
