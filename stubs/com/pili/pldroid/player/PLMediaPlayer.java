// Stand-in for the PLDroid player (not served): players that prepare nothing and show nothing.
package com.pili.pldroid.player;

import android.content.Context;

import java.io.IOException;

/** Audio/video player: prepares nothing, so no listener is ever called. */
public class PLMediaPlayer {
    public PLMediaPlayer(Context context) {
    }

    public void setDataSource(String path) throws IOException {
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
    }

    public void prepareAsync() {
    }

    public void start() {
    }

    public void stop() {
    }

    public void release() {
    }
}
