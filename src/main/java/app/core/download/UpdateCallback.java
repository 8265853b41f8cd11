/*
 * Subclasses implement both hooks: onUpdate receives an UpdateInfo and onMessage receives a text
 * message.
 */
package app.core.download;

import com.wellatro.yac.pm.base.UpdateInfo;

public abstract class UpdateCallback {
    public abstract void onUpdate(UpdateInfo<Object> updateInfo);

    public abstract void onMessage(String message);
}
