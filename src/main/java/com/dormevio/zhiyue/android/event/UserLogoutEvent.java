package com.dormevio.zhiyue.android.event;

/**
 * Posted when the user signed out.
 */
public class UserLogoutEvent {
}
