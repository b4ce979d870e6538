/*
 * Packs a target object, two arguments and an integer kind into one callback that many screens use
 * as a Cfg.OperationResult, and also as a ConfirmDialog listener. Each constructor fixes kind from
 * its parameter types and stores the values in three final fields. When an operation finishes,
 * onResult switches on kind, casts the fields back to the types that constructor took, and then
 * either updates the target inline or forwards everything, plus the result type, to a handler on
 * the target's class.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.norbenia.projectframe.utils.ToastUtils;
import com.bravavik.common.adapter.CenterAirAdapter;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.ui.activity.ActivityNetDispatchListener;
import com.bravavik.common.ui.activity.AddConditionActivity;
import com.bravavik.common.ui.activity.AddTaskActivity;
import com.bravavik.common.ui.activity.AddTemporaryPasswordActivity;
import com.bravavik.common.ui.activity.AirConditionerActivity;
import com.bravavik.common.ui.activity.AutoAlarmActivity;
import com.bravavik.common.ui.activity.CenterACActivity;
import com.bravavik.common.ui.activity.DeviceScanCodeActivity;
import com.bravavik.common.ui.activity.DeviceScanCodeManualActivity;
import com.bravavik.common.ui.activity.DeviceSmartConnectActivity;
import com.bravavik.common.ui.activity.HomeEditActivity;
import com.bravavik.common.ui.activity.InfraredDeviceActivity;
import com.bravavik.common.ui.activity.InfraredEleActivity;
import com.bravavik.common.ui.activity.IntelligentDoorLockDetailsActivity;
import com.bravavik.common.ui.activity.LockSwitchActivity;
import com.bravavik.common.ui.activity.ModifyBindingEmailSecondActivity;
import com.bravavik.common.ui.activity.ModifyBindingPhoneNewActivity;
import com.bravavik.common.ui.activity.ModifyBindingPhoneSecondActivity;
import com.bravavik.common.ui.activity.DelayedSwitchCallback;
import com.bravavik.common.ui.activity.MultiScreenActivity;
import com.bravavik.common.ui.activity.PersonalCenterActivity;
import com.bravavik.common.ui.activity.RegisterForeignActivity;
import com.bravavik.common.ui.activity.SmartGatewayCfgActivity;
import com.prideria.yuankeshi.R;

import app.net.CosUploader;
import app.net.DeviceApi;
import app.net.UserSessionManager;
import app.device3.DeviceBean;
import app.util.StringUtils;
import dialog.ConfirmDialog;
import request.ListRequest;

import java.util.Map;
import java.util.Objects;

public final class CallbackDispatcher implements Cfg.OperationResult, ConfirmDialog.DialogClickListener {
    /**
     * Each case must read target, arg1 and arg2 as exactly the types its constructor stored. If a
     * kind number here did not match the one in its constructor, the casts would throw
     * ClassCastException.
     */
    @Override public void onResult(Cfg.OperationResultType resultType) {
        switch(kind) {
            case 0: {
                // Kind 0 handles a row's switch state. On success the new value in arg2 is written
                // into the row map under switch and the whole list redraws. On failure the result
                // message is shown as a toast and the map stays unchanged.
                CenterAirAdapter a = (CenterAirAdapter) this.target;
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    Map b = (Map) this.arg1;
                    b.put("switch", this.arg2);
                    a.notifyDataSetChanged();
                } else {
                    ToastUtils.getInstance().showOneToast(resultType.getMessage());
                }
                break;
            }
            case 1: {
                // Kind 1 follows the same pattern for a member's nickname, which is written into
                // the row map under nickname before the list redraws.
                LockMemberAdapter a = (LockMemberAdapter) this.target;
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    Map b = (Map) this.arg1;
                    String c = (String) this.arg2;
                    b.put("nickname", c);
                    a.notifyDataSetChanged();
                } else {
                    ToastUtils.getInstance().showOneToast(resultType.getMessage());
                }
                break;
            }
            case 2: {
                // Kind 2: the target is the finished request, whose result map holds power_switch.
                // arg1 is the row's view holder and arg2 is the device bean to update.
                NetEntity a = (NetEntity) this.target;
                ViewHolder b = (ViewHolder) this.arg1;
                DeviceBean c = (DeviceBean) this.arg2;
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    // An empty power_switch shows the off icon without touching the bean. A
                    // non-success result changes nothing at all.
                    String d = ResultUtils.getStringFromResult(a.getResultMap(), "power_switch");
                    if (StringUtils.isEmpty(d)) {
                        b.setImageResource(R.id.iv_switch, R.drawable.home_btn_power_off);
                    } else {
                        // The value must be a decimal integer string for parseInt. Any non-zero
                        // value counts as on: 1 is stored and shows the on icon, while 0 shows the
                        // off icon.
                        c.setPowerSwitch(Integer.parseInt(d));
                        b.setImageResource(R.id.iv_switch, c.getPowerSwitch() != 0 ? R.drawable.home_btn_power_on : R.drawable.home_btn_power_off);
                    }
                }
                break;
            }
            case 3: {
                // Kind 3 unpacks a row map and its view holder for
                // NotifyPresenter.handleToggleResult. From here on, most kinds only unpack the
                // fields and forward them with the result type, and the named handler owns all
                // success and failure behavior.
                NotifyPresenter a = (NotifyPresenter) this.target;
                Map b = (Map) this.arg1;
                ViewHolder c = (ViewHolder) this.arg2;
                NotifyPresenter.handleToggleResult(a, b, c, resultType);
                break;
            }
            case 4: {
                // Kind 4 forwards a row map and a string to TimeZoneAdapter.onSetTimeZoneResult.
                TimeZoneAdapter a = (TimeZoneAdapter) this.target;
                Map b = (Map) this.arg1;
                String c = (String) this.arg2;
                TimeZoneAdapter.onSetTimeZoneResult(a, b, c, resultType);
                break;
            }
            case 6: {
                // Kind 6: arg1 is the finished request and arg2 is a string, and both are passed
                // on to BaseContext.handleOperationResult.
                BaseContext a = (BaseContext) this.target;
                NetEntity b = (NetEntity) this.arg1;
                String c = (String) this.arg2;
                BaseContext.handleOperationResult(a, b, c, resultType);
                break;
            }
            case 7: {
                // Kind 7: arg2 carries the Context that CosUploader.initFromResult receives along
                // with the request.
                CosUploader a = (CosUploader) this.target;
                NetEntity b = (NetEntity) this.arg1;
                Context c = (Context) this.arg2;
                CosUploader.initFromResult(a, b, c, resultType);
                break;
            }
            case 8: {
                // Kinds 8 and 9 differ only in activity and handler. Both carry the finished
                // request and a ListRequest.
                AddConditionActivity a = (AddConditionActivity) this.target;
                NetEntity b = (NetEntity) this.arg1;
                ListRequest c = (ListRequest) this.arg2;
                AddConditionActivity.onConditionListResult(a, b, c, resultType);
                break;
            }
            case 9: {
                AddTaskActivity a = (AddTaskActivity) this.target;
                NetEntity b = (NetEntity) this.arg1;
                ListRequest c = (ListRequest) this.arg2;
                AddTaskActivity.onDeviceListResult(a, b, c, resultType);
                break;
            }
            case 10: {
                // Kind 10 forwards two strings to AddTemporaryPasswordActivity.onPasswordAdded.
                AddTemporaryPasswordActivity a = (AddTemporaryPasswordActivity) this.target;
                String b = (String) this.arg1;
                String c = (String) this.arg2;
                AddTemporaryPasswordActivity.onPasswordAdded(a, b, c, resultType);
                break;
            }
            case 11: {
                // Kind 11 reverses the usual layout: target holds a String and arg1 holds the
                // AirConditionerActivity. That activity's instance method receives itself again as
                // its second argument.
                String a = (String) this.target;
                AirConditionerActivity b = (AirConditionerActivity) this.arg1;
                Object c = this.arg2;
                b.onControlResult(a, b, c, resultType);
                break;
            }
            case 12: {
                // Kind 12 passes a View and a string to AutoAlarmActivity.handleAlarmResult.
                AutoAlarmActivity a = (AutoAlarmActivity) this.target;
                View b = (View) this.arg1;
                String c = (String) this.arg2;
                AutoAlarmActivity.handleAlarmResult(a, b, c, resultType);
                break;
            }
            case 13: {
                // Kind 13 also keeps a String in target. Its constructor takes the activity last
                // but stores it in arg1, so arg1 is the CenterACActivity here.
                String a = (String) this.target;
                Object b = this.arg2;
                CenterACActivity c = (CenterACActivity) this.arg1;
                CenterACActivity.onPowerResult(a, b, c, resultType);
                break;
            }
            case 14: {
                // Kind 14: arg2 is a String array handed to onBatchLoaded along with the request.
                CenterACActivity a = (CenterACActivity) this.target;
                NetEntity b = (NetEntity) this.arg1;
                String[] c = (String[]) this.arg2;
                CenterACActivity.onBatchLoaded(a, b, c, resultType);
                break;
            }
            case 15: {
                // Kinds 15 to 17 share the shape of a request plus a string, and differ only in
                // activity and handler.
                DeviceScanCodeActivity a = (DeviceScanCodeActivity) this.target;
                NetEntity b = (NetEntity) this.arg1;
                String c = (String) this.arg2;
                DeviceScanCodeActivity.onBindCheckResult(a, b, c, resultType);
                break;
            }
            case 16: {
                DeviceScanCodeManualActivity a = (DeviceScanCodeManualActivity) this.target;
                NetEntity b = (NetEntity) this.arg1;
                String c = (String) this.arg2;
                DeviceScanCodeManualActivity.onBindCheckResult(a, b, c, resultType);
                break;
            }
            case 17: {
                DeviceSmartConnectActivity a = (DeviceSmartConnectActivity) this.target;
                NetEntity b = (NetEntity) this.arg1;
                String c = (String) this.arg2;
                DeviceSmartConnectActivity.handleBindResult(a, b, c, resultType);
                break;
            }
            case 18: {
                // Kind 18: arg1 names the edited field and arg2 holds its new value.
                HomeEditActivity a = (HomeEditActivity) this.target;
                String b = (String) this.arg1;
                Object c = this.arg2;
                int d = HomeEditActivity.defaultOp;
                // The loading dialog is dismissed before the result is checked, so it closes on
                // success and on failure alike.
                a.dismissLoadingDialog();
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    // Only a home_name edit is mirrored locally: its value, converted to text with
                    // String.valueOf, is stored under default_home_name. Other fields just close
                    // the dialog.
                    if (b.equals("home_name")) {
                        UserSessionManager session = UserSessionManager.getInstance();
                        // This throws NullPointerException, before the preference is written, if
                        // getInstance returns null.
                        Objects.requireNonNull(session);
                        ProjectContext.sharedPreferUtils.putString2("default_home_name", String.valueOf(c));
                    }
                } else {
                    // Failures here are shown through the activity's own showToast rather than
                    // ToastUtils.
                    a.showToast(resultType.getMessage());
                }
                break;
            }
            case 19: {
                // Kinds 19 and 20 hand the request and a View to the two infrared screens'
                // handlers.
                InfraredDeviceActivity a = (InfraredDeviceActivity) this.target;
                NetEntity b = (NetEntity) this.arg1;
                View c = (View) this.arg2;
                InfraredDeviceActivity.onIrDataResult(a, b, c, resultType);
                break;
            }
            case 20: {
                InfraredEleActivity a = (InfraredEleActivity) this.target;
                NetEntity b = (NetEntity) this.arg1;
                View c = (View) this.arg2;
                InfraredEleActivity.onIrDataLoaded(a, b, c, resultType);
                break;
            }
            case 21: {
                // Kind 21 forwards two strings to the door lock screen's onSetPasswordResult.
                IntelligentDoorLockDetailsActivity a = (IntelligentDoorLockDetailsActivity) this.target;
                String b = (String) this.arg1;
                String c = (String) this.arg2;
                IntelligentDoorLockDetailsActivity.onSetPasswordResult(a, b, c, resultType);
                break;
            }
            case 22: {
                // Kinds 22, 23 and 25 each pass the request and a string to their activity's
                // static handler.
                LockSwitchActivity a = (LockSwitchActivity) this.target;
                NetEntity b = (NetEntity) this.arg1;
                String c = (String) this.arg2;
                LockSwitchActivity.onSwitchResult(a, b, c, resultType);
                break;
            }
            case 23: {
                ModifyBindingEmailSecondActivity a = (ModifyBindingEmailSecondActivity) this.target;
                NetEntity b = (NetEntity) this.arg1;
                String c = (String) this.arg2;
                ModifyBindingEmailSecondActivity.onEmailCodeResult(a, b, c, resultType);
                break;
            }
            case 24: {
                // Kind 24: arg1 holds a result map whose exist field decides the branch, and arg2
                // is the phone number that is sent on.
                ModifyBindingPhoneNewActivity a = (ModifyBindingPhoneNewActivity) this.target;
                NetEntity b = (NetEntity) this.arg1;
                String c = (String) this.arg2;
                String d = ModifyBindingPhoneNewActivity.TAG;
                Objects.requireNonNull(a);
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    // When exist equals 1, the code stops with a toast. Any other value shows the
                    // loading dialog and calls verifyAccount with the number from arg2, and the
                    // reply goes to an ActivityNetDispatchListener for the same activity.
                    if (ResultUtils.getStringFromResult(b.getResultMap(), "exist").equals("1")) {
                        a.showToast(a.getString(R.string.user_hint_phone_already_exists));
                    } else {
                        a.showLoadingDialog();
                        DeviceApi.getInstance().verifyAccount(ModifyBindingPhoneNewActivity.TAG, null, c, "86", new ActivityNetDispatchListener(a));
                    }
                } else {
                    ToastUtils.getInstance().showOneToast(resultType.getMessage());
                }
                break;
            }
            case 25: {
                ModifyBindingPhoneSecondActivity a = (ModifyBindingPhoneSecondActivity) this.target;
                NetEntity b = (NetEntity) this.arg1;
                String c = (String) this.arg2;
                ModifyBindingPhoneSecondActivity.onPhoneCodeResult(a, b, c, resultType);
                break;
            }
            case 26: {
                // Kind 26 passes a DeviceBean and a string to
                // MultiScreenActivity.onCameraOpenResult.
                MultiScreenActivity a = (MultiScreenActivity) this.target;
                DeviceBean b = (DeviceBean) this.arg1;
                String c = (String) this.arg2;
                MultiScreenActivity.onCameraOpenResult(a, b, c, resultType);
                break;
            }
            case 27: {
                // Kind 27: arg1 is a file Uri and arg2 is a string that is passed on to
                // DelayedSwitchCallback.
                PersonalCenterActivity a = (PersonalCenterActivity) this.target;
                Uri b = (Uri) this.arg1;
                String c = (String) this.arg2;
                String d = PersonalCenterActivity.TAG;
                Objects.requireNonNull(a);
                if (resultType == Cfg.OperationResultType.SUCCESS) {
                    // On success the media scanner is asked to scan the file at arg1. The profile
                    // update is then sent with the result's message text as its second argument
                    // and the other optional fields left null or -1.
                    a.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", b));
                    String message = resultType.getMessage();
                    DeviceApi.getInstance().updateUserProfile(PersonalCenterActivity.TAG, message, null, null, null, -1, -1, null, null, new DelayedSwitchCallback(a, c));
                } else if (resultType == Cfg.OperationResultType.FAIL) {
                    ToastUtils.getInstance().showOneToast(a.getResources().getString(R.string.global_screenshot_fail));
                }
                break;
            }
            case 28: {
                // Kind 28 forwards the request and a string to
                // RegisterForeignActivity.handleAccountCheckResult.
                RegisterForeignActivity a = (RegisterForeignActivity) this.target;
                NetEntity b = (NetEntity) this.arg1;
                String c = (String) this.arg2;
                RegisterForeignActivity.handleAccountCheckResult(a, b, c, resultType);
                break;
            }
            default: {
                // The default branch serves kind 29, which the SmartGatewayCfgActivity constructor
                // sets, and passes two strings to onBindResult.
                SmartGatewayCfgActivity a = (SmartGatewayCfgActivity) this.target;
                String b = (String) this.arg1;
                String c = (String) this.arg2;
                SmartGatewayCfgActivity.onBindResult(a, b, c, resultType);
                break;
            }
        }
    }
    /**
     * These fields are typed only as Object. What each of target, arg1 and arg2 holds is fixed by
     * the constructor that set kind.
     */
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    /**
     * This selects the onResult branch. Across the constructors it takes each value from 0 to 29
     * exactly once.
     */
    public final int kind;

    /**
     * The constructor is chosen by the static types of the arguments, so callers must pass values
     * typed as these classes to get the intended kind. For example, a NetEntity, a ViewHolder and
     * a DeviceBean give kind 2.
     */
    public CallbackDispatcher(NetEntity target, ViewHolder arg1, DeviceBean arg2) {
        this.kind = 2;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(CenterAirAdapter target, Map arg1, Object arg2) {
        this.kind = 0;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(BaseContext target, NetEntity arg1, String arg2) {
        this.kind = 6;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    /**
     * A BaseContext with two strings selects kind 5, whereas a NetEntity as the second argument
     * selects kind 6.
     */
    public CallbackDispatcher(BaseContext target, String arg1, String arg2) {
        this.kind = 5;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(AddConditionActivity target, NetEntity arg1, ListRequest arg2) {
        this.kind = 8;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(AddTaskActivity target, NetEntity arg1, ListRequest arg2) {
        this.kind = 9;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(AddTemporaryPasswordActivity target, String arg1, String arg2) {
        this.kind = 10;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(AutoAlarmActivity target, View arg1, String arg2) {
        this.kind = 12;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(CenterACActivity target, NetEntity arg1, String[] arg2) {
        this.kind = 14;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(DeviceScanCodeActivity target, NetEntity arg1, String arg2) {
        this.kind = 15;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(DeviceScanCodeManualActivity target, NetEntity arg1, String arg2) {
        this.kind = 16;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(DeviceSmartConnectActivity target, NetEntity arg1, String arg2) {
        this.kind = 17;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(HomeEditActivity target, String arg1, Object arg2) {
        this.kind = 18;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(InfraredDeviceActivity target, NetEntity arg1, View arg2) {
        this.kind = 19;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(InfraredEleActivity target, NetEntity arg1, View arg2) {
        this.kind = 20;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(IntelligentDoorLockDetailsActivity target, String arg1, String arg2) {
        this.kind = 21;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(LockSwitchActivity target, NetEntity arg1, String arg2) {
        this.kind = 22;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(ModifyBindingEmailSecondActivity target, NetEntity arg1, String arg2) {
        this.kind = 23;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(ModifyBindingPhoneNewActivity target, NetEntity arg1, String arg2) {
        this.kind = 24;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(ModifyBindingPhoneSecondActivity target, NetEntity arg1, String arg2) {
        this.kind = 25;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(MultiScreenActivity target, DeviceBean arg1, String arg2) {
        this.kind = 26;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(PersonalCenterActivity target, Uri arg1, String arg2) {
        this.kind = 27;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(RegisterForeignActivity target, NetEntity arg1, String arg2) {
        this.kind = 28;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(SmartGatewayCfgActivity target, String arg1, String arg2) {
        this.kind = 29;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(String target, AirConditionerActivity arg1, Object arg2) {
        this.kind = 11;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    /**
     * The parameters arrive as string, value, activity. The activity is stored in arg1 and the
     * value in arg2, which matches how case 13 reads them.
     */
    public CallbackDispatcher(String target, Object arg2, CenterACActivity arg1) {
        this.kind = 13;
        this.target = target;
        this.arg2 = arg2;
        this.arg1 = arg1;
    }
    public CallbackDispatcher(LockMemberAdapter target, Map arg1, String arg2) {
        this.kind = 1;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(NotifyPresenter target, Map arg1, ViewHolder arg2) {
        this.kind = 3;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(TimeZoneAdapter target, Map arg1, String arg2) {
        this.kind = 4;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    public CallbackDispatcher(CosUploader target, NetEntity arg1, Context arg2) {
        this.kind = 7;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * This ignores kind and always reads the fields as a BaseContext and two strings, which is the
     * layout the kind 5 constructor stores. The pressed button is forwarded to handleSwipeResult.
     */
    @Override public void onButtonClick(ConfirmDialog.DialogButton button) {
        BaseContext.handleSwipeResult((BaseContext) this.target, (String) this.arg1, (String) this.arg2, button);
    }
}
