// Stand-in for Huawei HMS push / AGConnect (not served): no push service here; answers nothing.
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {
    private AGConnectServicesConfig() {
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    /** No agconnect-services.json here: no value. */
    public String getString(String path) {
        return null;
    }
}
