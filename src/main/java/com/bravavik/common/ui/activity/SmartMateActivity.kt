/*
 * Captures infrared codes from a device and then either matches them against a remote library or
 * returns or stores a single learned code. The action_opera extra picks the mode: 1 and 2 learn
 * one code, and any other value collects up to six codes for matching. A command sent through
 * DeviceApi asks the device for a code. The code arrives later as a socket message through the
 * notify listener registered in initData, and each code may trigger the next request. The received
 * flag, the codes list and count are shared by the socket callback, posted UI steps and the
 * network listeners, and in learn mode a 60-second handler task closes the screen.
 */
package com.bravavik.common.ui.activity

import app.ui.adapter.DialogDismissClickListener
import app.ui.adapter.NetReturnCallback
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.TextView
import com.norbenia.projectframe.Cfg
import com.norbenia.projectframe.bean.NetEntity
import com.norbenia.projectframe.utils.AsyncTaskUtils
import com.norbenia.projectframe.utils.JsonUtils
import com.norbenia.projectframe.utils.LogAppUtils
import com.norbenia.projectframe.utils.ResultUtils
import com.bravavik.common.app.BaseContext
import com.bravavik.common.bean.DeviceType
import com.bravavik.common.widget.CommonNavBar
import com.prideria.yuankeshi.R
import dialog.ViewHolderDialogBuilder
import app.net.CommandBuilder
import app.net.DeviceApi
import esp.ble.JsonHelper

class SmartMateActivity : BaseActivity() {

    private var item: MutableMap<String, Any>? = null
    private lateinit var deviceId: String
    /**
     * Socket messages are acted on only while this is true, so codes that arrive while the screen
     * is paused are dropped.
     */
    private var resumed: Boolean = false
    private var action: Int = 0
    private var kfid: String? = ""
    private var irKey: String? = ""
    private val handler: Handler = Handler()
    /**
     * This is true from the moment a matching code arrives until the next request is acknowledged
     * or matching stops. requestIfPending resends the request only while it is set, for example
     * after a successful socket re-login.
     */
    private var received: Boolean = false
    private var count: Int = 0
    /**
     * count indexes this array, so at most six key buttons are revealed, one per captured code.
     */
    private val buttonIds: Array<Int> = arrayOf(R.id.tv_btn_0, R.id.tv_btn_1, R.id.tv_btn_2, R.id.tv_btn_3, R.id.tv_btn_4, R.id.tv_btn_5)
    private val codes: MutableList<String> = ArrayList()
    private val notifyListener = ActivityNotifyListener(this)

    override fun setContentById(): Int = R.layout.activity_smart_mate

    override fun initView() {
        // toString turns a missing extra into the text "null" instead of failing.
        deviceId = intent.getStringExtra("intent_device_Id").toString()
        @Suppress("UNCHECKED_CAST")
        val deviceItem = intent.getSerializableExtra("DEVICE_ITEM")
        if (deviceItem != null) {
            item = deviceItem as MutableMap<String, Any>
        }
        kfid = intent.getStringExtra("kfid")
        irKey = intent.getStringExtra("ir_key")
        action = intent.getIntExtra("action_opera", 0)

        val navBar = viewUtils.getView(R.id.CommonNavBar) as CommonNavBar
        navBar.setWhiteIcon(
            R.drawable.select_btn_nav_back, "",
            getString(if (1 == action || 2 == action) R.string.device_ICUS else R.string.infrared_find_smart)
        )
        navBar.setOnNavBarClick(NavBarListener(this))
        viewUtils.setOnClickListener(R.id.tv_next, this)

        if (1 == action || 2 == action) {
            viewUtils.setVisible(R.id.tv_next, false)
            viewUtils.setText(R.id.tv_tips1, getString(R.string.infrared_match_tip2))
        } else {
            viewUtils.setText(R.id.tv_tips1, getString(R.string.infrared_match_tip1))
            // Labels the keys 1 to 6 and hides each one until onCodeCaptured reveals it for its
            // code.
            for (i in buttonIds.indices) {
                viewUtils.setText(buttonIds[i], getString(R.string.global_key, (i + 1).toString()))
                viewUtils.setInVisible(buttonIds[i], true)
            }
        }
    }

    override fun initData() {
        requestIrCode()
        BaseContext.instance.addNotifyListener(notifyListener)
        if (1 == action || 2 == action) {
            // Learn mode gives up after 60 seconds: task 0 sets RESULT_OK and finishes, unless a
            // code has already closed the screen.
            handler.postDelayed(MateRefreshTask(this, 0), 60000L)
        }
    }

    // Asks the device to send an IR code: learn mode for actions 1 and 2, matching otherwise.
    private fun requestIrCode() {
        // The command carries the field "action" set to "1" under the name "adapt_infrared" for
        // matching or "Learn_infrared" for actions 1 and 2.
        val value = "1"
        var url = "adapt_infrared"
        when (action) {
            1 -> url = "Learn_infrared"
            2 -> url = "Learn_infrared"
        }
        val srcStr = CommandBuilder.setSimpleField(url, "action", value)
        val deviceApi = DeviceApi.getInstance()
        // what = 1 routes the acknowledgement to onLearnResult in every mode, not only in learn
        // mode.
        deviceApi.uploadDeviceData(TAG, deviceId, srcStr, SmartMateNetListener(this, 1))
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_next) {
            showLoadingDialog()
            val deviceApi = DeviceApi.getInstance()
            // All captured codes are sent as one JSON array. device_type becomes the text "null"
            // when item or its key is absent.
            val vCode = JsonHelper.toJson(codes)
            val deviceType = item?.get("device_type").toString()
            // what = 0 makes the listener dismiss the loading dialog and pass the reply to
            // onDeviceListResult.
            deviceApi.requestGet(TAG, deviceApi.irMatchUrl, hashMapOf<String, Any?>("vcode" to vCode, "device_type" to deviceType), SmartMateNetListener(this, 0))
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        BaseContext.instance.removeNotifyListener(notifyListener)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Cleared so that a socket re-login while the screen is closing does not resend the
        // request.
        received = false
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    private class ActivityNotifyListener(private val activity: SmartMateActivity) : BaseContext.BaseNotifyListener {
        override fun onSocketLogin(b: Boolean, success: Boolean) {
            if (success) {
                requestIfPending(activity)
            }
        }

        override fun onSocketMessage(msg: String?) {
            msg?.let { onSocketMessage(activity, it) }
        }
    }

    private class MateRefreshTask(private val activity: SmartMateActivity, private val what: Int) : Runnable {
        override fun run() {
            // 0 and 3 close the screen with RESULT_OK, 1 reveals the next key, and 2 resends the
            // request if a code is pending.
            when (what.toLong()) {
                0L -> finishWithResult(activity)
                1L -> onCodeCaptured(activity)
                2L -> requestIfPending(activity)
                3L -> finishWithResult(activity)
            }
        }
    }

    private class NavBarListener(private val activity: SmartMateActivity) : CommonNavBar.OnNavBarClickListener {
        override fun onNavBarClick(navBarItem: CommonNavBar.NavBarItem) {
            // Any nav bar item closes the screen, and no result is set here.
            activity.finish()
        }
    }

    // what == 0: result of the code match request; otherwise result of the device command.
    private class SmartMateNetListener(private val activity: SmartMateActivity, private val what: Int) : AsyncTaskUtils.OnNetReturnListener {
        override fun onDateReturn(entity: NetEntity<*>) {
            if (what == 0) {
                activity.dismissLoadingDialog()
            }
            DeviceApi.getInstance().dispatchResult(entity) { type ->
                if (what == 0) {
                    onDeviceListResult(entity, activity, type)
                } else {
                    onLearnResult(activity, type)
                }
            }
        }
    }

    companion object {
        private val TAG: String = SmartMateActivity::class.java.name
        const val DEFAULT_OPERA = 0

        @JvmStatic
        fun requestIfPending(activity: SmartMateActivity) {
            if (activity.received) {
                activity.requestIrCode()
            }
        }

        @JvmStatic
        fun onSocketMessage(activity: SmartMateActivity, msg: String) {
            LogAppUtils.logD(TAG, "msg = $msg")
            val json = JsonUtils.jsonToMap(msg)
            val deviceId = json["device_id"]
            // A message counts as a captured code only if it is a DEVICECHANGE message for this
            // screen's device and arrives while the screen is resumed.
            if ("DEVICECHANGE" == json["type"]) {
                if (activity.deviceId == deviceId && activity.resumed) {
                    activity.received = true
                    @Suppress("UNCHECKED_CAST")
                    val dataItem = json["data"] as MutableMap<String, Any>
                    val vCode = ResultUtils.getStringFromResult(dataItem, "code")
                    val action = activity.action
                    // Action 1 returns the code to the caller as "irdata" in this activity's own
                    // intent and closes. Action 2 stores the code under key name irKey for kfid
                    // through the add-key request.
                    if (1 == action) {
                        activity.intent.putExtra("irdata", vCode)
                        activity.setResult(Activity.RESULT_OK, activity.intent)
                        activity.finish()
                    } else if (2 == action) {
                        val irKey = activity.irKey
                        activity.showLoadingDialog()
                        val deviceApi = DeviceApi.getInstance()
                        val kfid = activity.kfid
                        val callback = NetReturnCallback(activity, irKey, vCode)
                        val params = hashMapOf<String, Any?>("kfid" to kfid, "keyname" to irKey)
                        params["irdata"] = vCode
                        deviceApi.requestPost(TAG, deviceApi.irAddKeyUrl, params, callback)
                    } else {
                        // Codes are kept and requests continue while fewer than six codes have
                        // been captured. The posted UI step is what increments count.
                        if (6 > activity.codes.size) {
                            activity.codes.add(vCode)
                            // Worked example: the sixth code brings the size to 6, so no new
                            // request is sent and received is cleared. A seventh message is then
                            // ignored by the outer size check.
                            activity.runOnUiThread(MateRefreshTask(activity, 1))
                            if (6 > activity.codes.size) {
                                activity.requestIrCode()
                            } else {
                                activity.received = false
                            }
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun onLearnResult(activity: SmartMateActivity, type: Cfg.OperationResultType) {
            // On success only received is cleared, because the next code arrives as a socket
            // message. On failure the screen shows the error message and closes with RESULT_OK.
            if (type == Cfg.OperationResultType.SUCCESS) {
                activity.received = false
            } else {
                activity.handler.postDelayed(MateRefreshTask(activity, 3), 60000L)
                activity.showToast(type.message)
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        }

        @JvmStatic
        fun finishWithResult(activity: SmartMateActivity) {
            activity.handler.removeCallbacks(MateRefreshTask(activity, 2))
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }

        @JvmStatic
        fun onDeviceListResult(entity: NetEntity<*>?, activity: SmartMateActivity, type: Cfg.OperationResultType) {
            if (type == Cfg.OperationResultType.SUCCESS) {
                val listFromResult = ResultUtils.getListFromResult<Map<String, Any>>(entity!!.getResultMap(), "data")
                // A non-empty match list opens the appliance screen or the device screen, chosen
                // from the item's device_type, and passes the list as smart_data. If there is no
                // item, the reply is ignored.
                if (listFromResult != null && listFromResult.isNotEmpty()) {
                    val item = activity.item
                    if (item != null) {
                        val intent = Intent()
                        val deviceType = item["device_type"]
                        if (DeviceType.isInfraredEle(DeviceType.getDeviceType(deviceType.toString()))) {
                            intent.setClass(activity, InfraredEleActivity::class.java)
                        } else {
                            intent.setClass(activity, InfraredDeviceActivity::class.java)
                        }
                        intent.putExtra("device_id", activity.deviceId)
                        intent.putExtra("device_type", item["device_type"].toString())
                        intent.putExtra("action_type", DeviceType.getDeviceType(item["device_type"].toString()).getListIcon())
                        intent.putExtra("smart_data", listFromResult)
                        activity.startActivity(intent)
                        activity.finish()
                    }
                } else {
                    // An empty or absent list shows a bottom sheet whose two buttons are wired to
                    // DialogDismissClickListener with 3 and 4.
                    val dialog = ViewHolderDialogBuilder(activity, R.layout.bottom_custom_remote)
                    val textView = dialog.getViewAt(R.id.tv_cancel) as TextView
                    textView.setOnClickListener(DialogDismissClickListener(dialog, 3))
                    val customView = dialog.getViewAt(R.id.tv_custom_remote) as TextView
                    customView.setOnClickListener(DialogDismissClickListener(dialog, 4))
                    dialog.showAtBottom()
                }
            } else {
                activity.showToast(type.message)
            }
        }

        @JvmStatic
        fun onCodeCaptured(activity: SmartMateActivity) {
            activity.viewUtils.setVisible(R.id.ll_btn_1, true)
            // count is read before the increment, so ll_btn_2 appears from the third code on.
            // Codes 1 and 2 see count 0 and 1, and code 3 sees 2.
            activity.viewUtils.setVisible(R.id.ll_btn_2, activity.count >= 2)
            activity.viewUtils.setEnabled(R.id.tv_next, true)
            activity.viewUtils.setInVisible(activity.buttonIds[activity.count], false)
            activity.count++
            if (6 == activity.count) {
                return
            }
            activity.showToast(activity.getString(R.string.infrared_match_tip4))
        }
    }
}
