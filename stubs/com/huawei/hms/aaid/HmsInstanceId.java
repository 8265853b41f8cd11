// Stand-in for Huawei HMS push / AGConnect (not served): no push service here; answers nothing.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    /** No push service: no token. */
    public String getToken(String appId, String scope) {
        return null;
    }
}
