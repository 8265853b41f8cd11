// Stand-in for the PLDroid player (not served): players that prepare nothing and show nothing.
package com.pili.pldroid.player;

public interface PLOnVideoFrameListener {
    void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts);
}
