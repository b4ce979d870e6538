package app.ui.adapter;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import app.net.DeviceApi;

/**
 * Reply of a room row's power command (RoomAdapter.toggleDevicePower). On success the bean takes
 * the sent status and the icon follows it; kind 0 (the central air conditioner, switched through
 * its gateway) also keeps the status in "air_center_switch", where its row reads it. A failure
 * shows the message.
 */
public final class PowerSwitchCallback implements AsyncTaskUtils.OnNetReturnListener {
    private final DeviceBean data;
    private final int status;
    private final ViewHolder holder;
    private final int kind;

    public PowerSwitchCallback(DeviceBean data, int status, ViewHolder holder, int kind) {
        this.data = data;
        this.status = status;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onDateReturn(NetEntity entity) {
        DeviceApi.getInstance().dispatchResult(entity, type -> {
            if (type == Cfg.OperationResultType.SUCCESS) {
                data.setPowerSwitch(status);
                if (kind == 0) {
                    ProjectContext.sharedPreferUtils.putBoolean("air_center_switch", status == 1);
                }
                holder.setImageResource(R.id.iv_switch, status != 0 ? R.drawable.home_btn_power_h : R.drawable.home_btn_power_n);
            } else {
                ToastUtils.getInstance().showOneToast(type.getMessage());
            }
        });
    }
}
