/*
 * Shows and controls one air-conditioner sub-device, identified by the DeviceBean and mode key
 * read from the launching intent. initData requests the current fields of that key, and
 * onDevicesDataLoaded copies them into the screen and into the temperature and powerOn state.
 * Power, temperature, mode and fan-speed actions all go through sendControl, which uploads one
 * key/value field at a time. onControlResult updates the screen only after a successful result, so
 * the display follows confirmed values. Pushed device reports are received between initView and
 * onDestroy but only logged.
 */
package com.bravavik.common.ui.activity

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import androidx.viewbinding.ViewBinding
import com.norbenia.projectframe.Cfg
import com.norbenia.projectframe.bean.NetEntity
import com.norbenia.projectframe.utils.JsonUtils
import com.norbenia.projectframe.utils.LogAppUtils
import com.norbenia.projectframe.utils.ResultUtils
import com.norbenia.projectframe.utils.StringMatchUtils
import com.bravavik.common.app.BaseContext
import com.bravavik.common.service.NotifyService
import com.bravavik.common.widget.CommonNavBar
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import com.prideria.yuankeshi.R
import app.device3.DeviceBean
import app.net.CommandBuilder
import app.net.DeviceApi
import app.ui.adapter.NetReturnCallback
import binding.AirConditionerBinding
import dialog.EditDialog

class AirConditionerActivity : BaseActivity() {
   // 1. ViewBinding（延迟初始化）
   private val binding: AirConditionerBinding by lazy {
      AirConditionerBinding.inflate(layoutInflater)
   }

   // 2. 延迟解析Intent Extra
   private val camera: DeviceBean by lazy {
      intent.getSerializableExtra("intent_bean") as DeviceBean
   }
   private val modeKey: String? by lazy {
      intent.getStringExtra("mode_key")
   }

   // 3. 状态变量
   private var temperature = 27
   private var powerOn = false

   private var cameraName = ""
   /**
    * Held as one instance so that the object added in initView is the same one removed in
    * onDestroy.
    */
   private val notifyListener = NotifyService.MessageListener(this::onDeviceReport)

   // 4. EditDialog（延迟初始化）
   private val editDialog: EditDialog by lazy {
      // Built on first show, so its hint captures cameraName at that moment. A later rename
      // through onControlResult does not change the hint text.
      createEditDialog(this)
   }

   // 5. 业务常量
   companion object {
      private val TAG = AirConditionerActivity::class.java.name
      const val DEFAULT_MODE = 0
   }

   // 6. 视图初始化
   override fun setContentByViewBinding(): ViewBinding {
      return binding
   }

   override fun setContentViewAfter() {
      super.setContentViewAfter()
      setStatusBarColor(R.color.end_gradient_color_f)
   }

   override fun setContentViewBefore() {
      super.setContentViewBefore()
      cameraName = getString(R.string.device_center_AC)
   }

   override fun setContentById(): Int {
      return 0
   }


   // 7. 核心业务：初始化数据加载
   override fun initData() {
      // 未指定modeKey时不请求数据
      val targetModeKeys = modeKey
      // Without a mode key, no request or loading dialog happens, temperature stays at its initial
      // 27, and refreshPowerState is never called.
      if (targetModeKeys.isNullOrEmpty()) {
         return
      }
      // Exactly one key is requested; it is the same key that later indexes resultData in
      // onDevicesDataLoaded.
      val listKey = arrayOf(targetModeKeys)
      showLoadingDialog()
      // 请求设备数据
      DeviceApi.getInstance().syncDeviceData(
         TAG, camera.gatewayId,
         CommandBuilder.buildSubdevList(camera.childDeviceId, listKey),
         MultiActivityNetReturnCallback(this)
      )
   }

   // 8. 视图初始化
   override fun initView() {
      // 初始化导航栏
      binding.navBar.apply {
         val name = camera.cameraName
         // Only a non-empty device name replaces the default string read in setContentViewBefore;
         // otherwise the title shows that default.
         if (!name.isNullOrEmpty() && name != "") {
            cameraName = name
         }
         setWhiteIcon(R.drawable.select_btn_nav_back_white, R.drawable.select_nav_btn_edit, cameraName)
         setBG(R.color.transparent)
         setTitleColor(R.color.color_white)
         setOnNavBarClick(NavBarClickListener3(this@AirConditionerActivity))
      }

      // 初始化交互组件
      binding.apply {
         windSpeedSeekBar.setOnSeekChangeListener(seekListener)
         modeGroup.setOnCheckedChangeListener(NavViewListener(this@AirConditionerActivity))
         tvPower.setOnClickListener(AirConditionerClickListener(this@AirConditionerActivity, 0))
         tempLayout.ivTempUp.setOnClickListener(AirConditionerClickListener(this@AirConditionerActivity, 2))
         tempLayout.ivTempDown.setOnClickListener(AirConditionerClickListener(this@AirConditionerActivity, 1))
      }

      // 注册通知监听
      BaseContext.instance.addNotifyListener(notifyListener)
   }

   override fun onDestroy() {
      super.onDestroy()
      // 注销通知监听
      BaseContext.instance.removeNotifyListener(notifyListener)
   }

   // 9. 事件回调：设备数据加载完成
   fun onDevicesDataLoaded(
      entity: NetEntity<*>,
      activity: AirConditionerActivity,
      type: Cfg.OperationResultType
   ) {
      // Every field is read from the map stored under modeKey inside data: switch, name,
      // room_temp_v, temp_v, ws_m and mode.
      if (type == Cfg.OperationResultType.SUCCESS) {
         val resultData = ResultUtils.getMapFromResult(entity.resultMap, "data")
         if (resultData.isEmpty()) return
         // 解析电源状态
         activity.powerOn = (resultData[modeKey] as Map<*, *>?)?.get("switch") as Boolean
         // The mode buttons are disabled here because the off branch of refreshPowerState disables
         // only the group, not its buttons; the on branch re-enables all of them.
         if (!activity.powerOn) {
            binding.modeGroup.setAllBtnEnabled(false)
         }
         refreshPowerState()
         // 解析设备名称
         binding.navBar.setTitle("${(resultData[modeKey] as Map<*, *>?)?.get("name")}")
         // 解析室温
         binding.tvRoomTemperature.text = getString(R.string.air_conditioner_room_temperature, (resultData[modeKey] as Map<*, *>?)?.get("room_temp_v"))
         // 解析目标温度
         temperature = (resultData[modeKey] as Map<*, *>?)?.get("temp_v").toString().toInt()
         (binding.tempLayout.tvTemperature as TextView).text = "${(resultData[modeKey] as Map<*, *>?)?.get("temp_v")}"
         // 解析风速
         val wsMode = (resultData[modeKey] as Map<*, *>?)?.get("ws_m").toString().toInt()
         // Maps the device wind mode to a slider position, for example ws_m 3 gives 75, and any
         // other code, including 5, gives 25; seekListener maps positions back the other way.
         val progress = when (wsMode) {
            1 -> 100f  // 高风速
            2 -> 50f   // 中风速
            3 -> 75f   // 中高风速
            4 -> 0f    // 低风速
            else -> 25f
         }
         binding.windSpeedSeekBar.setProgress(progress)
         // 解析工作模式
         val wsMode2 = (resultData[modeKey] as Map<*, *>?)?.get("mode").toString().toInt()
         // The mode value is used directly as the button index, and unlike onControlResult, the
         // other buttons are not unchecked first.
         binding.modeGroup.setBtnCheck(wsMode2, true)
      } else {
         showToast(type.message)
      }
   }

   // 10. 事件回调：设备上报
   private fun onDeviceReport(notifyContent: String) {
      val map = JsonUtils.jsonToMap(notifyContent)
      // Only DEVICE_REPORT messages are looked at, and their data entries are only logged, so
      // pushed changes never refresh the screen.
      if ("DEVICE_REPORT" == map["type"]) {
         val data = map["data"] as java.util.HashMap<*, *>
         if (data.isEmpty()) return
         val it: Iterator<*> = data.entries.iterator()
         while (it.hasNext()) {
            val entry = it.next() as Map.Entry<*, *>
            val key = entry.key
            val value = entry.value
            LogAppUtils.logD(TAG, "key = $key   value = $value")
         }
      }
   }

   // 11. 事件回调：控制结果
   fun onControlResult(
      key: String,
      activity: AirConditionerActivity,
      value: Any,
      type: Cfg.OperationResultType
   ) {
      // key is the field name that sendControl uploaded, and value is the value it sent.
      if (type == Cfg.OperationResultType.SUCCESS) {
         when (key) {
            "temp_v" -> {
               (binding.tempLayout.tvTemperature as TextView).text = "${value}"
            }
            "switch" -> {
               // powerOn takes the confirmed value before the screen is refreshed from it.
               powerOn = value == true
               refreshPowerState()
            }
            "mode" -> {
               // All buttons are unchecked first so that only the confirmed mode shows as checked.
               binding.modeGroup.setAllBtnCheck(false)
               binding.modeGroup.setBtnCheck(value as Int, true)
            }
            "ws_m" -> {
               // The safe cast sends any non-Int value to the else branch, which gives position
               // 25.
               val progress = when (value as? Int) {
                  1 -> 100f  // 高风速
                  2 -> 50f   // 中风速
                  3 -> 75f   // 中高风速
                  4 -> 0f    // 低风速
                  else -> 25f
               }
               binding.windSpeedSeekBar.setProgress(progress)
            }
            "name" -> {
               binding.navBar.setTitle("${value}")
               cameraName = value.toString()
            }
            else -> {}
         }

      } else {
         // A failed temperature command leaves the shown value, and temperature goes back to it.
         if ("temp_v" == key) (binding.tempLayout.tvTemperature as TextView).text.toString().toIntOrNull()?.let { temperature = it }
         showToast(type.message)
      }
   }

   // 13. 刷新电源状态UI
   private fun refreshPowerState() {
      // Matches every control to powerOn, and the power button shows the action it will perform:
      // when on, it shows the close string; when off, it shows the open string.
      if (powerOn) {
         // 开机状态
         setStatusBarColor(R.color.end_gradient_color_f)
         binding.tvPower.text = getString(R.string.global_close)
         setTextDrawable(binding.tvPower, R.drawable.icon_close_h)
         binding.contentLayout.setBackgroundResource(R.drawable.shape_air_conditioner_bg)
         binding.tempLayout.ivTempUp.isEnabled = true
         binding.tempLayout.ivTempDown.isEnabled = true
         binding.windSpeedSeekBar.isEnabled = true
         binding.modeGroup.isEnabled = true
         binding.modeGroup.setAllBtnEnabled(true)
         
      } else {
         // 关机状态
         binding.tempLayout.ivTempUp.isEnabled = false
         binding.tempLayout.ivTempDown.isEnabled = false
         binding.windSpeedSeekBar.isEnabled = false
         // Only the group is disabled here, not its buttons; onDevicesDataLoaded disables the
         // buttons separately.
         binding.modeGroup.isEnabled = false
         setStatusBarColor(R.color.gradient_offline_color_start)
         binding.tvPower.text = getString(R.string.global_open)
         setTextDrawable(binding.tvPower, R.drawable.icon_close_n)
         binding.contentLayout.setBackgroundResource(R.drawable.shape_air_offline_conditioner)
      }
   }

   // 14. 设置文本左侧Drawable
   private fun setTextDrawable(textView: TextView, drawableRes: Int) {
      val drawable: Drawable? = getDrawable(drawableRes)
      drawable?.let {
         // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
         // minimum width and height; a null drawable leaves the old one in place.
         it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
         textView.setCompoundDrawables(it, null, null, null)
      }
   }

   // 15. 事件回调：导航栏点击
   fun onNavBarClick(activity: AirConditionerActivity, item: CommonNavBar.NavBarItem) {
      if (item == CommonNavBar.NavBarItem.LEFT_FIRST) {
         finish()
      } else if (item == CommonNavBar.NavBarItem.RIGHT_FIRST) {
         editDialog.show()
      }
   }

   // 16. 事件回调：导航模式切换
   fun onModeChecked(activity: AirConditionerActivity, position: Int, isChecked: Boolean) {
      // Sent on every change of checked state, whatever isChecked is; the button position is the
      // mode value, the same index onControlResult checks.
      activity.sendControl("mode", position)
   }

   // 17. 事件回调：点击按钮
   override fun onClick(v: View) {
   }

   // 18. 事件回调：点击按钮
   fun togglePower(activity: AirConditionerActivity, view: View) {
      // Sends the opposite of the current state; powerOn itself changes only when onControlResult
      // confirms the change.
      activity.sendControl("switch", !powerOn)
   }

   // 19. 事件回调：点击按钮
   fun increaseTemperature(activity: AirConditionerActivity, view: View) {
      // The range is 16 to 30, and temperature changes before the command is sent. For example, at
      // 29 one tap sends 30, and further taps do nothing. After a failed send, onControlResult
      // restores the value from the shown text.
      if (30 > temperature) {
         temperature++
         activity.sendControl("temp_v", temperature)
      }
   }

   // 20. 事件回调：点击按钮
   fun decreaseTemperature(activity: AirConditionerActivity, view: View) {
      // The lower bound works the same way: at 17 a tap sends 16, and after that taps do nothing.
      if (16 < temperature) {
         temperature--
         activity.sendControl("temp_v", temperature)
      }
   }


   // 21. 进度条监听
   private var fanSpeed = 0
   /**
    * onSeeking records the thumb position in fanSpeed, and releasing the thumb sends the matching
    * ws_m code. Positions 0, 1, 2, 3 and 4 give 4, 5, 2, 3 and 1, and any other position gives
    * DEFAULT_MODE 0. For example, thumb 3 sends 3, which onControlResult turns back into progress
    * 75.
    */
   private val seekListener = object : OnSeekChangeListener {
      override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
         var mode = DEFAULT_MODE
         if (0 == getFanSpeed(this@AirConditionerActivity)) {
            mode = 4
         } else if (1 == getFanSpeed(this@AirConditionerActivity)) {
            mode = 5
         } else if (2 == getFanSpeed(this@AirConditionerActivity)) {
            mode = 2
         } else if (3 == getFanSpeed(this@AirConditionerActivity)) {
            mode = 3
         } else if (4 == getFanSpeed(this@AirConditionerActivity)) {
            mode = 1
         }
         sendControlFromDialog(this@AirConditionerActivity, "ws_m", mode)
      }

      override fun onSeeking(seekParams: SeekParams?) {
         setFanSpeed(this@AirConditionerActivity, seekParams?.thumbPosition ?: 0)
      }

      override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
      }
   }

   /**
    * Forwards to the private sendControl, so a request from here is the same as one from the
    * buttons.
    */
   fun sendControlFromDialog(activity: AirConditionerActivity, key: String, value: Any) {
      sendControl(key, value)
   }


   // 22. 事件回调：网络回调
   override fun onDateReturn(entity: NetEntity<*>) {
   }

   // 23. 设置风速
   private fun setFanSpeed(activity: AirConditionerActivity, speed: Int) {
      fanSpeed = speed
   }

   // 24. 发送控制命令
   private fun sendControl(key: String, value: Any) {
      // Each control shows the loading dialog and uploads a single field of the sub-device under
      // modeKey. The callback is built with the same key and value that onControlResult later
      // receives.
      showLoadingDialog()
      DeviceApi.getInstance().uploadDeviceData(
         TAG, camera.gatewayId,
         CommandBuilder.buildSubdevField(modeKey, camera.childDeviceId, key, value),
         NetReturnCallback(this@AirConditionerActivity, key, value)
      )
   }

   // 25. 创建EditDialog
   private fun createEditDialog(activity: AirConditionerActivity): EditDialog {
      return EditDialog(
         StringMatchUtils.EditType.NONE, activity, activity.getString(R.string.global_edit_name),
         null, activity.getString(R.string.global_key_most16_tip, cameraName),
         activity.getString(R.string.global_cancel), activity.getString(R.string.global_confirm2), -1, -1,
         AirConditionerNameListener(activity)
      )
   }

   // 26. 获取风速
   private fun getFanSpeed(activity: AirConditionerActivity): Int {
      // Returns the last thumb position recorded by onSeeking, or 0 before any drag, so a release
      // with no seeking sends 4.
      return fanSpeed
   }

}
