/*
 * Tracks a device update for up to time seconds (300) through three runnables on one Handler.
 * updateTime counts currentTime down once a second and polls checkUpgrade, updateProgress raises
 * progress once a second, and updateProgressSucc runs progress up quickly once the server reports
 * update_status "2". updateDeviceVersion must be called first, because it stores the NetCtrl,
 * listener and device id that every later step uses. onMessage feeds pushed status codes: 3, 4 and
 * 7 report failure and 6 triggers an immediate check. onDestroy stops further work for good.
 */
package com.galsania.avlib.basemedia;

import android.os.Handler;

import device.model.ApiResponse;

import app.json.MapBeanConverter;

public class DevicesUpdataControl {
    private NetCtrl netCtrl;
    private OnUpdataRetrunLisener onUpdataRetrunLisener;
    private boolean isNewProxy;
    /**
     * Total duration in seconds, and also the divisor that turns progress into a percentage.
     */
    private int time = 300;
    private int progress;
    /**
     * Seconds left, counted down by updateTime and reset to time by onDestroy.
     */
    private int currentTime = 300;
    private boolean isUpataing = true;
    /**
     * Bound to the Looper of the constructing thread, so every runnable and listener call runs on
     * that thread.
     */
    private Handler handler = new Handler();
    private String status = "0";
    private boolean isDestroy;
    private String mDeviceUpdateStaus;
    private String deviceID;

    Runnable updateProgressTime =  new Runnable(){
            @Override
            public void run() {
                updateTime();
            }
            };
    Runnable updateProgressRunnable =  new Runnable(){
            @Override
            public void run() {
                updateProgress();
            }
            };
    Runnable updateProgressSucc =  new Runnable(){
            @Override
            public void run() {
                updateProgressSucc();
            }
            };
    /**
     * msg must be a decimal integer, otherwise NumberFormatException reaches the caller. The local
     * status shadows the field, and codes other than 3, 4, 6 and 7 are ignored.
     */
    public void onMessage(String msg) {
        int status = Integer.parseInt(msg);
        if (3 == status || 4 == status || 7 == status) {
            failUpdateDeviceVersion(status);
            isUpataing = false;
        } else if (6 == status) {
            deviceVersion(true);
        }
    }

    private void updateTime() {
        if (isDestroy) {
            return;
        }
        // Decrements before any check, so the first tick after start turns 300 into 299.
        currentTime--;
        // Polls every fifth second unless isNewProxy is set; 299 is skipped and 295 polls.
        if (!isNewProxy && currentTime % 5 == 0 && !status.equals("3")) {
            deviceVersion(true);
        }

        // After success or a pushed failure, the countdown cancels its timers here instead of
        // rescheduling.
        if (!isUpataing) {
            handler.removeCallbacks(updateProgressRunnable);
            handler.removeCallbacks(updateProgressTime);
            handler.removeMessages(0);
            return;
        }

        // Reschedules itself each second while time remains. When currentTime reaches 0, about 300
        // ticks after start, the update is reported failed with code 7.
        if (currentTime > 0 && currentTime <= time) {
            handler.postDelayed(updateProgressTime, 1000);
        } else {
            failUpdateDeviceVersion(7);

        }
        if (status.equals("3")) {
            deviceVersion(true);
        }

    }

    /**
     * Finishes the bar with one step every 5 ms from the current progress until it equals time;
     * from 120, the remaining 180 steps take about 0.9 s.
     */
    private void updateProgressSucc() {
        if (isDestroy) {
            return;
        }
        progress++;
        // The float cast avoids integer division, so progress 150 of 300 reports 50.
        onUpdataRetrunLisener.progress((int) (((float) progress / time) * 100));
        if (progress < time) {

            handler.postDelayed(updateProgressSucc, 5);
        } else {
            handler.removeCallbacks(updateProgressSucc);
        }
    }

    public interface OnUpdataRetrunLisener {
        void isUpdateFail(int reasonCode);

        void progress(int progress);

    }

    /**
     * Advances one step per second beside the countdown and stops rescheduling once currentTime
     * leaves the range 1 to time.
     */
    private void updateProgress() {
        if (isDestroy) {
            return;
        }
        progress++;
        onUpdataRetrunLisener.progress((int) (((float) progress / time) * 100));
        if (currentTime > 0 && currentTime <= time) {
            handler.postDelayed(updateProgressRunnable, 1000);
        }
    }


    /**
     * isDestroy also drops any checkUpgrade answer still in flight. updateProgressSucc is not
     * removed, but it returns at once on its next run.
     */
    public void onDestroy() {
        isDestroy = true;
        handler.removeMessages(0);
        handler.removeCallbacks(updateProgressRunnable);
        handler.removeCallbacks(updateProgressTime);
        currentTime = time;
    }

    /**
     * isUpdate gates the success path; each caller passes true.
     */
    private void deviceVersion(final boolean isUpdate) {
        netCtrl.checkUpgrade(deviceID,"", new BaseCtrl.Operate<ApiResponse>() {

            @Override
            public void Success(ApiResponse data) {
                if (isDestroy) {
                    return;
                }

                if (currentTime <= time) {
                    mDeviceUpdateStaus = MapBeanConverter.getString(data.getResultMap(), "update_status");

                        // A success is accepted only while currentTime is within range and the
                        // server reports update_status "2".
                        if (("2".equals(mDeviceUpdateStaus) && isUpdate)) {
                        successUpdateDeviceVersion();
                    }
                }
            }

            // Network failures are ignored; the countdown keeps polling until time runs out.
            @Override
            public void Fail(int code, String msg) {

            }
        });
    }

    public void updateDeviceVersion(NetCtrl netCtrl,boolean isNewProxy,String deviceID, OnUpdataRetrunLisener onUpdataRetrunLisener) {
        this.netCtrl = netCtrl;
        this.isNewProxy = isNewProxy;
        this.onUpdataRetrunLisener = onUpdataRetrunLisener;
        this.deviceID = deviceID;
        // Both loops start on the next Handler turn. Because isDestroy is never cleared, a call
        // made after onDestroy does nothing.
        handler.post(updateProgressRunnable);
        handler.post(updateProgressTime);

    }

    private void successUpdateDeviceVersion() {
        handler.removeMessages(0);
        handler.removeCallbacks(updateProgressRunnable);
        handler.removeCallbacks(updateProgressTime);
        // Clearing the flag makes any updateTime tick already running stop instead of
        // rescheduling.
        isUpataing = false;
        handler.post(updateProgressSucc);

    }

    /**
     * Leaves isUpataing unchanged; onMessage clears it after calling here.
     */
    private void failUpdateDeviceVersion(int reasonCode) {
        handler.removeMessages(0);
        handler.removeCallbacks(updateProgressRunnable);
        handler.removeCallbacks(updateProgressTime);
        onUpdataRetrunLisener.isUpdateFail(reasonCode);

    }


}
