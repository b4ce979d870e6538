/*
 * Sends Wi-Fi credentials to a device as sound through SoundWaveManager, then waits for the server
 * to report the bind. showStep draws two steps. Step 1 shows a still device picture and the send
 * button. Sending switches to step 2, with an animated picture, an agreement checkbox and a next
 * button that opens DeviceCheckBindActivity. onPlayEnd posts a runnable to the UI thread, and
 * showResendButton brings back the resend option. Push messages, taken only between onStart and
 * onStop, either lead to SelectSceneActivity on a successful bind or show a reset or failure
 * dialog.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.JsonUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.TextColorUtil;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.service.NotifyService;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import app.net.SessionManager;
import app.net.UserSessionManager;
import app.sound.SoundWaveManager;
import app.util.ClickThrottle;
import app.util.DialogManager;
import app.util.ServerConfig;
import app.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import voice.encoder.VoicePlayer;
import voice.encoder.VoicePlayerListener;

public class DeviceSonicWaveSendActivity extends BaseActivity implements VoicePlayerListener, NotifyService.MessageListener {

    private static final String TAG = DeviceSonicWaveSendActivity.class.getName();
    /**
     * Intent keys are the class name plus a suffix, for example
     * "com.bravavik.common.ui.activity.DeviceSonicWaveSendActivitySSID".
     */
    public static final String EXTRA_SSID = TAG + "SSID";
    public static final String EXTRA_SSID_PWD = TAG + "SSID_PWD";
    /**
     * Created here, then stopped, released and dropped on the first send, or released at destroy;
     * later sends skip that block.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private String ssid;
    private String ssidPassword;
    private TextView titleView;
    private ImageView gifView;
    private TextView nextButton;
    /**
     * Taken from the session in initData; it picks the device pictures and drives the reset-Wi-Fi
     * checks.
     */
    private DeviceType deviceBean;
    /**
     * State of the agreement checkbox; each toggle also enables or disables the next button.
     */
    private boolean agreementChecked = false;

    @Override
    protected int setContentById() {
        return R.layout.activity_device_sonicware_send;
    }

    @Override
    protected void initData() {
        // A missing extra leaves the SSID or password null, and that value is passed as it is to
        // SoundWaveManager.play.
        ssid = getIntent().getStringExtra(EXTRA_SSID);
        ssidPassword = getIntent().getStringExtra(EXTRA_SSID_PWD);
        deviceBean = SessionManager.getInstance().getUser();
        // showStep uses titleView, gifView and nextButton, which are assigned in initView, so
        // initView must have run before this call.
        showStep(1);
    }

    @Override
    protected void initView() {

        CommonNavBar navBar = (CommonNavBar) viewUtils.getView(R.id.CommonNavBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", "");
        navBar.setOnNavBarClick(new NavBarClickListener(this));

        titleView = (TextView) viewUtils.getView(R.id.tv_sound_wave_title);
        gifView = (ImageView) viewUtils.getView(R.id.iv_sound_wave_gif);
        nextButton = (TextView) viewUtils.getView(R.id.SonicWare_Next);
        nextButton.setOnClickListener(this);
        viewUtils.setOnClickListener(R.id.ll_sound_wave_check, this);
        viewUtils.setOnClickListener(R.id.SonicWare_Send, this);
        viewUtils.setOnClickListener(R.id.SonicWare_ReSend, this);
    }

    @Override
    public void onBackPressed() {
        // Cuts off any sound still playing before leaving.
        SoundWaveManager.stop();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Send and resend share one path; the throttle inside sendSonicWave keeps a double tap
            // from starting two plays.
            case R.id.SonicWare_Send:
            case R.id.SonicWare_ReSend:
                sendSonicWave();
                break;
            case R.id.SonicWare_Next:
                intent = new Intent(this, DeviceCheckBindActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_sound_wave_check:
                // Each tap flips the state, and the icon, next-button colour and enabled state are
                // all set from the new value.
                agreementChecked = !agreementChecked;
                viewUtils.setImageDrawable(R.id.iv_sound_wave_check, agreementChecked ? ContextCompat.getDrawable(this, R.drawable.list_icon_sle) : ContextCompat.getDrawable(this, R.drawable.list_icon_dx));
                nextButton.setTextColor(getColor(agreementChecked ? R.color.color_1ea3ff : R.color.color_301ea3ff));
                nextButton.setEnabled(agreementChecked);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MediaPlayer is released here only if no send has already released it.
        SoundWaveManager.release();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPlayStart(VoicePlayer player) {
    }

    @Override
    public void onPlayEnd(VoicePlayer player) {
        // The end-of-play runnable is posted to the UI thread, whichever thread the player reports
        // on.
        runOnUiThread(new ActivityDispatchRunnable(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        BaseContext.instance.addNotifyListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BaseContext.instance.removeNotifyListener(this);
        // Stopping here means the sound never keeps playing while the screen is hidden.
        SoundWaveManager.stop();
    }

    /**
     * Sets the resend title and shows the resend button. It switches back to a still picture for
     * hanger, camera, doorbell or lock types, and other types keep the current image. The
     * connect_resend part of the title goes to TextColorUtil with the accent colour and a
     * DeviceSonicWaveClick handler.
     */
    public static void showResendButton(DeviceSonicWaveSendActivity activity) {
        activity.titleView.setText(activity.getString(R.string.connect_wave_resend));
        activity.viewUtils.setVisible(R.id.SonicWare_ReSend, true);
        if (DeviceType.isSonicWaveHanger(activity.deviceBean)) {
            activity.gifView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.sonic_pic_hanger));
        } else if (DeviceType.isSonicWaveCamera(activity.deviceBean)) {
            activity.gifView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.sonic_pic_camera));
        } else if (DeviceType.isSonicWaveDoorBell(activity.deviceBean)) {
            activity.gifView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.sonic_pic_doorbell));
        } else if (DeviceType.isSonicWaveDoorLock(activity.deviceBean)) {
            activity.gifView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.sonic_pic_lock));
        }
        TextColorUtil.matcherAllCaseSearchText(activity.titleView, activity.getColor(R.color.color_1ea3ff), new DeviceSonicWaveClick(activity), activity.getString(R.string.connect_wave_resend), activity.getString(R.string.connect_resend));
    }

    final void sendSonicWave() {
        // A call inside the 2000 ms throttle window returns without sending.
        if (ClickThrottle.getInstance().isRapid(2000)) {
            return;
        }
        // Only the first send finds a player here; it is stopped and released before the wave
        // plays.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            // The password is masked in the log; only the SSID, user id and product key appear.
            LogAppUtils.logD(TAG, "SSID: " + ssid + "  SSID_PWD: ******" + "  userId: " + UserSessionManager.getInstance().getUserId() + "   appId: " + ServerConfig.productKey);
            // Without a user id the session is logged out and nothing is played.
            if (StringUtils.isEmpty(UserSessionManager.getInstance().getUserId())) {
                UserSessionManager.getInstance().logout();
            } else {
                // The user id is passed as a string, and this activity is the listener for play
                // start and end.
                SoundWaveManager.play(ssid, ssidPassword, "" + UserSessionManager.getInstance().getUserId(), ServerConfig.productKey, (this));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Step 2 is shown even when nothing played (after a logout or an encoding failure), and
        // the resend button stays hidden until showResendButton shows it again.
        showStep(2);

        viewUtils.setVisible(R.id.SonicWare_ReSend, false);
    }

    /**
     * Only 1 and 2 change the layout; other values do nothing. Step 1 uses still drawables and
     * hides the checkbox and the next button. Step 2 loads animated versions through Glide and
     * swaps the send button for the checkbox and next button. Types other than the four sonic-wave
     * kinds keep the previous image.
     */
    private void showStep(int step) {
        if (step == 1) {
            titleView.setText(getString(R.string.connect_wave_title));
            if (DeviceType.isSonicWaveHanger(deviceBean)) {
                gifView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sonic_pic_hanger));
            } else if (DeviceType.isSonicWaveCamera(deviceBean)) {
                gifView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sonic_pic_camera));
            } else if (DeviceType.isSonicWaveDoorBell(deviceBean)) {
                gifView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sonic_pic_doorbell));
            } else if (DeviceType.isSonicWaveDoorLock(deviceBean)) {
                gifView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sonic_pic_lock));
            }
            viewUtils.setText(R.id.tv_sound_wave_tip, getString(R.string.connect_wave_title_hint));
            viewUtils.setVisible(R.id.ll_sound_wave_check, false);
            viewUtils.setVisible(R.id.SonicWare_Send, true);
            viewUtils.setVisible(R.id.SonicWare_ReSend, false);
            nextButton.setVisibility(View.GONE);
        } else if (step == 2) {
            titleView.setText(getString(R.string.connect_wave_send_wait));
            if (DeviceType.isSonicWaveHanger(deviceBean)) {
                Glide.with(this).load(R.drawable.sonic_gif_hanger).into(gifView);
            } else if (DeviceType.isSonicWaveCamera(deviceBean)) {
                Glide.with(this).load(R.drawable.sonic_gif_camera).into(gifView);
            } else if (DeviceType.isSonicWaveDoorBell(deviceBean)) {
                Glide.with(this).load(R.drawable.sonic_gif_doorbell).into(gifView);
            } else if (DeviceType.isSonicWaveDoorLock(deviceBean)) {
                Glide.with(this).load(R.drawable.sonic_gif_lock).into(gifView);
            }
            viewUtils.setText(R.id.tv_sound_wave_tip, getString(R.string.connect_wave_send_wait_hint));
            viewUtils.setVisible(R.id.ll_sound_wave_check, true);
            viewUtils.setVisible(R.id.SonicWare_Send, false);
            nextButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A null bean does nothing, and a reset-Wi-Fi bean shows the reset-success dialog once.
     * Otherwise SelectSceneActivity opens with the id, the bean and IS_BIND, and every activity
     * other than HomeActivity and SelectSceneActivity is finished.
     */
    private void navigateToScene(String deviceId) {
        if (deviceBean == null) {
            return;
        }
        if (this.deviceBean.isResetWifi()) {
            if (resetDialogShown) {
                return;
            }
            resetDialogShown = true;
            DialogManager.getInstance().showSimpleDialog(DeviceSonicWaveSendActivity.this, null, getString(R.string.connect_reset_success), getString(R.string.global_confirm2), ActivityCloser.FOUR);
        } else {
            Intent intent = new Intent(this, SelectSceneActivity.class);
            intent.putExtra("intent_string", deviceId);
            intent.putExtra("DeviceType", this.deviceBean);
            intent.putExtra("IS_BIND", true);
            startActivity(intent);
            ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class, SelectSceneActivity.class);
        }

    }

    /**
     * Shared by navigateToScene and onMessageReceived, so the reset-success dialog appears at most
     * once.
     */
    private boolean resetDialogShown = false;

    @Override
    public void onMessageReceived(String message) {
        try {
            // Malformed JSON is caught below and ignored.
            HashMap<String, Object> hashMap = JsonUtils.jsonToMap(message);
            String type = ResultUtils.getStringFromResult(hashMap, "type");
            if ("SYSTEM_NOTIFY".equals(type)) {
                // Re-pair shortcut: an online_status for the stored UUID counts only when its
                // status is exactly the String "1". A numeric 1 or a "3" does not match and falls
                // through to wait_bind_device.
                if (deviceBean.isResetWifi() && !StringUtils.isEmpty(deviceBean.getDeviceUUID())) {
                    Map<String, Object> onlineStatusInfo = ResultUtils.getMapFromResult(hashMap, "online_status");
                    if (!onlineStatusInfo.isEmpty() && deviceBean.getDeviceUUID().equals(ResultUtils.getStringFromResult(onlineStatusInfo, "device_id")) && "1".equals(onlineStatusInfo.get("status"))) {
                        navigateToScene(deviceBean.getDeviceUUID());
                        return;
                    }
                }
                Map<String, Object> deviceBindStatusInfo = ResultUtils.getMapFromResult(hashMap, "wait_bind_device");
                if (!deviceBindStatusInfo.isEmpty()) {
                    // Example traces: 1 stores device_id and navigates; 3 shows the reset dialog
                    // once; 2 shows connect_bind_fail; 0 or any other value shows
                    // connect_bind_fail_by_other, since no idle code is skipped here.
                    int bindStatus = ResultUtils.getIntFromResult(deviceBindStatusInfo, "bind_status");
                    if (1 == bindStatus) {
                        String deviceUUID = ResultUtils.getStringFromResult(deviceBindStatusInfo, "device_id");
                        deviceBean.setDeviceUUID(deviceUUID);
                        navigateToScene(deviceUUID);
                    } else {
                        if (bindStatus == 3) {
                            if (resetDialogShown) {
                                return;
                            }
                            resetDialogShown = true;
                            DialogManager.getInstance().showSimpleDialog(this, null, getString(R.string.connect_reset_success), getString(R.string.global_confirm2), NavigationCallback.DEVICE_SONIC_WAVE_SEND);
                        } else {
                            DialogManager.getInstance().showSimpleDialog(this, null, 2 == bindStatus ? getString(R.string.connect_bind_fail) : getString(R.string.connect_bind_fail_by_other), getString(R.string.global_confirm2), ActivityCloseCallback.SONIC_WAVE_FINISH);
                        }

                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
