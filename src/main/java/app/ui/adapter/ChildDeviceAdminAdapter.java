/*
 * Shows child devices as rows with an icon, a name and a switch whose checked state follows the
 * map's "home" field. onAdminSwitchChanged reads the switch's new state and sends it through
 * updateDeviceField as the "home" field of the row's device_id. It passes the settings activity's
 * class name as the first argument and a toggle callback that is given the holder and the switch
 * view.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.ui.activity.ChildDeviceSettingActivity;
import com.prideria.yuankeshi.R;

import app.net.DeviceApi;
import app.util.ImageLoader;

import java.util.Map;

/**
 * @description 子设备管理适配器
 */
public class ChildDeviceAdminAdapter extends BaseUniversalAdapter {

    /**
     * Class name of the child device settings activity, passed as the first argument of every
     * updateDeviceField call.
     */
    private final String childActivityName = ChildDeviceSettingActivity.class.getName();

    public ChildDeviceAdminAdapter(Context context) {
        super(context, R.layout.child_device_admin_view);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        Map map = (Map) item;

        ImageLoader.loadUrlImage((ImageView) holder.getView(R.id.iv_device_image), ResultUtils.getStringFromResult(map,"icon"));
        holder.setText(R.id.tv_device_name, ResultUtils.getStringFromResult(map,"device_name"));
        // Only the value 1 turns the switch on; any other value leaves it off.
        holder.setChecked(R.id.switch_open, 1 == ResultUtils.getIntFromResult(map, "home"));
        holder.setOnClickListener(R.id.switch_open, new AdapterClickListener(this, map, holder));
    }

    public static void onAdminSwitchChanged(ChildDeviceAdminAdapter adapter, Map item,
                                           ViewHolder holder, View view) {
        DeviceApi.getInstance().updateDeviceField(adapter.childActivityName,
                ResultUtils.getStringFromResult(item, "device_id"),
                "home", ((Switch) view).isChecked() ? "1" : "0",
                new SwitchToggleCallback(holder, view, 0));
    }
}
