/*
 * Lists users with a check icon for one force flag picked by mode: mode 1 uses force_password and
 * mode 0 force_finger. toggleForce shows a loading dialog and posts the flipped flag to
 * lockUserForceUrl with the user id, mode and optional type_id. handleToggleResult dismisses the
 * dialog and, on success, flips the same flag in the row map and rebinds that row. The map
 * therefore changes only after a successful result, never when the request is sent.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.ui.activity.StressActivity;
import com.prideria.yuankeshi.R;

import app.net.ApiClient;
import app.net.DeviceApi;
import app.util.DialogManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 胁迫 密码和指纹开关
 */
public class NotifyPresenter extends BaseUniversalAdapter {
    private final Activity activity;
    /**
     * Picks the flag shown and toggled, and is also sent as the request's type parameter.
     */
    private final int mode;
    private final String activityName = StressActivity.class.getName();

    public NotifyPresenter(Activity context, int mode) {
        super(context, R.layout.rv_stress_item_view);
        this.activity = context;
        this.mode = mode;
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        Map<String, Object> data = (Map<String, Object>) item;
        holder.setText(R.id.user_name, ResultUtils.getStringFromResult(data, "nickname"));
        if (mode == 0) {
            if (1 == ResultUtils.getIntFromResult(data, "force_finger")) {
                holder.setImageResource(R.id.iv_isCheck, R.drawable.equipment_icon_select);
            } else {
                holder.setImageResource(R.id.iv_isCheck, R.drawable.equipment_icon_gray);
            }
        } else {
            if (1 == ResultUtils.getIntFromResult(data, "force_password")) {
                holder.setImageResource(R.id.iv_isCheck, R.drawable.equipment_icon_select);
            } else {
                holder.setImageResource(R.id.iv_isCheck, R.drawable.equipment_icon_gray);
            }
        }

        holder.setOnClickListener(R.id.voiceLayout, new AdapterClickListener(this, data, holder));
    }

    public static void toggleForce(NotifyPresenter adapter, final Map data, final ViewHolder holder, View widget) {
        // Both start at 0, and only the one for the current mode is computed and sent as switch.
        int forcePassword = 0;
        int forceFinger = 0;
        if (1 == adapter.mode) {
            //密码开关
            forcePassword = (ResultUtils.getIntFromResult(data, "force_password") == 1) ? 0 : 1;
        } else {
            //指纹开关
            forceFinger = (ResultUtils.getIntFromResult(data, "force_finger") == 1) ? 0 : 1;
        }
        DialogManager.getInstance().showLoadingDialog(adapter.activity);
        ApiClient api = DeviceApi.getInstance();
        int id = ResultUtils.getIntFromResult(data, "id");
        // type_id is read raw from the map and added only when non-null, so rows without it send
        // no type_id key.
        Object typeId = data.get("type_id");
        NetReturnCallback callback = new NetReturnCallback(adapter, data, holder);
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("type", adapter.mode);
        // Example: in mode 0 with force_finger 1, forceFinger becomes 0 and switch is 0, asking
        // the server to turn the flag off.
        params.put("switch", adapter.mode == 1 ? forcePassword : forceFinger);
        if (typeId != null) {
            params.put("type_id", typeId);
        }
        api.requestPost(adapter.activityName, api.lockUserForceUrl, params, callback);
    }

    public static void handleToggleResult(NotifyPresenter adapter, Map data, final ViewHolder holder, Cfg.OperationResultType code) {
        DialogManager.getInstance().dismissDialog();
        if (code == Cfg.OperationResultType.SUCCESS) {
            if (1 == adapter.mode) {
                //修改密码开关
                int forcePassword = (ResultUtils.getIntFromResult(data, "force_password") == 1) ? 0 : 1;
                data.put("force_password", forcePassword);
            } else {
                //修改指纹开关
                int forceFinger = (ResultUtils.getIntFromResult(data, "force_finger") == 1) ? 0 : 1;
                data.put("force_finger", forceFinger);
            }
            // Rebinds only this row, so convert redraws the icon from the updated map.
            adapter.notifyItemChanged(holder.getCurrentPosition());
        } else {
            ToastUtils.getInstance().showOneToast(code.getMessage());
        }
    }

}
