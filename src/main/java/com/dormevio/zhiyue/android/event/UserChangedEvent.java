package com.dormevio.zhiyue.android.event;

/**
 * Posted when another user signed in.
 */
public class UserChangedEvent {
}
