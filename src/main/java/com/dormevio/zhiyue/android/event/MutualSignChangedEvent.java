package com.dormevio.zhiyue.android.event;

/**
 * Posted when the user's mutual-help sign was saved (changed true) or not.
 */
public class MutualSignChangedEvent {
    public final boolean changed;

    public MutualSignChangedEvent(boolean changed) {
        this.changed = changed;
    }
}
