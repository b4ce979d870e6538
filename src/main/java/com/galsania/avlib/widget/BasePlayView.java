/*
 * Drives video playback on a TextureView, either RTMP streams (live or replay) or P2P device
 * streams, through the MediaControl singleton, keyed by a random player id. The texture's Surface
 * is created in the SurfaceTexture callbacks and handed to the player whenever both a surface
 * exists and a play call is active, so play and surface creation may happen in either order.
 * Device events arrive through DeviceStatusManager and drive the loading, loaded and complete
 * states, which subclasses show via the abstract loading hooks. Touch gestures apply a Matrix
 * transform for double-tap zoom, pinch zoom and dragging while playing.
 */
package com.galsania.avlib.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;

import com.galsania.avlib.basemedia.MediaControl;

import java.util.Random;

import event.DeviceStatusManager;
import event.EventCallbacks;
import device.model.ApiResult;
import device.model.DeviceCommand;
import device.model.PlaybackType;
import device.model.StreamOption;
import device.model.TransportType;
import player.PlayerListener;

/**
 * Subclasses supply the loading indicator; everything else, including registration with
 * DeviceStatusManager, is handled here.
 */
public abstract class BasePlayView extends AutoFitTextureView implements TextureView.SurfaceTextureListener, EventCallbacks.DeviceSwitchListener {

    /**
     * DRAG is entered on the first finger down, ZOOM on a second pointer down, and NONE on any
     * pointer up.
     */
    private enum TouchMode {NONE, DRAG, ZOOM}

    /**
     * Regenerated on each fresh play; it keys every MediaControl call and is matched against the
     * event tag for RTMP events.
     */
    protected int playerId = 0;
    protected String deviceId = "";
    /**
     * Owned by this view: created from the SurfaceTexture, and released when the texture is
     * destroyed or replaced after a resize.
     */
    protected Surface surface = null;
    /**
     * True from a play call until a stop; most controls, touch zoom and event handling do nothing
     * while it is false.
     */
    protected boolean isCallPlay = false;
    protected boolean isPlaying = false;
    /**
     * When false, the next large size change keeps the current surface and only sets this back to
     * true.
     */
    protected boolean isSetSurface = true;
    protected boolean isPause = false;
    /**
     * Stream handles returned by MediaControl; 0 means no stream is open, and stop paths set them
     * back to 0 after closing.
     */
    protected long linkHandler = 0, audioHandler = 0, videoHandler = 0;
    protected TransportType agreementType;  //播放线路
    protected PlaybackType videoType;   //播放类型，直播、回放
    protected PlayerListener listener;      //播放的监听器

    /**
     * Once set it is never cleared here, so completion events stop calling setPlayComplete for the
     * rest of this view's life.
     */
    private boolean bypassedP2PTimeout;  //绕过p2p超时

    /**
     * Texture size when the current surface was created, used to judge whether a later size change
     * is large enough to rebuild it.
     */
    private int defaultWidth = 0, defaultHeight = 0;

    /**
     * 矩阵，处理图形位移等事件
     */
    private final Matrix matrix = new Matrix();
    /**
     * Snapshot taken at gesture start; drag and pinch rebuild the transform from it each move
     * instead of compounding onto the previous move.
     */
    private final Matrix savedMatrix = new Matrix();

    /**
     * First finger position at ACTION_DOWN; drag offsets are measured from here.
     */
    private final PointF start = new PointF();
    /**
     * Pinch centre computed at the second pointer down and used as the scale pivot.
     */
    private final PointF mid = new PointF();
    private float oldDist;
    /**
     * Time in milliseconds of the last ACTION_DOWN that was not the second tap of a double tap.
     */
    private long firClick;      //记录第一次的点击时间

    private boolean isMove;//判断是否放大过，
    private boolean zoomState;//判断是否改变过

    private String devicePwd = "123456";

    protected int channel; //通道号
    protected StreamOption streamType; //码流

    private TouchMode mode = TouchMode.NONE;

    /**
     * View bounds mapped through the matrix at the last ACTION_UP; the pinch cap reads this stored
     * value, not the live transform.
     */
    private RectF rectF = new RectF();
    private boolean isZoom = true;

    /**
     * Set by setRotationPortraitScreenWH; when true, onMeasure uses the stored width and height
     * instead of the layout specs.
     */
    private boolean isPortrait;
    private int height, width;

    public BasePlayView(Context context) {
        super(context);
        init();
    }

    public BasePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BasePlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Gives values from 0 to 65534, so RTMP events tagged with the previous id no longer match in
     * onEventMessage.
     */
    private void changePlayerId() {
        Random rand = new Random();
        playerId = rand.nextInt(65535);
    }

    private void init() {
        setSurfaceTextureListener(this);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells TextureView it may release the SurfaceTexture itself, so only the
        // wrapping Surface is released here.
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * 播放线程加载中
     */
    abstract void showLoding();

    /**
     * 播放线程取消加载中
     */
    abstract void hindLoding();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The stored size is reported as is, ignoring the parent's measure specs.
        if (isPortrait) {
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        defaultWidth = width;
        defaultHeight = height;
        // If a play call ran before the texture existed, setSurface was a no-op then, so the
        // surface is attached here instead.
        this.surface = new Surface(surface);
        if (isCallPlay) {
            setSurface();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Both dimensions must change by more than 50 px; for example 1080x608 to 1080x1920 is
        // ignored because the width difference is 0.
        if (Math.abs(defaultWidth - width) > 50 && Math.abs(defaultHeight - height) > 50) {
            if (isSetSurface) {
                // The player is switched to the new surface before the old one is released.
                Surface oldSurface = this.surface;
                this.surface = new Surface(surface);
                if (isCallPlay) {
                    setSurface();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                }
                defaultWidth = width;
                defaultHeight = height;
            } else {
                isSetSurface = true;
            }
        }
    }

    /**
     * A no-op until the texture is available; the surface is bound to the current playerId and
     * transport.
     */
    private void setSurface() {
        if (surface != null) {
            MediaControl.getInstance().setSurface(playerId, agreementType, surface);
        }
    }

    /**
     * Stops the current stream like playVideoStop, but leaves the event listener registered, the
     * screen kept on and the loading UI untouched, so a stream switch can follow directly.
     */
    private void toggleRTMPStop() {
        isPlaying = false;
        isPause = false;
        // Runs before the isCallPlay check, so the device link type is reset even when nothing is
        // playing.
        if (agreementType != TransportType.RTMP) {
            MediaControl.getInstance().resetDeviceLinkType(deviceId);
        }
        if (!isCallPlay) return;
        isCallPlay = false;
        if (agreementType == TransportType.RTMP) {
            MediaControl.getInstance().playVideoStop(playerId, videoType);
        } else {
            MediaControl.getInstance().p2pCloseDeviceStream(audioHandler);
            MediaControl.getInstance().p2pCloseDeviceStream(videoHandler);
            audioHandler = 0;
            videoHandler = 0;
        }
    }

    public void setMute(boolean isMute) {
        MediaControl.getInstance().setMuteCtrl(isMute, agreementType);
    }

    /**
     * Replay with seek 0 and an empty host.
     */
    public void playVideoByRTMP(String url) {
        playVideoByRTMP(url, PlaybackType.REPLAY_TYPE, "");
    }

    /**
     * Replay starting at the given seek, with an empty host.
     */
    public void playVideoByRTMP(String url, int seek) {
        playVideoByRTMP(url, PlaybackType.REPLAY_TYPE, seek, "");
    }

    /**
     * A new player id is taken only after the previous one is stopped, so the stop call still uses
     * the old id.
     */
    public void playVideoByRTMP(String url, PlaybackType playbackType, String mineHost) {
        if (isCallPlay) {
            toggleRTMPStop();
        }
        changePlayerId();
        this.agreementType = TransportType.RTMP;
        this.videoType = playbackType;
        isCallPlay = true;
        setLoading();
        MediaControl.getInstance().playVideo(url, playerId, playbackType, 0, mineHost);
        DeviceStatusManager.getInstance().addListener(this);
        setSurface();
        setKeepScreenOn(true);
    }

    /**
     * Same order as the overload above, with the seek passed through to MediaControl.
     */
    public void playVideoByRTMP(String url, PlaybackType playbackType, int seek, String mineHost) {
        if (isCallPlay) {
            toggleRTMPStop();
        }
        changePlayerId();
        this.agreementType = TransportType.RTMP;
        this.videoType = playbackType;
        isCallPlay = true;
        setLoading();
        MediaControl.getInstance().playVideo(url, playerId, playbackType, seek, mineHost);
        DeviceStatusManager.getInstance().addListener(this);
        setSurface();
        setKeepScreenOn(true);
    }

    /**
     * @param channel 通道号
     */
    public void playVideoByP2P(String deviceId, String pwd, long linkHandler,
                               int channel, StreamOption type) {
        // Full stop first, which also unregisters the listener; it is registered again below.
        playVideoStop();
        changePlayerId();
        this.agreementType = TransportType.P2P;
        videoType = PlaybackType.LIVE_TYPE;
        this.deviceId = deviceId;
        devicePwd = pwd;
        setLoading();
        isCallPlay = true;
        DeviceStatusManager.getInstance().addListener(this);
        this.linkHandler = linkHandler;
        this.channel = channel;

        streamType = type;
        // The video stream uses type.getIndex(); a separate audio stream with type.getType() is
        // requested only when type.isEnabled() returns false.
        videoHandler = MediaControl.getInstance().p2pRequestDeviceStream(deviceId, pwd,
                playerId, linkHandler, channel, type.getIndex());
        if (!type.isEnabled()) {
            audioHandler = MediaControl.getInstance().p2pRequestDeviceStream(deviceId, pwd,
                    playerId, linkHandler, channel, type.getType());
        }
        setSurface();
        setKeepScreenOn(true);
    }

    /**
     * 切换码流，不更换播放器编号，不显示加载中
     */
    public void togglePlayVideoByP2P(String deviceId, String pwd, long linkHandler,
                                     int channel, StreamOption type) {
        // Keeps the player id and skips setLoading and addListener; the listener stays registered
        // because toggleRTMPStop does not remove it.
        toggleRTMPStop();
        this.agreementType = TransportType.P2P;
        videoType = PlaybackType.LIVE_TYPE;
        this.deviceId = deviceId;
        devicePwd = pwd;
        isCallPlay = true;
        this.linkHandler = linkHandler;
        this.channel = channel;

        streamType = type;
        videoHandler = MediaControl.getInstance().p2pRequestDeviceStream(deviceId, pwd,
                playerId, linkHandler, channel, type.getIndex());
        if (!type.isEnabled()) {
            audioHandler = MediaControl.getInstance().p2pRequestDeviceStream(deviceId, pwd,
                    playerId, linkHandler, channel, type.getType());
        }
        setSurface();
        setKeepScreenOn(true);
    }

    /**
     * Same as the overload below, but uses the given password instead of the one stored by the
     * last P2P play.
     */
    @Deprecated
    public void setIsOpenAudio(boolean isOpenAudio, String password) {
        if (!isOpenAudio && audioHandler != 0) {
            MediaControl.getInstance().p2pCloseDeviceStream(audioHandler);
            audioHandler = 0;
        } else if (isOpenAudio && audioHandler == 0 && streamType != null) {
            audioHandler = MediaControl.getInstance().p2pRequestDeviceStream(
                    deviceId, password, playerId, linkHandler,
                    channel, streamType.getType()
            );
        }
    }

    /**
     * Opens audio only when none is open and a P2P stream type is known, and closes it only when
     * open; any other call does nothing.
     */
    public void setIsOpenAudio(boolean isOpenAudio) {
        if (!isOpenAudio && audioHandler != 0) {
            MediaControl.getInstance().p2pCloseDeviceStream(audioHandler);
            audioHandler = 0;
        } else if (isOpenAudio && audioHandler == 0 && streamType != null) {
            audioHandler = MediaControl.getInstance().p2pRequestDeviceStream(
                    deviceId, devicePwd, playerId, linkHandler, channel, streamType.getType());
        }
    }

    /**
     * 播放视频过程中录制；
     */
    public void playRecordVideoOnOff(boolean state, String name) {
        // Starting needs the stream to be playing, while stopping only needs an active play call.
        if (agreementType == TransportType.RTMP) {
            if (state && isCallPlay && isPlaying) {
                MediaControl.getInstance().playRecordVideoOnOff(playerId, 1, name);
            } else if (!state && isCallPlay) {
                MediaControl.getInstance().playRecordVideoOnOff(playerId, 0, name);
            }
        } else {
            if (state && isCallPlay && isPlaying) {
                // The I-frame request is sent to the device before P2P recording starts.
                MediaControl.getInstance().p2pSetIFrame(deviceId, devicePwd);
                MediaControl.getInstance().p2pLiveRecordCtr(1, name, playerId, true);
            } else if (!state && isCallPlay) {
                MediaControl.getInstance().p2pLiveRecordCtr(3, name, playerId, true);
            }
        }
    }

    /**
     * 回放同步时间调节
     */
    public void changePlayPosition(int second) {
        changePlayPosition(second, 0);
    }

    /**
     * RTMP seeks only in replay mode; P2P sends the seconds wrapped in DeviceCommand.withParam
     * whatever the video type.
     */
    public void changePlayPosition(int second, int ch) {
        if (agreementType == TransportType.RTMP && isCallPlay && videoType == PlaybackType.REPLAY_TYPE) {
            MediaControl.getInstance().changePlayPosition(playerId, second);
        } else if (agreementType == TransportType.P2P && isCallPlay) {
            MediaControl.getInstance().p2pCtrlTFRemoteFile(deviceId, playerId, DeviceCommand.withParam(second), ch);
        }
    }


    public void playTFVideoByP2P(String deviceId, String pwd, long linkHandler,
                                 int channel, String fileName, boolean openAudio) {
        // The file choice and the first control command reach the device before playVideoByP2P
        // opens the stream.
        MediaControl.getInstance().p2pChooseTFRemoteFile(deviceId, fileName, channel);
        playTFVideoCtr(deviceId, channel, DeviceCommand.codeOne());
        playVideoByP2P(deviceId, pwd, linkHandler, channel, StreamOption.createAdvanced(openAudio));
    }

    //开始播放
    public boolean playVideoContinue() {
        return playVideoContinue(0);
    }

    /**
     * isPause is cleared only when the call returns 0; for example, a 0 return from RTMP continue
     * sets isPause false and returns true.
     */
    public boolean playVideoContinue(int ch) {
        if (isCallPlay && isPause) {
            isPause = agreementType == TransportType.RTMP
                    ? MediaControl.getInstance().playVideoContinue(playerId) != 0
                    : playTFVideoCtr(deviceId, ch, DeviceCommand.codeThree()) != 0;
            return !isPause;
        }
        return false;
    }

    //暂停播放
    public boolean playVideoPause() {
        return playVideoPause(0);
    }

    /**
     * Pausing also needs isPlaying; a 0 return counts as success and sets isPause to true.
     */
    public boolean playVideoPause(int ch) {
        if (isCallPlay && isPlaying && !isPause) {
            isPause = agreementType == TransportType.RTMP
                    ? MediaControl.getInstance().playVideoPause(playerId) == 0
                    : playTFVideoCtr(deviceId, ch, DeviceCommand.codeTwo()) == 0;
            return isPause;
        }
        return false;
    }

    //截图
    public void playVideoScreenshot(String name) {
        // Does nothing while no play call is active or before any transport has been chosen.
        if (agreementType == TransportType.RTMP && isCallPlay) {
            MediaControl.getInstance().playScreenshot(name, playerId);
        } else if (agreementType == TransportType.P2P && isCallPlay) {
            MediaControl.getInstance().p2pPlayCapture(playerId, name);
        }
    }

    //回放sd卡 (p2p)
    public long playTFVideoCtr(String deviceId, int ch, DeviceCommand ctr) {
        return MediaControl.getInstance().p2pCtrlTFRemoteFile(
                deviceId, playerId,
                ctr, ch);
    }

    /**
     * The screen-on flag and state flags are cleared even if nothing is playing; streams, listener
     * and loading UI are handled only for an active call.
     */
    public void playVideoStop() {
        setKeepScreenOn(false);
        isPlaying = false;
        isPause = false;
        if (agreementType != TransportType.RTMP) {
            MediaControl.getInstance().resetDeviceLinkType(deviceId);
        }
        if (!isCallPlay) return;
        isCallPlay = false;
        if (agreementType == TransportType.RTMP) {
            MediaControl.getInstance().playVideoStop(playerId, videoType);
        } else {
            MediaControl.getInstance().p2pCloseDeviceStream(audioHandler);
            MediaControl.getInstance().p2pCloseDeviceStream(videoHandler);
            audioHandler = 0;
            videoHandler = 0;
        }
        DeviceStatusManager.getInstance().removeListener(this);
        hindLoding();
    }

    /**
     * Called with every touch event before any zoom handling, even when zoom is disabled or
     * nothing is playing.
     */
    public interface OnVideoPlayViewClickListener {
        /**
         * 视图收到的每个触摸事件
         */
        void onTouch(MotionEvent changes);
    }

    public void setOnVideoPlayViewClick(OnVideoPlayViewClickListener onVideoPlayViewClick) {
        this.onVideoPlayViewClick = onVideoPlayViewClick;
    }

    private OnVideoPlayViewClickListener onVideoPlayViewClick;

    /**
     * Same sequence as playVideoByP2P, but only an audio call stream is opened, so videoHandler
     * stays 0.
     */
    public void dialVoiceByP2P(String deviceId, String pwd, long linkHandler,
                               int channel, String phoneId) {
        playVideoStop();
        changePlayerId();
        this.agreementType = TransportType.P2P;
        videoType = PlaybackType.LIVE_TYPE;
        this.deviceId = deviceId;
        devicePwd = pwd;
        setLoading();
        isCallPlay = true;
        DeviceStatusManager.getInstance().addListener(this);
        this.linkHandler = linkHandler;
        this.channel = channel;
        audioHandler = MediaControl.getInstance().padCallAudio(deviceId, pwd,
                playerId, linkHandler, channel, phoneId);
        setSurface();
        setKeepScreenOn(true);
    }


    public void setOnVideoPlayViewListener(PlayerListener listener) {
        this.listener = listener;
    }

    public boolean isCallPlay() {
        return isCallPlay;
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * True while the view is zoomed in by a double tap or pinch, false after a reset on double tap
     * or ACTION_UP.
     */
    public boolean getZoomState() {
        return zoomState;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public int getPlayerId() {
        return playerId;
    }

    public PlaybackType getVideoType() {
        return videoType;
    }

    public TransportType getAgreementType() {
        return agreementType;
    }

    /**
     * 计算两指之间的距离
     */
    private float spacing(MotionEvent event) {
        // Needs at least two pointers; for points (0,0) and (3,4) it returns 5.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算两指之间的中点
     */
    private void midPoint(PointF point, MotionEvent event) {
        // For points (0,0) and (100,40) the midpoint is (50,20).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * 复位
     */
    public void resetZoom() {
        // Clears the transform and the drag permission, so the next single-finger move does
        // nothing until the view is zoomed again.
        matrix.reset();  //回到x:1,y:1的位置
        matrix.mapRect(rectF);
        isMove = false;
        setTransform((matrix));
        postInvalidate();
    }

    /**
     * Marks the stream as playing, which pause and record start both require; P2P also updates the
     * device link type.
     */
    private void setHideLoading() {
        isPlaying = true;
        if (listener != null) {
            listener.onHideLoading();
        }
        if (agreementType == TransportType.P2P) {
            MediaControl.getInstance().updataDeviceLinkType(deviceId);
        }
        hindLoding();
    }

    /**
     * Clears isPlaying so pause and recording stay blocked until loading finishes.
     */
    private void setLoading() {
        isPlaying = false;
        if (listener != null) {
            listener.onLoading();
        }
        showLoding();
    }

    private void setPlayComplete() {
        isPlaying = false;
        if (listener != null) {
            listener.onPlayComplete();
        }
    }

    public void setZoom(boolean zoom) {
        isZoom = zoom;
    }

    public void setSetSurface(boolean setSurface) {
        this.isSetSurface = setSurface;
    }

    /**
     * Rotates 90 degrees about (height/2, height/2); for height 1080 the pivot is (540,540), and
     * onMeasure then reports the stored width and height.
     */
    public void setRotationPortraitScreenWH(int height, int width) {
        isPortrait = true;
        this.width = width;
        this.height = height;
        invalidate();
        setPivotX(height / 2);
        setPivotY(height / 2);
        setRotation(90f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // TOUCH_SLOP is the minimum finger spacing in pixels for a pinch to count;
        // DOUBLE_TOUCH_BREAK is the double-tap window in milliseconds.
        final float TOUCH_SLOP = 10f;
        final int DOUBLE_TOUCH_BREAK = 200;
        if (onVideoPlayViewClick != null) {
            onVideoPlayViewClick.onTouch(event);
        }
        // Events are not consumed when zoom is off or nothing is playing; with zoom on but
        // playback stopped, the transform is also reset.
        if (!isZoom || !isCallPlay) {
            if (isZoom) {
                matrix.reset();
                matrix.mapRect(rectF);
                isMove = false;
                setTransform(matrix);
                postInvalidate();
            }
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: //单击
                long now = System.currentTimeMillis();
                // A second down within 200 ms toggles between a 2x zoom at the tap point and a
                // reset; for example, downs at 1000 and 1150 ms toggle.
                if (now - firClick < DOUBLE_TOUCH_BREAK) {
                    if (isMove) {
                        matrix.reset();
                        matrix.mapRect(rectF);
                        isMove = false;
                        zoomState = false;
                    } else {
                        matrix.postScale(2f, 2f, event.getX(), event.getY());
                        isMove = true;
                        zoomState = true;
                    }
                    setTransform(matrix);
                    postInvalidate();
                    // Returns without recording firClick, so a third tap still compares against
                    // the first tap's time.
                    return false;
                }
                firClick = now;
                /*矩阵复制*/
                savedMatrix.set(matrix);
                /*记录开始的坐标位置*/
                start.set(event.getX(), event.getY());
                mode = TouchMode.DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN: //双指触屏
                oldDist = spacing(event);
                savedMatrix.set(matrix);
                midPoint(mid, event);/*设置中点*/
                mode = TouchMode.ZOOM;
                break;
            case MotionEvent.ACTION_MOVE: //执行缩放操作
                // Dragging moves the image only once it has been zoomed, and the offset is taken
                // from savedMatrix and start.
                if (mode == TouchMode.DRAG) {//平移
                    if (isMove) {
                        /*矩阵复原*/
                        matrix.set(savedMatrix);
                        /*基于原矩阵，一维平移距离变幻*/
                        matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                    }
                } else if (mode == TouchMode.ZOOM) {//缩放
                        zoomState = true;
                        float newDist = spacing(event);
                        // Spacing under 10 px is ignored; otherwise the ratio is taken against the
                        // spacing at pointer down, for example 200 to 300 px gives 1.5.
                        if (newDist > TOUCH_SLOP) {
                            matrix.set(savedMatrix);
                            float tScale = newDist / oldDist;            //缩放比例
                            isMove = true;
                            // Once the last stored bounds are over three times the view width and
                            // taller than the view, only shrinking is applied.
                            if (rectF.width() > getWidth() * 3 && rectF.height() > getHeight()) {
                                if (tScale < 1) {
                                    matrix.postScale(tScale, tScale, mid.x, mid.y);
                                }
                            } else {
                                matrix.postScale(tScale, tScale, mid.x, mid.y);
                            }
                        }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Maps the view bounds through the transform to decide between a reset and edge
                // clamping.
                rectF.set(0, 0, getWidth(), getHeight());
                matrix.mapRect(rectF);
                // Content no larger than the view on either axis is snapped back to the identity
                // transform.
                if (rectF.width() <= getWidth() || rectF.height() <= getHeight()) {
                    matrix.reset();
                    matrix.mapRect(rectF);

                    isMove = false;
                    zoomState = false;
                } else {
                    // Edges are pulled flush so no gap shows; for a 1000 px view with content
                    // spanning 50 to 2050, it is moved by -50.
                    if (rectF.left > 0) {
                        matrix.postTranslate(-rectF.left, 0);
                    }
                    if (rectF.top > 0) {
                        matrix.postTranslate(0, -rectF.top);
                    }
                    if (rectF.right < getWidth()) {
                        matrix.postTranslate(getWidth() - rectF.right, 0);
                    }
                    if (rectF.bottom < getHeight()) {
                        matrix.postTranslate(0, getHeight() - rectF.bottom);
                    }

                    zoomState = true;
                }
                // 继续向下执行，重置触摸模式
            case MotionEvent.ACTION_POINTER_UP:
                mode = TouchMode.NONE;
                break;
        }
        // Every consumed event path ends by applying the current matrix.
        setTransform(matrix);
        postInvalidate();
        return true;
    }

    @Override
    public void onEventMessage(ApiResult result) {
        if (!isCallPlay) return;
        // RTMP events match when the tag parses to this playerId; P2P events match when the
        // message equals deviceId.
        boolean isDeviceMessage = agreementType == TransportType.RTMP ? getStringToInt(result.getTag()) == playerId : deviceId.equals(result.getMessage());
        if (isDeviceMessage) {
            switch (result.getCode()) {
                case 4101:
                case 12310: //开始缓冲
                    setLoading();
                    break;

                case 4102:
                case 12294: //加载完成
                    setHideLoading();
                    break;

                case 13:
                case 12293:
                case 12311: //播放完成
                    // Once the bypass flag is set, completion events no longer reach
                    // setPlayComplete.
                    if(!bypassedP2PTimeout){
                        setPlayComplete();
                    }
                    break;
            }
            // The listener gets every matching message, including codes not handled by the switch.
            if (listener != null) {
                listener.onVideoMessage(result);
            }
        }
    }

    public void setBypassedP2PTimeout(){
        bypassedP2PTimeout=true;
    }



    /**
     * 辅助方法
     */
    public int getStringToInt(String v) {
        try {
            return Integer.parseInt(v);
        } catch (Exception e) {
            return -1;
        }
    }
}
