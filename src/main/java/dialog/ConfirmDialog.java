package dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.prideria.yuankeshi.R;

/**
 * Prompt with a title, a message and up to three buttons (left, middle, right). A null or empty
 * title or button text hides that view. Any button click dismisses the dialog first and then
 * reports which button it was to the listener, when one is set.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private final TextView titleView;
    private final TextView contentView;
    private final DialogClickListener listener;

    public ConfirmDialog(Context context, String title, String content, String left, String middle,
                         String right, DialogClickListener listener) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_confirm);
        this.listener = listener;

        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        setText(titleView, title);
        setText(contentView, content);
        setButton(R.id.btn1, left);
        setButton(R.id.btn3, middle);
        setButton(R.id.btn2, right);
    }

    private void setText(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }

    private void setButton(int id, String text) {
        TextView button = findViewById(id);
        setText(button, text);
        button.setOnClickListener(this);
    }

    /**
     * Colours every occurrence of keyword in the message with the color resource; with a click
     * listener the message view also reports clicks.
     */
    public void highlightText(String keyword, int colorRes, View.OnClickListener clickListener) {
        CharSequence text = contentView.getText();
        SpannableString span = new SpannableString(text);
        int color = getContext().getColor(colorRes);
        int start = TextUtils.isEmpty(keyword) ? -1 : text.toString().indexOf(keyword);
        while (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.toString().indexOf(keyword, start + keyword.length());
        }
        contentView.setText(span);
        if (clickListener != null) {
            contentView.setOnClickListener(clickListener);
        }
    }

    /**
     * Gravity of the message text, for example Gravity.START for a long help text.
     */
    public void setContentGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn1) {
            listener.onButtonClick(DialogButton.LEFT);
        } else if (id == R.id.btn3) {
            listener.onButtonClick(DialogButton.MIDDLE);
        } else if (id == R.id.btn2) {
            listener.onButtonClick(DialogButton.RIGHT);
        }
    }

    /**
     * The button that was clicked; getId is the id of its view in dialog_confirm.
     */
    public enum DialogButton {
        LEFT(R.id.btn1),
        MIDDLE(R.id.btn3),
        RIGHT(R.id.btn2);

        private final int id;

        DialogButton(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public interface DialogClickListener {
        void onButtonClick(DialogButton button);
    }
}
