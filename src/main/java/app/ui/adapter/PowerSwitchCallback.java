package app.ui.adapter;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.ToastUtils;

import app.device3.DeviceBean;
import app.net.DeviceApi;

/**
 * Reply of a room row's power command (RoomAdapter.toggleDevicePower). On success the bean takes
 * the sent status and its row is redrawn; kind 0 (the central air conditioner, switched through
 * its gateway) also keeps the status in "air_center_switch", where its row reads it. A failure
 * shows the message.
 */
public final class PowerSwitchCallback implements AsyncTaskUtils.OnNetReturnListener {
    private final DeviceBean data;
    private final int status;
    private final RoomAdapter adapter;
    private final int kind;

    public PowerSwitchCallback(DeviceBean data, int status, RoomAdapter adapter, int kind) {
        this.data = data;
        this.status = status;
        this.adapter = adapter;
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
                adapter.notifyItemChanged(adapter.getAllData().indexOf(data));
            } else {
                ToastUtils.getInstance().showOneToast(type.getMessage());
            }
        });
    }
}
