package com.bravavik.common.ui.activity;

import app.util.DialogManager;

/**
 * Button callback of a notice dialog that only closes: HomeEditActivity's "keep at least one home"
 * dialog. Either button just dismisses it.
 */
public final class SettingListHandler implements DialogManager.ButtonCallback {

    public static final SettingListHandler instance = new SettingListHandler();

    @Override
    public void onButtonClick(DialogManager.ButtonPosition position) {
    }
}
