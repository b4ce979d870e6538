/*
 * Lists Bluetooth devices in a RecyclerView so the user can pick one; each row shows the device
 * name, or its address when there is no name. onDeviceClick stores a device and its index, then
 * redraws the list so that only the row whose index matches shows the selected icon. Each row's
 * click listener is built with the same adapter, device and index that onDeviceClick takes.
 * getSelectedDevice returns the stored device, which is null until a device is stored. The list
 * given to the constructor is read directly at each count and bind.
 */
package app.ui.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prideria.yuankeshi.R;

import java.util.List;

/**
 * @description 适配器
 */
public class BleDeviceSelectAdapter extends RecyclerView.Adapter<BleDeviceSelectAdapter.GatewayDeviceViewHolder> {
    private List<BluetoothDevice> devices;
    /**
     * -1 means nothing is selected yet, because no row index can equal it in onBindViewHolder.
     */
    private int selectedPosition = -1;
    private BluetoothDevice selectedDevice;
    private final Context context;

    public BleDeviceSelectAdapter(Context context, List<BluetoothDevice> deviceList) {
        this.context = context;
        this.devices = deviceList;
    }

    public static void onDeviceClick(BleDeviceSelectAdapter adapter, BluetoothDevice device, int position, View view) {
        adapter.selectedDevice = device;
        adapter.selectedPosition = position;
        // The whole list is refreshed because both the old and the new selected rows must swap
        // their icons.
        adapter.notifyDataSetChanged();
    }

    public BluetoothDevice getSelectedDevice() {
        return selectedDevice;
    }


    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(GatewayDeviceViewHolder holder, int index) {
        BluetoothDevice device = devices.get(index);
        // A null or empty name falls back to the hardware address, so the row text is never blank.
        if (device.getName() == null || device.getName().isEmpty()) {
            holder.nameView.setText(device.getAddress());
        } else {
            holder.nameView.setText(device.getName());
        }
        if(selectedPosition!=index){
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(context,  R.drawable.list_icon_dx));
        }else{
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(context,  R.drawable.list_icon_sle));
        }
        // A new listener is made on each bind so it carries this row's current device and index.
        holder.itemView.setOnClickListener(new ClickDispatcher(this, device, index));
    }

    @Override
    public GatewayDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gateway_device_select, parent, false);
        return new GatewayDeviceViewHolder(view);
    }

    public static class GatewayDeviceViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView iconView;

        public GatewayDeviceViewHolder(View itemView) {
            super(itemView);
            LinearLayout alarmCloseLay = (LinearLayout)itemView. findViewById(R.id.alarm_close_lay);
            nameView = (TextView) itemView.findViewById(R.id.tv_device_name);
            iconView = (ImageView) itemView.findViewById(R.id.iv_select_image);
        }
    }
}
