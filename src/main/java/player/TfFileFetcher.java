/*
 * Collects record files from a device's TF card page by page and reports the whole list at the
 * end. configure stores the query, the list to fill and a timeout timer. onEventMessage then
 * handles device events and asks MediaControl for the next page each time one arrives. Ending
 * paths cancel the timer, unregister from DeviceStatusManager and report through the callback,
 * with success on an empty page or fail with a code.
 */
package player;

import android.os.CountDownTimer;

import com.galsania.avlib.basemedia.MediaControl;

import java.util.List;

import device.model.ApiResult;
import device.model.RecordFile;
import event.DeviceStatusManager;
import event.EventCallbacks;

public class TfFileFetcher implements EventCallbacks.DeviceSwitchListener {
    private String deviceId;
    private int channel;
    private int recordType;
    private long startTime;
    private long endTime;
    private String path;
    private FetchCallback<List<RecordFile>> callback;
    private List<RecordFile> files;
    private int pageNo;
    private int pageSize;
    private int maxCount;
    private CountDownTimer timeoutTimer;

    public void configure(String deviceId, int channel, int recordType,long startTime, long endTime, String path,FetchCallback<List<RecordFile>> callback,int pageNo,int pageSize,int maxCount, List<RecordFile> files, CountDownTimer timeoutTimer) {
        this.deviceId = deviceId;
        this.channel = channel;
        this.recordType=recordType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.path = path;
        this.callback = callback;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.files = files;
        this.timeoutTimer = timeoutTimer;
        this.maxCount = maxCount;
    }

    @Override
    public void onEventMessage(ApiResult apiResult) {
        // Only events whose message is a suffix of deviceId are handled. Codes other than the four
        // listed are ignored.
        if (deviceId.endsWith(apiResult.getMessage())) {
            switch (apiResult.getCode()) {
                case 12289:
                case 12306:
                    timeoutTimer.cancel();
                    DeviceStatusManager.getInstance().removeListener(this);
                    // The event code itself is passed as the error, with no message.
                    callback.fail(apiResult.getCode(), null);
                    break;
                case 12308:
                    // one page of TF card files arrived; an empty page ends the listing
                    List<RecordFile> extra = (List<RecordFile>) apiResult.getExtra();
                    if (extra == null || extra.size() <= 0) {
                        timeoutTimer.cancel();
                        DeviceStatusManager.getInstance().removeListener(this);
                        callback.success(files);
                        break;
                    }
                    // Pages accumulate in the list given to configure, so success receives that
                    // same list object. Example: pages of 3 and 2 files followed by an empty page
                    // give success with 5 files after two follow-up requests.
                    this.files.addAll(extra);
                    pageNo++;
                    long l1 = MediaControl.getInstance().p2pGetTFRemoteFile(deviceId, channel,recordType, startTime, endTime, path,pageNo, pageSize, maxCount);
                    // A nonzero return is treated as failure and passed on as the error code.
                    if (l1!=0) {
                        timeoutTimer.cancel();
                        if (callback != null) {
                            DeviceStatusManager.getInstance().removeListener(this);
                            callback.fail(l1,null);
                        }
                    }
                    break;
                case MediaControl.TF_ALL_FILE_TIME_OUT:
                    timeoutTimer.cancel();
                    DeviceStatusManager.getInstance().removeListener(this);
                    // A timeout reports the fixed code 20002 instead of the event code.
                    callback.fail(20002, null);
                    break;
            }
        }
    }

}
