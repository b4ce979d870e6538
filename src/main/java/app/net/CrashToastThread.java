/*
 * Started by CrashHandler; it prepares a Looper on this thread so a toast can show, runs the loop,
 * and calls AppExit once the loop returns.
 */
package app.net;

import android.os.Looper;

import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.prideria.yuankeshi.R;

class CrashToastThread extends Thread {
    CrashToastThread(CrashHandler crashHandler) {
    }

    @Override
    public void run() {
        Looper.prepare();
        ToastUtils.getInstance().showOneToast(ProjectContext.appContext.getResources().getString(R.string.global_catch_exception));
        Looper.loop();
        ActivityUtils.getInstanse().AppExit();
    }
}
