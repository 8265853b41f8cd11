package com.dormevio.zhiyue.android.event;

/**
 * Sticky: the sort chosen in the topic list.
 */
public class TopicSortEvent {
    public final String sort;

    public TopicSortEvent(String sort) {
        this.sort = sort;
    }
}
