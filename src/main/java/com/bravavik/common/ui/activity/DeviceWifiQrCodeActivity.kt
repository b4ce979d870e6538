/*
 * Shows a QR code that carries the Wi-Fi name and password from the previous screen, then waits
 * for push messages that report whether the device was bound. initData sets the request base URL,
 * reads the session's DeviceType and asks QrCodeHelper for a bitmap, and a retry button repeats
 * that request. While the activity is started it is registered as a notify listener.
 * onMessageReceived parses each message and sends success to navigateAfterBind and the other
 * outcomes to simple dialogs. The deviceType object is shared by these paths and is given the
 * bound device id before navigation.
 */
package com.bravavik.common.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import app.net.SessionManager
import app.net.UserSessionManager
import app.qr.QrCodeHelper
import androidx.viewbinding.ViewBinding
import app.ui.binding.ActivityDeviceWifiQrCodeBinding
import app.util.DialogManager
import app.util.ServerConfig
import app.util.StringUtils
import com.norbenia.projectframe.utils.ActivityUtils
import com.norbenia.projectframe.utils.JsonUtils
import com.norbenia.projectframe.utils.LanguageUtil
import com.norbenia.projectframe.utils.ResultUtils
import com.norbenia.projectframe.utils.ScreenUtils
import com.bravavik.common.app.BaseContext
import com.bravavik.common.bean.DeviceType
import com.bravavik.common.service.NotifyService
import com.prideria.yuankeshi.R
import dialog.ConfirmDialog
import net.NetRequestHelper
import net.NetworkManager
import org.json.JSONException

class DeviceWifiQrCodeActivity : BaseActivity(), NotifyService.MessageListener {
    private val binding by lazy {
        ActivityDeviceWifiQrCodeBinding.inflate(layoutInflater)
    }
    /**
     * Wi-Fi name and password read from the intent extras; either stays null when its extra is
     * absent and is passed on unchanged to both QR requests.
     */
    private var wifiSsid: String? = null
    private var wifiPassword: String? = null
    /**
     * Set in initData from the session; being lateinit, it must be assigned before any notify
     * message reaches onMessageReceived, which reads it on every SYSTEM_NOTIFY message.
     */
    private lateinit var deviceType: DeviceType
    /**
     * Built on the first help click and reused after that; onStop and onHelpDialogAction dismiss
     * it.
     */
    private var helpDialog: ConfirmDialog? = null

    override fun setContentByViewBinding(): ViewBinding = binding

    override fun initView() {
        // Routes the back, help, next and retry views to this activity's onClick.
        for (id in intArrayOf(R.id.iv_back, R.id.next_no, R.id.next_tv, R.id.qr_fail_tv)) {
            viewUtils.setOnClickListener(id, this)
        }
    }

    override fun initData() {
        // 接收来自DeviceSonicWaveSendActivity传递过来的WiFi信息
        wifiSsid = intent.getStringExtra(DeviceSonicWaveSendActivity.EXTRA_SSID)
        wifiPassword = intent.getStringExtra(DeviceSonicWaveSendActivity.EXTRA_SSID_PWD)
        // 获取当前选择的设备信息
        deviceType = SessionManager.getInstance().user

        // 设置请求地址
        if (TextUtils.isEmpty(ServerConfig.serverUrl)) {
            // An empty configured server URL falls back to a fixed base address, so the QR request
            // below always has a base URL set.
            NetworkManager.getInstance().setBaseUrl("https://api.vendor.example")
        } else {
            NetworkManager.getInstance().setBaseUrl(ServerConfig.serverUrl)
        }

        // 生成二维码
        showLoadingDialog()
        // The width is the screen width less ScreenUtils.dip2px(20f): with a screen width of 1080
        // and a result of 60, the request asks for 1020. The language argument is 0 for Chinese
        // and 1 for any other app language, and the stored auth_token preference goes along with
        // the Wi-Fi values.
        QrCodeHelper.getInstance().generateQrCode(wifiSsid, wifiPassword,
            UserSessionManager.getInstance().getPreferenceString("auth_token"), (ScreenUtils.getScreenW(this) - ScreenUtils.dip2px(20f)),
            if (LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.CHINESE) 0 else 1,
            object : NetRequestHelper.ResultCallback<Any> {
                override fun Success(o: Any?) {
                    // The callback result must be a non-null Bitmap; the cast throws for anything
                    // else.
                    val bitmap = o as Bitmap
                    dismissLoadingDialog()
                    binding.qrIv.setImageBitmap(bitmap)
                }

                // On failure the QR image is hidden and the fail icon and retry text are shown, so
                // the user can tap qr_fail_tv to try again.
                override fun Fail(i: Int, s: String?) {
                    dismissLoadingDialog()
                    binding.qrIv.visibility = View.GONE
                    binding.qrFailIv.visibility = View.VISIBLE
                    binding.qrFailTv.visibility = View.VISIBLE
                    showToast(s)
                }
            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.next_no -> {
                // Only the first click builds the dialog, with its content aligned to the start.
                if (helpDialog == null) {
                    helpDialog = ConfirmDialog(
                        this@DeviceWifiQrCodeActivity,
                        getString(R.string.global_help),
                        getString(R.string.connect_qrcode_dialog_content),
                        null,
                        getString(R.string.global_i_see),
                        null,
                        ActivityNetCallback(this)
                    ).also { it.setContentGravity(Gravity.START) }
                }
                helpDialog?.show()
            }

            // Moving on to the bind check screen tags the flow with bind_type qr_scan; this
            // activity stays in the back stack.
            R.id.next_tv -> startActivity(Intent(this, DeviceCheckBindActivity::class.java).apply {
                putExtra("bind_type", "qr_scan")
            })

            // The retry uses the full screen width, unlike the first request. On success it shows
            // the image again and hides the fail views that the earlier failure made visible.
            R.id.qr_fail_tv -> {
                showLoadingDialog()
                QrCodeHelper.getInstance().generateQrCode(wifiSsid, wifiPassword,
                    UserSessionManager.getInstance().getPreferenceString("auth_token"), ScreenUtils.getScreenW(this),
                    if (LanguageUtil.getInstance().getCurrentAppLanguage() == LanguageUtil.LANGUAGE_APP.CHINESE) 0 else 1,
                    object : NetRequestHelper.ResultCallback<Any> {
                        override fun Success(o: Any?) {
                            val bitmap = o as Bitmap
                            dismissLoadingDialog()
                            binding.qrIv.visibility = View.VISIBLE
                            binding.qrFailIv.visibility = View.GONE
                            binding.qrFailTv.visibility = View.GONE
                            binding.qrIv.setImageBitmap(bitmap)
                        }

                        override fun Fail(i: Int, s: String?) {
                            dismissLoadingDialog()
                            binding.qrIv.visibility = View.GONE
                            binding.qrFailIv.visibility = View.VISIBLE
                            binding.qrFailTv.visibility = View.VISIBLE
                            showToast(s)
                        }
                    })
            }
        }
    }

    /**
     * Ends the flow once a device is known to be online or bound. In reset-Wi-Fi mode only a
     * simple dialog is shown. Otherwise SelectSceneActivity is started with the device id, the
     * DeviceType and IS_BIND true, and ActivityUtils is then called with HomeActivity and
     * SelectSceneActivity.
     */
    private fun navigateAfterBind(deviceId: String) {
        if (deviceType.isResetWifi) {
            DialogManager.getInstance().showSimpleDialog(
                this,
                null,
                getString(R.string.connect_reset_success),
                getString(R.string.global_confirm2),
                ActivityCloser.FIVE
            )
        } else {
            startActivity(Intent(this, SelectSceneActivity::class.java).apply {
                putExtra("intent_string", deviceId)
                putExtra("DeviceType", deviceType)
                putExtra("IS_BIND", true)
            })
            ActivityUtils.getInstanse().finishAllOtherActivity(HomeActivity::class.java, SelectSceneActivity::class.java)
        }
    }

    /**
     * Reacts only to messages whose type is SYSTEM_NOTIFY and ignores the rest. A JSONException
     * from parsing is printed and dropped; any other exception is not caught.
     */
    override fun onMessageReceived(msg: String) {
        try {
            val map: Map<String?, Any?> = JsonUtils.jsonToMap(msg)
            if ("SYSTEM_NOTIFY" == map["type"]) {
                // In reset-Wi-Fi mode with a known device UUID, an online_status entry for that
                // same device with status "1" counts as success and ends handling, skipping the
                // bind check below. A different device_id or any other status falls through to
                // that check.
                if (deviceType.isResetWifi) {
                    if (!StringUtils.isEmpty(deviceType.deviceUUID)) {
                        val deviceOnline: Map<String?, Any?> = ResultUtils.getMapFromResult(map, "online_status")
                        if (!deviceOnline.isEmpty()) {
                            val id: String? = ResultUtils.getStringFromResult(deviceOnline, "device_id")
                            if (deviceType.deviceUUID == id) {
                                val status: String? = ResultUtils.getStringFromResult(deviceOnline, "status")
                                if ("1" == status) {
                                    navigateAfterBind(deviceType.deviceUUID)
                                    return
                                }
                            }
                        }
                    }
                }

                // For bind_status "1", the device_id is stored in deviceType before navigation so
                // the next screen and later messages see it. "3" shows the reset-success dialog,
                // "2" shows the bind-fail text, and any other value, null included, shows the
                // bound-by-another text. An empty wait_bind_device map does nothing.
                val nextStep: Map<String?, Any?> = ResultUtils.getMapFromResult(map, "wait_bind_device")
                if (!nextStep.isEmpty()) {
                    val bindStatus: String? = ResultUtils.getStringFromResult(nextStep, "bind_status")
                    if ("1" == bindStatus) {
                        val id = ResultUtils.getStringFromResult(nextStep, "device_id")
                        deviceType.deviceUUID = id
                        navigateAfterBind(id)
                    } else if ("3" == bindStatus) {
                        DialogManager.getInstance().showSimpleDialog(
                            this,
                            null,
                            getString(R.string.connect_reset_success),
                            getString(R.string.global_confirm2),
                            NavigationCallback.DEVICE_WIFI_QR_CODE
                        )
                    } else {
                        DialogManager.getInstance().showSimpleDialog(
                            this,
                            null,
                            if ("2" == bindStatus) getString(R.string.connect_bind_fail) else getString(R.string.connect_bind_fail_by_other),
                            getString(R.string.global_confirm2),
                            ActivityCloseCallback.WIFI_QR_CODE_FINISH
                        )
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Notify messages are handled only between onStart and onStop, so bind results that arrive
     * while the screen is hidden are not handled here.
     */
    override fun onStart() {
        super.onStart()
        BaseContext.instance.addNotifyListener(this)
    }

    override fun onStop() {
        super.onStop()
        // 隐藏帮助卡片弹窗
        if (helpDialog?.isShowing == true) {
            helpDialog?.dismiss()
        }
        BaseContext.instance.removeNotifyListener(this)
    }

    companion object {
        const val INITIAL_VALUE = 0

        /**
         * Only the MIDDLE button dismisses the help dialog; other buttons leave it showing.
         */
        @JvmStatic
        fun onHelpDialogAction(activity: DeviceWifiQrCodeActivity, action: ConfirmDialog.DialogButton) {
            if (action == ConfirmDialog.DialogButton.MIDDLE) {
                activity.helpDialog?.dismiss()
            }
        }
    }
}
