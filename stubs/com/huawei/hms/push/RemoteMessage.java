// Stand-in for Huawei HMS push / AGConnect (not served): no push service here; answers nothing.
package com.huawei.hms.push;

public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
