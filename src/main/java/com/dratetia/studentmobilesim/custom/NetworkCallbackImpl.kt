/*
 * Turns ConnectivityManager.NetworkCallback events into four parameterless hooks for a subclass:
 * available, Wi-Fi, mobile and disconnected. On each capability change it checks the type of the
 * currently active network, not the network passed in. setConnManager must be called before the
 * callback is registered, because onCapabilitiesChanged dereferences the manager with !!.
 */
package com.dratetia.studentmobilesim.custom

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

abstract class NetworkCallbackImpl : ConnectivityManager.NetworkCallback() {

    private var connectivityManager: ConnectivityManager? = null

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        onAvailable()
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        val activeNetworkInfo = connectivityManager!!.activeNetworkInfo
        if (activeNetworkInfo != null) {
            // Any other type, or no active network at all, triggers no hook.
            when (activeNetworkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> {
                    onWifi()
                }
                ConnectivityManager.TYPE_MOBILE -> {
                    onMobile()
                }
            }
        }

    }

    override fun onLost(network: Network) {
        super.onLost(network)
        onDisconnect()
    }

    fun setConnManager(connectivityManager: ConnectivityManager) {
        this.connectivityManager = connectivityManager
    }

    abstract fun onAvailable()
    abstract fun onWifi()
    abstract fun onMobile()
    abstract fun onDisconnect()
}
