/*
 * Keeps a one-shot beep sound and a vibrator ready for scan feedback. The constructor prepares
 * both. The player is loaded from the raw beep resource on the music stream, without looping, and
 * prepared synchronously. When the player reports an error, onError releases it and builds a new
 * one. Every method that touches the player is synchronized on this instance.
 */
package device.feedback;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.king.zxing.R;

import java.io.Closeable;

import qrcode.LogUtil;

/**
 * 重要类：持有播放提示音的MediaPlayer和Vibrator，
 * 实现MediaPlayer.OnErrorListener接口使MediaPlayer产生错误时调用onError方法将其MediaPlayer重新实例化
 */
public final class BeepPlayer implements MediaPlayer.OnErrorListener, Closeable {

    /**
     * Null when creation failed or after close; a later preparePlayer retries creation.
     */
    private MediaPlayer player;
    private final Context context;
    private Vibrator vibrator;

    public BeepPlayer(Context context) {
        this.context = context;
        this.player = null;
        preparePlayer();
    }

    //读取资源文件，创建播放提示音的MediaPlayer
    private MediaPlayer createPlayer(Context context) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            //设置鸣笛音调
            assetFileDescriptor = context.getResources().openRawResourceFd(R.raw.zxl_beep);
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            mediaPlayer.setOnErrorListener(this);//设置一出现错误就立即重新初始化
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(false);//不是重复播放
            // prepare blocks, so the player is ready to start when the constructor returns.
            mediaPlayer.prepare();
        } catch (Exception e) {
            LogUtil.warnException(e);
            //出错时释放并返回null
            mediaPlayer.release();
            mediaPlayer = null;
        } finally {
            // The descriptor is closed on both success and failure; by now the player has already
            // been given the descriptor's offset and length.
            if (assetFileDescriptor != null) {
                try {
                    assetFileDescriptor.close();
                } catch (Exception e) {
                    LogUtil.warnException(e);
                }
            }
        }
        return mediaPlayer;
    }

    /**
     * Only fills fields that are still null, so repeated calls keep the existing player and
     * vibrator.
     */
    private synchronized void preparePlayer() {
        if (null == this.player) {
            this.player = this.createPlayer(this.context);
        }
        //初始化振动
        if (null == this.vibrator) {
            this.vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    @Override
    public synchronized void close() {
        try {
            if (player != null) {
                player.release();
                player = null;
            }
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        this.close();
        this.preparePlayer();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
