package app.push;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/** Whether the device has OPPO's system push channel (OPPO, realme and OnePlus phones). */
public class OppoPushSupport {

    public static boolean isSupported(Context context) {
        String brand = (Build.BRAND + " " + Build.MANUFACTURER).toLowerCase(Locale.ROOT);
        return brand.contains("oppo") || brand.contains("realme") || brand.contains("oneplus");
    }
}
