/*
 * Serves two roles when deleting one plan row. As a dialog button callback it forwards the pressed
 * button, its adapter and its item to HomePlanAdapter.onDeleteResult. As an operation-result
 * callback it removes the item from the adapter on success, or shows the result's message as a
 * toast otherwise.
 */
package app.ui.adapter;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.adapter.recyclerview.BaseUniversalAdapter;
import com.norbenia.projectframe.utils.ToastUtils;

import app.util.DialogManager;

import java.util.Map;

public final class HomePlanDeleteCallback implements DialogManager.ButtonCallback, Cfg.OperationResult {
    public final Map item;
    public final HomePlanAdapter owner;

    @Override // app.util.DialogManager.ButtonCallback
    public void onButtonClick(DialogManager.ButtonPosition buttonPosition) {
        HomePlanAdapter.onDeleteResult(this.owner, this.item, buttonPosition);
    }

    @Override // com.norbenia.projectframe.Cfg.OperationResult
    public void onResult(Cfg.OperationResultType operationResultType) {
        BaseUniversalAdapter aotoAdapter = this.owner;
        Map map = this.item;
        if (operationResultType == Cfg.OperationResultType.SUCCESS) {
            // remove is given the same map object that was passed to the constructor.
            aotoAdapter.remove(map);
        } else {
            ToastUtils.getInstance().showOneToast(operationResultType.getMessage());
        }
    }

    public HomePlanDeleteCallback(HomePlanAdapter aotoAdapter, Map map, int i) {
        this.owner = aotoAdapter;
        this.item = map;
    }
}
