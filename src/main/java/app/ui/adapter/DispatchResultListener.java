/*
 * Turns one network reply into a call of DeviceApi.dispatchResult, with a result callback matched
 * to the screen or helper that made the request. Each of the sixteen constructors stores a fixed
 * kind from 0 to 15 together with the caller's target and argument, and all three fields are
 * final, so nothing changes afterwards. When the reply arrives, onDateReturn switches on kind,
 * casts target and arg back to the types that constructor accepted, builds the matching callback
 * and dispatches. The listener must therefore be created through the constructor whose kind fits
 * the objects it holds.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.ui.activity.CommonResultHandler;
import com.prideria.yuankeshi.ui.adapter.HomeDevicesAdapter;

import app.device2.CallbackRouter;
import app.device3.DeviceBean;
import app.devicecontrol.DeviceInfoController;
import app.net.ActivityOperationCallback;
import app.net.CosUploader;
import app.net.DeviceApi;
import app.net.FirmwareUpgradeManager;

import java.util.Map;

/**
 * Forwards a network result to the result handler selected by {@code kind}.
 */
public final class DispatchResultListener implements AsyncTaskUtils.OnNetReturnListener {
    /**
     * kind is fixed by the constructor and selects which result callback wraps the response.
     * target and arg keep the constructor's types, so the casts in onDateReturn hold.
     */
    public final int kind;
    /**
     * Typed as Object so that one pair of fields can hold every constructor's arguments; the
     * switch in onDateReturn restores the real types.
     */
    public final Object target;
    public final Object arg;

    /**
     * Java picks the overload from the compile-time types of the arguments, so the stored kind
     * depends on how the caller declares its variables, not on their runtime class.
     */
    public DispatchResultListener(FamilyListAdapter target, Map arg) {
        this.kind = 0; this.target = target; this.arg = arg;
    }

    public DispatchResultListener(HomePlanAdapter target, Map arg) {
        this.kind = 1; this.target = target; this.arg = arg;
    }

    public DispatchResultListener(HomeListAdapter target, Map arg) {
        this.kind = 2; this.target = target; this.arg = arg;
    }

    /**
     * Kinds 3 and 10 store a String as arg. The other kinds store a Map, ViewHolder, Activity,
     * Context or DeviceBean.
     */
    public DispatchResultListener(MusicListAdapter target, String arg) {
        this.kind = 3; this.target = target; this.arg = arg;
    }

    public DispatchResultListener(PlayMusicAdapter target, Map arg) {
        this.kind = 4; this.target = target; this.arg = arg;
    }

    public DispatchResultListener(ExecuteTaskAdapter target, ViewHolder arg) {
        this.kind = 5; this.target = target; this.arg = arg;
    }

    /**
     * Kind 6 is the only kind whose target is a ViewHolder; its arg is a DeviceBean, as it is for
     * kinds 13 to 15.
     */
    public DispatchResultListener(ViewHolder target, DeviceBean arg) {
        this.kind = 6; this.target = target; this.arg = arg;
    }

    public DispatchResultListener(TempPasswordAdapter target, Map arg) {
        this.kind = 7; this.target = target; this.arg = arg;
    }

    public DispatchResultListener(TemporaryPasswordAdapter target, Map arg) {
        this.kind = 8; this.target = target; this.arg = arg;
    }

    public DispatchResultListener(VoiceMessageAdapter target, Map arg) {
        this.kind = 9; this.target = target; this.arg = arg;
    }

    public DispatchResultListener(BaseContext target, String arg) {
        this.kind = 10; this.target = target; this.arg = arg;
    }

    public DispatchResultListener(FirmwareUpgradeManager target, Activity arg) {
        this.kind = 11; this.target = target; this.arg = arg;
    }

    public DispatchResultListener(CosUploader target, Context arg) {
        this.kind = 12; this.target = target; this.arg = arg;
    }

    public DispatchResultListener(DeviceInfoController target, DeviceBean arg) {
        this.kind = 13; this.target = target; this.arg = arg;
    }

    public DispatchResultListener(Activity target, DeviceBean arg) {
        this.kind = 14; this.target = target; this.arg = arg;
    }

    public DispatchResultListener(HomeDevicesAdapter target, DeviceBean arg) {
        this.kind = 15; this.target = target; this.arg = arg;
    }

    /**
     * Called with each reply. The casts below match their kind for 0 to 15 because only one
     * constructor sets each kind.
     */
    @Override
    public void onDateReturn(NetEntity netEntity) {
        // Every case sends the result through DeviceApi.dispatchResult. The cases differ only in
        // which callback object is built from target and arg. A new callback is created for each
        // response.
        switch (kind) {
            // Kinds 0, 1, 7, 8, 9 and 11 give their callback a third argument of 1 besides target
            // and arg.
            case 0: DeviceApi.getInstance().dispatchResult(netEntity, new DeleteUserCallback((FamilyListAdapter) target, (Map) arg, 1)); break;
            case 1: DeviceApi.getInstance().dispatchResult(netEntity, new HomePlanDeleteCallback((HomePlanAdapter) target, (Map) arg, 1)); break;
            // Kinds 2 to 5 share CallbackRouter; the cast types of target and arg choose which of
            // its constructors runs.
            case 2: DeviceApi.getInstance().dispatchResult(netEntity, new CallbackRouter((HomeListAdapter) target, (Map) arg)); break;
            case 3: DeviceApi.getInstance().dispatchResult(netEntity, new CallbackRouter((MusicListAdapter) target, (String) arg)); break;
            case 4: DeviceApi.getInstance().dispatchResult(netEntity, new CallbackRouter((PlayMusicAdapter) target, (Map) arg)); break;
            case 5: DeviceApi.getInstance().dispatchResult(netEntity, new CallbackRouter((ExecuteTaskAdapter) target, (ViewHolder) arg)); break;
            // Cases 6, 10, 12, 13, 14 and the default also hand netEntity itself to the callback,
            // as well as passing it to dispatchResult.
            case 6: DeviceApi.getInstance().dispatchResult(netEntity, new CallbackDispatcher(netEntity, (ViewHolder) target, (DeviceBean) arg)); break;
            case 7: DeviceApi.getInstance().dispatchResult(netEntity, new PasswordDeleteCallback((TempPasswordAdapter) target, (Map) arg, 1)); break;
            case 8: DeviceApi.getInstance().dispatchResult(netEntity, new GroupDeleteCallback((TemporaryPasswordAdapter) target, (Map) arg, 1)); break;
            case 9: DeviceApi.getInstance().dispatchResult(netEntity, new DeleteResultCallback((VoiceMessageAdapter) target, (Map) arg, 1)); break;
            // Kinds 10 and 12 pass netEntity second, after target, whereas kind 6 passes it first.
            case 10: DeviceApi.getInstance().dispatchResult(netEntity, new CallbackDispatcher((BaseContext) target, netEntity, (String) arg)); break;
            case 11: DeviceApi.getInstance().dispatchResult(netEntity, new ActivityOperationCallback((FirmwareUpgradeManager) target, (Activity) arg, 1)); break;
            case 12: DeviceApi.getInstance().dispatchResult(netEntity, new CallbackDispatcher((CosUploader) target, netEntity, (Context) arg)); break;
            // Kinds 13, 14 and 15 all use CommonResultHandler with the argument order target,
            // netEntity, arg, where arg is a DeviceBean.
            case 13: DeviceApi.getInstance().dispatchResult(netEntity, new CommonResultHandler((DeviceInfoController) target, netEntity, (DeviceBean) arg)); break;
            case 14: DeviceApi.getInstance().dispatchResult(netEntity, new CommonResultHandler((Activity) target, netEntity, (DeviceBean) arg)); break;
            // Only kind 15 is meant to reach this branch. Any kind outside 0 to 14 also lands here
            // and must then carry a HomeDevicesAdapter target and a DeviceBean arg, or the casts
            // fail.
            default: DeviceApi.getInstance().dispatchResult(netEntity, new CommonResultHandler((HomeDevicesAdapter) target, netEntity, (DeviceBean) arg)); break;
        }
    }
}
