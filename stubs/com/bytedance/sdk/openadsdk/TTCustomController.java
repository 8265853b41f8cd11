// Stand-in for the Pangle (CSJ) ads SDK (not served): fills no ad; every load reports an error.
package com.bytedance.sdk.openadsdk;

/** Tells the SDK which device data it may use. */
public abstract class TTCustomController {
    public boolean isCanUseLocation() {
        return true;
    }
}
