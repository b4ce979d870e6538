/*
 * Carries request context to the point where its reply is dispatched. The constructor fixes the
 * mode: the presenter constructor sets 0 with a String value, and the controller constructor sets
 * 1 with a Boolean value. onDateReturn casts owner and value back according to the mode. It then
 * hands the entity to DeviceApi.dispatchResult with the matching callback. The casts are correct
 * only because each constructor pairs its owner type with its value type.
 */
package app.devicecontrol;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import app.net.DeviceApi;
import app.ui.adapter.DeferredCallback;
import app.ui.adapter.OperationResultCallback;

import java.util.Objects;

public final class ModeNetReturnHandler implements AsyncTaskUtils.OnNetReturnListener {
    /**
     * Either a DeviceInfoPresenter (mode 0) or a DeviceInfoController (mode 1).
     */
    public final Object owner;
    public final int code;
    public final Object value;
    public final int mode;

    public ModeNetReturnHandler(DeviceInfoPresenter presenter, int code, String value) {
        this.mode = 0;
        this.owner = presenter;
        this.code = code;
        this.value = value;
    }

    public ModeNetReturnHandler(DeviceInfoController controller, int code, Boolean value) {
        this.mode = 1;
        this.owner = controller;
        this.code = code;
        this.value = value;
    }

    @Override
    public final void onDateReturn(NetEntity entity) {
        switch (mode) {
            case 0: {
                DeviceInfoPresenter presenter = (DeviceInfoPresenter) owner;
                // From sendTimedCommand, code is the countdown delay in seconds and value is the
                // field being switched on.
                int code = this.code;
                String value = (String) this.value;
                Objects.requireNonNull(presenter);
                DeviceApi.getInstance().dispatchResult(entity, new OperationResultCallback(presenter, code, entity, value));
                return;
            }
            default: {
                DeviceInfoController controller = (DeviceInfoController) owner;
                int code = this.code;
                Boolean value = (Boolean) this.value;
                Objects.requireNonNull(controller);
                DeviceApi.getInstance().dispatchResult(entity, new DeferredCallback(controller, code, value));
                return;
            }
        }
    }
}
