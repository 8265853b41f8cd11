/*
 * The whole bar is built in code: a horizontal LinearLayout docked at the bottom of this
 * FrameLayout, plus a separate PopupWindow holding three speed labels. A player is attached
 * through setMediaPlayer and the covered view through setAnchorView, and taps on that anchor
 * toggle show and hide. The labels and seek bar read the player on demand through setProgress and
 * updatePausePlay. showing, mDragging and mDuration are the state shared with the handler and the
 * seek-bar listener. The bar starts GONE, so nothing appears until show is called.
 */
package com.dormevio.zhiyue.android.view.activity.live2.view;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.widget.IMediaController;

import java.util.Locale;

/**
 * Playback controls laid over the player: play/pause, elapsed time, a seek bar, total time, a
 * speed choice (0.5x/1x/2x) and refresh, settings and fullscreen buttons. The bar hides itself
 * after a timeout; while playing, the progress is refreshed through mHandler (message 2).
 */
public class MediaController extends FrameLayout implements IMediaController {
    /**
     * Milliseconds the bar stays up after a show, a button press or a speed choice before the fade
     * message is delivered.
     */
    public static final int DEFAULT_TIMEOUT = 3000;
    /**
     * show clears any pending fade before queuing a new one, so each call restarts the countdown
     * instead of adding a second fade.
     */
    private static final int MSG_FADE_OUT = 1;
    private static final int MSG_SHOW_PROGRESS = 2;

    /** Speed choices of the speed popup. */
    public interface SpeedListener {
        void onNormalSpeed();

        void onDoubleSpeed();

        void onHalfSpeed();
    }

    /** The optional buttons of the bar. */
    public interface OnControlClickListener {
        void onFullscreen();

        void onRefresh();

        void onSettings();
    }

    /**
     * Null until setMediaPlayer. Every use in this class checks it first, and while it is null the
     * play label shows the play arrow.
     */
    MediaPlayerControl videoView;
    OnControlClickListener listener;
    final Handler mHandler = new ControlsHandler(this);
    final AudioManager audioManager;
    /** Seeks while dragging (with the sound muted) instead of once the finger lifts. */
    final boolean delaySeek;
    Runnable seekRunnable;
    /**
     * While true, setProgress leaves the seek bar and time labels alone and returns -1, so a
     * refresh does not move the thumb under the user's finger.
     */
    boolean mDragging;
    /**
     * Mirrors visibility. show sets it together with VISIBLE and hide clears it together with
     * GONE, and both check it first, so a repeated call does not redo that step.
     */
    boolean showing;
    /**
     * The last duration read by setProgress, in milliseconds. It stays 0 until setProgress first
     * runs with a player attached.
     */
    long mDuration;
    TextView mCurrentTime;
    private final TextView endTime;
    private final TextView playButton;
    private final SeekBar progress;
    private final PopupWindow speedPopup;
    private SpeedListener speedListener;
    private View anchor;

    /**
     * useFastForward becomes delaySeek. disableProgress only turns the seek bar off at build time;
     * a later setEnabled(true) turns it on again.
     */
    public MediaController(Context context, boolean useFastForward, boolean disableProgress) {
        super(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        delaySeek = useFastForward;
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x99000000);
        playButton = button(context, bar, "||");
        playButton.setOnClickListener(v -> {
            if (videoView == null) {
                return;
            }
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
            updatePausePlay();
            show(DEFAULT_TIMEOUT);
        });
        mCurrentTime = button(context, bar, stringForTime(0));
        progress = new SeekBar(context);
        // The seek bar works in thousandths of the duration, so setProgress scales the position
        // into 0..1000 and multiplies the buffer percentage by 10.
        progress.setMax(1000);
        progress.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        progress.setEnabled(!disableProgress);
        bar.addView(progress, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        endTime = button(context, bar, stringForTime(0));
        TextView speed = button(context, bar, "1.0X");
        button(context, bar, "\u21bb").setOnClickListener(new RefreshClickListener(this));
        button(context, bar, "\u2699").setOnClickListener(new SettingsClickListener(this));
        button(context, bar, "\u26f6").setOnClickListener(new FullscreenClickListener(this));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout choices = new LinearLayout(context);
        choices.setOrientation(LinearLayout.VERTICAL);
        choices.setBackgroundColor(0xCC000000);
        // The last argument makes the popup focusable, so it takes focus while open. hide
        // dismisses it together with the bar.
        speedPopup = new PopupWindow(choices, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // All three choices share the single speed label and go through chooseSpeed, which writes
        // the chosen label onto that button.
        button(context, choices, "0.5X").setOnClickListener(v -> chooseSpeed(speed, "0.5X"));
        button(context, choices, "1.0X").setOnClickListener(v -> chooseSpeed(speed, "1.0X"));
        button(context, choices, "2.0X").setOnClickListener(v -> chooseSpeed(speed, "2.0X"));
        speed.setOnClickListener(v -> speedPopup.showAsDropDown(v));
        // Starting GONE matches showing starting false, so the first show really goes through its
        // first-time setup.
        setVisibility(GONE);
    }

    /**
     * Builds a padded white label and adds it to parent. The padding is 8 dp converted to pixels,
     * so at density 2.0 it is 16 px on each side.
     */
    private static TextView button(Context context, ViewGroup parent, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        parent.addView(view);
        return view;
    }

    /**
     * Maps the label back to a listener call: "0.5X" goes to half speed, "2.0X" to double, and any
     * other label to normal. The popup closes before the listener runs, and the hide countdown
     * restarts even when no listener is set.
     */
    private void chooseSpeed(TextView speed, String label) {
        speed.setText(label);
        speedPopup.dismiss();
        if (speedListener != null) {
            if ("0.5X".equals(label)) {
                speedListener.onHalfSpeed();
            } else if ("2.0X".equals(label)) {
                speedListener.onDoubleSpeed();
            } else {
                speedListener.onNormalSpeed();
            }
        }
        show(DEFAULT_TIMEOUT);
    }

    public void setOnClickSpeedAdjustListener(SpeedListener listener) {
        this.speedListener = listener;
    }

    public void setOnControlClickListener(OnControlClickListener listener) {
        this.listener = listener;
    }

    public PopupWindow getSpeedPopup() {
        return speedPopup;
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        this.videoView = player;
        updatePausePlay();
    }

    @Override
    public void setAnchorView(View view) {
        // Anchoring again to the same view changes nothing, so the existing layout and click
        // listener stay in place.
        if (anchor == view) {
            return;
        }
        // The controller leaves any previous parent first, because a view can have only one parent
        // and addView throws if it still has one.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        anchor = view;
        // Only a ViewGroup anchor takes the controller in, filling its whole area, and gets the
        // tap toggle. Any other view is only remembered as the anchor.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setOnClickListener(v -> {
                if (showing) {
                    hide();
                } else {
                    show(DEFAULT_TIMEOUT);
                }
            });
        }
    }

    @Override
    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /** Shows the bar and hides it again after timeout ms (0 keeps it up). */
    @Override
    public void show(int timeout) {
        // The progress is read before the bar turns visible, so the first frame shows the current
        // times rather than 00:00.
        if (!showing) {
            setProgress();
            setVisibility(VISIBLE);
            showing = true;
        }
        updatePausePlay();
        // This message is queued on every call, not only the first, so showing the bar again
        // resumes the progress refresh that hide stopped.
        mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        // Removing before sending again restarts the timeout. For example, show(3000) at t=0 and
        // again at t=2000 hides the bar at t=5000, not at t=3000.
        mHandler.removeMessages(MSG_FADE_OUT);
        if (timeout != 0) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_FADE_OUT), timeout);
        }
    }

    @Override
    public void hide() {
        if (showing) {
            // Pending progress refreshes are dropped so that nothing updates the hidden bar.
            mHandler.removeMessages(MSG_SHOW_PROGRESS);
            setVisibility(GONE);
            speedPopup.dismiss();
            showing = false;
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling the controller also enables the seek bar, even one built with disableProgress.
        playButton.setEnabled(enabled);
        progress.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    /** Moves the seek bar and the time labels to the player's position; -1 without a player. */
    long setProgress() {
        if (videoView == null || mDragging) {
            return -1;
        }
        long position = videoView.getCurrentPosition();
        long duration = videoView.getDuration();
        // With a duration of 0 or less the thumb stays where it was. For example, position 30000
        // and duration 120000 give 1000 × 30000 / 120000 = 250, a quarter of the bar, computed in
        // long.
        if (duration > 0) {
            progress.setProgress((int) (1000L * position / duration));
        }
        // A buffer percentage of 0..100 times 10 fits the 0..1000 range, so 45% shows as 450.
        progress.setSecondaryProgress(videoView.getBufferPercentage() * 10);
        // mDuration and the end label are updated even when the duration is not positive.
        mDuration = duration;
        endTime.setText(stringForTime(duration));
        mCurrentTime.setText(stringForTime(position));
        return position;
    }

    /** Keeps the play/pause label in step with the player. */
    void refreshProgress() {
        updatePausePlay();
    }

    private void updatePausePlay() {
        playButton.setText(videoView != null && videoView.isPlaying() ? "||" : "\u25b6");
    }

    /** Playback reached the end: the bar stays up with the final position and the play label. */
    public void onPlaybackCompleted() {
        // show(0) cancels any pending fade and queues none, so the bar stays up until hide is
        // called.
        setProgress();
        updatePausePlay();
        show(0);
    }

    /** Plays the stream again from where it stands. */
    void reloadStream() {
        if (videoView == null) {
            return;
        }
        // The position is read before pausing, then the player seeks back to it and starts, so the
        // viewer resumes at the same spot.
        long position = videoView.getCurrentPosition();
        videoView.pause();
        videoView.seekTo(position);
        videoView.start();
    }

    /** "mm:ss", or "h:mm:ss" from one hour on. */
    public static String stringForTime(long millis) {
        // Fractions of a second are dropped. For example, 3725000 ms is 3725 s, which gives 5 s, 2
        // min and 1 h, so "1:02:05"; 125000 ms gives "02:05".
        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
