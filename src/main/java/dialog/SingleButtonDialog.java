/*
 * A one-button notice: the constructor inflates its layout and wires the button, and the
 * listener's method is optional through its default body.
 */
package dialog;

import android.content.Context;
import android.app.Dialog;
import android.view.View;

import com.prideria.yuankeshi.R;

/**
 * Notice with one button. The button closes the notice and tells the listener.
 */
public class SingleButtonDialog extends Dialog {

    public SingleButtonDialog(Context context, ButtonListener listener) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_single_button);
        findViewById(R.id.tv_button).setOnClickListener(v -> {
            // The notice is dismissed first, and the listener runs only when it is not null.
            dismiss();
            if (listener != null) {
                listener.onButtonClick();
            }
        });
    }

    public interface ButtonListener {
        default void onButtonClick() {
        }
    }
}
