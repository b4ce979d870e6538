/*
 * Bridges the confirm dialog and the delete request's outcome back to FamilyListAdapter for one
 * shared-user row map.
 */
package app.ui.adapter;

import com.norbenia.projectframe.Cfg;

import app.util.DialogManager;

import java.util.Map;

public final class DeleteUserCallback implements DialogManager.ButtonCallback, Cfg.OperationResult {

    public final FamilyListAdapter adapter;
    public final Map map;

    public DeleteUserCallback(FamilyListAdapter _adapter, Map _map, int _flag) {
        this.adapter = _adapter;
        this.map = _map;
    }

    @Override
    public void onButtonClick(DialogManager.ButtonPosition position) {
        // The adapter sends the delete only when the right-hand button was pressed.
        FamilyListAdapter.deleteSharedUser(this.adapter, this.map, position);
    }


    @Override
    public void onResult(Cfg.OperationResultType result) {
        // Success refreshes or drops this row, and any other result is shown as a toast.
        FamilyListAdapter.onDeleteResult(this.adapter, this.map, result);
    }
}
