/*
 * An app version the server offers: version, minVer, a download url and change notes. version and
 * minVer are strings, so ordering them as versions needs parsing; plain string order puts "10"
 * before "9".
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class AppVersion implements Serializable {
    public String version;
    public String minVer;
    public String url;
    public String changes;

    public String getVersion() {
        return version;
    }

    public String getMinVer() {
        return minVer;
    }

    public String getUrl() {
        return url;
    }

    public String getChanges() {
        return changes;
    }

}
