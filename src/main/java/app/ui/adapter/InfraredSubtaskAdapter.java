/*
 * Lists the keys of one infrared device as choosable subtasks. The constructor reads the device's
 * id, type, name and current command from the device map. convert reads each key row, marks the
 * row whose key matches that command, and attaches a click listener. Unless taps come too fast,
 * that listener builds a device map and an action map and hands both to the
 * OnSubtaskSelectListener. setListener must be called for a tap to have any effect, since a null
 * listener is skipped.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import app.util.ClickThrottle;

import java.util.HashMap;
import java.util.Map;

/**
 * 子任务选择
 */
public class InfraredSubtaskAdapter extends BaseUniversalAdapter {
    private final Activity activity;
    private final Map<String, Object> data;
    private final String deviceId;
    private final String deviceType;
    private final String deviceName;
    private final String type;
    /**
     * -1 means no row has matched command yet; the value is set only in convert and never reset
     * afterwards.
     */
    private int selectedPosition = -1;
    private final String command;

    public InfraredSubtaskAdapter(Activity activity, Map<String, Object> data, String type) {
        super(activity, R.layout.add_subtask_item);
        this.activity = activity;
        this.data = data;
        this.deviceId = ResultUtils.getStringFromResult(data, "device_id");
        this.deviceType = ResultUtils.getStringFromResult(data, "device_type");
        this.deviceName = ResultUtils.getStringFromResult(data, "device_name");
        this.command = ResultUtils.getStringFromResult(data, "command");
        this.type = type;
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object o) {
        Map<String, Object> result = (Map<String, Object>) o;
        String kfid = "";
        String brand = "";
        String key = "";
        String irdata = "";
        String keyid = "";
        String keyname = "";
        // Type "0" rows carry kfid, brand and key, with the key also shown as the name; other
        // types show keyname. A null type makes this call throw NullPointerException.
        if (type.equals("0")) {
            kfid = ResultUtils.getStringFromResult(result, "kfid");
            brand = ResultUtils.getStringFromResult(result, "brand");
            key = ResultUtils.getStringFromResult(result, "key");
            keyname = key;
        } else {
            irdata = ResultUtils.getStringFromResult(result, "irdata");
            keyid = ResultUtils.getStringFromResult(result, "keyid");
            keyname = ResultUtils.getStringFromResult(result, "keyname");
            //非 0 类型以 irdata 作为指令
            key = irdata;
        }
        // Only the first bound row whose key equals command becomes selected; for example, command
        // "POWER" checks the row with key "POWER", and later matches are ignored.
        if (selectedPosition == -1) {
            if (key.equals(command)) {
                selectedPosition = viewHolder.getCurrentPosition();
            }
        }
        // The check is compared against the holder's current position, so list_icon_sle shows on
        // that one position and list_icon_dx on every other.
        if (selectedPosition != viewHolder.getCurrentPosition()) {
            viewHolder.setImageDrawable(R.id.iv_right_btn, ContextCompat.getDrawable(activity, R.drawable.list_icon_dx));
        } else {
            viewHolder.setImageDrawable(R.id.iv_right_btn, ContextCompat.getDrawable(activity, R.drawable.list_icon_sle));
        }
        viewHolder.setText(R.id.tv_device_name, keyname);
        viewHolder.setOnClickListener(R.id.add_item, new AdapterClickListener(this, key, keyname));
    }

    private OnSubtaskSelectListener listener;

    public void setListener(OnSubtaskSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSubtaskSelectListener {
        void onSubtaskSelected(Map<String, Object> device, Map<String, Object> action);
    }

    /** The shared AdapterClickListener's case for this adapter: the same as a tap on the row. */
    public static void onItemClicked(InfraredSubtaskAdapter adapter, String key, String keyname, View view) {
        new AdapterClickListener(adapter, key, keyname).onClick(view);
    }

    private static class AdapterClickListener implements View.OnClickListener {
        private final InfraredSubtaskAdapter adapter;
        private final String key;
        private final String keyname;

        public AdapterClickListener(InfraredSubtaskAdapter adapter, String key, String keyname) {
            this.adapter = adapter;
            this.key = key;
            this.keyname = keyname;
        }

        @Override
        public void onClick(View v) {
            // A tap counted as rapid by ClickThrottle.isRapid(800) is dropped without building any
            // maps.
            if (!ClickThrottle.getInstance().isRapid(800)) {
                Map<String, Object> device = new HashMap<>();
                Map<String, Object> action = new HashMap<>();
                device.put("device_id", adapter.deviceId);
                device.put("device_type", adapter.deviceType);
                device.put("device_name", adapter.deviceName);
                // brief and brief_en both get the same key name. The icon comes from the device
                // map, and value and vunit are left empty.
                action.put("brief", keyname);
                action.put("brief_en", keyname);
                action.put("command", key);
                action.put("icon", adapter.data.get("icon"));
                action.put("value", "");
                action.put("vunit", "");
                if (adapter.listener != null) {
                    adapter.listener.onSubtaskSelected(device, action);
                }
            }

        }
    }
}
