/*
 * Routes navigation-bar clicks from 29 different screens through one listener class. Each
 * constructor overload stores its screen together with a fixed kind code from 0 to 28, and
 * onNavBarClick switches on that code to cast the screen back. Some kinds delegate to a static
 * handler on the screen's class. The rest handle the click inline: LEFT_FIRST closes the screen
 * and other items are ignored, except that WhiteUserActivity also answers RIGHT_FIRST.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;

import alarm.message.MessageFragment;
import app.util.FastClickGuard;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.ui.activity.DeviceAddListActivity;
import com.prideria.yuankeshi.ui.activity.MsgSettingsNewActivity;

import java.util.Objects;

/**
 * A single class replaces one listener per screen; the kind tag is what keeps the untyped target
 * usable.
 */
public final class NavBarClickListener4 implements CommonNavBar.OnNavBarClickListener {

    /**
     * Stored as Object so unrelated screen types fit one field. The casts in onNavBarClick are
     * valid only because every constructor sets target and kind together and both fields are
     * final.
     */
    public final Object target;
    /**
     * Numbering follows the switch cases rather than constructor order: MessageFragment is 26
     * although its constructor comes last, after DeviceAddListActivity (27) and
     * MsgSettingsNewActivity (28).
     */
    public final int kind;

    /**
     * Each overload fixes one kind, so adding a screen needs a new overload and a new case using
     * the same unused number.
     */
    public NavBarClickListener4(SmartMultiSwitchActivity target) {
        kind = 0; this.target = target;
    }
    @Override
    public final void onNavBarClick(CommonNavBar.NavBarItem navBarItem) {
        // There is no default branch; since kind is only ever set by the constructors, every value
        // reaching here has a case.
        switch (kind) {
            // Delegating cases pass the target and the clicked item to a static method on the
            // owner class, which decides what each item does. They do no null check here.
            case 0: SmartMultiSwitchActivity.handleNavBarClick((SmartMultiSwitchActivity) target, navBarItem); break;
            case 1: {
                SmartRecommendActivity owner = (SmartRecommendActivity) target;
                int no = SmartRecommendActivity.DEFAULT_POSITION;
                // A null target throws NullPointerException here, before the item is examined, so
                // even a non-LEFT_FIRST click fails on a null owner.
                Objects.requireNonNull(owner);
                // Only LEFT_FIRST is acted on; a click on any other item leaves this case with no
                // effect.
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    owner.finish();
                }
                break;
            }
            case 2: {
                SmartSelectTypeActivity owner = (SmartSelectTypeActivity) target;
                int no = SmartSelectTypeActivity.DEFAULT_FLAG;
                Objects.requireNonNull(owner);
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    owner.finish();
                }
                break;
            }
            // Delegates like case 0 but to a method named onNavBarAction.
            case 3: SmartSocketActivity.onNavBarAction((SmartSocketActivity)target, navBarItem); break;
            case 4: SmartSwitchActivity.onNavBarClick((SmartSwitchActivity)target, navBarItem); break;
            case 5: {
                SmsCodeActivity owner = (SmsCodeActivity) target;
                int no = SmsCodeActivity.DEFAULT_INDEX;
                Objects.requireNonNull(owner);
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    owner.finish();
                }
                break;
            }
            case 6: {
                SoundLightAlarmActivity owner = (SoundLightAlarmActivity) target;
                int no = SoundLightAlarmActivity.PAGE_TYPE_START;
                Objects.requireNonNull(owner);
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    owner.finish();
                }
                break;
            }
            case 7: SoundLightPeriodContentActivity.onNavBarAction((SoundLightPeriodContentActivity)target, navBarItem); break;
            case 8: {
                StationCameraListActivity owner = (StationCameraListActivity) target;
                // This is the one inline case that reads a String constant instead of an int; the
                // click handling is the same.
                String no = StationCameraListActivity.TAG;
                Objects.requireNonNull(owner);
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    owner.finish();
                }
                break;
            }
            case 9: {
                StressActivity owner = (StressActivity) target;
                int no = StressActivity.DEFAULT_TYPE;
                Objects.requireNonNull(owner);
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    // Under Android's result mechanism, the result has to be set before finish()
                    // so that RESULT_OK reaches the activity that started this screen.
                    owner.setResult(Activity.RESULT_OK);
                    owner.finish();
                }
                break;
            }
            case 10: {
                SwitchActivity owner = (SwitchActivity) target;
                int temPwd = SwitchActivity.DEFAULT_TYPE;
                Objects.requireNonNull(owner);
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    owner.finish();
                }
                break;
            }
            // Delegates to TFInfoActivity's static onNavBarAction with the cast target.
            case 11: TFInfoActivity.onNavBarAction((TFInfoActivity) target, navBarItem); break;
            case 12: {
                TemPasswordNewActivity activity = (TemPasswordNewActivity) target;
                int noValue = TemPasswordNewActivity.NO_VALUE;
                Objects.requireNonNull(activity);
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    activity.finish();
                }
                break;
            }
            case 13: {
                TempPasswordActivity2 activity = (TempPasswordActivity2) target;
                int no = TempPasswordActivity2.DEFAULT_CODE;
                Objects.requireNonNull(activity);
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    activity.finish();
                }
                break;
            }
            case 14: {
                TemperaDetectionNotifyActivity activity = (TemperaDetectionNotifyActivity) target;
                int no = TemperaDetectionNotifyActivity.ZERO_CODE;
                Objects.requireNonNull(activity);
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    activity.finish();
                }
                break;
            }
            // Delegates to TemporaryAuthorizationPwdActivity's static onNavBarAction.
            case 15: TemporaryAuthorizationPwdActivity.onNavBarAction((TemporaryAuthorizationPwdActivity) target, navBarItem); break;
            case 16: {
                TemporaryPasswordActivity activity = (TemporaryPasswordActivity) target;
                int zero = TemporaryPasswordActivity.ZERO;
                Objects.requireNonNull(activity);
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    activity.finish();
                }
                break;
            }
            case 17: {
                TimeAlertActivity activity = (TimeAlertActivity) target;
                int zero = TimeAlertActivity.ZERO;
                Objects.requireNonNull(activity);
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    activity.finish();
                }
                break;
            }
            case 18: {
                TimeZoneActivity activity = (TimeZoneActivity) target;
                int zero = TimeZoneActivity.ZERO;
                Objects.requireNonNull(activity);
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    activity.finish();
                }
                break;
            }
            // Cases 19 to 21 delegate to static handleNavBarClick methods on their own classes.
            case 19: TimingActivity.handleNavBarClick((TimingActivity)target, navBarItem); break;
            case 20: TimingDeviceActivity.handleNavBarClick((TimingDeviceActivity)target, navBarItem); break;
            case 21: UsePermissionActivity.handleNavBarClick((UsePermissionActivity)target, navBarItem); break;
            case 22: {
                ValidSumActivity activity = (ValidSumActivity) target;
                int defaultIndex = ValidSumActivity.DEFAULT_INDEX;
                Objects.requireNonNull(activity);
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    // Unlike the other inline cases, this goes through the activity's back
                    // handling, so any override of onBackPressed runs instead of a plain finish().
                    activity.onBackPressed();
                }
                break;
            }
            case 23: VoiceMessageActivity.onNavBarClick((VoiceMessageActivity)target, navBarItem); break;
            case 24: {
                WhiteUserActivity activity = (WhiteUserActivity) target;
                int requestCode = WhiteUserActivity.REQUEST_CODE;
                Objects.requireNonNull(activity);
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    // Sets RESULT_OK before finishing, for the same reason as in case 9.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_FIRST) {
                    // The add screen opens only when FastClickGuard.isFastClick() returns false;
                    // otherwise the tap is dropped without any other effect.
                    if (!FastClickGuard.isFastClick()) {
                        // Navigation uses the activity's own viewUtils helper, with the activity
                        // as the starting context and AddWhiteUserActivity as the destination
                        // class.
                        activity.viewUtils.intent(activity, AddWhiteUserActivity.class);
                    }
                }
                break;
            }
            case 25: WindMachineActivity.onNavBarClick((WindMachineActivity)target, navBarItem); break;
            // The target here is a fragment rather than an activity, but it is dispatched the same
            // way through its class's static handler.
            case 26: MessageFragment.onNavBarClick((MessageFragment)target, navBarItem); break;
            case 27: {
                DeviceAddListActivity activity = (DeviceAddListActivity) target;
                int intNo = DeviceAddListActivity.DEFAULT_INT;
                Objects.requireNonNull(activity);
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    activity.finish();
                }
                break;
            }
            case 28: {
                MsgSettingsNewActivity activity = (MsgSettingsNewActivity) target;
                int msgEnableView1 = MsgSettingsNewActivity.DEFAULT_INT;
                Objects.requireNonNull(activity);
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    activity.finish();
                }
                break;
            }
        }
    }

    public NavBarClickListener4(SmartRecommendActivity target) {
        kind = 1; this.target = target;
    }

    public NavBarClickListener4(SmartSelectTypeActivity target) {
        kind = 2; this.target = target;
    }

    public NavBarClickListener4(SmartSocketActivity target) {
        kind = 3; this.target = target;
    }

    public NavBarClickListener4(SmartSwitchActivity target) {
        kind = 4; this.target = target;
    }

    public NavBarClickListener4(SmsCodeActivity target) {
        kind = 5; this.target = target;
    }

    public NavBarClickListener4(SoundLightAlarmActivity target) {
        kind = 6; this.target = target;
    }

    public NavBarClickListener4(SoundLightPeriodContentActivity target) {
        kind = 7; this.target = target;
    }

    public NavBarClickListener4(StationCameraListActivity target) {
        kind = 8; this.target = target;
    }

    public NavBarClickListener4(StressActivity target) {
        kind = 9; this.target = target;
    }

    public NavBarClickListener4(SwitchActivity target) {
        kind = 10; this.target = target;
    }

    public NavBarClickListener4(TFInfoActivity target) {
        kind = 11; this.target = target;
    }

    public NavBarClickListener4(TemPasswordNewActivity target) {
        kind = 12; this.target = target;
    }

    public NavBarClickListener4(TempPasswordActivity2 target) {
        kind = 13; this.target = target;
    }

    public NavBarClickListener4(TemperaDetectionNotifyActivity target) {
        kind = 14; this.target = target;
    }

    public NavBarClickListener4(TemporaryAuthorizationPwdActivity target) {
        kind = 15; this.target = target;
    }

    public NavBarClickListener4(TemporaryPasswordActivity target) {
        kind = 16; this.target = target;
    }

    public NavBarClickListener4(TimeAlertActivity target) {
        kind = 17; this.target = target;
    }

    public NavBarClickListener4(TimeZoneActivity target) {
        kind = 18; this.target = target;
    }

    public NavBarClickListener4(TimingActivity target) {
        kind = 19;
        this.target = target;
    }

    public NavBarClickListener4(TimingDeviceActivity target) {
        kind = 20; this.target = target;
    }

    public NavBarClickListener4(UsePermissionActivity target) {
        kind = 21; this.target = target;
    }
    public NavBarClickListener4(ValidSumActivity target) {
        kind = 22; this.target = target;
    }

    public NavBarClickListener4(VoiceMessageActivity target) {
        kind = 23; this.target = target;
    }

    public NavBarClickListener4(WhiteUserActivity target) {
        kind = 24; this.target = target;
    }

    public NavBarClickListener4(WindMachineActivity target) {
        kind = 25; this.target = target;
    }

    public NavBarClickListener4(DeviceAddListActivity target) {
        kind = 27; this.target = target;
    }

    public NavBarClickListener4(MsgSettingsNewActivity target) {
        kind = 28; this.target = target;
    }

    /**
     * Kind 26 matches the MessageFragment case in onNavBarClick, even though this overload is
     * declared after kinds 27 and 28.
     */
    public NavBarClickListener4(MessageFragment target) {
        kind = 26; this.target = target;
    }
}
