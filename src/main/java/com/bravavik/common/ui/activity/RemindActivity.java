/*
 * Lets the user pick a remind setting for one device from ServerConfig.remindOptions and save it
 * as the device's "bell_push" field. setContentViewBefore reads the current setting and device id
 * from the intent. initView passes that setting to a RemindSelectAdapter, which reports selections
 * back through onSelectionChanged. The nav bar's save text then sends the chosen value with
 * updateLockField and shows a loading dialog.
 */
package com.bravavik.common.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;

import app.net.DeviceApi;
import app.ui.adapter.RemindSelectAdapter;
import app.util.ServerConfig;

/**
 * 提醒
 */

public class RemindActivity extends BaseActivity implements RemindSelectAdapter.OnSelectionChangedListener {
    private static final String TAG = RemindActivity.class.getName();

    /**
     * deviceId comes from the "intent_bean" extra, read as a plain string.
     */
    private String bellPush, deviceId;
    private final int[] remindOptions = ServerConfig.remindOptions;
    public static final int DEFAULT_INDEX = 0;
    private String selectedValue;
    private RecyclerView recyclerView;
    private CommonNavBar navBar;

    public static void handleNavBarAction(RemindActivity activity, CommonNavBar.NavBarItem which) {
        if (which == CommonNavBar.NavBarItem.LEFT_FIRST) {
            activity.finish();
        } else if (which == CommonNavBar.NavBarItem.RIGHT_TEXT) {
            // Sends the last value reported by the adapter as the new bell_push field.
            String remindSetting = activity.selectedValue;
            activity.showLoadingDialog();
            DeviceApi.getInstance().updateLockField(TAG, activity.deviceId, "bell_push", remindSetting, new ActivityNetDispatchListener(activity));
        }
    }

    @Override
    public void onSelectionChanged(ArrayList<String> data) {
        // Only the last element is kept: for the list ["a", "b"], selectedValue becomes "b". An
        // empty list leaves the previous value in place.
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                selectedValue = data.get(i);
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // This is the current setting the adapter uses to mark its initial selection.
        bellPush = getIntent().getStringExtra("bell_push");
        deviceId = getIntent().getStringExtra("intent_bean");
    }

    @Override
    protected void initView() {
        navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        // The save text on the right is the RIGHT_TEXT item that handleNavBarAction acts on.
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, getString(R.string.global_save), getString(R.string.message_remind_setting));
        navBar.setOnNavBarClick(new NavBarClickListener5(this));

        recyclerView = (RecyclerView) viewUtils.getView(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RemindSelectAdapter adapter = new RemindSelectAdapter(this, remindOptions, bellPush);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int setContentById() {
        return R.layout.activity_remind;
    }

    @Override
    public void onClick(View v) {

    }
}
