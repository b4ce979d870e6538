package dialog;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prideria.yuankeshi.R;

/**
 * Firmware upgrade prompt: shows the current and the new version with cancel and upgrade buttons;
 * once the upgrade runs, the buttons give way to a progress bar.
 */
public class ProgressDialog extends OperationDialog implements View.OnClickListener {

    private final View operationLayout;
    private final View progressLayout;
    private final ProgressBar progressBar;
    private final TextView progressText;

    public ProgressDialog(Context context, String newVersion, String currentVersion, String title, int max) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_firmware_upgrade);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_current_version)).setText(currentVersion);
        ((TextView) findViewById(R.id.tv_new_version)).setText(newVersion);
        operationLayout = findViewById(R.id.ll_operation);
        progressLayout = findViewById(R.id.ll_progress);
        progressBar = findViewById(R.id.progress_bar);
        progressText = findViewById(R.id.tv_progress);
        progressBar.setMax(max);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_upgrade).setOnClickListener(this);
        resetProgress();
    }

    /**
     * Hides the buttons and shows the progress bar.
     */
    public void showProgress() {
        operationLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the buttons again with the progress back at 0.
     */
    public void resetProgress() {
        setProgress(0, progressBar.getMax());
        progressLayout.setVisibility(View.GONE);
        operationLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The text shows the share done in percent, for example 90 of 360 as "25%".
     */
    public void setProgress(int progress, int max) {
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        progressText.setText((max > 0 ? progress * 100 / max : 0) + "%");
    }

    @Override
    public void onClick(View v) {
        onOperation(v.getId() == R.id.tv_upgrade ? OPERATION_CONFIRM : OPERATION_CANCEL);
    }
}
