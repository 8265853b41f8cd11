package com.dormevio.zhiyue.android.view.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The in-app browser for service and ticket pages: opens the "url" extra under the app's header,
 * with the page's own title once it is known.
 */
public class InternalBrowser extends SimpleBorwser {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, InternalBrowser.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
