/*
 * Handles the outcome of one power request for one device row, using the device, the target power
 * value and the row holder captured when it was built. The kind 0 branch and the default branch
 * run the same steps, so every kind value gives the same behaviour.
 */
package app.ui.adapter;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.utils.ToastUtils;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;

/**
 * Stores the new power state and updates the switch icon when a power request succeeds;
 * shows the error message otherwise.
 */
public final class PowerResultHandler implements Cfg.OperationResult {
    public final int kind;
    public final DeviceBean device;
    /**
     * A value of 0 shows the off icon. Any other value shows the on icon.
     */
    public final int power;
    public final ViewHolder holder;

    public PowerResultHandler(DeviceBean device, int power, ViewHolder holder, int kind) {
        this.kind = kind;
        this.device = device;
        this.power = power;
        this.holder = holder;
    }

    @Override
    public void onResult(Cfg.OperationResultType resultType) {
        switch (kind) {
            case 0:
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    // The device model changes only on success, so after a failure it keeps its
                    // previous power state.
                    device.setPowerSwitch(power);
                    holder.setImageResource(R.id.iv_switch,
                            power == 0 ? R.drawable.home_btn_power_off : R.drawable.home_btn_power_on);
                } else {
                    // On failure neither the device nor the icon changes. Only the result's
                    // message is shown.
                    ToastUtils.getInstance().showOneToast(resultType.getMessage());
                }
                break;
            default:
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    device.setPowerSwitch(power);
                    holder.setImageResource(R.id.iv_switch,
                            power == 0 ? R.drawable.home_btn_power_off : R.drawable.home_btn_power_on);
                } else {
                    ToastUtils.getInstance().showOneToast(resultType.getMessage());
                }
                break;
        }
    }
}
