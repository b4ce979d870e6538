/*
 * Carries a target, a row position and a data object into dialog and operation callbacks, and
 * forwards each callback to a static handler on the target's class. A ConfirmDialog button goes to
 * AlarmVideoFragment.onVideoMenuClick, a DialogManager button to DeviceStatusAdapter.onBindResult,
 * and an operation result to DeviceInfoController.onLightSwitchResult. The constructor used fixes
 * the target's type, so only the matching callback may fire; any other casts target to the wrong
 * class and throws ClassCastException.
 */
package app.ui.adapter;

import com.norbenia.projectframe.Cfg;

import alarm.message.AlarmVideoFragment;
import app.devicecontrol.DeviceInfoController;
import app.util.DialogManager;
import dialog.ConfirmDialog;

import java.util.Map;

public final class DeferredCallback
        implements DialogManager.ButtonCallback, ConfirmDialog.DialogClickListener, Cfg.OperationResult
{

    public final Object target;

    public final int position;

    /**
     * A Map for the fragment and adapter targets, a Boolean for the controller.
     */
    public final Object data;

    public DeferredCallback(AlarmVideoFragment target, int position, Map data)
    {
        this.target = target;
        this.position = position;
        this.data = data;
    }

    public DeferredCallback(DeviceInfoController target, int position, Boolean data)
    {
        this.target = target;
        this.position = position;
        this.data = data;
    }

    public DeferredCallback(DeviceStatusAdapter target, int position, Map data)
    {
        this.target = target;
        this.position = position;
        this.data = data;
    }

    @Override
    public void onButtonClick(ConfirmDialog.DialogButton which)
    {
        AlarmVideoFragment.onVideoMenuClick((AlarmVideoFragment) this.target, this.position, (Map) this.data, which);
    }

    @Override
    public void onButtonClick(DialogManager.ButtonPosition buttonPos)
    {
        DeviceStatusAdapter.onBindResult((DeviceStatusAdapter) this.target, this.position, (Map) this.data, buttonPos);
    }

    @Override
    public void onResult(Cfg.OperationResultType resultType)
    {
        DeviceInfoController.onLightSwitchResult((DeviceInfoController) this.target, this.position, (Boolean) this.data, resultType);
    }
}
