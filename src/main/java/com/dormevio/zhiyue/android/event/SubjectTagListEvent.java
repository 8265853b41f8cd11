package com.dormevio.zhiyue.android.event;

import java.util.List;

/**
 * Sticky: the tags of the current subject, loaded once for the screens that filter by them.
 */
public class SubjectTagListEvent {
    public final List tags;

    public SubjectTagListEvent(List tags) {
        this.tags = tags;
    }
}
