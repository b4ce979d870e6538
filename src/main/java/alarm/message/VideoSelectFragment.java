/*
 * Shows the app's saved .mp4 videos in a four-column grid grouped under header rows, and plays a
 * video on tap. In select mode the user can pick videos, select or clear all, and delete the
 * picked files. videoEntities holds the grid rows and selectedEntities holds the picked video
 * rows. The select-all pass is started on a new thread, and both it and the delete pass post their
 * view updates to the UI thread.
 */
package alarm.message;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.FileUtils;
import com.norbenia.projectframe.utils.LogAppUtils;
import com.bravavik.common.adapter.VideosAdapter;
import com.bravavik.common.bean.VideoBean;
import com.bravavik.common.ui.activity.VideoActivity;
import com.bravavik.common.widget.EmptyLayout;
import com.prideria.yuankeshi.R;

import app.device2.ActionRunnable;
import app.device3.PhotoSection;
import app.util.ClickThrottle;
import app.util.FileHelper;
import dialog.ConfirmDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 录像片段
 */
public class VideoSelectFragment extends BaseAppFragment implements View.OnClickListener {
    public final static int DEFAULT_TYPE = 0;
    private Activity activity;
    private VideosAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * These are the rows shown by the grid. The same list object is given to the adapter in
     * initData, and afterwards it is only cleared, refilled or trimmed, never replaced.
     */
    private List<PhotoSection> videoEntities;
    /**
     * Holds the picked video rows; header rows never enter it, and its size is the count the label
     * shows.
     */
    private final List<PhotoSection> selectedEntities = new ArrayList<>();
    private boolean selectMode = false;
    /**
     * Mirrors the select-all icon; the next select-all tap applies the opposite state.
     */
    private boolean allSelected = false;

    @Override
    protected int setLayoutById() {
        return R.layout.videos_fragment;
    }

    @Override
    protected void initView() {
        // 视频列表
        recyclerView = (RecyclerView) this.viewUtils.getView(R.id.recycler_view);
        viewUtils.setOnClickListener(R.id.ll_select_all, this);
        viewUtils.setOnClickListener(R.id.iv_delete_select, this);
    }

    @Override
    protected void initData() {
        activity = getActivity();
        videoEntities = new ArrayList<>();
        // 设置布局管理器
        recyclerView.setLayoutManager(new GridLayoutManager(this.getActivity(), 4));

        adapter = new VideosAdapter(activity, videoEntities);
        adapter.setOnItemClickListener(new ConfirmDialogListener(this, 0));
        recyclerView.setAdapter(adapter);
    }

    /**
     * A tap on the grid: toggles the video in select mode, otherwise plays it.
     */
    public static void onItemClick(VideoSelectFragment fragment, BaseQuickAdapter adapter, View view, int position) {
        // Returns before anything else when ClickThrottle reports the tap as rapid, with 300 as
        // the argument.
        if (ClickThrottle.getInstance().isRapid(300)) return;
        // With no rows there is nothing to look up at position, so the tap is dropped.
        if (fragment.videoEntities == null || fragment.videoEntities.isEmpty())
            return;
        PhotoSection entity = fragment.videoEntities.get(position);
        if (!entity.isHeader) {
            if (fragment.selectMode) {
                if (entity.t.isSelected()) {
                    entity.t.setSelected(false);
                    fragment.selectedEntities.remove(entity);
                    // Unpicking the last video resets the select-all icon, so the next select-all
                    // tap selects everything again.
                    if (fragment.selectedEntities.isEmpty())
                        fragment.updateSelectAllIcon(false);
                } else {
                    entity.t.setSelected(true);
                    // The contains check keeps a row from being listed twice.
                    if (!fragment.selectedEntities.contains(entity))
                        fragment.selectedEntities.add(entity);
                }
                fragment.viewUtils.setText(R.id.tv_select_num, fragment.getString(R.string.album_selected_x_videos, fragment.selectedEntities.size()));
                adapter.notifyItemChanged(position);
            } else {
                Intent intent = new Intent(fragment.getActivity(), VideoActivity.class);
                intent.putExtra("data", (Parcelable) entity.t);
                fragment.startActivity(intent);
            }
        }
    }

    /**
     * Marks every video as selected or unselected; runs off the UI thread.
     */
    public static void selectAll(VideoSelectFragment fragment, boolean select) {
        Iterator<PhotoSection> iterator = fragment.videoEntities.iterator();
        while (iterator.hasNext()) {
            PhotoSection entity = iterator.next();
            if (!entity.isHeader) {
                if (select) {
                    entity.t.setSelected(true);
                    // This add has no contains check. onClick empties selectedEntities before
                    // starting this pass, so each video is listed once.
                    fragment.selectedEntities.add(entity);
                } else {
                    entity.t.setSelected(false);
                }
            }
        }
        LogAppUtils.debug("SUN: " + fragment.selectedEntities.toString());
        // The label and the grid are changed on the UI thread, so that step is posted there rather
        // than run on this thread.
        fragment.activity.runOnUiThread(new DispatchRunnable(fragment, 2));
    }

    /**
     * The UI-thread step after the select-all pass: shows the count and refreshes the grid.
     */
    public static void onActivityCreated(VideoSelectFragment fragment) {
        fragment.viewUtils.setText(R.id.tv_select_num, fragment.getString(R.string.album_selected_x_videos, fragment.selectedEntities.size()));
        fragment.adapter.notifyDataSetChanged();
    }

    /**
     * Deletes the files of the selected videos (after the confirm dialog); runs off the UI thread.
     */
    public static void onCompleteButtonClicked(VideoSelectFragment fragment) {
        // 后台线程中删除已选视频文件
        List<PhotoSection> deleted = new ArrayList<>();
        Iterator<PhotoSection> iterator = fragment.selectedEntities.iterator();
        while (iterator.hasNext()) {
            PhotoSection entity = iterator.next();
            if (FileHelper.deleteFile(entity.t.getUrl()))
                deleted.add(entity);
        }
        // The selection is emptied even for files whose delete failed, and those rows stay in the
        // grid.
        fragment.selectedEntities.clear();
        // The grid's list is changed on the UI thread only, before the grid is rebuilt from it.
        fragment.activity.runOnUiThread(() -> fragment.videoEntities.removeAll(deleted));
        fragment.activity.runOnUiThread(new DispatchRunnable(fragment, 1));
    }

    /**
     * The UI-thread step after the delete pass: shows the remaining videos.
     */
    public static void changeVideoPlayback(VideoSelectFragment fragment) {
        fragment.stopLoading();
        List<VideoBean> list = new ArrayList<>();
        // Header rows are dropped here; showVideos rebuilds them from the cover-path values of the
        // remaining videos.
        Iterator<PhotoSection> videoIterator = fragment.videoEntities.iterator();
        while (videoIterator.hasNext()) {
            PhotoSection entity = videoIterator.next();
            if (!entity.isHeader)
                list.add(entity.t);
        }
        fragment.showVideos(list);
        fragment.updateSelectAllIcon(false);
        // After the delete pass has cleared selectedEntities, this label shows 0 picked videos.
        fragment.viewUtils.setText(R.id.tv_select_num, fragment.getString(R.string.album_selected_x_videos, fragment.selectedEntities.size()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_all: {
                if (videoEntities == null || videoEntities.isEmpty()) {
                    showToast(getString(R.string.album_no_video));
                    return;
                }
                // allSelected holds the icon's current state, so each tap switches between
                // selecting all and clearing all.
                boolean select = !allSelected;
                updateSelectAllIcon(select);
                // The list is emptied first so the background pass starts from nothing: selecting
                // all re-adds every video, and clearing all leaves the list empty.
                selectedEntities.clear();
                // 后台线程中全选或取消全选
                new Thread(new ActionRunnable(this, select)).start();
                break;
            }
            case R.id.iv_delete_select: {
                if (videoEntities == null || videoEntities.isEmpty()) {
                    showToast(getString(R.string.album_no_video));
                    return;
                }
                // Deleting needs at least one pick, and the confirm dialog appears only after both
                // checks pass.
                if (selectedEntities.isEmpty()) {
                    showToast(getString(R.string.album_not_select_video));
                    return;
                }
                new ConfirmDialog(activity, null, getString(R.string.album_confirm_delete_video),
                        getString(R.string.global_cancel), null, getString(R.string.global_confirm2),
                        new ConfirmDialogListener(this, 0)).show();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Outside select mode the list is rebuilt from the movies folder on every start; in select
        // mode the current rows and picks are kept.
        if (!selectMode) {
            List<VideoBean> list = FileHelper.findVideos(FileUtils.getAppFolderPath(Environment.DIRECTORY_MOVIES), ".mp4");
            if (null != list && !list.isEmpty()) {
                for (VideoBean videoBean : list) {
                    // A MediaPlayer is prepared for each file only to read its duration in
                    // milliseconds, which DateUtils formats into the bean's remark.
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(videoBean.getUrl());
                        mediaPlayer.prepare();
                        videoBean.setRemark(DateUtils.formatDuring(String.valueOf(mediaPlayer.getDuration())));
                    } catch (IOException e) {
                        // A file that fails to open keeps its remark unset and is still listed.
                        e.printStackTrace();
                    } finally {
                        // The player is released in finally, so each one is freed whether or not
                        // prepare succeeded.
                        mediaPlayer.release();
                    }
                }
            }
            showVideos(list);
        }
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Entering or leaving select mode always starts with nothing picked: the item flags, the
        // pick list and the select-all icon are all reset.
        if (videoEntities != null && !videoEntities.isEmpty()) {
            for (PhotoSection entity : videoEntities) {
                if (!entity.isHeader)
                    entity.t.setSelected(false);
            }
        }
        if (adapter != null) {
            adapter.setSelectMode(this.selectMode);
            adapter.notifyDataSetChanged();
        }
        selectedEntities.clear();
        updateSelectAllIcon(false);
        viewUtils.setVisible(R.id.rl_delete_function, selectMode);
        viewUtils.setText(R.id.tv_select_num, getString(R.string.album_selected_x_pictures, selectedEntities.size()));
    }

    /**
     * Rebuilds videoEntities from list in place, then shows either the empty layout or the grid.
     */
    private void showVideos(List<VideoBean> list) {
        videoEntities.clear();
        if (null != list && list.size() > 0) {
            // 相邻视频分组值不同时插入分组头
            for (int i = 0; i < list.size(); i++) {
                VideoBean entity = list.get(i);
                // Example: cover paths A, A, B give the rows header A, video, video, header B,
                // video. A later video with an empty cover path never starts a new header, and the
                // first video always does.
                if (i == 0 || (!TextUtils.isEmpty(entity.getCoverPath()) && !entity.getCoverPath().equals(list.get(i - 1).getCoverPath()))) {
                    PhotoSection photoSection1 = new PhotoSection(true, entity.getCoverPath());
                    videoEntities.add(photoSection1);
                }
                PhotoSection photoSection = new PhotoSection(entity);
                videoEntities.add(photoSection);
            }
        }
        // Rows are checked after the build, so a null list and an empty list both show the
        // NO_VIDEO_DATA empty layout.
        if (videoEntities.isEmpty()) {
            viewUtils.setVisible(R.id.empty_layout, true);
            ((EmptyLayout) viewUtils.getView(R.id.empty_layout)).setType(EmptyLayout.EmptyType.NO_VIDEO_DATA);
        } else {
            viewUtils.setVisible(R.id.empty_layout, false);
        }
        // adapter is null until initData runs, so a call before then only updates the list.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateSelectAllIcon(boolean selected) {
        allSelected = selected;
        viewUtils.setImageDrawable(R.id.iv_select_all, selected ?
                ContextCompat.getDrawable(activity, R.drawable.album_icon_duox_h) :
                ContextCompat.getDrawable(activity, R.drawable.album_icon_duox_n));
    }
}
