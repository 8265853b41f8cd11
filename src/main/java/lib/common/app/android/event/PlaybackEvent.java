package lib.common.app.android.event;

/** Asks the playing page to pause (state 0) or resume (any other state) its video. */
public class PlaybackEvent {
    public int state;

    public PlaybackEvent(int state) {
        this.state = state;
    }
}
