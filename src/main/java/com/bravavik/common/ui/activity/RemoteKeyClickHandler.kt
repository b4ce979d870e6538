/*
 * Click callback for a remote key item, given that key's data map. It first gives a 10 ms
 * vibration when the activity's vibrate value is 1, then branches on the edit state that
 * RemoteModeListener sets. In edit mode it may store the key's "keyid" as the key count, then
 * shows the rename dialog for option 0 or reveals the tv_del view for option 1. Outside edit mode
 * it passes the key's "irdata" as a string to syncKeyData.
 */
package com.bravavik.common.ui.activity

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.prideria.yuankeshi.R

internal class RemoteKeyClickHandler(private val activity: CustomRemoteActivity) : (Map<String, Any?>?) -> Unit {
    override fun invoke(map: Map<String, Any?>?) {
        if (1 == CustomRemoteActivity.getVibrate(activity)) {
            val vibrator = CustomRemoteActivity.getActivity(activity).getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // VibrationEffect exists only from API 26; older versions use the millisecond
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vibrator.vibrate(10)
            }
        }

        if (activity.isEditMode) {
            if (CustomRemoteActivity.getSelectedIndex(activity) == 0) {
                if (activity.isReturningFromEdit) {
                    CustomRemoteActivity.setKeyCount(activity, map?.get("keyid").toString().toInt())
                }
                CustomRemoteActivity.getDialog(activity).show()
            } else {
                if (activity.isReturningFromEdit) {
                    CustomRemoteActivity.setKeyCount(activity, map?.get("keyid").toString().toInt())
                }
                activity.viewUtils.setVisible(R.id.tv_del, true)
            }
        } else {
            CustomRemoteActivity.syncKeyData(activity, map?.get("irdata").toString())
        }
    }
}
