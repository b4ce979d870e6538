/*
 * Shows device items as a single-choice list. One row carries a filled icon and every other row an
 * empty one. Tapping a row's layout moves the choice there and redraws the whole list, and callers
 * read the choice back through getSelectedPosition.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.prideria.yuankeshi.R;

import app.device3.DeviceItem;

public class DeviceSelectAdapter extends BaseUniversalAdapter {

    /**
     * Shown instead of the item's own name for "YN5009" items. It stays null until setDeviceName
     * is called.
     */
    private String deviceName;
    /**
     * Starts at 0, so the first row counts as chosen before any tap.
     */
    private int selectedPosition = 0;

    @Override
    protected void convert(ViewHolder holder, Object o) {
        DeviceItem item = (DeviceItem) o;
        if (item.getName().equals("YN5009")) {
            holder.setText(R.id.tv_device_name, deviceName);
        } else {
            holder.setText(R.id.tv_device_name, item.getName());
        }
        // The icon view is always visible on the chosen row, and only its drawable tells chosen
        // from not chosen.
        holder.setVisible(R.id.iv_select_image, selectedPosition == holder.getCurrentPosition());
        if (selectedPosition == holder.getCurrentPosition()) {
            holder.setImageDrawable(R.id.iv_select_image, ContextCompat.getDrawable(context, R.drawable.list_icon_sle));
        } else {
            holder.setImageDrawable(R.id.iv_select_image, ContextCompat.getDrawable(context, R.drawable.list_icon_dx));
        }
        holder.setOnClickListener(R.id.alarm_close_lay, v -> selectItem(this, holder, v));
    }

    public DeviceSelectAdapter(Context context) {
        super(context, R.layout.item_gateway_device_select);
    }

    /**
     * Redrawing every row clears the old row's icon as well as setting the new one.
     */
    public static void selectItem(DeviceSelectAdapter adapter, ViewHolder holder, View v) {
        adapter.selectedPosition = holder.getCurrentPosition();
        adapter.notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
