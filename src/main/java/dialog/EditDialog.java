/*
 * Shows a bottom-anchored dialog with an optional title, a warning line, one ClearAbleEditText and
 * up to two text buttons, all set up once in the constructor from its arguments. Input checking is
 * left to ClearAbleEditText: its wrongLengthTrigger callback enables or grays out the right button
 * and passes the flag on to the caller's EditListener. The static onLeftClick and onRightClick
 * handlers read the field, report it to the listener and dismiss. setWarning, setInputText and
 * setInputHint update the dialog after it is built.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.norbenia.projectframe.utils.StringMatchUtils;
import com.bravavik.common.widget.ClearAbleEditText;
import com.prideria.yuankeshi.R;

public class EditDialog extends Dialog {

    /**
     * Callbacks to the caller; each one is skipped when the listener given to the constructor is
     * null.
     */
    public interface EditListener {
        // 字段长度不对
        void wrongLengthTrigger(boolean wrong);

        void onLeftConfirmed(String source);

        void onRightConfirmed(String result);
    }

    private final EditDialog dialog;
    private final Context context;
    private final StringMatchUtils.EditType inputType;
    private final EditListener listener;

    private TextView titleView;
    private TextView warningView;
    private ClearAbleEditText inputView;
    private TextView leftButton;
    private TextView rightButton;

    public EditDialog(final StringMatchUtils.EditType inputType,
                      final Context context, final String title, final String input, final String hint,
                      final String left, final String right,
                      final int leftColor, final int rightColor,
                      final EditListener listener) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_ios_edit);
        this.dialog = this;
        this.context = context;
        this.inputType = inputType;
        this.listener = listener;

        final Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialogAnimation);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        titleView = (TextView) findViewById(R.id.tv_dialog_ios_edit_title);
        warningView = (TextView) findViewById(R.id.tv_dialog_ios_edit_warning);
        inputView = (ClearAbleEditText) findViewById(R.id.et_dialog_ios_edit_input);
        leftButton = (TextView) findViewById(R.id.tv_dialog_ios_edit_left);
        rightButton = (TextView) findViewById(R.id.tv_dialog_ios_edit_right);

        inputView.setEditText(inputType, false);
        inputView.setOnEditTextCallback(new ClearAbleEditText.OnEditTextCallback() {
            @Override
            public void reportInputContent(String text) {
            }

            @Override
            public void wrongLengthTrigger(boolean wrong) {
                // A wrong length disables the right button and grays it; a correct length enables
                // it again and restores the blue color.
                setConfirmEnabled(!wrong);
                if (listener != null) {
                    listener.wrongLengthTrigger(wrong);
                }
            }
        });

        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(input)) {
            inputView.setText(input);
        } else {
            // With no initial text the right button starts disabled and gray; within this class
            // only the wrongLengthTrigger callback enables it again.
            setConfirmEnabled(false);
        }
        if (!TextUtils.isEmpty(hint)) {
            inputView.setHint(hint);
        }

        // An empty label hides the button, and the button gets no click handler.
        if (TextUtils.isEmpty(left)) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setText(left);
            leftButton.setOnClickListener(new EditClickListener(this, 1));
        }
        // -1 keeps the layout's color; any other value is a color resource id resolved through the
        // context.
        if (leftColor != -1) {
            leftButton.setTextColor(context.getColor(leftColor));
        }

        if (TextUtils.isEmpty(right)) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setText(right);
            rightButton.setOnClickListener(new EditClickListener(this, 0));
        }
        // This runs after setConfirmEnabled(false) above, so a custom color replaces the gray
        // disabled color while the button stays disabled.
        if (rightColor != -1) {
            rightButton.setTextColor(context.getColor(rightColor));
        }
    }

    /**
     * Sets the right button's enabled state and its matching color together; it acts on that
     * button even when it is hidden.
     */
    private void setConfirmEnabled(boolean enabled) {
        rightButton.setEnabled(enabled);
        rightButton.setTextColor(context.getColor(enabled ? R.color.color_1ea3ff : R.color.color_666666));
    }

    public void dismissIfShowing() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Reads the field through EditTextHelper, or uses "" when the field has no text, and checks it
     * against inputType with StringMatchUtils. It reports the text through onRightConfirmed only
     * when the format is not wrong. The dialog is dismissed in every case, so rejected text is
     * dropped without a message.
     */
    public static void onLeftClick(EditDialog e, View v) {
        final String text = (e.inputView.getText() != null) ? EditTextHelper.getText(e.inputView) : "";
        if (!StringMatchUtils.isEditTextContentWrongFormat(e.inputType, text)) {
            if (e.listener != null) {
                e.listener.onRightConfirmed(text);
            }
        }
        e.dialog.dismiss();
    }

    /**
     * Reports the field's text with outer whitespace trimmed, so "  ab " becomes "ab", through
     * onLeftConfirmed without a format check, then dismisses.
     */
    public static void onRightClick(EditDialog e, View v) {
        if (e.listener != null && e.inputView.getText() != null) {
            e.listener.onLeftConfirmed(e.inputView.getText().toString().trim());
        }
        e.dialog.dismiss();
    }

    /**
     * 设置提示
     */
    public void setWarning(boolean visible, String text){
        // Visibility always follows the visible flag, but the text is replaced only when it is
        // non-empty, so a null or empty text keeps the previous message.
        warningView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(text)){
            warningView.setText(text);
        }
    }

    public void setInputText(String content){
        inputView.setText(TextUtils.isEmpty(content) ? "" : content);
    }

    public void setInputHint(String content){
        inputView.setHint(TextUtils.isEmpty(content) ? "" : content);
    }
}
