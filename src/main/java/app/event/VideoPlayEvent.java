package app.event;

/** Asks the video list screen to pause (state 0) or resume (any other state) its current video. */
public class VideoPlayEvent {
    public final int state;

    public VideoPlayEvent(int state) {
        this.state = state;
    }
}
