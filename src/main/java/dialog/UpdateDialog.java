/*
 * Shows an app update prompt filled from a result map: the version, the size and the message text,
 * plus confirm and cancel buttons. Confirming hides the buttons, shows the progress views and
 * starts the download through the callback set with setCallback. After that, setProgress updates
 * the bar and the percentage label. The map's "update" entry decides whether the cancel button is
 * shown and whether the dialog can be cancelled.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ScreenUtils;
import com.bravavik.common.ui.activity.AboutActivity;
import com.bravavik.common.ui.activity.ActivityResultCallback;
import com.prideria.yuankeshi.R;

import app.util.StringUtils;

import java.util.Map;

import app.ui.adapter.ResourceTextAppender;

public class UpdateDialog extends Dialog {

    private final LinearLayout operationLayout;
    private final LinearLayout progressLayout;
    private final ProgressBar progressBar;
    private final TextView progressText;
    private UpdateListener callback;

    public UpdateDialog(Context context, Map update) {
        super(context, R.style.BaseDialog);
        // 设置Dialog布局
        setContentView(R.layout.dialog_update);

        // Read before the views are set up; it is used at the end of the constructor to choose
        // whether to show the cancel button.
        String updateData = ResultUtils.getStringFromResult(update, "update");

        // 获取窗口上放置Dialog内容的容器
        Window window = getWindow();
        if (window != null) {
            // 设置Dialog在屏幕的位置
            window.setGravity(Gravity.CENTER);
            // 设置动画
            window.setWindowAnimations(R.style.BottomDialogAnimation);
            WindowManager.LayoutParams lp = window.getAttributes();
            // 设置宽度
            lp.width = ScreenUtils.getScreenW(context) - ScreenUtils.dip2px(context, 77.4F);
        }

        // A touch outside never closes this dialog. The back key still cancels it unless
        // updateData is "1".
        setCanceledOnTouchOutside(false);

        operationLayout = findViewById(R.id.ll_operation);
        progressLayout = findViewById(R.id.ll_progress);
        progressBar = findViewById(R.id.progressBar_download);
        progressText = findViewById(R.id.tv_progress);

        TextView version = findViewById(R.id.tv_version_name);
        StringBuilder versionBuilder = new StringBuilder();
        // Each label is the resource text followed by ": " and then the matching map value, for
        // example "<latest version>: " plus the map's "version" entry.
        ResourceTextAppender.appendResourceText(context, R.string.about_latest_version, versionBuilder, ": ");
        version.setText(versionBuilder.append(ResultUtils.getStringFromResult(update, "version")).toString());

        TextView size = findViewById(R.id.tv_apk_size);
        StringBuilder sizeBuilder = new StringBuilder();
        ResourceTextAppender.appendResourceText(context, R.string.about_latest_version_size, sizeBuilder, ": ");
        size.setText(sizeBuilder.append(ResultUtils.getStringFromResult(update, "size")).toString());

        TextView info = findViewById(R.id.tv_update_content);
        info.setText(ResultUtils.getStringFromResult(update, "msg"));

        View yes = findViewById(R.id.tv_update_ok);
        yes.setOnClickListener(new DialogButtonClickListener(this, 0));

        TextView no = findViewById(R.id.tv_update_cancel);
        no.setOnClickListener(new DialogButtonClickListener(this, 1));
        // Only the exact value "1" makes the cancel button visible and turns off cancelling. Any
        // other value, or an empty one, leaves the button as the layout defines it.
        if (!StringUtils.isEmpty(updateData)) {
            if ("1".equals(updateData)) {
                no.setVisibility(View.VISIBLE);
                setCancelable(false);
            }
        }
    }

    /**
     * Updates nothing until startDownload has made the progress layout visible, or after the
     * dialog has closed. For example, 42 sets the bar to 42 and the label to "42%".
     */
    public void setProgress(int progress) {
        if (progressLayout.getVisibility() == View.VISIBLE && isShowing()) {
            progressBar.setProgress(progress);
            progressText.setText(progress + "%");
        }
    }

    /**
     * This must be set before the confirm button is clicked, because startDownload reads it.
     */
    public void setCallback(UpdateListener callback) {
        this.callback = callback;
    }

    /**
     * Swaps the buttons for the progress views, then starts the download. The callback must be an
     * ActivityResultCallback (AboutActivity, url) set through setCallback. Otherwise the cast or
     * the field access throws.
     */
    public static void startDownload(UpdateDialog dialog, View v) {
        // The progress views are shown before the download starts, so that progress reported right
        // away passes the visibility check in setProgress.
        dialog.progressLayout.setVisibility(View.VISIBLE);
        dialog.operationLayout.setVisibility(View.GONE);
        ActivityResultCallback listener = (ActivityResultCallback) dialog.callback;
        AboutActivity.startDownloadFromUrl((AboutActivity) listener.target, (String) listener.data);
    }

    /**
     * The interface has no methods. startDownload casts the stored value to ActivityResultCallback
     * to get the download target and url.
     */
    public interface UpdateListener {
    }
}
