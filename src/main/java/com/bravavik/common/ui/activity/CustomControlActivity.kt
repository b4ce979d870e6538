/*
 * Lists device types in a three-column grid and passes the chosen one on to the custom remote
 * screen. initData requests the category list, and onDevicesLoaded flattens every category's type
 * list into the adapter's data. The selected type string reaches deviceTypeStr through
 * setDeviceType, and the next button sends it, together with the device id, to
 * CustomRemoteActivity.
 */
package com.bravavik.common.ui.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.DeviceApi
import com.norbenia.projectframe.Cfg
import com.norbenia.projectframe.bean.NetEntity
import com.norbenia.projectframe.utils.AsyncTaskUtils
import com.norbenia.projectframe.utils.ResultUtils
import com.bravavik.common.adapter.ChildDeviceAdapter
import com.bravavik.common.widget.CommonNavBar
import com.prideria.yuankeshi.R

class CustomControlActivity : BaseActivity() {
    /**
     * Read from the launching intent in initView and forwarded unchanged to CustomRemoteActivity.
     */
    private lateinit var deviceId: String
    private lateinit var navBar: CommonNavBar
    private lateinit var recyclerView: RecyclerView
    /**
     * Stays empty until setDeviceType is called; openRemoteControl sends whatever it holds at the
     * moment of the click.
     */
    private var deviceTypeStr: String? = ""
    private lateinit var deviceAdapter: ChildDeviceAdapter

    override fun setContentById(): Int {
        return R.layout.activity_custom_control
    }

    override fun initData() {
        showLoadingDialog()
        // Sent with an empty query map; the response is routed to onDevicesLoaded together with
        // its result type.
        DeviceApi.getInstance().requestGet(
            TAG,
            DeviceApi.getInstance().deviceCatesUrl,
            HashMap(),
            AsyncTaskUtils.OnNetReturnListener { entity -> DeviceApi.getInstance().dispatchResult(entity) { type -> onDevicesLoaded(entity, type) } }
        )
        // The next button is wired in initData, independent of whether the category list has
        // arrived.
        viewUtils.setOnClickListener(R.id.tv_next) { openRemoteControl(it) }
    }

    override fun initView() {
        deviceId = intent.getStringExtra("intent_device_Id").toString()
        navBar = viewUtils.getView(R.id.CommonNavBar) as CommonNavBar
        navBar.setWhiteIcon(R.drawable.select_btn_nav_back, "", getString(R.string.device_ICUS))
        navBar.setOnNavBarClick { if (it == CommonNavBar.NavBarItem.LEFT_FIRST) finish() }
        recyclerView = viewUtils.getView(R.id.recycle_view) as RecyclerView
        deviceAdapter = ChildDeviceAdapter(DeviceTypeReceiver(this))
        recyclerView.setLayoutManager(GridLayoutManager(this, 3))
        recyclerView.setAdapter(deviceAdapter)
    }

    override fun onClick(v: View) {}

    fun openRemoteControl(view: View?) {
        val intent = Intent(this, CustomRemoteActivity::class.java)
        intent.putExtra("intent_device_Id", deviceId)
        intent.putExtra("device_type_str", deviceTypeStr)
        startActivity(intent)
    }

    /**
     * Appends each category's type list from data, in order; for example, two categories with 3
     * and 2 types give a 5-cell grid. On failure only a toast is shown, and the grid keeps its
     * current data.
     */
    fun onDevicesLoaded(
        responseEntity: NetEntity<*>,
        resultType: Cfg.OperationResultType
    ) {
        if (resultType == Cfg.OperationResultType.SUCCESS) {
            val allDeviceTypeList = ResultUtils.getListFromResult<Map<String, Any>>(
                responseEntity.resultMap, "data"
            )
            val deviceTypeList = ArrayList<MutableMap<String, Any>>()
            for (i in allDeviceTypeList) {
                deviceTypeList.addAll(i["type"] as MutableList<MutableMap<String, Any>>)
            }
            deviceAdapter.setNewData(deviceTypeList)
        } else {
            showToast(resultType.message)
        }
    }

    fun setDeviceType(deviceType: String?) {
        deviceTypeStr = deviceType
    }

    companion object {
        private val TAG = CustomControlActivity::class.java.name
        const val NO_VALUE = 0
        const val DEFAULT_STATE = 0

        /**
         * Forwards to the instance handler, with the activity passed as the second argument.
         */
        @JvmStatic
        fun onDevicesLoaded(responseEntity: NetEntity<*>, activity: CustomControlActivity, resultType: Cfg.OperationResultType) =
            activity.onDevicesLoaded(responseEntity, resultType)
    }
}
