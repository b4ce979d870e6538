/*
 * Lets one NotifyService.MessageListener type serve eight screens. Each constructor overload
 * records which screen it received as a tag from 0 to 7. onMessageReceived switches on that tag,
 * casts the stored object back to that screen's class, and passes the received string to that
 * screen's static handler.
 */
package com.bravavik.common.ui.activity;

import com.bravavik.common.service.NotifyService;

public final class ActivityNotifyListener implements NotifyService.MessageListener {
    public final int type;
    /**
     * Stored as Object because its real class depends on type; the casts below are correct only
     * because each constructor sets the two fields together.
     */
    public final Object activity;
    public ActivityNotifyListener(AddOpenLockStyleActivity a) { type = 0; activity = a; }
    public ActivityNotifyListener(AirDetectionActivity a) { type = 1; activity = a; }
    public ActivityNotifyListener(ClothesHangerActivity a) { type = 2; activity = a; }
    public ActivityNotifyListener(DoorCurtainActivity a) { type = 3; activity = a; }
    public ActivityNotifyListener(RollerShutterActivity a) { type = 4; activity = a; }
    public ActivityNotifyListener(SmartMateActivity a) { type = 5; activity = a; }
    public ActivityNotifyListener(SmartSocketActivity a) { type = 6; activity = a; }
    public ActivityNotifyListener(SmartSwitchActivity a) { type = 7; activity = a; }

    @Override
    public final void onMessageReceived(String s) {
        // The constructors only produce tags 0 to 7, so each instance reaches exactly one case. A
        // new screen needs a new constructor, a new tag and a new case added together; without the
        // case, its messages fall through the switch and are ignored.
        switch (type) {
            case 0 -> AddOpenLockStyleActivity.onUserUpdateMessage((AddOpenLockStyleActivity) activity, s);
            case 1 -> AirDetectionActivity.handleDeviceChangeMessage((AirDetectionActivity) activity, s);
            case 2 -> ClothesHangerActivity.onDeviceMessage((ClothesHangerActivity) activity, s);
            case 3 -> DoorCurtainActivity.handlePushMessage((DoorCurtainActivity) activity, s);
            case 4 -> RollerShutterActivity.handleDeviceReport((RollerShutterActivity) activity, s);
            case 5 -> SmartMateActivity.onSocketMessage((SmartMateActivity) activity, s);
            case 6 -> SmartSocketActivity.onPushMessage((SmartSocketActivity) activity, s);
            case 7 -> SmartSwitchActivity.handleReportMessage((SmartSwitchActivity) activity, s);
        }
    }
}
