/*
 * Shows a live camera preview on a TextureView and, while recording, hands every preview frame to
 * MediaControl, which writes to mOutputFile; audio comes from an AudioRecorder driven through
 * CountdownTimer. The preview opens by itself when the surface becomes available, but only if
 * setCanPreview(true) was called first. openPreview picks the camera by the isFront flag, chooses
 * a size and reshapes the view's ConstraintLayout ratio to match. startRecording and stopRecording
 * toggle the isRecording flag that onPreviewFrame reads, and they need a camera already opened by
 * openPreview. Destroying the surface releases the camera.
 */
package com.bravavik.common.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.json.AudioRecorder;
import com.norbenia.projectframe.utils.FileUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.galsania.avlib.basemedia.MediaControl;
import device.model.TransportType;
import timer.CountdownTimer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SmartVideoView extends TextureView implements TextureView.SurfaceTextureListener, Camera.PreviewCallback {

    private static final String TAG = "SmartVideoView";

    private Camera.Size optimalSize;
    private Camera camera;
    /**
     * Read by onPreviewFrame on every frame; only frames that arrive while it is true are
     * forwarded to MediaControl.
     */
    private boolean isRecording = false;
    private File mOutputFile;
    private MediaRecorder mMediaRecorder;
    private boolean mIsFront;
    private String fileName;
    private AudioRecorder audioAcquisition;

    public SmartVideoView(Context context) {
        super(context);
        initView(context);
    }

    public SmartVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmartVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setSurfaceTextureListener(this);
        // The output name is video_ followed by the current yyyyMMdd_HHmmss time and .mp4, fixed
        // when the view is built. startRecording reuses this path, and only prepareVideoRecorder
        // replaces it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        String date = simpleDateFormat.format(new Date());
        fileName = "video_" + date + ".mp4";
        mOutputFile = new File(FileUtils.getAppFolderPath(Environment.DIRECTORY_MOVIES)
                + File.separator + fileName);
        audioAcquisition = new AudioRecorder(context, AudioRecorder.SampleRateMode.PUSH, TransportType.RTMP);
        audioAcquisition.setUseVoiceSource(false);
        // The volume callback only logs and has no effect on recording.
        audioAcquisition.setVolumeCallback(value -> {
            LogAppUtils.logD(TAG, "setAudioErrorCallBack");
        });
    }

    private boolean isHorizontal;
    private boolean mCanPreview = false;

    private void onStartAudio() {
        CountdownTimer.post(audioAcquisition);
    }

    /**
     * Opens and returns the first camera whose facing equals type, a CameraInfo facing constant,
     * or returns null when no camera has that facing.
     */
    private Camera openCamera(int type) {
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int cameraIndex = 0; cameraIndex < cameraCount; cameraIndex++) {
            Camera.getCameraInfo(cameraIndex, info);
            if (info.facing == type) {
                return Camera.open(cameraIndex);
            }
        }
        return null;
    }

    private boolean prepareVideoRecorder() {
        mMediaRecorder = new MediaRecorder();
        // Step 1: Unlock and set camera to MediaRecorder
        camera.unlock();
        mMediaRecorder.setCamera(camera);

        // Step 2: Set sources
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        LogAppUtils.logD(TAG, "quality: " + profile.quality);
        // Keeps the QUALITY_HIGH codecs but takes the frame size chosen in openPreview, so
        // openPreview must have run first. The bit rates work out as 200 * 1024 = 204800 bps for
        // video and 60 * 1024 = 61440 bps for audio.
        profile.videoFrameWidth = optimalSize.width;
        profile.videoFrameHeight = optimalSize.height;
        profile.videoFrameRate = 24;
        profile.videoBitRate  = 200 * 1024;
        profile.audioSampleRate = 16000; //设置录音采样率(单位：Hz)
        profile.audioBitRate  = 60 * 1024; //设置录音码率(单位：bps)
        // Tags the output rotation to match the display: 270 degrees for the front camera, 90 for
        // the back.
        if (mIsFront) {
            mMediaRecorder.setOrientationHint(270);
        } else {
            mMediaRecorder.setOrientationHint(90);
        }
        LogAppUtils.logD(TAG, "profile videoCodec: " + profile.videoCodec + " audioCodec: " + profile.audioCodec);
        mMediaRecorder.setProfile(profile);

        // Step 4: Set output file
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        String date = simpleDateFormat.format(new Date());
        fileName = "video_" + date + ".mp4";
        mOutputFile = new File(FileUtils.getAppFolderPath(Environment.DIRECTORY_MOVIES)
                + File.separator + fileName);
        mMediaRecorder.setOutputFile(mOutputFile.getPath());

        // Step 5: Prepare configured MediaRecorder
        try {
            mMediaRecorder.prepare();
        } catch (IllegalStateException e) {
            Log.d(TAG, "IllegalStateException preparing MediaRecorder: " + e.getMessage());
            // Either failure releases the recorder, which also relocks the camera, and returns
            // false.
            releaseMediaRecorder();
            return false;
        } catch (IOException e) {
            Log.d(TAG, "IOException preparing MediaRecorder: " + e.getMessage());
            releaseMediaRecorder();
            return false;
        }
        return true;
    }

    public String getFileName() {
        return fileName;
    }

    public File getOutputFile() {
        return mOutputFile;
    }

    public boolean isFront() {
        return mIsFront;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (isRecording) {
            // Passes the raw preview buffer with the dimensions chosen in openPreview and with
            // !mIsFront as the first flag.
            MediaControl.getInstance().inputVideoData(!mIsFront, optimalSize.width, optimalSize.height,
                    7, 300, data, data.length);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mCanPreview){
            openPreview();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself, so the camera is
        // released first.
        releaseCamera();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public void openPreview() {
        camera = openCamera(mIsFront ? Camera.CameraInfo.CAMERA_FACING_FRONT: Camera.CameraInfo.CAMERA_FACING_BACK);
        if (camera == null) {
            LogAppUtils.logE(TAG, "no camera with the requested facing");
            return;
        }
        camera.setDisplayOrientation(isHorizontal ? 270 : 90);
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> mSizeList = parameters.getSupportedPreviewSizes();
        List<Camera.Size> videoSizes = parameters.getSupportedVideoSizes();
        int h = getMeasuredHeight();
        int w = getMeasuredWidth();
        LogAppUtils.logE("CameraHelper", "W: " + h + "  h: " + w);
        // Devices without separate video sizes return null here, and in that case the preview
        // sizes serve as candidates.
        if (videoSizes == null) {
            videoSizes = mSizeList;
        }
        Camera.Size bestSize = null;
        double minW = Double.MAX_VALUE;
        // Picks the candidate whose width is nearest 640 without going over, among sizes the
        // preview also supports. With widths 1280, 800 and 480, the first two are skipped and 480
        // wins with dW 160; a width of exactly 640 would win with dW 0.
        for (Camera.Size size : videoSizes) {
            LogAppUtils.logD("CameraHelper", "size width: " + size.width + "  height: " + size.height);
            int dW = Math.abs(size.width - 640);
            if(size.width > 640){
                continue;
            }
            if(dW < minW && mSizeList.contains(size)){
                minW = Math.abs(size.width - 640);
                bestSize = size;
            }
        }

        // Fallback when no candidate is 640 wide or less: it takes the height closest to the
        // view's measured width, because the preview is shown rotated a quarter turn. optimalSize
        // is used straight after, so this relies on at least one video size also being a preview
        // size.
        if(bestSize == null){
            double minH = Double.MAX_VALUE;
            for (Camera.Size size : videoSizes) {
                LogAppUtils.logD("CameraHelper", "size width: " + size.width + "  height: " + size.height);
                int dH = Math.abs(size.height - w);

                if(dH < minH && mSizeList.contains(size)){
                    minH = Math.abs(size.height - w);
                    bestSize = size;
                }

            }
        }
        optimalSize = bestSize;

        parameters.setPreviewSize(optimalSize.width, optimalSize.height);
        LogAppUtils.logE(TAG, "width: " + optimalSize.width + "  height: " + optimalSize.height);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        // The ratio is height:width because the preview is rotated 90 or 270 degrees, so a 640x480
        // size gives 480:640, a portrait view. The cast requires a ConstraintLayout parent.
        params.dimensionRatio = optimalSize.height+":"+optimalSize.width;
        setLayoutParams(params);
        camera.cancelAutoFocus();

        // Only the back camera is switched to continuous video focus; the front camera keeps its
        // default mode.
        if (!mIsFront) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        try {
            //配置camera的属性
            camera.setParameters(parameters);
            // Registering this view as the preview callback is what lets onPreviewFrame feed
            // frames to MediaControl during recording.
            camera.setPreviewCallback(this);
            camera.setPreviewTexture(getSurfaceTexture());
            camera.startPreview();
        } catch (RuntimeException e) {
            LogAppUtils.logE(TAG, "setParameters failed  " + e.getMessage());
        } catch (IOException e) {
            LogAppUtils.logE(TAG, "Surface texture is unavailable or unsuitable " + e.getMessage());
        }
    }

    public void releaseCamera(){
        if (camera != null){
            camera.stopPreview();
            // Clears the callback before release so no frame arrives for a released camera.
            // Nulling the field turns repeat calls into no-ops and lets openPreview open the
            // camera again.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    public void releaseMediaRecorder(){
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();   // clear recorder configuration
            mMediaRecorder.release(); // release the recorder object
            mMediaRecorder = null;
            // Takes the camera back from MediaRecorder after prepareVideoRecorder unlocked it, so
            // the camera must still be open here.
            camera.lock();           // lock camera for later use
        }
    }

    /**
     * Must be set before the surface becomes available for the preview to open by itself;
     * otherwise openPreview has to be called directly.
     */
    public void setCanPreview(boolean canPreview){
        mCanPreview = canPreview;
    }

    public void startRecording(){
        // 设置相机为连续对焦
        camera.cancelAutoFocus();
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // The file writer is enabled and audio is started before isRecording is set, so the first
        // forwarded frame already has a destination.
        MediaControl.getInstance().pushToFileCtrl(true, mOutputFile.getPath());
        onStartAudio();
        isRecording = true;
    }

    public void stopRecording(){
        audioAcquisition.stop();
        CountdownTimer.stop(audioAcquisition);
        CountdownTimer.stop();
        // isRecording is cleared before MediaControl stops writing the file, so frames stop being
        // forwarded first.
        isRecording = false;
        MediaControl.getInstance().pushToFileCtrl(false, mOutputFile.getPath());
    }

    /**
     * Takes effect on the next openPreview, which uses it to pick the camera and the focus mode;
     * it also sets the facing flag sent with each frame.
     */
    public void isFront(boolean isFront){
        mIsFront = isFront;
    }
}
