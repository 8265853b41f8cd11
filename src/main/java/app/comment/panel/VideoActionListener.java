package app.comment.panel;

/**
 * What a video page does when the user taps a video's comment, write-comment or share button.
 * Each request carries a listener the page tells when its action starts and ends (so the video
 * can refresh its comment and share counts).
 */
public interface VideoActionListener {
    interface StatListener {
        void onStart();

        void onEnd();
    }

    /** Show the video's comments. */
    void onComment(StatListener listener);

    /** Open the comment input. */
    void onSendComment(StatListener listener);

    /** Share the video. */
    void onShare(StatListener listener);
}
