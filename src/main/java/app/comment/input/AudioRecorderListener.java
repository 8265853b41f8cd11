package app.comment.input;

/** Told by a voice recorder when the recording reached its maximum length, or failed. */
public interface AudioRecorderListener {
    void onMaxDuration();

    void onError(String error);
}
