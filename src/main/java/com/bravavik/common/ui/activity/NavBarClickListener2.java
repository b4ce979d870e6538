/*
 * Routes nav-bar taps for thirty activities through one listener type. Each constructor stores its
 * activity as target with a fixed kind from 0 to 29, and onNavBarClick switches on kind and casts
 * target back to that activity's class. Some kinds hand the tapped item to a handler on the
 * activity. The rest act inline: they finish on LEFT_FIRST, in some cases after setting RESULT_OK,
 * and ignore other items. The cast relies on kind alone, so the pairing made by the constructors
 * is what keeps it from throwing ClassCastException.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.bravavik.common.widget.CommonNavBar;

import app.net.SessionManager;
import app.util.FastClickGuard;

public final class NavBarClickListener2 implements CommonNavBar.OnNavBarClickListener {
    /**
     * Set only in the constructors, which give each activity class its own value from 0 to 29.
     * This value alone decides how target is cast.
     */
    public final int kind;
    /**
     * Typed as Object so that one field can hold any of the thirty activities. Each branch casts
     * it back to the class that its kind's constructor accepted.
     */
    public final Object target;

    @Override // com.bravavik.common.widget.CommonNavBar.OnNavBarClickListener
    public final void onNavBarClick(CommonNavBar.NavBarItem navBarItem) {
        // Kinds 0, 1, 3, 5, 8, 9, 14, 15, 16, 19, 23, 25 and 28 pass the item to a static handler
        // that takes the activity as its first argument. Kinds 17, 18, 20 and 22 call an instance
        // method, and the other kinds handle the tap inline here.
        switch (this.kind) {
            case 0:
                DoorCurtainActivity.handleNavBarClick((DoorCurtainActivity) this.target, navBarItem);
                return;
            case 1:
                // This handler is passed every tapped item unfiltered, not only the back button.
                DoorLockSettingsActivity.handleNavBackClick((DoorLockSettingsActivity) this.target, navBarItem);
                return;
            case 2: {
                // Inline back handling: LEFT_FIRST sets RESULT_OK and finishes, and any other item
                // is ignored. Kinds 4, 10 and 11 repeat this exactly, and kind 7 adds an action
                // for RIGHT_FIRST.
                Activity activity = (DoorbellNotifySettingActivity) this.target;
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    // setResult comes before finish so that the calling activity receives
                    // RESULT_OK. A result set after finish would not be delivered.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
                return;
            }
            case 3:
                EventMessageActivity.handleNavBarClick((EventMessageActivity) this.target, navBarItem);
                return;
            case 4: {
                Activity activity = (FamilyListActivity) this.target;
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
                return;
            }
            case 5:
                FamilyMemberActivity.handleNavBarAction((FamilyMemberActivity) this.target, navBarItem);
                return;
            case 6: {
                // Kinds 6, 12, 21, 24, 26, 27 and 29 finish on LEFT_FIRST without calling
                // setResult here. A caller waiting for a result therefore sees RESULT_CANCELED
                // unless the activity set a result itself.
                Activity activity = (FrameIndicateActivity) this.target;
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    activity.finish();
                }
                return;
            }
            case 7: {
                Activity activity = (GatewayListActivity) this.target;
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_FIRST) {
                    Intent intent = new Intent(activity, DeviceScanCodeActivity.class);
                    intent.putExtra("device_type_str", SessionManager.getInstance().getType());
                    activity.startActivity(intent);
                }
                return;
            }
            case 8:
                GoHomePlanActivity.handleNavBarAction((GoHomePlanActivity) this.target, navBarItem);
                return;
            case 9:
                HomeEditActivity.onNavBarAction((HomeEditActivity) this.target, navBarItem);
                return;
            case 10: {
                Activity activity = (HomeListActivity) this.target;
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
                return;
            }
            case 11: {
                Activity activity = (HumanBodyNotifyActivity) this.target;
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
                return;
            }
            case 12: {
                Activity activity = (IconActivity) this.target;
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    activity.finish();
                }
                return;
            }
            case 13: {
                // Kept as the concrete class rather than Activity because the RIGHT_FIRST branch
                // reads its viewUtils field.
                InformationCollectionActivity activity = (InformationCollectionActivity) this.target;
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    activity.finish();
                } else if (navBarItem == CommonNavBar.NavBarItem.RIGHT_FIRST && !FastClickGuard.isFastClick()) {
                    activity.viewUtils.intent(activity, AddNewMemberActivity.class, false);
                }
                return;
            }
            case 14:
                InfraredActivity.onNavBarAction((InfraredActivity) this.target, navBarItem);
                return;
            case 15:
                InfraredDeviceActivity.onNavBarAction((InfraredDeviceActivity) this.target, navBarItem);
                return;
            case 16:
                InfraredEleActivity.onNavBarClick((InfraredEleActivity) this.target, navBarItem);
                return;
            case 17:
                ((InputActivity) this.target).onNavBarAction(navBarItem);
                return;
            case 18:
                ((IntelligentDoorLockDetailsActivity) this.target).onNavBarAction(navBarItem);
                return;
            case 19:
                KeyMissionEditActivity.onNavBarAction((KeyMissionEditActivity) this.target, navBarItem);
                return;
            case 20:
                ((LockActivity) this.target).onNavBarClick(navBarItem);
                return;
            case 21: {
                Activity activity = (LockBackLightActivity) this.target;
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    activity.finish();
                }
                return;
            }
            case 22:
                ((LockBleActivity) this.target).onNavBarClick(navBarItem);
                return;
            case 23:
                LockDetailActivity.onNavBarClick((LockDetailActivity) this.target, navBarItem);
                return;
            case 24: {
                Activity activity = (LockLogActivity) this.target;
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    activity.finish();
                }
                return;
            }
            case 25:
                LockMemActivity.onNavBarClick((LockMemActivity) this.target, navBarItem);
                return;
            case 26: {
                Activity activity = (LockMsgNotifyActivity) this.target;
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    activity.finish();
                }
                return;
            }
            case 27: {
                Activity activity = (LockSettingActivity) this.target;
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    activity.finish();
                }
                return;
            }
            case 28:
                LockSettingsActivity.handleNavBarAction((LockSettingsActivity) this.target, navBarItem);
                return;
            // Each constructor assigns a value from 0 to 29, and 0 to 28 have explicit cases, so
            // only kind 29 (LockSwitchActivity) reaches this branch.
            default: {
                Activity activity = (LockSwitchActivity) this.target;
                if (navBarItem == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    activity.finish();
                }
                return;
            }
        }
    }

    /**
     * Each constructor binds one activity class to one kind. To add a screen, give it a new
     * constructor with an unused kind and add a matching case before default. Without the case,
     * its kind falls into default and is cast to LockSwitchActivity.
     */
    public NavBarClickListener2(DoorCurtainActivity doorCurtainActivity) {
        this.kind = 0;
        this.target = doorCurtainActivity;
    }

    public NavBarClickListener2(DoorLockSettingsActivity doorLockSettingsActivity) {
        this.kind = 1;
        this.target = doorLockSettingsActivity;
    }

    public NavBarClickListener2(DoorbellNotifySettingActivity doorbellNotifySettingActivity) {
        this.kind = 2;
        this.target = doorbellNotifySettingActivity;
    }

    public NavBarClickListener2(EventMessageActivity eventMessageActivity) {
        this.kind = 3;
        this.target = eventMessageActivity;
    }

    public NavBarClickListener2(FamilyListActivity familyListActivity) {
        this.kind = 4;
        this.target = familyListActivity;
    }

    public NavBarClickListener2(FamilyMemberActivity familyMemberActivity) {
        this.kind = 5;
        this.target = familyMemberActivity;
    }

    public NavBarClickListener2(FrameIndicateActivity frameIndicateActivity) {
        this.kind = 6;
        this.target = frameIndicateActivity;
    }

    public NavBarClickListener2(GatewayListActivity gatewayListActivity) {
        this.kind = 7;
        this.target = gatewayListActivity;
    }

    public NavBarClickListener2(GoHomePlanActivity goHomePlanActivity) {
        this.kind = 8;
        this.target = goHomePlanActivity;
    }

    public NavBarClickListener2(HomeEditActivity homeEditActivity) {
        this.kind = 9;
        this.target = homeEditActivity;
    }

    public NavBarClickListener2(HomeListActivity homeListActivity) {
        this.kind = 10;
        this.target = homeListActivity;
    }

    public NavBarClickListener2(HumanBodyNotifyActivity humanBodyNotifyActivity) {
        this.kind = 11;
        this.target = humanBodyNotifyActivity;
    }

    public NavBarClickListener2(IconActivity iconActivity) {
        this.kind = 12;
        this.target = iconActivity;
    }

    public NavBarClickListener2(InformationCollectionActivity informationCollectionActivity) {
        this.kind = 13;
        this.target = informationCollectionActivity;
    }

    public NavBarClickListener2(InfraredActivity infraredActivity) {
        this.kind = 14;
        this.target = infraredActivity;
    }

    public NavBarClickListener2(InfraredDeviceActivity infraredDeviceActivity) {
        this.kind = 15;
        this.target = infraredDeviceActivity;
    }

    public NavBarClickListener2(InfraredEleActivity infraredEleActivity) {
        this.kind = 16;
        this.target = infraredEleActivity;
    }

    public NavBarClickListener2(InputActivity inputActivity) {
        this.kind = 17;
        this.target = inputActivity;
    }

    public NavBarClickListener2(IntelligentDoorLockDetailsActivity intelligentDoorLockDetailsActivity) {
        this.kind = 18;
        this.target = intelligentDoorLockDetailsActivity;
    }

    public NavBarClickListener2(KeyMissionEditActivity keyMissionEditActivity) {
        this.kind = 19;
        this.target = keyMissionEditActivity;
    }

    public NavBarClickListener2(LockActivity lockActivity) {
        this.kind = 20;
        this.target = lockActivity;
    }

    public NavBarClickListener2(LockBackLightActivity lockBackLightActivity) {
        this.kind = 21;
        this.target = lockBackLightActivity;
    }

    public NavBarClickListener2(LockBleActivity lockBleActivity) {
        this.kind = 22;
        this.target = lockBleActivity;
    }

    public NavBarClickListener2(LockDetailActivity lockDetailActivity) {
        this.kind = 23;
        this.target = lockDetailActivity;
    }

    public NavBarClickListener2(LockLogActivity lockLogActivity) {
        this.kind = 24;
        this.target = lockLogActivity;
    }

    public NavBarClickListener2(LockMemActivity lockMemActivity) {
        this.kind = 25;
        this.target = lockMemActivity;
    }

    public NavBarClickListener2(LockMsgNotifyActivity lockMsgNotifyActivity) {
        this.kind = 26;
        this.target = lockMsgNotifyActivity;
    }

    public NavBarClickListener2(LockSettingActivity lockSettingActivity) {
        this.kind = 27;
        this.target = lockSettingActivity;
    }

    public NavBarClickListener2(LockSettingsActivity lockSettingsActivity) {
        this.kind = 28;
        this.target = lockSettingsActivity;
    }

    /**
     * Kind 29 has no case label of its own; its handling lives in the default branch.
     */
    public NavBarClickListener2(LockSwitchActivity lockSwitchActivity) {
        this.kind = 29;
        this.target = lockSwitchActivity;
    }
}
