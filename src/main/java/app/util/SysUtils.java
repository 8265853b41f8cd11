/*
 * Reads device identity values: brand, manufacturer, model, a device name and a MAC address. Each
 * public getter catches its own failures and returns a fallback, mostly an empty string. The MAC
 * lookup depends on the API level. Below Marshmallow it asks WifiManager. On Marshmallow it reads
 * sysfs files and falls back to the network interfaces. Above Marshmallow it reads the network
 * interfaces only.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

import i.h0.d.a.b.util.IOUtils;
import i.h0.d.a.b.util.PermissionUtils2;

public class SysUtils {

    public static String getBrand() {
        try {
            return android.os.Build.BRAND; // 品牌
        } catch (Exception e) {
            AppLogger.logWarning("SysUtils", "getBrand error ", e);
        }
        return "";
    }

    public static String getMacAddress(Context context) {
        try {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                return getWifiMac(context);
            }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.M){
                return getMacMarshmallow(context);
            }else{
                return getMacFromInterfaces();
            }
        } catch (Exception e) {
            // Any exception from the chosen path is logged and yields "".
            AppLogger.logWarning("SysUtils", "getMac error ", e);
        }
        return "";

    }


    public static String getMacMarshmallow(Context context) throws Exception{
        String macSerial = getMacFromSysFile();
        if(TextUtils.isEmpty(macSerial)){
            macSerial = getMacFromInterfaces();
        }
       return macSerial;
    }


    public static String getMacFromInterfaces() throws SocketException {
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        while (interfaces.hasMoreElements()) {
            NetworkInterface iF = interfaces.nextElement();
            // Uses the first interface named wlan0 or eth0 that reports a non-empty hardware
            // address. %02X prints a negative byte as its unsigned value, so bytes 0x0A and 0xFF
            // become "0a:ff" after the trailing colon is removed and the text is lowercased.
            if ("wlan0".equals(iF.getName()) || "eth0".equals(iF.getName())) {
                byte[] addr = iF.getHardwareAddress();
                if (addr == null || addr.length == 0) {
                    continue;
                }

                StringBuilder buf = new StringBuilder();

                for (byte b : addr) {
                    buf.append(String.format("%02X:", b));
                }

                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }

                String mac = buf.toString();
                return mac.toLowerCase(Locale.getDefault());
            }
        }

        return  "";
    }

    public static String getWifiMac(Context context){
        // Returns "" when context is null or the permission check fails; otherwise it returns the
        // address from the current Wi-Fi connection info.
        if (context == null || !PermissionUtils2.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            return  "";
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                return info.getMacAddress();
            }
        }

        return "";
    }

    public static String getMacFromSysFile() throws IOException {
        String marsh = "";
        final String WIFI_MAC_ADDRESS = "/sys/class/net/wlan0/address";
        final String ETH_MAC_ADDRESS_PRIMARY = "/sys/class/net/eth0/address";
        final String ETH_MAC_ADDRESS_SECOND = "/sys/devices/virtual/net/wlan0/address";
        final String[] addresses = {
                WIFI_MAC_ADDRESS,
                ETH_MAC_ADDRESS_PRIMARY,
                ETH_MAC_ADDRESS_SECOND
        };
        String line = null;
        // Tries the paths in order and skips any that cannot be opened or read. The first one that
        // yields a line wins; if none does, the result is "".
        for (String address : addresses) {
            try {
                line = readFirstLine(address);
            } catch (IOException e) {
                continue;
            }
            if (line != null) {
                break;
            }
        }

        if (line != null) {
            marsh = line;
        }

        return marsh;
    }

    public static String getManufacturer() {
        try {
            return android.os.Build.MANUFACTURER; // 厂商
        } catch (Exception e) {
            AppLogger.logWarning("SysUtils", "getManufacturer error ", e);
        }
        return "";
    }

    public static String getModel() {
        try {
            return Build.MODEL; // 型号
        } catch (Exception e) {
            AppLogger.logWarning("SysUtils", "getModel error ", e);
        }
        return "";
    }

    public static String getDeviceName(Context context) {
        String value = "";
        try {
            // The setting can come back null; only an exception switches to Build.DEVICE.
            value = Settings.Secure.getString(context.getContentResolver(), "bluetooth_name");
        } catch (Exception e) {
            AppLogger.logWarning("SysUtils", "getSystemDevice error ", e);
            value = android.os.Build.DEVICE;
        }
        return value;
    }

    public static String readFirstLine(String path) throws IOException {
        // The FileReader opens before the try, so a missing file throws straight to the caller; an
        // empty file returns null.
        FileReader fr = new FileReader(path);
        BufferedReader br = null;

        try {
            br = new BufferedReader(fr, 1024);
            return br.readLine();
        } finally {
            IOUtils.closeQuietly(fr, br);
        }

    }

}
