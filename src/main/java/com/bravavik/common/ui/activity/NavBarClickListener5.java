/*
 * Each of the 24 constructors stores one screen type under a fixed kind number. On each nav bar
 * click, the method switches on that kind, casts the stored target back to its screen type and
 * acts on it. Seven kinds hand the item to a static handler on the screen class. Kind 4 handles
 * back and a mark-all-read request itself. Kinds 6 to 10 and 22 close the keyboard before
 * finishing on back, and the remaining kinds reach the default branch. Kind and target are both
 * final and are set together, so the cast in each branch matches what that constructor stored.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;

import com.norbenia.projectframe.utils.SystemUtils;
import com.bravavik.common.widget.CommonNavBar;

import java.util.HashMap;

import app.net.DeviceApi;
import app.util.DialogManager;

/**
 * Nav bar listener of the screens from LockVolumeActivity to RemindActivity. Each constructor fixes
 * kind; a screen with its own nav bar handler gets the click passed on, every other screen closes
 * on the left (back) item.
 */
public final class NavBarClickListener5 implements CommonNavBar.OnNavBarClickListener {

    /**
     * Selects the branch in onNavBarClick and runs 0 to 23 in constructor order; there is no
     * setter, so a listener serves one screen for its whole life.
     */
    public final int kind;
    /**
     * Held as Object so that one field can carry any of the 24 screen types; each branch casts it
     * to the type its kind implies, so pairing a kind with another type would throw
     * ClassCastException.
     */
    public final Object target;

    /**
     * Kind 0 has no case of its own, so LockVolumeActivity only closes on the back item.
     */
    public NavBarClickListener5(LockVolumeActivity target) {
        this.kind = 0;
        this.target = target;
    }

    /**
     * Kind 1 has no case either, and the same holds for kinds 3, 5, 14, 15 and 17 to 20.
     */
    public NavBarClickListener5(MembeManagementActivity target) {
        this.kind = 1;
        this.target = target;
    }

    /**
     * MemberActivity receives every item, back included, through onNavBarAction.
     */
    public NavBarClickListener5(MemberActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public NavBarClickListener5(MembersDetailsActivity target) {
        this.kind = 3;
        this.target = target;
    }

    /**
     * Kind 4 is the one screen whose extra item is handled in this class rather than on the
     * screen.
     */
    public NavBarClickListener5(MessageActivity target) {
        this.kind = 4;
        this.target = target;
    }

    public NavBarClickListener5(ModeSelActivity target) {
        this.kind = 5;
        this.target = target;
    }

    public NavBarClickListener5(ModifyBindingEmailFirstActivity target) {
        this.kind = 6;
        this.target = target;
    }

    public NavBarClickListener5(ModifyBindingEmailSecondActivity target) {
        this.kind = 7;
        this.target = target;
    }

    public NavBarClickListener5(ModifyBindingPhoneFirstActivity target) {
        this.kind = 8;
        this.target = target;
    }

    public NavBarClickListener5(ModifyBindingPhoneNewActivity target) {
        this.kind = 9;
        this.target = target;
    }

    public NavBarClickListener5(ModifyBindingPhoneSecondActivity target) {
        this.kind = 10;
        this.target = target;
    }

    public NavBarClickListener5(MoveDetectActivity target) {
        this.kind = 11;
        this.target = target;
    }

    public NavBarClickListener5(MultiScreenActivity target) {
        this.kind = 12;
        this.target = target;
    }

    public NavBarClickListener5(MusicActivity target) {
        this.kind = 13;
        this.target = target;
    }

    public NavBarClickListener5(MyQrCodeActivity target) {
        this.kind = 14;
        this.target = target;
    }

    public NavBarClickListener5(NetworkSpeedActivity target) {
        this.kind = 15;
        this.target = target;
    }

    public NavBarClickListener5(NewEditMissionActivity target) {
        this.kind = 16;
        this.target = target;
    }

    public NavBarClickListener5(NewShowMissionActivity target) {
        this.kind = 17;
        this.target = target;
    }

    public NavBarClickListener5(NewTFInfoActivity target) {
        this.kind = 18;
        this.target = target;
    }

    public NavBarClickListener5(NightModeActivity target) {
        this.kind = 19;
        this.target = target;
    }

    public NavBarClickListener5(OpenLockCallActivity target) {
        this.kind = 20;
        this.target = target;
    }

    public NavBarClickListener5(RecordActivity target) {
        this.kind = 21;
        this.target = target;
    }

    public NavBarClickListener5(RegisterForeignActivity target) {
        this.kind = 22;
        this.target = target;
    }

    public NavBarClickListener5(RemindActivity target) {
        this.kind = 23;
        this.target = target;
    }

    @Override
    public void onNavBarClick(CommonNavBar.NavBarItem item) {
        // Each case ends with its own return, so no branch falls through to the next.
        switch (kind) {
            case 2:
                MemberActivity.onNavBarAction((MemberActivity) target, item);
                return;
            // The braces give the local activity its own scope inside the switch.
            case 4: {
                MessageActivity activity = (MessageActivity) target;
                // The back item only finishes the screen; no request is sent.
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    activity.finish();
                } else if (item == CommonNavBar.NavBarItem.RIGHT_TEXT) {
                    // "All read": the reply goes through MessageNetListener kind 1 to
                    // MessageActivity.onReadAllResult, which closes this loading dialog.
                    DialogManager.getInstance().showLoadingDialog(activity);
                    // The read-all request is posted with an empty parameter map to the api's
                    // videoReadUrl and is tagged with MessageActivity.TAG.
                    DeviceApi api = DeviceApi.getInstance();
                    api.requestPost(MessageActivity.TAG, api.videoReadUrl, new HashMap<>(), new MessageNetListener(activity, 1));
                }
                // Items other than back and the right text are ignored.
                return;
            }
            // Kinds 6 to 10 and 22 share one pattern: only the back item acts, and any other item
            // is ignored.
            case 6:
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    // The keyboard is closed while the screen still exists.
                    SystemUtils.closeKeyboard((ModifyBindingEmailFirstActivity) target);
                    ((ModifyBindingEmailFirstActivity) target).finish();
                }
                return;
            case 7:
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    // The keyboard is closed while the screen still exists.
                    SystemUtils.closeKeyboard((ModifyBindingEmailSecondActivity) target);
                    ((ModifyBindingEmailSecondActivity) target).finish();
                }
                return;
            case 8:
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    // The keyboard is closed while the screen still exists.
                    SystemUtils.closeKeyboard((ModifyBindingPhoneFirstActivity) target);
                    ((ModifyBindingPhoneFirstActivity) target).finish();
                }
                return;
            case 9:
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    // The keyboard is closed while the screen still exists.
                    SystemUtils.closeKeyboard((ModifyBindingPhoneNewActivity) target);
                    ((ModifyBindingPhoneNewActivity) target).finish();
                }
                return;
            case 10:
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    // The keyboard is closed while the screen still exists.
                    SystemUtils.closeKeyboard((ModifyBindingPhoneSecondActivity) target);
                    ((ModifyBindingPhoneSecondActivity) target).finish();
                }
                return;
            // Kinds 11 to 13 pass every item on to the screen's handleNavClick, so this class
            // never finishes those screens itself.
            case 11:
                MoveDetectActivity.handleNavClick((MoveDetectActivity) target, item);
                return;
            case 12:
                MultiScreenActivity.handleNavClick((MultiScreenActivity) target, item);
                return;
            case 13:
                MusicActivity.handleNavClick((MusicActivity) target, item);
                return;
            // Kind 16 passes every item on as well; whether back closes the editor is left to
            // NewEditMissionActivity.
            case 16:
                NewEditMissionActivity.onNavBarAction((NewEditMissionActivity) target, item);
                return;
            // Kinds 21 and 23 also pass every item on unchanged.
            case 21:
                RecordActivity.handleNavBarAction((RecordActivity) target, item);
                return;
            case 22:
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    // The keyboard is closed while the screen still exists.
                    SystemUtils.closeKeyboard((RegisterForeignActivity) target);
                    ((RegisterForeignActivity) target).finish();
                }
                return;
            case 23:
                RemindActivity.handleNavBarAction((RemindActivity) target, item);
                return;
            // The cast to Activity needs each screen of the default kinds to be an Activity
            // subclass.
            default:
                // Screens without a handler of their own: only the back item acts.
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    ((Activity) target).finish();
                }
                return;
        }
    }
}
