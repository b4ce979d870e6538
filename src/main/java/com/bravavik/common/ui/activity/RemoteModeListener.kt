/*
 * Applies the choice from the mode dialog of CustomRemoteActivity. Options 0 and 1 both turn on
 * edit mode, show the save label on the nav bar and hide the add button and result text, and they
 * differ only in the selected index they store. RemoteKeyClickHandler and RemoteKeyNameListener
 * read that index to choose between the rename dialog and the tv_del view. Any other value does
 * nothing.
 */
package com.bravavik.common.ui.activity

import com.bravavik.common.widget.CommonNavBar
import com.prideria.yuankeshi.R
import dialog.FunctionsDialog

class RemoteModeListener internal constructor(private val activity: CustomRemoteActivity) : FunctionsDialog.FunctionsListener {
    override fun onItemSelected(which: Int) {
        when (which) {
            0 -> {
                activity.isEditMode = true
                CustomRemoteActivity.setSelectedIndex(activity, 0)
                CustomRemoteActivity.getNavBar(activity).apply {
                    setRightText(activity.getString(R.string.global_save))
                }
                activity.viewUtils.setVisible(R.id.btn_add, false)
                activity.viewUtils.setVisible(R.id.tv_result, false)
            }
            1 -> {
                activity.isEditMode = true
                CustomRemoteActivity.setSelectedIndex(activity, 1)
                CustomRemoteActivity.getNavBar(activity).apply {
                    setRightText(activity.getString(R.string.global_save))
                }
                activity.viewUtils.setVisible(R.id.btn_add, false)
                activity.viewUtils.setVisible(R.id.tv_result, false)
            }
        }
    }

    override fun onCancel() {}
}
