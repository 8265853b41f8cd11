package app.event;

/** Sticky event: 1 when a video may be picked for the next post or comment, 0 when not, -1 unknown. */
public class VideoClipEvent {
    public int videoClip;

    public VideoClipEvent(int videoClip) {
        this.videoClip = videoClip;
    }

    public int getVideoClip() {
        return videoClip;
    }
}
