/*
 * Serves as both a dialog button callback and a room item click listener for the home edit screen.
 * For buttons, type 0 passes the pressed button to quitHome and any other value passes it to
 * deleteHome.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import app.util.DialogManager;
import com.bravavik.common.adapter.RoomManageAdapter;

import java.util.Map;

public final class HomeEditListener implements DialogManager.ButtonCallback, RoomManageAdapter.OnRoomItemClickListener {
    public final int type;
    public final HomeEditActivity activity;
    public HomeEditListener(HomeEditActivity a, int t) { activity = a; type = t; }

    @Override
    public void onItemClick(View view, Map map, int position) {
        activity.openMemberInfo(map);
    }

    @Override
    public void onButtonClick(DialogManager.ButtonPosition position) {
        if (type == 0) {
            HomeEditActivity.quitHome(activity, position);
        } else {
            HomeEditActivity.deleteHome(activity, position);
        }
    }
}
