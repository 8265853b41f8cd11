// Stand-in for SmartRefreshLayout 2.x's RefreshFooter: a view shown below the content while it is
// pulled up and while loading more.
package com.scwang.smart.refresh.layout.api;

public interface RefreshFooter extends RefreshComponent {
    /** Shows (or stops showing) that there is nothing more to load; answers whether it did. */
    boolean setNoMoreData(boolean noMoreData);
}
