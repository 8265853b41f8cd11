// Stand-in for the PLDroid player (not served): players that prepare nothing and show nothing.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    public static final String KEY_PREPARE_TIMEOUT = "timeout";
    public static final String KEY_LIVE_STREAMING = "live-streaming";
    public static final String KEY_MEDIACODEC = "mediacodec";
    public static final String KEY_START_POSITION = "start-position";
    public static final String KEY_LOG_LEVEL = "log-level";
    public static final int MEDIA_CODEC_SW_DECODE = 0;

    private final Map<String, Integer> options = new HashMap<>();

    public void setInteger(String key, int value) {
        options.put(key, value);
    }
}
