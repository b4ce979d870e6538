/*
 * Binds device rows, each a map with icon, device_name and device_status keys, into the
 * rv_home_item_view layout, and routes row taps to an optional handler. convert fills in the row's
 * icon, name and status dot, then attaches a RowClickDispatcher that holds this adapter and the
 * row's map. dispatchDeviceClick forwards a map to the handler set by setListener, so taps made
 * before setListener is called, or after it is given null, reach nobody.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;
import app.util.ImageLoader;

import java.util.Map;

public class DeviceListAdapter extends BaseUniversalAdapter {

    /**
     * Null until setListener is called. dispatchDeviceClick reads it on every tap rather than at
     * bind time, so a listener set after rows are bound still receives their taps.
     */
    private DeviceClickHandler listener;

    public DeviceListAdapter(Context context) {
        super(context, R.layout.rv_home_item_view);
    }

    public void setListener(DeviceClickHandler listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when no listener is set. Otherwise the row's map goes to the listener
     * (SmartGatewayListActivity opens the sub-device's screen).
     */
    public static void dispatchDeviceClick(DeviceListAdapter adapter, Map<String, Object> devMap, View v) {
        if (adapter.listener != null) {
            adapter.listener.openDevice(devMap);
        }
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        Map<String, Object> devMap = (Map<String, Object>) item;
        holder.setIsRecyclable(false);
        holder.setVisible(R.id.tv_device_share, false);
        ImageLoader.loadUrlImage((ImageView) holder.getView(R.id.iv_device_type), ResultUtils.getStringFromResult(devMap, "icon"));
        holder.setText(R.id.tv_device_name, ResultUtils.getStringFromResult(devMap, "device_name"));
        // Status "0" gives the offline dot, "1" the online dot and "2" the sleep dot; any other
        // value passes resource id 0 instead of a drawable.
        String status = ResultUtils.getStringFromResult(devMap, "device_status");
        if ("0".equals(status)) {
            holder.setImageResource(R.id.iv_device_status, R.drawable.shape_offline_dot);
        } else if ("1".equals(status)) {
            holder.setImageResource(R.id.iv_device_status, R.drawable.shape_online_dot);
        } else if ("2".equals(status)) {
            holder.setImageResource(R.id.iv_device_status, R.drawable.shape_sleep_dot);
        } else {
            holder.setImageResource(R.id.iv_device_status, 0);
        }
        holder.getView().setOnClickListener(new RowClickDispatcher(this, devMap));
    }

    public interface DeviceClickHandler {
        void openDevice(Map<String, Object> map);
    }
}
