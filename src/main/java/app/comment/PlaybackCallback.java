package app.comment;

/**
 * Hooks to pause and resume playback. No state is passed.
 */
public interface PlaybackCallback {
    void onResume();

    void onPause();
}
