/*
 * Device settings for a door lock: it opens the info, temporary-password and room screens, renames
 * the device through an edit dialog, and unbinds it after a confirmation. The device comes from
 * the "intent_bean" extra in initView and is read again by initData, so initView must run first.
 * Results from child screens either re-run the lock password query (request 1) or store the chosen
 * room on the local DeviceBean (request 2). Leaving through the back icon returns that DeviceBean
 * to the caller.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.view.View;

import app.device3.DeviceBean;
import app.net.ApiClient;
import app.net.DeviceApi;
import app.ui.adapter.MapBuilder;
import app.util.DialogManager;

import com.norbenia.projectframe.utils.StringMatchUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import dialog.EditDialog;

import java.util.HashMap;

public class DoorLockSettingsActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    private final String className = "DoorLockSettingsActivity";
    DeviceBean device;
    private EditDialog nameDialog;

    @Override
    protected int setContentById() {
        return R.layout.activity_door_lock_settings;
    }

    @Override
    protected void initData() {
        ((EntryView)viewUtils.getView(R.id.entry_name)).setRightMoreText(device.getCameraName());
        queryDeviceInfo();
    }

    @Override
    protected void initView() {
        device = (DeviceBean) getIntent().getSerializableExtra("intent_bean");
        CommonNavBar commonNavBar = viewUtils.getView(R.id.CommonNavBar);
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.device_setting));
        commonNavBar.setOnNavBarClick(new NavBarClickListener2(this));
        viewUtils.setOnClickListener(R.id.entry_password, this);
        viewUtils.setOnClickListener(R.id.tv_del_device, this);
        viewUtils.setOnClickListener(R.id.entry_name,this);
        viewUtils.setOnClickListener(R.id.device_rooms,this);
        viewUtils.setOnClickListener(R.id.camera_settings_info_lay,this);
        // The dialog is built once and reused; RenameListener receives its button presses.
        nameDialog = new EditDialog(StringMatchUtils.EditType.NONE, this, getString(R.string.global_name), null, null, getString(R.string.global_cancel), getString(R.string.global_confirm2), -1, -1,
                new RenameListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 (info or password screen) refreshes the query, and request 2 (room picker)
        // stores the chosen room id on the local device.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                queryDeviceInfo();
            }else if(requestCode==2){
                device.setGroupId(data.getStringExtra("selected_room_id"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        int i = view.getId();
        if (i == R.id.camera_settings_info_lay) {
            intent = new Intent(this, CameraInfoActivity.class);
            // The info screen gets the whole DeviceBean under "intent_string", while the password
            // screen below gets only the camera id under "intent_bean".
            intent.putExtra("intent_string", device);
            startActivityForResult(intent, 1);
        } else if (i == R.id.entry_password) {
            intent = new Intent(this, TemporaryAuthorizationPwdActivity.class);
            intent.putExtra("intent_bean", device.getCameraId());
            startActivityForResult(intent, 1);
        } else if (i == R.id.tv_del_device) {
            // The dialog result goes to DoorLockResultListener; handleUnbindConfirm acts only on
            // the right (confirm) button.
            DialogManager.getInstance().showTitledDialog(this, null, getResources().getString(R.string.device_unbind_title),
                    getResources().getString(R.string.global_cancel), getResources().getString(R.string.global_confirm), new DoorLockResultListener(this, 0));
        }else if(i==R.id.entry_name){
            // Any dialog already showing is dismissed before showing it again, so it is never
            // stacked.
            nameDialog.dismissIfShowing();
            nameDialog.show();
        }else if(i==R.id.device_rooms){
            Intent intent2=new Intent(this,SelectRoomActivity.class);
            intent2.putExtra("intent_bean", device);
            startActivityForResult(intent2,2);
        }
    }

    public static void handleNavBackClick(DoorLockSettingsActivity activity, CommonNavBar.NavBarItem navBarItem) {
        if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
            Intent intent = new Intent();
            // The DeviceBean is returned with RESULT_OK so the caller sees changes such as a new
            // group id from the room picker.
            intent.putExtra("intent_bean", activity.device);
            activity.setResult(RESULT_OK, intent);
            activity.finish();
        }
    }

    public static void handleUnbindConfirm(DoorLockSettingsActivity activity, DialogManager.ButtonPosition buttonPosition) {
        if (buttonPosition == DialogManager.ButtonPosition.RIGHT) {
            DialogManager.getInstance().showLoadingDialog(activity);
            // Listener index 1 marks this as the unbind reply, as distinct from index 0 used by
            // queryDeviceInfo.
            DeviceApi.getInstance().clearDeviceMessages(activity.className, activity.device.getCameraId(), false, false, new DoorLockSettingsNetListener(activity, 1));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any DialogManager dialog, including the unbind loading dialog, when the screen
        // leaves the foreground.
        DialogManager.getInstance().dismissDialog();
    }

    private void queryDeviceInfo() {
        ApiClient apiClient = DeviceApi.getInstance();
        String cameraId = device.getCameraId();
        DoorLockSettingsNetListener listener = new DoorLockSettingsNetListener(this, 0);
        // The only parameter is device_id, taken from the camera id; the reply goes to
        // DoorLockSettingsNetListener with index 0.
        HashMap map = MapBuilder.of("device_id", cameraId);
        apiClient.requestPost(className, apiClient.lockPasswordListUrl, map, listener);
    }

    /**
     * The rename dialog's listener; ActivityResultCallback shows the new name on {@code activity}.
     */
    static class RenameListener implements EditDialog.EditListener {
        final DoorLockSettingsActivity activity;

        RenameListener(DoorLockSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRightConfirmed(String newName) {
            // Renames by device-or-child id. The new name is passed to DelayedSwitchCallback with
            // this listener so the reply can show it.
            DeviceApi.getInstance().renameDevice(activity.className, activity.device.getDeviceOrChildId(), newName, new DelayedSwitchCallback(this, newName));
        }

        @Override
        public void onLeftConfirmed(String s) {
        }

        @Override
        public void wrongLengthTrigger(boolean b) {
        }
    }
}
