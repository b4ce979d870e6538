/*
 * Handles the result of a switch toggle request for one row. On success it adds nothing more; on
 * failure it sets the row's switch_open Switch to the opposite of the tapped view's checked state
 * and shows the result message. Modes 2 and 3 show the message toast for every result, success
 * included. Modes 0, 1 and any other value show it only on failure. SwitchToggleCallback creates
 * this callback with its own holder, view and mode.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.Switch;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.utils.ToastUtils;
import com.prideria.yuankeshi.R;

public final class SwitchResultCallback implements Cfg.OperationResult {
    /**
     * The mode selects the toast behaviour in onResult.
     */
    public final int mode;
    public final ViewHolder holder;
    /**
     * The tapped view; it is cast to Switch on failure, so it must be one.
     */
    public final View view;

    @Override
    public final void onResult(Cfg.OperationResultType result) {
        switch (this.mode) {
            case 0:
                ViewHolder viewHolder = this.holder;
                View view = this.view;
                if (result != Cfg.OperationResultType.SUCCESS) {
                    Switch viewById = viewHolder.getView(R.id.switch_open);
                    // true XOR checked is the plain negation; e.g. a tap that left the view
                    // checked sets switch_open to unchecked.
                    viewById.setChecked(true ^ ((Switch) view).isChecked());
                    ToastUtils.getInstance().showOneToast(result.getMessage());
                    return;
                }
                return;
            case 1:
                ViewHolder viewHolder2 = this.holder;
                View view2 = this.view;
                if (result != Cfg.OperationResultType.SUCCESS) {
                    Switch viewById2 = viewHolder2.getView(R.id.switch_open);
                    viewById2.setChecked(true ^ ((Switch) view2).isChecked());
                    ToastUtils.getInstance().showOneToast(result.getMessage());
                    return;
                }
                return;
            case 2:
                ViewHolder viewHolder3 = this.holder;
                View view3 = this.view;
                // The toast comes before the check, so success messages are shown too.
                ToastUtils.getInstance().showOneToast(result.getMessage());
                if (result != Cfg.OperationResultType.SUCCESS) {
                    Switch viewById3 = viewHolder3.getView(R.id.switch_open);
                    viewById3.setChecked(true ^ ((Switch) view3).isChecked());
                    return;
                }
                return;
            case 3:
                ViewHolder viewHolder4 = this.holder;
                View view4 = this.view;
                ToastUtils.getInstance().showOneToast(result.getMessage());
                if (result != Cfg.OperationResultType.SUCCESS) {
                    Switch viewById4 = viewHolder4.getView(R.id.switch_open);
                    viewById4.setChecked(true ^ ((Switch) view4).isChecked());
                    return;
                }
                return;
            default:
                ViewHolder viewHolder5 = this.holder;
                View view5 = this.view;
                if (result != Cfg.OperationResultType.SUCCESS) {
                    Switch viewById5 = viewHolder5.getView(R.id.switch_open);
                    viewById5.setChecked(true ^ ((Switch) view5).isChecked());
                    ToastUtils.getInstance().showOneToast(result.getMessage());
                    return;
                }
                return;
        }
    }

    /**
     * Every branch stores the same two values, so the mode affects only onResult.
     */
    public SwitchResultCallback(ViewHolder viewHolder, View view, int i) {
        this.mode = i;
        switch (i) {
            case 1:
                this.holder = viewHolder;
                this.view = view;
                return;
            case 2:
                this.holder = viewHolder;
                this.view = view;
                return;
            case 3:
                this.holder = viewHolder;
                this.view = view;
                return;
            default:
                this.holder = viewHolder;
                this.view = view;
                return;
        }
    }
}
