/*
 * Adapts network replies to per-screen handlers. Each constructor records a target object, a fixed
 * type tag and a request code. Later, onDateReturn uses the tag to cast the target back and routes
 * the NetEntity through the shared DeviceApi instance, together with an ActivityResultListener
 * built from that target and code. The three fields are final and set only in the constructors, so
 * the tag always matches the runtime class of the target and the casts in the switch hold for
 * objects built here. Two branches also close the owning activity's loading dialog before
 * dispatching.
 */
package com.bravavik.common.ui.activity;

import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.AsyncTaskUtils;
import app.net.DeviceApi;

import java.util.Objects;

public final class ConfigHandler implements AsyncTaskUtils.OnNetReturnListener {
    // Selects which target the returned result is dispatched for
    public final int type;
    /**
     * Held as Object so that one handler class can serve listeners and activities of unrelated
     * types; onDateReturn restores the concrete type from the tag.
     */
    public final Object target;
    /**
     * Passed unchanged into every ActivityResultListener, paired with the target, for each reply
     * this handler dispatches.
     */
    public final int requestCode;

    /**
     * Called when the asynchronous request returns. For example, a handler built from a
     * SwitchActivity with code 5 has tag 9, so the target is cast to SwitchActivity and the entity
     * is dispatched with an ActivityResultListener for that activity and code 5.
     */
    @Override
    public final void onDateReturn(NetEntity entity) {
        switch (type) {
            case 0:
            {
                DeviceSettingsActivity.SettingOptionListener target = (DeviceSettingsActivity.SettingOptionListener)this.target;
                int code = this.requestCode;
                // Fails fast with NullPointerException if the stored listener is null, before any
                // listener object is built around it.
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultListener(target, code));
                break;
            }
            case 1:
            {
                RadarAlarmSceneActivity.SceneOptionListener target = (RadarAlarmSceneActivity.SceneOptionListener)this.target;
                int code = this.requestCode;
                // Closes the loading dialog of the listener's owning activity before the result is
                // dispatched; a null listener or activity fails here with NullPointerException.
                target.activity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultListener(target, code));
                break;
            }
            case 2:
            {
                RadarAlarmSceneActivity.AlarmOptionListener target = (RadarAlarmSceneActivity.AlarmOptionListener)this.target;
                int code = this.requestCode;
                // Same order as the scene branch: the alarm listener's activity drops its loading
                // dialog first, then the result is dispatched.
                target.activity.dismissLoadingDialog();
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultListener(target, code));
                break;
            }
            case 3:
            {
                RadarSensorActivity.SensorOptionListener target = (RadarSensorActivity.SensorOptionListener)this.target;
                int code = this.requestCode;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultListener(target, code));
                break;
            }
            case 4:
            {
                ClothesHangerActivity target = (ClothesHangerActivity)this.target;
                int code = this.requestCode;
                int defaultValue = ClothesHangerActivity.DEFAULT_VALUE;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultListener(target, code));
                break;
            }
            case 5:
            {
                IntercomActivity target = (IntercomActivity)this.target;
                int code = this.requestCode;
                int defaultFlag = IntercomActivity.DEFAULT_FLAG;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultListener(target, code));
                break;
            }
            case 6:
            {
                NightModeActivity target = (NightModeActivity)this.target;
                int code = this.requestCode;
                int defaultMode = NightModeActivity.DEFAULT_VALUE;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultListener(target, code));
                break;
            }
            case 7:
            {
                SelectRoomActivity target = (SelectRoomActivity)this.target;
                int code = this.requestCode;
                int defaultValue = SelectRoomActivity.RESERVED;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultListener(target, code));
                break;
            }
            case 8:
            {
                SoundLightAlarmActivity target = (SoundLightAlarmActivity)this.target;
                int code = this.requestCode;
                int flagStart = SoundLightAlarmActivity.PAGE_TYPE_START;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultListener(target, code));
                break;
            }
            case 9:
            {
                SwitchActivity target = (SwitchActivity)this.target;
                int code = this.requestCode;
                int defaultType = SwitchActivity.DEFAULT_TYPE;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultListener(target, code));
                break;
            }
            // With the shown constructors this is reached only for tag 10, which is set solely by
            // the UsePermissionActivity constructor.
            default:
            {
                UsePermissionActivity target = (UsePermissionActivity)this.target;
                int code = this.requestCode;
                int defaultIndex = UsePermissionActivity.DEFAULT_INDEX;
                Objects.requireNonNull(target);
                DeviceApi.getInstance().dispatchResult(entity, new ActivityResultListener(target, code));
                break;
            }
        }
    }

    /**
     * Tags are not assigned in declaration order, but each tag value belongs to exactly one
     * constructor. Adding a target type needs both an unused tag here and a matching case in
     * onDateReturn.
     */
    public ConfigHandler(final ClothesHangerActivity activity, final int requestCode) {
        this.type = 4;
        this.target = activity;
        this.requestCode = requestCode;
    }

    /**
     * Tag 0, handled by the first case; the listener is stored without a null check, which happens
     * only when a reply arrives.
     */
    public ConfigHandler(final DeviceSettingsActivity.SettingOptionListener listener, final int requestCode) {
        this.type = 0;
        this.target = listener;
        this.requestCode = requestCode;
    }

    public ConfigHandler(final IntercomActivity intercomActivity, final int requestCode) {
        this.type = 5;
        this.target = intercomActivity;
        this.requestCode = requestCode;
    }

    public ConfigHandler(final NightModeActivity nightModeActivity, final int requestCode) {
        this.type = 6;
        this.target = nightModeActivity;
        this.requestCode = requestCode;
    }

    /**
     * Scene and alarm listeners get tags 1 and 2, the two branches that dismiss a loading dialog
     * before dispatching.
     */
    public ConfigHandler(final RadarAlarmSceneActivity.SceneOptionListener sceneOptionListener, final int requestCode) {
        this.type = 1;
        this.target = sceneOptionListener;
        this.requestCode = requestCode;
    }

    public ConfigHandler(final RadarAlarmSceneActivity.AlarmOptionListener alarmOptionListener, final int requestCode) {
        this.type = 2;
        this.target = alarmOptionListener;
        this.requestCode = requestCode;
    }

    public ConfigHandler(final RadarSensorActivity.SensorOptionListener sensorOptionListener, final int requestCode) {
        this.type = 3;
        this.target = sensorOptionListener;
        this.requestCode = requestCode;
    }

    public ConfigHandler(final SelectRoomActivity selectRoomActivity, final int requestCode) {
        this.type = 7;
        this.target = selectRoomActivity;
        this.requestCode = requestCode;
    }

    public ConfigHandler(final SoundLightAlarmActivity soundLightAlarmActivity, final int requestCode) {
        this.type = 8;
        this.target = soundLightAlarmActivity;
        this.requestCode = requestCode;
    }

    public ConfigHandler(final SwitchActivity switchActivity, final int requestCode) {
        this.type = 9;
        this.target = switchActivity;
        this.requestCode = requestCode;
    }

    /**
     * Tag 10 has no case label and falls to the default branch of the switch.
     */
    public ConfigHandler(final UsePermissionActivity usePermissionActivity, final int requestCode) {
        this.type = 10;
        this.target = usePermissionActivity;
        this.requestCode = requestCode;
    }
}
