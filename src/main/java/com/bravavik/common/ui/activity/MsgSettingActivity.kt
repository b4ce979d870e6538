/*
 * Message settings screen with two switches, one for device message notifications and one for
 * do-not-disturb, plus a do-not-disturb time row. initData loads the account fields through
 * DeviceApi. onLoadSettingsResult sets both switches, shows the time row only when bother is "1"
 * and keeps the start and end hours for the time picker. Each switch change or saved time range is
 * sent through DeviceApi with a MsgSettingReturnListener, and the success handlers reload the
 * settings so the screen shows the server's values.
 */
package com.bravavik.common.ui.activity

import android.view.View
import app.net.DeviceApi
import androidx.viewbinding.ViewBinding
import app.ui.binding.ActivityMsgBinding
import com.norbenia.projectframe.Cfg.OperationResultType
import com.norbenia.projectframe.bean.NetEntity
import com.norbenia.projectframe.utils.ResultUtils
import com.bravavik.common.widget.CommonNavBar
import com.bravavik.common.widget.EntryView
import com.prideria.yuankeshi.R
import dialog.DialogLauncher

class MsgSettingActivity: BaseActivity(), CommonNavBar.OnNavBarClickListener, EntryView.SwitchCheckListener {
    private lateinit var binding: ActivityMsgBinding
    /**
     * Hour parts of the do-not-disturb range; they stay 0 until a load returns a non-empty time,
     * and they preselect the picker.
     */
    private var botherBeginHour:Int=INITIAL_VALUE
    private var botherEndHour:Int=INITIAL_VALUE


    override fun setContentById(): Int {
        return 0
    }

    override fun setContentByViewBinding(): ViewBinding =
         ActivityMsgBinding.inflate(layoutInflater).also {
            binding = it
        }

    override fun setContentViewBefore() {
        super.setContentViewBefore()
        binding = ActivityMsgBinding.inflate(layoutInflater)
    }

    override fun initView() {
        (binding.commonNavBar as CommonNavBar).setDefaultIcon(R.drawable.select_btn_nav_back, 0, getString(R.string.message_setting))
        (binding.commonNavBar as CommonNavBar).setOnNavBarClick(this)
        (binding.dotTips as EntryView).setSwitchCheckListener(this)
        (binding.msgLay as EntryView).setSwitchCheckListener(this)
        // The time row opens the hour picker dialog.
        binding.msgDevice.setOnClickListener { view -> showBotherTimeDialog(this, view) }
    }

    override fun initData() {
        loadSettings()
    }

    /**
     * Shows the loading dialog, which the companion result handlers dismiss, and queries the
     * account. It passes listener code 0, unlike the 1 used for switch updates and the 2 used for
     * saving the time.
     */
    private fun loadSettings() {
        showLoadingDialog()
        DeviceApi.getInstance().queryAccount(TAG, MsgSettingReturnListener(this, 0))
    }

    override fun onClick(v: View?) {
    }

    override fun onNavBarClick(item: CommonNavBar.NavBarItem?) {
        if (CommonNavBar.NavBarItem.LEFT_FIRST === item) {
            finish()
        }
    }

    /**
     * Sends 1 for checked and 0 for unchecked to the field that matches the view id: msg_device
     * updates device_msg and no_msg_title updates bother. Any other id sends nothing, and a null
     * view throws at view!!.
     */
    override fun onSwitchCheckChanged(view: View?, checked: Boolean) {
        when (view!!.id) {
            R.id.msg_device -> {
                // 设备消息通知
                showLoadingDialog()
                DeviceApi.getInstance()
                    .updateUserField(TAG, "device_msg", if (checked) 1 else 0, MsgSettingReturnListener(this, 1))
            }

            R.id.no_msg_title -> {
                // 免打扰模式
                showLoadingDialog()
                DeviceApi.getInstance()
                    .updateUserField(TAG, "bother", if (checked) 1 else 0, MsgSettingReturnListener(this, 1))
            }
        }
    }

    companion object {

        const val INITIAL_VALUE = 0
        private val TAG: String = MsgSettingActivity::class.java.name

        @JvmStatic
        fun onLoadSettingsResult(
            activity: MsgSettingActivity,
            netEntity: NetEntity<*>,
            reason: OperationResultType
        ) {
            // The loading dialog is dismissed whatever the outcome; a result other than success
            // only shows its message as a toast.
            activity.dismissLoadingDialog()
            when (reason) {
                OperationResultType.SUCCESS -> {
                    //设备消息通知
                    (activity.binding.dotTips as EntryView).setSwitchChecked(
                        "1" == ResultUtils.getStringFromResult(
                            netEntity.getResultMap(),
                            "device_msg"
                        )
                    )
                    //免打扰模式
                    (activity.binding.msgLay as EntryView).setSwitchChecked(
                        "1" == ResultUtils.getStringFromResult(
                            netEntity.resultMap,
                            "bother"
                        )
                    )
                    // The time row is shown only while do-not-disturb is on, that is, while bother
                    // equals "1".
                    if ("1" == ResultUtils.getStringFromResult(
                            netEntity.resultMap,
                            "bother"
                        )
                    ) {
                        activity.binding.msgDevice.visibility = View.VISIBLE
                    } else {
                        activity.binding.msgDevice.visibility = View.GONE
                    }
                    // With bother_begin 22:00 and bother_end 07:00 the row reads 22:00-07:00; when
                    // both are empty it reads 00:00-00:00.
                    val begin = ResultUtils.getStringFromResult(
                        netEntity.getResultMap(),
                        "bother_begin"
                    )
                    val end = ResultUtils.getStringFromResult(
                        netEntity.resultMap,
                        "bother_end"
                    )

                    (activity.binding.msgDevice as EntryView).setRightMoreText(
                        if (begin.isNullOrEmpty() && end.isNullOrEmpty()) "00:00-00:00" else "${begin}-${end}"
                    )
                    // Only the hour part before the first colon is kept, so "22:30" gives 22. A
                    // non-numeric hour makes toInt throw NumberFormatException. An empty value
                    // leaves the stored hour unchanged.
                    if (!begin.isNullOrEmpty()) {
                        activity.botherBeginHour = begin.split(":")[0].toInt()
                    }
                    if (!end.isNullOrEmpty()) {
                        activity.botherEndHour = end.split(":")[0].toInt()
                    }
                }
                else -> {
                    activity.showToast(reason.getMessage())
                }
            }
        }

        /**
         * Reloading on success reads both switches and the time row back from the server instead
         * of keeping the local switch state.
         */
        @JvmStatic
        fun onDeviceMsgResult(activity: MsgSettingActivity, reason: OperationResultType) {
            activity.dismissLoadingDialog()
            when (reason) {
                OperationResultType.SUCCESS -> {
                    activity.loadSettings()
                }
                else -> {
                    activity.showToast(reason.getMessage())
                }
            }
        }

        /**
         * Handled the same way as onDeviceMsgResult: reload on success, toast otherwise.
         */
        @JvmStatic
        fun onBotherResult(activity: MsgSettingActivity, reason: OperationResultType) {
            activity.dismissLoadingDialog()
            when (reason) {
                OperationResultType.SUCCESS -> {
                    activity.loadSettings()
                }
                else -> {
                    activity.showToast(reason.getMessage())
                }
            }
        }

        @JvmStatic
        fun showBotherTimeDialog(activity: MsgSettingActivity,view: View) {
            // Picker type 1 gets two hour columns with the same label and colour. Positions 1 and
            // 2 start at the stored begin and end hours, so the dialog opens at the current range.
            // Confirmation goes to NoDisturbTimeListener.
            DialogLauncher(
                activity,
                activity.getString(R.string.message_no_disturb),
                activity.getString(R.string.global_cancel),
                activity.getString(R.string.global_confirm2), NoDisturbTimeListener(activity)
            ).apply {
                showForType(
                    1, DialogLauncher.LabeledValue(
                        activity.getString(R.string.global_hour),
                        R.color.color_1ea3ff
                    ), DialogLauncher.LabeledValue(activity.getString(R.string.global_hour), R.color.color_1ea3ff)
                )
                updatePosition(1, activity.botherBeginHour)
                updatePosition(2, activity.botherEndHour)
            }.show()
        }

        /**
         * Sends only the start and end times, passing null or -1 for the other profile arguments;
         * the result comes back under listener code 2.
         */
        @JvmStatic
        fun saveBotherTime(activity: MsgSettingActivity,startTime:String,endTime:String) {
            activity.showLoadingDialog()
            DeviceApi.getInstance().updateUserProfile(
                TAG,null,null,null
                ,null,-1,-1, startTime,endTime
                , MsgSettingReturnListener(activity, 2)
            )
        }

    }
}
