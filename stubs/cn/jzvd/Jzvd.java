// Stand-in for JiaoZiVideoPlayer's Jzvd (the app's customised copy is not served; the served AAR
// lacks these listeners): a player view built on android.widget.VideoView. It takes a URL, shows a
// poster and a start button, plays/pauses, drives an optional SeekBar and reports its states to
// the listeners below. One player plays at a time; releaseAllVideos() stops it.
package cn.jzvd;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

/**
 * A player view that plays through a plain android.widget.VideoView inside one normal-size frame,
 * with no full-screen or tiny-window mode, unlike JiaoZiVideoPlayer, whose player draws through
 * its own media interface and can switch to full screen. The title and screen arguments of setUp
 * are ignored here, while the library keeps the title and lays the player out by the screen mode.
 * Only one instance plays at a time: play() releases the player that was current before, and
 * releaseAllVideos() stops whichever one is current.
 */
public class Jzvd extends FrameLayout {

    public interface OnVideoListener {
        void onPlay();

        void onPrepared();

        /** Playback stopped: seconds played since it started, the video's length in seconds, the state it was in. */
        void onCancle(double playedSeconds, double durationSeconds, int state);
    }

    public interface OnAutoCompletionListener {
        void onAutoCompletion();
    }

    public interface OnErrorListener {
        void onError(int what);
    }

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_COMPLETE = 4;
    public static final int STATE_ERROR = 5;

    private static Jzvd currentJzvd;
    private static int videoImageDisplayType;

    public ImageView posterImageView;
    public ImageView startButton;
    public FrameLayout surfaceContainer;
    public VideoView videoView;

    protected String url;
    protected int state = STATE_NORMAL;
    private MediaPlayer mediaPlayer;
    private boolean silence;
    private long playStartedAt;
    private long playedMs;
    private SeekBar seekBar;
    private OnVideoListener onVideoListener;
    private OnAutoCompletionListener onAutoCompletionListener;
    private OnErrorListener onErrorListener;
    private View.OnClickListener viewClickListener;
    private View.OnClickListener playListener;

    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (seekBar != null && state == STATE_PLAYING) {
                int duration = videoView.getDuration();
                if (duration > 0) {
                    seekBar.setProgress((int) (videoView.getCurrentPosition() * (long) seekBar.getMax() / duration));
                }
                postDelayed(this, 500);
            }
        }
    };

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceContainer = new FrameLayout(context);
        surfaceContainer.setId(appId("surface_container"));
        videoView = new VideoView(context);
        surfaceContainer.addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(surfaceContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        posterImageView = new ImageView(context);
        posterImageView.setId(appId("poster"));
        addView(posterImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        startButton = new ImageView(context);
        startButton.setId(appId("start"));
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playListener != null) {
                    playListener.onClick(v);
                }
                play();
            }
        });
        OnClickListener viewClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewClickListener != null) {
                    viewClickListener.onClick(v);
                }
            }
        };
        posterImageView.setOnClickListener(viewClick);
        surfaceContainer.setOnClickListener(viewClick);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                applySilence();
                if (onVideoListener != null) {
                    onVideoListener.onPrepared();
                }
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    posterImageView.setVisibility(GONE);
                }
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onAutoCompletion();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlayback(STATE_ERROR);
                if (onErrorListener != null) {
                    onErrorListener.onError(what);
                }
                return true;
            }
        });
    }

    /** The app's id of that name, so click handlers can tell the poster from the surface. */
    private int appId(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    public static void releaseAllVideos() {
        if (currentJzvd != null) {
            currentJzvd.release();
        }
    }

    /** Scaling of the poster: 0 fit inside, 1 fill (stretch), 2 fill and crop, 3 original size. */
    public static void setVideoImageDisplayType(int type) {
        videoImageDisplayType = type;
    }

    public void setUp(String url, String title) {
        setUp(url, title, 0);
    }

    public void setUp(String url, String title, int screen) {
        if (state != STATE_NORMAL) {
            reset();
        }
        this.url = url;
        ImageView.ScaleType[] types = {ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_XY,
                ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER};
        if (videoImageDisplayType >= 0 && videoImageDisplayType < types.length) {
            posterImageView.setScaleType(types[videoImageDisplayType]);
        }
        showIdle();
    }

    /** Starts the video, or pauses it while it plays, or resumes it while paused. */
    public void play() {
        if (url == null) {
            return;
        }
        if (state == STATE_PLAYING) {
            videoView.pause();
            addPlayedTime();
            state = STATE_PAUSE;
            startButton.setVisibility(VISIBLE);
            return;
        }
        if (currentJzvd != null && currentJzvd != this) {
            currentJzvd.release();
        }
        currentJzvd = this;
        if (state != STATE_PAUSE) {
            videoView.setVideoURI(Uri.parse(url));
            playedMs = 0;
            if (onVideoListener != null) {
                onVideoListener.onPlay();
            }
        }
        videoView.start();
        playStartedAt = System.currentTimeMillis();
        state = STATE_PLAYING;
        startButton.setVisibility(GONE);
        removeCallbacks(progressTicker);
        post(progressTicker);
    }

    protected void onAutoCompletion() {
        addPlayedTime();
        state = STATE_COMPLETE;
        if (seekBar != null) {
            seekBar.setProgress(seekBar.getMax());
        }
        if (onAutoCompletionListener != null) {
            onAutoCompletionListener.onAutoCompletion();
        }
        stopPlayback(STATE_COMPLETE);
    }

    /** Stops playback and shows the poster and the start button again. */
    public void reset() {
        stopPlayback(state);
    }

    public void release() {
        stopPlayback(state);
        if (currentJzvd == this) {
            currentJzvd = null;
        }
    }

    private void stopPlayback(int lastState) {
        removeCallbacks(progressTicker);
        if (lastState == STATE_PLAYING) {
            addPlayedTime();
        }
        boolean started = lastState != STATE_NORMAL;
        double duration = mediaPlayer != null ? getDuration() / 1000.0 : 0;
        videoView.stopPlayback();
        mediaPlayer = null;
        showIdle();
        if (started && onVideoListener != null) {
            onVideoListener.onCancle(playedMs / 1000.0, duration, lastState);
        }
        playedMs = 0;
    }

    private void showIdle() {
        state = STATE_NORMAL;
        posterImageView.setVisibility(VISIBLE);
        startButton.setVisibility(VISIBLE);
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
    }

    private void addPlayedTime() {
        if (playStartedAt > 0) {
            playedMs += System.currentTimeMillis() - playStartedAt;
            playStartedAt = 0;
        }
    }

    public void setSilence(boolean silence) {
        this.silence = silence;
        applySilence();
    }

    private void applySilence() {
        if (mediaPlayer != null) {
            float volume = silence ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** Lets the given SeekBar show the progress; the user can drag it to seek only when seekable. */
    public void setSeekBar(SeekBar bar, final boolean seekable) {
        seekBar = bar;
        if (bar == null) {
            return;
        }
        bar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !seekable;
            }
        });
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                int duration = videoView.getDuration();
                if (fromUser && seekable && duration > 0) {
                    videoView.seekTo((int) ((long) progress * duration / s.getMax()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
            }
        });
    }

    /** Length in ms, 0 until the video is prepared. */
    public long getDuration() {
        return mediaPlayer != null ? Math.max(0, videoView.getDuration()) : 0;
    }

    public long getCurrentPositionWhenPlaying() {
        return state == STATE_PLAYING || state == STATE_PAUSE ? videoView.getCurrentPosition() : 0;
    }

    public void setOnVideoListener(OnVideoListener listener) {
        onVideoListener = listener;
    }

    public void setAutoOnCompletionListener(OnAutoCompletionListener listener) {
        onAutoCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    /** Told of taps on the poster and on the video surface. */
    public void setViewClickListener(View.OnClickListener listener) {
        viewClickListener = listener;
    }

    /** Told when the user taps the start button. */
    public void setPlayListener(View.OnClickListener listener) {
        playListener = listener;
    }

    public void setSurfaceContainerOnTouchListener(View.OnTouchListener listener) {
        surfaceContainer.setOnTouchListener(listener);
    }
}
