/*
 * Shows the air-conditioning units behind one gateway sub-device in a two-column grid and controls
 * their shared power switch. Each time the screen resumes, it asks for the presence string
 * air_ole_s and turns every '1' in it into a unit key. It then fetches unit details in batches of
 * at most four, and each response triggers the next request; loadedBatchCount and batchCount track
 * progress through that chain. The power switch sends power_m_s, and the confirmed state is saved
 * in shared preferences and copied into every listed unit's switch entry. Tapping a unit opens its
 * own control screen, and the right nav icon opens device settings.
 */
package com.bravavik.common.ui.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import app.net.CommandBuilder
import app.net.DeviceApi
import com.norbenia.projectframe.Cfg
import com.norbenia.projectframe.base.ProjectContext
import com.norbenia.projectframe.bean.NetEntity
import com.norbenia.projectframe.utils.ResultUtils
import com.bravavik.common.adapter.CenterAirAdapter
import com.bravavik.common.widget.CommonNavBar
import com.bravavik.common.widget.EmptyLayout
import com.bravavik.common.widget.universallist.view.SpacingItemDecoration
import databinding.ActivityCenterAcBinding
import app.util.ClickThrottle
import app.util.DensityUtils
import app.device3.DeviceBean

class CenterACActivity : BaseActivity() {
    /**
     * Inflated once on first access; the same binding supplies the content view and every view
     * lookup.
     */
    private val binding: ActivityCenterAcBinding by lazy {
        ActivityCenterAcBinding.inflate(layoutInflater)
    }

    /**
     * Local copy of the central power state, seeded from the saved preference in initView and
     * flipped before each power request is sent.
     */
    private var powerOn = false
    /**
     * Counts the batch responses received in the current load; it is reset to NO_VALUE before the
     * first batch is sent.
     */
    private var loadedBatchCount = NO_VALUE
    /**
     * Number of batches, from 1 to 4, that the current unit keys are split into.
     */
    private var batchCount = NO_VALUE

    private val cameraBean: DeviceBean by lazy {
        intent.getSerializableExtra("intent_bean") as DeviceBean
    }

    /**
     * Device attributes passed by the caller; only device_name is read, as the nav bar title.
     */
    private val deviceItem: Map<String, Any?> by lazy {
        intent.getSerializableExtra("DEVICE_ITEM") as Map<String, Any?>
    }

    private val adapter: CenterAirAdapter by lazy {
        CenterAirAdapter()
    }

    /**
     * Unit detail maps, appended in response order; the grid is refreshed with
     * notifyDataSetChanged after each change.
     */
    private val deviceList: MutableList<MutableMap<String, Any?>> = ArrayList()
    /**
     * Unit keys air1, air2, and so on, built from the presence string; each batch request takes a
     * slice of this list.
     */
    private val statusKeys: MutableList<String> = ArrayList()

    companion object {
        const val NO_VALUE = 0
        private val TAG = CenterACActivity::class.java.name

        // Forwards to the instance handler, with the activity passed as an argument; the helpers
        // below do the same, each with its own argument order.
        @JvmStatic
        fun onDevicesStatusResult(entity: NetEntity<*>, activity: CenterACActivity, kind: Cfg.OperationResultType) =
            activity.onDevicesStatusResult(entity, kind)

        @JvmStatic
        fun onBatchLoaded(activity: CenterACActivity, entity: NetEntity<*>, keys: Array<String>, kind: Cfg.OperationResultType) =
            activity.onDevicesLoaded(entity, keys, kind)

        @JvmStatic
        fun onPowerResult(status: String, value: Any, activity: CenterACActivity, kind: Cfg.OperationResultType) =
            activity.onPowerResult(status, value, kind)

        @JvmStatic
        fun onNavBarClick(activity: CenterACActivity, e: CommonNavBar.NavBarItem) = activity.onNavBarClick(e)
    }

    override fun onClick(v: View) {}

    override fun initData() {}

    /**
     * Returns NO_VALUE instead of a layout id; the view comes from the binding returned by
     * setContentByViewBinding.
     */
    override fun setContentById(): Int = NO_VALUE

    override fun setContentByViewBinding(): ViewBinding = binding

    override fun setContentViewAfter() {
        super.setContentViewAfter()
        setStatusBarColor(com.prideria.yuankeshi.R.color.windows_bg)
    }

    override fun initView() {
        binding.navBar.apply {
            // For a shared device the right icon is NO_VALUE instead of the settings selector.
            setWhiteIcon(
                com.prideria.yuankeshi.R.drawable.select_btn_nav_back,
                if (cameraBean.isShare) NO_VALUE else com.prideria.yuankeshi.R.drawable.selector_setting_opera_black,
                deviceItem["device_name"].toString()
            )
            setBG(com.prideria.yuankeshi.R.color.transparent)
            setOnNavBarClick { onNavBarClick(it) }
        }

        binding.ivDevice.setImageResource(cameraBean.childDeviceType.listIcon)

        // The switch image reflects the last state confirmed and saved by onPowerResult, not a
        // fresh read from the device.
        powerOn = ProjectContext.sharedPreferUtils.getBoolean("air_center_switch")
        binding.ivSwitch.setBackgroundResource(
            if (powerOn) com.prideria.yuankeshi.R.drawable.accontrol_icon_close_h else com.prideria.yuankeshi.R.drawable.accontrol_icon_close_n
        )
        binding.ivSwitch.setOnClickListener { onPowerClick(it) }

        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(this@CenterACActivity, 2)
            addItemDecoration(SpacingItemDecoration(2, DensityUtils.dp2px(this@CenterACActivity, 12f), true))
            adapter = this@CenterACActivity.adapter
        }

        adapter.setNewData(deviceList)
        adapter.setDeviceInfo(cameraBean.gatewayId, cameraBean.childDeviceId)
        // A tapped unit's string is handed to openAirConditioner and sent on as mode_key.
        adapter.setListener { openAirConditioner(it) }
    }

    fun onNavBarClick(e: CommonNavBar.NavBarItem) {
        when (e) {
            CommonNavBar.NavBarItem.LEFT_FIRST -> finish()
            CommonNavBar.NavBarItem.RIGHT_FIRST -> {
                val intent = Intent(this, DeviceSettingsActivity::class.java).apply {
                    putExtra("intent_bean", cameraBean)
                }
                // When this screen comes back, onResume runs again and reloads the units.
                startActivityForResult(intent, 100)
            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the presence string is requested first; unit details follow from
        // onDevicesStatusResult.
        val keys = arrayOf("air_ole_s")
        showLoadingDialog()
        DeviceApi.getInstance().syncDeviceData(
            TAG,
            cameraBean.gatewayId,
            CommandBuilder.buildSubdevList(cameraBean.childDeviceId, keys)
        ) { entity -> DeviceApi.getInstance().dispatchResult(entity) { type -> onDevicesStatusResult(entity, type) } }
    }

    override fun onDateReturn(entity: NetEntity<*>?) {}

    /**
     * Handles the presence reply. A string such as "1101" yields the keys air1, air2 and air4,
     * because the third position is '0'. Three keys give batchCount 1, so one request carries all
     * three. Six keys give 2 batches of 4 and then 2, and 13 or more keys give 4 batches, the last
     * taking everything from index 12. A null, empty or failed reply shows the empty layout
     * instead.
     */
    fun onDevicesStatusResult(entity: NetEntity<*>, kind: Cfg.OperationResultType) {
        when (kind) {
            Cfg.OperationResultType.SUCCESS -> {
                val status = ResultUtils.getStringFromResult(entity.resultMap, "air_ole_s")
                if (status != null && status.isNotEmpty()) {
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.emptyLayout.visibility = View.GONE

                    // Each '1' marks a present unit, numbered from 1
                    statusKeys.clear()
                    for ((i, ch) in status.withIndex()) {
                        if (ch == '1') statusKeys.add("air${i + 1}")
                    }

                    // Progress and the list are reset before the first request, so a reload after
                    // resume does not add to the old results.
                    loadedBatchCount = NO_VALUE
                    deviceList.clear()
                    // Both lists are cleared and the grid is redrawn empty while the new batches
                    // load.
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()

                    // Units are queried in batches of up to four
                    batchCount = when {
                        statusKeys.size > 12 -> 4
                        statusKeys.size > 8  -> 3
                        statusKeys.size > 4  -> 2
                        else -> 1
                    }

                    showLoadingDialog()
                    val statusKey = statusKeys.subList(
                        0,
                        if (1 == batchCount) statusKeys.size else 4
                    ).toTypedArray()
                    queryStatus(statusKey)
                } else {
                    dismissLoadingDialog()
                    binding.recyclerView.visibility = View.GONE
                    binding.emptyLayout.setType(EmptyLayout.EmptyType.NO_LIST_DATA)
                    binding.emptyLayout.visibility = View.VISIBLE
                }
            }
            else -> {
                dismissLoadingDialog()
                showToast(kind.message)
                binding.recyclerView.visibility = View.GONE
                binding.emptyLayout.setType(EmptyLayout.EmptyType.NO_LIST_DATA)
                binding.emptyLayout.visibility = View.VISIBLE
            }
        }
    }

    private fun queryStatus(status: Array<String>) {
        DeviceApi.getInstance().syncDeviceData(
            TAG,
            cameraBean.gatewayId,
            CommandBuilder.buildSubdevList(cameraBean.childDeviceId, status)
        ) { entity -> DeviceApi.getInstance().dispatchResult(entity) { type -> onDevicesLoaded(entity, status, type) } }
    }

    /**
     * Counts every response, success or failure, and then appends the entries named by keys. For
     * example, with loadedBatchCount 1 and batchCount 3, it requests keys 4 to 7 next. Each
     * following request is sent only from here, so batches run strictly one after another.
     */
    fun onDevicesLoaded(entity: NetEntity<*>, keys: Array<String>, kind: Cfg.OperationResultType) {
        loadedBatchCount++
        if (kind == Cfg.OperationResultType.SUCCESS) {
            val info: HashMap<String, Any> = ResultUtils.getMapFromResult(entity.resultMap, "data")
            if (info.isNotEmpty()) {
                // subdev_id sits beside the unit entries in data and is dropped before the
                // lookups.
                info.remove("subdev_id")
                for (childId in keys) {
                    // Keys missing from the reply are skipped; each kept map is tagged with its
                    // own key.
                    val item = info[childId] as MutableMap<String, Any?>? ?: continue
                    item["key"] = childId
                    deviceList.add(item)
                }
            }
            adapter.notifyDataSetChanged()

            // The last batch of a run ends at statusKeys.size, and each earlier batch ends at the
            // next multiple of four.
            if (loadedBatchCount < batchCount) when (loadedBatchCount) {
                1 -> {
                    val statusKey = statusKeys.subList(
                        4,
                        if (2 == batchCount) statusKeys.size else 8
                    ).toTypedArray()
                    queryStatus(statusKey)
                }
                2 -> {
                    val statusKey = statusKeys.subList(
                        8,
                        if (3 == batchCount) statusKeys.size else 12
                    ).toTypedArray()
                    queryStatus(statusKey)
                }
                3 -> {
                    val statusKey = statusKeys.subList(12, statusKeys.size).toTypedArray()
                    queryStatus(statusKey)
                }
            }

            // The loading dialog stays open until the final batch arrives.
            if (batchCount == loadedBatchCount) {
                dismissLoadingDialog()
            }
        } else {
            // A failed batch closes the dialog. No further batch is requested after a failure.
            dismissLoadingDialog()
            showToast(kind.message)
        }
    }

    private fun openAirConditioner(status: String) {
        val intent = Intent(this, AirConditionerActivity::class.java).apply {
            putExtra("mode_key", status)
            putExtra("intent_bean", cameraBean)
        }
        startActivity(intent)
    }

    /**
     * Flips powerOn before sending, with value 1 for on and NO_VALUE for off; the image and the
     * preference change only in onPowerResult. Clicks that the throttle reports as rapid, with
     * 1000 as its argument, are ignored.
     */
    fun onPowerClick(view: View) {
        if (!ClickThrottle.getInstance().isRapid(1000)) {
            powerOn = !powerOn
            val value = if (powerOn) 1 else NO_VALUE
            showLoadingDialog()
            DeviceApi.getInstance().uploadDeviceData(
                TAG,
                cameraBean.gatewayId,
                CommandBuilder.buildMapFromArrays(
                    arrayOf("subdev_id", "power_m_s"),
                    cameraBean.childDeviceId,
                    value
                )
            ) { entity -> DeviceApi.getInstance().dispatchResult(entity) { type -> onPowerResult("power_m_s", value, type) } }
        }
    }

    fun onPowerResult(status: String, value: Any, kind: Cfg.OperationResultType) {
        dismissLoadingDialog()
        if (kind == Cfg.OperationResultType.SUCCESS) {
            if ("power_m_s" == status) {
                // The saved state sets the switch image the next time initView runs.
                ProjectContext.sharedPreferUtils.putBoolean("air_center_switch", value is Int && 1 == value)
                if (value is Int && 1 == value) {
                    powerOn = true
                    binding.ivSwitch.setBackgroundResource(com.prideria.yuankeshi.R.drawable.accontrol_icon_close_h)
                } else {
                    powerOn = false
                    binding.ivSwitch.setBackgroundResource(com.prideria.yuankeshi.R.drawable.accontrol_icon_close_n)
                }
                // Every loaded unit is marked with the new central state, so the grid cells follow
                // it.
                for (i in deviceList) i["switch"] = powerOn
                adapter.notifyDataSetChanged()
            }
        } else {
            // On failure, powerOn goes back to the opposite of the requested value, which is the
            // state before the click; the image was never changed.
            powerOn = !(value is Int && 1 == value)
            showToast(kind.message)
        }
    }
}
