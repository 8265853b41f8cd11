/*
 * Reads the Wi-Fi MAC address with a method chosen by API level: from the wlan0 network interface
 * on Android 6.0 and later, otherwise from the WifiManager connection info. hasPrivacyAllow is a
 * settable static flag that is consulted only on the older path.
 */
package com.wellatro.yac.ftdevicefinger.core.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class GetMacAddressUtil {
    public static final String DEFAULT_MAC = "10:10:10:10:10:10";
    public static boolean hasPrivacyAllow = false;

    public static String getMacFromDevice(Context context) {
        String mac = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mac = getWifiMacAddressForAndroid23();
            if (!TextUtils.isEmpty(mac)) {
                return mac;
            }
        } else {
            mac = tryGetMAC((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE));

            // DEFAULT_MAC is treated as no address and replaced with null.
            if (DEFAULT_MAC.equals(mac)) {
                mac = null;
            }
            if (!TextUtils.isEmpty(mac) || !hasPrivacyAllow) {
                return mac;
            }
        }

        return mac;
    }

    public static String tryGetMAC(WifiManager wifiManager) {
        // try get mac
        if (null == wifiManager) {
            return null;
        }

        WifiInfo info = wifiManager.getConnectionInfo();
        if (null == info) {
            return null;
        }

        return info.getMacAddress();
    }

    public static String getWifiMacAddressForAndroid23() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                // Only the interface named wlan0, ignoring case, is used; if there is none, or if
                // enumeration throws, the result is null.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    // A missing hardware address gives an empty string, unlike the null returned
                    // when wlan0 is absent.
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, so bytes AC 1F 05
                    // give "AC:1F:05:", and removing the trailing colon gives "AC:1F:05"; %02X
                    // prints negative bytes as unsigned.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
        }
        return null;
    }


    public static void setPrivacyAllow(boolean hasPrivacyAllow) {
        GetMacAddressUtil.hasPrivacyAllow = hasPrivacyAllow;
    }
}
