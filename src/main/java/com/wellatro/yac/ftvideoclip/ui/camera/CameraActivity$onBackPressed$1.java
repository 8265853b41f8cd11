/*
 * Kotlin property reference to the `cameraFragment` field of one CameraActivity. Reading goes
 * through the activity's accessor, which throws when the field is still null. Writing stores the
 * value straight into the field.
 */
package com.wellatro.yac.ftvideoclip.ui.camera;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

final class CameraActivity$onBackPressed$1 extends MutablePropertyReference0Impl {
    @Override
    public Object get() {
        return CameraActivity.access$getCameraFragment$p((CameraActivity) this.receiver);
    }

    @Override
    public void set(Object value) {
        ((CameraActivity)this.receiver).cameraFragment = (CameraFragment)value;
    }

    CameraActivity$onBackPressed$1(CameraActivity activity) {
        super(activity, CameraActivity.class, "cameraFragment", "getCameraFragment()Lcom/wellatro/yac/ftvideoclip/ui/camera/CameraFragment;", 0);
    }
}
