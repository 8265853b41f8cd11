package com.dormevio.zhiyue.android.event;

/**
 * Sticky: a list is to reload (refresh) and whether to go back to its top, for the list tab given.
 */
public class ListRefreshEvent {
    public final boolean refresh;
    public final boolean scrollToTop;
    public final int tab;

    public ListRefreshEvent(boolean refresh, boolean scrollToTop, int tab) {
        this.refresh = refresh;
        this.scrollToTop = scrollToTop;
        this.tab = tab;
    }
}
