/*
 * Shows a device's temporary passwords in item_grouping_device rows and handles copy and delete
 * for each one. convert binds the password text, the validity and the expiry state. It attaches
 * RowClickDispatcher to the copy button and RowLongClickListener to the row. A long press opens a
 * confirm dialog, and onDeleteConfirm sends the delete request with the row's id.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.ui.activity.TemporaryAuthorizationPwdActivity;
import com.prideria.yuankeshi.R;

import app.net.DeviceApi;
import app.util.DialogManager;
import app.util.StringUtils;

import java.util.Map;

public class TemporaryPasswordAdapter extends BaseUniversalAdapter {

    private final String activityName = TemporaryAuthorizationPwdActivity.class.getName();

    private final Context context;

    private final String deviceId;

    /**
     * Must be a TemporaryAuthorizationPwdActivity, since onCopyClick casts it to one.
     */
    private TemporaryPasswordListener listener;

    public TemporaryPasswordAdapter(Context context, String deviceId) {
        super(context, R.layout.item_grouping_device);
        this.context = context;
        this.deviceId = deviceId;
        notifyDataSetChanged();
    }

    public void setListener(TemporaryPasswordListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, Object data) {
        Map item = (Map)data;
        String username = ResultUtils.getStringFromResult(item, "username");
        // With a username the text is username:password, so guest and 123456 give guest:123456;
        // without one, the password goes into the lock_temporary_pwd_x format string.
        if (StringUtils.isEmpty(username)) {
            holder.setText(R.id.tv_temp_password,
                    context.getString(R.string.lock_temporary_pwd_x, item.get("password")));
        } else {
            StringBuilder password = new StringBuilder().append(username).append(":");
            password.append(item.get("password"));
            holder.setText(R.id.tv_temp_password, password.toString());
        }

        holder.setText(R.id.tv_valid_time,
                context.getString(R.string.global_valid_time_x_y, item.get("date"), item.get("time")));
        int expire = ResultUtils.getIntFromResult(item, "expire");
        // Only expire == 1 counts as expired, showing the lock_n icon and tv_expire_time. Any
        // other value, including a missing key, shows the lock_h icon and hides tv_expire_time.
        if (1 == expire) {
            holder.setImageResource(R.id.iv_expire_image, R.drawable.password_icon_lock_n);
            holder.setVisible(R.id.tv_expire_time, true);
        } else {
            holder.setVisible(R.id.tv_expire_time, false);
            holder.setImageResource(R.id.iv_expire_image, R.drawable.password_icon_lock_h);
        }

        holder.setOnClickListener(R.id.tv_copy_content, new RowClickDispatcher(this, item));
        holder.setOnLongClickListener(R.id.rl_device, new RowLongClickListener(this, item));
    }

    public static boolean onDeleteLongClick(TemporaryPasswordAdapter adapter, Map data, View v) {
        // The context is cast to Activity, so the adapter must be built with an Activity. The
        // dialog has no title, and GroupDeleteCallback receives the item with 0.
        DialogManager.getInstance().showTitledDialog((Activity) adapter.context, null,
                adapter.context.getString(R.string.lock_hint_delete_temporary_pwd),
                adapter.context.getString(R.string.global_cancel),
                adapter.context.getString(R.string.global_confirm),
                new GroupDeleteCallback(adapter, data, 0));
        // Returns true whether or not the dialog is later confirmed.
        return true;
    }

    public static void onCopyClick(TemporaryPasswordAdapter adapter, Map data, View v) {
        if (adapter.listener != null) {
            ((TemporaryAuthorizationPwdActivity) adapter.listener).copyPasswordToClipboard(v, data);
        }
    }

    public static void onDeleteConfirm(TemporaryPasswordAdapter adapter, Map data, DialogManager.ButtonPosition position) {
        // Only the RIGHT button starts the delete; any other position does nothing. The loading
        // dialog is shown first. Then the row's id goes to deleteDeviceRecord, and the item goes
        // to DispatchResultListener for the result.
        if (DialogManager.ButtonPosition.RIGHT == position) {
            DialogManager.getInstance().showLoadingDialog((Activity) adapter.context);
            DeviceApi.getInstance().deleteDeviceRecord(adapter.activityName, adapter.deviceId,
                    ResultUtils.getStringFromResult(data, "id"), new DispatchResultListener(adapter, data));
        }
    }

    public interface TemporaryPasswordListener {

    }
}
