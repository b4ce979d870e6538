/*
 * Tells registered listeners which kind of connection is active, using one ConnectivityManager
 * callback object for networks that match a request built with the builder's defaults. register
 * must run first. It stores the ConnectivityManager that getCurrentNetworkType reads, and it
 * registers the object. When a network becomes available or is lost, each listener gets the
 * transport of the system's active network at that moment, not of the network the callback names.
 * Capability and link-property changes are only logged.
 */
package com.bravavik.common.ctrl

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import com.norbenia.projectframe.utils.LogAppUtils

/**
 * 网络状态监听类
 */
object NetworkStateMonitor : ConnectivityManager.NetworkCallback() {
    private val TAG = NetworkStateMonitor::class.java.simpleName
    /**
     * Duplicates are kept, so a listener added twice is called twice per event.
     */
    private val listeners = ArrayList<NetworkChangeListener>()
    enum class NetworkType {
        NETWORK_NONE, NETWORK_MOBILE, NETWORK_WIFI
    }
    /**
     * Assigned only in register, and callbacks arrive only after that registration, so reads
     * inside the callbacks find it set.
     */
    private lateinit var connectivityManager: ConnectivityManager

    fun register(context: Context) {
        connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), this)
    }

    fun addListener(listener: NetworkChangeListener) {
        listeners.add(listener)
    }

    /**
     * Wi-Fi is checked before cellular, so a network that reports both counts as Wi-Fi. No active
     * network, null capabilities, or any other transport such as Ethernet gives NETWORK_NONE.
     */
    private fun getCurrentNetworkType(): NetworkType {
        val activeNetwork = connectivityManager.activeNetwork
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        networkCapabilities?.let {
            if (it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return NetworkType.NETWORK_WIFI
            } else if (it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return NetworkType.NETWORK_MOBILE
            }
        }
        return NetworkType.NETWORK_NONE
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        LogAppUtils.logI(TAG, "onAvailable")
        if (listeners.isNotEmpty()) {
            // The active network is queried again for each listener rather than once per event.
            for (listener in listeners) {
                listener.onNetworkChanged(getCurrentNetworkType())
            }
        }
    }

    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
        super.onLinkPropertiesChanged(network, linkProperties)
        LogAppUtils.logI(TAG, "onLinkPropertiesChanged")
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        LogAppUtils.logI(TAG, "onCapabilitiesChanged")
        // Only validated networks are classified, and the result goes only to the log; listeners
        // hear nothing from this callback.
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                LogAppUtils.logI(TAG, "is wifi network")
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                LogAppUtils.logI(TAG, "is mobile network")
            } else {
                LogAppUtils.logI(TAG, "no network")
            }
        }
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        LogAppUtils.logI(TAG, "onLost")
        // When a network is lost, another network may already be active, so listeners can receive
        // WIFI or MOBILE here rather than NETWORK_NONE.
        if (listeners.isNotEmpty()) {
            for (listener in listeners) {
                listener.onNetworkChanged(getCurrentNetworkType())
            }
        }
    }

    interface NetworkChangeListener {
        fun onNetworkChanged(type: NetworkType)
    }
}
