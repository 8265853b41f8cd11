package com.dormevio.zhiyue.android.view.activity.order;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceMapLocationActivity;

import app.util.NumberParser;

/**
 * Where a shop is: its name on the map at its longitude and latitude (as the shop meta keeps
 * them, text).
 */
public class ShopMapLocationActivity extends ServiceMapLocationActivity {

    public static void start(Activity activity, String name, String lng, String lat, boolean showName) {
        Intent intent = new Intent(activity, ShopMapLocationActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_LNG, NumberParser.parseDouble(lng));
        intent.putExtra(EXTRA_LAT, NumberParser.parseDouble(lat));
        activity.startActivity(intent);
    }
}
