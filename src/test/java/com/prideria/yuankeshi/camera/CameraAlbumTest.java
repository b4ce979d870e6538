package com.prideria.yuankeshi.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.common.ui.activity.ProfileActivity;
import com.bravavik.common.ui.activity.VideoActivity;
import com.galsania.avlib.basemedia.MediaControl;
import com.norbenia.projectframe.utils.FileUtils;
import com.prideria.yuankeshi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

/**
 * J6: the album's video tab lists the recordings saved in the app's Movies folder; in select mode a
 * picked video is deleted after the confirm dialog, the others stay; a video opened plays for its length, and a tap on it
 * brings back its controls.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraAlbumTest {

    /** The app drops a tap within 300 ms (wall clock) of the last one (ClickThrottle), which a test before may have made. */
    @Before
    public void pastClickThrottle() throws InterruptedException {
        Thread.sleep(300);
    }

    private File recording(String name) throws Exception {
        File file = new File(FileUtils.getAppFolderPath(Environment.DIRECTORY_MOVIES), name);
        // recorded for 4 s as the live page records: the video library writes it
        MediaControl.getInstance().p2pLiveRecordCtr(1, file.getAbsolutePath(), 0, true);
        SystemClock.sleep(4000);
        MediaControl.getInstance().p2pLiveRecordCtr(3, file.getAbsolutePath(), 0, true);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        return file;
    }

    @Test
    public void aPickedVideoIsDeletedAfterConfirming() throws Exception {
        File first = recording("20240101_100000.mp4");
        File second = recording("20240101_110000.mp4");
        ProfileActivity album = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        album.findViewById(R.id.fragment_rb_right).performClick();
        assertFalse(album.fragments.get(1).getView().findViewById(R.id.iv_delete_select).isShown());  // until "delete" is pressed
        album.findViewById(R.id.tv_delete).performClick();
        assertTrue(album.fragments.get(1).getView().findViewById(R.id.iv_delete_select).isShown());
        RecyclerView grid = album.fragments.get(1).getView().findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is the date header; row 1 is the first video.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // the screen redraws the picked cell before the user goes on
        shadowOf(Looper.getMainLooper()).idle();
        album.fragments.get(1).getView().findViewById(R.id.iv_delete_select).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn2).performClick();
        for (int i = 0; i < 50 && first.exists() && second.exists(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(first.exists() != second.exists());
        assertFalse(first.exists() && second.exists());
    }

    @Test
    public void deletingTheLastVideoTellsTheGridItsRowsAreGone() throws Exception {
        File only = recording("20240101_100000.mp4");
        ProfileActivity album = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        album.findViewById(R.id.fragment_rb_right).performClick();
        album.findViewById(R.id.tv_delete).performClick();
        RecyclerView grid = album.fragments.get(1).getView().findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        boolean[] told = {false};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        album.fragments.get(1).getView().findViewById(R.id.iv_delete_select).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        for (int i = 0; i < 50 && !told[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(only.exists());
        assertEquals(0, grid.getAdapter().getItemCount());
        assertTrue(told[0]);
    }

    @Test
    public void aPickedPhotoLeavesTheGridOnTheUiThread() throws Exception {
        File first = new File(FileUtils.getAppFolderPath(Environment.DIRECTORY_PICTURES), "20240101_100000.jpg");
        File second = new File(FileUtils.getAppFolderPath(Environment.DIRECTORY_PICTURES), "20240101_110000.jpg");
        assertTrue(first.createNewFile() && second.createNewFile());
        ProfileActivity album = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        album.findViewById(R.id.tv_delete).performClick();
        RecyclerView grid = album.fragments.get(0).getView().findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is the date header; rows 1 and 2 are the photos.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        album.fragments.get(0).getView().findViewById(R.id.iv_delete_select).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        for (int i = 0; i < 50 && first.exists() && second.exists(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);

        // the file is gone, but the grid's list keeps the rows it was laid out with until the UI thread runs
        assertTrue(first.exists() != second.exists());
        assertEquals(3, grid.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, grid.getChildCount());
    }

    @Test
    public void anOpenedVideoPlaysForItsLength() throws Exception {
        recording("20240101_100000.mp4");
        ProfileActivity album = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        album.findViewById(R.id.fragment_rb_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = album.fragments.get(1).getView().findViewById(R.id.recycler_view);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertEquals("00:04", ((TextView) video.findViewById(R.id.VideoPlayer_TFCtrlBar_PlayTime)).getText().toString());
        SeekBar bar = video.findViewById(R.id.VideoPlayer_TFCtrlBar_SeekBar);
        assertEquals(4, bar.getMax());
        assertEquals(4, bar.getProgress());
        // its controls hid 3 s after it began; a tap on the video's middle, through the window, brings them back
        assertFalse(bar.isShown());
        View player = video.findViewById(R.id.video_player);
        int[] at = new int[2];
        player.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            video.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + player.getWidth() / 2f, at[1] + player.getHeight() / 2f, 0));
        }
        assertTrue(bar.isShown());
    }
}
