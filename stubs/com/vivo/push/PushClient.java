// Stand-in for the Vivo push SDK (not served): no push service here; answers nothing.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        return new PushClient();
    }

    public boolean isSupport() {
        return false;
    }
}
