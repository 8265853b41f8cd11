/*
 * Wraps a PLVideoView in a player with its own control overlay: play/pause, seek bar, elapsed-time
 * text, full-screen and volume buttons, plus a thumbnail and a play button. setUp only binds the
 * play button. Tapping it hides the thumbnail, shows the loading spinner and calls setUpVideo,
 * which stores the options and sets the path. When the player is prepared, the seek bar is sized
 * to the duration in milliseconds, the view seeks to startPoint and applies autoPlay through
 * togglePlayPause. A Handler on the UI thread drives two messages: progress polling every 500 ms
 * while playing, and hiding the controller DELAY ms after it is shown or after a seek ends. The
 * playing flag is the shared state: the play/pause button, onPrepared and the info listener write
 * it, and seeking and polling read it.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoView;

import app.filter.ImageLoader2;

import java.util.Locale;

public class CustomPLVideoView extends FrameLayout {
    private PLVideoView videoView;
    private ImageView volumeButton;

    private ProgressBar loadingBar;
    private FrameLayout mediaController;
    private ImageView playPauseButton;
    private SeekBar seekBar;
    private TextView durationText;
    private ImageView fullScreenButton;
    private ImageView playButton;
    private ImageView thumbView;


    /**
     * The state playback should be in. togglePlayPause starts or pauses to match it, and progress
     * polling repeats only while it is true.
     */
    private boolean playing = false;
    private boolean autoPlay;
    private boolean controllerVisible = false;
    /**
     * Start position in milliseconds, applied in onPrepared both to the seek bar and to the
     * player.
     */
    private int startPoint = 0;

    private ControllerListener controllerListener;
    private OnVideoReadyListener readyListener;
    /**
     * When false, taps on the video no longer show or hide the controller.
     */
    private boolean needController = true;
    private boolean loop;

    private boolean mute = false;//默认不静音
    /**
     * Filled by the size-changed callback and read in onPrepared to pick the display mode. While
     * both are 0 the tall-video test fails and fit mode stays.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;

    public CustomPLVideoView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CustomPLVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomPLVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }


    /**
     * Inflation must come first, because bindViews looks up its children and the two binding
     * methods use the views it found.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.view_custom_pl_video, this);
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        ZhiyueApplication.getInstance().getZhiyueModel().getSystemManagers();
        AudioManager audioManager1 = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        bindViews();
        bindSeekBar();
        bindListeners();
    }

    public void bindViews() {
        loadingBar = findViewById(R.id.loading);
        videoView = findViewById(R.id.pl_videoView);
        mediaController = findViewById(R.id.fl_media_controller);
        playPauseButton = findViewById(R.id.vcpv_iv_play_or_pause);
        seekBar = findViewById(R.id.vcpv_seekbar);
        durationText = findViewById(R.id.vcpv_tv_duration);
        fullScreenButton = findViewById(R.id.vcpv_iv_full_screen);
        playButton = findViewById(R.id.iv_vcpv_play);
        thumbView = findViewById(R.id.iv_vcpv_thumb);
        volumeButton = findViewById(R.id.iv_vcpv_volume_with_controller);
    }

    private void bindListeners() {
        // Returning true consumes every touch on the controller, so those touches never reach the
        // video view underneath to toggle it.
        mediaController.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 屏蔽掉controller区域的触摸事件
                return true;
            }
        });

        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Flips the wanted state first, then togglePlayPause applies it.
                playing = !playing;
                togglePlayPause();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (controllerListener != null) {
                    controllerListener.onFullScreenClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //获取视频的width和height
        videoView.setOnVideoSizeChangedListener(new PLOnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                videoWidth = width;
                videoHeight = height;
            }
        });

        videoView.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int preparedTime) {
                // Paves the view only for videos more than 1.5 times as tall as wide. For example,
                // 720x1280 gives 1280 > 1080 and is paved, while 720x1000 keeps fit mode.
                if (videoHeight > videoWidth * 1.5) {
                    videoView.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_PAVED_PARENT);//平铺
                }
                if (readyListener != null) {
                    readyListener.onVideoReady(videoView);
                }
                // Time text starts at 00:00 whatever startPoint is. The later setProgress call
                // then refreshes it.
                durationText.setText(formatDuration(0));
                playing = autoPlay;
                // Seek bar units are milliseconds, matching seekTo and getCurrentPosition. The
                // duration is cast to int.
                seekBar.setMax((int) videoView.getDuration());
                // This fires onProgressChanged with fromUser false, so only the text changes. The
                // seek itself is done explicitly below.
                seekBar.setProgress(startPoint);
                if (startPoint > 0) {
                    videoView.seekTo(startPoint);
                }
                togglePlayPause();
            }
        });

        videoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 只处理down事件
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    // Consumes every event but reacts only to ACTION_DOWN, so one tap toggles the
                    // controller exactly once.
                    return true;
                }
                if (!needController) {
                    return true;
                }
                if (controllerVisible) {
                    hideController();
                } else {
                    showController();
                }
                return true;
            }
        });
        videoView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                //播放完成
                if (what == 8088) {
                    // On info code 8088 with loop off, it stops, rewinds the bar and pauses. With
                    // loop on, nothing changes.
                    if (loop) {
                    } else {
                        playing = false;
                        // Rewinding the bar also resets the time text through onProgressChanged,
                        // but does not seek the player.
                        seekBar.setProgress(0);
                        togglePlayPause();
                    }
                } else if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // The spinner shown by the play button stays until the first frame renders.
                    loadingBar.setVisibility(GONE);
                }
            }
        });
        volumeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setMute(!mute);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void bindSeekBar() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. Programmatic updates from updateProgress just refresh the
                // text; without this check every poll would seek.
                if (fromUser) {
                    videoView.seekTo(progress);
                }
                durationText.setText(formatDuration(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While the user drags, it stops polling so the thumb is not moved under the
                // finger, stops the auto-hide, and pauses if playing.
                handler.removeMessages(MESSAGE_ID_PROGRESS);
                handler.removeMessages(MESSAGE_ID_HIDE_CONTROLLER);
                if (playing) {
                    videoView.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // After the drag it polls again at once, schedules the hide, and resumes only if
                // the wanted state is playing.
                handler.sendEmptyMessage(MESSAGE_ID_PROGRESS);
                handler.sendEmptyMessageDelayed(MESSAGE_ID_HIDE_CONTROLLER, DELAY);// 延时再隐藏
                if (playing) {
                    videoView.start();
                }
            }
        });
    }


    /**
     * Nothing loads until the play button is tapped. With a null or empty path the tap does
     * nothing and the thumbnail stays. The current mute field is what gets applied at that time.
     */
    public void setUp(final String path, final int startPoint, final boolean autoPlay, final boolean loop) {
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!TextUtils.isEmpty(path)) {
                    loadingBar.setVisibility(VISIBLE);
                    playButton.setVisibility(GONE);
                    thumbView.setVisibility(GONE);
                    setUpVideo(path, startPoint, mute, autoPlay, loop);

                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });


    }

    /**
     * Message codes for the handler below; the two only need to differ.
     */
    private static final int MESSAGE_ID_PROGRESS = 10010;
    private static final int MESSAGE_ID_HIDE_CONTROLLER = 10011;
    /**
     * Controller auto-hide delay in milliseconds.
     */
    private static final int DELAY = 3 * 1000;


    /**
     * Replaces the player instance that setUpVideo, setMute, togglePlayPause and polling act on.
     */
    public void setVideoView(PLVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * @param path       视频路径
     * @param startPoint 开始位置(毫秒)
     * @param autoPlay   是否自动播放
     */
    public void setUpVideo(String path, int startPoint, boolean mute, boolean autoPlay, boolean loop) {
        // Options are stored before the path is set, so onPrepared reads the new startPoint,
        // autoPlay and loop. The aspect mode is reset to fit here, and onPrepared may switch it to
        // paved.
        setStartPoint(startPoint);
        setMute(mute);
        setAutoPlay(autoPlay);
        setLoop(loop);
        videoView.setVideoPath(path);
        videoView.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_FIT_PARENT);// 自适应真实比例
        videoView.setLooping(true);
    }

    public void setStartPoint(int startPoint) {
        this.startPoint = startPoint;
    }

    public void setNeedController(boolean needController) {
        this.needController = needController;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        // Both channels get the same value: 0 when muted, 1 otherwise. The icon is updated to
        // match.
        videoView.setVolume(mute?0:1,!mute?1:0);//静音
        volumeButton.setImageResource(mute?R.drawable.icon_video_volume_close:R.drawable.icon_video_volume_open);
    }

    /**
     * Any pending hide is removed before a new one is scheduled, so each show restarts the full
     * DELAY countdown.
     */
    public void showController() {
        if (controllerListener != null) {
            controllerListener.show();
        }
        controllerVisible = true;
        mediaController.setVisibility(VISIBLE);
        handler.removeMessages(MESSAGE_ID_HIDE_CONTROLLER);
        handler.sendEmptyMessageDelayed(MESSAGE_ID_HIDE_CONTROLLER, DELAY);// 延时后隐藏
    }

    /**
     * Cancels any pending auto-hide so it cannot fire a second hide callback later.
     */
    public void hideController() {
        if (controllerListener != null) {
            controllerListener.hide();
        }
        handler.removeMessages(MESSAGE_ID_HIDE_CONTROLLER);
        controllerVisible = false;
        mediaController.setVisibility(GONE);
    }

    /**
     * When playing, it sends a progress message at once so the bar catches up before the 500 ms
     * cycle. When paused, it removes pending polls.
     */
    public void togglePlayPause() {
        if (playing) {
            playPauseButton.setImageResource(R.drawable.icon_video_play);
            handler.sendEmptyMessage(MESSAGE_ID_PROGRESS);
            videoView.start();
        } else {
            playPauseButton.setImageResource(R.drawable.icon_video_pause);
            handler.removeMessages(MESSAGE_ID_PROGRESS);
            videoView.pause();
        }
    }

    /**
     * Created with the no-argument constructor, so it uses the Looper of the thread that builds
     * the view, normally the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_ID_PROGRESS:
                    updateProgress();
                    break;
                case MESSAGE_ID_HIDE_CONTROLLER:
                    hideController();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pending polls are removed first so only one 500 ms chain runs at a time. setProgress
     * refreshes the time text through the seek bar listener.
     */
    private void updateProgress() {
        handler.removeMessages(MESSAGE_ID_PROGRESS);
        seekBar.setProgress((int) videoView.getCurrentPosition());
        if (playing) {
            handler.sendEmptyMessageDelayed(MESSAGE_ID_PROGRESS, 500);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts polling that onDetachedFromWindow stopped, if playback is still wanted.
        if (playing) {
            handler.sendEmptyMessage(MESSAGE_ID_PROGRESS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(MESSAGE_ID_PROGRESS);
        super.onDetachedFromWindow();
    }

    @SuppressLint("DefaultLocale")
    public static String formatDuration(long msec) {
        // Worked example: 3725000 ms gives 3725 s, so sec 5, min 2, hour 1, which prints
        // "01:02:05". 65000 ms has no hour and prints "01:05". Hours are not wrapped.
        int time = (int) (msec / 1000);
        int sec = time % 60;
        int min = time / 60 % 60;
        int hour = time / 3600;
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, min, sec).toString();
        } else {
            return String.format(Locale.US, "%02d:%02d", min, sec).toString();
        }
    }

    public void setOnControllerListener(ControllerListener controllerListener) {
        this.controllerListener = controllerListener;
    }

    /**
     * show and hide are called before the controller's visibility changes. onFullScreenClick comes
     * only from the full-screen button.
     */
    public interface ControllerListener {
        void show();

        void hide();

        void onFullScreenClick();
    }

    /**
     * Called in onPrepared after the display mode is chosen, before seeking and starting.
     */
    public interface OnVideoReadyListener {
        void onVideoReady(PLVideoView playView);
    }

    public void setThumb(String url) {
        ImageLoader2.getInstance().displayImage(url, thumbView);
    }

    /**
     * Despite its name, this sets the ready listener used in onPrepared.
     */
    public void setOnInfoListener(OnVideoReadyListener listener) {
        this.readyListener = listener;
    }
}
