// Stand-in for the ShanYan one-key login SDK (not served): opens no login page and signs nobody in.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

/** Told of a click on a custom view of the login page (obfuscated name a kept as the callers use it). */
public interface ShanYanCustomInterface {
    void a(Context context, View view);
}
