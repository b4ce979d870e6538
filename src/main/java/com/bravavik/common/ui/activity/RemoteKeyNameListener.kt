/*
 * Handles a confirmed key name from the edit dialog of CustomRemoteActivity. Null or empty text
 * only shows a hint toast. Otherwise exactly one of three paths runs: save the key to the device,
 * rename the selected list item, or append a new key and start SmartMateActivity for a result.
 */
package com.bravavik.common.ui.activity

import android.content.Intent
import com.prideria.yuankeshi.R
import dialog.EditDialog

class RemoteKeyNameListener internal constructor(private val activity: CustomRemoteActivity) : EditDialog.EditListener {
    override fun onRightConfirmed(text: String?) {
        if (text == null || text.isEmpty()) {
            activity.showToast(activity.getString(R.string.infrared_hint_enter_key_name))
            return
        }

        // This stricter case must be tested before the next branch, which would also match it. The
        // key count used here is the "keyid" that RemoteKeyClickHandler stored, and nothing is
        // saved when there is no device bean.
        if (activity.isReturningFromEdit && activity.isEditMode && CustomRemoteActivity.getSelectedIndex(activity) == 0) {
            val deviceBean = CustomRemoteActivity.getDeviceBean(activity)
            if (deviceBean != null) {
                CustomRemoteActivity.saveKey(activity, deviceBean.kfid, CustomRemoteActivity.getKeyCount(activity), text)
            }
            return
        }

        if (activity.isEditMode && CustomRemoteActivity.getSelectedIndex(activity) == 0) {
            CustomRemoteActivity.getKeyList(activity)[CustomRemoteActivity.getSelAdapter(activity).getSelectedPosition()]["keyname"] = text
            CustomRemoteActivity.getSelAdapter(activity).notifyDataSetChanged()
            return
        }

        // New entries start unselected. action_opera is 1 without a device bean and 2 with one,
        // and kfid is then null. Request code 1 marks the result.
        val mutableMap = mutableMapOf<String, Any>("keyname" to text)
        mutableMap["selected"] = false
        CustomRemoteActivity.getKeyList(activity).add(mutableMap)
        val intent = Intent(CustomRemoteActivity.getActivity(activity), SmartMateActivity::class.java)
        intent.putExtra("intent_device_Id", CustomRemoteActivity.getDeviceId(activity))
        intent.putExtra("action_opera", if (CustomRemoteActivity.getDeviceBean(activity) == null) 1 else 2)
        intent.putExtra("ir_key", text)
        intent.putExtra("kfid", CustomRemoteActivity.getDeviceBean(activity)?.kfid)
        activity.startActivityForResult(intent, 1)
    }

    override fun onLeftConfirmed(text: String?) {}
    override fun wrongLengthTrigger(lengthChanged: Boolean) {}
}
