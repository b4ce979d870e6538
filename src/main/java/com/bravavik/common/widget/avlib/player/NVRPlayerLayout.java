/*
 * Pages NVR channel tiles across a view pager in square grids of one or four, sizes them from the
 * screen width at 16:9, and tracks one selected tile. maxNum creates one NVRItemPlayer per
 * DeviceVideo, gives them ids from 100 up, builds the pages and selects the first tile.
 * playAll(int) records the page and posts a delayed NvrLayoutTask for each tile whose channel is
 * marked to play and is not already playing; closeAll(int) posts tasks for the tiles of the page
 * recorded last. Clicks move the selection and the position that getCurrentPage turns into a page.
 */
package com.bravavik.common.widget.avlib.player;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.RelativeLayout;

import app.ui.adapter.GridPagerAdapter;

import com.norbenia.projectframe.utils.ScreenUtils;
import com.bravavik.common.widget.CustomViewPager;

import java.util.ArrayList;

import video.DeviceVideo;

public class NVRPlayerLayout extends CustomViewPager implements View.OnClickListener {
    private NVRItemPlayer[] videoPlayers;
    private int allPlayerNumber = 4;
    private int onePagePlayNumber = 4;
    private int pageNumber = 1;
    private GridPagerAdapter adapter;
    private GridLayout[] contendViews;
    private Context context;
    /**
     * Selected tile; first set by maxNum, then by each click.
     */
    private NVRItemPlayer currentPlayer;

    public NVRItemPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    /**
     * 播放数量枚举
     */
    public enum PlayNumber {
        ONE,
        FOUR
    }

    public NVRPlayerLayout(Context context) {
        super(context);

        init(context);
    }

    public NVRPlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    private void init(Context context) {
        this.context = context;
    }

    private void setContedView(GridLayout contedView, int number) {
        // 水平排列
        contedView.setOrientation(GridLayout.HORIZONTAL);
        // 设置行
        int n = (int) Math.sqrt(number);
        contedView.setRowCount(n);
        // 设置列
        contedView.setColumnCount(n);
    }

    /**
     * 设置video播放器相关属性
     */
    private void setVideoPlayer(NVRItemPlayer videoPlayer, int number) {
        // Tile sizes come from the screen width and a 16:9 height derived from it, not from this
        // view's own size.
        int windowWidth = ScreenUtils.getScreenW(context);
        int windowHeight = windowWidth * 9 / 16;

        int width,height;
            // Each side is the screen size minus a 5px margin on both sides of every cell, divided
            // by the cells per row, e.g. 1080 wide with 4 tiles gives (1080 - 20) / 2 = 530 wide,
            // and height 607 gives (607 - 20) / 2 = 293 tall.
            width = (int)(((double) windowWidth - 2.0 * Math.sqrt(number) * 5)/Math.sqrt(number));
            height = (int)(((double) windowHeight - 2.0 * Math.sqrt(number) * 5)/Math.sqrt(number));


        // 布局参数
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        // 设置相关属性
        GridLayout.LayoutParams layoutParamsG = new GridLayout.LayoutParams(layoutParams);
        // 设置边距
        layoutParamsG.setMargins(5, 5, 5, 5);
        videoPlayer.setLayoutParams(layoutParamsG);
    }

    /**
     * 关闭视频
     */
    public void closeAll(int page) {
        // Returns when both the requested and the recorded page are 0, when the recorded page is
        // past the current page count, or before any pages exist.
        if (page == 0 && oldePage == 0) return;
        if (oldePage >= pageNumber) return;
        if (contendViews == null) return;
        for (int i = 0; i < onePagePlayNumber; i++) {
            NVRItemPlayer videoPlayer = (NVRItemPlayer) contendViews[oldePage].getChildAt(i);
            if (videoPlayer == null) continue;
            // Tiles whose channel is not marked to play are skipped; the rest get an NvrLayoutTask
            // with code 1 posted 50 ms later on a new Handler bound to the calling thread's
            // looper.
            if (!videoPlayer.getDeviceVideo().IsPlay()) continue;
            Handler handler = new Handler();
            handler.postDelayed(new NvrLayoutTask(videoPlayer, 1), 50);


        }
    }

    /**
     * Page last passed to playAll; closeAll(int) acts on this page rather than on its argument.
     */
    private int oldePage;

    public int getCurrentPage() {
        // Maps the selected index to its page: at 4 per page, index 3 gives (3 + 1) % 4 == 0 so 4
        // / 4 - 1 = 0, and index 5 gives 6 / 4 = 1; both branches equal position /
        // onePagePlayNumber.
        if (onePagePlayNumber > 1) {
            return ((position + 1) % onePagePlayNumber == 0) ?
                    (position + 1) / onePagePlayNumber - 1 : (position + 1) / onePagePlayNumber;
        } else {
            return position;
        }
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * 获取播放器播放数量
     */
    public PlayNumber getVideoNumber() {
        return onePagePlayNumber == 1 ? PlayNumber.ONE : PlayNumber.FOUR;
    }

    /**
     * 初始化视图内容
     */
    public void initViewPagerContent() {
        // Page count is the ceiling of channels over tiles per page, e.g. 6 channels at 4 per page
        // give 2 pages; a per-page count of 9 adds one more.
        pageNumber = (int) Math.ceil((double) allPlayerNumber / onePagePlayNumber);
        if (onePagePlayNumber == 9) {
            pageNumber++;
        }
        // 放到ViewPager里面的布局
        if (contendViews != null) {
            // 移除所有View
            for (GridLayout gl : contendViews) {
                if (gl != null) {
                    // Pages are emptied before the tiles are added again, since a view can have
                    // only one parent.
                    gl.removeAllViews();
                }
            }
            // 数组扩容
            if (pageNumber > contendViews.length) {
                // Growing keeps the existing GridLayouts and leaves new slots null for the loop
                // below; shrinking drops the trailing pages.
                GridLayout[] bufView = new GridLayout[pageNumber];
                System.arraycopy(contendViews, 0, bufView, 0, contendViews.length);
                contendViews = bufView;
            } else {
                if (pageNumber < contendViews.length) {
                    GridLayout[] freeView = new GridLayout[pageNumber];
                    System.arraycopy(contendViews, 0, freeView, 0, freeView.length);
                    contendViews = freeView;
                }
            }
        } else {
            contendViews = new GridLayout[pageNumber];
        }

        for (int j = 0; j < contendViews.length; j++) {
            if (contendViews[j] == null) {
                contendViews[j] = new GridLayout(context);
            }
            setContedView(contendViews[j], onePagePlayNumber);

            for (int left = 0; left < onePagePlayNumber; left++) {
                // Tile index is j * onePagePlayNumber + left; the break ends a short last page.
                if (videoPlayers.length <= j * onePagePlayNumber + left) {
                    break;
                }
                setVideoPlayer(videoPlayers[j * onePagePlayNumber + left], onePagePlayNumber);
                // 将对应的视频窗口添加到网格布局当中
                contendViews[j].addView(videoPlayers[j * onePagePlayNumber + left], left);
            }
        }
        // A new adapter over the rebuilt array is installed each time so the pager reflects the
        // new layout.
        adapter = new GridPagerAdapter(contendViews);
        setAdapter(adapter);
    }

    public void maxNum(ArrayList<DeviceVideo> deviceVideos) {
        allPlayerNumber = deviceVideos.size();
        videoPlayers = new NVRItemPlayer[allPlayerNumber];
        for (int i = 0; i < videoPlayers.length; i++) {
            videoPlayers[i] = new NVRItemPlayer(context);
            // Ids 100, 101, ... let onClick find the clicked tile by comparing ids.
            videoPlayers[i].setId(i + 100);
            videoPlayers[i].setDeviceVideo(deviceVideos.get(i));
            videoPlayers[i].setOnClickListener(this);
        }
        // Pages are built here, so the list must be non-empty for videoPlayers[0] to exist;
        // position is left unchanged.
        initViewPagerContent();
        currentPlayer = videoPlayers[0];
        currentPlayer.showBorder();
    }

    public void playAll(int page) {
        // The page is recorded even when no pages exist, so a later closeAll(int) targets it.
        oldePage = page;
        if (contendViews == null) return;
        for (int i = 0; i < onePagePlayNumber; i++) {
            NVRItemPlayer videoPlayer = (NVRItemPlayer) contendViews[page].getChildAt(i);
            if (videoPlayer == null) continue;
            // Only tiles whose channel is marked to play and whose isPlay is false get an
            // NvrLayoutTask with code 0, posted 200 ms later.
            if (videoPlayer.getDeviceVideo().IsPlay() && !videoPlayer.isPlay) {
                Handler handler = new Handler();
                handler.postDelayed(new NvrLayoutTask(videoPlayer, 0), 200);
            }
        }
    }

    /**
     * Static entry points that call Play or close on the given tile.
     */
    public static void playPlayer(NVRItemPlayer player) {
        player.Play();
    }

    public static void closePlayer(NVRItemPlayer player) {
        player.close();
    }

    @Override
    public void onClick(View v) {
        // All borders are hidden before the match so only the clicked tile keeps one; its index
        // becomes position for getCurrentPage.
        for (int i = 0; i < videoPlayers.length; i++) {
            NVRItemPlayer player = videoPlayers[i];
            player.hideBorder();
            if (player.getId() == v.getId()) {
                currentPlayer = player;
                position = i;
                player.showBorder();
            }
        }
    }

    private int position;

    /**
     * Each case sets the per-page count and rebuilds the pages at once.
     */
    public void setVideoNumber(PlayNumber playNumber) {
        switch (playNumber) {
            case ONE:
                onePagePlayNumber = 1;
                initViewPagerContent();
                break;
            case FOUR:
                onePagePlayNumber = 4;
                initViewPagerContent();
                break;
            default:
                break;
        }
    }

    public void closeAll() {
        // Returns at once if maxNum has not run; otherwise hides every border and closes only
        // tiles whose channel is marked to play and whose isPlay is true.
        if (videoPlayers == null) return;
        for (int i = 0; i < videoPlayers.length; i++) {
            NVRItemPlayer player = videoPlayers[i];
            player.hideBorder();
            if (!player.getDeviceVideo().IsPlay()) continue;
            if (!player.isPlay) continue;

            player.close();
        }
    }
}
