// Stand-in for SmartRefreshLayout 2.x's RefreshHeader: a view shown above the content while it is
// pulled down and while refreshing.
package com.scwang.smart.refresh.layout.api;

public interface RefreshHeader extends RefreshComponent {
}
