package com.dratetia.studentmobilesim.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

/** What the device and its network set-up look like, for the network check and the developer screen. */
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
}
