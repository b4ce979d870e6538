package com.norbenia.projectframe.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.databinding.ToastMsgBasicBinding;

/**
 * Shows one toast at a time (a new one replaces the one showing), in the toast_msg_basic layout.
 * May be called from any thread.
 */
public class ToastUtils {
    private static volatile ToastUtils instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Toast toast;

    private ToastUtils() {
    }

    public static ToastUtils getInstance() {
        if (instance == null) {
            synchronized (ToastUtils.class) {
                if (instance == null)
                    instance = new ToastUtils();
            }
        }
        return instance;
    }

    public void showOneToast(int stringResId) {
        showOneToast(ProjectContext.appContext.getString(stringResId));
    }

    public void showOneToast(String message) {
        showOneToast(message, -1, null);
    }

    /**
     * @param gravity where the toast shows (a Gravity value), -1 for the default place
     * @param tag     not shown; names the caller in the log
     */
    public void showOneToast(String message, int gravity, String tag) {
        if (TextUtils.isEmpty(message))
            return;
        if (tag != null)
            LogAppUtils.info(tag + ": " + message);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> showOneToast(message, gravity, null));
            return;
        }
        if (toast != null)
            toast.cancel();
        ToastMsgBasicBinding binding = ToastMsgBasicBinding.inflate(LayoutInflater.from(ProjectContext.appContext));
        binding.tvText.setText(message);
        toast = new Toast(ProjectContext.appContext);
        toast.setView(binding.getRoot());
        toast.setDuration(Toast.LENGTH_SHORT);
        if (gravity != -1)
            toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
