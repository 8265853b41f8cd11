package app.comment.panel;

/**
 * Each request carries an observer that is told when that playback starts and ends.
 */
public interface VideoActionListener {
    interface PlaybackObserver {
        void onStart();

        void onEnd();
    }

    void onPlayRequested(PlaybackObserver observer);

    void onPauseRequested(PlaybackObserver observer);

    void onStopRequested(PlaybackObserver observer);
}
