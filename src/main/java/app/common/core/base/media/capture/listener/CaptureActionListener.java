package app.common.core.base.media.capture.listener;

/** The capture bar's buttons after a shot: drop it (cancel) or keep it (confirm). */
public interface CaptureActionListener {
    void cancel();

    void confirm();
}
