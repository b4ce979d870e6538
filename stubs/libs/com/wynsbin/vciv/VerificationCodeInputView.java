/*
 * Shows each typed character as plain centered text in unstyled boxes and accepts numbers only,
 * unlike the library's view, which reads attributes for box width, spacing, text color, underline,
 * cursor and input type.
 */
package com.wynsbin.vciv;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for Wynsbin's VerificationCodeInputView (com.github.Wynsbin:VerificationCodeInputView, not served by Maven
 * Central): a row of boxes, one per digit, over an input field; once every box is filled the OnInputListener gets
 * the whole code. Layout attribute (app namespace): vciv_et_number, the number of boxes (6 when not set).
 */
public class VerificationCodeInputView extends RelativeLayout {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    public interface OnInputListener {
        void onComplete(String code);
    }

    private final int number;
    private final TextView[] boxes;
    private final EditText editText;
    private OnInputListener onInputListener;

    public VerificationCodeInputView(Context context) {
        this(context, null);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String boxCount = attrs == null ? null : attrs.getAttributeValue(APP_NS, "vciv_et_number");
        number = boxCount == null ? 6 : Math.max(1, Integer.parseInt(boxCount));
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        boxes = new TextView[number];
        for (int i = 0; i < number; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            row.addView(box, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(number)});
        editText.setCursorVisible(false);
        editText.setAlpha(0f);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCode(s.toString());
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void showCode(String code) {
        for (int i = 0; i < number; i++) {
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
        if (code.length() == number && onInputListener != null) {
            onInputListener.onComplete(code);
        }
    }

    public void setOnInputListener(OnInputListener listener) {
        this.onInputListener = listener;
    }

    public void clearCode() {
        editText.setText("");
    }

    /**
     * The view's long-press handler (its compiled name c is what the app's ItemLongClickListener calls): pastes the
     * digits on the clipboard into the boxes. Returns true, the long press being used.
     */
    public static boolean c(VerificationCodeInputView view, View v) {
        ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
            String digits = clip.getItemAt(0).getText().toString().replaceAll("\\D", "");
            if (!digits.isEmpty()) {
                view.editText.setText(digits.length() > view.number ? digits.substring(0, view.number) : digits);
            }
        }
        return true;
    }
}
