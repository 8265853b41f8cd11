/*
 * Serializable portal region with a name, an id, an app id and an int distance. The two-argument
 * constructor takes id first, then name, and leaves appId null and distance 0. The empty
 * constructor leaves every field at its default.
 */
package com.dormevio.zhiyue.android.model.meta.region;

import java.io.Serializable;

/**
 * A region of the portal app.
 */
public class PortalRegion implements Serializable {
    public String name;
    public String id;
    public String appId;
    public int distance;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getAppId() {
        return appId;
    }

    public int getDistance() {
        return distance;
    }

    public PortalRegion() {
    }

    public PortalRegion(String id, String name) {
        this.id = id;
        this.name = name;
    }

}
