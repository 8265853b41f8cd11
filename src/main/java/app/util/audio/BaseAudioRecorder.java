package app.util.audio;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import app.util.AppLogger;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice comment from the microphone into filePath as AMR (the upload sends it as
 * "audio/amr"). A recording ends with stop(), or by itself at MAX_DURATION, when the listener's
 * onMaxDurationReached runs on the main thread while the recorder still runs; it is expected to
 * stop it.
 */
public abstract class BaseAudioRecorder {

    public interface AudioRecorderListener {
        void onError(String msg);

        void onMaxDurationReached();
    }

    /** 60 seconds, in milliseconds. */
    public static final int MAX_DURATION = 60 * 1000;

    private static final String TAG = "BaseAudioRecorder";

    public final String filePath;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder mediaRecorder;
    private AudioRecorderListener listener;
    private long startTime;
    private long stopTime;
    /** True before start() and after stop(). */
    private boolean stopped = true;

    private final Runnable maxReached = new Runnable() {
        @Override
        public void run() {
            if (!stopped && listener != null) {
                listener.onMaxDurationReached();
            }
        }
    };

    public BaseAudioRecorder(String filePath) {
        this.filePath = filePath;
    }

    public void setListener(AudioRecorderListener listener) {
        this.listener = listener;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void start() {
        if (!stopped) {
            return;
        }
        File parent = new File(filePath).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            AppLogger.logWarning(TAG, "start failed", e);
            release();
            if (listener != null) {
                listener.onError("录音失败，请检查麦克风权限");
            }
            return;
        }
        startTime = System.currentTimeMillis();
        stopped = false;
        handler.postDelayed(maxReached, MAX_DURATION);
    }

    public void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        stopTime = System.currentTimeMillis();
        handler.removeCallbacks(maxReached);
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet (a very short press)
            AppLogger.logWarning(TAG, "stop failed", e);
        }
        release();
    }

    /** Whole seconds recorded: up to now while recording, the whole length once stopped. */
    public long getDuration() {
        if (startTime == 0) {
            return 0;
        }
        return ((stopped ? stopTime : System.currentTimeMillis()) - startTime) / 1000;
    }

    private void release() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }
}
