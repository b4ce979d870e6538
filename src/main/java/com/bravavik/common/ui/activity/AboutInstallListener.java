/*
 * Reacts to a finished install on the about screen: onSuccess shows the about_installing toast,
 * then clears the activity's pendingUpdateCheck flag, which is state owned by the activity.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.utils.ToastUtils;
import com.prideria.yuankeshi.R;

import update.AppInstaller;

/**
 * 安装完成回调
 */
class AboutInstallListener implements AppInstaller.InstallCallback {

    final AboutActivity activity;

    AboutInstallListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public void onSuccess() {
        ToastUtils.getInstance().showOneToast(activity.getString(R.string.about_installing));
        activity.pendingUpdateCheck = false;
    }
}
