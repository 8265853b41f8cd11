package app.comment;

/**
 * Hooks to pause and resume playback. No state is passed. An action on a row (a like, a share)
 * pauses playback while it runs and resumes it when it ends, unless the host says otherwise.
 */
public interface PlaybackCallback {
    void onResume();

    void onPause();

    default void onActionStarted() {
        onPause();
    }

    default void onActionFinished() {
        onResume();
    }
}
