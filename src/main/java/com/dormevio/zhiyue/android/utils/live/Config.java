package com.dormevio.zhiyue.android.utils.live;

/**
 * Fixed settings of the multi-user live room: the roles a user can have in a room and the video
 * presets offered for capture and publishing.
 */
public class Config {
    /** Role of a user in a live room: the anchor, a user on the microphone, a viewer. */
    public static final String[] USER_ROLE = {"anchor", "mic", "viewer"};

    /** Capture sizes as {width, height}, from the smallest to the largest. */
    public static final int[][] DEFAULT_RESOLUTION = {
            {352, 640},
            {480, 640},
            {544, 960},
            {720, 1280}
    };

    /** Frame rates offered, in frames per second. */
    public static final int[] DEFAULT_FPS = {15, 20, 30};

    /** Bit rates offered, in bits per second. */
    public static final int[] DEFAULT_BITRATE = {600 * 1000, 1000 * 1000, 1500 * 1000, 2000 * 1000};
}
