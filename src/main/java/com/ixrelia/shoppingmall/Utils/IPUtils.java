/*
 * Finds an address for this device by walking its network interfaces.
 */
package com.ixrelia.shoppingmall.Utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class IPUtils {

    /**
     * 本机的 IPv4 地址，没有网络时为 127.0.0.1
     */
    public static String getHostIP() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces returns null when the machine has no interfaces, so the null
            // check stops a crash here.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Takes the first non-loopback IPv4 address in interface order; IPv6 addresses
                    // are skipped.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            MyLog.L("IPUtils", e.toString());
        }
        // Reached when no address matched or the interface lookup threw.
        return "127.0.0.1";
    }
}
