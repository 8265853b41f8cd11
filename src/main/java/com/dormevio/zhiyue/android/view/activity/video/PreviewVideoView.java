package com.dormevio.zhiyue.android.view.activity.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Plays one video full size for a preview: a video view with the system controls and a back
 * button at the top left. setUp gives the file or address, the start position in milliseconds,
 * whether it starts at once and whether it plays in a loop.
 */
public class PreviewVideoView extends FrameLayout {
    private final VideoView videoView;
    private final TextView backButton;
    private boolean looping;
    private int resumePosition;
    private boolean pausedByHost;

    public PreviewVideoView(Context context) {
        this(context, null);
    }

    public PreviewVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setMediaController(new MediaController(context));
        videoView.setOnPreparedListener(player -> player.setLooping(looping));
        backButton = new TextView(context);
        backButton.setText("\u2039");
        backButton.setTextColor(Color.WHITE);
        backButton.setTextSize(28);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        backButton.setPadding(pad, pad, pad, pad);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
    }

    public void setBackClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setUp(String path, int position, boolean autoPlay, boolean loop) {
        looping = loop;
        pausedByHost = false;
        videoView.setVideoPath(path);
        if (position > 0) {
            videoView.seekTo(position);
        }
        if (autoPlay) {
            videoView.start();
        }
    }

    public void startPlay(boolean fromStart) {
        if (fromStart) {
            videoView.seekTo(0);
        }
        videoView.start();
    }

    public void pause() {
        if (videoView.isPlaying()) {
            resumePosition = videoView.getCurrentPosition();
            pausedByHost = true;
            videoView.pause();
        }
    }

    public void resume() {
        if (pausedByHost && !videoView.isPlaying()) {
            pausedByHost = false;
            videoView.seekTo(resumePosition);
            videoView.start();
        }
    }

    public void release() {
        videoView.stopPlayback();
    }

    public void destroy() {
        release();
    }

    /** After a rotation the video is laid out again for the new size. */
    public void onConfigChanged() {
        videoView.requestLayout();
    }

    public void handleConfigurationChanged() {
        onConfigChanged();
    }
}
