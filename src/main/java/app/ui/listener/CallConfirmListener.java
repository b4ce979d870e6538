package app.ui.listener;

import android.content.Intent;
import android.net.Uri;

import com.norbenia.projectframe.base.ProjectContext;

import app.util.DialogManager;

/**
 * "Call this number?" dialog of the web bridge: the right button opens the dialer with the
 * number. {@code source} is the bridge call that asked (3 telCall, 2 toNativePage CALL_PHONE).
 */
public final class CallConfirmListener implements DialogManager.ButtonCallback {
    public final String phoneNum;
    public final int source;

    public CallConfirmListener(String phoneNum, int source) {
        this.phoneNum = phoneNum;
        this.source = source;
    }

    @Override
    public void onButtonClick(DialogManager.ButtonPosition position) {
        if (position == DialogManager.ButtonPosition.RIGHT) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ProjectContext.appContext.startActivity(intent);
        }
    }
}
