/*
 * Acts as both the delete dialog's button callback and the operation's result handler for one
 * TemporaryPasswordAdapter row. Button presses go to TemporaryPasswordAdapter.onDeleteConfirm. A
 * result first dismisses the dialog, then removes the row on SUCCESS or toasts the result's
 * message otherwise.
 */
package app.ui.adapter;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.ToastUtils;

import app.util.DialogManager;

import java.util.Map;

public final class GroupDeleteCallback implements DialogManager.ButtonCallback, Cfg.OperationResult {
    public final TemporaryPasswordAdapter adapter;
    public final Map item;

    public GroupDeleteCallback(TemporaryPasswordAdapter adapter, Map item, int buttonPosition) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onButtonClick(DialogManager.ButtonPosition buttonPosition) {
        TemporaryPasswordAdapter.onDeleteConfirm(adapter, item, buttonPosition);
    }

    @Override
    public void onResult(Cfg.OperationResultType result) {
        DialogManager.getInstance().dismissDialog();
        if (Cfg.OperationResultType.SUCCESS == result) {
            adapter.remove(item);
        } else {
            ToastUtils.getInstance().showOneToast(result.getMessage());
        }
    }
}
