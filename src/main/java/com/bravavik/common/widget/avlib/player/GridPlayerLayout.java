/*
 * Pages a set of camera players across a view pager, placing onePagePlayNumber players per page in
 * a square GridLayout. maxNum must run first: it creates one player per camera, and
 * initViewPagerContent, also triggered by setVideoNumber, splits that array into pages and
 * installs a fresh adapter. playAll starts the players on one page and records it as the last page
 * played; closeAll(int) stops the players on that recorded page, while closeAll() stops every
 * player. The password map and listener stored here are passed to each player as it starts
 * linking.
 */
package com.bravavik.common.widget.avlib.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.RelativeLayout;

import app.ui.adapter.GridPagerAdapter;
import app.device3.DeviceBean;

import com.norbenia.projectframe.utils.LogAppUtils;
import com.bravavik.common.widget.CustomViewPager;
import com.prideria.yuankeshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GridPlayerLayout extends CustomViewPager {
    private PureVideoPlayer[] videoPlayers;
    /**
     * Total player count; replaced by the camera count in maxNum.
     */
    private int allPlayerNumber = 4;
    /**
     * Players per page; setVideoNumber sets it to 1 or 4.
     */
    private int onePagePlayNumber = 4;
    private int pageNumber = 1;
    private GridPagerAdapter adapter;
    private GridLayout[] contendViews;
    private Context context;
    /**
     * Passed unchanged to each player's setLink in playAll; setPWDList replaces it wholesale.
     */
    private Map<String, Map<String, Object>> pwdList = new HashMap<>();

    private PureVideoPlayer.DevicePwdListener checkDevicePwdListener;
    /**
     * Page last passed to playAll; closeAll(int) stops the players of this page, not of its
     * argument.
     */
    private int oldePage;

    public GridPlayerLayout(Context context) {
        super(context);
        init(context);
    }

    public GridPlayerLayout(Context context, AttributeSet attrs) {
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
    private void setVideoPlayer(PureVideoPlayer videoPlayer, int number) {
        int width;
        // Every player gets half the pager's current height and a 16:9 width, e.g. height 600
        // gives 300 x 533 (4800 / 9 truncated); before the pager is laid out getHeight() is 0, so
        // both sizes come out 0.
        int height = getHeight() / 2;
        width = height * 16 / 9;
        LogAppUtils.debug("height " + width + "  " + height);

        // 布局参数
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        // 设置相关属性
        GridLayout.LayoutParams layoutParamsG = new GridLayout.LayoutParams(layoutParams);
        videoPlayer.setLayoutParams(layoutParamsG);
    }


    /**
     * 关闭视频
     */
    public void closeAll(int page) {
        // Returns without stopping anything when both the requested and the recorded page are 0,
        // or when the recorded page no longer exists after a relayout reduced the page count.
        if (page == 0 && oldePage == 0) return;
        if (oldePage >= pageNumber) return;
        for (int i = 0; i < onePagePlayNumber; i++) {
            // A short last page has fewer children, and getChildAt returns null past the end, so
            // those slots are skipped.
            PureVideoPlayer videoPlayer = (PureVideoPlayer) contendViews[oldePage].getChildAt(i);
            if (videoPlayer == null) continue;
            videoPlayer.onVideoStop();
        }
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * 播放数量枚举
     */
    public enum PlayNumber {
        ONE,
        FOUR
    }

    /**
     * 获取播放器播放数量
     */
    public PlayNumber getVideoNumber() {
        // Any per-page count other than 1 is reported as FOUR.
        return onePagePlayNumber == 1 ? PlayNumber.ONE : PlayNumber.FOUR;
    }

    /**
     * 初始化视图内容
     */
    public void initViewPagerContent() {
        // Page count is the ceiling of players over players per page, e.g. 6 cameras at 4 per page
        // give 2 pages, the second holding 2. A per-page count of 9 adds one more page.
        pageNumber = (int) Math.ceil((double) allPlayerNumber / onePagePlayNumber);
        if (onePagePlayNumber == 9) {
            pageNumber++;
        }
        // 放到ViewPager里面的布局
        if (contendViews != null) {
            // 移除所有View
            for (GridLayout gl : contendViews) {
                // Every page is emptied before the players are added again, since a view can have
                // only one parent at a time.
                if (gl != null) {
                    gl.removeAllViews();
                }
            }
            // 数组扩容
            if (pageNumber > contendViews.length) {
                // Growing keeps the existing GridLayouts in their slots and leaves the new slots
                // null for the loop below to create; shrinking keeps the first pageNumber pages
                // and drops the rest.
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
                // Player index is j * onePagePlayNumber + left; with 6 players at 4 per page, page
                // 1 takes indexes 4 and 5, then the break ends that page.
                if (videoPlayers.length <= j * onePagePlayNumber + left) {
                    break;
                }
                setVideoPlayer(videoPlayers[j * onePagePlayNumber + left], onePagePlayNumber);
                // 将对应的视频窗口添加到网格布局当中
                contendViews[j].addView(videoPlayers[j * onePagePlayNumber + left], left);
            }
        }
        // A new adapter over the rebuilt array is installed on every call, so the pager shows the
        // new page layout.
        adapter = new GridPagerAdapter(contendViews);
        setAdapter(adapter);
    }

    /**
     * Replaces the player array with one new player per camera, in list order, without stopping
     * the previous players; call initViewPagerContent or setVideoNumber afterwards to place them
     * on pages.
     */
    public void maxNum(ArrayList<DeviceBean> cameraList) {
        allPlayerNumber = cameraList.size();
        videoPlayers = new PureVideoPlayer[allPlayerNumber];
        for (int i = 0; i < videoPlayers.length; i++) {
            videoPlayers[i] = new PureVideoPlayer(context);
            videoPlayers[i].setCamera(cameraList.get(i));
        }
    }

    public void playAll(int page, boolean isForceLink) {
        // Recorded before starting so a later closeAll(int) stops this page; the page must be
        // below the page count built by initViewPagerContent.
        oldePage = page;
        for (int i = 0; i < onePagePlayNumber; i++) {
            PureVideoPlayer videoPlayer = (PureVideoPlayer) contendViews[page].getChildAt(i);
            if (videoPlayer == null) continue;
            DeviceBean camera = videoPlayer.getCamera();
            // A camera state of "0" is shown as offline through the error layout and is not
            // linked.
            if ("0".equals(camera.getCameraState())) {
                // 设备离线 离线提示提示
                videoPlayer.showErrorLayout(context.getString(R.string.global_device_has_offline), "", false);
            } else {
                // Loading view, password listener and password map are all set before setLink
                // starts the connection.
                videoPlayer.onLoading();
                videoPlayer.setPwdListener(checkDevicePwdListener);
                videoPlayer.setLink(isForceLink, pwdList);
            }
        }
    }

    public void setPWDList(Map<String, Map<String, Object>> pwdList) {
        this.pwdList = pwdList;
    }

    public void setPwdListener(PureVideoPlayer.DevicePwdListener pwdListener) {
        checkDevicePwdListener = pwdListener;
    }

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
        // Stops every player on every page; needs the array created by maxNum.
        for (int i = 0; i < videoPlayers.length; i++) {
            videoPlayers[i].onVideoStop();
        }
    }
}
