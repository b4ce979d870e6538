/*
 * Turns the start and end hour picked in a dialog into a no-disturb time range and saves it
 * through MsgSettingActivity. It refuses a range whose start and end are the same non-zero hour.
 */
package com.bravavik.common.ui.activity

import com.prideria.yuankeshi.R
import dialog.DialogLauncher
import java.text.DecimalFormat

class NoDisturbTimeListener internal constructor(private val activity: MsgSettingActivity) : DialogLauncher.DialogListener {
    override fun onValuesChanged(v1: Int, v2: Int, v3: Int, v4: Int, select1Value: Int, select2Value: Int, select3Value: Int, select4Value: Int) {
        // Pads each hour to two digits, so 7 becomes "07" and the string checks below compare like
        // values.
        val formatter = DecimalFormat("00")
        val startHour = formatter.format(select1Value)
        val endHour = formatter.format(select2Value)
        if (startHour != "00" && endHour != "00") {
            if (startHour == endHour) {
                activity.showToast(activity.getString(R.string.message_no_disturb_hint_same_time))
                return
            }
        }
        // Hour 0 is never compared and means a day boundary: as a start it saves "00:00", as an
        // end "24:00", so start 22 and end 0 save "22:00" to "24:00".
        MsgSettingActivity.saveBotherTime(
            activity,
            if (startHour == "00") "00:00" else "$startHour:00",
            if (endHour == "00") "24:00" else "$endHour:00"
        )
    }

    override fun onCancel() {}
    override fun onDismiss() {}
}
