/*
 * Provides one navigation-bar click handler shared by thirty screens. Each constructor overload
 * fixes an index from 0 to 29 for its activity type. onNavBarClick switches on that index and
 * casts target back to the matching type. Many cases only finish the screen on LEFT_FIRST. Others
 * add steps such as closing the keyboard, setting RESULT_OK or finishing other activities. The
 * rest forward the click to a method on the activity.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;

import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.SystemUtils;
import com.bravavik.common.widget.CommonNavBar;

public final class NavBarClickListener3 implements CommonNavBar.OnNavBarClickListener {
    /**
     * Set only by the constructors, and it must match the runtime type of target. Each case casts
     * without a check, so a mismatch throws ClassCastException.
     */
    public final int index;
    /**
     * Held as Object so that one field can serve every screen type; the constructor overload
     * chosen decides the real type.
     */
    public final Object target;

    @Override
    public final void onNavBarClick(CommonNavBar.NavBarItem navBarItem) {
        // Index values and screens are paired in the constructors below. Adding a screen needs a
        // new overload with an unused index and a matching case here.
        switch (index) {
            case 0:
                {
                    // Back only: LEFT_FIRST finishes and every other item is ignored. Cases 1, 8
                    // to 14, 22, 23 and 25 follow the same pattern for their screens.
                    Activity activity = (AddAlarmClockActivity) this.target;
                    if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                        activity.finish();
                    }
                    return;
                }
            case 1:
                {
                    Activity activity = (AddConditionActivity) this.target;
                    if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                        activity.finish();
                    }
                    return;
                }
            case 2:
                {
                    Activity activity = (AddFamilyActivity) this.target;
                    if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                        // The keyboard is closed while this activity is still running, and only
                        // then does the screen finish.
                        SystemUtils.closeKeyboard(activity);
                        activity.finish();
                    }
                    return;
                }
            case 3:
                // Forwarding cases pass every item along unfiltered, so the activity's own method
                // decides which items it reacts to. Cases 3, 4, 5, 6, 7, 15 to 18, 21, 24 and 26
                // work this way.
                AddGoHomePlanActivity.handleNavBarClick((AddGoHomePlanActivity) this.target, navBarItem);
                return;
            case 4:
                AddHomeActivity.handleNavBarClick((AddHomeActivity) this.target, navBarItem);
                return;
            case 5:
                AddMemberActivity.onNavBarClick((AddMemberActivity) this.target, navBarItem);
                return;
            case 6:
                AddMemberInformationActivity.onNavBarClick((AddMemberInformationActivity) this.target, navBarItem);
                return;
            case 7:
                AddNameActivity.onNavBarClick((AddNameActivity) this.target, navBarItem);
                return;
            case 8:
                {
                    Activity activity = (AddNewMemberActivity) this.target;
                    if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                        activity.finish();
                    }
                    return;
                }
            case 9:
                {
                    Activity activity = (AddOpenLockStyleActivity) this.target;
                    if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                        activity.finish();
                    }
                    return;
                }
            case 10:
                {
                    Activity activity = (AddSubconditionActivity) this.target;
                    if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                        activity.finish();
                    }
                    return;
                }
            case 11:
                {
                    Activity activity = (AddSubtaskActivity) this.target;
                    if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                        activity.finish();
                    }
                    return;
                }
            case 12:
                {
                    Activity activity = (AddTaskActivity) this.target;
                    if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                        activity.finish();
                    }
                    return;
                }
            case 13:
                {
                    Activity activity = (AddTempPassActivity) this.target;
                    if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                        activity.finish();
                    }
                    return;
                }
            case 14:
                {
                    Activity activity = (AddTemporaryPasswordActivity) this.target;
                    if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                        activity.finish();
                    }
                    return;
                }
            case 15:
                // Cases 15 to 18 forward to a static method named onNavBarClick, the same name
                // used by cases 5, 6, 7 and 21.
                AddTimeActivity.onNavBarClick((AddTimeActivity) this.target, navBarItem);
                return;
            case 16:
                AddTimingActivity.onNavBarClick((AddTimingActivity) this.target, navBarItem);
                return;
            case 17:
                AddTimingDeviceActivity.onNavBarClick((AddTimingDeviceActivity) this.target, navBarItem);
                return;
            case 18:
                AddVoiceMessageActivity.onNavBarClick((AddVoiceMessageActivity) this.target, navBarItem);
                return;
            case 19:
                {
                    Activity activity = (AddWhiteUserActivity) this.target;
                    if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                        // RESULT_OK is set on back navigation as well, so the caller receives OK
                        // even when the user leaves with the back item.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                    return;
                }
            case 20:
                ((AirConditionerActivity) this.target).onNavBarClick((AirConditionerActivity) this.target, navBarItem);
                return;
            case 21:
                AirDetectionActivity.onNavBarClick((AirDetectionActivity) this.target, navBarItem);
                return;
            case 22:
                {
                    Activity activity = (AirStatisticalChartActivity) this.target;
                    if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                        activity.finish();
                    }
                    return;
                }
            case 23:
                {
                    Activity activity = (AlarmActivity) this.target;
                    if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                        activity.finish();
                    }
                    return;
                }
            case 24:
                // This screen's static method is named handleNavClick, not handleNavBarClick or
                // onNavBarClick, so a rename must check this case separately.
                AlarmClockActivity.handleNavClick((AlarmClockActivity) this.target, navBarItem);
                return;
            case 25:
                {
                    Activity activity = (AlarmPlanActivity) this.target;
                    if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                        activity.finish();
                    }
                    return;
                }
            case 26:
                AutoAlarmActivity.handleNavBarClick((AutoAlarmActivity) this.target, navBarItem);
                return;
            case 27:
                {
                    Activity activity = (BindSamrtGatewayResultActivity) this.target;
                    if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                        // finishAllOtherActivity is called with HomeActivity.class first, and then
                        // this screen finishes itself as well.
                        ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class);
                        activity.finish();
                    }
                    return;
                }
            case 28:
                {
                    Activity activity = (BindSmartGatewayActivity) this.target;
                    if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                        // As in case 19, back navigation reports RESULT_OK to the caller before
                        // closing.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                    return;
                }
            // The constructors set index 29 only through the BleLockConnectedActivity overload.
            // Any index outside 0 to 28 also lands here and casts target to
            // BleLockConnectedActivity.
            default:
                {
                    Activity activity = (BleLockConnectedActivity) this.target;
                    if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                        activity.finish();
                    } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_FIRST) {
                        ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class);
                    }
                    return;
                }
        }
    }

    /**
     * Callers never pass an index: each overload hard-codes one. An overload's number must equal
     * the case that casts to its type, or the click fails with ClassCastException.
     */
    public NavBarClickListener3(AddAlarmClockActivity target) {
        index = 0;
        this.target = target;
    }

    public NavBarClickListener3(AddConditionActivity target) {
        index = 1;
        this.target = target;
    }

    public NavBarClickListener3(AddFamilyActivity target) {
        index = 2;
        this.target = target;
    }

    public NavBarClickListener3(AddGoHomePlanActivity target) {
        index = 3;
        this.target = target;
    }

    public NavBarClickListener3(AddHomeActivity target) {
        index = 4;
        this.target = target;
    }

    public NavBarClickListener3(AddMemberActivity target) {
        index = 5;
        this.target = target;
    }

    public NavBarClickListener3(AddMemberInformationActivity target) {
        index = 6;
        this.target = target;
    }

    public NavBarClickListener3(AddNameActivity target) {
        index = 7;
        this.target = target;
    }

    public NavBarClickListener3(AddNewMemberActivity target) {
        index = 8;
        this.target = target;
    }

    public NavBarClickListener3(AddOpenLockStyleActivity target) {
        index = 9;
        this.target = target;
    }

    public NavBarClickListener3(AddSubconditionActivity target) {
        index = 10;
        this.target = target;
    }

    public NavBarClickListener3(AddSubtaskActivity target) {
        index = 11;
        this.target = target;
    }

    public NavBarClickListener3(AddTaskActivity target) {
        index = 12;
        this.target = target;
    }

    public NavBarClickListener3(AddTempPassActivity target) {
        index = 13;
        this.target = target;
    }

    public NavBarClickListener3(AddTemporaryPasswordActivity target) {
        index = 14;
        this.target = target;
    }

    public NavBarClickListener3(AddTimeActivity target) {
        index = 15;
        this.target = target;
    }

    public NavBarClickListener3(AddTimingActivity target) {
        index = 16;
        this.target = target;
    }

    public NavBarClickListener3(AddTimingDeviceActivity target) {
        index = 17;
        this.target = target;
    }

    public NavBarClickListener3(AddVoiceMessageActivity target) {
        index = 18;
        this.target = target;
    }

    public NavBarClickListener3(AddWhiteUserActivity target) {
        index = 19;
        this.target = target;
    }

    public NavBarClickListener3(AirConditionerActivity target) {
        index = 20;
        this.target = target;
    }

    public NavBarClickListener3(AirDetectionActivity target) {
        index = 21;
        this.target = target;
    }

    public NavBarClickListener3(AirStatisticalChartActivity target) {
        index = 22;
        this.target = target;
    }

    public NavBarClickListener3(AlarmActivity target) {
        index = 23;
        this.target = target;
    }

    public NavBarClickListener3(AlarmClockActivity target) {
        index = 24;
        this.target = target;
    }

    public NavBarClickListener3(AlarmPlanActivity target) {
        index = 25;
        this.target = target;
    }

    public NavBarClickListener3(AutoAlarmActivity target) {
        index = 26;
        this.target = target;
    }

    /**
     * Index 27 is the only case that calls finishAllOtherActivity on back navigation.
     */
    public NavBarClickListener3(BindSamrtGatewayResultActivity target) {
        index = 27;
        this.target = target;
    }

    public NavBarClickListener3(BindSmartGatewayActivity target) {
        index = 28;
        this.target = target;
    }

    /**
     * Index 29 has no explicit case and is handled by default in onNavBarClick.
     */
    public NavBarClickListener3(BleLockConnectedActivity target) {
        index = 29;
        this.target = target;
    }
}
