/*
 * Gives TTAdSdk a location-use answer that is fixed at construction; CsjAdSdk.init builds it from
 * Config.isCanUseLocation().
 */
package com.wellatro.ads.csj;

import com.bytedance.sdk.openadsdk.TTCustomController;

// 控制穿山甲SDK是否可以使用定位
class CustomController extends TTCustomController {

    private boolean canUseLocation = false;

    public CustomController(boolean canUseLocation) {
        this.canUseLocation = canUseLocation;
    }

    @Override
    public boolean isCanUseLocation() {
        return canUseLocation;
    }
}
