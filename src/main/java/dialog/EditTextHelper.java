package dialog;

import android.widget.EditText;

/**
 * Reads what the user typed into an input field.
 */
public final class EditTextHelper {

    private EditTextHelper() {
    }

    /**
     * The field's text without leading and trailing blanks; "" when the field holds no text.
     */
    public static String getText(EditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }
}
