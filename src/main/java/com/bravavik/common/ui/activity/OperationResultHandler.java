/*
 * Routes the outcome of many asynchronous operations back to the screen that started them. Each
 * constructor fixes id from its parameter types and stores the screen as owner. It stores the
 * request entity, an adapter or a plain string as data. onResult switches on id, casts both fields
 * back, and then either calls a static handler on that screen or updates its views inline. In most
 * inline cases success fills views from the entity's result map and failure shows the operation's
 * message as a toast. The same class also serves as a dialog button callback for the foreign
 * registration screen.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.base.ProjectContext;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ActivityUtils;
import com.norbenia.projectframe.utils.DateUtils;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import app.net.UserSessionManager;
import app.ui.adapter.LockMemberAdapter;
import app.util.DialogManager;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Two interfaces share one object: onResult switches on id, while onButtonClick ignores id.
 * onButtonClick always treats owner as a RegisterForeignActivity and data as a String, so it only
 * works for instances built by that constructor.
 */
public final class OperationResultHandler implements Cfg.OperationResult, DialogManager.ButtonCallback {
    /**
     * Set once per constructor to a value from 0 to 29. It is the only thing that tells onResult
     * how to cast owner and data, so a new constructor needs both a fresh id and a matching case.
     */
    public final int id;
    /**
     * Held as Object because, depending on the constructor, it is a NetEntity, a LockMemberAdapter
     * or a String.
     */
    public final Object data;
    /**
     * The screen whose fields, views and static handlers the matching case uses.
     */
    public final Object owner;

    public OperationResultHandler(HomeListActivity homeListActivity, NetEntity netEntity) {
        id = 0;
        this.owner = homeListActivity;
        this.data = netEntity;
    }

    public OperationResultHandler(HumanBodyNotifyActivity humanBodyNotifyActivity, NetEntity netEntity) {
        id = 1;
        this.owner = humanBodyNotifyActivity;
        this.data = netEntity;
    }

    public OperationResultHandler(IconActivity iconActivity, NetEntity netEntity) {
        id = 2;
        this.owner = iconActivity;
        this.data = netEntity;
    }

    public OperationResultHandler(InfraredActivity infraredActivity, NetEntity netEntity) {
        id = 3;
        this.owner = infraredActivity;
        this.data = netEntity;
    }

    /**
     * data holds the submitted string instead of a NetEntity; on success onResult passes it back
     * to the caller that started the screen.
     */
    public OperationResultHandler(InputActivity inputActivity, String emergencyTel) {
        id = 4;
        this.owner = inputActivity;
        this.data = emergencyTel;
    }

    public OperationResultHandler(LockActivity lockActivity, NetEntity netEntity) {
        id = 5;
        this.owner = lockActivity;
        this.data = netEntity;
    }

    public OperationResultHandler(LockBackLightActivity lockBackLightActivity, NetEntity netEntity) {
        id = 6;
        this.owner = lockBackLightActivity;
        this.data = netEntity;
    }

    public OperationResultHandler(LockLogActivity lockLogActivity, NetEntity netEntity) {
        id = 7;
        this.owner = lockLogActivity;
        this.data = netEntity;
    }

    /**
     * data is the member list adapter itself, passed straight through to onMemberListResult.
     */
    public OperationResultHandler(LockMemActivity lockMemActivity, LockMemberAdapter lockMemberAdapter) {
        id = 8;
        this.owner = lockMemActivity;
        this.data = lockMemberAdapter;
    }

    public OperationResultHandler(LockMsgNotifyActivity lockMsgNotifyActivity, NetEntity netEntity) {
        id = 9;
        this.owner = lockMsgNotifyActivity;
        this.data = netEntity;
    }

    public OperationResultHandler(LockRecordActivity lockRecordActivity, NetEntity netEntity) {
        id = 10;
        this.owner = lockRecordActivity;
        this.data = netEntity;
    }

    public OperationResultHandler(LockVolumeActivity lockVolumeActivity, NetEntity netEntity) {
        id = 11;
        this.owner = lockVolumeActivity;
        this.data = netEntity;
    }

    public OperationResultHandler(LogRecordActivity logRecordActivity, NetEntity netEntity) {
        id = 12;
        this.owner = logRecordActivity;
        this.data = netEntity;
    }

    public OperationResultHandler(ModeSelActivity modeSelActivity, NetEntity netEntity) {
        id = 13;
        this.owner = modeSelActivity;
        this.data = netEntity;
    }

    public OperationResultHandler(ModifyBindingEmailSecondActivity modifyBindingEmailSecondActivity, String email) {
        id = 14;
        this.owner = modifyBindingEmailSecondActivity;
        this.data = email;
    }

    public OperationResultHandler(ModifyBindingPhoneNewActivity modifyBindingPhoneNewActivity, String newPhone) {
        id = 15;
        this.owner = modifyBindingPhoneNewActivity;
        this.data = newPhone;
    }

    public OperationResultHandler(ModifyBindingPhoneSecondActivity modifyBindingPhoneSecondActivity, String phone) {
        id = 16;
        this.owner = modifyBindingPhoneSecondActivity;
        this.data = phone;
    }

    public OperationResultHandler(MsgSettingActivity msgSettingActivity, NetEntity netEntity) {
        id = 17;
        this.owner = msgSettingActivity;
        this.data = netEntity;
    }

    public OperationResultHandler(MultiScreenActivity multiScreenActivity, NetEntity netEntity) {
        id = 18;
        this.owner = multiScreenActivity;
        this.data = netEntity;
    }

    public OperationResultHandler(NewEditMissionActivity newEditMissionActivity, NetEntity netEntity) {
        id = 19;
        this.owner = newEditMissionActivity;
        this.data = netEntity;
    }

    public OperationResultHandler(NightModeActivity nightModeActivity, NetEntity netEntity) {
        id = 20;
        this.owner = nightModeActivity;
        this.data = netEntity;
    }

    public OperationResultHandler(OpenLockCallActivity openLockCallActivity, NetEntity netEntity) {
        id = 21;
        this.owner = openLockCallActivity;
        this.data = netEntity;
    }

    public OperationResultHandler(PersonalCenterActivity personalCenterActivity, NetEntity netEntity) {
        id = 22;
        this.owner = personalCenterActivity;
        this.data = netEntity;
    }

    /**
     * Same owner type as the constructor above; the String parameter alone selects id 23, which
     * routes to onAvatarUploaded instead of onAccountLoaded.
     */
    public OperationResultHandler(PersonalCenterActivity personalCenterActivity, String picName) {
        id = 23;
        this.owner = personalCenterActivity;
        this.data = picName;
    }

    public OperationResultHandler(PowerModeActivity powerModeActivity, NetEntity netEntity) {
        id = 24;
        this.owner = powerModeActivity;
        this.data = netEntity;
    }

    public OperationResultHandler(RadarAlarmSceneActivity radarAlarmSceneActivity, NetEntity netEntity) {
        id = 25;
        this.owner = radarAlarmSceneActivity;
        this.data = netEntity;
    }

    /**
     * data is a plain string, handed to handleLightSwitchResult rather than read from a result
     * map.
     */
    public OperationResultHandler(RadarSensorActivity radarSensorActivity, String status) {
        id = 26;
        this.owner = radarSensorActivity;
        this.data = status;
    }

    public OperationResultHandler(RadarSensorChartActivity radarSensorChartActivity, NetEntity netEntity) {
        id = 27;
        this.owner = radarSensorChartActivity;
        this.data = netEntity;
    }

    public OperationResultHandler(RadarSensorStatisticActivity radarSensorStatisticActivity, NetEntity netEntity) {
        id = 28;
        this.owner = radarSensorStatisticActivity;
        this.data = netEntity;
    }

    // Only used as a dialog button callback, never as an operation result.
    public OperationResultHandler(RegisterForeignActivity registerForeignActivity, String account) {
        id = 29;
        this.owner = registerForeignActivity;
        this.data = account;
    }

    @Override
    public void onButtonClick(DialogManager.ButtonPosition buttonPosition) {
        // Casts without checking id, so an instance built with any other owner type would throw
        // ClassCastException here.
        RegisterForeignActivity.handleDialogAction((RegisterForeignActivity) this.owner, (String) this.data, buttonPosition);
    }

    @Override
    public void onResult(Cfg.OperationResultType operationResultType) {
        // Each case casts owner and data back to the types its constructor took. Cases that only
        // forward pass the raw outcome to a static method on the screen, which then decides
        // success and failure handling.
        switch (id) {
            case 0:
                HomeListActivity.onFamilyListLoaded((HomeListActivity) this.owner, (NetEntity) this.data, operationResultType);
                return;
            case 1:
                HumanBodyNotifyActivity.onNotifyInfoLoaded((HumanBodyNotifyActivity) this.owner, (NetEntity) this.data, operationResultType);
                return;
            case 2:
                IconActivity.onIconListLoaded((IconActivity) this.owner, (NetEntity) this.data, operationResultType);
                return;
            case 3:
                ((InfraredActivity) this.owner).onIrListResult((NetEntity) this.data, operationResultType);
                return;
            case 4:
                InputActivity inputActivity = (InputActivity) this.owner;
                String emergencyTel = (String) this.data;
                int i = InputActivity.DEFAULT_INT;
                // The loading dialog is closed before branching, so it goes away on failure as
                // well as success.
                inputActivity.dismissLoadingDialog();
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    Intent intent = new Intent();
                    intent.putExtra("MOBILE", emergencyTel);
                    // The caller reads the submitted string back from the "MOBILE" extra.
                    inputActivity.setResult(Activity.RESULT_OK, intent);
                    inputActivity.finish();
                    return;
                }
                // On failure no result is set and the screen stays open with the message shown.
                inputActivity.showToast(operationResultType.getMessage());
                return;
            case 5:
                LockActivity lockActivity = (LockActivity) this.owner;
                NetEntity netEntity = (NetEntity) this.data;
                int i2 = LockActivity.DEFAULT_CODE;
                // Only guards against a null owner, throwing NullPointerException before any view
                // work.
                Objects.requireNonNull(lockActivity);
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    String stringFromResult = ResultUtils.getStringFromResult(netEntity.getResultMap(), "days");
                    // An empty days value leaves the existing counter text untouched.
                    if (!StringUtils.isEmpty(stringFromResult)) {
                        lockActivity.viewUtils.setText(R.id.tv_security_sum, lockActivity.getString(R.string.lock_guard_x_day, stringFromResult));
                        return;
                    }
                    return;
                } else if (operationResultType.getMessage().equals(lockActivity.getResources().getString(R.string.device_get_firmware_version_fail))) {
                    lockActivity.showToast(lockActivity.getResources().getString(R.string.device_get_lock_use_day_sum_fail));
                    return;
                } else {
                    lockActivity.showToast(operationResultType.getMessage());
                    return;
                }
            case 6:
                LockBackLightActivity.onBrightnessResult((LockBackLightActivity) this.owner, (NetEntity) this.data, operationResultType);
                return;
            case 7:
                LockLogActivity lockLogActivity = (LockLogActivity) this.owner;
                NetEntity netEntity2 = (NetEntity) this.data;
                int i3 = LockLogActivity.DEFAULT_VALUE;
                Objects.requireNonNull(lockLogActivity);
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    // Rows sit two levels down: the list under data inside the map that is itself
                    // under data.
                    List listFromResult = ResultUtils.getListFromResult(ResultUtils.getMapFromResult(netEntity2.getResultMap(), "data"), "data");
                    // A null or empty page returns without touching the adapter, so on page 1 any
                    // rows shown earlier stay on screen.
                    if (listFromResult != null && !listFromResult.isEmpty()) {
                        ArrayList arrayList = new ArrayList();
                        for (int i4 = 0; i4 < listFromResult.size(); i4++) {
                            Map map = (Map) listFromResult.get(i4);
                            // Every response row is marked in place as an item (2); the headers
                            // built below carry 1 and only a create_time value.
                            map.put("mIsHead", "2");
                            // The first row of page 1 clears the adapter and always opens with a
                            // header. The first row of a later page gets no header check at all,
                            // because the else-if only covers rows after the first.
                            if (1 == lockLogActivity.recyclerView.getPage() && i4 == 0) {
                                lockLogActivity.adapter.clear();
                                HashMap hashMap = new HashMap();
                                hashMap.put("create_time", ((Map) listFromResult.get(i4)).get("create_time"));
                                hashMap.put("mIsHead", "1");
                                arrayList.add(hashMap);
                            } else if (i4 != 0) {
                                // Day boundaries come from the text before the first space in
                                // created_at, and a header goes in whenever that differs from the
                                // previous row. Example: date parts A, A, B on page 1 give header,
                                // row0, row1, header, row2.
                                String[] split = ResultUtils.getStringFromResult(map, "created_at").split(" ");
                                String[] split2 = ResultUtils.getStringFromResult((Map) listFromResult.get(i4 - 1), "created_at").split(" ");
                                if (!split[0].equals(split2[0])) {
                                    HashMap hashMap2 = new HashMap();
                                    hashMap2.put("create_time", ((Map) listFromResult.get(i4)).get("create_time"));
                                    hashMap2.put("mIsHead", "1");
                                    arrayList.add(hashMap2);
                                }
                            }
                            arrayList.add(map);
                        }
                        // The adapter receives one batch, appended after any rows from earlier
                        // pages.
                        lockLogActivity.adapter.addAll(arrayList);
                        return;
                    }
                    return;
                }
                lockLogActivity.showToast(operationResultType.getMessage());
                return;
            case 8:
                LockMemActivity.onMemberListResult((LockMemActivity) this.owner, (LockMemberAdapter) this.data, operationResultType);
                return;
            case 9:
                LockMsgNotifyActivity lockMsgNotifyActivity = (LockMsgNotifyActivity) this.owner;
                NetEntity netEntity3 = (NetEntity) this.data;
                int i5 = LockMsgNotifyActivity.DEFAULT_VALUE;
                // The loading dialog is closed before the outcome is checked.
                lockMsgNotifyActivity.dismissLoadingDialog();
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    // No emptiness check here: each of the nine flags must parse as an integer, or
                    // Integer.parseInt throws and the switches after it stay unset. A value of 1
                    // checks its switch; any other number clears it.
                    String stringFromResult2 = ResultUtils.getStringFromResult(netEntity3.getResultMap(), "open_push");
                    ((EntryView) lockMsgNotifyActivity.viewUtils.getView(R.id.ev_open_record)).setSwitchChecked(1 == Integer.parseInt(stringFromResult2));
                    String stringFromResult3 = ResultUtils.getStringFromResult(netEntity3.getResultMap(), "battery_low_push");
                    ((EntryView) lockMsgNotifyActivity.viewUtils.getView(R.id.ev_low_power)).setSwitchChecked(1 == Integer.parseInt(stringFromResult3));
                    String stringFromResult4 = ResultUtils.getStringFromResult(netEntity3.getResultMap(), "move_push");
                    ((EntryView) lockMsgNotifyActivity.viewUtils.getView(R.id.ev_move_notify)).setSwitchChecked(1 == Integer.parseInt(stringFromResult4));
                    String stringFromResult5 = ResultUtils.getStringFromResult(netEntity3.getResultMap(), "offline_push");
                    ((EntryView) lockMsgNotifyActivity.viewUtils.getView(R.id.ev_lock_online)).setSwitchChecked(1 == Integer.parseInt(stringFromResult5));
                    String stringFromResult6 = ResultUtils.getStringFromResult(netEntity3.getResultMap(), "fail_push");
                    ((EntryView) lockMsgNotifyActivity.viewUtils.getView(R.id.ev_open_lock_fail)).setSwitchChecked(1 == Integer.parseInt(stringFromResult6));
                    String stringFromResult7 = ResultUtils.getStringFromResult(netEntity3.getResultMap(), "bell_push");
                    ((EntryView) lockMsgNotifyActivity.viewUtils.getView(R.id.ev_door_voice)).setSwitchChecked(1 == Integer.parseInt(stringFromResult7));
                    String stringFromResult8 = ResultUtils.getStringFromResult(netEntity3.getResultMap(), "break_push");
                    ((EntryView) lockMsgNotifyActivity.viewUtils.getView(R.id.ev_anti_prying)).setSwitchChecked(1 == Integer.parseInt(stringFromResult8));
                    String stringFromResult9 = ResultUtils.getStringFromResult(netEntity3.getResultMap(), "key_push");
                    ((EntryView) lockMsgNotifyActivity.viewUtils.getView(R.id.ev_key_open)).setSwitchChecked(1 == Integer.parseInt(stringFromResult9));
                    String stringFromResult10 = ResultUtils.getStringFromResult(netEntity3.getResultMap(), "indoor_push");
                    ((EntryView) lockMsgNotifyActivity.viewUtils.getView(R.id.ev_combination_unlock)).setSwitchChecked(1 == Integer.parseInt(stringFromResult10));
                    return;
                }
                lockMsgNotifyActivity.showToast(operationResultType.getMessage());
                return;
            case 10:
                LockRecordActivity lockRecordActivity = (LockRecordActivity) this.owner;
                NetEntity netEntity4 = (NetEntity) this.data;
                int i6 = LockRecordActivity.LEFT_TAB;
                lockRecordActivity.dismissLoadingDialog();
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    // Only stores the two strings on the screen; nothing here redraws views, so
                    // whatever reads pageTitle and pageSubtitle has to run after this callback.
                    lockRecordActivity.pageTitle = ResultUtils.getStringFromResult(netEntity4.getResultMap(), "alarm");
                    lockRecordActivity.pageSubtitle = ResultUtils.getStringFromResult(netEntity4.getResultMap(), "alarm_expire");
                    return;
                }
                lockRecordActivity.showToast(operationResultType.getMessage());
                return;
            case 11:
                LockVolumeActivity.onVolumeResult((LockVolumeActivity) this.owner, (NetEntity) this.data, operationResultType);
                return;
            case 12:
                LogRecordActivity logRecordActivity = (LogRecordActivity) this.owner;
                NetEntity netEntity5 = (NetEntity) this.data;
                int i7 = LogRecordActivity.DEFAULT_VALUE;
                Objects.requireNonNull(logRecordActivity);
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    // Rows come from the top-level data list. Headers carry event_time, and days
                    // are compared by formatting event_time with DateUtils.formatTime as
                    // yyyy-MM-dd.
                    List listFromResult2 = ResultUtils.getListFromResult(netEntity5.getResultMap(), "data");
                    if (!listFromResult2.isEmpty()) {
                        ArrayList arrayList2 = new ArrayList();
                        for (int i8 = 0; i8 < listFromResult2.size(); i8++) {
                            Map map2 = (Map) listFromResult2.get(i8);
                            map2.put("mIsHead", "2");
                            // As in the lock log, the first row of page 1 clears the adapter and
                            // opens with a header. Here a later page's first row is also checked.
                            if (1 == logRecordActivity.recyclerView.getPage() && i8 == 0) {
                                logRecordActivity.adapter.clear();
                                HashMap hashMap3 = new HashMap();
                                hashMap3.put("event_time", ((Map) listFromResult2.get(i8)).get("event_time"));
                                hashMap3.put("mIsHead", "1");
                                arrayList2.add(hashMap3);
                            } else if (i8 == 0) {
                                // On a later page, the first row is compared with the adapter's
                                // last entry, whether header or row; both carry event_time. This
                                // needs the adapter to be non-empty, since with no entries the
                                // index would be -1.
                                Map map3 = (Map) logRecordActivity.adapter.getAllData().get(logRecordActivity.adapter.getAllData().size() - 1);
                                if (!DateUtils.formatTime(ResultUtils.getStringFromResult(map2, "event_time"), "yyyy-MM-dd").equals(DateUtils.formatTime(ResultUtils.getStringFromResult(map3, "event_time"), "yyyy-MM-dd"))) {
                                    HashMap hashMap4 = new HashMap();
                                    hashMap4.put("event_time", map2.get("event_time"));
                                    hashMap4.put("mIsHead", "1");
                                    arrayList2.add(hashMap4);
                                }
                            } else {
                                // Within a page each row is compared with the one before it, and a
                                // changed day inserts a header ahead of the row. Example: rows on
                                // days A, B give row0, header, row1.
                                Map map4 = (Map) listFromResult2.get(i8 - 1);
                                if (!DateUtils.formatTime(ResultUtils.getStringFromResult(map2, "event_time"), "yyyy-MM-dd").equals(DateUtils.formatTime(ResultUtils.getStringFromResult(map4, "event_time"), "yyyy-MM-dd"))) {
                                    HashMap hashMap5 = new HashMap();
                                    hashMap5.put("event_time", ((Map) listFromResult2.get(i8)).get("event_time"));
                                    hashMap5.put("mIsHead", "1");
                                    arrayList2.add(hashMap5);
                                }
                            }
                            arrayList2.add(map2);
                        }
                        // Headers and rows are appended in one batch after whatever earlier pages
                        // left in the adapter.
                        logRecordActivity.adapter.addAll(arrayList2);
                        return;
                    }
                    return;
                }
                logRecordActivity.showToast(operationResultType.getMessage());
                return;
            case 13:
                ModeSelActivity modeSelActivity = (ModeSelActivity) this.owner;
                NetEntity netEntity6 = (NetEntity) this.data;
                int i9 = ModeSelActivity.DEFAULT_MODE;
                Objects.requireNonNull(modeSelActivity);
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    String stringFromResult11 = ResultUtils.getStringFromResult(netEntity6.getResultMap(), "power_save");
                    // A power_save of 1 checks the switch and any other number clears it; an empty
                    // value leaves it unchanged.
                    if (!StringUtils.isEmpty(stringFromResult11)) {
                        ((EntryView) modeSelActivity.viewUtils.getView(R.id.tv_detection_notify)).setSwitchChecked(1 == Integer.parseInt(stringFromResult11));
                        return;
                    }
                    return;
                }
                modeSelActivity.showToast(operationResultType.getMessage());
                return;
            case 14:
                ModifyBindingEmailSecondActivity modifyBindingEmailSecondActivity = (ModifyBindingEmailSecondActivity) this.owner;
                String email = (String) this.data;
                String str3 = ModifyBindingEmailSecondActivity.TAG;
                modifyBindingEmailSecondActivity.dismissLoadingDialog();
                // The toast comes before the outcome check, so it appears for success and failure
                // alike.
                modifyBindingEmailSecondActivity.showToast(operationResultType.getMessage());
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    // On success the new value is saved under the key email, then
                    // finishAllOtherActivity is called with HomeActivity.
                    ProjectContext.sharedPreferUtils.putString2("email", email);
                    ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class);
                    return;
                }
                return;
            case 15:
                ModifyBindingPhoneNewActivity modifyBindingPhoneNewActivity = (ModifyBindingPhoneNewActivity) this.owner;
                String newPhone = (String) this.data;
                String str5 = ModifyBindingPhoneNewActivity.TAG;
                modifyBindingPhoneNewActivity.dismissLoadingDialog();
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    // Only checks that the session singleton exists; the value itself is stored
                    // through sharedPreferUtils.
                    Objects.requireNonNull(UserSessionManager.getInstance());
                    ProjectContext.sharedPreferUtils.putString2("tel", newPhone);
                    // new Handler() binds to the calling thread's Looper, so this callback must
                    // arrive on a thread that has one. The runnable runs 500 ms later, after the
                    // toast below has been queued.
                    new Handler().postDelayed(new ActivityDispatchRunnable(modifyBindingPhoneNewActivity), 500L);
                }
                // Shown on both outcomes, after the delayed step has been scheduled on success.
                modifyBindingPhoneNewActivity.showToast(operationResultType.getMessage());
                return;
            case 16:
                ModifyBindingPhoneSecondActivity modifyBindingPhoneSecondActivity = (ModifyBindingPhoneSecondActivity) this.owner;
                String phone = (String) this.data;
                String str7 = ModifyBindingPhoneSecondActivity.TAG;
                Objects.requireNonNull(modifyBindingPhoneSecondActivity);
                // The message is shown before the outcome check, so it appears whether or not the
                // change succeeded.
                modifyBindingPhoneSecondActivity.showToast(operationResultType.getMessage());
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    // Uses the same tel key as the new-phone case, then calls
                    // finishAllOtherActivity with HomeActivity.
                    ProjectContext.sharedPreferUtils.putString2("tel", phone);
                    ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity.class);
                    return;
                }
                return;
            case 17:
                MsgSettingActivity.onLoadSettingsResult((MsgSettingActivity) this.owner, (NetEntity) this.data, operationResultType);
                return;
            case 18:
                MultiScreenActivity.onCameraListResult((MultiScreenActivity) this.owner, (NetEntity) this.data, operationResultType);
                return;
            case 19:
                NewEditMissionActivity.onIconLoaded((NewEditMissionActivity) this.owner, (NetEntity) this.data, operationResultType);
                return;
            case 20:
                NightModeActivity.onNightModeLoaded((NightModeActivity) this.owner, (NetEntity) this.data, operationResultType);
                return;
            case 21:
                OpenLockCallActivity openLockCallActivity = (OpenLockCallActivity) this.owner;
                NetEntity netEntity7 = (NetEntity) this.data;
                openLockCallActivity.dismissLoadingDialog();
                if (operationResultType == Cfg.OperationResultType.SUCCESS) {
                    // emergency_tel is shown as given, while both counts are formatted through the
                    // global_unit_one string.
                    String stringFromResult12 = ResultUtils.getStringFromResult(netEntity7.getResultMap(), "emergency_tel");
                    String stringFromResult13 = ResultUtils.getStringFromResult(netEntity7.getResultMap(), "force_finger_cnt");
                    String stringFromResult14 = ResultUtils.getStringFromResult(netEntity7.getResultMap(), "force_password_cnt");
                    ((EntryView) openLockCallActivity.viewUtils.getView(R.id.ev_pressing_phone)).setRightMoreText(stringFromResult12);
                    ((EntryView) openLockCallActivity.viewUtils.getView(R.id.et_stress_finger)).setRightMoreText(openLockCallActivity.getString(R.string.global_unit_one, stringFromResult13));
                    ((EntryView) openLockCallActivity.viewUtils.getView(R.id.et_stress_password)).setRightMoreText(openLockCallActivity.getString(R.string.global_unit_one, stringFromResult14));
                    return;
                }
                // On failure the three entries keep their earlier text and only the message is
                // shown.
                openLockCallActivity.showToast(operationResultType.getMessage());
                return;
            case 22:
                PersonalCenterActivity.onAccountLoaded((PersonalCenterActivity) this.owner, (NetEntity) this.data, operationResultType);
                return;
            case 23:
                PersonalCenterActivity.onAvatarUploaded((PersonalCenterActivity) this.owner, (String) this.data, operationResultType);
                return;
            case 24:
                PowerModeActivity.onPowerModeLoaded((PowerModeActivity) this.owner, (NetEntity) this.data, operationResultType);
                return;
            case 25:
                RadarAlarmSceneActivity.onDeviceDataResult((RadarAlarmSceneActivity) this.owner, (NetEntity) this.data, operationResultType);
                return;
            case 26:
                RadarSensorActivity.handleLightSwitchResult((RadarSensorActivity) this.owner, (String) this.data, operationResultType);
                return;
            case 27:
                RadarSensorChartActivity.onChartDataResult((RadarSensorChartActivity) this.owner, (NetEntity) this.data, operationResultType);
                return;
            // Id 28 reaches this branch, as would any id not handled above; the casts then need a
            // RadarSensorStatisticActivity owner and a NetEntity.
            default:
                RadarSensorStatisticActivity.onHealthLogResult((RadarSensorStatisticActivity) this.owner, (NetEntity) this.data, operationResultType);
                return;
        }
    }
}
