/*
 * Defers one action on a screen or on a camera control until some thread runs it, carrying the
 * target and a boolean. The constructor overload picks a kind from the target's type, and run
 * switches on that kind to call the matching static helper with the flag. Camera2Control posts one
 * of these to its executor to change its active state. The device-info case is written out inline
 * and starts or updates a link through LinkController.
 */
package app.device2;

import com.norbenia.projectframe.utils.LogAppUtils;
import com.bravavik.common.broadcast.NetWorkStateReceiver;
import com.bravavik.common.ui.activity.DeviceInfoActivity;
import com.bravavik.common.ui.activity.IntercomActivity;

import alarm.message.PhotosFragment;
import alarm.message.VideoSelectFragment;
import app.net.LinkController;
import app.util.CacheUtil;
import fragments.HomeFragment;

import java.util.Objects;

public final class ActionRunnable implements Runnable {
    /**
     * Fixed by the constructor overload used: 0 Camera2Control, 1 DeviceInfoActivity, 2
     * IntercomActivity, 3 PhotosFragment, 4 VideoSelectFragment, 5 HomeFragment. run casts target
     * according to this value.
     */
    public final int kind;
    public final Object target;
    /**
     * Passed unchanged as the boolean argument of the selected action.
     */
    public final boolean flag;

    public ActionRunnable(DeviceInfoActivity target, boolean flag) {
        this.kind = 1;
        this.target = target;
        this.flag = flag;
    }

    public ActionRunnable(IntercomActivity target, boolean flag) {
        this.kind = 2;
        this.target = target;
        this.flag = flag;
    }

    public ActionRunnable(PhotosFragment target, boolean flag) {
        this.kind = 3;
        this.target = target;
        this.flag = flag;
    }

    public ActionRunnable(VideoSelectFragment target, boolean flag) {
        this.kind = 4;
        this.target = target;
        this.flag = flag;
    }

    public ActionRunnable(HomeFragment target, boolean flag) {
        this.kind = 5;
        this.target = target;
        this.flag = flag;
    }

    public ActionRunnable(Camera2Control target, boolean flag) {
        this.kind = 0;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Camera2Control.applyActive((Camera2Control) target, flag);
                return;
            }
            case 1: {
                DeviceInfoActivity deviceInfoAtc = (DeviceInfoActivity) target;
                boolean bs = flag;
                int mDEFAULT = DeviceInfoActivity.DEFAULT_CHANNEL;
                Objects.requireNonNull(deviceInfoAtc);
                // Skips linking entirely while a Wi-Fi change is being handled, while the receiver
                // reports disconnection, or when no network is available.
                if (NetWorkStateReceiver.handlingWifi || NetWorkStateReceiver.disconnected || !CacheUtil.isNetworkAvailable(deviceInfoAtc))
                    return;

                LogAppUtils.info("startLink  isUpdateLink：" + bs);
                // true refreshes the link for the device's camera id, and false starts a new one
                // with false as its second argument.
                if (bs) {
                    LinkController.getInstance().updateLink(deviceInfoAtc.device.getCameraId(), deviceInfoAtc);
                    return;
                }
                LinkController.getInstance().startLink(deviceInfoAtc.device.getCameraId(), false, deviceInfoAtc);
                return;
            }
            case 2: {
                IntercomActivity.subscribeStatus((IntercomActivity) target, flag);
                return;
            }
            case 3: {
                PhotosFragment.applySelectAll((PhotosFragment) target, flag);
                return;
            }
            case 4: {
                VideoSelectFragment.selectAll((VideoSelectFragment) target, flag);
                return;
            }
            // Only kind 5 reaches here, because the constructors set no other value.
            default: {
                HomeFragment.refreshOnlineDevices((HomeFragment) target, flag);
                return;
            }
        }
    }

}
