/*
 * Reacts to the player's notice. Closing it writes ts_expire_tip on the device, and confirming
 * opens a browser page for the cloud purchase URL. It reads the tag and activity from the owning
 * controller and uses the device bean it was given.
 */
package app.devicecontrol;

import android.content.Intent;

import app.device3.DeviceBean;
import app.net.DeviceApi;

import com.bravavik.common.ui.activity.BrowserActivity;
import com.bravavik.common.widget.avlib.player.VideoPlayer;

class PlayerEventListener implements VideoPlayer.MentionShowListener {

    final DeviceInfoController owner;

    PlayerEventListener(DeviceInfoController owner, DeviceBean cameraInfo) {
        this.owner = owner;
        this.cameraInfo = cameraInfo;
    }

    final DeviceBean cameraInfo;

    @Override
    public void onMentionClose() {
        // Writes 0 to the device field ts_expire_tip. The forward listener passes the reply
        // through dispatchResult and ignores the outcome.
        DeviceApi.getInstance().updateDeviceField(owner.tag, owner.activity.getCameraId(), "ts_expire_tip", 0, NoOpOrForwardListener.forward);
    }

    @Override
    public void onMentionConfirm() {
        // The browser screen receives the camera bean, the resolved page URL, type "2" and the
        // bean's camera id as extras.
        Intent intent = new Intent(owner.activity, BrowserActivity.class);
        intent.putExtra("intent_bean", this.cameraInfo);
        intent.putExtra("intent_string", DeviceApi.getInstance().resolveUrl(DeviceApi.getInstance().cloudBuyPayPageUrl));
        intent.putExtra("intent_type", "2");
        intent.putExtra("intent_device_Id", this.cameraInfo.getCameraId());
        owner.activity.startActivity(intent);
    }
}
