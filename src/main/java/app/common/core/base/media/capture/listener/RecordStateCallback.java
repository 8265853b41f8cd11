package app.common.core.base.media.capture.listener;

/**
 * What the capture button (qncamera CaptureLayout) tells its screen: a long press starts a video
 * section and its release ends it (too short, or with the recorded length in ms); a tap takes a
 * picture; a drag while recording zooms.
 */
public interface RecordStateCallback {
    void recordStart();

    void recordEnd(long time);

    void recordShort(long time);

    void recordZoom(float zoom);

    void takePictures();
}
