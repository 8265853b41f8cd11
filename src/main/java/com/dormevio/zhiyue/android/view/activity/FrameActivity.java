package com.dormevio.zhiyue.android.view.activity;

/**
 * A list screen with the app's header, swipe-back and list footers (see FrameActivityBase).
 */
public class FrameActivity extends FrameActivityBase {
}
