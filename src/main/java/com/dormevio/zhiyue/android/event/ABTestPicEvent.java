package com.dormevio.zhiyue.android.event;

/**
 * Posted when the start-up picture of the A/B test is known.
 */
public class ABTestPicEvent {
}
