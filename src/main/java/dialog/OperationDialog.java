package dialog;

import android.content.Context;
import android.app.Dialog;

/**
 * Dialog with a cancel and a confirm operation. The button handlers of a subclass pass the chosen
 * operation to the callback set with setCallback.
 */
public abstract class OperationDialog extends Dialog {

    public static final int OPERATION_CANCEL = 1;
    public static final int OPERATION_CONFIRM = 2;

    private Callback callback;

    protected OperationDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    protected void onOperation(int operation) {
        if (callback != null) {
            callback.onOperation(operation);
        }
    }

    public interface Callback {
        /**
         * operation is OPERATION_CANCEL or OPERATION_CONFIRM.
         */
        void onOperation(int operation);
    }
}
