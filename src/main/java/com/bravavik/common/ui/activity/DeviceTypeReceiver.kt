/*
 * Passes the map's device_type entry, as text, to the activity's setDeviceType, then enables the
 * tv_next view.
 */
package com.bravavik.common.ui.activity

import com.prideria.yuankeshi.R

internal class DeviceTypeReceiver(private val scoped: CustomControlActivity) : (Map<String, Any>) -> Unit {
    override fun invoke(map: Map<String, Any>) {
        scoped.setDeviceType(map["device_type"].toString())
        scoped.viewUtils.setEnabled(R.id.tv_next, true)
    }
}
