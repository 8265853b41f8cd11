package com.dormevio.zhiyue.android.event;

/**
 * Sticky: the sort chosen in a topic's tabs.
 */
public class TabSortEvent {
    public final String sort;

    public TabSortEvent(String sort) {
        this.sort = sort;
    }
}
