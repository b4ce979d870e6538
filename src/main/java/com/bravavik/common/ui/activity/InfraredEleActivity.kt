/*
 * Drives an infrared remote-control screen: it picks which remote code set (kfid) to use, fetches
 * that set's key list, and sends each key press as the key's position in that list. The target
 * comes from a serialized DeviceBean when the remote is already bound, or otherwise from intent
 * extras (brand id, device type, or a candidate list in smart_data) that the user pages through
 * with previous and next. Network calls pass a listener built with a numeric flag, and the nested
 * listener class maps each flag to one companion handler that writes results back into the
 * activity's fields and views. initData and onClick rely on device, deviceIcon, the dialogs and
 * the adapter, all of which initView sets.
 */
package com.bravavik.common.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ui.binding.ActivityInfraredBinding
import app.ui.binding.AirPanelBinding
import com.norbenia.projectframe.Cfg.OperationResultType
import com.norbenia.projectframe.bean.NetEntity
import com.norbenia.projectframe.utils.LogAppUtils
import com.norbenia.projectframe.utils.ResultUtils.getListFromResult
import com.norbenia.projectframe.utils.ResultUtils.getMapFromResult
import com.norbenia.projectframe.utils.ResultUtils.getStringFromResult
import com.bravavik.common.adapter.ExKeyAdapter
import com.bravavik.common.bean.DeviceType
import com.bravavik.common.widget.CommonNavBar
import com.prideria.yuankeshi.R
import app.device3.DeviceBean
import dialog.ViewHolderDialogBuilder
import app.net.CommandBuilder
import app.net.DeviceApi
import app.net.SessionManager
import app.util.FastClickGuard
import java.util.ArrayList
import java.util.Arrays

class InfraredEleActivity : BaseActivity() {

    private var navBar: CommonNavBar? = null
    /**
     * Used both to pick which entry of a comma-separated key tag applies and, for values 6 to 11,
     * to choose the panel layout.
     */
    private var deviceIcon = 0 //类型图标
    private var recyclerView: RecyclerView? = null
    private var keyAdapter: ExKeyAdapter? = null
    /**
     * Key names of the current code set, in server order; a key is sent as its index here, so this
     * list must be reloaded whenever kfid changes.
     */
    private var keyList: List<String>? = null

    /**
     * Read from the action_opera extra, 2 when absent; value 1 uses brandId directly as the code
     * set, hides previous/next and the settings icon, and skips the model download.
     */
    private var actionOpera = 0
    /**
     * Gateway id of the bound device, or the device_id extra when no device is passed; scene
     * selection, custom control and IR uploads use it, while key presses use the device's
     * cameraId.
     */
    private var deviceId10: String? = null
    private var deviceType: String? = null
    private var brandId: String? = null
    private var brandName: String? = null
    /**
     * Position of the shown candidate in smartData; the title shows it one-based, so index 1 of 5
     * candidates reads name(2/5).
     */
    private var smartIndex = DEFAULT_FLAG
    /**
     * Candidate remotes; each map's id becomes kfid and its bn the displayed name.
     */
    private var smartData: ArrayList<Map<String,Any?>?>? = null
    /**
     * Code set that key presses and the key-list request refer to.
     */
    private var kfid: String? = null
    private var keyIndex = 0
    private var remoteName: String? = null
    private var binding: ActivityInfraredBinding? = null

    private var numberKeyboard: ViewHolderDialogBuilder? = null // 数字键盘
    private var exKeyboard: ViewHolderDialogBuilder? = null // 全键盘弹框
    /**
     * Replaced by the shake value loaded in onResume.
     */
    private var vibrateMode = 1 // 1=震动，0=没有
    private var device: DeviceBean? = null

    /**
     * Panel buttons whose view tag names a key; clicks on them and the key-list filter both read
     * these tags.
     */
    private val functionIds:List<Int> = Arrays.asList(
        R.id.iv_power,
        R.id.cb_0,
        R.id.cb_1,
        R.id.cb_2,
        R.id.cb_3,
        R.id.iv_add,
        R.id.iv_minus
    )

    /**
     * Buttons of the number keyboard dialog, in digit order 0 to 9.
     */
    private val numberIds: List<Int> = Arrays.asList(
       R.id.btn_num_0,
       R.id.btn_num_1,
       R.id.btn_num_2,
       R.id.btn_num_3,
       R.id.btn_num_4,
       R.id.btn_num_5,
       R.id.btn_num_6,
       R.id.btn_num_7,
       R.id.btn_num_8,
       R.id.btn_num_9
    )

    //解析，多个值时按设备类型图标取值
    private fun parseKeyTag(func: String): String {
        // An empty tag gives an empty string, which matches no key.
        if (TextUtils.isEmpty(func)) {
            return ""
        }
        // A tag with several entries needs at least deviceIcon + 1 of them; for example, tag
        // "a,b,c" with deviceIcon 1 yields "b".
        return if (func.contains(",")) {
            val funcAry = func.split(",")
            funcAry[deviceIcon]
        } else {
            func
        }
    }

    /**
     * Sends the key position as a string together with the target and code set; the view goes to
     * DelayedSwitchCallback, and onKeyItemSelected passes null because its key comes from the grid
     * rather than from a panel view.
     */
    private fun sendKey(view: View? , deviceId: String,kfid: String? ,key: String) {
        val sApi = DeviceApi.getInstance()
        sApi.getKfidKey(
            TAG, deviceId, kfid, key,
            DelayedSwitchCallback(this, view))
    }

    private fun setKeyIndex(func: String) {
        // Resolves the tag the same way parseKeyTag does before looking it up.
        keyIndex = if (func.contains(",")) {
            val funcAry = func.split(",")
            // keyIndex is the key's position in keyList, not the key name. indexOf gives -1 when
            // the key is absent or keyList is not loaded yet, and that value is passed on as is.
            keyList?.indexOf(funcAry[deviceIcon]) ?: -1
        } else {
            keyList?.indexOf(func) ?: -1
        }
    }

    /**
     * Shows the loading dialog and requests the key list of kfid with flag 3, the flag the nested
     * listener routes to onKeyListLoaded, which dismisses the dialog.
     */
    private fun loadKeyList( kfid: String?) {
        showLoadingDialog()
        val sApi = DeviceApi.getInstance()
        sApi.setKfid(
            TAG,
            kfid,
            com.bravavik.common.ui.activity.InfraredEleNetListener(this, 3)
        )
    }

    /**
     * setCompoundDrawables needs bounds, so they are set to the drawable's minimum size first; the
     * icon goes above the text, and a missing drawable leaves the view unchanged.
     */
    private fun setTopIcon(textView: TextView, drawable: Int) {
        val left = ContextCompat.getDrawable(this@InfraredEleActivity, drawable)
        if (left != null) {
            left.setBounds(
                0,
                0,
                left.minimumWidth,
                left.minimumHeight
            )
            textView.setCompoundDrawables(null, left, null, null)
        }
    }

    /**
     * Routes a network reply to a companion handler by the flag it was built with: 0 vibration
     * setting, 1 candidate models, 2 air conditioner status, 3 key list, and 4 upload result,
     * where only failures show a toast. Other flags are ignored.
     */
    private class InfraredEleNetListener(private val activity: InfraredEleActivity, private val flag: Int) : BaseNetListener(
        activity
    ) {

        override fun onNetReturn(entity: NetEntity<*>, type: OperationResultType) {
            when (flag) {
                0 -> onVibrateSettingLoaded(activity, entity, type)
                1 ->                     //品牌 型号 品牌红外码
                    onSmartDataLoaded(activity, entity, type)
                3 ->                     //命令
                    onKeyListLoaded(activity, entity, type)
                4 ->
                    if (type != OperationResultType.SUCCESS) {
                        activity.showToast(type.message)
                    }
                2 -> {
                    onAirStatusResult(activity, entity, type)
                }
            }
        }
    }

    /**
     * Closes the full keyboard dialog.
     */
    private fun dismissPopup(view: View) {
        exKeyboard!!.dismiss()
    }

    override fun onClick(v: View) {
        // Every click gives a 10 ms vibration while vibrateMode is 1; API 26 and above use
        // VibrationEffect, and older versions use the duration-only call.
        if (1 == vibrateMode) {
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //后面的是震动的方式（震动效果的表现形式不同）
                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        10,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
            } else {
                vibrator.vibrate(10)
            }
        }
        val id = v.id
        // For a number keyboard button, the tag the dialog holds for that id is resolved to its
        // position in keyList and sent.
        if (numberIds.contains(id)) {
            setKeyIndex(numberKeyboard!!.getTagAt(id))
            LogAppUtils.logD(TAG, "keyIndex: $keyIndex")
            sendKey(v, device?.cameraId ?:"",  kfid, keyIndex.toString())
        } else if (functionIds.contains(id)) {
            // Function buttons carry their key name in the view tag; "..." opens the full keyboard
            // and "123" opens the number keyboard instead of sending anything.
            val tag: String = viewUtils!!.getView<View>(id).tag as String
            if ("..." == parseKeyTag(tag)) {
                // The height is two thirds of the screen, with the integer division done first:
                // 2340 px gives 780 * 2 = 1560.
                exKeyboard?.showWithSize(0, resources.displayMetrics.heightPixels / 3 * 2)
            } else if ("123" == parseKeyTag(tag)) {
                numberKeyboard?.showAtBottom()
            } else {
                setKeyIndex(tag)
                sendKey(v, device?.cameraId ?: "", kfid, keyIndex.toString())
            }
        } else if (R.id.iv_more == id) {
            exKeyboard?.showWithSize(0, resources.displayMetrics.heightPixels / 3 * 2)
        } else if (R.id.iv_last == id) {
            // Already on the first candidate, so nothing changes.
            if (smartIndex <= DEFAULT_FLAG) { //第一条
                LogAppUtils.logD(TAG, "not font")
            } else {
                smartIndex--
                //越界校验
                if (smartIndex >= DEFAULT_FLAG && smartIndex < smartData!!.size) {
                    // Each step updates kfid and the title and then reloads keys, because key
                    // positions differ between code sets.
                    kfid = getStringFromResult(smartData!![smartIndex], "id")
                    remoteName = getStringFromResult(smartData!![smartIndex], "bn")
                    navBar!!.setTitle("$remoteName(${smartIndex + 1}/${smartData!!.size})")
                    loadKeyList(kfid)
                }
            }
        } else if (R.id.iv_next == id) {
            // With no candidates the size is 0, so the bound is -1 and this branch also runs;
            // instead of paging, a bottom sheet offers a custom remote or cancel.
            if (smartIndex >= (smartData?.size ?: 0) - 1) { //最后一条
                dialog.ViewHolderDialogBuilder(this@InfraredEleActivity, R.layout.bottom_custom_remote).apply {
                    getViewAt<View>(R.id.tv_custom_remote).setOnClickListener(InfraredClickListener(this@InfraredEleActivity, this))
                    getViewAt<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
                    showAtBottom()
                }
            } else {
                smartIndex++
                //越界校验
                if (smartIndex >= DEFAULT_FLAG && smartIndex < smartData!!.size) {
                    kfid = getStringFromResult(smartData!![smartIndex], "id")
                    remoteName = getStringFromResult(smartData!![smartIndex], "bn")
                    navBar!!.setTitle("$remoteName(${smartIndex + 1}/${smartData!!.size})")
                    loadKeyList(kfid)
                }
            }
        } else if (R.id.tv_selected == id) {
            // Opens scene selection with the camera id, gateway id and current code set, after
            // storing the device type in SessionManager.
            val intent = Intent(this@InfraredEleActivity, SelectSceneActivity::class.java)
            intent.putExtra("intent_string", device?.cameraId ?:"")
            intent.putExtra("device_id", deviceId10)
            intent.putExtra("kfid", kfid)
            intent.putExtra("IS_BIND", true)
            SessionManager.getInstance().setUser(DeviceType.getDeviceType(deviceType))
            startActivity(intent)
        }
    }

    /**
     * Reloads the vibration setting each time the screen returns, so a change made in the settings
     * screen opened from the nav bar takes effect; only bound devices are queried, and flag 0
     * routes the reply to onVibrateSettingLoaded.
     */
    override fun onResume() {
        super.onResume()
        if(device!=null){
            showLoadingDialog()
            val sApi = DeviceApi.getInstance()
            sApi.getDeviceNotice(
                    TAG,
                    device?.cameraId,
                    com.bravavik.common.ui.activity.InfraredEleNetListener(this,0)
            )
        }
    }

    /**
     * Builds the view binding by hand and requires both the nav bar and the included panel.
     * missingId advances as each lookup succeeds, so the exception names the first view not found;
     * if only the nav bar exists, it names in_film.
     */
    override fun setContentByViewBinding(): ViewBinding {
        val inflate = layoutInflater.inflate(R.layout.activity_infrared_ele, null, false)
        var missingId = R.id.CommonNavBar
        val commonNavBar:CommonNavBar? = ViewBindings.findChildViewById(inflate, R.id.CommonNavBar)
        if (commonNavBar != null) {
            missingId = R.id.in_film
            val include:View? = ViewBindings.findChildViewById(inflate, R.id.in_film)
            if(include != null) {
                val include = AirPanelBinding.bind(include)
                binding = ActivityInfraredBinding(inflate as LinearLayout, commonNavBar, include)
                return binding as ActivityInfraredBinding
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(inflate.resources.getResourceName(
            missingId)))
    }

    override fun setContentViewAfter() {
        super.setContentViewAfter()
        setStatusBarColor(R.color.windows_bg)
    }

    override fun setContentById(): Int {
        return 0
    }

    /**
     * For a bound device, an air conditioner (icon 8) also fetches its current state with flag 2,
     * and then the device's own kfid is loaded. For an unbound device, unless actionOpera is 1,
     * having a brand id but no candidate list requests that type's and brand's models with flag 1.
     */
    override fun initData() {
        if (device != null ){
            if (8 == deviceIcon){
                //请求空调数据
                val deviceId: String? = device?.cameraId
                showLoadingDialog()
                val sApi = DeviceApi.getInstance()
                sApi.requestGet(TAG, sApi.irAcStatusUrl,
                        hashMapOf<String, Any?>("device_id" to deviceId),
                        com.bravavik.common.ui.activity.InfraredEleNetListener(this, 2))
            }
            kfid = device!!.kfid
            loadKeyList(kfid)
        } else if(1 != actionOpera){
            if (smartData == null || smartData!!.isEmpty()){
                if (!TextUtils.isEmpty(brandId)) {
                    // 下载红外数据
                    showLoadingDialog()
                    val sApi = DeviceApi.getInstance()
                    val heads = hashMapOf<String, Any?>("device_type" to deviceType, "brand_id" to brandId)
                    sApi.requestGet(TAG, sApi.irModelsUrl, heads,
                            com.bravavik.common.ui.activity.InfraredEleNetListener(this, 1))
                }
            }
        }
    }

    override fun initView() {
        // Device fields take priority over the device_id and device_type extras.
        device = intent.getSerializableExtra("intent_bean") as DeviceBean?
        deviceId10 = if(device==null)intent.getStringExtra("device_id") else device!!.gatewayId
        deviceType = if(device==null)intent.getStringExtra("device_type") else device!!.deviceType.deviceTAG
        brandId = intent.getStringExtra("brand_id")
        brandName = intent.getStringExtra("brand_name")
        actionOpera = intent.getIntExtra("action_opera", 2)
        // Comes from the bound device's type, or from the type looked up by the device_type tag.
        deviceIcon = (device?.deviceType ?: DeviceType.getDeviceType(deviceType)).listIcon
        smartData = intent.getSerializableExtra("smart_data") as ArrayList<Map<String, Any?>?>?
        brandName = when {
            intent.hasExtra("brand_name") -> {
                intent.getStringExtra("brand_name")
            }
            intent.hasExtra("intent_bean") -> {
                device?.cameraName
            }
            intent.hasExtra("smart_data") -> {
                getStringFromResult(smartData!![0], "bn")
            }
            else -> {
                brandName
            }
        }

        navBar = viewUtils!!.getView(R.id.CommonNavBar) as CommonNavBar
        // Mode 1 passes an empty second argument; otherwise an unbound device passes 0 instead of
        // the settings selector.
        if (1 == actionOpera){
            navBar?.setDefaultIcon(R.drawable.select_btn_nav_back, "", brandName)
        }else{
            navBar?.setDefaultIcon(R.drawable.select_btn_nav_back,
                if (device == null) 0 else R.drawable.selector_setting_opera_black, brandName)
        }

        navBar?.setOnNavBarClick { onNavBarClick(this, it) }
        // All these views report to onClick, which acts only on the ids it knows: functionIds,
        // iv_more, iv_last, iv_next and tv_selected.
        binding?.airPanel?.powerButton?.setOnClickListener(this)
        binding?.airPanel?.moreButton?.setOnClickListener(this)
        binding?.airPanel?.lastButton?.setOnClickListener(this)
        binding?.airPanel?.nextButton?.setOnClickListener(this)
        binding?.airPanel?.selectedText?.setOnClickListener(this)
        // checkBox2 is hidden for every type; the branches below set labels, icons and visibility
        // per deviceIcon, and any other value keeps the layout as inflated.
        binding?.airPanel?.checkBox2?.visibility = View.GONE
        binding?.airPanel?.imageView?.setImageResource(DeviceType.getDeviceType(deviceType).listSmallIcon)
        // Type 6 gets wind speed, auto and timer.
        if (6 == deviceIcon){
            binding?.airPanel?.checkBox0?.setOnClickListener(this)
            binding?.airPanel?.checkBox1?.setOnClickListener(this)
            binding?.airPanel?.checkBox3?.setOnClickListener(this)
            binding?.airPanel?.checkBox0?.text = getString(R.string.air_conditioner_wind_speed)
            binding?.airPanel?.checkBox1?.text = resources.getString(R.string.infrared_auto)
            binding?.airPanel?.checkBox3?.text = getString(R.string.global_timing)
            setTopIcon(binding?.airPanel?.checkBox0!!, R.drawable.scelect_con_btn_speed)
            setTopIcon(binding?.airPanel?.checkBox1!!, R.drawable.scelect_con_icon_au)
            setTopIcon(binding?.airPanel?.checkBox3!!, R.drawable.scelect_con_btn_timing)
        } else if (7 == deviceIcon){
            binding?.airPanel?.checkBox2?.visibility = View.GONE
            binding?.airPanel?.checkBox0?.setOnClickListener(this)
            binding?.airPanel?.checkBox1?.setOnClickListener(this)
            binding?.airPanel?.checkBox3?.setOnClickListener(this)
            binding?.airPanel?.checkBox0?.text = getString(R.string.infrared_wind_swing)
            binding?.airPanel?.checkBox1?.text = getString(R.string.air_conditioner_wind_speed)
            binding?.airPanel?.checkBox3?.text = getString(R.string.global_timing)
            setTopIcon(binding?.airPanel?.checkBox0!!, R.drawable.selected_con_btn_sw)
            setTopIcon(binding?.airPanel?.checkBox1!!, R.drawable.scelect_con_btn_speed)
            setTopIcon(binding?.airPanel?.checkBox3!!, R.drawable.scelect_con_btn_timing)
        }else if (8 == deviceIcon){
            binding?.airPanel?.addButton?.visibility = View.VISIBLE
            binding?.airPanel?.minusButton?.visibility = View.VISIBLE
            binding?.airPanel?.nameText?.visibility = View.INVISIBLE
            binding?.airPanel?.selectedLayout?.visibility = View.VISIBLE
            binding?.airPanel?.modesLayout?.visibility = View.VISIBLE
            binding?.airPanel?.checkBox2?.visibility = View.GONE
            binding?.airPanel?.addButton?.setOnClickListener(this)
            binding?.airPanel?.minusButton?.setOnClickListener(this)
            binding?.airPanel?.checkBox0?.setOnClickListener(this)
            binding?.airPanel?.checkBox1?.setOnClickListener(this)
            binding?.airPanel?.checkBox3?.setOnClickListener(this)
            binding?.airPanel?.checkBox0?.text = getString(R.string.air_conditioner_wind_speed)
            binding?.airPanel?.checkBox1?.text = getString(R.string.air_conditioner_wind_direction)
            binding?.airPanel?.checkBox3?.text = getString(R.string.global_mode)
            setTopIcon(binding?.airPanel?.checkBox0!!, R.drawable.scelect_con_btn_speed)
            setTopIcon(binding?.airPanel?.checkBox1!!, R.drawable.scelect_con_btn_direction)
            setTopIcon(binding?.airPanel?.checkBox3!!, R.drawable.scelect_con_btn_mode)
        }else if (9 == deviceIcon){
            binding?.airPanel?.addButton?.visibility = View.GONE
            binding?.airPanel?.minusButton?.visibility = View.GONE
            binding?.airPanel?.nameText?.visibility = View.GONE
            binding?.airPanel?.selectedLayout?.visibility = View.GONE
            binding?.airPanel?.modesLayout?.visibility = View.GONE
            binding?.airPanel?.checkBox2?.visibility = View.GONE
            binding?.airPanel?.checkBox0?.setOnClickListener(this)
            binding?.airPanel?.checkBox1?.setOnClickListener(this)
            binding?.airPanel?.checkBox3?.setOnClickListener(this)
            binding?.airPanel?.checkBox0?.text = getString(R.string.global_mode)
            binding?.airPanel?.checkBox1?.text = getString(R.string.infrared_appointment)
            binding?.airPanel?.checkBox3?.text = getString(R.string.infrared_keep_warm)
            setTopIcon(binding?.airPanel?.checkBox0!!, R.drawable.scelect_con_btn_mode)
            setTopIcon(binding?.airPanel?.checkBox1!!, R.drawable.scelect_con_btn_order)
            setTopIcon(binding?.airPanel?.checkBox3!!, R.drawable.scelect_con_btn_keepwarm)
        }else if (10 == deviceIcon){
            binding?.airPanel?.powerButton?.visibility = View.GONE
            binding?.airPanel?.moreButton?.visibility = View.GONE
            binding?.airPanel?.addButton?.visibility = View.GONE
            binding?.airPanel?.minusButton?.visibility = View.GONE
            binding?.airPanel?.nameText?.visibility = View.GONE
            binding?.airPanel?.selectedLayout?.visibility = View.GONE
            binding?.airPanel?.modesLayout?.visibility = View.GONE
            binding?.airPanel?.checkBox1?.visibility = View.INVISIBLE
            binding?.airPanel?.checkBox2?.visibility = View.INVISIBLE
            binding?.airPanel?.checkBox0?.setOnClickListener(this)
            binding?.airPanel?.checkBox3?.setOnClickListener(this)
            setTopIcon(binding?.airPanel?.checkBox0!!,  R.drawable.select_dev_power)
            setTopIcon(binding?.airPanel?.checkBox3!!, R.drawable.select_dev_more)
            binding?.airPanel?.checkBox0?.text = null
            binding?.airPanel?.checkBox3?.text = null
        } else if (11 == deviceIcon){
            binding?.airPanel?.powerButton?.visibility = View.GONE
            binding?.airPanel?.moreButton?.visibility = View.GONE
            binding?.airPanel?.addButton?.visibility = View.GONE
            binding?.airPanel?.minusButton?.visibility = View.GONE
            binding?.airPanel?.nameText?.visibility = View.GONE
            binding?.airPanel?.selectedLayout?.visibility = View.GONE
            binding?.airPanel?.modesLayout?.visibility = View.GONE
            binding?.airPanel?.checkBox1?.visibility = View.INVISIBLE
            binding?.airPanel?.checkBox2?.visibility = View.INVISIBLE
            binding?.airPanel?.checkBox0?.setOnClickListener(this)
            binding?.airPanel?.checkBox3?.setOnClickListener(this)
            setTopIcon(binding?.airPanel?.checkBox0!!, R.drawable.select_dev_power)
            setTopIcon(binding?.airPanel?.checkBox3!!, R.drawable.select_dev_more)
            binding?.airPanel?.checkBox0?.text = null
            binding?.airPanel?.checkBox3?.text = null
        }
        //未绑定情况设置提示语
        if (device != null) {
            // A bound device needs neither the hint nor the candidate bar.
            viewUtils?.setVisible(R.id.tv_tips, false) //隐藏提示语
            viewUtils?.setVisible(R.id.ll_sel, false) //隐藏背景按钮
        }
        if (1 == actionOpera) {
            viewUtils?.setVisible(R.id.iv_last, false) //左
            viewUtils?.setVisible(R.id.iv_next, false) //右
        }

        //数字键盘
        numberKeyboard = ViewHolderDialogBuilder(this, R.layout.number_keyboard_lay)
        for (intValue:Int in numberIds) {
            numberKeyboard!!.setClickListenerAt(intValue, this)
        }
        //全键盘
        exKeyboard = ViewHolderDialogBuilder(this, R.layout.number_ex_key_lay)
        recyclerView = exKeyboard!!.getViewAt<RecyclerView>(R.id.recycler_view)
        exKeyboard!!.getViewAt<View>(R.id.iv_cancel).setOnClickListener { dismissPopup(it) }
        recyclerView!!.layoutManager = GridLayoutManager(this, 3)
        val keyAdapter = ExKeyAdapter()
        this.keyAdapter = keyAdapter
        recyclerView!!.adapter = keyAdapter
        keyAdapter.setListener { key -> onKeyItemSelected(this, key) }
        // Mode 1 with a brand id loads that id as the code set without fetching candidates;
        // otherwise a passed candidate list starts at its first entry.
        if (1 == actionOpera && !TextUtils.isEmpty(brandId)) {
            // 不需要查询
            kfid = brandId
            loadKeyList(kfid)
        } else {
            if (smartData != null && !smartData!!.isEmpty()) {
                smartIndex = DEFAULT_FLAG
                kfid = getStringFromResult(smartData!![smartIndex], "id")
                remoteName = getStringFromResult(smartData!![smartIndex], "bn")
                navBar!!.setTitle("$remoteName(${smartIndex + 1}/${smartData!!.size})")
                loadKeyList(kfid)
            }
        }
    }

    companion object {
        /**
         * Index of the first candidate; it also serves as the lower bound of the digit loop.
         */
        const val DEFAULT_FLAG = 0
        private val TAG = InfraredEleActivity::class.java.name

        /**
         * Fills the air conditioner readouts from data: cmode, cwind and cwinddir go into
         * formatted strings, and ctemp loses its ℃ sign, so "26℃" shows as 26. An empty map leaves
         * the views unchanged, and failures show a toast.
         */
        @JvmStatic
        fun onAirStatusResult(activity: InfraredEleActivity, entity: NetEntity<*>, type: OperationResultType){
            activity.dismissLoadingDialog()
            if (type == OperationResultType.SUCCESS) {
                val dataMap = getMapFromResult(entity.resultMap, "data")
                if (!dataMap.isEmpty()){
                    activity.binding?.airPanel?.airModeText?.text = activity.getString(R.string.air_conditioner_mode, dataMap["cmode"])
                    activity.binding?.airPanel?.airSpeedText?.text = activity.getString(R.string.air_conditioner_speed, dataMap["cwind"])
                    activity.binding?.airPanel?.airDirectionText?.text = activity.getString(R.string.air_conditioner_direction, dataMap["cwinddir"])
                    activity.binding?.airPanel?.numText?.text = getStringFromResult(dataMap, "ctemp").replace("℃", "")
                }
            } else {
                activity.showToast(type.message)
            }
        }

        /**
         * Vibrates like onClick, then sends the tapped key as its index in keyList; keyList is
         * assigned in onKeyListLoaded before the adapter receives any data.
         */
        @JvmStatic
        fun onKeyItemSelected(activity: InfraredEleActivity, key: String) {
            if (1 == activity.vibrateMode) {
                val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //后面的是震动的方式（震动效果的表现形式不同）
                    vibrator.vibrate(
                        VibrationEffect.createOneShot(
                            10,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    vibrator.vibrate(10)
                }
            }
            activity.keyIndex = activity.keyList!!.indexOf(key)
            val deviceId = activity.device?.cameraId ?: ""
            activity.sendKey(null,  deviceId, activity.kfid, activity.keyIndex.toString())
        }

        /**
         * Stores keylist and gives the full keyboard every key not already reachable from the
         * panel.
         */
        @JvmStatic
        fun onKeyListLoaded(activity: InfraredEleActivity, entity: NetEntity<*>, type: OperationResultType) {
            activity.dismissLoadingDialog()
            if (type == OperationResultType.SUCCESS) {
                // 解析KeyList
                activity.keyList = getListFromResult(entity.resultMap, "keylist")
                val simpleList: MutableList<String> = ArrayList(activity.keyList!!)
                // 隐藏功能按钮上的key
                val funcKeyList: MutableList<String> = ArrayList()
                // Each function button tag is resolved by deviceIcon: "0" means no key, "123"
                // stands for the digits 0 to 9 on the number keyboard, and anything else is the
                // key name itself.
                for (functionId:Int in activity.functionIds) {
                    val func: String = activity.viewUtils!!.getView<View>(functionId).tag as String
                    val key: String = activity.parseKeyTag(func)
                    if ("0" == key) {
                        continue
                    }
                    if ("123" == key) {
                        for (i in DEFAULT_FLAG..9) {
                            val digit: String = i.toString()
                            funcKeyList.add(digit)
                        }
                    } else {
                        funcKeyList.add(key)
                    }
                }
                // Type 8 gets an empty grid. For other types, removeAll drops every occurrence;
                // for example, keylist [power, mute, 1, 2] with tags power and 123 leaves [mute].
                if (activity.deviceIcon == 8){ // key 不需要加载数据
                    simpleList.clear()
                }else {
                    simpleList.removeAll(funcKeyList)
                }
                activity.keyAdapter!!.setNewData(simpleList)
            } else {
                activity.showToast(type.message)
            }
        }

        /**
         * Replaces the candidates with the data list and, when it is non-empty, selects the first,
         * titles it name(1/n) and loads its keys.
         */
        @JvmStatic
        fun onSmartDataLoaded(activity: InfraredEleActivity, entity: NetEntity<*>, type: OperationResultType) {
            activity.dismissLoadingDialog()
            if (type == OperationResultType.SUCCESS) {
                activity.smartData = getListFromResult<Map<String,Any?>?>(entity.resultMap, "data") as ArrayList<Map<String,Any?>?>?
                if (!activity.smartData!!.isEmpty()) {
                    activity.smartIndex = DEFAULT_FLAG
                    activity.kfid = getStringFromResult(activity.smartData!![DEFAULT_FLAG], "id")
                    activity.remoteName = getStringFromResult(activity.smartData!![activity.smartIndex], "bn")
                    activity.navBar!!.setTitle("${activity.remoteName}(${activity.smartIndex + 1}/${activity.smartData!!.size})")
                    activity.loadKeyList(activity.kfid)
                }
            } else {
                activity.showToast(type.message)
            }
        }

            /**
             * shake must be an integer string; 1 turns click vibration on, and any other value
             * turns it off.
             */
            @JvmStatic
            fun onVibrateSettingLoaded(activity: InfraredEleActivity, entity: NetEntity<*>, type: OperationResultType) {
            activity.dismissLoadingDialog()
            if (type == OperationResultType.SUCCESS) {
                activity.vibrateMode = getStringFromResult(entity.resultMap, "shake").toInt()
            } else {
                activity.showToast(type.message)
            }
        }

        /**
         * Closes the bottom sheet q and opens custom control for the gateway id.
         */
        @JvmStatic
        fun openCustomControl(activity: InfraredEleActivity, q: ViewHolderDialogBuilder, view: View){
            q.dismiss()
            val intent = Intent(activity, CustomControlActivity::class.java)
            intent.putExtra("intent_device_Id", activity.deviceId10)
            activity.startActivity(intent)
        }

        /**
         * Left closes the screen; right opens device settings with the device and the current
         * vibrate mode under request code 100, and FastClickGuard ignores rapid repeats.
         */
        @JvmStatic
        fun onNavBarClick(activity: InfraredEleActivity, action: CommonNavBar.NavBarItem) {
            if (action == CommonNavBar.NavBarItem.LEFT_FIRST) {
                activity.finish()
            } else if (action == CommonNavBar.NavBarItem.RIGHT_FIRST && !FastClickGuard.isFastClick()) {
                // 设置
                val intent = Intent(activity, DeviceSettingsActivity::class.java)
                intent.putExtra("intent_bean", activity.device)
                intent.putExtra("VIBRATE", activity.vibrateMode)
                activity.startActivityForResult(intent, 100)
            }
        }

        /**
         * On success, reads irdata and, for icon 8, echoes the air conditioner state like
         * onAirStatusResult but without the empty check. It then wraps irdata in an infrared
         * command whose first argument is "0" and uploads it to the gateway with a flag 4
         * listener, which reports only failures.
         */
        @JvmStatic
        fun onIrDataLoaded(activity: InfraredEleActivity, entity: NetEntity<*>, label: View?, type: OperationResultType) {
            if (type == OperationResultType.SUCCESS) {
                val irdata = getStringFromResult(entity.resultMap, "irdata")
                if (8 == activity.deviceIcon){ // 空调数据回显
                    val dataMap = getMapFromResult(entity.resultMap, "data")
                    activity.binding?.airPanel?.airModeText?.text = activity.getString(R.string.air_conditioner_mode, dataMap["cmode"])
                    activity.binding?.airPanel?.airSpeedText?.text = activity.getString(R.string.air_conditioner_speed, dataMap["cwind"])
                    activity.binding?.airPanel?.airDirectionText?.text = activity.getString(R.string.air_conditioner_direction, dataMap["cwinddir"])
                    activity.binding?.airPanel?.numText?.text = getStringFromResult(dataMap, "ctemp").replace("℃", "")
                }
                val deviceId =activity.device?.cameraId?:""
                val cmd = CommandBuilder.sendInfrared("0", irdata)
                DeviceApi.getInstance().uploadDeviceData(TAG, activity.deviceId10, cmd,
                    com.bravavik.common.ui.activity.InfraredEleNetListener(activity, 4))
            }else {
                activity.showToast(type.message)
            }
        }
    }
}
