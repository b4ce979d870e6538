/*
 * Handles taps on the shared navigation bar for thirty screens in one class. Each constructor
 * stores its activity and a fixed caseId, and onNavBarClick switches on that id. Eleven branches
 * pass the tapped item to a static method on the activity, which decides what to do with it; the
 * other nineteen check the item themselves. Those inline branches act only on LEFT_FIRST by
 * closing the screen, except SmartGatewayCfgActivity, which also acts on RIGHT_FIRST, and
 * SelectorBottonActivity and SmartMateActivity set RESULT_OK before closing. Any item an inline
 * branch does not check is ignored.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;

import com.norbenia.projectframe.utils.ActivityUtils;
import com.bravavik.common.widget.CommonNavBar;

/**
 * Navigation bar click listener shared by several activities; the constructor
 * used decides which activity handles the click.
 */
public final class CommonNavBarListener implements CommonNavBar.OnNavBarClickListener {
    /**
     * Branch selector for onNavBarClick, 0 through 29, assigned only by the constructors; 29 has
     * no case label and runs default.
     */
    public final int caseId;
    /**
     * Cast back in each branch to the type its caseId stands for; the pairing holds because one
     * constructor sets both final fields.
     */
    public final Object target;

    @Override
    public final void onNavBarClick(CommonNavBar.NavBarItem navBarItem) {
        // Each branch returns, so one tap reaches one handler and no case falls through.
        switch (this.caseId) {
            case 0:
                // Delegating branches pass navBarItem on unfiltered; unlike in the inline
                // branches, the activity's own static method decides which items matter.
                RollerShutterActivity.handleNavBarAction((RollerShutterActivity) this.target, navBarItem);
                return;
            case 1:
                RoomActivity roomActivity = (RoomActivity) this.target;
                int i = RoomActivity.DEFAULT_VALUE;
                // Only LEFT_FIRST does anything here; RIGHT_FIRST or any other item returns
                // without effect.
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    // finish() runs with no setResult, so if this screen was started for a result,
                    // the caller receives RESULT_CANCELED, in contrast with cases 15 and 29.
                    roomActivity.finish();
                }
                return;
            case 2:
                // The static entry points have different names per activity (handleNavBarAction,
                // onNavBarClick, handleNavBarClick, handleBottomClick, onNavBarAction), so
                // renaming one means changing the branch that calls it.
                RoomEditActivity.onNavBarClick((RoomEditActivity) this.target, navBarItem);
                return;
            case 3:
                RoomIconActivity roomIconActivity = (RoomIconActivity) this.target;
                int i2 = RoomIconActivity.DEFAULT_VALUE;
                // RoomIconActivity behaves like RoomActivity in case 1: LEFT_FIRST closes it with
                // no result, and all other items are dropped.
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    roomIconActivity.finish();
                }
                return;
            case 4:
                // RoomManagerActivity gets every item, including ones the inline branches would
                // ignore.
                RoomManagerActivity.handleNavBarClick((RoomManagerActivity) this.target, navBarItem);
                return;
            case 5:
                SceneSwitchEditActivity sceneSwitchEditActivity = (SceneSwitchEditActivity) this.target;
                int i3 = SceneSwitchEditActivity.DEFAULT_VALUE;
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    sceneSwitchEditActivity.finish();
                }
                return;
            case 6:
                // Every item reaches SceneSwitchTaskActivity.handleBottomClick, which takes the
                // activity as its first argument because it is static.
                SceneSwitchTaskActivity.handleBottomClick((SceneSwitchTaskActivity) this.target, navBarItem);
                return;
            case 7:
                SelAddStyleActivity selAddStyleActivity = (SelAddStyleActivity) this.target;
                int i4 = SelAddStyleActivity.DEFAULT_OPERA;
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    selAddStyleActivity.finish();
                    return;
                }
                return;
            case 8:
                SelResponseRateActivity selResponseRateActivity = (SelResponseRateActivity) this.target;
                int i5 = SelResponseRateActivity.RESERVED;
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    selResponseRateActivity.finish();
                }
                return;
            case 9:
                SelectMembersActivity selectMembersActivity = (SelectMembersActivity) this.target;
                int i6 = SelectMembersActivity.RESERVED;
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    selectMembersActivity.finish();
                }
                return;
            case 10:
                // SelectRoomActivity handles its own taps here, while its network results go
                // through ActivityNetDispatchListener; the two listeners are built independently.
                SelectRoomActivity.onNavBarClick((SelectRoomActivity) this.target, navBarItem);
                return;
            case 11:
                SelectSceneActivity selectSceneActivity = (SelectSceneActivity) this.target;
                int i7 = SelectSceneActivity.NO_SELECTION;
                // SelectSceneActivity here, and SelectSensorActivity and SelectServerActivity in
                // the next two cases, all use this LEFT_FIRST-only close.
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    selectSceneActivity.finish();
                }
                return;
            case 12:
                SelectSensorActivity selectSensorActivity = (SelectSensorActivity) this.target;
                int i8 = SelectSensorActivity.NO_SELECTION;
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    selectSensorActivity.finish();
                }
                return;
            case 13:
                SelectServerActivity selectServerActivity = (SelectServerActivity) this.target;
                int i9 = SelectServerActivity.defaultIndex;
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    selectServerActivity.finish();
                }
                return;
            case 14:
                SelectTemperaTTSActivity.onNavBarClick((SelectTemperaTTSActivity) this.target, navBarItem);
                return;
            case 15:
                SelectorBottonActivity selectorBottonActivity = (SelectorBottonActivity) this.target;
                int i10 = SelectorBottonActivity.defaultValue;
                // This check decides the result: any item other than LEFT_FIRST leaves both the
                // result and the screen unchanged.
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    // setResult must run before finish so the launching activity receives it. On this screen, leaving via the left item counts as a
                    // positive result.
                    selectorBottonActivity.setResult(Activity.RESULT_OK);
                    selectorBottonActivity.finish();
                }
                return;
            case 16:
                // SensorActivity and SensorEditActivity (case 17) both expose a static
                // onNavBarClick that takes the activity and the item.
                SensorActivity.onNavBarClick((SensorActivity) this.target, navBarItem);
                return;
            case 17:
                SensorEditActivity.onNavBarClick((SensorEditActivity) this.target, navBarItem);
                return;
            case 18:
                SetUserPwdActivity setUserPwdActivity = (SetUserPwdActivity) this.target;
                int i11 = SetUserPwdActivity.DEFAULT_INT;
                // SetUserPwdActivity closes on LEFT_FIRST like the other plain branches, and no
                // result is set.
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    setUserPwdActivity.finish();
                }
                return;
            case 19:
                SettingActivity settingActivity = (SettingActivity) this.target;
                int i12 = SettingActivity.DEFAULT_FLAG;
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    settingActivity.finish();
                }
                return;
            case 20:
                SettingVolumeActivity settingVolumeActivity = (SettingVolumeActivity) this.target;
                int i13 = SettingVolumeActivity.DEFAULT_VALUE;
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    settingVolumeActivity.finish();
                }
                return;
            case 21:
                ShareActivity shareActivity = (ShareActivity) this.target;
                int i14 = ShareActivity.DEFAULT_TAB;
                // ShareActivity and ShareScanCodeActivity (case 22) close on LEFT_FIRST only;
                // RIGHT_FIRST is ignored on both.
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    shareActivity.finish();
                }
                return;
            case 22:
                ShareScanCodeActivity shareScanCodeActivity = (ShareScanCodeActivity) this.target;
                int i15 = ShareScanCodeActivity.DEFAULT_MODE;
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    shareScanCodeActivity.finish();
                }
                return;
            case 23:
                SmartDeskSittingActivity smartDeskSittingActivity = (SmartDeskSittingActivity) this.target;
                int i16 = SmartDeskSittingActivity.DEFAULT_VALUE;
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    smartDeskSittingActivity.finish();
                }
                return;
            case 24:
                // SmartGateway2Activity and SmartGatewayActivity in the next case both delegate,
                // each through a differently named static method.
                SmartGateway2Activity.onNavBarAction((SmartGateway2Activity) this.target, navBarItem);
                return;
            case 25:
                SmartGatewayActivity.handleNavBarClick((SmartGatewayActivity) this.target, navBarItem);
                return;
            case 26:
                SmartGatewayCfgActivity smartGatewayCfgActivity = (SmartGatewayCfgActivity) this.target;
                // This is the only inline branch that tests two items. Because of the else-if, a
                // tap is compared with RIGHT_FIRST only when it is not LEFT_FIRST, and other items
                // do nothing.
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    smartGatewayCfgActivity.finish();
                } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_FIRST) {
                    // Close everything except the home screen
                    ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class);
                }
                return;
            case 27:
                // SmartGatewayKeysActivity also delegates every item; of the gateway screens here,
                // only SmartGatewayCfgActivity and SmartGatewayListActivity decide inline.
                SmartGatewayKeysActivity.handleNavBarClick((SmartGatewayKeysActivity) this.target, navBarItem);
                return;
            case 28:
                SmartGatewayListActivity smartGatewayListActivity = (SmartGatewayListActivity) this.target;
                int i18 = SmartGatewayListActivity.DEFAULT_CODE;
                // The list screen ignores RIGHT_FIRST, unlike SmartGatewayCfgActivity in case 26.
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    smartGatewayListActivity.finish();
                }
                return;
            default:
                // Reached only by caseId 29, set by the SmartMateActivity constructor, so the cast
                // matches.
                SmartMateActivity smartMateActivity = (SmartMateActivity) this.target;
                int i19 = SmartMateActivity.DEFAULT_OPERA;
                // Same shape as case 15: RESULT_OK is set only when leaving by LEFT_FIRST, and any
                // other item leaves the screen open and its result unset.
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    smartMateActivity.setResult(Activity.RESULT_OK);
                    smartMateActivity.finish();
                    return;
                }
                return;
        }
    }

    /**
     * Each constructor fixes one caseId for one activity type. The numbering is independent of
     * ActivityNetDispatchListener, so the same activity has different ids in the two listeners. For
     * example, RoomActivity is 1 here and 16 there.
     */
    public CommonNavBarListener(RollerShutterActivity activity) {
        // RollerShutterActivity takes id 0, a delegating branch that hands every item to
        // handleNavBarAction.
        this.caseId = 0;
        this.target = activity;
    }

    public CommonNavBarListener(RoomActivity activity) {
        this.caseId = 1;
        this.target = activity;
    }

    public CommonNavBarListener(RoomEditActivity activity) {
        this.caseId = 2;
        this.target = activity;
    }

    public CommonNavBarListener(RoomIconActivity activity) {
        this.caseId = 3;
        this.target = activity;
    }

    public CommonNavBarListener(RoomManagerActivity activity) {
        // RoomManagerActivity at 4 delegates, while the neighbouring ids 3 and 5 are inline
        // close-only branches.
        this.caseId = 4;
        this.target = activity;
    }

    public CommonNavBarListener(SceneSwitchEditActivity activity) {
        this.caseId = 5;
        this.target = activity;
    }

    public CommonNavBarListener(SceneSwitchTaskActivity activity) {
        this.caseId = 6;
        this.target = activity;
    }

    public CommonNavBarListener(SelAddStyleActivity activity) {
        this.caseId = 7;
        this.target = activity;
    }

    public CommonNavBarListener(SelResponseRateActivity activity) {
        this.caseId = 8;
        this.target = activity;
    }

    public CommonNavBarListener(SelectMembersActivity activity) {
        this.caseId = 9;
        this.target = activity;
    }

    public CommonNavBarListener(SelectRoomActivity activity) {
        this.caseId = 10;
        this.target = activity;
    }

    public CommonNavBarListener(SelectSceneActivity activity) {
        this.caseId = 11;
        this.target = activity;
    }

    public CommonNavBarListener(SelectSensorActivity activity) {
        this.caseId = 12;
        this.target = activity;
    }

    public CommonNavBarListener(SelectServerActivity activity) {
        this.caseId = 13;
        this.target = activity;
    }

    public CommonNavBarListener(SelectTemperaTTSActivity activity) {
        this.caseId = 14;
        this.target = activity;
    }

    public CommonNavBarListener(SelectorBottonActivity activity) {
        // Id 15 selects one of the two branches that set RESULT_OK before finishing.
        this.caseId = 15;
        this.target = activity;
    }

    public CommonNavBarListener(SensorActivity activity) {
        this.caseId = 16;
        this.target = activity;
    }

    public CommonNavBarListener(SensorEditActivity activity) {
        this.caseId = 17;
        this.target = activity;
    }

    public CommonNavBarListener(SetUserPwdActivity activity) {
        this.caseId = 18;
        this.target = activity;
    }

    public CommonNavBarListener(SettingActivity activity) {
        this.caseId = 19;
        this.target = activity;
    }

    public CommonNavBarListener(SettingVolumeActivity activity) {
        this.caseId = 20;
        this.target = activity;
    }

    public CommonNavBarListener(ShareActivity activity) {
        this.caseId = 21;
        this.target = activity;
    }

    public CommonNavBarListener(ShareScanCodeActivity activity) {
        this.caseId = 22;
        this.target = activity;
    }

    public CommonNavBarListener(SmartDeskSittingActivity activity) {
        this.caseId = 23;
        this.target = activity;
    }

    public CommonNavBarListener(SmartGateway2Activity activity) {
        this.caseId = 24;
        this.target = activity;
    }

    public CommonNavBarListener(SmartGatewayActivity activity) {
        this.caseId = 25;
        this.target = activity;
    }

    public CommonNavBarListener(SmartGatewayCfgActivity activity) {
        // Id 26 is the only branch whose RIGHT_FIRST tap calls ActivityUtils.
        this.caseId = 26;
        this.target = activity;
    }

    public CommonNavBarListener(SmartGatewayKeysActivity activity) {
        this.caseId = 27;
        this.target = activity;
    }

    public CommonNavBarListener(SmartGatewayListActivity activity) {
        this.caseId = 28;
        this.target = activity;
    }

    public CommonNavBarListener(SmartMateActivity activity) {
        // 29 has no case label, so SmartMateActivity taps run default. A new screen needs its own
        // case before default, or it would reach this cast.
        this.caseId = 29;
        this.target = activity;
    }
}
