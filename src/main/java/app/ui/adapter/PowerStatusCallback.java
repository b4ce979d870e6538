package app.ui.adapter;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;
import app.net.DeviceApi;
import app.util.StringUtils;

/**
 * Reply of a room row's "power_switch" status query (RoomAdapter.bindPowerSwitch). On success the
 * value is kept in the bean and the row's power icon shows it; an empty value shows the off icon.
 * A failure leaves the row as it is.
 */
public final class PowerStatusCallback implements AsyncTaskUtils.OnNetReturnListener {
    private final ViewHolder holder;
    private final DeviceBean data;

    public PowerStatusCallback(ViewHolder holder, DeviceBean data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onDateReturn(NetEntity entity) {
        DeviceApi.getInstance().dispatchResult(entity, type -> {
            if (type == Cfg.OperationResultType.SUCCESS) {
                String op = ResultUtils.getStringFromResult(entity.getResultMap(), "power_switch");
                if (StringUtils.isEmpty(op)) {
                    holder.setImageResource(R.id.iv_switch, R.drawable.home_btn_power_n);
                } else {
                    data.setPowerSwitch(Integer.parseInt(op));
                    holder.setImageResource(R.id.iv_switch, data.getPowerSwitch() != 0 ? R.drawable.home_btn_power_h : R.drawable.home_btn_power_n);
                }
            }
        });
    }
}
