/*
 * Acts as one callback object for many unrelated owners. Each constructor stores an owner in
 * target, a value in argument and a fixed number from 0 to 22 in kind. When a library or dialog
 * calls one of the implemented interface methods, that method casts target and argument back to
 * the types its kind's constructor took. It then forwards to a static handler on the owner's class
 * or does the work itself. The fields never change after construction, so an instance always
 * routes the same way. Calling a method that the instance's kind was not built for usually fails
 * at a cast.
 */
package app.device2;

import android.app.Activity;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.Config;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.adapter.ViewHolder;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.bravavik.common.app.BaseContext;
import com.bravavik.common.widget.universallist.view.UniversalRecycleView;
import com.prideria.yuankeshi.ui.activity.DeviceAddListActivity;
import com.prideria.yuankeshi.ui.activity.MsgSettingsNewActivity;

import alarm.message.LockRecordFragment;
import alarm.message.MessageFragment;
import alarm.message.ShareListFragment;
import alarm.message.TaskListFragment;

import app.net.ApiClient;
import app.net.DeviceApi;
import app.net.UserSessionManager;

import app.ui.adapter.AddLinkAdapter;
import app.ui.adapter.AlarmPlanAdapter;
import app.ui.adapter.ExecuteTaskAdapter;
import app.ui.adapter.HomeListAdapter;
import app.ui.adapter.MusicListAdapter;
import app.ui.adapter.NetReturnDispatcher;
import app.ui.adapter.PlayMusicAdapter;
import app.ui.adapter.SmartTaskAdapter;
import app.ui.adapter.TimerTaskAdapter;

import app.util.DialogManager;

import app.web.JsBridge;

import dialog.ConfirmDialog;
import dialog.DatePickerDialog;

import fragments.HomeFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * One callback object shared by many owners; {@link #kind} selects which owner handles a call.
 */
public final class CallbackRouter implements Config.OptionMatcher, ImageAnalysis.Analyzer, DialogManager.ButtonCallback, Cfg.OperationResult, ConfirmDialog.DialogClickListener {
    /**
     * Set by the constructor, with a different value for each constructor; onResult and
     * onButtonClick(ButtonPosition) switch on it, while the other callbacks ignore it.
     */
    public final int kind;
    /**
     * The owner the call is forwarded to, held as Object and cast back when a callback runs.
     */
    public final Object target;
    /**
     * Extra value handed to the owner's handler along with the callback's own parameter, such as a
     * NetEntity, Map, ViewHolder, String or nested callback.
     */
    public final Object argument;

    /**
     * Kind 0 only: findOptions in CaptureRequestConfig.Builder.fromConfig calls this, and it
     * copies the matched option from the source Config into the builder. copyOption always returns
     * true, so the search is never stopped early.
     */
    @Override
    public boolean onOptionMatched(Config.Option<?> option) {
        return CaptureRequestConfig.Builder.copyOption((CaptureRequestConfig.Builder) this.target, (Config) this.argument, option);
    }

    /**
     * Runs only for kind 1. A non-null getViewPortCropRect() from the use case is applied to the image with setCropRect before
     * the analyzer gets it, so the analyzer sees that value already set.
     */
    @Override
    public void analyze(ImageProxy image) {
        // Kind 1: target holds the use case whose crop rect is read, and argument holds the
        // analyzer that receives the image.
        UseCase useCase = (ImageAnalysis) this.target;
        ImageAnalysis.Analyzer analyzer = (ImageAnalysis.Analyzer) this.argument;
        ImageAnalysis.Defaults defaults = ImageAnalysis.DEFAULT_CONFIG;
        if (useCase.getViewPortCropRect() != null) {
            image.setCropRect(useCase.getViewPortCropRect());
        }
        analyzer.analyze(image);
    }

    @Override
    public void onButtonClick(ConfirmDialog.DialogButton dialogButton) {
        // Kind 18. The dialog is dismissed first, whatever button was pressed and even when no
        // callback was given; after that, a null callback or a button other than LEFT, MIDDLE or
        // RIGHT does nothing more.
        DialogManager dialogManager = (DialogManager) this.target;
        DialogManager.ButtonCallback buttonCallback = (DialogManager.ButtonCallback) this.argument;
        dialogManager.dismissDialog();
        // Each ConfirmDialog button is mapped to the DialogManager position of the same name
        // before being passed on.
        if (dialogButton == ConfirmDialog.DialogButton.LEFT) {
            if (buttonCallback != null) {
                buttonCallback.onButtonClick(DialogManager.ButtonPosition.LEFT);
            }
        } else if (dialogButton == ConfirmDialog.DialogButton.MIDDLE) {
            if (buttonCallback != null) {
                buttonCallback.onButtonClick(DialogManager.ButtonPosition.MIDDLE);
            }
        } else if (dialogButton == ConfirmDialog.DialogButton.RIGHT && buttonCallback != null) {
            buttonCallback.onButtonClick(DialogManager.ButtonPosition.RIGHT);
        }
    }

    /**
     * Handles kinds 2 and 10 explicitly; every other kind falls to the default branch, which
     * assumes the kind 11 pair of UserSessionManager and Activity.
     */
    @Override
    public void onButtonClick(DialogManager.ButtonPosition buttonPosition) {
        switch (this.kind) {
            case 2:
                // the alarm plan owner takes no action on the button
                return;
            case 10:
                // Kind 10: passes the stored holder and the chosen position to
                // TimerTaskAdapter.onSwipeDelete.
                TimerTaskAdapter.onSwipeDelete((TimerTaskAdapter) this.target, (ViewHolder) this.argument, buttonPosition);
                return;
            default:
                {
                    UserSessionManager sessionManager = (UserSessionManager) this.target;
                    Activity activity = (Activity) this.argument;
                    // Only RIGHT starts the request; LEFT and MIDDLE return without sending
                    // anything.
                    if (buttonPosition == DialogManager.ButtonPosition.RIGHT) {
                        // The loading dialog is shown on the stored activity before the request
                        // goes out.
                        DialogManager.getInstance().showLoadingDialog(activity);
                        ApiClient client = DeviceApi.getInstance();
                        String name = BaseContext.class.getName();
                        // The reply is handed to a single listener, a NetReturnDispatcher holding
                        // the session manager.
                        AsyncTaskUtils.OnNetReturnListener[] listeners = {new NetReturnDispatcher(sessionManager)};
                        // Posts an empty parameter map to the logout URL, with BaseContext's class
                        // name as the first argument.
                        client.requestPost(name, client.userLogoutUrl, new HashMap<>(), listeners);
                    }
                    return;
                }
        }
    }

    /**
     * Kind 0, built by CaptureRequestConfig.Builder.fromConfig with the new builder and the source
     * config.
     */
    public CallbackRouter(CaptureRequestConfig.Builder builder, Config config) {
        this.kind = 0;
        this.target = builder;
        this.argument = config;
    }

    /**
     * Kind 1: wraps an analyzer so that it sees the use case's crop rect.
     */
    public CallbackRouter(ImageAnalysis useCase, ImageAnalysis.Analyzer analyzer) {
        this.kind = 1;
        this.target = useCase;
        this.argument = analyzer;
    }

    /**
     * Kind 2: onButtonClick(ButtonPosition) returns at once for it, and no other method has a case
     * for it.
     */
    public CallbackRouter(AlarmPlanAdapter alarmPlanAdapter, Map map) {
        this.kind = 2;
        this.target = alarmPlanAdapter;
        this.argument = map;
    }

    public CallbackRouter(HomeListAdapter homeListAdapter, Map map) {
        this.kind = 3;
        this.target = homeListAdapter;
        this.argument = map;
    }

    public CallbackRouter(AddLinkAdapter addLinkAdapter, NetEntity netEntity) {
        this.kind = 4;
        this.target = addLinkAdapter;
        this.argument = netEntity;
    }

    public CallbackRouter(MusicListAdapter musicListAdapter, String text) {
        this.kind = 5;
        this.target = musicListAdapter;
        this.argument = text;
    }

    public CallbackRouter(PlayMusicAdapter playMusicAdapter, Map map) {
        this.kind = 6;
        this.target = playMusicAdapter;
        this.argument = map;
    }

    /**
     * Kinds 7 and 8 share an owner type. Which kind is built depends on whether a NetEntity or a
     * ViewHolder is passed, and onResult sends them to openMissionDetail or showExecuteResult
     * respectively.
     */
    public CallbackRouter(ExecuteTaskAdapter executeTaskAdapter, NetEntity netEntity) {
        this.kind = 7;
        this.target = executeTaskAdapter;
        this.argument = netEntity;
    }

    public CallbackRouter(ExecuteTaskAdapter executeTaskAdapter, ViewHolder viewHolder) {
        this.kind = 8;
        this.target = executeTaskAdapter;
        this.argument = viewHolder;
    }

    public CallbackRouter(SmartTaskAdapter smartTaskAdapter, NetEntity netEntity) {
        this.kind = 9;
        this.target = smartTaskAdapter;
        this.argument = netEntity;
    }

    public CallbackRouter(TimerTaskAdapter timerTaskAdapter, ViewHolder viewHolder) {
        this.kind = 10;
        this.target = timerTaskAdapter;
        this.argument = viewHolder;
    }

    /**
     * Kind 11 reaches the default branch of onButtonClick(ButtonPosition), which posts to the
     * logout URL on RIGHT.
     */
    public CallbackRouter(UserSessionManager userSessionManager, Activity activity) {
        this.kind = 11;
        this.target = userSessionManager;
        this.argument = activity;
    }

    /**
     * Does not check kind, so the fields must come from the kind 13 constructor; the index goes
     * with the stored text to JsBridge.runJsOnUiThread.
     */
    public void notifyIndex(int i) {
        JsBridge.runJsOnUiThread((JsBridge) this.target, (String) this.argument, i);
    }

    public CallbackRouter(DatePickerDialog datePickerDialog, NetEntity netEntity) {
        this.kind = 12;
        this.target = datePickerDialog;
        this.argument = netEntity;
    }

    public CallbackRouter(JsBridge jsBridge, String text) {
        this.kind = 13;
        this.target = jsBridge;
        this.argument = text;
    }

    public CallbackRouter(LockRecordFragment lockRecordFragment, NetEntity netEntity) {
        this.kind = 14;
        this.target = lockRecordFragment;
        this.argument = netEntity;
    }

    public CallbackRouter(MessageFragment messageFragment, NetEntity netEntity) {
        this.kind = 15;
        this.target = messageFragment;
        this.argument = netEntity;
    }

    public CallbackRouter(TaskListFragment taskListFragment, NetEntity netEntity) {
        this.kind = 16;
        this.target = taskListFragment;
        this.argument = netEntity;
    }

    public CallbackRouter(ShareListFragment shareListFragment, NetEntity netEntity) {
        this.kind = 17;
        this.target = shareListFragment;
        this.argument = netEntity;
    }

    /**
     * Kind 18 is the one onButtonClick(ConfirmDialog.DialogButton) expects.
     */
    public CallbackRouter(DialogManager dialogManager, DialogManager.ButtonCallback buttonCallback) {
        this.kind = 18;
        this.target = dialogManager;
        this.argument = buttonCallback;
    }

    public CallbackRouter(UniversalRecycleView universalRecycleView, NetEntity netEntity) {
        this.kind = 19;
        this.target = universalRecycleView;
        this.argument = netEntity;
    }

    public CallbackRouter(DeviceAddListActivity deviceAddListActivity, NetEntity netEntity) {
        this.kind = 20;
        this.target = deviceAddListActivity;
        this.argument = netEntity;
    }

    public CallbackRouter(MsgSettingsNewActivity msgSettingsNewActivity, NetEntity netEntity) {
        this.kind = 21;
        this.target = msgSettingsNewActivity;
        this.argument = netEntity;
    }

    /**
     * Kind 22 has no case of its own in onResult and is handled by the default branch.
     */
    public CallbackRouter(HomeFragment homeFragment, NetEntity netEntity) {
        this.kind = 22;
        this.target = homeFragment;
        this.argument = netEntity;
    }

    /**
     * Valid for kinds 3 to 9, 12, 14 to 17 and 19 to 22. Every listed case forwards the owner, the
     * stored argument and the result type to one static handler.
     */
    @Override
    public void onResult(Cfg.OperationResultType type) {
        switch (this.kind) {
            case 3:
                HomeListAdapter.onHomeSelected((HomeListAdapter) this.target, (Map) this.argument, type);
                return;
            case 4:
                AddLinkAdapter.onMissionResult((AddLinkAdapter) this.target, (NetEntity) this.argument, type);
                return;
            case 5:
                MusicListAdapter.onPlayResult((MusicListAdapter) this.target, (String) this.argument, type);
                return;
            case 6:
                PlayMusicAdapter.onPlayResult((PlayMusicAdapter) this.target, (Map) this.argument, type);
                return;
            case 7:
                ExecuteTaskAdapter.openMissionDetail((ExecuteTaskAdapter) this.target, (NetEntity) this.argument, type);
                return;
            case 8:
                ExecuteTaskAdapter.showExecuteResult((ExecuteTaskAdapter) this.target, (ViewHolder) this.argument, type);
                return;
            case 9:
                SmartTaskAdapter.showMissionResult((SmartTaskAdapter) this.target, (NetEntity) this.argument, type);
                return;
            case 12:
                DatePickerDialog.onOperationResult((DatePickerDialog) this.target, (NetEntity) this.argument, type);
                return;
            case 14:
                LockRecordFragment.onOperationResult((LockRecordFragment) this.target, (NetEntity) this.argument, type);
                return;
            case 15:
                MessageFragment.onOperationResult((MessageFragment) this.target, (NetEntity) this.argument, type);
                return;
            case 16:
                TaskListFragment.onOperationResult((TaskListFragment) this.target, (NetEntity) this.argument, type);
                return;
            case 17:
                ShareListFragment.onShareListResult((ShareListFragment) this.target, (NetEntity) this.argument, type);
                return;
            case 19:
                UniversalRecycleView.onOperationResult((UniversalRecycleView) this.target, (NetEntity) this.argument, type);
                return;
            case 20:
                DeviceAddListActivity.handleDeviceListResult((DeviceAddListActivity) this.target, (NetEntity) this.argument, type);
                return;
            case 21:
                MsgSettingsNewActivity.onNoDisturbQueryResult((MsgSettingsNewActivity) this.target, (NetEntity) this.argument, type);
                return;
            // Kind 22 lands here. Kinds 0, 1, 2, 10, 11, 13 and 18 would also land here, with an
            // owner that is not a HomeFragment.
            default:
                HomeFragment.handleDeviceListResult((HomeFragment) this.target, (NetEntity) this.argument, type);
                return;
        }
    }
}
