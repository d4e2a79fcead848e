package com.dratetia.studentmobilesim.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** What the device's network set-up looks like, for the network check. */
object DeviceInfoUtils {

    /** Whether a VPN carries the traffic, with the VPN's interface name when one is known. */
    fun isVpnActive(context: Context): Pair<Boolean, String> {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork ?: return Pair(false, "")
        val caps = cm.getNetworkCapabilities(network) ?: return Pair(false, "")
        if (!caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) return Pair(false, "")
        return Pair(true, cm.getLinkProperties(network)?.interfaceName ?: "VPN")
    }

    /** Whether an HTTP proxy is set, with its host and port (port -1 when none). */
    fun isProxyActive(context: Context): Triple<Boolean, String, Int> {
        val host = System.getProperty("http.proxyHost") ?: ""
        val port = System.getProperty("http.proxyPort")?.toIntOrNull() ?: -1
        return Triple(host.isNotEmpty(), host, port)
    }
}
