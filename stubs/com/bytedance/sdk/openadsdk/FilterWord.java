// Stand-in for the Pangle (CSJ) ads SDK (not served): fills no ad; every load reports an error.
package com.bytedance.sdk.openadsdk;

public interface FilterWord {
    String getName();
}
