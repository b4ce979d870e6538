/*
 * Pairs one screen, listener or text watcher with one value and, when run, hands that value to the
 * screen code its constructor picked. Each constructor fixes caseId, and run switches on it to
 * cast target and data back to the types that constructor took. It then calls the screen's static
 * handler or works on its fields directly. Case 16 builds a QR bitmap and passes it on through
 * runOnUiThread inside a new case 17 runnable, so one instance can start a second. Ids 0 to 5
 * serve listeners and watchers that hold an activity field, and the rest serve activities
 * themselves.
 */
package com.bravavik.common.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.norbenia.projectframe.Cfg;
import com.norbenia.projectframe.base.ProjectActivity;
import com.norbenia.projectframe.bean.NetEntity;
import com.prideria.yuankeshi.R;

import app.smartconnect.UuidStore;
import device.model.LinkInfo;
import app.util.DialogManager;
import qrcode.QrCodeGenerator;
import video.VideoPlayInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ActivityDataDispatchRunnable implements Runnable {
    /**
     * Each constructor sets a different value from 0 to 29, and it is the only thing that tells
     * run which casts are valid.
     */
    public final int caseId;
    /**
     * Held as Object so one class can carry a result type, text, map, list, bitmap or link info;
     * run casts it back to the type the constructor took.
     */
    public final Object data;
    /**
     * The receiver of data; if caseId and the real type of target disagree, the cast in run throws
     * ClassCastException.
     */
    public final Object target;

    public ActivityDataDispatchRunnable(AddMemberActivity addMemberActivity, Cfg.OperationResultType operationResultType) {
        this.caseId = 6;
        this.target = addMemberActivity;
        this.data = operationResultType;
    }

    public ActivityDataDispatchRunnable(AddVoiceMessageActivity addVoiceMessageActivity, Cfg.OperationResultType operationResultType) {
        this.caseId = 7;
        this.target = addVoiceMessageActivity;
        this.data = operationResultType;
    }

    /**
     * Id 0 serves a listener rather than an activity, and run reaches the screen through the
     * listener's activity field.
     */
    public ActivityDataDispatchRunnable(AboutDownloadListener aboutDownloadListener, String downloadUrl) {
        this.caseId = 0;
        this.target = aboutDownloadListener;
        this.data = downloadUrl;
    }

    public ActivityDataDispatchRunnable(BrowserActivity browserActivity, String message) {
        this.caseId = 8;
        this.target = browserActivity;
        this.data = message;
    }

    public ActivityDataDispatchRunnable(CameraActivity cameraActivity, Cfg.OperationResultType operationResultType) {
        this.caseId = 9;
        this.target = cameraActivity;
        this.data = operationResultType;
    }

    public ActivityDataDispatchRunnable(DeviceCheckBindActivity deviceCheckBindActivity, String deviceId) {
        this.caseId = 10;
        this.target = deviceCheckBindActivity;
        this.data = deviceId;
    }

    public ActivityDataDispatchRunnable(DeviceInfoActivity deviceInfoActivity, LinkInfo linkInfo) {
        this.caseId = 11;
        this.target = deviceInfoActivity;
        this.data = linkInfo;
    }

    public ActivityDataDispatchRunnable(DeviceSmartConnectActivity.DeviceConnectListener connectListener, UuidStore uuidStore) {
        this.caseId = 1;
        this.target = connectListener;
        this.data = uuidStore;
    }

    /**
     * The two DeviceSmartConnectActivity constructors differ only by overload: a String gives id
     * 13 (navigateToScene) and a List gives id 12 (handleDeviceList).
     */
    public ActivityDataDispatchRunnable(DeviceSmartConnectActivity deviceSmartConnectActivity, String deviceId) {
        this.caseId = 13;
        this.target = deviceSmartConnectActivity;
        this.data = deviceId;
    }

    public ActivityDataDispatchRunnable(DeviceSmartConnectActivity deviceSmartConnectActivity, List list) {
        this.caseId = 12;
        this.target = deviceSmartConnectActivity;
        this.data = list;
    }

    public ActivityDataDispatchRunnable(DeviceWifiAPSetActivity.WifiNameWatcher nameWatcher, CharSequence charSequence) {
        this.caseId = 2;
        this.target = nameWatcher;
        this.data = charSequence;
    }

    public ActivityDataDispatchRunnable(DeviceWifiAPSetActivity.WifiPasswordWatcher passwordWatcher, CharSequence charSequence) {
        this.caseId = 3;
        this.target = passwordWatcher;
        this.data = charSequence;
    }

    public ActivityDataDispatchRunnable(DeviceWifiSetActivity.WifiNameWatcher nameWatcher, CharSequence charSequence) {
        this.caseId = 4;
        this.target = nameWatcher;
        this.data = charSequence;
    }

    public ActivityDataDispatchRunnable(DeviceWifiSetActivity.WifiPasswordWatcher passwordWatcher, CharSequence charSequence) {
        this.caseId = 5;
        this.target = passwordWatcher;
        this.data = charSequence;
    }

    public ActivityDataDispatchRunnable(IntercomActivity intercomActivity, Map map) {
        this.caseId = 14;
        this.target = intercomActivity;
        this.data = map;
    }

    public ActivityDataDispatchRunnable(MultiScreenActivity multiScreenActivity, LinkInfo linkInfo) {
        this.caseId = 15;
        this.target = multiScreenActivity;
        this.data = linkInfo;
    }

    /**
     * For MyQrCodeActivity the String constructor (16) starts building the code and the Bitmap
     * constructor (17) shows it; run of case 16 creates the case 17 instance itself.
     */
    public ActivityDataDispatchRunnable(MyQrCodeActivity myQrCodeActivity, Bitmap bitmap) {
        this.caseId = 17;
        this.target = myQrCodeActivity;
        this.data = bitmap;
    }

    public ActivityDataDispatchRunnable(MyQrCodeActivity myQrCodeActivity, String content) {
        this.caseId = 16;
        this.target = myQrCodeActivity;
        this.data = content;
    }

    public ActivityDataDispatchRunnable(NewTFInfoActivity newTFInfoActivity, Cfg.OperationResultType operationResultType) {
        this.caseId = 20;
        this.target = newTFInfoActivity;
        this.data = operationResultType;
    }

    /**
     * NewTFInfoActivity has three overloads: a Map gives 18, a NetEntity 19 and an operation
     * result 20, each routed to its own handler in run.
     */
    public ActivityDataDispatchRunnable(NewTFInfoActivity newTFInfoActivity, NetEntity netEntity) {
        this.caseId = 19;
        this.target = newTFInfoActivity;
        this.data = netEntity;
    }

    public ActivityDataDispatchRunnable(NewTFInfoActivity newTFInfoActivity, Map map) {
        this.caseId = 18;
        this.target = newTFInfoActivity;
        this.data = map;
    }

    public ActivityDataDispatchRunnable(RadarSensorActivity radarSensorActivity, Map map) {
        this.caseId = 21;
        this.target = radarSensorActivity;
        this.data = map;
    }

    public ActivityDataDispatchRunnable(SelectCityActivity selectCityActivity, ArrayList arrayList) {
        this.caseId = 22;
        this.target = selectCityActivity;
        this.data = arrayList;
    }

    public ActivityDataDispatchRunnable(SmartGatewayCfgActivity smartGatewayCfgActivity, List list) {
        this.caseId = 23;
        this.target = smartGatewayCfgActivity;
        this.data = list;
    }

    public ActivityDataDispatchRunnable(SoundLightPeriodContentActivity soundLightPeriodContentActivity, Cfg.OperationResultType operationResultType) {
        this.caseId = 25;
        this.target = soundLightPeriodContentActivity;
        this.data = operationResultType;
    }

    public ActivityDataDispatchRunnable(SoundLightPeriodContentActivity soundLightPeriodContentActivity, String url) {
        this.caseId = 24;
        this.target = soundLightPeriodContentActivity;
        this.data = url;
    }

    public ActivityDataDispatchRunnable(TFInfoActivity tFInfoActivity, Cfg.OperationResultType operationResultType) {
        this.caseId = 28;
        this.target = tFInfoActivity;
        this.data = operationResultType;
    }

    public ActivityDataDispatchRunnable(TFInfoActivity tFInfoActivity, NetEntity netEntity) {
        this.caseId = 27;
        this.target = tFInfoActivity;
        this.data = netEntity;
    }

    public ActivityDataDispatchRunnable(TFInfoActivity tFInfoActivity, Map map) {
        this.caseId = 26;
        this.target = tFInfoActivity;
        this.data = map;
    }

    /**
     * Id 29 has no case of its own in run and is served by the default branch.
     */
    public ActivityDataDispatchRunnable(VideoActivity videoActivity, VideoPlayInfo videoPlayInfo) {
        this.caseId = 29;
        this.target = videoActivity;
        this.data = videoPlayInfo;
    }

    @Override
    public final void run() {
        // Any id without a case falls to default and is cast to VideoActivity; among the
        // constructors, only 29 gets there.
        switch (this.caseId) {
            case 0:
                AboutDownloadListener aboutDownloadListener = (AboutDownloadListener) this.target;
                String downloadUrl = (String) this.data;
                // The update dialog is closed before the download from downloadUrl is started on
                // the about screen.
                aboutDownloadListener.activity.updateDialog.dismiss();
                AboutActivity.startDownloadFromUrl(aboutDownloadListener.activity, downloadUrl);
                return;
            case 1:
                DeviceSmartConnectActivity.DeviceConnectListener connectListener = (DeviceSmartConnectActivity.DeviceConnectListener) this.target;
                UuidStore uuidStore = (UuidStore) this.data;
                // When deviceBean reports isResetWifi, the first success shows a confirm dialog
                // instead of finishing the connect. The timer is cancelled first, and
                // resetDialogShown keeps a later callback from opening a second dialog.
                if (connectListener.activity.deviceBean.isResetWifi() && !connectListener.activity.resetDialogShown) {
                    connectListener.activity.resetDialogShown = true;
                    connectListener.activity.cancelTimer();
                    DialogManager instance = DialogManager.getInstance();
                    DeviceSmartConnectActivity deviceSmartConnectActivity = connectListener.activity;
                    instance.showSimpleDialog((Activity) deviceSmartConnectActivity, null, deviceSmartConnectActivity.getString(R.string.connect_reset_success), connectListener.activity.getString(R.string.global_confirm2), ActivityCloser.THREE);
                    return;
                }
                // Reached for a normal connect, or for a reset whose dialog is already up; the
                // screen goes on with the device UUID from the store.
                connectListener.activity.onDeviceConnected(uuidStore.getUUID());
                return;
            // Every change to the AP screen's name field sends the full current text to
            // checkWifiName.
            case 2:
                ((DeviceWifiAPSetActivity.WifiNameWatcher) this.target).activity.checkWifiName(((CharSequence) this.data).toString());
                return;
            case 3:
                ProjectActivity projectActivity = ((DeviceWifiAPSetActivity.WifiPasswordWatcher) this.target).activity;
                String charSequence = ((CharSequence) this.data).toString();
                int unused2 = DeviceWifiAPSetActivity.DEFAULT_FLAG;
                // The clear icon shows only while the password text has at least one character; an
                // empty string hides it.
                projectActivity.viewUtils.setVisible(R.id.iv_wifi_pwd_clear, !"".equals(charSequence));
                return;
            // On the other Wi-Fi screen the name text goes to updateNextButtonState, again as the
            // whole current text.
            case 4:
                ((DeviceWifiSetActivity.WifiNameWatcher) this.target).activity.updateNextButtonState(((CharSequence) this.data).toString());
                return;
            case 5:
                ProjectActivity projectActivity2 = ((DeviceWifiSetActivity.WifiPasswordWatcher) this.target).activity;
                String charSequence2 = ((CharSequence) this.data).toString();
                int unused3 = DeviceWifiSetActivity.DEFAULT_TYPE;
                // Same rule as case 3, applied to this screen's clear icon.
                projectActivity2.viewUtils.setVisible(R.id.iv_wifi_pwd_clear, !"".equals(charSequence2));
                return;
            // Cases 6, 7, 9 and 25 pass an operation result to a static handler of the screen,
            // with the screen as first argument.
            case 6:
                AddMemberActivity.updateMemberProfile((AddMemberActivity) this.target, (Cfg.OperationResultType) this.data);
                return;
            case 7:
                AddVoiceMessageActivity.onSaveResult((AddVoiceMessageActivity) this.target, (Cfg.OperationResultType) this.data);
                return;
            case 8:
                BrowserActivity browserActivity = (BrowserActivity) this.target;
                String message = (String) this.data;
                int unused4 = browserActivity.TYPE_DEFAULT;
                // A null or empty message shows a toast, and nothing is sent to the page.
                if (TextUtils.isEmpty(message)) {
                    browserActivity.showToast("message is null");
                    return;
                } else {
                    // The message is inserted into the script as the argument list of
                    // deviceNotify, so it must already be valid JavaScript. For example, the text
                    // {"id":1} becomes javascript:deviceNotify({"id":1}).
                    browserActivity.webView.loadUrl("javascript:deviceNotify(" + message + ")");
                    return;
                }
            case 9:
                CameraActivity.handleUploadResult((CameraActivity) this.target, (Cfg.OperationResultType) this.data);
                return;
            // The device id goes to goToSelectScene, an instance method, unlike the static
            // handlers in the nearby cases.
            case 10:
                ((DeviceCheckBindActivity) this.target).goToSelectScene((String) this.data);
                return;
            case 11:
                DeviceInfoActivity.onLinkSuccess((DeviceInfoActivity) this.target, (LinkInfo) this.data);
                return;
            case 12:
                DeviceSmartConnectActivity.handleDeviceList((DeviceSmartConnectActivity) this.target, (List) this.data);
                return;
            case 13:
                DeviceSmartConnectActivity.navigateToScene((DeviceSmartConnectActivity) this.target, (String) this.data);
                return;
            case 14:
                IntercomActivity.onAnsweringStatus((IntercomActivity) this.target, (Map) this.data);
                return;
            case 15:
                MultiScreenActivity.onVideoDataReceived((MultiScreenActivity) this.target, (LinkInfo) this.data);
                return;
            case 16:
                MyQrCodeActivity myQrCodeActivity = (MyQrCodeActivity) this.target;
                String content = (String) this.data;
                int unused5 = myQrCodeActivity.DEFAULT_VALUE;
                // Builds the QR bitmap from content; if the result is null, the case ends and
                // nothing is shown.
                Bitmap createQrCode = QrCodeGenerator.createQrCode(content, 600, null);
                if (createQrCode != null) {
                    // The bitmap is shown by a new case 17 runnable; runOnUiThread runs it on the
                    // UI thread, and at once if this case already runs there.
                    myQrCodeActivity.runOnUiThread(new ActivityDataDispatchRunnable(myQrCodeActivity, createQrCode));
                    return;
                }
                return;
            case 17:
                MyQrCodeActivity.showQrBitmap((MyQrCodeActivity) this.target, (Bitmap) this.data);
                return;
            case 18:
                NewTFInfoActivity.onDeviceReport((NewTFInfoActivity) this.target, (Map) this.data);
                return;
            case 19:
                NewTFInfoActivity.onFormatStatusLoaded((NewTFInfoActivity) this.target, (NetEntity) this.data);
                return;
            case 20:
                NewTFInfoActivity newTFInfoActivity = (NewTFInfoActivity) this.target;
                Cfg.OperationResultType operationResultType = (Cfg.OperationResultType) this.data;
                int unused6 = newTFInfoActivity.DEFAULT_VALUE;
                // Cases 20 and 28 only toast the message the operation result carries, with no
                // branch on what kind of result it is.
                newTFInfoActivity.showToast(operationResultType.getMessage());
                return;
            // The map payloads of cases 14, 18, 21 and 26 are handed on as they are, and reading
            // their keys is left to each handler.
            case 21:
                RadarSensorActivity.updateRadarState((RadarSensorActivity) this.target, (Map) this.data);
                return;
            case 22:
                SelectCityActivity.showCityList((SelectCityActivity) this.target, (ArrayList) this.data);
                return;
            case 23:
                SmartGatewayCfgActivity.onDevicesFound((SmartGatewayCfgActivity) this.target, (List) this.data);
                return;
            case 24:
                // Case 24 passes a sound URL to playUrl, and case 25 the save result, both for the
                // same screen.
                SoundLightPeriodContentActivity.playUrl((SoundLightPeriodContentActivity) this.target, (String) this.data);
                return;
            case 25:
                SoundLightPeriodContentActivity.onSaveVoiceResult((SoundLightPeriodContentActivity) this.target, (Cfg.OperationResultType) this.data);
                return;
            // The TF screen splits like the new TF screen: map 26, entity 27 and result 28, each
            // with its own handler.
            case 26:
                TFInfoActivity.handleFormatTfStatus((TFInfoActivity) this.target, (Map) this.data);
                return;
            case 27:
                TFInfoActivity.onFormatStatus((TFInfoActivity) this.target, (NetEntity) this.data);
                return;
            case 28:
                TFInfoActivity tFInfoActivity = (TFInfoActivity) this.target;
                Cfg.OperationResultType operationResultType2 = (Cfg.OperationResultType) this.data;
                int unused7 = tFInfoActivity.defaultValue;
                tFInfoActivity.showToast(operationResultType2.getMessage());
                return;
            default:
                // The VideoActivity constructor sets id 29, and its play info goes to the static
                // playVideo.
                VideoActivity.playVideo((VideoActivity) this.target, (VideoPlayInfo) this.data);
                return;
        }
    }
}
