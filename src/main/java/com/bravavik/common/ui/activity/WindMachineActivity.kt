/*
 * Shows a fan device's state and sends its settings to the cloud. In initData, requestData asks
 * the cloud for power_switch, af_mode and three level fields (afl_l, afl_m, afl_h), and onResult,
 * reachable through handleSetResult, redraws the level bars, tips, power button and mode bar from
 * the reply. Taps go through sendSetting, which passes the dispatched result to
 * onSetResultReceived with the key and value that were sent. On success, a reset is drawn locally
 * at full, while other settings schedule a full re-read 500 ms later through handler19 and
 * refreshTask. The activity's camera DeviceBean is read from the intent_bean extra and used by
 * every request and dialog.
 */
package com.bravavik.common.ui.activity

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.net.CommandBuilder
import app.net.DeviceApi
import com.norbenia.projectframe.Cfg
import com.norbenia.projectframe.bean.NetEntity
import com.norbenia.projectframe.utils.ResultUtils
import com.bravavik.common.bean.DeviceType
import com.bravavik.common.widget.ArcProgressView
import com.bravavik.common.widget.CommonNavBar
import com.bravavik.common.widget.NavView
import com.warkiz.widget.IndicatorSeekBar
import com.prideria.yuankeshi.R
import app.util.DialogManager
import app.device3.DeviceBean

/** 风机设备界面 */
class WindMachineActivity : BaseActivity(), NavView.OnCheckedChangeListener {

    /**
     * Static entry points that take the activity as a parameter, so listener and callback classes
     * can reach its private members and methods through them.
     */
    companion object {
        /**
         * Used as the level or mode when the reply lacks that field; as a level, 0 is at most 20,
         * so onResult makes the matching tip visible.
         */
        const val NO_VALUE = 0

        /**
         * Request tag passed to each DeviceApi call made from this screen.
         */
        private val TAG: String = WindMachineActivity::class.java.name

        @JvmStatic
        fun handleSetResult(activity: WindMachineActivity, entity: NetEntity<*>, type: Cfg.OperationResultType) =
            activity.onResult(entity, type)

        @JvmStatic
        fun refreshWindState(activity: WindMachineActivity) = activity.requestData()

        @JvmStatic
        fun onPowerClick(activity: WindMachineActivity, view: View) = activity.onClick(view)

        @JvmStatic
        fun onModeClick(activity: WindMachineActivity, view: View) = activity.onClick(view)

        @JvmStatic
        fun handleJsonResult(activity: WindMachineActivity, value: Any, which: DialogManager.ButtonPosition) {
            // Only the right button sends the reset; value is the level chosen in showLevelDialog
            // (1 low, 2 middle, 3 high).
            if (which == DialogManager.ButtonPosition.RIGHT) {
                activity.sendSetting("reset_afl", value)
            }
        }

        /**
         * The shared-device unbind confirm: on the right button the share is removed, and
         * WindMachineListener closes the screen once the cloud accepts it.
         */
        @JvmStatic
        fun performDeviceReset(activity: WindMachineActivity, which: DialogManager.ButtonPosition) {
            if (which == DialogManager.ButtonPosition.RIGHT) {
                activity.showLoadingDialog()
                // Sends the share request with an empty string argument and this device's id; the
                // callback is built with index 1, while requestData uses index 0.
                DeviceApi.getInstance().shareDevice(TAG, activity.camera.cameraId, "", WindMachineNetCallback(activity, 1))
            }
        }

        @JvmStatic
        fun onNavBarClick(activity: WindMachineActivity, item: CommonNavBar.NavBarItem) {
            // Left nav button closes the screen; the right one either asks to unbind a shared
            // device or opens its settings.
            if (item == CommonNavBar.NavBarItem.LEFT_FIRST) activity.finish()
            else if (item == CommonNavBar.NavBarItem.RIGHT_FIRST) {
                // The same isShare flag picks the right nav icon in initView: a delete icon for
                // shared devices, a settings icon otherwise.
                if (activity.camera.isShare) {
                    DialogManager.getInstance().showTitledDialog(
                        activity,
                        null,
                        activity.resources.getString(R.string.device_unbind_title),
                        activity.resources.getString(R.string.global_cancel),
                        activity.resources.getString(R.string.global_confirm),
                        WindMachineListener(activity, 0)
                    )
                } else {
                    // The settings screen gets the same DeviceBean under the intent_bean key that
                    // this activity reads.
                    val intent = Intent(activity, DeviceSettingsActivity::class.java).also {
                        it.putExtra("intent_bean", activity.camera)
                    }
                    activity.startActivity(intent)
                }
            }
        }

        @JvmStatic
        fun onSetResultReceived(key: String, value: Any, activity: WindMachineActivity, type: Cfg.OperationResultType) = with(activity) {
            if (type == Cfg.OperationResultType.SUCCESS) {
                // A reset is not re-read from the device but drawn as full at once, e.g. value 2
                // sets the middle bar to 100, its text to "100%" and hides its tip.
                if (key == "reset_afl") {
                    //重置成功后对应档位显示满值
                    if (value == 1) {
                        lowSeekbar.setProgress(100f)
                        lodNum.text = "100%"
                        lowChange.visibility = View.GONE
                    } else if (value == 2) {
                        midSeekbar.setProgress(100f)
                        midNum.text = "100%"
                        midChange.visibility = View.GONE
                    } else if (value == 3) {
                        // The high level has no number text; its tip view is looked up by id each
                        // time.
                        maxArcPro.setProgress(100f)
                        findViewById<TextView>(R.id.wind_tips_text)!!.visibility = View.GONE
                    }
                } else {
                    // Other settings (power_switch, af_mode) re-read the whole state 500 ms later;
                    // removing first means several quick taps leave only one pending refresh.
                    handler19.removeCallbacks(refreshTask)
                    handler19.postDelayed(refreshTask, 500)
                }
            } else {
                // On failure only the result type's message is shown and the views keep their
                // values.
                showToast(type.message)
            }
        }
    }

    /** 设备信息 */
    private lateinit var camera: DeviceBean
    /**开关状态*/
    private var powerSwitch = 0
    /**
     * Arc for the high level (afl_h); its reset button is the top-level tv_reset handled in
     * onClick.
     */
    private lateinit var maxArcPro: ArcProgressView

    private lateinit var midNum: TextView
    private lateinit var lodNum: TextView
    /**
     * Seek bars only display levels here; onResult and onSetResultReceived set their progress.
     */
    private lateinit var midSeekbar: IndicatorSeekBar
    private lateinit var lowSeekbar: IndicatorSeekBar
    /**
     * Tip views are made visible by onResult when a level is at most 20 and hidden only after a
     * successful reset of that level.
     */
    private lateinit var midChange: TextView
    private lateinit var lowChange: TextView
    private lateinit var midName: TextView
    private lateinit var lowName: TextView
    /** 刷新设备状态 */
    private var handler19 = Handler()
    /**
     * Posted on handler19 after a successful non-reset setting and removed in onDestroy, so no
     * pending re-read runs after the screen is gone.
     */
    private val refreshTask: Runnable = Runnable { requestData() }

    /** 读取整型字段，空值为0 */
    private val getFiledValue: (Map<String, Any>, String) -> Int = { map, key ->
        if (ResultUtils.getStringFromResult(map, key).isNullOrEmpty()) 0
        else Integer.parseInt(ResultUtils.getStringFromResult(map, key))
    }

    override fun setContentViewBefore() {
        super.setContentViewBefore()
        // The cast throws if the intent_bean extra is missing or is not a DeviceBean.
        camera = intent.getSerializableExtra("intent_bean") as DeviceBean
    }

    override fun setContentViewAfter() {
        super.setContentViewAfter()
        setStatusBarColor(R.color.wind_top)
        // Reads the same extra again, replacing camera with the freshly deserialized bean.
        camera = intent.getSerializableExtra("intent_bean") as DeviceBean
    }

    override fun setContentById(): Int {
        return R.layout.activity_wind_machine
    }

    override fun onDestroy() {
        // Removes a pending refresh before teardown so requestData is not called on a destroyed
        // activity.
        handler19.removeCallbacks(refreshTask)
        super.onDestroy()
    }

    /**
     * Handles the reply to requestData: hides the loading dialog first, then on success parses
     * each field to Int, with a missing or empty field becoming 0, and redraws the whole screen.
     */
    private fun onResult(returnData: NetEntity<*>, operationResultType: Cfg.OperationResultType) {
        dismissLoadingDialog()
        when (operationResultType) {
            Cfg.OperationResultType.SUCCESS -> {
                //设备对应值
                powerSwitch = getFiledValue(returnData.resultMap, "power_switch") //开关

                // Each field is read twice, once for the empty check and once for parsing; a
                // non-numeric value throws NumberFormatException.
                val afMode = ResultUtils.getStringFromResult(returnData.resultMap, "af_mode")
                val weinMachineMode: Int =
                    if (afMode.isNullOrEmpty()) NO_VALUE
                    else Integer.parseInt(ResultUtils.getStringFromResult(returnData.resultMap, "af_mode")) //风机模式

                val aflL = ResultUtils.getStringFromResult(returnData.resultMap, "afl_l")
                val lowProgress: Int = if (aflL.isNullOrEmpty()) NO_VALUE
                else ResultUtils.getStringFromResult(returnData.resultMap, "afl_l").toInt() //low

                val aflM = ResultUtils.getStringFromResult(returnData.resultMap, "afl_m")
                val midProgress: Int = if (aflM.isNullOrEmpty()) NO_VALUE
                else ResultUtils.getStringFromResult(returnData.resultMap, "afl_m").toInt() //mid

                val aflH = ResultUtils.getStringFromResult(returnData.resultMap, "afl_h")
                val highProgress: Int =
                    if (aflH.isNullOrEmpty()) NO_VALUE
                    else Integer.parseInt(ResultUtils.getStringFromResult(returnData.resultMap, "afl_h")) //high

                //赋值
                lodNum.setText("$lowProgress%")
                midNum.setText("$midProgress%")
                lowSeekbar.setProgress(lowProgress.toFloat())
                midSeekbar.setProgress(midProgress.toFloat())
                maxArcPro.setProgress(highProgress.toFloat())

                // Tips are only turned on here, never off, so a level read as 15 and later as 60
                // still shows its tip until a reset hides it.
                if (lowProgress <= 20) {
                    lowChange.visibility = View.VISIBLE
                }
                if (midProgress <= 20) {
                    midChange.visibility = View.VISIBLE
                }
                if (highProgress <= 20) {
                    findViewById<TextView>(R.id.wind_tips_text)!!.visibility = View.VISIBLE
                }

                // Mode buttons are enabled only while power_switch is 1; any other value,
                // including a missing one, counts as off.
                viewUtils.getView<NavView>(R.id.device_info_ctrl_bar).setEnabled(1 == powerSwitch)
                /*如果设备的 power_switch 为1则蓄力档位对应打开,且可以操作,否则关闭蓄力档位且不可操作*/
                if (1 == powerSwitch) {
                    // Power is on, so the button offers to close it.
                    findViewById<TextView>(R.id.tv_power)!!.text = getString(R.string.global_close)
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first or nothing would show.
                    var drawable = resources.getDrawable(R.drawable.icon_close_n, null)
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    findViewById<TextView>(R.id.tv_power)!!.setCompoundDrawables(
                        drawable,
                        null,
                        null,
                        null
                    )
                    // Buttons 0 to 3 stand for af_mode 1 to 4; only the button matching the
                    // current mode gets the _h image and theme text color, e.g. af_mode 3
                    // highlights button 2.
                    viewUtils.getView<NavView>(R.id.device_info_ctrl_bar).setBtnImage(
                        0,
                        if (1 == weinMachineMode) R.drawable.ventilator_icon_sleep_h else R.drawable.ventilator_icon_sleep_n
                    )
                    viewUtils.getView<NavView>(R.id.device_info_ctrl_bar).setBtnImage(
                        1,
                        if (2 == weinMachineMode) R.drawable.ventilator_icon_normal_h else R.drawable.ventilator_icon_normal_n
                    )
                    viewUtils.getView<NavView>(R.id.device_info_ctrl_bar).setBtnImage(
                        2,
                        if (3 == weinMachineMode) R.drawable.ventilator_icon_quick_h else R.drawable.ventilator_icon_quick_n
                    )
                    viewUtils.getView<NavView>(R.id.device_info_ctrl_bar).setBtnImage(
                        3,
                        if (4 == weinMachineMode) R.drawable.ventilator_icon_topspeed_h else R.drawable.ventilator_icon_topspeed_n
                    )
                    viewUtils.getView<NavView>(R.id.device_info_ctrl_bar).setBtnTextColor(
                        0,
                        resources.getColorStateList(
                            if (1 == weinMachineMode) R.color.default_theme_color else R.color.default_main_text
                        )
                    )
                    viewUtils.getView<NavView>(R.id.device_info_ctrl_bar).setBtnTextColor(
                        1,
                        resources.getColorStateList(
                            if (2 == weinMachineMode) R.color.default_theme_color else R.color.default_main_text
                        )
                    )
                    viewUtils.getView<NavView>(R.id.device_info_ctrl_bar).setBtnTextColor(
                        2,
                        resources.getColorStateList(
                            if (3 == weinMachineMode) R.color.default_theme_color else R.color.default_main_text
                        )
                    )
                    viewUtils.getView<NavView>(R.id.device_info_ctrl_bar).setBtnTextColor(
                        3,
                        resources.getColorStateList(
                            if (4 == weinMachineMode) R.color.default_theme_color else R.color.default_main_text
                        )
                    )
                } else {
                    // Power is off: the button offers to open, and all four mode buttons get the
                    // _u image and disabled color whatever af_mode is.
                    findViewById<TextView>(R.id.tv_power)!!.text = getString(R.string.global_open2)
                    var drawable = resources.getDrawable(R.drawable.icon_close_h, null)
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    findViewById<TextView>(R.id.tv_power)!!.setCompoundDrawables(
                        drawable,
                        null,
                        null,
                        null
                    )
                    viewUtils.getView<NavView>(R.id.device_info_ctrl_bar).setBtnImage(
                        0,
                        R.drawable.ventilator_icon_sleep_u
                    )
                    viewUtils.getView<NavView>(R.id.device_info_ctrl_bar).setBtnImage(
                        1,
                        R.drawable.ventilator_icon_normal_u
                    )
                    viewUtils.getView<NavView>(R.id.device_info_ctrl_bar).setBtnImage(
                        2,
                        R.drawable.ventilator_icon_quick_u
                    )
                    viewUtils.getView<NavView>(R.id.device_info_ctrl_bar).setBtnImage(
                        3,
                        R.drawable.ventilator_icon_topspeed_u
                    )
                    viewUtils.getView<NavView>(R.id.device_info_ctrl_bar).setBtnTextColor(
                        0,
                        resources.getColorStateList(R.color.default_BtnBg_UnEnable)
                    )
                    viewUtils.getView<NavView>(R.id.device_info_ctrl_bar).setBtnTextColor(
                        1,
                        resources.getColorStateList(R.color.default_BtnBg_UnEnable)
                    )
                    viewUtils.getView<NavView>(R.id.device_info_ctrl_bar).setBtnTextColor(
                        2,
                        resources.getColorStateList(R.color.default_BtnBg_UnEnable)
                    )
                    viewUtils.getView<NavView>(R.id.device_info_ctrl_bar).setBtnTextColor(
                        3,
                        resources.getColorStateList(R.color.default_BtnBg_UnEnable)
                    )
                }
            }
            else -> {
                // A failed read only shows a toast; views keep their previous values.
                showToast(operationResultType.message)
            }
        }
    }

    override fun initData() {
        requestData()
    }

    /** 请求设备信息 */
    private fun requestData() {
        // Asks for exactly the five fields that onResult reads.
        var libTag = CommandBuilder.getSimpleField("power_switch", "af_mode", "afl_l", "afl_m", "afl_h")
        // onResult dismisses this dialog as its first step, on success or failure.
        showLoadingDialog()
        DeviceApi.getInstance().syncDeviceData(TAG, camera.cameraId, libTag, WindMachineNetCallback(this, 0))
    }

    override fun initView() {
        viewUtils.getView<CommonNavBar>(R.id.CommonNavBar).also {
            it.setDefaultIcon(
                R.drawable.nav_btn_back_w_n,
                if (camera.isShare) R.drawable.big_list_icon_delete_n else R.drawable.selector_setting_opera_white,
                getString(R.string.wind_machine_title)
            )
            it.setBG(R.color.transparent)
            it.setTitleColor(R.color.color_white)
            it.setOnNavBarClick { item -> onNavBarClick(this, item) }
        }

        maxArcPro = viewUtils.getView<ArcProgressView>(R.id.arc_progress)
        // This tv_reset belongs to the high level; onClick maps it to level 3.
        viewUtils.getView<TextView>(R.id.tv_reset).setOnClickListener(this)

        // The middle and low rows include the same layout, so their tv_reset views are found
        // inside each row and get their own listeners.
        var midLay = viewUtils.getView<View>(R.id.in_mid_lay)
        midLay.findViewById<TextView>(R.id.tv_reset)!!.setOnClickListener {
            // online "0" means offline: the dialog is refused the same way onClick refuses its
            // clicks.
            if ("0" == camera.online) showToast(getString(R.string.global_operate_fail))
            else showLevelDialog(2)
        }
        midNum = midLay.findViewById(R.id.tv_progress_num)!!
        midSeekbar = midLay.findViewById(R.id.indicator_seek_bar)!!
        midChange = midLay.findViewById(R.id.tips_text)!!
        midName = midLay.findViewById(R.id.tv_name)!!
        midChange.text = getString(R.string.wind_machine_change)

        var lowLay = viewUtils.getView<View>(R.id.in_low_lay)
        lowLay.findViewById<TextView>(R.id.tv_reset)!!.setOnClickListener {
            if ("0" == camera.online) showToast(getString(R.string.global_operate_fail))
            else showLevelDialog(1)
        }
        lodNum = lowLay.findViewById(R.id.tv_progress_num)!!
        lowName = lowLay.findViewById(R.id.tv_name)!!
        lowSeekbar = lowLay.findViewById(R.id.indicator_seek_bar)!!
        lowChange = lowLay.findViewById(R.id.tips_text)!!
        lowChange.text = getString(R.string.wind_machine_clear)
        // Only the low row's name is set here; the middle row keeps the name from its layout.
        lowName.text = getString(R.string.wind_machine_low)

        // Mode bar changes go to onCheckedChanged.
        viewUtils.getView<NavView>(R.id.device_info_ctrl_bar).setOnCheckedChangeListener(this)

        // The power button shares onClick with the high-level reset.
        findViewById<TextView>(R.id.tv_power)!!.setOnClickListener(this)

        // HUA320 devices hide the middle and low rows; their views stay bound, and onResult still
        // writes to them.
        if (camera.deviceOrChildType == DeviceType.HUA320) {
            midLay.visibility = View.GONE
            lowLay.visibility = View.GONE
        }

    }

    override fun onClick(v: View?) {
        // Every click is refused while camera.online is "0".
        if (("0" == camera.online)) {
            showToast(getString(R.string.global_operate_fail))
            return
        }
        when (v?.id) {
            R.id.tv_reset -> {
                showLevelDialog(3)
            }

            R.id.tv_power -> {
                // Toggles from the last read state: 0 sends 1 and anything else sends 0; the field
                // powerSwitch is not changed until the next read.
                val powerSwitch = if (0 == powerSwitch) 1 else 0
                sendSetting("power_switch", powerSwitch)
            }

        }
    }

    override fun setContentByViewBinding(): ViewBinding? {
        // No binding: the content is the layout from setContentById.
        return null
    }

    /**
     * Sends one field without a loading dialog; dispatchResult turns the upload result into a
     * result type and passes it, with the same key and value, to onSetResultReceived.
     */
    private fun sendSetting(key: String, value: Any) {
        val libTag = CommandBuilder.setSimpleFieldValue(key, value)
        DeviceApi.getInstance()
            .uploadDeviceData(TAG, camera.cameraId, libTag) { entity ->
                DeviceApi.getInstance().dispatchResult(entity) { type -> onSetResultReceived(key, value, this, type) }
            }
    }

    private fun showLevelDialog(value: Any) {
        // Values 1 to 3 pick the level name used in the dialog text; any other value gives null.
        val content = when (value) {
            1 -> getString(R.string.wind_machine_low)
            2 -> getString(R.string.wind_machine_middle)
            3 -> getString(R.string.wind_machine_high)
            else -> null
        }
        // Confirming goes to handleJsonResult, which sends reset_afl with this same value.
        DialogManager.getInstance().showTitledDialog(
            this,
            getString(R.string.wind_machine_dailog_title),
            getString(R.string.wind_machine_dailog_content, content),
            getString(R.string.global_cancel),
            getString(R.string.global_confirm)
        ) { which -> handleJsonResult(this, value, which) }
    }

    /** 风机模式 */
    override fun onCheckedChanged(position: Int, checked: Boolean) {
        // Maps button position to af_mode: 0 to 1, 1 to 2, 2 to 3, and any other position to 4;
        // the checked flag is not used.
        val weinMachineState = if (0 == position) 1
        else if (1 == position) 2
        else if (2 == position) 3
        else 4
        // Sent on each change even if it matches the current mode; a success schedules a re-read
        // after 500 ms.
        sendSetting("af_mode", weinMachineState)
    }
}
