/*
 * Identifies the ROM family and version and caches both in the static romName and romVersion
 * fields. On its first call isRom probes HarmonyOS through reflection, then vendor properties read
 * by running getprop, then Build.DISPLAY and finally Build.MANUFACTURER; later calls only compare
 * against the cached name. getRomName and getRomVersion call isRom with an empty name just to fill
 * the cache, so any of the three may be called first.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class RomUtils{


        /** rom 名字 */
        public static String romName;

        /** rom 版本 */
        public static String romVersion;

        public static String getHarmonyPlatformVersion() {
            return getSystemProperty("hw_sc.build.platform.version", "");
        }

        /**
         * The default is applied here rather than by the platform: an empty value and any
         * Throwable both yield defaultValue.
         */
        public static String getSystemProperty(String key, String defaultValue) {
            String value;
            try {
                Class<?> spClz = Class.forName("android.os.SystemProperties");
                Method method = spClz.getDeclaredMethod("get", String.class);
                value = (String) method.invoke(spClz, key);
            } catch (Throwable e) {
                e.printStackTrace();
                return defaultValue;
            }

            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            return value;
        }

        /**
         * Not cached, so each call repeats the reflection; if BuildEx cannot be loaded the result
         * is false.
         */
        public static boolean isHarmonyOs() {
            try {
                Class buildExClass = Class.forName("com.huawei.system.BuildEx");
                Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);

                return "harmony".equalsIgnoreCase(osBrand.toString());
            } catch (Throwable e) {
                AppLogger.logFailure("RomUtils", " isHarmonyOs error ", e);
                return false;
            }
        }

        /** 获取 rom 版本号 */
        public static String getRomVersion() {
            // A null version means detection has not filled the cache; the boolean from isRom is
            // ignored.
            if ((romVersion == null)) {
                isRom("");
            }

            if (TextUtils.isEmpty(romVersion)) {
                return "";
            }

            AppLogger.logVerbose("RomUtils", "getVersion : " + romVersion);
            return romVersion;
        }

        /** 检测是否为指定的 rom*/
        public static boolean isRom(final String myName) {
            try {
                // Detection never reruns once a name is cached. Comparison is case-sensitive: with
                // MIUI cached, isRom("MIUI") is true and isRom("miui") is false.
                if (romName != null) {
                    return (romName.equals(myName));
                }

                // HarmonyOS counts only with a non-empty platform version; otherwise the MIUI
                // probe overwrites romVersion.
                if (isHarmonyOs()) {
                    romVersion = getHarmonyPlatformVersion();
                    if (!TextUtils.isEmpty(romVersion)) {
                        romName = "Harmony";
                        return (romName.equals(myName));
                    }
                }

                // Check for MIUI
                romVersion = readSystemProperty("ro.miui.ui.version.name");
                // Each probe stores its result in romVersion before testing it, so the field ends
                // up holding the version from whichever check matched; a null from
                // readSystemProperty counts as no match.
                if (!TextUtils.isEmpty(romVersion)) {
                    romName = "MIUI";
                    return (romName.equals(myName));
                }

                // Check for Huawei: ro.build.version.emui
                romVersion = readSystemProperty("ro.build.version.emui");
                if (!TextUtils.isEmpty(romVersion)) {

                    romName = "EMUI";
                    return (romName.equals(myName));
                }

                // Check for oppo: ro.build.version.opporom
                romVersion = readSystemProperty("ro.build.version.opporom");
                if (!TextUtils.isEmpty(romVersion)) {
                    romName = "OPPO";
                    return (romName.equals(myName));
                }

                // Check for vivo: ro.vivo.os.version
                romVersion = readSystemProperty("ro.vivo.os.version");
                if (!TextUtils.isEmpty(romVersion)) {
                    romName = "VIVO";
                    return (romName.equals(myName));
                }

                // Check for Smartisan: ro.smartisan.version
                romVersion = readSystemProperty("ro.smartisan.version");
                if (!TextUtils.isEmpty(romVersion)) {
                    romName = "SMARTISAN";
                    return (romName.equals(myName));
                }

                // Check for Flyme
                romVersion = Build.DISPLAY;
                // Flyme is recognised when the build display string contains FLYME in any case.
                if (romVersion.toUpperCase().contains("FLYME")) {
                    romName = "FLYME";
                    return (romName.equals(myName));
                }

                // With the literal unknown as version, getRomVersion returns unknown rather than
                // an empty string.
                romVersion = "unknown";
                romName = Build.MANUFACTURER.toUpperCase();
                return (romName.equals(myName));

            } catch (Exception e) {
                // An exception leaves romName null so the next call detects again, though
                // romVersion may keep the last probe's value.
                AppLogger.logWarning("RomUtils", "check error ", e);
                return false;
            }
        }

        /** 获取 rom 名字 */
        public static String getRomName() {
            // If detection failed, romName is still null and this returns an empty string.
            if (romName == null) {
                isRom("");
            }

            if (TextUtils.isEmpty(romName)) {
                return "";
            }

            AppLogger.logVerbose("RomUtils", "getName : " + romName);
            return romName;
        }

        /** 读取属性 */
        public static String readSystemProperty(String propName) {
            BufferedReader reader = null;
            Process process = null;
            try {
                // Runs getprop for the key and keeps only the first output line.
                process = Runtime.getRuntime().exec("getprop " + propName);
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                String value = reader.readLine();
                reader.close();
                return value;
            } catch (IOException ex) {
                AppLogger.logWarning("RomUtils", "Unable to read prop " + propName, ex);

                return null;
            } finally {
                // Closing again here covers a readLine that throws, and the child process is
                // destroyed whenever one was started.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (process != null) {
                    process.destroy();
                }
            }
        }
}
