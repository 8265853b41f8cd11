package com.dormevio.zhiyue.android.event;

/**
 * Posted when the signed-in user's "warm user" (helper) status is known.
 */
public class WarmUserEvent {
    public final boolean warmUser;

    public WarmUserEvent(boolean warmUser) {
        this.warmUser = warmUser;
    }
}
