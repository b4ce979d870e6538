/*
 * Relays the network response of a temporary-password request. When the response entity arrives,
 * it is passed to DeviceApi's dispatchResult together with a NetCallback. That callback is built
 * from the activity and the form values captured at construction, so the values the user entered
 * travel with the request to its result handling.
 */
package com.bravavik.common.ui.activity;

import app.net.DeviceApi;
import app.ui.adapter.NetCallback;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;

import java.util.List;
import java.util.Objects;

public final class AddTempPassListener implements AsyncTaskUtils.OnNetReturnListener {

    public final String userName;

    public final String name;

    public final String password;

    public final AddTempPassActivity activity;

    /**
     * Raw list handed unchanged to NetCallback as its last argument.
     */
    public final List weekdays;

    @Override // com.norbenia.projectframe.utils.AsyncTaskUtils.OnNetReturnListener
    public final void onDateReturn(NetEntity arg) {
        AddTempPassActivity activity = this.activity;
        String password = this.password;
        String userName = this.userName;
        String name = this.name;
        List weekdays = this.weekdays;
        int i = AddTempPassActivity.ZERO;
        Objects.requireNonNull(activity);
        // NetCallback receives the fields in the constructor's own order, activity first and
        // weekdays last.
        DeviceApi.getInstance().dispatchResult(arg, new NetCallback(activity, password, userName, name, weekdays));
    }

    /**
     * The three strings are handed on in order: AddTempPassActivity passes the password, the user
     * name and the name (the use count).
     */
    public AddTempPassListener(AddTempPassActivity activity, String password, String userName, String name, List weekdays) {
        this.activity = activity;
        this.password = password;
        this.userName = userName;
        this.name = name;
        this.weekdays = weekdays;
    }
}
