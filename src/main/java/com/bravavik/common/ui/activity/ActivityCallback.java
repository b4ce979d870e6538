/*
 * Routes UI and operation callbacks to one of many activities through a single listener object.
 * Each constructor takes one specific activity type, stores it as an untyped target and fixes a
 * mode from 0 to 21. Every callback method then switches on that mode, casts the target back and
 * either acts on it directly or passes it to a static handler on that activity class. The
 * constructor chosen therefore decides which branch runs. Default branches cast to a fixed
 * activity type, so an instance should only be handed to a callback whose switch handles its
 * activity.
 */
package com.bravavik.common.ui.activity;

import android.content.Intent;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.adapter.RoomIconAdapter;
import com.bravavik.common.widget.SideBar;
import com.prideria.yuankeshi.R;

import dialog.ConfirmDialog;
import app.net.SessionManager;
import app.util.DialogManager;

/**
 * One class implements five listener interfaces, so a single instance can serve as a confirm
 * dialog listener, a button dialog callback, an operation result, an icon click listener or a side
 * bar listener, depending on the activity that created it.
 */
@SuppressWarnings("all")
public final class ActivityCallback implements Cfg.OperationResult, ConfirmDialog.DialogClickListener,
        DialogManager.ButtonCallback, RoomIconAdapter.OnIconClickListener, SideBar.SideBarListener {
    
    /**
     * Set once by the constructor, from 0 for ModifyBindingPhoneSecondActivity up to 21 for
     * VideoActivity. It selects the case in each switch and has to agree with the runtime type of
     * target.
     */
    public final int mode;

    /**
     * Held as Object so one field can serve every activity type. Each branch casts it to the type
     * its mode implies, so a mismatch throws ClassCastException at the cast.
     */
    public final Object target;

    /**
     * Each constructor overload pairs one activity type with a fixed mode, and overload resolution
     * at the call site picks it. For example, SmartMateNetListener's new
     * ActivityCallback(activity) gets mode 15.
     */
    public ActivityCallback(ModifyBindingPhoneSecondActivity target) {
        mode = 0;
        
        this.target = target;
    }

    public ActivityCallback(PersonalCenterActivity target) {
        mode = 1;
        
        this.target = target;
    }

    public ActivityCallback(PhotosActivity target) {
        mode = 2;

        this.target = target;
    }

    public ActivityCallback(RadarSensorStatisticActivity target) {
        mode = 3;

        this.target = target;
    }

    public ActivityCallback(RegisterForeignActivity target) {
        mode = 4;

        this.target = target;
    }

    public ActivityCallback(RemindActivity target) {
        mode = 5;

        this.target = target;
    }

    public ActivityCallback(RoomIconActivity target) {
        mode = 6;
        
        this.target = target;
    }

    public ActivityCallback(SearchActivity target) {
        mode = 7;

        this.target = target;
    }

    public ActivityCallback(SearchCityActivity target) {
        mode = 8;

        this.target = target;
    }

    public ActivityCallback(SelResponseRateActivity target) {
        mode = 9;
        
        this.target = target;
    }

    public ActivityCallback(SelectCityActivity target) {
        mode = 10;

        this.target = target;
    }

    public ActivityCallback(SelectRoomActivity target) {
        mode = 11;
        
        this.target = target;
    }

    public ActivityCallback(SensorActivity target) {
        mode = 12;

        this.target = target;
    }

    public ActivityCallback(SmartGatewayCfgActivity target) {
        mode = 13;

        this.target = target;
    }

    public ActivityCallback(SmartGatewayListActivity target) {
        mode = 14;

        this.target = target;
    }

    public ActivityCallback(SmartMateActivity target) {
        mode = 15;

        this.target = target;
    }

    public ActivityCallback(SmartMultiSwitchActivity target) {
        mode = 16;
        
        this.target = target;
    }

    public ActivityCallback(SmartRecommendActivity target) {
        mode = 17;

        this.target = target;
    }

    public ActivityCallback(SplashActivity target) {
        mode = 18;

        this.target = target;
    }

    public ActivityCallback(TempPasswordActivity target) {
        mode = 19;

        this.target = target;
    }

    public ActivityCallback(TemporaryAuthorizationPwdActivity target) {
        mode = 20;

        this.target = target;
    }

    public ActivityCallback(VideoActivity target) {
        mode = 21;

        this.target = target;
    }

    /**
     * Confirm dialog handler. Only PersonalCenterActivity (mode 1) has its own case, and every
     * other mode is treated as a SearchActivity. In both branches nothing happens unless the right
     * button was pressed.
     */
    @Override
    public void onButtonClick(ConfirmDialog.DialogButton position) {
        switch (mode) {
            case 1: {
                PersonalCenterActivity activity = (PersonalCenterActivity) target;
                if (position == ConfirmDialog.DialogButton.RIGHT) {
                    // The right button on the personal center dialog opens the new phone binding
                    // screen through the activity's view helper.
                    activity.viewUtils.intent(activity, ModifyBindingPhoneNewActivity.class);
                }
                break;
            }
            default: {
                // Reached for every mode except 1, so the target must be a SearchActivity here.
                SearchActivity activity = (SearchActivity) target;
                if (position == ConfirmDialog.DialogButton.RIGHT) {
                    // The right button opens the scan page with the current device type string
                    // from SessionManager.
                    Intent intent = new Intent(activity, DeviceScanCodeActivity.class);
                    intent.putExtra("device_type_str", SessionManager.getInstance().getType());
                    activity.startActivity(intent);
                }
                break;
            }
        }
    }

    /**
     * No mode check: the cast assumes this instance was built from a SelectCityActivity (mode 10).
     * The selected side bar entry, received as cityName, is passed straight to scrollToLetter.
     */
    @Override
    public void onSideBarSelected(String cityName) {
        SelectCityActivity.scrollToLetter(((SelectCityActivity) target), cityName);
    }

    /**
     * Button dialog handler for three screens. Mode 2 goes to PhotosActivity's delete handler,
     * mode 18 to SplashActivity's authorization handler, and any other mode to VideoActivity's
     * delete handler. The position is passed on unchanged, so each static handler decides what
     * each button means.
     */
    @Override
    public void onButtonClick(DialogManager.ButtonPosition position) {
        switch (mode) {
            case 2:
                PhotosActivity.onDeleteDialogClick(((PhotosActivity) target), position);
                break;
            case 18:
                SplashActivity.onAuthorizationResult(((SplashActivity) target), position);
                break;
            default:
                VideoActivity.onDeleteDialogClick(((VideoActivity) target), position);
                break;
        }
    }

    /**
     * Result of an asynchronous operation. Several branches dismiss the loading dialog first, then
     * show either resultType's message or a fixed success string, and some close screens on
     * SUCCESS. Modes without a case here fall to the default.
     */
    @Override
    public void onResult(Cfg.OperationResultType resultType) {
        switch (mode) {
            // Mode 0 only shows the message, whatever the outcome.
            case 0: {
                ModifyBindingPhoneSecondActivity activity = (ModifyBindingPhoneSecondActivity) target;
                activity.showToast(resultType.getMessage());
                break;
            }
            case 3:
                RadarSensorStatisticActivity.onClearRecordsResult(((RadarSensorStatisticActivity) target), resultType);
                break;
            case 4:
                RegisterForeignActivity.handleSendResult(((RegisterForeignActivity) target), resultType);
                break;
            // The remind screen always closes loading and shows the message, and it finishes only
            // on SUCCESS; on failure it stays open.
            case 5: {
                RemindActivity activity = (RemindActivity) target;
                activity.dismissLoadingDialog();
                activity.showToast(resultType.getMessage());
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    activity.finish();
                }
                break;
            }
            // On SUCCESS both this city search screen and the SelectCityActivity behind it are
            // closed. The message is shown only on failure.
            case 8: {
                SearchCityActivity activity = (SearchCityActivity) target;
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    ActivityUtils.getInstanse().finishActivity(SelectCityActivity.class);
                    activity.finish();
                } else {
                    activity.showToast(resultType.getMessage());
                }
                break;
            }
            // Failures are shown through ToastUtils rather than the activity's own toast. Success
            // closes the screen without any message.
            case 9: {
                SelResponseRateActivity activity = (SelResponseRateActivity) target;
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    activity.finish();
                } else {
                    ToastUtils.getInstance().showOneToast(resultType.getMessage());
                }
                break;
            }
            // Success is silent here; only failures produce a toast.
            case 11: {
                SelectRoomActivity activity = (SelectRoomActivity) target;
                if (resultType != Cfg.OperationResultType.SUCCESS) {
                    activity.showToast(resultType.getMessage());
                }
                break;
            }
            // Modes 12 and 16 behave the same: success shows the generic operation-success string,
            // and failure shows the result's own message.
            case 12: {
                SensorActivity activity = (SensorActivity) target;
                activity.dismissLoadingDialog();
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    activity.showToast(activity.getString(R.string.global_operate_success));
                } else {
                    activity.showToast(resultType.getMessage());
                }
                break;
            }
            case 13:
                SmartGatewayCfgActivity.onWifiSendResult(((SmartGatewayCfgActivity) target), resultType);
                break;
            // The gateway list only closes its loading dialog; the result type is not inspected.
            case 14: {
                SmartGatewayListActivity activity = (SmartGatewayListActivity) target;
                activity.dismissLoadingDialog();
                break;
            }
            // Mode 15 is the value produced by the SmartMateActivity constructor.
            // SmartMateNetListener relies on this so that learning results reach onLearnResult.
            case 15:
                SmartMateActivity.onLearnResult(((SmartMateActivity) target), resultType);
                break;
            case 16: {
                SmartMultiSwitchActivity activity = (SmartMultiSwitchActivity) target;
                activity.dismissLoadingDialog();
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    activity.showToast(activity.getString(R.string.global_operate_success));
                } else {
                    activity.showToast(resultType.getMessage());
                }
                break;
            }
            // The message is shown for any outcome. On SUCCESS, ActivityUtils is asked to finish
            // SmartRecommendActivity by class instead of calling finish on this target.
            case 17: {
                SmartRecommendActivity activity = (SmartRecommendActivity) target;
                activity.dismissLoadingDialog();
                activity.showToast(resultType.getMessage());
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    ActivityUtils.getInstanse().finishActivity(SmartRecommendActivity.class);
                }
                break;
            }
            case 19:
                TempPasswordActivity.onDeleteResult(((TempPasswordActivity) target), resultType);
                break;
            // Catches mode 20 and every mode without its own case, so those targets must be
            // TemporaryAuthorizationPwdActivity for the cast to succeed.
            default:
                TemporaryAuthorizationPwdActivity.onDeletePasswords(((TemporaryAuthorizationPwdActivity) target), resultType);
                break;
        }
    }

}
