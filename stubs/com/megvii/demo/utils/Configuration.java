// Stand-in for the Megvii FaceID / ID-card SDK (not served): licences are refused, detection reports no result.
package com.megvii.demo.utils;

import android.content.Context;

public class Configuration {
    public static String getUUID(Context context) {
        return "";
    }

    public static void setIsVertical(Context context, boolean vertical) {
    }

    public static void setCardType(Context context, int cardType) {
    }
}
