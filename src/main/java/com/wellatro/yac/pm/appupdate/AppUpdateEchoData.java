/*
 * Data holder for a nullable force_update flag, where null means no value was set; @Keep stops
 * code shrinking from removing or renaming it.
 */
package com.wellatro.yac.pm.appupdate;

import androidx.annotation.Keep;

@Keep
public final class AppUpdateEchoData {

    public Boolean force_update;

    public AppUpdateEchoData() {
    }

    public final Boolean getForce_update() {
        return force_update;
    }

    public final void setForce_update(Boolean update) {
        this.force_update = update;
    }
}
