// Stand-in for SmartRefreshLayout 2.x's RefreshKernel: the layout's side handed to its header and
// footer in onInitialized.
package com.scwang.smart.refresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
