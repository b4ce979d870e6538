/*
 * Handles nav bar clicks for many screens through one class. The type set by a constructor decides
 * which case of onNavBarClick runs, and that case casts combine back to the matching activity.
 * Some cases hand the click to a static handler on that activity. The others act inline: on
 * LEFT_FIRST they finish the screen, sometimes after hiding the keyboard, stopping sound playback
 * or setting a result, and they ignore every other item except where noted.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;

import com.norbenia.projectframe.utils.SystemUtils;
import com.bravavik.common.widget.CommonNavBar;
import com.prideria.yuankeshi.R;

import java.util.Objects;

import app.util.DialogManager;
import app.sound.SoundWaveManager;

/**
 * One nav bar listener shared by many activities. Each constructor overload fixes `type`, and
 * `onNavBarClick` uses it to pick the branch and the cast for `combine`.
 */
public final class NavBarClickListener implements CommonNavBar.OnNavBarClickListener {
    /**
     * Set only by a constructor and never changed afterwards, so one instance always takes the
     * same branch.
     */
    public final int type;
    /**
     * Typed as Object so that one field can hold any of the screens. A value that does not match
     * its type's case would fail with a ClassCastException when a click arrives, not at
     * construction.
     */
    public final Object combine;

    /**
     * Types run from 0 to 33, one per overload. A new activity needs a new overload and its own
     * case, not the default branch.
     */
    public NavBarClickListener(LockDetailActivity combine) {
        // The lock screens use 30 to 33, after the 0 to 29 run. Types 30 and 31 delegate to a
        // handler, and 32 and 33 share one inline case.
        this.type = 30;
        this.combine = combine;
    }

    public NavBarClickListener(LockMemActivity combine) {
        this.type = 31;
        this.combine = combine;
    }

    public NavBarClickListener(LockLogActivity combine) {
        this.type = 32;
        this.combine = combine;
    }

    public NavBarClickListener(LockMsgNotifyActivity combine) {
        this.type = 33;
        this.combine = combine;
    }

    public NavBarClickListener(BleLockLogsActivity combine) {
        this.type = 0;
        this.combine = combine;
    }

    public NavBarClickListener(BleLockMemberActivity combine) {
        this.type = 1;
        this.combine = combine;
    }

    public NavBarClickListener(BleLockRecordActivity combine) {
        this.type = 2;
        this.combine = combine;
    }

    public NavBarClickListener(BrandListActivity combine) {
        this.type = 3;
        this.combine = combine;
    }

    public NavBarClickListener(CameraInfoActivity combine) {
        this.type = 4;
        this.combine = combine;
    }

    public NavBarClickListener(CameraRecordActivity combine) {
        this.type = 5;
        this.combine = combine;
    }

    public NavBarClickListener(CameraSettingsActivity combine) {
        this.type = 6;
        this.combine = combine;
    }

    public NavBarClickListener(CenterACActivity combine) {
        this.type = 7;
        this.combine = combine;
    }

    public NavBarClickListener(ChangePwdActivity combine) {
        this.type = 8;
        this.combine = combine;
    }

    public NavBarClickListener(ChildDeviceSettingActivity combine) {
        this.type = 9;
        this.combine = combine;
    }

    public NavBarClickListener(ClothesHangerActivity combine) {
        this.type = 10;
        this.combine = combine;
    }

    public NavBarClickListener(CustomControlActivity combine) {
        this.type = 11;
        this.combine = combine;
    }

    public NavBarClickListener(CustomRemoteActivity combine) {
        this.type = 12;
        this.combine = combine;
    }

    public NavBarClickListener(DeleteAccountActivity combine) {
        this.type = 13;
        this.combine = combine;
    }

    public NavBarClickListener(DetectionAreaActivity combine) {
        this.type = 14;
        this.combine = combine;
    }

    public NavBarClickListener(DetectionNotifyActivity combine) {
        this.type = 15;
        this.combine = combine;
    }

    public NavBarClickListener(DeviceCheckBindActivity combine) {
        this.type = 16;
        this.combine = combine;
    }

    public NavBarClickListener(DeviceESPWifiSetActivity combine) {
        this.type = 17;
        this.combine = combine;
    }

    public NavBarClickListener(DeviceInfoActivity combine) {
        this.type = 18;
        this.combine = combine;
    }

    public NavBarClickListener(DeviceLogsActivity combine) {
        this.type = 19;
        this.combine = combine;
    }

    public NavBarClickListener(DeviceNetCfgActivity combine) {
        this.type = 20;
        this.combine = combine;
    }

    public NavBarClickListener(DeviceScanCodeActivity combine) {
        this.type = 21;
        this.combine = combine;
    }

    public NavBarClickListener(DeviceScanCodeManualActivity combine) {
        this.type = 22;
        this.combine = combine;
    }

    public NavBarClickListener(DeviceSettingsActivity combine) {
        this.type = 23;
        this.combine = combine;
    }

    public NavBarClickListener(DeviceSmartConnectActivity combine) {
        this.type = 24;
        this.combine = combine;
    }

    public NavBarClickListener(DeviceSonicWaveSendActivity combine) {
        this.type = 25;
        this.combine = combine;
    }

    public NavBarClickListener(DeviceStatusActivity combine) {
        this.type = 26;
        this.combine = combine;
    }

    public NavBarClickListener(DeviceSwitchActivity combine) {
        this.type = 27;
        this.combine = combine;
    }

    public NavBarClickListener(DeviceWifiAPSetActivity combine) {
        this.type = 28;
        this.combine = combine;
    }

    public NavBarClickListener(DeviceWifiSetActivity combine) {
        // No case is written for 29; it reaches the default branch, whose cast to
        // DeviceWifiSetActivity matches this overload.
        this.type = 29;
        this.combine = combine;
    }

    @Override
    public final void onNavBarClick(CommonNavBar.NavBarItem item) {
        Object target;
        // The switch reads value once. The reassignments inside the cases do not change which
        // branch runs.
        int value = this.type;
        // The cases for types 1, 4, 6, 7, 10, 12, 14, 16, 18, 23, 26, 28, 30 and 31 pass the cast
        // activity and the item to a static method on that activity class. All other behaviour is
        // written inline below.
        switch (value){
            case 0: {
                target = this.combine;
                value = BleLockLogsActivity.DEFAULT_STATE;
                // Throws a NullPointerException if combine is null, and the cast throws a
                // ClassCastException if it is another class. Both happen before any item check, so
                // even an ignored item fails fast.
                Objects.requireNonNull((BleLockLogsActivity) target);
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    ((BleLockLogsActivity) target).finish();
                }

                return;
            }
            case 1: {
                // The static handler receives every item, not only LEFT_FIRST, so that screen's
                // full nav bar behaviour lives in BleLockMemberActivity.
                BleLockMemberActivity.handleNavBarClick((BleLockMemberActivity) this.combine, item);
                return;
            }
            case 2: {
                target = this.combine;
                value = BleLockRecordActivity.TYPE_DEFAULT;
                Objects.requireNonNull((BleLockRecordActivity) target);
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    ((BleLockRecordActivity) target).finish();
                }

                return;
            }
            case 3: {
                target = this.combine;
                value = BrandListActivity.TYPE_DEFAULT;
                Objects.requireNonNull((BrandListActivity) target);
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    ((BrandListActivity) target).finish();
                }

                return;
            }
            case 4: {
                CameraInfoActivity.onNavBarClick((CameraInfoActivity) this.combine, item);
                return;
            }
            case 5: {
                target = this.combine;
                value = CameraRecordActivity.INITIAL_INDEX;
                Objects.requireNonNull((CameraRecordActivity) target);
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    ((CameraRecordActivity) target).finish();
                }

                return;
            }
            case 6: {
                CameraSettingsActivity.onNavBarClick((CameraSettingsActivity) this.combine, item);
                return;
            }
            case 7: {
                CenterACActivity.onNavBarClick((CenterACActivity) this.combine, item);
                return;
            }
            case 8: {
                target = this.combine;
                String text = ChangePwdActivity.className;
                Objects.requireNonNull((ChangePwdActivity) target);
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    // Hides the soft keyboard before finish, as the type 17 and default cases also
                    // do, so the keyboard is closed while this screen still exists.
                    SystemUtils.closeKeyboard((ChangePwdActivity) target);
                    ((ChangePwdActivity) target).finish();
                }

                return;
            }
            case 9: {
                target = this.combine;
                value = ChildDeviceSettingActivity.initialState;
                Objects.requireNonNull((ChildDeviceSettingActivity) target);
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    ((ChildDeviceSettingActivity) target).finish();
                }

                return;
            }
            case 10: {
                ClothesHangerActivity.onNavBarAction((ClothesHangerActivity) this.combine, item);
                return;
            }
            case 11: {
                target = this.combine;
                value = CustomControlActivity.DEFAULT_STATE;
                // Unlike its neighbours, this case has no requireNonNull, so a null combine shows
                // up only when LEFT_FIRST reaches finish.
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    ((CustomControlActivity) target).finish();
                }

                return;
            }
            case 12: {
                CustomRemoteActivity.onNavBarClick((CustomRemoteActivity) this.combine, item);
                return;
            }
            case 13: {
                target = this.combine;
                String text = DeleteAccountActivity.TAG;
                Objects.requireNonNull((DeleteAccountActivity) target);
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    ((DeleteAccountActivity) target).finish();
                }

                return;
            }
            case 14: {
                DetectionAreaActivity.onNavBarAction((DetectionAreaActivity) this.combine, item);
                return;
            }
            case 15: {
                target = this.combine;
                value = DetectionNotifyActivity.DEFAULT_INDEX;
                Objects.requireNonNull((DetectionNotifyActivity) target);
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    ((DetectionNotifyActivity) target).finish();
                }

                return;
            }
            case 16: {
                DeviceCheckBindActivity.handleNavBarClick((DeviceCheckBindActivity) this.combine, item);
                return;
            }
            case 17: {
                target = this.combine;
                value = DeviceESPWifiSetActivity.DEFAULT_STATE;
                Objects.requireNonNull((DeviceESPWifiSetActivity) target);
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    SystemUtils.closeKeyboard((DeviceESPWifiSetActivity) target);
                    ((DeviceESPWifiSetActivity) target).finish();
                }

                return;
            }
            case 18: {
                DeviceInfoActivity.onNavBarClick((DeviceInfoActivity) this.combine, item);
                return;
            }
            case 19: {
                target = this.combine;
                value = DeviceLogsActivity.DEFAULT_INT;
                Objects.requireNonNull((DeviceLogsActivity) target);
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    ((DeviceLogsActivity) target).finish();
                } else if (item == CommonNavBar.NavBarItem.RIGHT_TEXT) {
                    DialogManager dialogManager = DialogManager.getInstance();
                    String message = ((DeviceLogsActivity) target).getResources().getString(R.string.hint_clear_all_record);
                    String cancelText = ((DeviceLogsActivity) target).getResources().getString(R.string.global_cancel);
                    String confirmText = ((DeviceLogsActivity) target).getResources().getString(R.string.global_confirm2);
                    DeviceLogsResultCallback callback = new DeviceLogsResultCallback((DeviceLogsActivity) target, 0);
                    // All three strings come from the activity's resources, so they follow the
                    // activity's current locale.
                    dialogManager.showTitledDialog((DeviceLogsActivity) target, null, message, cancelText, confirmText, callback);
                }

                return;
            }
            case 20: {
                target = this.combine;
                value = DeviceNetCfgActivity.DEFAULT_INT;
                Objects.requireNonNull((DeviceNetCfgActivity) target);
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    ((DeviceNetCfgActivity) target).finish();
                }

                return;
            }
            case 21: {
                target = this.combine;
                value = DeviceScanCodeActivity.REQUEST_CODE;
                Objects.requireNonNull((DeviceScanCodeActivity) target);
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    ((DeviceScanCodeActivity) target).finish();
                }

                return;
            }
            case 22: {
                target = this.combine;
                value = DeviceScanCodeManualActivity.REQUEST_CODE;
                Objects.requireNonNull((DeviceScanCodeManualActivity) target);
                // Both RIGHT_FIRST and LEFT_FIRST finish the screen, and any other item does
                // nothing.
                if (item != CommonNavBar.NavBarItem.RIGHT_FIRST) {
                    if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                        ((DeviceScanCodeManualActivity) target).finish();
                    }
                } else {
                    ((DeviceScanCodeManualActivity) target).finish();
                }

                return;
            }
            case 23: {
                DeviceSettingsActivity.handleNavBarClick((DeviceSettingsActivity) this.combine, item);
                return;
            }
            case 24: {
                target = this.combine;
                value = DeviceSmartConnectActivity.STATE_IDLE;
                Objects.requireNonNull((DeviceSmartConnectActivity) target);
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    ((DeviceSmartConnectActivity) target).finish();
                }

                return;
            }
            case 25: {
                target = this.combine;
                String text = DeviceSonicWaveSendActivity.EXTRA_SSID;
                Objects.requireNonNull((DeviceSonicWaveSendActivity) target);
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    // Stops the static SoundWaveManager before finish. The manager is reached
                    // through a static method rather than through the activity.
                    SoundWaveManager.stop();
                    ((DeviceSonicWaveSendActivity) target).finish();
                }

                return;
            }
            case 26: {
                DeviceStatusActivity.handleNavBarClick((DeviceStatusActivity) this.combine, item);
                return;
            }
            case 27: {
                target = this.combine;
                value = DeviceSwitchActivity.DEFAULT_FLAG;
                Objects.requireNonNull((DeviceSwitchActivity) target);
                // setResult must come before finish for the caller to receive it, so backing out
                // of this screen always reports RESULT_OK.
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    ((DeviceSwitchActivity) target).setResult(Activity.RESULT_OK);
                    ((DeviceSwitchActivity) target).finish();
                }

                return;
            }
            case 28: {
                DeviceWifiAPSetActivity.onNavBarClicked((DeviceWifiAPSetActivity) this.combine, item);
                return;
            }
            case 30: {
                LockDetailActivity.onNavBarClick((LockDetailActivity) this.combine, item);
                return;
            }
            case 31: {
                LockMemActivity.onNavBarClick((LockMemActivity) this.combine, item);
                return;
            }
            case 32:
            // Casts only to Activity, so these two types work with any screen that has no other
            // nav bar logic.
            case 33: {
                // The lock log and the lock's push settings only close.
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    ((android.app.Activity) this.combine).finish();
                }
                return;
            }
            // Catches type 29 and any value with no case of its own, always casting to
            // DeviceWifiSetActivity.
            default: {
                target = this.combine;
                value = DeviceWifiSetActivity.DEFAULT_TYPE;
                Objects.requireNonNull((DeviceWifiSetActivity) target);
                if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
                    SystemUtils.closeKeyboard((DeviceWifiSetActivity) target);
                    ((DeviceWifiSetActivity) target).finish();
                }

                return;
            }
        }
    }
}
