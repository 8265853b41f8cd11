// Stand-in for Android-PullToRefresh's ILoadingLayout (not served by any registry): the labels
// of the pull-to-refresh header.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
