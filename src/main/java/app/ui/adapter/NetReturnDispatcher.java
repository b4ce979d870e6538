/*
 * Routes a network result back to the screen or helper that started the request. Each constructor
 * stores its receiver in target together with a fixed callbackType. onDateReturn switches on that
 * type, casts target back and calls DeviceApi.dispatchResult with one of four kinds of result
 * handler built around the receiver. Both fields are final and are only set in pairs by the
 * constructors, so the cast in each case always matches the receiver's class.
 */
package app.ui.adapter;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import com.prideria.yuankeshi.ui.activity.DeviceAddListActivity;
import com.prideria.yuankeshi.ui.activity.MsgSettingsNewActivity;

import alarm.message.DialogResultListener;
import alarm.message.LockRecordFragment;
import alarm.message.MessageFragment;
import alarm.message.ResultRefreshListener;
import alarm.message.ShareDeviceFragment;
import alarm.message.ShareListFragment;
import alarm.message.TempPasswordListFragment;
import alarm.message.PeriodPasswordListFragment;
import alarm.message.TfRecordFragment;
import app.device2.CallbackRouter;
import app.net.DeviceApi;
import app.net.UserSessionManager;
import dialog.DatePickerDialog;
import fragments.HomeFragment;

/**
 * Network result listener that hands the result to the result handler of the
 * object it was created for; the constructor used selects the handler.
 */
public final class NetReturnDispatcher implements AsyncTaskUtils.OnNetReturnListener {

    // Type identifiers for different callback implementations
    public static final int TYPE_ADD_LINK_ADAPTER = 0;
    /**
     * Only the first two type constants are public; the rest are private, declared next to their
     * constructors and numbered 2 to 15 in order.
     */
    public static final int TYPE_EXECUTE_TASK_ADAPTER = 1;

    /**
     * Holds the receiver as Object; onDateReturn recovers its class from callbackType, so the two
     * fields must always be set together.
     */
    public final Object target;
    /**
     * Ranges over 0 to 15, one value per constructor; 15, for HomeFragment, is the value that
     * reaches the default branch.
     */
    public final int callbackType;

    /**
     * Create dispatcher for AddLinkAdapter network callback.
     */
    public NetReturnDispatcher(AddLinkAdapter receiver) {
        // The constructor is chosen at compile time from the static type of the argument, so new
        // NetReturnDispatcher(this) inside an AddLinkAdapter selects this one.
        this.callbackType = TYPE_ADD_LINK_ADAPTER;
        this.target = receiver;
    }

    /**
     * Create dispatcher for ExecuteTaskAdapter network callback.
     */
    public NetReturnDispatcher(ExecuteTaskAdapter receiver) {
        this.callbackType = TYPE_EXECUTE_TASK_ADAPTER;
        this.target = receiver;
    }
    /**
     * Adding a receiver needs a new constant, constructor and case. A type without its own case
     * falls into default and throws ClassCastException there, because its target is not a
     * HomeFragment.
     */
    private static final int TYPE_SMART_TASK_ADAPTER = 2;

    /**
     * Create dispatcher for SmartTaskAdapter network callback.
     */
    public NetReturnDispatcher(SmartTaskAdapter receiver) {
        this.callbackType = TYPE_SMART_TASK_ADAPTER;
        this.target = receiver;
    }
    private static final int TYPE_TIMER_TASK_ADAPTER = 3;

    /**
     * Create dispatcher for TimerTaskAdapter network callback.
     */
    public NetReturnDispatcher(TimerTaskAdapter receiver) {
        this.callbackType = TYPE_TIMER_TASK_ADAPTER;
        this.target = receiver;
    }
    private static final int TYPE_USER_SESSION_MANAGER = 4;

    /**
     * Create dispatcher for UserSessionManager network callback.
     */
    public NetReturnDispatcher(UserSessionManager receiver) {
        this.callbackType = TYPE_USER_SESSION_MANAGER;
        this.target = receiver;
    }
    private static final int TYPE_DATE_PICKER_DIALOG = 5;

    /**
     * Create dispatcher for DatePickerDialog network callback.
     */
    public NetReturnDispatcher(DatePickerDialog receiver) {
        this.callbackType = TYPE_DATE_PICKER_DIALOG;
        this.target = receiver;
    }
    private static final int TYPE_SHARE_DEVICE_FRAGMENT = 6;

    /**
     * Create dispatcher for ShareDeviceFragment network callback.
     */
    public NetReturnDispatcher(ShareDeviceFragment receiver) {
        // ShareDeviceFragment is the only receiver whose results go through a
        // ResultRefreshListener.
        this.callbackType = TYPE_SHARE_DEVICE_FRAGMENT;
        this.target = receiver;
    }
    private static final int TYPE_PERIOD_PASSWORD_LIST_FRAGMENT = 7;

    /**
     * Create dispatcher for PeriodPasswordListFragment network callback.
     */
    public NetReturnDispatcher(PeriodPasswordListFragment receiver) {
        this.callbackType = TYPE_PERIOD_PASSWORD_LIST_FRAGMENT;
        this.target = receiver;
    }
    private static final int TYPE_LOCK_RECORD_FRAGMENT = 8;

    /**
     * Create dispatcher for LockRecordFragment network callback.
     */
    public NetReturnDispatcher(LockRecordFragment receiver) {
        this.callbackType = TYPE_LOCK_RECORD_FRAGMENT;
        this.target = receiver;
    }
    private static final int TYPE_MESSAGE_FRAGMENT = 9;

    /**
     * Create dispatcher for MessageFragment network callback.
     */
    public NetReturnDispatcher(MessageFragment receiver) {
        this.callbackType = TYPE_MESSAGE_FRAGMENT;
        this.target = receiver;
    }
    private static final int TYPE_SHARE_LIST_FRAGMENT = 10;

    /**
     * Create dispatcher for ShareListFragment network callback.
     */
    public NetReturnDispatcher(ShareListFragment receiver) {
        this.callbackType = TYPE_SHARE_LIST_FRAGMENT;
        this.target = receiver;
    }
    private static final int TYPE_TF_RECORD_FRAGMENT = 11;

    /**
     * Create dispatcher for TfRecordFragment network callback.
     */
    public NetReturnDispatcher(TfRecordFragment receiver) {
        // TfRecordFragment is the only receiver whose results go through a DialogResultListener.
        this.callbackType = TYPE_TF_RECORD_FRAGMENT;
        this.target = receiver;
    }
    private static final int TYPE_TEMP_PASSWORD_LIST_FRAGMENT = 12;

    /**
     * Create dispatcher for TempPasswordListFragment network callback.
     */
    public NetReturnDispatcher(TempPasswordListFragment receiver) {
        this.callbackType = TYPE_TEMP_PASSWORD_LIST_FRAGMENT;
        this.target = receiver;
    }
    private static final int TYPE_DEVICE_ADD_LIST_ACTIVITY = 13;

    /**
     * Create dispatcher for DeviceAddListActivity network callback.
     */
    public NetReturnDispatcher(DeviceAddListActivity receiver) {
        this.callbackType = TYPE_DEVICE_ADD_LIST_ACTIVITY;
        this.target = receiver;
    }
    private static final int TYPE_MSG_SETTINGS_NEW_ACTIVITY = 14;

    /**
     * Create dispatcher for MsgSettingsNewActivity network callback.
     */
    public NetReturnDispatcher(MsgSettingsNewActivity receiver) {
        this.callbackType = TYPE_MSG_SETTINGS_NEW_ACTIVITY;
        this.target = receiver;
    }

    /**
     * Highest value; it has no case label of its own and is served by the default branch.
     */
    private static final int TYPE_HOME_FRAGMENT = 15;

    /**
     * Create dispatcher for HomeFragment network callback.
     */
    public NetReturnDispatcher(HomeFragment receiver) {
        this.callbackType = TYPE_HOME_FRAGMENT;
        this.target = receiver;
    }

        /**
         * Each case casts target back to the class its constructor took and hands the result to
         * DeviceApi with the matching result listener.
         */
        @Override
    public void onDateReturn(NetEntity entity) {
        // Ten types get a CallbackRouter built from the receiver and the entity, and four get an
        // OwnerResultCallback. ShareDeviceFragment gets a ResultRefreshListener and
        // TfRecordFragment a DialogResultListener.
        switch (callbackType) {
            case TYPE_ADD_LINK_ADAPTER: {
                AddLinkAdapter adapter = (AddLinkAdapter) this.target;
                DeviceApi.getInstance().dispatchResult(entity, new CallbackRouter(adapter, entity));
                break;
            }
            case TYPE_EXECUTE_TASK_ADAPTER: {
                ExecuteTaskAdapter adapter = (ExecuteTaskAdapter) this.target;
                DeviceApi.getInstance().dispatchResult(entity, new CallbackRouter(adapter, entity));
                break;
            }
            case TYPE_SMART_TASK_ADAPTER: {
                SmartTaskAdapter adapter = (SmartTaskAdapter) this.target;
                DeviceApi.getInstance().dispatchResult(entity, new CallbackRouter(adapter, entity));
                break;
            }
            case TYPE_TIMER_TASK_ADAPTER: {
                TimerTaskAdapter adapter = (TimerTaskAdapter) this.target;
                // This case, and the UserSessionManager, TempPasswordListFragment and
                // PeriodPasswordListFragment cases, build OwnerResultCallback from the receiver alone,
                // without the entity.
                DeviceApi.getInstance().dispatchResult(entity, new OwnerResultCallback(adapter));
                break;
            }
            case TYPE_USER_SESSION_MANAGER: {
                UserSessionManager manager = (UserSessionManager) this.target;
                DeviceApi.getInstance().dispatchResult(entity, new OwnerResultCallback(manager));
                break;
            }
            case TYPE_DATE_PICKER_DIALOG: {
                DatePickerDialog dialog = (DatePickerDialog) this.target;
                DeviceApi.getInstance().dispatchResult(entity, new CallbackRouter(dialog, entity));
                break;
            }
            case TYPE_SHARE_DEVICE_FRAGMENT: {
                ShareDeviceFragment fragment = (ShareDeviceFragment) this.target;
                // The ResultRefreshListener is built from the fragment and a fixed 1, not from the
                // entity.
                DeviceApi.getInstance().dispatchResult(entity, new ResultRefreshListener(fragment, 1));
                break;
            }
            case TYPE_PERIOD_PASSWORD_LIST_FRAGMENT: {
                PeriodPasswordListFragment fragment = (PeriodPasswordListFragment) this.target;
                DeviceApi.getInstance().dispatchResult(entity, new OwnerResultCallback(fragment));
                break;
            }
            case TYPE_LOCK_RECORD_FRAGMENT: {
                LockRecordFragment fragment = (LockRecordFragment) this.target;
                // stopLoading runs before dispatchResult, so the fragment's loading state ends
                // before its result handler is called; the TfRecordFragment case does the same.
                fragment.stopLoading();
                DeviceApi.getInstance().dispatchResult(entity, new CallbackRouter(fragment, entity));
                break;
            }
            case TYPE_MESSAGE_FRAGMENT: {
                MessageFragment fragment = (MessageFragment) this.target;
                DeviceApi.getInstance().dispatchResult(entity, new CallbackRouter(fragment, entity));
                break;
            }
            case TYPE_SHARE_LIST_FRAGMENT: {
                ShareListFragment fragment = (ShareListFragment) this.target;
                DeviceApi.getInstance().dispatchResult(entity, new CallbackRouter(fragment, entity));
                break;
            }
            case TYPE_TF_RECORD_FRAGMENT: {
                TfRecordFragment fragment = (TfRecordFragment) this.target;
                fragment.stopLoading();
                // As with ShareDeviceFragment, the handler takes the fragment and a fixed 1 rather
                // than the entity.
                DeviceApi.getInstance().dispatchResult(entity, new DialogResultListener(fragment, 1));
                break;
            }
            case TYPE_TEMP_PASSWORD_LIST_FRAGMENT: {
                TempPasswordListFragment fragment = (TempPasswordListFragment) this.target;
                DeviceApi.getInstance().dispatchResult(entity, new OwnerResultCallback(fragment));
                break;
            }
            case TYPE_DEVICE_ADD_LIST_ACTIVITY: {
                DeviceAddListActivity activity = (DeviceAddListActivity) this.target;
                DeviceApi.getInstance().dispatchResult(entity, new CallbackRouter(activity, entity));
                break;
            }
            case TYPE_MSG_SETTINGS_NEW_ACTIVITY: {
                MsgSettingsNewActivity activity = (MsgSettingsNewActivity) this.target;
                DeviceApi.getInstance().dispatchResult(entity, new CallbackRouter(activity, entity));
                break;
            }
            default: {
                // Reached only for TYPE_HOME_FRAGMENT, since no constructor sets any other value
                // that lacks a case.
                HomeFragment fragment = (HomeFragment) this.target;
                DeviceApi.getInstance().dispatchResult(entity, new CallbackRouter(fragment, entity));
                break;
            }
        }
    }

}
