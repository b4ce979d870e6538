/*
 * Manages the account's do-not-disturb setting: a switch turns it on or off, and a period entry,
 * shown only while it is on, picks start and end times. Each onStart shows a loading dialog and
 * queries the account, and onNoDisturbQueryResult copies bother, bother_begin and bother_end into
 * fields and redraws. The switch and the period dialog both go through submitNoDisturb, which
 * sends only the part that changed. onNoDisturbSetResult applies the submitted values once the
 * server reports success. parsePeriod keeps the hour and minute fields and the display text in
 * step, and refreshViews draws the views from them.
 */
package com.prideria.yuankeshi.ui.activity;

import dialog.DialogLauncher;

import android.text.TextUtils;
import android.view.View;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.bean.NetEntity;
import com.norbenia.projectframe.utils.ResultUtils;
import com.bravavik.common.ui.activity.BaseActivity;
import com.bravavik.common.ui.activity.ActivityNetReturnListener;
import com.bravavik.common.ui.activity.NavBarClickListener4;
import com.bravavik.common.ui.activity.SettingsEntryListener;
import com.bravavik.common.widget.CommonNavBar;
import com.bravavik.common.widget.EntryView;
import com.prideria.yuankeshi.R;

import java.util.Map;

import app.ui.adapter.NetReturnDispatcher;

import app.net.DeviceApi;

/**
 * 消息设置(新版)
 */
public class MsgSettingsNewActivity extends BaseActivity {

    private static final String TAG = MsgSettingsNewActivity.class.getName();
    public static final int DEFAULT_INT = 0;
    private EntryView noDisturbSwitch;
    private EntryView noDisturbPeriodEntry;

    /**
     * 1 means enabled; any other value unchecks the switch and hides the period entry.
     */
    private int noDisturbState;
    private String periodText;
    /**
     * These fields preselect the period dialog; they stay 0 until a period is parsed, so the
     * dialog then opens at 00:00-00:00.
     */
    private int startHour = DEFAULT_INT;
    private int startMinute = DEFAULT_INT;
    private int endHour = DEFAULT_INT;
    private int endMinute = DEFAULT_INT;
    private DialogLauncher periodDialog;

    @Override
    protected int setContentById() {
        return R.layout.activity_msg_settings_new;
    }

    @Override
    protected void initView() {
        CommonNavBar commonNavBar = viewUtils.getView(R.id.CommonNavBar);
        commonNavBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", getString(R.string.message_title));
        commonNavBar.setOnNavBarClick(new NavBarClickListener4(this));

        noDisturbSwitch = viewUtils.getView(R.id.ev_msg_no_disturb);
        noDisturbPeriodEntry = viewUtils.getView(R.id.ev_msg_no_disturb_period);
    }

    @Override
    protected void initData() {
        noDisturbSwitch.setSwitchCheckListener(new SettingsEntryListener(this));
        noDisturbPeriodEntry.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 获取账户信息
        showLoadingDialog();
        DeviceApi.getInstance().queryAccount(TAG, new NetReturnDispatcher(this));
    }

    /**
     * 账户信息获取,仅处理免打扰
     */
    public static void onNoDisturbQueryResult(MsgSettingsNewActivity thisActivity, NetEntity result, Cfg.OperationResultType resultType) {
        thisActivity.dismissLoadingDialog();
        // On failure the loading dialog is closed, but the fields and views keep their old values.
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            Map<String, Object> dataMap = ResultUtils.getMapFromResult(result.getResultMap(), "data");
            thisActivity.noDisturbState = ResultUtils.getIntFromResult(dataMap, "bother");
            String startDate = ResultUtils.getStringFromResult(dataMap, "bother_begin");
            String endDate = ResultUtils.getStringFromResult(dataMap, "bother_end");
            thisActivity.parsePeriod(startDate, endDate);
            thisActivity.refreshViews();
        }
    }

    /**
     * A switch change sends only the new state; the null times leave the period out of the submit
     * and out of the later parse.
     */
    public static void onNoDisturbSwitchChanged(MsgSettingsNewActivity thisActivity, View view, boolean isChecked) {
        // 提交免打扰开关
        thisActivity.submitNoDisturb(isChecked ? 1 : 0, null, null);
    }

    public static void onNoDisturbSetResult(MsgSettingsNewActivity thisActivity, int state, String start, String end, Cfg.OperationResultType resultType) {
        thisActivity.dismissLoadingDialog();
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            // -1 marks a submit that did not change the state, as sent by the period dialog, so
            // the stored state is kept.
            if (state != -1) {
                thisActivity.noDisturbState = state;
            }
            // Times are applied only when both are present, so a switch-only submit keeps the
            // current period text.
            if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                thisActivity.parsePeriod(start, end);
            }
            thisActivity.refreshViews();
        }
    }

    /**
     * Turns HH:mm strings into the four time fields and the shown text, and falls back to 00:00
     * for an empty value or one without a colon. For example, start 22:30 and end 07:00 give
     * startHour 22, startMinute 30, endHour 7, endMinute 0 and the text 22:30-07:00. Parts that
     * are not numbers make Integer.parseInt throw NumberFormatException.
     */
    private void parsePeriod(String start, String end) {
        // bother_begin
        if (TextUtils.isEmpty(start) || start.split(":").length < 2) {
            start = "00:00";
        }
        String[] startArray = start.split(":");
        startHour = Integer.parseInt(startArray[0]);
        startMinute = Integer.parseInt(startArray[1]);

        // bother_end
        if (TextUtils.isEmpty(end) || end.split(":").length < 2) {
            end = "00:00";
        }
        String[] endArray = end.split(":");
        endHour = Integer.parseInt(endArray[0]);
        endMinute = Integer.parseInt(endArray[1]);

        periodText = start + "-" + end;
    }

    /**
     * 提交免打扰设置
     *
     * @param state 是否开启免打扰
     * @param start 开始时间
     * @param end   结束时间
     */
    private void submitNoDisturb(int state, String start, String end) {

        showLoadingDialog();
        // The listener is built with the same state and times that were submitted.
        DeviceApi.getInstance().updateUserProfile(TAG, null, null, null, null,
                -1, state, start, end, new ActivityNetReturnListener(
                        this, state, start, end));
    }

    private void refreshViews() {

        // The period entry is hidden while the setting is off, so a period can be picked only when
        // it is on.
        noDisturbSwitch.setSwitchChecked(noDisturbState == 1);
        noDisturbPeriodEntry.setVisibility(noDisturbState == 1 ? View.VISIBLE : View.GONE);
        noDisturbPeriodEntry.setRightMoreText(periodText);
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.ev_msg_no_disturb_period) {

            // Any earlier dialog is dismissed before a new one is built, so at most one is open.
            if (periodDialog != null) {
                periodDialog.dismiss();
            }
            periodDialog = new DialogLauncher(this, getString(R.string.message_no_disturb_period),
                    getString(R.string.global_cancel), getString(R.string.global_confirm2), new DialogLauncher.DialogListener() {
                @Override
                public void onDismiss() {
                }

                @Override
                public void onCancel() {}

                @Override
                public void onValuesChanged(int position1, int position2, int position3, int position4, int value1, int value2, int value3, int value4) {

                    // Values below 10 get a leading zero so the times match the HH:mm form
                    // parsePeriod reads; for example 7, 5, 22, 0 become 07:05 and 22:00.
                    String startH = (value1 < 10 ? "0" : "") + value1;
                    String startM = (value2 < 10 ? "0" : "") + value2;
                    String endH = (value3 < 10 ? "0" : "") + value3;
                    String endM = (value4 < 10 ? "0" : "") + value4;
                    // State -1 marks this as a period-only change.
                    submitNoDisturb(-1, startH + ":" + startM, endH + ":" + endM);
                }
            });
            periodDialog.showForType(4,
                    new DialogLauncher.LabeledValue(":", -1),
                    new DialogLauncher.LabeledValue(null, -1),
                    new DialogLauncher.LabeledValue(":", -1),
                    new DialogLauncher.LabeledValue(null, -1));
            // Positions are filled in the same order onValuesChanged reads them back: start hour,
            // start minute, end hour, end minute.
            periodDialog.updatePosition(1, startHour);
            periodDialog.updatePosition(2, startMinute);
            periodDialog.updatePosition(3, endHour);
            periodDialog.updatePosition(4, endMinute);
            periodDialog.show();
        }
    }
}
