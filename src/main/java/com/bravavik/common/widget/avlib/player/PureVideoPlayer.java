/*
 * Embeds a live video player for one device: it connects through LinkController, waits for the
 * callback, then starts P2P playback with overlays for loading, errors and the connection type.
 * setCamera must run first, because nearly every path reads mCamera's id. setLink(boolean, Map)
 * picks the device password or opens the password dialog, then asks LinkController for a link with
 * this object as the FetchCallback. success hops to the UI thread, checks the device id, and
 * starts playback 200 ms later using a DeviceVideo built with the chosen password. Failures and
 * video messages replace the view with an error layout whose retry button either reopens the
 * password dialog or relinks.
 */
package com.bravavik.common.widget.avlib.player;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.StringMatchUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.bean.DeviceType;
import com.bravavik.common.broadcast.NetWorkStateReceiver;
import com.bravavik.common.ui.activity.BaseActivity;
import com.bravavik.common.ui.activity.DeviceInfoActivity;
import com.prideria.yuankeshi.R;

import app.device3.DeviceBean;

import dialog.EditDialog;

import app.net.LinkController;

import app.json.AvLogger;

import device.model.ApiResult;
import device.model.LinkInfo;
import device.model.PlaybackProgress;
import device.model.TransportType;

import app.util.CacheUtil;
import app.util.ImageLoader;

import video.DeviceVideo;

import java.util.Map;

import player.FetchCallback;

/**
 * @Description :纯播放器
 */
public class PureVideoPlayer extends BaseVideoPlayer implements View.OnClickListener, FetchCallback<LinkInfo> {

    public ViewHolder viewHolder;
    private Context mContext;
    /**
     * The device being shown; set by setCamera and required by clicks, linking, callbacks and
     * error logging.
     */
    private DeviceBean mCamera;
    /**
     * Holds the last code recorded by onVideoMessage (8201 or 12306); the retry button reads it to
     * choose between the password dialog and a plain relink.
     */
    private int errorCode;
    private DeviceType deviceType = DeviceType.A5;
    private PlayerType playerType;
    private EditDialog pwdEditDialog;
    private DevicePwdListener devicePwdListener;
    /**
     * Password placed into each DeviceVideo; setLink and the password dialog overwrite it before a
     * link starts.
     */
    private String devicePwd = "123456";

    public PureVideoPlayer(Context context) {
        super(context);
        initView(context);
    }

    public PureVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PureVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflates the layout into this view; loadView is the base class's loading indicator and
        // must be assigned before onLoading or showErrorLayout run.
        viewHolder = ViewHolder.get(context, R.layout.layout_pure_video_player, this);
        loadView = viewHolder.getView(R.id.VideoPlayer_Pure_Loading);
        viewHolder.setOnClickListener(R.id.VideoPlayer_Pure_Error_Retry, this);
        viewHolder.setOnClickListener(R.id.pure_player, this);
    }

    /**
     * The dialog is built once and reused; isError only toggles its warning line on each show.
     */
    public void showPwdDialog(boolean isError) {
        if (pwdEditDialog == null) {
            pwdEditDialog = new EditDialog(StringMatchUtils.EditType.NONE, mContext, mContext.getString(R.string.connect_hint_enter_device_pwd), "", mContext.getString(R.string.connect_hint_enter_device_pwd), mContext.getString(R.string.global_cancel), mContext.getString(R.string.global_confirm2), -1, -1, new EditDialog.EditListener() {
                @Override
                public void onRightConfirmed(String content) {
                    // A non-empty entry becomes the password and links at once (no 3 s delay); an
                    // empty entry only shows a toast and leaves the dialog flow to the user.
                    if (!TextUtils.isEmpty(content)) {
                        devicePwd = content;
                        setLink(false);
                    } else {
                        ToastUtils.getInstance().showOneToast(getResources().getString(R.string.hint_password_not_null));
                    }
                }

                @Override
                public void onLeftConfirmed(String content) {

                }

                @Override
                public void wrongLengthTrigger(boolean empty) {

                }
            });
        }
        pwdEditDialog.setWarning(isError, mContext.getString(R.string.connect_device_password_error_retry));
        pwdEditDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.VideoPlayer_Pure_Error_Retry) {
            // After a password-check failure the retry button asks for a new password with the
            // warning shown; any other error relinks directly.
            if (errorCode == 12306) {
                showPwdDialog(true);
            } else
                retryLink();
        } else if (v.getId() == R.id.pure_player) {
            // A camera state of "0" ignores taps.
            if ("0".equals(mCamera.getCameraState())) {
                return;
            }
            // firstClick keeps the previous tap time, so two taps within 300 ms count as a double
            // tap: taps at 1000 and 1250 ms differ by 250 and open device info, while taps 400 ms
            // apart do not; the first tap ever compares against 0 and never qualifies.
            if (System.currentTimeMillis() - firstClick < 300) {
                Intent intent = new Intent(mContext, DeviceInfoActivity.class);
                intent.putExtra("intent_string", mCamera);
                intent.putExtra("intent_boolean", true);
                // S1 devices also pass their camera id as the type extra.
                if(DeviceType.S1.equals(mCamera.getDeviceType())) intent.putExtra("intent_type", mCamera.getCameraId());
                mContext.startActivity(intent);
                // Playback is ended after handing over to the device info screen.
                onPlayComplete();
            }
            // Updated after the check, so a third quick tap pairs with the second.
            firstClick = System.currentTimeMillis();

        }
    }

    /***************************************  数据处理  **********************************************/
    /**
     * @param camera 设置设备Data
     * @return void
     * @Description 设置Data
     */
    public void setCamera(DeviceBean camera) {
        mCamera = camera;
        viewHolder.setText(R.id.device_name, mCamera.getCameraName());
    }

    public DeviceBean getCamera() {
        return mCamera;
    }

    long firstClick;

    @Override
    public void continuePlayTFByP2P(String time) {
        super.continuePlayTFByP2P(time);
    }


    @Override
    public void onPlayComplete() {
        super.onPlayComplete();
    }

    @Override
    public void onLoading() {
        // Shows the placeholder image and clears any error or link-type overlay, so a retry starts
        // from a clean loading state.
        super.onLoading();
        viewHolder.setVisible(R.id.VideoPlayer_Pure_DefaultImage, true);
        if (viewHolder.getView(R.id.VideoPlayer_Pure_Error_Layout).getVisibility() == VISIBLE)
            viewHolder.setVisible(R.id.VideoPlayer_Pure_Error_Layout, false);
        if (viewHolder.getView(R.id.VideoPlayer_Pure_LinkType).getVisibility() == VISIBLE)
            viewHolder.setVisible(R.id.VideoPlayer_Pure_LinkType, false);
    }

    @Override
    public void pauseTFByP2P(String playerId) {
        super.pauseTFByP2P(playerId);
    }

    @Override
    protected void playing() {
        // Called once frames play: the placeholder and error layout go away, and the link-type
        // label appears only when the "is_show_link_type" preference is on and the transport is
        // P2P.
        if (viewHolder.getView(R.id.VideoPlayer_Pure_DefaultImage).getVisibility() == VISIBLE)
            viewHolder.setVisible(R.id.VideoPlayer_Pure_DefaultImage, false);
        if (viewHolder.getView(R.id.VideoPlayer_Pure_Error_Layout).getVisibility() == VISIBLE)
            viewHolder.setVisible(R.id.VideoPlayer_Pure_Error_Layout, false);
        if (ProjectContext.sharedPreferUtils.getBoolean("is_show_link_type") && videoPlayView.getAgreementType() == TransportType.P2P && viewHolder.getView(R.id.VideoPlayer_Pure_LinkType).getVisibility() != VISIBLE) {
            viewHolder.setVisible(R.id.VideoPlayer_Pure_LinkType, true);
        }
    }

    public void setMute(boolean isMute) {

    }

    @Override
    public void uploadImage(String url, String path) {

    }

    /**
     * @param retry 是否允许
     * @return void
     * @Description 显示错误提示UI
     */
    public void showErrorLayout(String tips, String btnTips, boolean retry) {
        // The placeholder is shown again behind the error and the loader is hidden, so the error
        // replaces both video and spinner.
        viewHolder.setVisible(R.id.VideoPlayer_Pure_DefaultImage, true);
        viewHolder.setVisible(R.id.VideoPlayer_Pure_Error_Layout, true);
        loadView.setVisibility(INVISIBLE);
        viewHolder.setText(R.id.VideoPlayer_Pure_Error_Tips, tips);
        // An empty btnTips keeps the button's previous text, which is the case for the
        // no-permission error whose button is hidden anyway.
        if (!TextUtils.isEmpty(btnTips))
            viewHolder.setText(R.id.VideoPlayer_Pure_Error_Retry, btnTips);
        viewHolder.setVisible(R.id.VideoPlayer_Pure_Error_Retry, retry);
        if (viewHolder.getView(R.id.VideoPlayer_Pure_LinkType).getVisibility() == VISIBLE)
            viewHolder.setVisible(R.id.VideoPlayer_Pure_LinkType, false);
    }

    public void hidErrorLayout() {
        viewHolder.setVisible(R.id.VideoPlayer_Pure_Error_Layout, false);
    }

    /**
     * @param progress 播放进度
     * @Description 纯播放器不处理播放进度
     */
    @Override
    protected void videoSetProgress(PlaybackProgress progress) {
    }


    /**
     * @Description 播放器错误状态回调
     */
    @Override
    protected void videoError(int errCode) {
        // Playback stops before the retryable error layout is shown; errorCode is left as it was.
        onVideoStop();
        LogAppUtils.debug("播放错误" + errCode + "   " + mCamera.getCameraId());
        showErrorLayout(getResources().getString(R.string.global_load_fail_retry), getResources().getString(R.string.global_retry), true);
    }

    @Override
    protected void retryLink(String retryTips) {

    }

    /**
     * @return void
     * @Description 重新连线
     */
    public void retryLink() {
        // With no network the call returns silently, leaving the current error layout visible.
        if (!CacheUtil.isNetworkAvailable(mContext)) {
            return;
        }
        onLoading();
        // Relinks with this player as callback, so the outcome arrives in success or fail.
        LinkController.getInstance().updateLink(mCamera.getCameraId(), PureVideoPlayer.this);
    }

    public void setLink(boolean tryLink, Map<String, Map<String, Object>> deviceToSecurity) {
        // No link is attempted while the network receiver is handling Wi-Fi, reports a disconnect,
        // or no network is available.
        if (NetWorkStateReceiver.handlingWifi || NetWorkStateReceiver.disconnected || !CacheUtil.isNetworkAvailable(mContext)) {
            return;
        }
        String localPwd = "123456";
        // With no security map, or none for this camera, the default password is used.
        if (deviceToSecurity == null || deviceToSecurity.size() == 0) {
            devicePwd = "123456";
            setLink(tryLink);
        } else {
            if (deviceToSecurity.containsKey(mCamera.getCameraId())) {
                Map<String, Object> map = deviceToSecurity.get(mCamera.getCameraId());
                // Shared devices ("1") prompt for a password when the entry is null or isFirst is
                // "1"; owned devices prompt when it is null or isChangePwd is "1". The prompt
                // returns without linking, and the dialog's confirm starts the link later.
                if ("1".equals(mCamera.getShare())) {
                    if ((map == null || ("1".equals(ResultUtils.getStringFromResult(map, "isFirst"))))) {
                        showPwdDialog(false);
                        return;
                    } else {
                        // A stored devicePwd is used unless it is the empty string, in which case
                        // the local default applies.
                        devicePwd = !"".equals(ResultUtils.getStringFromResult(map, "devicePwd")) ? ResultUtils.getStringFromResult(map, "devicePwd") : localPwd;
                        setLink(tryLink);
                    }
                } else {
                    if ((map == null || ("1".equals(ResultUtils.getStringFromResult(map, "isChangePwd"))))) {
                        showPwdDialog(false);
                        return;
                    } else {
                        devicePwd = !"".equals(ResultUtils.getStringFromResult(map, "devicePwd")) ? ResultUtils.getStringFromResult(map, "devicePwd") : localPwd;
                        setLink(tryLink);
                    }
                }

            } else {
                devicePwd = "123456";
                setLink(tryLink);
            }
        }

    }

    /**
     * tryLink waits 3000 ms and then links; otherwise it links at once. The Handler binds to the
     * calling thread's looper, so the delayed path needs a looper thread.
     */
    private void setLink(boolean tryLink) {
        if (tryLink) {
            new Handler().postDelayed(() -> requestLinkNow(), 3000);
        } else {
            LinkController.getInstance().startLink(mCamera.getCameraId(), false, this);
        }
    }

    @Override
    public void onVideoMessage(ApiResult msg) {
        super.onVideoMessage(msg);
        switch (msg.getCode()) {
            // Each error branch stops the loading countdown and playback before showing the error
            // layout, so a late countdown cannot override it.
            case 8201:  //音视频心跳出错
                errorCode = 8201;
                cancelLoadingCountDown();
                onVideoStop();
                showErrorLayout(getResources().getString(R.string.global_load_fail_retry), getResources().getString(R.string.global_retry), true);
                break;
            case 12306:  // 设备密码验证失败
                errorCode = 12306;
                cancelLoadingCountDown();
                onVideoStop();
                // The button text becomes the confirm label, and onClick will open the password
                // dialog because errorCode is now 12306.
                showErrorLayout(getResources().getString(R.string.connect_device_password_error_retry), getResources().getString(R.string.global_confirm2), true);
                break;
            case 12294:
                // Code 12294 passes the camera and the password currently in use to the registered
                // listener, if any.
                if (devicePwdListener != null) {
                    devicePwdListener.onDevicePwdReady(mCamera, devicePwd);
                }
                break;
            default:
                break;
        }
    }

    public void setBgImage(String bgImage) {
        ImageLoader.loadImageWithPlaceholder((ImageView) viewHolder.getView(R.id.VideoPlayer_Pure_DefaultImage), bgImage, R.color.color_dddddd, R.color.color_dddddd, R.color.color_dddddd);
    }


    /**
     * Builds the playback request for channel 0, taking the link handle and direct flag from the
     * link result; share is true only when the camera's share field is "1", and the password is
     * the one current at call time.
     */
    public DeviceVideo getDeviceVideo(DeviceBean camera, LinkInfo linkInfo) {
        DeviceVideo deviceVideo = new DeviceVideo();
        deviceVideo.setChannel(0);
        deviceVideo.setLinkHandler(linkInfo.getStartTime());
        deviceVideo.setDirect(linkInfo.isReady());
        deviceVideo.setDeviceUUID(camera.getCameraId());
        deviceVideo.setDeviceType(camera.getDeviceType());
        deviceVideo.setShare("1".equals(camera.getShare()));
        deviceVideo.setDevicePwd(devicePwd);

        return deviceVideo;
    }

    /**
     * These static methods forward to the private instance methods of the given player.
     */
    static void requestLinkNow(PureVideoPlayer player) {
        player.requestLinkNow();
    }

    static void handleLiveSuccess(PureVideoPlayer player, LinkInfo linkInfo) {
        player.handleLiveSuccess(linkInfo);
    }

    static void playSuccessVideo(PureVideoPlayer player, LinkInfo linkInfo) {
        player.playSuccessVideo(linkInfo);
    }

    private void requestLinkNow() {
        LinkController.getInstance().startLink(mCamera.getCameraId(), false, this);
    }

    @Override
    public void fail(long code, String deviceId) {
        AvLogger.info("调取失败,设备ID" + deviceId + "错误码" + code);
        ((BaseActivity) mContext).runOnUiThread(() -> {
            if (((BaseActivity) mContext).isFinishing()) {
                return;
            }
            // Results for another device, or with an empty id, are dropped, since the controller
            // may report on a device this player no longer shows.
            if (TextUtils.isEmpty(deviceId) || !deviceId.equals(mCamera.getCameraId())) {
                return;
            }
            // Codes 12297 and 12304 show the no-permission message with the retry button hidden;
            // any other code offers a retry.
            if (code == 12297L || code == 12304L) {
                showErrorLayout(getResources().getString(R.string.hint_no_permission_access_device), "", false);
            } else {
                showErrorLayout(getResources().getString(R.string.global_load_fail_retry), getResources().getString(R.string.global_retry), true);
            }
        });

    }

    @Override
    public void success(LinkInfo linkInfo) {
        AvLogger.info("调取成功,设备ID" + linkInfo.getDeviceId());
        ((BaseActivity) mContext).runOnUiThread(() -> handleLiveSuccess(linkInfo));
    }

    private void handleLiveSuccess(LinkInfo linkInfo) {
        if (((BaseActivity) mContext).isFinishing()) {
            return;
        }
        if (!linkInfo.getDeviceId().equals(mCamera.getCameraId())) {
            return;
        }
        // Playback starts 200 ms later, but the play type is set to LIVE at once.
        new Handler().postDelayed(() -> playSuccessVideo(linkInfo), 200);
        setPlayType(PlayerType.LIVE);
    }

    private void playSuccessVideo(LinkInfo linkInfo) {
        // Default-variant flag true and zoom false are passed to the base playback.
        playVideoByP2P(getDeviceVideo(mCamera, linkInfo), true, false);
    }

    public interface DevicePwdListener {
        void onDevicePwdReady(DeviceBean camera, String devicePwd);
    }

    public void setPwdListener(DevicePwdListener devicePwdListener) {
        this.devicePwdListener = devicePwdListener;
    }

    @Override
    public void playVideoByP2P(DeviceVideo video, boolean isDefVar, boolean isZoom2) {
        super.playVideoByP2P(video, isDefVar, isZoom2);
        // Records the device type of whatever starts playing and labels the link as direct or not
        // using DeviceVideo.isDirect, which getDeviceVideo took from LinkInfo.isReady.
        this.deviceType = video.getDeviceType();
        viewHolder.setText(R.id.VideoPlayer_Pure_LinkType, video.isDirect() ? getResources().getString(R.string.video_link_type1) : getResources().getString(R.string.video_link_type2));
    }


    public void setLoadingText(String text) {
        viewHolder.setText(R.id.VideoPlayer_Pure_Loading_Text, text);
    }

    public void showDefaultImage() {
        viewHolder.setVisible(R.id.VideoPlayer_Pure_DefaultImage, true);
    }

    /******************************  设置播放相关  ***********************************/

    /**
     * @param playerType 播放类型
     * @Description 设置播放类型
     */
    public void setPlayType(PlayerType playerType) {
        this.playerType = playerType;
    }

    @Override
    public boolean getIsPlaying() {
        // Reports the view's own state rather than the playerType field.
        return videoPlayView.isPlaying();
    }

    public enum PlayerType {
        LIVE, // 实时视频
        TF_VIDEO,//本地视频
        CLOUD_ALARM,
        CLOUD_PLAYBACK,//云回放
    }
}
