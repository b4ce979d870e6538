/*
 * Ties a delete confirmation to one voice message row. The dialog button press goes to
 * VoiceMessageAdapter.onDeleteConfirmed with the adapter and the row map. The later operation
 * result removes that map from the adapter on success, or shows the failure message as a toast.
 */
package app.ui.adapter;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.ToastUtils;

import app.util.DialogManager;

import java.util.Map;

/**
 * 删除结果回调
 */
public final class DeleteResultCallback implements DialogManager.ButtonCallback, Cfg.OperationResult {
    public final VoiceMessageAdapter adapter;
    public final Map item;

    public DeleteResultCallback(VoiceMessageAdapter adapter, Map item, int position) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onButtonClick(DialogManager.ButtonPosition which) {
        VoiceMessageAdapter.onDeleteConfirmed(adapter, item, which);
    }

    @Override
    public void onResult(Cfg.OperationResultType resultType) {
        VoiceMessageAdapter a = adapter;
        Map b = item;
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            a.remove(b);
        } else {
            ToastUtils.getInstance().showOneToast(resultType.getMessage());
        }
    }
}
