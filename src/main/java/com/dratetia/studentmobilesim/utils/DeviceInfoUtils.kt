package com.dratetia.studentmobilesim.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import java.net.NetworkInterface

/**
 * Facts about this device and its network, for the developer screen and the network check.
 */
object DeviceInfoUtils {

    /** One line per fact: device, system, screen, app, Android id, VPN and proxy. */
    fun getAllDeviceInfo(context: Context): String {
        val metrics = context.resources.displayMetrics
        val packageInfo = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
            null
        }
        val (vpn, vpnDetail) = isVpnActive(context)
        val (proxy, proxyHost, proxyPort) = isProxyActive(context)
        return buildString {
            appendLine("设备: ${Build.MANUFACTURER} ${Build.MODEL} (${Build.BRAND})")
            appendLine("系统: Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})")
            appendLine("屏幕: ${metrics.widthPixels}x${metrics.heightPixels} @${metrics.densityDpi}dpi")
            appendLine("应用: ${packageInfo?.versionName ?: ""} (${packageInfo?.longVersionCode ?: 0})")
            appendLine("ANDROID_ID: ${DeviceUtils.getAndroidId() ?: ""}")
            appendLine("VPN: " + if (vpn) vpnDetail else "无")
            append("代理: " + if (proxy) "$proxyHost:$proxyPort" else "无")
        }
    }

    /**
     * Whether a VPN carries this device's traffic: the active network has the VPN transport, or a
     * tunnel interface (tun, ppp, pptp, ipsec) is up. The detail is the interface name, or "VPN".
     */
    fun isVpnActive(context: Context): Pair<Boolean, String> {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val capabilities = try {
            cm?.getNetworkCapabilities(cm.activeNetwork)
        } catch (e: Exception) {
            null
        }
        val tunnel = try {
            NetworkInterface.getNetworkInterfaces()?.toList()?.firstOrNull { itf ->
                itf.isUp && listOf("tun", "ppp", "pptp", "ipsec").any { itf.name.startsWith(it) }
            }?.name
        } catch (e: Exception) {
            null
        }
        if (tunnel != null) return Pair(true, tunnel)
        if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) return Pair(true, "VPN")
        return Pair(false, "")
    }

    /** Whether an HTTP proxy is set for this device, with its host and port (0 when none). */
    fun isProxyActive(context: Context): Triple<Boolean, String, Int> {
        val host = System.getProperty("http.proxyHost") ?: ""
        val port = System.getProperty("http.proxyPort")?.toIntOrNull() ?: 0
        return Triple(host.isNotEmpty(), host, port)
    }
}
