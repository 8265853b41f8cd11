/*
 * Serializable set of four HostItem entries named main, backup, image and plugins, each with a
 * plain getter and setter. Setters store the given HostItem reference, so later changes to that
 * object show through the getter.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class HostQueryResult implements Serializable {
    public HostItem main;
    public HostItem backup;
    public HostItem image;
    public HostItem plugins;

    public HostItem getMain() {
        return main;
    }

    public void setMain(HostItem main) {
        this.main = main;
    }

    public HostItem getBackup() {
        return backup;
    }

    public void setBackup(HostItem backup) {
        this.backup = backup;
    }

    public HostItem getImage() {
        return image;
    }

    public void setImage(HostItem image) {
        this.image = image;
    }

    public HostItem getPlugins() {
        return plugins;
    }

    public void setPlugins(HostItem plugins) {
        this.plugins = plugins;
    }

}
