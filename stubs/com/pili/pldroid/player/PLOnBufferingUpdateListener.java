// Stand-in for the PLDroid player (not served): players that prepare nothing and show nothing.
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
