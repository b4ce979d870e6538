/*
 * Undoes a switch toggle the server did not accept: on any result other than SUCCESS, the row's
 * notifi_switch is set back to the opposite of checked.
 */
package app.ui.adapter;

import android.widget.Switch;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.utils.ToastUtils;
import com.prideria.yuankeshi.R;

public final class SwitchRevertCallback implements Cfg.OperationResult {
    public final boolean checked;
    public final ViewHolder holder;

    public SwitchRevertCallback(ViewHolder holder, boolean checked, int kind) {
        this.holder = holder;
        this.checked = checked;
    }

    @Override
    public void onResult(Cfg.OperationResultType result) {
        // Example: the user turns the switch on (checked true) and the request fails, so the
        // switch is turned off again; the message is toasted on success too.
        if (Cfg.OperationResultType.SUCCESS != result) {
            ((Switch) holder.getView(R.id.notifi_switch)).setChecked(!checked);
        }
        ToastUtils.getInstance().showOneToast(result.getMessage());
    }
}
