/*
 * Shows a list of bindable devices or keys, colours each row by its used state and tracks one
 * selected row. convert applies the colours, auto-selects the first row this user already uses and
 * installs a ClickDispatcher on each row. onItemClick and onBindResult are static and take the
 * adapter explicitly; they change selectedPosition and enabled, refresh the list and report
 * through the listener. Tapping the selected row while enabled asks for confirmation, and
 * confirming turns off the selection display while keeping the position. The listener must be a
 * DeviceStatusActivity, because each report casts it to one.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.ui.activity.DeviceStatusActivity;
import com.prideria.yuankeshi.R;

import app.util.DialogManager;

import java.util.Map;

public class DeviceStatusAdapter extends BaseUniversalAdapter {

    private final Activity activity;
    private final Context context;
    private DeviceStatusListener listener;
    /**
     * -1 until a row is chosen; none of the shown code sets it back to -1.
     */
    private int selectedPosition = -1;
    /**
     * When enabled is false, every check mark is hidden and colours are reset, but
     * selectedPosition is kept; firstBind limits the automatic pick to a single row.
     */
    private boolean enabled = true, firstBind = true;

    public interface DeviceStatusListener {

    }

    public DeviceStatusAdapter(Activity activity, Context context) {
        super(context, R.layout.rv_status_sync_item_view);
        this.activity = activity;
        this.context = context;
    }

    public static void onBindResult(DeviceStatusAdapter adapter, int position, Map map, DialogManager.ButtonPosition buttonPos) {
        // Only the right button acts; any other button leaves the state untouched.
        if (buttonPos == DialogManager.ButtonPosition.RIGHT) {
            adapter.selectedPosition = position;
            // The position stays selected but disabled, and the activity is told so with enabled
            // false.
            adapter.enabled = false;
            adapter.notifyDataSetChanged();
            DeviceStatusListener listener = adapter.listener;
            if (listener != null) {
                ((DeviceStatusActivity) listener).applyDeviceInfo(map, position, adapter.enabled);
            }
        }
    }

    public static void onItemClick(DeviceStatusAdapter adapter, int position, Map map, View v) {
        // Example: with row 2 selected and enabled, tapping row 2 opens the confirmation; tapping
        // row 4, or tapping row 2 after confirming, selects that row and enables it again.
        if (adapter.enabled && adapter.selectedPosition == position) {
            // DeferredCallback sends the dialog's button back to onBindResult with this position
            // and map.
            DialogManager.getInstance().showTitledDialog(adapter.activity, null,
                    adapter.context.getResources().getString(R.string.connect_hint_bind_resolve),
                    adapter.context.getResources().getString(R.string.global_cancel),
                    adapter.context.getResources().getString(R.string.global_confirm),
                    new DeferredCallback(adapter, position, map));
        } else {
            adapter.selectedPosition = position;
            adapter.enabled = true;
            adapter.notifyDataSetChanged();
            DeviceStatusListener listener = adapter.listener;
            if (listener != null) {
                ((DeviceStatusActivity) listener).applyDeviceInfo(map, position, adapter.enabled);
            }
        }
    }

    public void setListener(DeviceStatusListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object item) {
        Map<String, Object> map = (Map<String, Object>) item;
        final int position = viewHolder.getCurrentPosition();

        // The label joins device_name and key_name with no separator.
        viewHolder.setText(R.id.device_name, ResultUtils.getStringFromResult(map, "device_name") +
                ResultUtils.getStringFromResult(map, "key_name"));

        int used = ResultUtils.getIntFromResult(map, "used");
        if (used == 0) {     // 未绑定或者无用
            viewHolder.setTextColor(R.id.device_name, ContextCompat.getColor(context, R.color.default_main_text));
        } else if (1 == used) {     // 被其它用户绑定
            viewHolder.setTextColor(R.id.device_name, ContextCompat.getColor(context, R.color.second_text_color));
        } else if (2 == used) {     // 被本户使用
            // A row with used 2 becomes the selection on the first such bind per adapter, unless a
            // row was already picked, and only then is reported to the listener; later binds keep
            // the row the user picked.
            if (firstBind && -1 == selectedPosition) {
                selectedPosition = position;
                if (listener != null) {
                    ((DeviceStatusActivity) listener).applyDeviceInfo(map, position, true);
                }
                firstBind = false;
            }
            viewHolder.setVisible(R.id.iv_selected, true);
            viewHolder.setTextColor(R.id.device_name, ContextCompat.getColor(context, R.color.default_theme_color));
        } else {        // 无用 给个默认色
            viewHolder.setTextColor(R.id.device_name, ContextCompat.getColor(context, R.color.default_main_text));
        }

        // Once any row is selected, the selection decides the check mark and colour and overrides
        // the used colour set above, but rows bound by another user keep the secondary colour.
        if (-1 != selectedPosition) {
            viewHolder.setVisible(R.id.iv_selected, selectedPosition == position);
            viewHolder.setTextColor(R.id.device_name, ContextCompat.getColor(context,
                    selectedPosition != position ? R.color.default_main_text : R.color.default_theme_color));

            if (1 == used) {     // 被其它用户绑定
                viewHolder.setTextColor(R.id.device_name, ContextCompat.getColor(context, R.color.second_text_color));
            }
        }

        // This runs last, so a disabled adapter shows every row unselected whatever the earlier
        // steps chose.
        if (!enabled) {     // 显示默认状态
            viewHolder.setVisible(R.id.iv_selected, false);
            viewHolder.setTextColor(R.id.device_name, ContextCompat.getColor(context, R.color.default_main_text));
        }

        // The listener gets the position captured at this bind.
        viewHolder.setOnClickListener(R.id.voiceLayout, new ClickDispatcher(this, position, map));
    }

    /**
     * Only the flag changes; rows pick it up when they are next bound.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
