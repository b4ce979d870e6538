/*
 * Shows a bottom-anchored, full-width sheet whose message has one highlighted, clickable phrase.
 * Clicking that phrase calls the optional OpenCloudCallback and then closes the sheet. The
 * constructor sets up the first message with DismissClickListener, and updateTipText can later
 * replace it with the same click behaviour.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norbenia.projectframe.utils.TextColorUtil;
import com.prideria.yuankeshi.R;

public class OpenCloudStorageDialog extends Dialog {

    private final Context context;
    /**
     * May be null; every click path checks for null before calling it.
     */
    final OpenCloudCallback callback;
    /**
     * Refers to this dialog, so the click handlers, including the one in DismissClickListener, can
     * dismiss it.
     */
    final OpenCloudStorageDialog self;

    private TextView messageView;

    public interface OpenCloudCallback {
        void onOpenCloud();
    }


    public OpenCloudStorageDialog(Context context, OpenCloudCallback callback) {
        super(context, R.style.BaseDialog);

        setContentView(R.layout.dialog_open_cloud_storage);
        self = this;
        this.context = context;
        this.callback = callback;

        // 获取窗口上放置Dialog内容的容器
        final Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // 设置动画
            window.setWindowAnimations(R.style.BottomDialogAnimation);
            // 设置宽度、高度
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // The sheet closes on back press and on a touch outside it, without calling the callback.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        messageView = findViewById(R.id.tv_text);
        // Highlights the net_open_now phrase inside the net_cloud_open_tip text in the given
        // colour and attaches the click handler to it.
        TextColorUtil.matcherOneSearchText(messageView, context.getColor(R.color.color_1ea3ff), new DismissClickListener(this), context.getString(R.string.net_cloud_open_tip), context.getString(R.string.net_open_now));
    }

    /**
     * A month of 4 or more restores the net_cloud_open_tip text, and a lower month, such as 3,
     * switches to net_cloud_open_tip2. Both texts keep the same highlighted phrase and the same
     * notify-then-dismiss click.
     */
    public void updateTipText(int month) {
        if (month >= 4) {
            TextColorUtil.matcherOneSearchText(messageView, context.getColor(R.color.color_1ea3ff), new TextColorUtil.TextClick() {
                @Override
                public void onClickEvent() {
                    if (callback != null) {
                        callback.onOpenCloud();
                    }
                    self.dismiss();
                }
            }, context.getString(R.string.net_cloud_open_tip), context.getString(R.string.net_open_now));
        } else {
            TextColorUtil.matcherOneSearchText(messageView, context.getColor(R.color.color_1ea3ff), new TextColorUtil.TextClick() {
                @Override
                public void onClickEvent() {
                    if (callback != null) {
                        callback.onOpenCloud();
                    }
                    self.dismiss();
                }
            }, context.getString(R.string.net_cloud_open_tip2), context.getString(R.string.net_open_now));
        }
    }
}
