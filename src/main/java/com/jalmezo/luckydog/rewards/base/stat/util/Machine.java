/*
 * Reads two device facts as plain strings: the hardware address of the interface named wlan0,
 * found through java.net.NetworkInterface, and the class of the active connection from
 * ConnectivityManager. Neither method throws to its caller or returns null; each falls back to an
 * empty string when the fact is unavailable. The network check runs in a fixed order: connected
 * first, then Wi-Fi, then cellular, and only a cellular connection is split by radio subtype.
 */
package com.jalmezo.luckydog.rewards.base.stat.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

public class Machine {
    /**
     * The Wi-Fi interface's hardware address as "AA:BB:..", or "" when there is none.
     */
    public static String getMacAddress() {
        try {
            // Collections.list copies the enumeration into a list so it can be looped; any
            // exception while listing or reading interfaces ends up in the catch below and yields
            // "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = networkInterface.getHardwareAddress();
                // Only the interface named wlan0 counts; if it has no readable hardware address it
                // is passed over and the loop goes on, reaching "" when nothing else matches.
                if (!"wlan0".equals(networkInterface.getName()) || address == null) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : address) {
                    // Each byte becomes two upper-case hex digits, with a colon before every byte
                    // but the first; %02X prints a negative byte in its unsigned form, so bytes
                    // 0x0A and 0xFF give "0A:FF".
                    builder.append(builder.length() == 0 ? "" : ":").append(String.format("%02X", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * "wifi", "2G", "3G" or "4G" for the active network, "" when there is none or it is another
     * kind.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no network.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // A network that exists but is still connecting, or has dropped, also gives "".
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "";
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Ethernet, VPN and other non-cellular types are not reported.
        if (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "";
        }
        // Subtypes are bucketed by radio generation; LTE is the only 4G case, so any subtype not
        // listed here, newer or unknown, falls to "".
        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "";
        }
    }
}
