package app.prefs;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.orhanobut.hawk.Hawk;

/**
 * Key-value storage of small app values (login state, last login way, cookies, ...), handed on
 * to Hawk; Hawk is built at the start (ZhiyueApplication), or on first use where no application start ran.
 */
public class PrefsUtil {

    private static void ensureBuilt() {
        if (!Hawk.isBuilt()) {
            Hawk.init(ZhiyueApplication.getInstance()).build();
        }
    }

    public static <T> boolean put(String key, T value) {
        ensureBuilt();
        return Hawk.put(key, value);
    }

    public static boolean putInt(String key, int value) {
        return put(key, value);
    }

    public static boolean putString(String key, String value) {
        return put(key, value);
    }

    public static <T> T get(String key) {
        ensureBuilt();
        return Hawk.get(key);
    }

    public static <T> T get(String key, T defaultValue) {
        ensureBuilt();
        return Hawk.get(key, defaultValue);
    }

    public static Object getObject(String key) {
        return get(key);
    }

    public static String getString(String key, String defaultValue) {
        return get(key, defaultValue);
    }

    public static Integer getInteger(String key, Integer defaultValue) {
        return get(key, defaultValue);
    }

    public static boolean delete(String key) {
        ensureBuilt();
        return Hawk.delete(key);
    }
}
