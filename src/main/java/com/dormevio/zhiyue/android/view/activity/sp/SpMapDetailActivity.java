/*
 * Shows a shop on the map by reusing ServiceMapLocationActivity. start fills the parent's name and
 * coordinate extras from an SpItem.
 */
package com.dormevio.zhiyue.android.view.activity.sp;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceMapLocationActivity;

import app.util.NumberParser;

/**
 * A local shop or service point on the map, by its name.
 */
public class SpMapDetailActivity extends ServiceMapLocationActivity {

    public static void start(Activity activity, String catId, SpItem item, boolean noCategory, boolean withHeader,
                             Object items, boolean showName) {
        Intent intent = new Intent(activity, SpMapDetailActivity.class);
        intent.putExtra(EXTRA_NAME, item.getName());
        // The item's coordinates are stored as strings and parsed to doubles here, so they match
        // the parent's double extras.
        intent.putExtra(EXTRA_LNG, NumberParser.parseDouble(item.getLng()));
        intent.putExtra(EXTRA_LAT, NumberParser.parseDouble(item.getLat()));
        activity.startActivity(intent);
    }
}
