/*
 * Lists the users a device is shared with from result maps holding "nickname", "permission",
 * "profile" and "share_uid". A long press asks for confirmation. On confirm, DeleteUserCallback
 * calls deleteSharedUser, which posts to deviceShareDelUrl, and the outcome passes through
 * onDeleteResult. A tap can open UsePermissionActivity, but only for the device types listed in
 * openUsePermission.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.ui.activity.FamilyListActivity;
import com.bravavik.common.ui.activity.UsePermissionActivity;
import com.prideria.yuankeshi.R;

import app.net.DeviceApi;
import app.util.DialogManager;
import app.util.ImageLoader;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class FamilyListAdapter extends BaseUniversalAdapter {

    /**
     * Decides whether a row shows its permission label and whether openUsePermission opens
     * anything.
     */
    private final DeviceType device;
    private final String deviceId;
    private final Activity activity;
    /**
     * Passed as the first argument of every request this adapter sends.
     */
    private final String activityName = FamilyListActivity.class.getName();
    /**
     * Optional. When set, a successful delete reloads the list through it instead of removing the
     * row locally.
     */
    private OnRefreshListener refreshListener;

    @Override
    protected void convert(ViewHolder viewHolder, Object o) {
        Map<String, Object> itemHolder = (Map<String, Object>) o;
        viewHolder.setText(R.id.item_family_name, ResultUtils.getStringFromResult(itemHolder, "nickname"));

        String permission = ResultUtils.getStringFromResult(itemHolder, "permission");

        // An empty or "0" permission reads as view-only and any other number as manage. A
        // non-numeric value makes parseInt throw.
        if (DeviceType.isFamilyShareCanSee(device)) {
            if (StringUtils.isEmpty(permission)) {
                viewHolder.setText(R.id.tv_permission, activity.getString(R.string.family_only_see));
            } else if (Integer.parseInt(permission) == 0) {
                viewHolder.setText(R.id.tv_permission, activity.getString(R.string.family_only_see));
            } else {
                viewHolder.setText(R.id.tv_permission, activity.getString(R.string.family_manage_device));
            }
            viewHolder.setVisible(R.id.tv_permission, true);
        } else {
            if (StringUtils.isEmpty(permission)) {
                viewHolder.setText(R.id.tv_permission, "");
            } else if (Integer.parseInt(permission) == 0) {
                viewHolder.setText(R.id.tv_permission, "");
            } else {
                viewHolder.setText(R.id.tv_permission, activity.getString(R.string.family_manage_device));
            }
            viewHolder.setVisible(R.id.tv_permission, false);
        }

        String profile = ResultUtils.getStringFromResult(itemHolder, "profile");
        // An empty profile skips the image load entirely.
        if (!StringUtils.isEmpty(profile)) {
            ImageLoader.loadImage((ImageView) viewHolder.getView(R.id.iv_image), profile);
        }
        // Both listeners get this adapter and the row map, which are the arguments
        // openUsePermission and confirmDeleteUser take.
        viewHolder.setOnClickListener(R.id.rl_item_layout, new AdapterClickListener(this, itemHolder, permission));
        viewHolder.setOnLongClickListener(R.id.rl_item_layout, new RowLongClickListener(this, itemHolder));

    }

    public FamilyListAdapter(Activity context, String deviceId, DeviceType device) {
        super(context, R.layout.list_family_item);
        this.activity = context;
        this.deviceId = deviceId;
        this.device = device;
    }

    /**
     * Does nothing for device types outside this list. The flag is true for view-only, so
     * permission "1" sends false and permission "" sends true.
     */
    public static void openUsePermission(FamilyListAdapter adapter, Map map, String permission, View v) {
        if (DeviceType.isQT2(adapter.device) || DeviceType.isA5Series(adapter.device) || DeviceType.isG3Series(adapter.device) || DeviceType.isQSeries(adapter.device) || DeviceType.isCHMSeries(adapter.device) || DeviceType.isDoorbell(adapter.device)) {
            Intent intent = new Intent(adapter.activity, UsePermissionActivity.class);
            intent.putExtra("intent_device_Id", adapter.deviceId);
            intent.putExtra("share_uid", ResultUtils.getIntFromResult(map, "share_uid"));
            intent.putExtra("USE_FUNCTION_INDEX", 0);
            // a missing permission counts as view-only, as in the list
            intent.putExtra("USE_PERMISSION_INDEX", StringUtils.isEmpty(permission) || Integer.parseInt(permission) == 0);
            adapter.activity.startActivity(intent);
        }
    }

    /**
     * Only asks for confirmation. Deletion runs from the dialog callback, and returning true
     * consumes the long click.
     */
    public static boolean confirmDeleteUser(FamilyListAdapter adapter, Map map, View v) {
        DialogManager dialogManager = DialogManager.getInstance();

        Activity ndev = adapter.activity;
        dialogManager.showTitledDialog(ndev, null, ndev.getString(R.string.family_hint_delete_user), adapter.activity.getString(R.string.global_cancel), adapter.activity.getString(R.string.global_confirm), new DeleteUserCallback(adapter, map, 0));

        return true;
    }

    /**
     * On success the row map is removed only when no refresh listener is set, because a reload
     * would replace the rows anyway.
     */
    public static void onDeleteResult(FamilyListAdapter adapter, Map map, Cfg.OperationResultType resultType) {
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            if (adapter.refreshListener != null) {
                adapter.refreshListener.onRefresh();
            } else {
                adapter.remove(map);
            }
        } else {
            ToastUtils.getInstance().showOneToast(resultType.getMessage());
        }
    }

    /**
     * The left button and any other position send nothing.
     */
    public static void deleteSharedUser(FamilyListAdapter adapter, Map map, DialogManager.ButtonPosition p) {
        if (p == DialogManager.ButtonPosition.RIGHT) {
            // Read as a string here, though openUsePermission reads the same key as an int.
            String shareId = ResultUtils.getStringFromResult(map, "share_uid");
            DeviceApi api = DeviceApi.getInstance();
            String cs = adapter.activityName;
            String deviceId = adapter.deviceId;
            AsyncTaskUtils.OnNetReturnListener listener = new DispatchResultListener(adapter, map);

            HashMap params = MapFactory.newSingleEntryMap(api, "device_id", deviceId);

            // With an empty share id the request carries only device_id.
            if (!StringUtils.isEmpty(shareId)) {
                params.put("share_uid", shareId);
            }

            api.requestPost(cs, api.deviceShareDelUrl, params, listener);
        }
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
