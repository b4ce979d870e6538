package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import app.ui.adapter.NetCallback;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import java.util.List;
import java.util.Objects;

/**
 * Network callback that carries the temporary password form values into the result handler once
 * the request returns.
 */
public final class AddTempPassListener implements AsyncTaskUtils.OnNetReturnListener {

    public final String password;

    public final String startDate;

    public final String userName;

    public final AddTempPassActivity activity;

    public final List weekdays;

    @Override // com.norbenia.projectframe.utils.AsyncTaskUtils.OnNetReturnListener
    public final void onDateReturn(NetEntity arg) {
        AddTempPassActivity activity = this.activity;
        String userName = this.userName;
        String password = this.password;
        String startDate = this.startDate;
        List weekdays = this.weekdays;
        int i = AddTempPassActivity.ZERO;
        // Fails fast with NullPointerException if the activity reference is null.
        Objects.requireNonNull(activity);
        DeviceApi.getInstance().dispatchResult(arg, new NetCallback(activity, userName, password, startDate, weekdays));
    }

    /**
     * The three strings are handed on in order: AddTempPassActivity passes the password, the user
     * name and the name (the use count).
     */
    public AddTempPassListener(AddTempPassActivity activity, String str, String str2, String str3, List weekdays) {
        this.activity = activity;
        this.userName = str;
        this.password = str2;
        this.startDate = str3;
        this.weekdays = weekdays;
    }
}
