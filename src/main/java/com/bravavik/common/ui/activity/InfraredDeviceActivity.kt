/*
 * Runs an infrared remote-control screen that turns taps into key indexes and sends them to
 * DeviceApi for the code set named by kfid. initView reads the intent extras and sets up one
 * shared panel according to listIcon. It then loads codes either from brandId or from the first
 * entry of smartData, a list of candidate models that the prev/next buttons step through. initData
 * relies on the fields initView fills, and either loads the device's own kfid or requests the
 * model list for deviceType and brandId. The companion's result handlers store keyList,
 * vibrateEnabled and smartData, and turn returned IR data into an upload to the gateway deviceId9.
 */
package com.bravavik.common.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norbenia.projectframe.Cfg
import com.norbenia.projectframe.bean.NetEntity
import com.norbenia.projectframe.utils.LogAppUtils
import com.norbenia.projectframe.utils.ResultUtils
import com.bravavik.common.adapter.ExKeyAdapter
import com.bravavik.common.bean.DeviceType
import com.bravavik.common.widget.CommonNavBar
import com.bravavik.common.widget.SteeringSView
import com.prideria.yuankeshi.R
import dialog.ViewHolderDialogBuilder
import app.device3.DeviceBean
import app.net.CommandBuilder
import app.net.DeviceApi
import app.net.SessionManager
import app.ui.adapter.DialogDismissClickListener
import app.ui.adapter.MapBuilder
import app.ui.binding.ActivityInfraredBinding
import app.ui.binding.VoicePanelBinding
import app.util.FastClickGuard
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

/**
 * The activity registers itself as the click listener for the panel and the number keyboard, so
 * those taps share one onClick that tells them apart by view id.
 */
class InfraredDeviceActivity : BaseActivity(), SteeringSView.SteeringListener {

    /**
     * This is assigned only in setContentByViewBinding, which throws unless both the nav bar and
     * the in_film panel are found, so later code reads binding.panel without null checks.
     */
    private lateinit var binding: ActivityInfraredBinding
    private lateinit var navBar: CommonNavBar

    /**
     * This holds a value when the screen is opened for an existing device through "intent_bean".
     * When it is null, the code picks a model from smartData or brandId instead.
     */
    private var device: DeviceBean? = null
    /**
     * This is the gateway id, taken from the device or from the "device_id" extra. It is the
     * target of uploadDeviceData, and it is handed to the custom-remote and scene screens.
     */
    private var deviceId9: String? = null
    private var deviceType: String? = null
    private var brandId: String? = null
    private var brandName: String? = null
    /**
     * This comes from "action_opera" and defaults to 2. The value 1 hides prev/next and the
     * settings icon, skips the model request in initData and uses brandId directly as kfid.
     */
    private var actionOpera = 0

    private var keyAdapter: ExKeyAdapter? = null
    private var numberKeyboard: ViewHolderDialogBuilder? = null
    private var exKeyDialog: ViewHolderDialogBuilder? = null
    private lateinit var recyclerView: RecyclerView

    /**
     * This holds candidate models as maps read by the keys "id" (the kfid) and "bn" (the shown
     * name). It comes from the "smart_data" extra or from onBrandDataResult.
     */
    private var smartData: ArrayList<Map<String, Any>>? = null
    /**
     * This holds the key names of the current code set, filled by onKeyListResult. A key's
     * position in this list is the index sent to the server.
     */
    private var keyList: List<String>? = null
    /**
     * This is the code set in use. It is taken from the device, from brandId, or from the "id" of
     * the current smartData entry.
     */
    private var kfid: String? = null
    private var deviceName: String? = null
    /**
     * This is the position in smartData. The title shows it one-based, so index 0 of 3 reads
     * "(1/3)".
     */
    private var currentIndex = 0
    private var selectedIndex = 0
    /**
     * A value of 1 turns on a 10 ms vibration on each key. It starts at 1, and onShakeResult
     * replaces it with the server's "shake" value.
     */
    private var vibrateEnabled = 1
    /**
     * This is the layout variant taken from the device type. It picks the panel branch in initView
     * and the comma-separated column read by extractKeyValue and updateSelectedIndex.
     */
    private var listIcon = 0

    /**
     * This binds the views by hand. missingId is moved forward after each successful lookup, so
     * the exception names the first view not found. For example, if the nav bar exists but in_film
     * does not, the message names in_film.
     */
    override fun setContentByViewBinding(): ViewBinding {
        val base = layoutInflater.inflate(R.layout.activity_infrared_devices, null, false)
        var missingId = R.id.CommonNavBar
        val bar: CommonNavBar? = ViewBindings.findChildViewById(base, R.id.CommonNavBar)
        if (bar != null) {
            missingId = R.id.in_film
            val filmView: View? = ViewBindings.findChildViewById(base, R.id.in_film)
            if (filmView != null) {
                val panel = VoicePanelBinding.bind(filmView)
                binding = ActivityInfraredBinding(base as LinearLayout, bar, panel)
                return binding
            }
        }
        val resourceName = base.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setContentViewAfter() {
        super.setContentViewAfter()
        setStatusBarColor(R.color.windows_bg)
    }

    override fun setContentById(): Int = 0

    /**
     * With a device, only its stored kfid is loaded. Without one, the model list is requested only
     * when actionOpera is not 1, no smartData was passed in and brandId is non-empty.
     */
    override fun initData() {
        device?.let {
            kfid = it.kfid
            loadIrCodes(kfid)
        } ?: run{
            if (actionOpera != 1)
            // This if is the body of the one above, so all three conditions must hold before the
            // request is sent.
            if (smartData.isNullOrEmpty() && !TextUtils.isEmpty(brandId)) {
                showLoadingDialog()
                DeviceApi.getInstance().requestGet(
                    TAG, DeviceApi.getInstance().irModelsUrl,
                    MapBuilder.createMap(
                        DeviceApi.getInstance(),
                        "device_type",
                        deviceType,
                        "brand_id",
                        brandId
                    ) as Map<String, Any>,
                    InfraredDeviceNetListener(this, 2)
                )
            }
        }
    }

    override fun initView() {
        // The device is read first because each of the next lines chooses between its fields and
        // plain extras.
        device = intent.getSerializableExtra("intent_bean") as DeviceBean?
        deviceId9 = if (device == null) intent.getStringExtra("device_id") else device!!.gatewayId
        deviceType = if (device == null) intent.getStringExtra("device_type") else device!!.deviceType.deviceTAG
        brandId = intent.getStringExtra("brand_id")
        brandName = intent.getStringExtra("brand_name")
        actionOpera = intent.getIntExtra("action_opera", 2)
        // With no device, the type string from the intent is looked up in DeviceType to get the
        // same listIcon that a device would carry.
        listIcon = (if (device == null) DeviceType.getDeviceType(deviceType) else device!!.deviceType).listIcon
        smartData = intent.getSerializableExtra("smart_data") as ArrayList<Map<String, Any>>?
        brandName = when {
            intent.hasExtra("brand_name") -> intent.getStringExtra("brand_name")
            intent.hasExtra("intent_bean") -> device!!.cameraName
            intent.hasExtra("smart_data") -> ResultUtils.getStringFromResult(smartData!![0], "bn")
            else -> brandName
        }
        navBar = viewUtils.getView(R.id.CommonNavBar)
        // In mode 1 the nav bar gets no right icon. Otherwise the settings icon appears only when
        // a device exists, and 0 means no icon.
        if (1 == actionOpera)
            navBar.setDefaultIcon(R.drawable.select_btn_nav_back, "", brandName)
        else {
            navBar.setDefaultIcon(R.drawable.select_btn_nav_back, if (device == null) 0 else R.drawable.selector_setting_opera_black, brandName)
        }
        navBar.setOnNavBarClick { onNavBarAction(this, it) }
        // These listeners are set for every variant. The branches below add the ones specific to
        // each listIcon.
        binding.panel.steeringView.setListener(this)
        binding.panel.muteButton.setOnClickListener(this)
        binding.panel.lastButton.setOnClickListener(this)
        binding.panel.moreButton.setOnClickListener(this)
        binding.panel.voiceAddButton.setOnClickListener(this)
        binding.panel.selectedText.setOnClickListener(this)
        binding.panel.nextButton.setOnClickListener(this)
        binding.panel.voiceMinusButton.setOnClickListener(this)
        // The key a panel view sends comes from its tag, resolved through listIcon, so these
        // branches change only labels, top icons, visibility and which views listen.
        if (0 == listIcon) {
            binding.panel.powerButton.setOnClickListener(this)
            binding.panel.leftNameText.setEms(2)
            binding.panel.rightNameText.setEms(2)
            binding.panel.leftNameText.text = getString(R.string.infrared_microphone_level)
            binding.panel.rightNameText.text = getString(R.string.infrared_sound_level)
            binding.panel.muteButton.visibility = View.GONE
            binding.panel.playSuspendButton.setOnClickListener(this)
            binding.panel.checkBox0.setOnClickListener(this)
            binding.panel.checkBox1.setOnClickListener(this)
            binding.panel.checkBox2.setOnClickListener(this)
            binding.panel.checkBox3.setOnClickListener(this)
            binding.panel.micAddButton2.setOnClickListener(this)
            binding.panel.micMinusButton.setOnClickListener(this)
            binding.panel.checkBox0.text = getString(R.string.infrared_tv)
            binding.panel.checkBox1.text = getString(R.string.infrared_film)
            binding.panel.checkBox2.text = getString(R.string.infrared_song)
            binding.panel.checkBox3.text = getString(R.string.infrared_music)
            setTopIcon(binding.panel.checkBox0, R.drawable.scelect_con_btn_tv)
            setTopIcon(binding.panel.checkBox1, R.drawable.selected_con_btn_movie)
            setTopIcon(binding.panel.checkBox2, R.drawable.selected_con_btn_ksong)
            setTopIcon(binding.panel.checkBox3, R.drawable.selected_con_btn_music)
        } else if (1 == listIcon) {
            binding.panel.powerButton.setOnClickListener(this)
            binding.panel.leftNameText.text = getString(R.string.global_volume)
            binding.panel.rightNameText.text = getString(R.string.infrared_tv_channel)
            binding.panel.playSuspendButton.visibility = View.GONE
            binding.panel.micAddButton.visibility = View.GONE
            binding.panel.micRedButton.visibility = View.GONE
            binding.panel.steeringView.visibility = View.VISIBLE
            binding.panel.checkBox0.setOnClickListener(this)
            binding.panel.checkBox1.setOnClickListener(this)
            binding.panel.checkBox2.setOnClickListener(this)
            binding.panel.checkBox3.setOnClickListener(this)
            binding.panel.micAddButton2.setOnClickListener(this)
            binding.panel.micMinusButton.setOnClickListener(this)
            binding.panel.checkBox0.text = getString(R.string.infrared_home)
            binding.panel.checkBox1.text = getString(R.string.infrared_menu)
            binding.panel.checkBox2.text = getString(R.string.infrared_back)
            binding.panel.checkBox3.text = getString(R.string.infrared_number_key)
            setTopIcon(binding.panel.checkBox0, R.drawable.selected_con_btn_home)
            setTopIcon(binding.panel.checkBox1, R.drawable.selected_con_btn_menu)
            setTopIcon(binding.panel.checkBox2, R.drawable.selected_con_btn_back)
            setTopIcon(binding.panel.checkBox3, R.drawable.selected_con_btn_num)
        } else if (2 == listIcon) {
            binding.panel.powerButton.setOnClickListener(this)
            binding.panel.muteButton.visibility = View.GONE
            binding.panel.leftNameText.text = getString(R.string.global_volume)
            binding.panel.rightNameText.text = getString(R.string.infrared_scale)
            binding.panel.playSuspendButton.visibility = View.GONE
            binding.panel.micAddButton.visibility = View.GONE
            binding.panel.micRedButton.visibility = View.GONE
            binding.panel.steeringView.visibility = View.VISIBLE
            // In this variant cb_2 is hidden and gets no listener, so only three check boxes act.
            binding.panel.checkBox2.visibility = View.GONE
            binding.panel.checkBox0.setOnClickListener(this)
            binding.panel.checkBox1.setOnClickListener(this)
            binding.panel.checkBox3.setOnClickListener(this)
            binding.panel.micAddButton2.setOnClickListener(this)
            binding.panel.micMinusButton.setOnClickListener(this)
            binding.panel.checkBox0.text = getString(R.string.infrared_home)
            binding.panel.checkBox1.text = getString(R.string.infrared_menu)
            binding.panel.checkBox3.text = getString(R.string.infrared_back)
            setTopIcon(binding.panel.checkBox0, R.drawable.selected_con_btn_home)
            setTopIcon(binding.panel.checkBox1, R.drawable.selected_con_btn_menu)
            setTopIcon(binding.panel.checkBox3, R.drawable.selected_con_btn_back)
        } else if (3 == listIcon) {
            binding.panel.powerButton.setOnClickListener(this)
            binding.panel.leftNameText.text = getString(R.string.global_volume)
            binding.panel.rightNameText.text = getString(R.string.infrared_tv_channel)
            binding.panel.playSuspendButton.visibility = View.GONE
            binding.panel.micAddButton.visibility = View.GONE
            binding.panel.micRedButton.visibility = View.GONE
            binding.panel.steeringView.visibility = View.VISIBLE
            binding.panel.sumButton.visibility = View.VISIBLE
            binding.panel.checkBox0.setOnClickListener(this)
            binding.panel.checkBox1.setOnClickListener(this)
            binding.panel.checkBox2.setOnClickListener(this)
            binding.panel.checkBox3.setOnClickListener(this)
            binding.panel.sumButton.setOnClickListener(this)
            binding.panel.micAddButton2.setOnClickListener(this)
            binding.panel.micMinusButton.setOnClickListener(this)
            binding.panel.checkBox0.text = getString(R.string.infrared_home)
            binding.panel.checkBox1.text = getString(R.string.infrared_menu)
            binding.panel.checkBox2.text = getString(R.string.infrared_back)
            binding.panel.checkBox3.text = getString(R.string.infrared_look_back)
            setTopIcon(binding.panel.checkBox0, R.drawable.selected_con_btn_home)
            setTopIcon(binding.panel.checkBox1, R.drawable.selected_con_btn_menu)
            setTopIcon(binding.panel.checkBox2, R.drawable.selected_con_btn_back)
            setTopIcon(binding.panel.checkBox3, R.drawable.scelect_con_btn_backsee)
        } else if (4 == listIcon) {
            binding.panel.powerButton.setOnClickListener(this)
            // This variant drops both volume rows and shows cb_8 and cb_9, which are also in
            // singleKeyIds.
            binding.panel.voiceLayout.visibility = View.GONE
            binding.panel.rlVoice.visibility = View.GONE
            binding.panel.playSuspendButton.visibility = View.GONE
            binding.panel.micAddButton.visibility = View.GONE
            binding.panel.micRedButton.visibility = View.GONE
            binding.panel.steeringView.visibility = View.VISIBLE
            binding.panel.checkBox8.visibility = View.VISIBLE
            binding.panel.checkBox9.visibility = View.VISIBLE
            binding.panel.checkBox0.setOnClickListener(this)
            binding.panel.checkBox1.setOnClickListener(this)
            binding.panel.checkBox2.setOnClickListener(this)
            binding.panel.checkBox3.setOnClickListener(this)
            binding.panel.checkBox8.setOnClickListener(this)
            binding.panel.checkBox9.setOnClickListener(this)
            binding.panel.checkBox0.text = getString(R.string.global_reverse)
            binding.panel.checkBox1.text = getString(R.string.global_pause)
            binding.panel.checkBox2.text = getString(R.string.global_play)
            binding.panel.checkBox3.text = getString(R.string.global_forward)
            binding.panel.checkBox8.text = getString(R.string.infrared_menu)
            binding.panel.checkBox9.text = getString(R.string.infrared_in_out)
            setTopIcon(binding.panel.checkBox0, R.drawable.scelect_con_btn_fastreverse)
            setTopIcon(binding.panel.checkBox1, R.drawable.scelect_con_btn_suspend)
            setTopIcon(binding.panel.checkBox2, R.drawable.scelect_con_btn_play)
            setTopIcon(binding.panel.checkBox3, R.drawable.scelect_con_btn_fastforward)
            setTopIcon(binding.panel.checkBox8, R.drawable.selected_con_btn_menu)
            setTopIcon(binding.panel.checkBox9, R.drawable.scelect_con_btn_out)
        } else if (5 == listIcon) {
            binding.panel.powerButton.setOnClickListener(this)
            binding.panel.muteButton.visibility = View.GONE
            binding.panel.leftNameText.text = getString(R.string.global_volume)
            binding.panel.playSuspendButton.visibility = View.GONE
            binding.panel.micAddButton.visibility = View.GONE
            binding.panel.micRedButton.visibility = View.GONE
            // INVISIBLE keeps the row's space in the layout, unlike the GONE used elsewhere.
            binding.panel.rlVoice.visibility = View.INVISIBLE
            binding.panel.steeringView.visibility = View.VISIBLE
            binding.panel.checkBox2.visibility = View.GONE
            binding.panel.checkBox0.setOnClickListener(this)
            binding.panel.checkBox1.setOnClickListener(this)
            binding.panel.checkBox3.setOnClickListener(this)
            binding.panel.checkBox0.text = getString(R.string.infrared_home)
            binding.panel.checkBox1.text = getString(R.string.infrared_menu)
            binding.panel.checkBox3.text = getString(R.string.infrared_back)
            setTopIcon(binding.panel.checkBox0, R.drawable.selected_con_btn_home)
            setTopIcon(binding.panel.checkBox1, R.drawable.selected_con_btn_menu)
            setTopIcon(binding.panel.checkBox3, R.drawable.selected_con_btn_back)
        } else if (12 == listIcon) {
            binding.panel.powerButton.setOnClickListener(this)
            binding.panel.leftNameText.text = getString(R.string.global_volume)
            binding.panel.playSuspendButton.visibility = View.GONE
            binding.panel.micAddButton.visibility = View.GONE
            binding.panel.micRedButton.visibility = View.GONE
            binding.panel.rlVoice.visibility = View.VISIBLE
            binding.panel.steeringView.visibility = View.VISIBLE
            binding.panel.checkBox2.visibility = View.GONE
            binding.panel.micAddButton2.setOnClickListener(this)
            binding.panel.micMinusButton.setOnClickListener(this)
            // Here the two mic buttons get new images and keep the same view ids, so they still
            // route through singleKeyIds by their tags.
            binding.panel.rightNameText.text = null
            binding.panel.micAddButton2.setImageResource(R.drawable.selected_con_btn_sig_source)
            binding.panel.micMinusButton.setImageResource(R.drawable.selected_con_btn_num)
            binding.panel.checkBox0.setOnClickListener(this)
            binding.panel.checkBox1.setOnClickListener(this)
            binding.panel.checkBox3.setOnClickListener(this)
            binding.panel.checkBox0.text = getString(R.string.infrared_home)
            binding.panel.checkBox1.text = getString(R.string.infrared_menu)
            binding.panel.checkBox3.text = getString(R.string.infrared_back)
            setTopIcon(binding.panel.checkBox0, R.drawable.selected_con_btn_home)
            setTopIcon(binding.panel.checkBox1, R.drawable.selected_con_btn_menu)
            setTopIcon(binding.panel.checkBox3, R.drawable.selected_con_btn_back)
        } else if (13 == listIcon) {
            // The power button is made INVISIBLE and gets no listener in this variant. Two buttons
            // in the selected layout take over instead.
            binding.panel.powerButton.visibility = View.INVISIBLE
            (binding.panel.countdownRunnable.selectedLayout as LinearLayout).visibility = View.VISIBLE
            binding.panel.muteButton.visibility = View.GONE
            binding.panel.playSuspendButton.visibility = View.GONE
            binding.panel.micAddButton.visibility = View.GONE
            binding.panel.micRedButton.visibility = View.GONE
            binding.panel.voiceLayout.visibility = View.GONE
            binding.panel.rlVoice.visibility = View.GONE
            binding.panel.steeringView.visibility = View.VISIBLE
            binding.panel.checkBox2.visibility = View.GONE
            (binding.panel.countdownRunnable.digitalButton as ImageButton).setOnClickListener(this)
            (binding.panel.countdownRunnable.voiceLayout as ImageButton).setOnClickListener(this)
            binding.panel.checkBox0.setOnClickListener(this)
            binding.panel.checkBox1.setOnClickListener(this)
            binding.panel.checkBox3.setOnClickListener(this)
            binding.panel.checkBox0.text = getString(R.string.infrared_charge)
            binding.panel.checkBox1.text = getString(R.string.infrared_auto)
            binding.panel.checkBox3.text = getString(R.string.infrared_location)
            setTopIcon(binding.panel.checkBox0, R.drawable.selected_con_power_in)
            setTopIcon(binding.panel.checkBox1, R.drawable.scelect_con_icon_au)
            setTopIcon(binding.panel.checkBox3, R.drawable.selector_con_position)
        }
        // An existing device has nothing to choose, so the tips and the selection row are hidden.
        if (this.device != null) {
            viewUtils.setVisible(R.id.tv_tips, false)
            viewUtils.setVisible(R.id.ll_sel, false)
        }
        if (1 == actionOpera) {
            viewUtils.setVisible(R.id.iv_last, false)
            viewUtils.setVisible(R.id.iv_next, false)
        }
        // 数字键盘
        numberKeyboard = ViewHolderDialogBuilder(this, R.layout.number_keyboard_lay)
        // Each digit button reports to onClick, where numberKeyIds tells it apart from the panel
        // keys.
        for (i in numberKeyIds) {
            numberKeyboard!!.setClickListenerAt(i, this)
        }
        // ex键盘
        exKeyDialog = ViewHolderDialogBuilder(this, R.layout.number_ex_key_lay)
        exKeyDialog!!.getViewAt<View>(R.id.iv_cancel)
            .setOnClickListener { exKeyDialog!!.dismiss() }
        // This three-column grid lists the keys that have no place on the panel. onKeyListResult
        // fills it after each code load.
        recyclerView = exKeyDialog!!.getViewAt<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        keyAdapter = ExKeyAdapter()
        recyclerView.adapter = keyAdapter
        keyAdapter!!.setListener(InfraredResultListener(this, 0))
        // The initial load uses brandId as kfid in mode 1. Otherwise it starts at the first model.
        // For example, with three entries the title becomes "name(1/3)" and entry 0's id is
        // loaded.
        if (1 == actionOpera && !TextUtils.isEmpty(brandId)) {
            kfid = brandId
            loadIrCodes(kfid ?: "")
        } else if (!smartData.isNullOrEmpty()) {
            currentIndex = 0
            kfid = ResultUtils.getStringFromResult(smartData!![0], "id")
            deviceName = ResultUtils.getStringFromResult(smartData!![currentIndex], "bn")
            navBar.setTitle("$deviceName(${currentIndex + 1}/${smartData!!.size})")
            loadIrCodes(kfid)
        }
    }

    /**
     * Every routed tap vibrates first when vibrateEnabled is 1. The API-26 path uses a one-shot
     * effect and older systems use the duration overload.
     */
    override fun onClick(v: View) {
        if (1 == vibrateEnabled) {
            val vib = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vib.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vib.vibrate(10)
            }
        }
        val id = v.id
        if (numberKeyIds.contains(id)) {
            // A digit button's own text, for example "7", is the key name looked up in keyList.
            val text = numberKeyboard!!.getTextAt(id).toString()
            updateSelectedIndex(text)
            sendIrCommand(v, device?.cameraId ?: "", kfid, selectedIndex.toString())
        } else if (singleKeyIds.contains(id)) {
            // The steering view is in singleKeyIds only so its keys count as panel keys. Its
            // presses arrive through onKeySelected, so clicks on it are ignored here.
            if (R.id.steering_view != id) {
                // The tag must be a String. When its resolved value is "123", the number keyboard
                // opens instead of a command being sent.
                val value = viewUtils.getView<View>(id).tag as String
                if ("123" == extractKeyValue(value)) {
                    numberKeyboard?.showAtBottom()
                } else {
                    updateSelectedIndex(value)
                    sendIrCommand(v, device?.cameraId ?: "", kfid, selectedIndex.toString())
                }
            }
        } else {
            if (R.id.iv_more == id) {
                // The height is divided before it is multiplied. For example, 1920 px gives
                // 1920/3*2 = 1280, and 1000 px gives 333*2 = 666.
                exKeyDialog?.showWithSize(0, resources.displayMetrics.heightPixels / 3 * 2)
            } else if (R.id.iv_last == id) {
                // 上一个
                if (currentIndex <= 0) {
                    LogAppUtils.logD(TAG, "not font")
                } else {
                    currentIndex--
                    if (currentIndex in 0..<smartData!!.size) {
                        kfid = ResultUtils.getStringFromResult(smartData!![currentIndex], "id")
                        deviceName = ResultUtils.getStringFromResult(smartData!![currentIndex], "bn")
                        navBar.setTitle("$deviceName(${currentIndex + 1}/${smartData!!.size})")
                        loadIrCodes(kfid)
                    }
                }
            } else if (R.id.iv_next == id) {
                // At the last model a bottom sheet is offered instead of moving on. For example,
                // with three models and currentIndex 2, or with an empty list where 0 >= -1, the
                // sheet opens.
                if (currentIndex >= smartData!!.size - 1) {
                    val dialog = ViewHolderDialogBuilder(this, R.layout.bottom_custom_remote)
                    dialog.getViewAt<View>(R.id.tv_custom_remote).setOnClickListener(InfraredClickListener(this, dialog))
                    dialog.getViewAt<View>(R.id.tv_cancel).setOnClickListener(DialogDismissClickListener(dialog, 1))
                    dialog.showAtBottom()
                } else {
                    currentIndex++
                    if (currentIndex in 0..<smartData!!.size) {
                        kfid = ResultUtils.getStringFromResult(smartData!![currentIndex], "id")
                        deviceName = ResultUtils.getStringFromResult(smartData!![currentIndex], "bn")
                        navBar.setTitle("$deviceName(${currentIndex + 1}/${smartData!!.size})")
                        loadIrCodes(kfid)
                    }
                }
            } else if (R.id.tv_selected == id) {
                // The scene picker receives the camera id, the gateway id and the current kfid.
                // The device type is put into SessionManager before it starts.
                val intent = Intent(this, SelectSceneActivity::class.java)
                intent.putExtra("intent_string", device?.cameraId ?: "")
                intent.putExtra("device_id", deviceId9)
                intent.putExtra("kfid", kfid)
                intent.putExtra("IS_BIND", true)
                SessionManager.getInstance().setUser(DeviceType.getDeviceType(deviceType))
                startActivity(intent)
            }
        }
    }

    /**
     * Only presses act and releases are ignored. The value may be a comma table, resolved by
     * listIcon in updateSelectedIndex.
     */
    fun onKeySelected(position: Int, value: String, isPressed: Boolean) {
        if (!isPressed) return
        if (1 == vibrateEnabled) {
            val vib = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vib.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vib.vibrate(10)
            }
        }
        updateSelectedIndex(value)
        sendIrCommand(null, device?.cameraId ?: "", kfid, selectedIndex.toString())
    }

    /**
     * Null or empty input gives "". A value without commas is returned whole. Otherwise the field
     * at position listIcon is returned, so "a,b,c" with listIcon 2 gives "c".
     */
    private fun extractKeyValue(value: String?): String {
        if (TextUtils.isEmpty(value)) return ""
        return if (!value!!.contains(",")) value else value.split(",")[listIcon]
    }

    /**
     * This asks DeviceApi for the IR data of key index selIndex in code set kfId for deviceId,
     * which is "" when there is no device. The tapped view, or null for steering and direct keys,
     * goes along with the callback.
     */
    private fun sendIrCommand(sender: View?, deviceId: String, kfId: String?, selIndex: String) {
        DeviceApi.getInstance().getKfidKey(TAG, deviceId, kfId, selIndex, DelayedSwitchCallback(this, sender))
    }

    /**
     * For example, with keyList ["A","B","C"], the value "B" gives 1. With listIcon 1, "x,C" gives
     * 2.
     */
    private fun updateSelectedIndex(selBtnValue: String) {
        if (selBtnValue.contains(",")) {
            val values = selBtnValue.split(",")
            // selectedIndex is the key's position in keyList, and that position is what gets sent
            // as the key index. indexOf gives -1 when the key name is absent, and -1 is also used
            // while keyList has not been loaded by onKeyListResult.
            selectedIndex = keyList?.indexOf(values[listIcon]) ?: -1
        } else {
            selectedIndex = keyList?.indexOf(selBtnValue) ?: -1
        }
    }

    /**
     * The loading dialog shown here stays up until a result handler such as onKeyListResult
     * dismisses it.
     */
    private fun loadIrCodes(kfid: String?) {
        showLoadingDialog()
        DeviceApi.getInstance().setKfid(TAG, kfid, InfraredDeviceNetListener(this, 0))
    }

    /**
     * setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized to its
     * minimum width and height. A missing drawable leaves the view unchanged.
     */
    private fun setTopIcon(tv: TextView, icId: Int) {
        val left = ContextCompat.getDrawable(this, icId)
        left?.let {
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
            tv.setCompoundDrawables(null, left, null, null)
        }
    }

    /**
     * With a device, the notice settings are requested again on every resume, and vibrateEnabled
     * is read from them. Without a device, the current value is kept.
     */
    override fun onResume() {
        super.onResume()
        // 获取震动设置
        device?.let {
            showLoadingDialog()
            DeviceApi.getInstance().getDeviceNotice(TAG, it.cameraId, InfraredDeviceNetListener(this, 1))
        }
    }

    companion object {
        private val TAG: String = InfraredDeviceActivity::class.java.name
        const val DEFAULT_POSITION = 0
        /**
         * These are panel views whose String tag names a key, possibly per listIcon. onClick
         * routes them by id, and onKeyListResult removes their keys from the grid list.
         */
        private val singleKeyIds: MutableList<Int> = mutableListOf(
            R.id.iv_power, R.id.iv_mute, R.id.iv_sum,
            R.id.iv_voice_add, R.id.iv_voice_minus,
            R.id.iv_play_suspend, R.id.iv_microphone_add, R.id.iv_microphone_minus,
            R.id.cb_0, R.id.cb_1, R.id.cb_2, R.id.cb_3,
            R.id.cb_8, R.id.cb_9, R.id.ib_off, R.id.ib_on, R.id.steering_view
        )
        /**
         * These are the number keyboard's buttons. The text each shows is the key name sent.
         */
        private val numberKeyIds = mutableListOf(
            R.id.btn_num_0, R.id.btn_num_1, R.id.btn_num_2, R.id.btn_num_3, R.id.btn_num_4,
            R.id.btn_num_5, R.id.btn_num_6, R.id.btn_num_7, R.id.btn_num_8, R.id.btn_num_9
        )

        /**
         * The left item closes the screen. The right item opens the settings screen with request
         * code 100, passing the device and the current vibration flag, and FastClickGuard drops
         * repeated taps.
         */
        @JvmStatic
        fun onNavBarAction(activity: InfraredDeviceActivity, item: CommonNavBar.NavBarItem) {
            when {
                CommonNavBar.NavBarItem.LEFT_FIRST === item -> activity.finish()
                CommonNavBar.NavBarItem.RIGHT_FIRST === item -> {
                    if (!FastClickGuard.isFastClick()) {
                        val intent = Intent(activity, DeviceSettingsActivity::class.java)
                        intent.putExtra("intent_bean", activity.device)
                        intent.putExtra("VIBRATE", activity.vibrateEnabled)
                        activity.startActivityForResult(intent, 100)
                    }
                }
            }
        }

        /**
         * This sends a key by name instead of by view. It vibrates like onClick and needs keyList
         * to be loaded, since it indexes it directly.
         */
        @JvmStatic
        fun sendKeyAndVibrate(activity: InfraredDeviceActivity, key: String) {
            if (1 == activity.vibrateEnabled) {
                val vib = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vib.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    vib.vibrate(10)
                }
            }
            activity.selectedIndex = activity.keyList!!.indexOf(key)
            activity.sendIrCommand(null, activity.device?.cameraId ?: "", activity.kfid, activity.selectedIndex.toString())
        }

        /**
         * Past the last model a bottom sheet offers to build a custom remote for this gateway
         * instead.
         */
        @JvmStatic
        fun onCustomRemoteClick(activity: InfraredDeviceActivity, dialog: ViewHolderDialogBuilder, view: View) {
            // The sheet is closed before the custom remote screen starts, and that screen gets
            // only the gateway id.
            dialog.dismiss()
            val intent = Intent(activity, CustomControlActivity::class.java)
            intent.putExtra("intent_device_Id", activity.deviceId9)
            activity.startActivity(intent)
        }

        /**
         * On success this stores keyList and fills the grid with every key not already reachable
         * from the panel. For example, keyList [A, B, 5, Z] with panel tags resolving to A and
         * "123" leaves [B, Z]. On failure the server message is shown and keyList keeps its old
         * value.
         */
        @JvmStatic
        fun onKeyListResult(activity: InfraredDeviceActivity, entity: NetEntity<*>, type: Cfg.OperationResultType) {
            activity.dismissLoadingDialog()
            if (type == Cfg.OperationResultType.SUCCESS) {
                activity.keyList = ResultUtils.getListFromResult(entity.resultMap, "keylist")
                val list = ArrayList(activity.keyList!!)
                // 去掉面板上已有的按键，剩下的放入更多按键列表
                val panelKeys = ArrayList<String>()
                for (i in singleKeyIds.indices) {
                    if (R.id.steering_view == singleKeyIds[i]) {
                        // The steering view has no tag of its own, so its five directions are
                        // added from fixed comma tables. Each table is resolved through
                        // extractKeyValue with the current listIcon, so it must stay in step with
                        // the tables the steering view reports in onKeySelected.
                        listOf(
                            "0,OK,OK,\u786e\u8ba4,OK,OK,0,0,0,0,0,0,OK,OK",
                            "0,\u5de6,\u5de6,\u5de6,\u5de6,\u5de6,0,0,0,0,0,0,\u5de6,\u5de6",
                            "0,\u4e0a,\u4e0a,\u4e0a,\u4e0a,\u4e0a,0,0,0,0,0,0,\u4e0a,\u4e0a",
                            "0,\u53f3,\u53f3,\u53f3,\u53f3,\u53f3,0,0,0,0,0,0,\u53f3,\u53f3",
                            "0,\u4e0b,\u4e0b,\u4e0b,\u4e0b,\u4e0b,0,0,0,0,0,0,\u4e0b,\u4e0b"
                        ).map { activity.extractKeyValue(it) }.filterTo(panelKeys) { "0" != it }
                    } else {
                        val viewId = singleKeyIds[i]
                        // A resolved "0" means the view has no key in this variant. "123" stands
                        // for the ten digit keys, which the number keyboard covers.
                        val value = activity.extractKeyValue(activity.viewUtils.getView<View>(viewId).tag as String?)
                        if ("0" != value) {
                            if ("123" == value) {
                                for (number in 0 until 10) {
                                    panelKeys.add(number.toString())
                                }
                            } else {
                                panelKeys.add(value)
                            }
                        }
                    }
                }
                // removeAll drops every occurrence of each panel key, duplicates included.
                list.removeAll(panelKeys)
                activity.keyAdapter!!.setNewData(list)
            } else {
                activity.showToast(type.message)
            }
        }

        @JvmStatic
        fun onShakeResult(activity: InfraredDeviceActivity, entity: NetEntity<*>, type: Cfg.OperationResultType) {
            activity.dismissLoadingDialog()
            if (type == Cfg.OperationResultType.SUCCESS) {
                // The "shake" value must be an integer string, or parseInt throws
                // NumberFormatException.
                activity.vibrateEnabled = Integer.parseInt(ResultUtils.getStringFromResult(entity.resultMap, "shake"))
            } else {
                activity.showToast(type.message)
            }
        }

        /**
         * On success the model list is replaced, the screen resets to the first entry, the title
         * is updated and that entry's codes are loaded. An empty list changes nothing else.
         */
        @JvmStatic
        fun onBrandDataResult(activity: InfraredDeviceActivity, entity: NetEntity<*>, type: Cfg.OperationResultType) {
            activity.dismissLoadingDialog()
            if (type == Cfg.OperationResultType.SUCCESS) {
                activity.smartData = ResultUtils.getListFromResult(entity.resultMap, "data")
                if (!activity.smartData!!.isEmpty()) {
                    activity.currentIndex = 0
                    activity.kfid = ResultUtils.getStringFromResult(activity.smartData!![0], "id")
                    activity.deviceName = ResultUtils.getStringFromResult(activity.smartData!![activity.currentIndex], "bn")
                    activity.navBar.setTitle("${activity.deviceName}(${activity.currentIndex + 1}/${activity.smartData!!.size})")
                    activity.loadIrCodes(activity.kfid)
                }
            } else {
                activity.showToast(type.message)
            }
        }

        @JvmStatic
        fun onIrDataResult(activity: InfraredDeviceActivity, entity: NetEntity<*>, view: View?, type: Cfg.OperationResultType) {
            // On success the returned irdata is wrapped by CommandBuilder.sendInfrared and
            // uploaded to the gateway deviceId9. On failure only a toast is shown.
            if (type == Cfg.OperationResultType.SUCCESS) {
                val irData = ResultUtils.getStringFromResult(entity.resultMap, "irdata")
                activity.device?.cameraId
                val command = CommandBuilder.sendInfrared("0", irData)
                DeviceApi.getInstance().uploadDeviceData(TAG, activity.deviceId9, command, InfraredDeviceNetListener(activity, 3))
            } else {
                activity.showToast(type.message)
            }
        }
    }
}
