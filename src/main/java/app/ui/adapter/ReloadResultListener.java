/*
 * Shared, stateless result handler: SUCCESS dismisses the current dialog, and any other result
 * shows its message as a toast without dismissing anything. The private constructor keeps INSTANCE
 * as the sole object.
 */
package app.ui.adapter;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.ToastUtils;

import app.util.DialogManager;

public final class ReloadResultListener implements Cfg.OperationResult {
    public static final ReloadResultListener INSTANCE = new ReloadResultListener();

    private ReloadResultListener() {
    }

    @Override
    public void onResult(Cfg.OperationResultType result) {
        if (Cfg.OperationResultType.SUCCESS == result) {
            DialogManager.getInstance().dismissDialog();
        } else {
            ToastUtils.getInstance().showOneToast(result.getMessage());
        }
    }
}
