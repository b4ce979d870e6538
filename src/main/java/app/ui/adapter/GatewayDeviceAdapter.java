/*
 * Binds one row of a gateway's device list from a Map of device fields. convert picks a layout
 * variant by device_type: an online/offline/sleep label, a temperature and humidity summary, or up
 * to three on/off switch badges. For other types it shows a status line and a log line. A final
 * pass overrides all of that with a plain "offline" label when device_status is "0". The row's
 * click listener is built from this adapter and the map, and onDeviceClick forwards the map to the
 * listener registered with setOnDeviceClickListener, if there is one.
 */
package app.ui.adapter;

import static com.norbenia.projectframe.utils.ResultUtils.getStringFromResult;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.bravavik.common.bean.DeviceType;
import com.prideria.yuankeshi.R;

import app.util.ImageLoader;
import app.util.StringUtils;

import java.util.Map;

public class GatewayDeviceAdapter extends BaseUniversalAdapter {
    /**
     * Scratch text shared by every convert call. It holds the raw switch_N value between reading
     * it and parsing it, and carries nothing from one row to the next.
     */
    private String switchValue;
    /**
     * Null until setOnDeviceClickListener is called, and onDeviceClick checks for that.
     */
    private OnGatewayDeviceClickListener listener;

    public GatewayDeviceAdapter(Context context) {
        super(context, R.layout.gateway_device_item_view);
    }

    @Override
    protected void convert(ViewHolder holder, Object itemO) {
        Map item = (Map) itemO;

        // convert makes views visible per device type but hides them only in the offline override
        // and the log case. Turning off holder reuse keeps one row's badges from showing on
        // another.
        holder.setIsRecyclable(false);

        ImageLoader.loadUrlImage((ImageView) holder.getView(R.id.iv_device_image), getStringFromResult(item, "icon"));
        holder.setText(R.id.tv_device_name, getStringFromResult(item, "device_name"));
        // The rules below compare this raw string: "0" means offline everywhere, and only the GSK4
        // branch gives "1" its own meaning.
        String status = getStringFromResult(item, "device_status");
        if (DeviceType.GSK4.getDeviceTAG().equals(item.get("device_type"))) {
            holder.setVisible(R.id.tv_online_status, true);
            // The label is chosen from the status string: "0" shows offline, "1" shows online, and
            // any other value, for example "2" or an empty string, shows sleep.
            holder.setText(R.id.tv_online_status, "0".equals(status)
                    ? context.getString(R.string.global_offline) : ("1".equals(status) ? context.getString(R.string.global_online) : context.getString(R.string.global_sleep)));
        } else if (DeviceType.GTE.getDeviceTAG().equals(item.get("device_type"))) {
            holder.setVisible(R.id.ll_gte_sum, true);
            // The sensor values are appended to the unit text as they come from the map, without
            // parsing or rounding.
            holder.setText(R.id.tv_tempera_sum, item.get("sensor_t") + "℃");
            holder.setText(R.id.tv_humidity_sum, item.get("sensor_h") + "%");
        } else if (DeviceType.GC1.getDeviceTAG().equals(item.get("device_type"))) {
            // An offline GC1 shows only the offline label. Otherwise its single power badge is
            // drawn only when power_switch is non-empty, and that value must parse as an integer.
            if ("0".equals(status)) {
                holder.setVisible(R.id.tv_online_status, true);
                holder.setText(R.id.tv_online_status, context.getString(R.string.global_offline));
            } else if (!TextUtils.isEmpty(getStringFromResult(item, "power_switch"))) {
                int switchStatus = Integer.parseInt(getStringFromResult(item, "power_switch"));
                holder.setVisible(R.id.ll_switch, true);
                holder.setVisible(R.id.tv_switch_0, true);
                // Only the value 1 counts as on. Any other integer, such as 0 or 2, draws the
                // closed style, the type colour and the close text.
                holder.setBackgroundRes(R.id.tv_switch_0, 1 == switchStatus ? R.drawable.shape_gateway_status_open : R.drawable.shape_gateway_status_close);
                holder.setTextColorRes(R.id.tv_switch_0, 1 == switchStatus ? R.color.default_theme_color : R.color.device_type_color);
                holder.setText(R.id.tv_switch_0, 1 == switchStatus ? context.getString(R.string.global_open2) : context.getString(R.string.global_close));
            }
        } else if (DeviceType.isSwitchDevice(DeviceType.getDeviceType(getStringFromResult(item, "device_type")))) {
            holder.setVisible(R.id.ll_switch, true);
            int switchStatus = 0, switchStatus1 = 0, switchStatus2 = 0;
            if (DeviceType.GK3.getDeviceTAG().equals(item.get("device_type"))) {
                switchValue = getStringFromResult(item, "switch_2");
                // An empty value is read as "0", so a missing switch shows as closed instead of
                // failing in Integer.parseInt. Any other non-numeric text still throws.
                switchValue = "".equals(switchValue) ? "0" : switchValue;
                switchStatus1 = Integer.parseInt(switchValue);

                switchValue = getStringFromResult(item, "switch_3");
                switchValue = "".equals(switchValue) ? "0" : switchValue;
                switchStatus2 = Integer.parseInt(switchValue);

                holder.setVisible(R.id.tv_switch_1, true);
                holder.setVisible(R.id.tv_switch_2, true);
                holder.setBackgroundRes(R.id.tv_switch_1, 1 == switchStatus1 ? R.drawable.shape_gateway_status_open : R.drawable.shape_gateway_status_close);
                holder.setTextColorRes(R.id.tv_switch_1, 1 == switchStatus1 ? R.color.default_theme_color : R.color.device_type_color);
                holder.setText(R.id.tv_switch_1, 1 == switchStatus1 ? context.getString(R.string.global_open2) : context.getString(R.string.global_close));
                holder.setBackgroundRes(R.id.tv_switch_2, 1 == switchStatus2 ? R.drawable.shape_gateway_status_open : R.drawable.shape_gateway_status_close);
                holder.setTextColorRes(R.id.tv_switch_2, 1 == switchStatus2 ? R.color.default_theme_color : R.color.device_type_color);
                holder.setText(R.id.tv_switch_2, 1 == switchStatus2 ? context.getString(R.string.global_open2) : context.getString(R.string.global_close));
            } else if (DeviceType.GK2.getDeviceTAG().equals(item.get("device_type"))) {
                switchValue = getStringFromResult(item, "switch_2");
                switchValue = "".equals(switchValue) ? "0" : switchValue;
                switchStatus1 = Integer.parseInt(switchValue);

                holder.setVisible(R.id.tv_switch_1, true);
                holder.setBackgroundRes(R.id.tv_switch_1, 1 == switchStatus1 ? R.drawable.shape_gateway_status_open : R.drawable.shape_gateway_status_close);
                holder.setTextColorRes(R.id.tv_switch_1, 1 == switchStatus1 ? R.color.default_theme_color : R.color.device_type_color);
                holder.setText(R.id.tv_switch_1, 1 == switchStatus1 ? context.getString(R.string.global_open2) : context.getString(R.string.global_close));
            }
            holder.setVisible(R.id.tv_switch_0, true);
            switchValue = getStringFromResult(item, "switch_1");
            switchValue = "".equals(switchValue) ? "0" : switchValue;
            switchStatus = Integer.parseInt(switchValue);
            holder.setBackgroundRes(R.id.tv_switch_0, 1 == switchStatus ? R.drawable.shape_gateway_status_open : R.drawable.shape_gateway_status_close);
            holder.setTextColorRes(R.id.tv_switch_0, 1 == switchStatus ? R.color.default_theme_color : R.color.device_type_color);
            holder.setText(R.id.tv_switch_0, 1 == switchStatus ? context.getString(R.string.global_open2) : context.getString(R.string.global_close));
        } else {
            // Both fields need a non-null map entry and non-empty text before they are shown.
            // Despite its id, tv_time here shows the online or offline word, not a time.
            if (item.get("create_time") != null && !StringUtils.isEmpty(getStringFromResult(item, "create_time"))) {
                holder.setVisible(R.id.tv_time, true);
                holder.setText(R.id.tv_time, "0".equals(status) ? context.getString(R.string.global_offline) : context.getString(R.string.global_online));
            }
            if (item.get("msg") != null && !StringUtils.isEmpty(getStringFromResult(item, "msg"))) {
                holder.setVisible(R.id.tv_log, true);
                holder.setText(R.id.tv_log, getStringFromResult(item, "msg"));
            } else {
                holder.setVisible(R.id.tv_log, false);
            }
        }
        // This runs after every type branch so it can undo them. For example, a GK3 with
        // device_status "0" loses its switch badges and shows only the offline label. F5P rows are
        // left as their branch drew them.
        if ("0".equals(status) && !DeviceType.F5P.getDeviceTAG().equals(item.get("device_type"))) {
            holder.setVisible(R.id.ll_switch, false);
            holder.setVisible(R.id.ll_gte_sum, false);
            holder.setVisible(R.id.tv_time, false);
            holder.setVisible(R.id.tv_log, false);
            holder.setVisible(R.id.tv_online_status, true);
            holder.setText(R.id.tv_online_status, context.getString(R.string.global_offline));
        }

        // A new listener is made on every bind, holding this adapter and the current row's map, so
        // a tap always refers to the row last bound to this view.
        holder.getView().setOnClickListener(new RowClickDispatcher(this, item));
    }

    public interface OnGatewayDeviceClickListener {
        void onDeviceClick(Map<String, Object> map);
    }

    /**
     * A tap on a row hands the row's map to the listener (SmartGatewayActivity opens the child's screen).
     */
    public static void onDeviceClick(GatewayDeviceAdapter adapter, Map item, View it) {
        // With no listener registered, the tap is ignored.
        if (adapter.listener != null) {
            adapter.listener.onDeviceClick(item);
        }
    }

    public void setOnDeviceClickListener(OnGatewayDeviceClickListener listener) {
        this.listener = listener;
    }
}
