/*
 * Detects the device ROM by running getprop for a few vendor properties and caching the first
 * match. isRom probes only once, with romChecked guarding later calls, and compares against the
 * cached name. isOppoDevice tries the cheap model and brand checks before any property lookup.
 */
package app.util3;

import android.os.Build;
import android.text.TextUtils;

import com.wellatro.news.util.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtil {
    public static String romName;

    /**
     * Lowercased once at class load so the contains checks below ignore case; brand "OPPO" becomes
     * "oppo".
     */
    public final static String model = Build.MODEL.toLowerCase();

    public final static String brand = Build.BRAND.toLowerCase();


    public static boolean romChecked;

    public static boolean isRom(String rom) {
        if (romName != null) return romName.equals(rom);
        if (!romChecked) {
            romChecked = true;
            // The first non-empty property in this order wins. If none is set, romName stays null
            // and every later call returns false without probing again.
            if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
                romName = "MIUI";
            } else if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"))) {
                romName = "EMUI";
            } else if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"))) {
                romName = "OPPO";
            } else if (!TextUtils.isEmpty(getSystemProperty("ro.vivo.rom"))) {
                romName = "VIVO";
            }
        }
        return rom.equals(romName);
    }

    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // Only the first output line is kept. It is null when nothing is printed, and isRom
            // treats an empty line as absent.
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            LogUtils.e("RomUtil", "Unable to read prop " + propName, ex);
            return null;
        } finally {
            // On both success and failure, the reader is closed again here and the child process
            // is destroyed.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }

    public static boolean isOppoRom() {
        return isRom("OPPO");
    }

    public static boolean isOppoDevice() {
        if (model.contains("oppo") || brand.contains("oppo")) {
            return true;
        }
        return isOppoRom();
    }

}
