package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the QR scanner. With start and startScan the scanned text is opened (a web address in
 * the browser screen, anything else shown); with startForResult it comes back as the "data"
 * extra, and the key extra names who asked.
 */
public class QrScanActivityFactory {

    public static void start(Activity activity, String url, String title) {
        activity.startActivity(intent(activity, url, title));
    }

    public static void startScan(Activity activity, String url, String title) {
        start(activity, url, title);
    }

    public static void startForResult(Activity activity, String url, String title, String key, int requestCode) {
        Intent intent = intent(activity, url, title);
        intent.putExtra(QrScanActivity.EXTRA_RETURN_KEY, key);
        activity.startActivityForResult(intent, requestCode);
    }

    static Intent intent(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, QrScanActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }
}
