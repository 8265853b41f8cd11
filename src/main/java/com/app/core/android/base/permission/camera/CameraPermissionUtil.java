package com.app.core.android.base.permission.camera;

import android.hardware.Camera;

/**
 * Whether the camera can be used now: it opens (and is released at once). Opening fails while the
 * camera permission is refused or another app holds the camera.
 */
public class CameraPermissionUtil {

    @SuppressWarnings("deprecation")
    public static boolean canUseCamera() {
        Camera camera = null;
        try {
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
