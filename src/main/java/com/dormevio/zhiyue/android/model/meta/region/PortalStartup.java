/*
 * Serializable startup reply: a changeDomain string, an int loadXbridLocal and a PortalRegion.
 * Each getter returns its field unchanged.
 */
package com.dormevio.zhiyue.android.model.meta.region;

import java.io.Serializable;

public class PortalStartup implements Serializable {
    public String changeDomain;
    public int loadXbridLocal;
    public PortalRegion region;

    public String getChangeDomain() {
        return changeDomain;
    }

    public int getLoadXbridLocal() {
        return loadXbridLocal;
    }

    public PortalRegion getRegion() {
        return region;
    }

}
