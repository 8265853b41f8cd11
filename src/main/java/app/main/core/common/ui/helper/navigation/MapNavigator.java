package app.main.core.common.ui.helper.navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.util.ToastUtils2;

/**
 * Hands a route to a map app: the Amap app when it is installed (its coordinates are the ones the
 * app's locator gives), else any app that takes a geo: link. A start of 0,0 means "from where the
 * map app finds the user".
 */
public class MapNavigator {

    public static final String AMAP_PACKAGE = "com.autonavi.minimap";

    public static void navigate(Activity activity, double fromLat, double fromLng, String destTitle,
                                double destLat, double destLng) {
        String name = destTitle == null ? "" : destTitle;
        StringBuilder amap = new StringBuilder("amapuri://route/plan/?dlat=").append(destLat)
                .append("&dlon=").append(destLng).append("&dname=").append(Uri.encode(name))
                .append("&dev=0&t=0");
        if (fromLat != 0 || fromLng != 0) {
            amap.append("&slat=").append(fromLat).append("&slon=").append(fromLng);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(amap.toString()));
        intent.setPackage(AMAP_PACKAGE);
        try {
            activity.startActivity(intent);
            return;
        } catch (ActivityNotFoundException e) {
            // no Amap: fall back to a geo link
        }
        Uri geo = Uri.parse("geo:" + destLat + "," + destLng + "?q=" + destLat + "," + destLng
                + "(" + Uri.encode(name) + ")");
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, geo));
        } catch (ActivityNotFoundException e) {
            ToastUtils2.showCenteredText(activity, "未找到可用的地图应用");
        }
    }
}
