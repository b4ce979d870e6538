/*
 * Measures network speed by starting a download and an update-package transfer on background
 * threads, while a main-thread Handler samples this app's TrafficStats byte counters. Message 1
 * samples download and message 2 samples upload; each reschedules itself every second until its
 * finished flag is set. A 16-second timeout runnable cancels the transfers through DownloadState,
 * sets both flags and sends message 3. Message 3 stops sampling, hides the animation, re-enables
 * the button and shows the averaged result. The counters, totals, sample counts and flags are
 * shared between the click handler, the handler and the timeout, all of which run on the main
 * thread.
 */
package com.bravavik.common.ui.activity;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.widget.GifView;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import app.net.DeviceApi;
import app.util.ApkDownloadTask;
import app.util.CacheUtil;
import app.util.DownloadState;
import app.util.SaveBitmapTask;
import app.util.ServerConfig;

public class NetworkSpeedActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    private CommonNavBar navBar;

    private GifView gifView;

    //上次采样时的总下载流量 单位：KB
    private long lastRxKb = 0;
    //上次采样时的总上传流量 单位：KB
    private long lastTxKb = 0;
    //累计下载流量 单位：KB
    private long totalRxKb = 0;
    //累计上传流量 单位：KB
    private long totalTxKb = 0;

    /**
     * Number of download samples taken since the last button press; incremented once per message 1
     * and reset to 0 on each start.
     */
    private int rxSampleCount = 0;
    /**
     * Starts at 0 like rxSampleCount; the result treats zero samples as one, so it never divides by
     * zero; for example, 3000 KB after 3 samples shows 3000 / 3 = 1000.
     */
    private int txSampleCount = 0;

    /**
     * The finished flags stop the per-second rescheduling in updateDownSpeed and updateUpSpeed,
     * and message 3 acts only once both are true.
     */
    boolean txFinished;
    boolean rxFinished;

    /**
     * The no-arg Handler binds to the looper of the creating thread, here the main thread.
     * dispatchMessage is overridden, so posted Runnables such as timeoutThread also pass through
     * here with what 0, which matches no branch.
     */
    Handler handler11 = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            int what = msg.what;
            if (what == 1) {
                updateDownSpeed(NetworkSpeedActivity.this);
            } else if (what == 2) {
                updateUpSpeed(NetworkSpeedActivity.this);
            } else if (what == 3) {
                // Skips view updates once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                if (txFinished && rxFinished) {
                    // Pending samples and the timeout are removed so nothing updates the display
                    // after the result is shown.
                    handler11.removeMessages(2);
                    handler11.removeMessages(1);
                    handler11.removeCallbacks(timeoutThread);

                    gifView.setVisibility(View.GONE);
                    viewUtils.setVisible(R.id.speed_gif_layout, false);
                    viewUtils.setEnabled(R.id.speed_btn, true);
                    viewUtils.setText(R.id.speed_tv, totalTxKb / Math.max(1, txSampleCount) + "");
                    viewUtils.setVisible(R.id.text_lay, true);
                    viewUtils.setVisible(R.id.text_img, true);
                }
            }
        }
    };

    @Override
    protected int setContentById() {
        return R.layout.activity_network_speed;
    }

    @Override
    protected void initView() {
        navBar = viewUtils.getView(R.id.navBar);
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, DEFAULT_VALUE, getString(R.string.setting_network_check));
        navBar.setOnNavBarClick(new NavBarClickListener5(NetworkSpeedActivity.this));
        gifView = viewUtils.getView(R.id.speed_gif);
        viewUtils.setOnClickListener(R.id.speed_btn, this);
    }

    @Override
    public void onBackPressed() {
        stopSpeedTest();
    }

    @Override
    protected void initData() {
        // Takes a baseline so the first sample measures only traffic since this point, not all
        // traffic since the app process started.
        lastRxKb = getRxKb();
        lastTxKb = getTxKb();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.speed_btn) {
            if (!CacheUtil.isNetworkAvailable(NetworkSpeedActivity.this)) {
                ToastUtils.getInstance().showOneToast(getString(R.string.global_network_fail));
                return;
            }
            // Clears any earlier sampling or result messages so a new run does not overlap with an
            // old loop.
            handler11.removeMessages(1);
            handler11.removeMessages(2);
            handler11.removeMessages(3);
            viewUtils.setEnabled(R.id.speed_btn, false);
            gifView.setVisibility(View.VISIBLE );
            viewUtils.setVisible(R.id.speed_gif_layout, true);
            viewUtils.setVisible(R.id.text_lay, false);
            viewUtils.setVisible(R.id.text_img, false);
            txFinished = false;
            rxFinished = false;
            // Rebaselines and zeroes the totals, so each run's averages cover only that run.
            lastRxKb = getRxKb();
            lastTxKb = getTxKb();
            totalRxKb = 0;
            totalTxKb = 0;
            rxSampleCount = 0;
            txSampleCount = 0;

            // The first samples come 200 ms after the press, and later ones come every 1000 ms, so
            // each later delta is roughly KB per second.
            handler11.sendEmptyMessageDelayed(1, 200);
            handler11.sendEmptyMessageDelayed(2, 200);
            // 16 * 1000 = 16000 ms after the start, the timeout ends the test if it is still
            // running.
            handler11.postDelayed(timeoutThread, 16*1000);
            String cachePath= getApplicationContext().getPackageResourcePath();
            String url= DeviceApi.getInstance().receiveFileTestUrl;
            NetworkSpeedRxListener downloadListener =new NetworkSpeedRxListener(this);
            // onPause and cancelAll set these cancel flags, so they are cleared before each
            // transfer is started.
            DownloadState.pkgDownloadCancelled=false;
            new Thread(new SaveBitmapTask(url,cachePath,downloadListener)).start();

            String cacheUrl=ServerConfig.downloadUrl;
            NetworkSpeedTxListener downloadListener2=new NetworkSpeedTxListener(this);
            DownloadState.updateDownloadCancelled=false;
           new Thread(new ApkDownloadTask(cacheUrl,downloadListener2)).start();
        }
    }

    @Override
    public void onDateReceiver(NetEntity entity) {
        super.onDateReceiver(entity);
        // Stops the transfers and the sampling loops without showing a result.
        if ("NetWorkStateFail".equals(entity.getTaskId())) {
            DownloadState.cancelAll();
            handler11.removeMessages(1);
            handler11.removeMessages(2);
            handler11.removeMessages(3);
            handler11.removeCallbacks(timeoutThread);
            ToastUtils.getInstance().showOneToast(getString(R.string.global_network_fail));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the transfers are flagged for cancellation here; the pending sampling messages and
        // the timeout remain queued.
        DownloadState.pkgDownloadCancelled=true;
        DownloadState.updateDownloadCancelled=true;
    }

    /**
     * The delta between the current and the last counter is shown and added to the total. For
     * example, going from 4096 to 5120 KB displays "1024 k/s" and raises totalRxKb by 1024. The
     * new reading then becomes the baseline for the next sample.
     */
    static void updateDownSpeed(NetworkSpeedActivity networkSpeedActivity) {
        long tmpRx = networkSpeedActivity.getRxKb();
        networkSpeedActivity.totalRxKb = networkSpeedActivity.totalRxKb + (tmpRx - networkSpeedActivity.lastRxKb);
        networkSpeedActivity.rxSampleCount += 1;

        networkSpeedActivity.viewUtils.setText(R.id.down_speed, (tmpRx - networkSpeedActivity.lastRxKb) + " k/s");
        networkSpeedActivity.lastRxKb = tmpRx;
        if (!networkSpeedActivity.rxFinished) {
            networkSpeedActivity.handler11.sendEmptyMessageDelayed(1, 1000);
        }
    }

    static void updateUpSpeed(NetworkSpeedActivity networkSpeedActivity) {
        long tmpTx = networkSpeedActivity.getTxKb();
        networkSpeedActivity.totalTxKb = networkSpeedActivity.totalTxKb + (tmpTx - networkSpeedActivity.lastTxKb);
        networkSpeedActivity.txSampleCount += 1;

        networkSpeedActivity.viewUtils.setText(R.id.up_speed, (tmpTx - networkSpeedActivity.lastTxKb) + " k/s");
        networkSpeedActivity.lastTxKb = tmpTx;
        if (!networkSpeedActivity.txFinished) {
            networkSpeedActivity.handler11.sendEmptyMessageDelayed(2, 1000);
        }
    }

    /**
     * Integer division truncates, so 1536 bytes gives 1 KB. If the platform reports
     * TrafficStats.UNSUPPORTED (-1), the result is 0.
     */
    public long getRxKb() {
        return TrafficStats.getUidRxBytes(android.os.Process.myUid()) / 1024;
    }

    public long getTxKb() {
        return TrafficStats.getUidTxBytes(android.os.Process.myUid()) / 1024;
    }

    /**
     * This Thread is never started; the handler calls its run() as a plain Runnable on the main
     * thread, so it can safely share the fields with the handler.
     */
    Thread timeoutThread = new Thread(new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            // Acts only if a transfer is still open. Setting both flags stops the sampling loops
            // from rescheduling and lets message 3 show the result.
            if (!txFinished || !rxFinished) {
                DownloadState.cancelAll();
                txFinished = true;
                rxFinished = true;
                handler11.sendEmptyMessage(3);
            }
        }
    });

    /**
     * Back press calls this instead of the default handling, so it cancels the transfers, drops
     * all pending messages and the timeout, and sets the flags so no in-flight sample reschedules
     * before finishing.
     */
    public void stopSpeedTest() {
        DownloadState.cancelAll();
        handler11.removeMessages(1);
        handler11.removeMessages(2);
        handler11.removeMessages(3);
        handler11.removeCallbacks(timeoutThread);
        txFinished = true;
        rxFinished = true;
        finish();
    }
}
