/*
 * Handles the right-hand confirm of a text edit dialog: a null entry shows a device-name hint
 * toast, and any other text is sent to the activity as a "name" control.
 */
package com.bravavik.common.ui.activity

import com.prideria.yuankeshi.R
import dialog.EditDialog

class AirConditionerNameListener internal constructor(private val activity: AirConditionerActivity) : EditDialog.EditListener {
    override fun onRightConfirmed(text: String?) {
        if (null == text) {
            activity.showToast(activity.getString(R.string.hint_enter_device_name))
        } else {
            activity.sendControlFromDialog(activity, "name", text)
        }
    }

    override fun onLeftConfirmed(text: String?) {}
    override fun wrongLengthTrigger(lengthChanged: Boolean) {}
}
