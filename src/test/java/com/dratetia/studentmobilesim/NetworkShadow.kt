package com.dratetia.studentmobilesim

import android.net.Network
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetwork
import java.net.InetAddress
import java.net.URL
import java.net.URLConnection

/**
 * Stand-in for the device's network stack behind android.net.Network under Robolectric: the host's
 * Network would call Android's own InetAddress.getAllByNameOnNet, which the JVM lacks, so names are
 * resolved and URLs opened through the JVM's own. Registered for every run in robolectric.properties;
 * it extends ShadowNetwork, so Robolectric's networks and shadowOf(network) keep working.
 */
@Implements(Network::class)
class NetworkShadow : ShadowNetwork() {

    @Implementation
    fun getAllByName(host: String): Array<InetAddress> = InetAddress.getAllByName(host)

    @Implementation
    fun openConnection(url: URL): URLConnection = url.openConnection()
}
