/*
 * Drives a voice comment view through four display states: idle, loading, playing and paused. play
 * stores a VoiceTask for one clip and resets to idle. A tap on the play area then picks its action
 * from which button is visible: check and play a local file, download the clip first, or pause or
 * resume the decoder registered under the clip's local path. Download and check results come back
 * through callbacks cached on the VoiceTask, which move the view to idle or to playing.
 * setPlayState starts and stops frameAnimation, so frames must be loaded before play or any state
 * change.
 */
package app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.widget.CuttAudioView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.task.AudioCheckTask;
import app.task.AudioCheckTask.AudioCheckCallback;
import app.task.AudioLoader;
import app.task.AudioLoader.AudioLoadCallback;
import app.task.AudioLoader.AudioLoadResult;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.voice.AudioDecoder;
import app.util.voice.VoicePlayerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VoiceCommentPlayer {
    public Activity activity;
    public CuttAudioView audioView;
    public AnimationDrawable frameAnimation;
    /**
     * Set by play; the tap handler reads it unchecked, so play must run before the first tap.
     */
    public VoiceTask currentTask = null;
    /**
     * The player's own manager, used for the active-count limit, the local-file check and the
     * pause and resume lookups by path.
     */
    public final VoicePlayerManager taskManager;

    public VoiceCommentPlayer(final Activity activity, final CuttAudioView audioView) {
        this.audioView = audioView;
        this.activity = activity;
        this.taskManager = new VoicePlayerManager();
        audioView.playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Branches are tested in order. This matters in the paused state, where both
                // continue and pause are visible: the continue branch comes first, so the tap
                // resumes. In the loading state no button is visible and the tap does nothing.
                if (audioView.playButton.getVisibility() == View.VISIBLE) {
                    // More than 3 active decoders blocks a new start: with 3 running a fourth may
                    // start, and with 4 running the tap is refused.
                    if (VoiceCommentPlayer.this.taskManager.activeCount() > 3) {
                        ToastUtils2.showCenteredText(activity, "你打开太多语音播放了");
                    } else if (VoiceCommentPlayer.this.currentTask.url == null || !new File(VoiceCommentPlayer.this.currentTask.url).exists()) {
                        if (VoiceCommentPlayer.this.currentTask.remoteId == null || VoiceCommentPlayer.this.currentTask.remoteId.equals("-1") || VoiceCommentPlayer.this.currentTask.deleted) {
                            ToastUtils2.showCenteredText(activity, "本地数据已被删除");
                        } else {
                            VoiceCommentPlayer.this.setPlayState(1);
                            AudioLoader task = new AudioLoader(((ZhiyueApplication) activity.getApplicationContext()).getZhiyueModel(), VoiceCommentPlayer.this.currentTask.remoteId);
                            task.setCallback(VoiceCommentPlayer.this.currentTask.getDownloadCallback());
                            task.execute(new Void[0]);
                        }
                    } else {
                        // The existing local file becomes localPath, the key under which its
                        // decoder is later found for pause and resume.
                        VoiceCommentPlayer.this.currentTask.localPath = VoiceCommentPlayer.this.currentTask.url;
                        VoiceCommentPlayer.this.setPlayState(2);
                        AudioCheckTask task2 = new AudioCheckTask(new File(VoiceCommentPlayer.this.currentTask.url), VoiceCommentPlayer.this.taskManager);
                        task2.setCallback(VoiceCommentPlayer.this.currentTask.getFileCallback());
                        task2.execute(new Void[0]);
                    }
                } else if (audioView.continueButton.getVisibility() == View.VISIBLE) {
                    // Without a localPath there is no decoder to look up, so the tap is ignored;
                    // the same happens when the decoder is missing or cannot resume.
                    if (StringUtils.isBlank(VoiceCommentPlayer.this.currentTask.localPath)) {
                        // Each early return calls onClickEventExit itself so the enter and exit
                        // calls stay paired.
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    AudioDecoder task3 = VoiceCommentPlayer.this.taskManager.getTask(VoiceCommentPlayer.this.currentTask.localPath);
                    if (task3 == null || !task3.canResume()) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    } else {
                        task3.resume();
                        VoiceCommentPlayer.this.setPlayState(2);
                    }
                } else if (audioView.pauseButton.getVisibility() != View.VISIBLE) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                } else if (StringUtils.isBlank(VoiceCommentPlayer.this.currentTask.localPath)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                } else {
                    // State 3 is set only after the decoder accepts the pause.
                    AudioDecoder task4 = VoiceCommentPlayer.this.taskManager.getTask(VoiceCommentPlayer.this.currentTask.localPath);
                    if (task4 == null || !task4.canPause()) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    } else {
                        task4.pause();
                        VoiceCommentPlayer.this.setPlayState(3);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void loadFrames(Context context, List<String> frames) {
        // Nothing is loaded when frames is null or the pause button is missing, which leaves
        // frameAnimation null.
        if (frames != null && this.audioView.pauseButton != null) {
            // Reused across calls, so a second call appends its frames after the first set.
            if (this.frameAnimation == null) {
                this.frameAnimation = new AnimationDrawable();
            }
            for (String res : frames) {
                // Each name is looked up as a drawable in the app package and shown for 300 ms; a
                // name with no such drawable gives id 0, which getDrawable rejects with an
                // exception.
                this.frameAnimation.addFrame(context.getResources().getDrawable(context.getResources().getIdentifier(res, "drawable", context.getPackageName())), 300);
            }
            // Loops until setPlayState stops it.
            this.frameAnimation.setOneShot(false);
            this.audioView.pauseButton.setImageDrawable(this.frameAnimation);
        }
    }

    /**
     * Three frames at 300 ms each give a 900 ms loop.
     */
    public void loadDefaultFrames(Context context) {
        List<String> frames = new ArrayList<>(3);
        frames.add("comment_voice_1");
        frames.add("comment_voice_2");
        frames.add("comment_voice_3");
        loadFrames(context, frames);
    }

    /**
     * Per-clip state: url is tried as a local file first, remoteId is the download key, and
     * localPath is the file actually played once it is found or downloaded.
     */
    public class VoiceTask {
        public final Context context;
        public final boolean deleted;
        /**
         * The manager passed to play, used when a downloaded file is checked; the tap handler uses
         * the player's own taskManager instead.
         */
        public final VoicePlayerManager manager;
        public final String remoteId;
        public final String url;
        public String localPath = null;
        public AudioLoadCallback downloadCallback = null;
        public AudioCheckCallback fileCallback = null;

        public VoiceTask(Context context, VoicePlayerManager manager, String url, String remoteId, boolean deleted) {
            this.context = context;
            this.manager = manager;
            this.url = url;
            this.remoteId = remoteId;
            this.deleted = deleted;
        }

        /**
         * Created once and reused, so every check task for this clip reports to the same callback.
         * onDone forwards a non-empty message to onError, and both completion and error return the
         * view to idle.
         */
        public AudioCheckCallback getFileCallback() {
            if (this.fileCallback == null) {
                this.fileCallback = new AudioCheckCallback() {
                    @Override
                    public void onDone(String message) {
                        if (StringUtils.hasText(message)) {
                            onError(message);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        VoiceCommentPlayer.this.showIdleState();
                    }

                    @Override
                    public void onError(String message) {
                        if (StringUtils.hasText(message)) {
                            ToastUtils2.showCenteredText(VoiceTask.this.context, message);
                        }
                        VoiceCommentPlayer.this.showIdleState();
                    }
                };
            }
            return this.fileCallback;
        }

        /**
         * Cached the same way as the file callback.
         */
        public AudioLoadCallback getDownloadCallback() {
            if (this.downloadCallback == null) {
                this.downloadCallback = new AudioLoadCallback() {
                    @Override
                    public void onLoaded(AudioLoadResult result) {
                        File file = result.getFile();
                        // A null file is treated as a network failure and returns the view to
                        // idle.
                        if (file == null) {
                            VoiceCommentPlayer.this.showIdleState();
                            ToastUtils2.showCenteredText(VoiceTask.this.context, "请检查网络配置");
                            return;
                        }
                        // localPath is recorded before the message check, so a reply carrying a
                        // message still leaves the path set.
                        VoiceTask.this.localPath = file.getAbsolutePath();
                        if (StringUtils.hasText(result.getMessage())) {
                            ToastUtils2.showCenteredText(VoiceTask.this.context, result.getMessage());
                            VoiceCommentPlayer.this.showIdleState();
                        } else if (file.exists()) {
                            VoiceCommentPlayer.this.setPlayState(2);
                            AudioCheckTask task = new AudioCheckTask(file, VoiceTask.this.manager);
                            task.setCallback(VoiceTask.this.getFileCallback());
                            task.execute(new Void[0]);
                        } else {
                            VoiceCommentPlayer.this.showIdleState();
                            ToastUtils2.showCenteredText(VoiceTask.this.context, "未知错误");
                        }
                    }
                };
            }
            return this.downloadCallback;
        }
    }

    /**
     * Replaces any earlier clip and shows idle; frames must already be loaded because idle stops
     * frameAnimation.
     */
    public void play(Context context, VoicePlayerManager taskManager, String url, String remoteId, boolean deleted) {
        this.currentTask = new VoiceTask(context, taskManager, url, remoteId, deleted);
        showIdleState();
    }

    public void showIdleState() {
        setPlayState(0);
    }

    public void setDuration(long duration) {
        // Shows the number followed by a double quote, e.g. 12 shows as 12".
        this.audioView.lengthText.setText(duration + "\"");
    }

    public void setPlayState(int type) {
        // 0 is idle with only play shown; 1 is loading with only the progress bar; 2 is playing
        // with the pause button and the animation running; 3 is paused with continue and pause
        // shown and the animation stopped. In states 2 and 3 the play button is GONE rather than
        // INVISIBLE, so it gives up its layout space. Other values change nothing.
        switch (type) {
            case 0:
                this.audioView.playButton.setVisibility(View.VISIBLE);
                this.audioView.continueButton.setVisibility(View.INVISIBLE);
                this.audioView.progressBar.setVisibility(View.INVISIBLE);
                this.audioView.pauseButton.setVisibility(View.INVISIBLE);
                this.frameAnimation.stop();
                return;
            case 1:
                this.audioView.playButton.setVisibility(View.INVISIBLE);
                this.audioView.continueButton.setVisibility(View.INVISIBLE);
                this.audioView.progressBar.setVisibility(View.VISIBLE);
                this.audioView.pauseButton.setVisibility(View.INVISIBLE);
                this.frameAnimation.stop();
                return;
            case 2:
                this.audioView.playButton.setVisibility(View.GONE);
                this.audioView.continueButton.setVisibility(View.INVISIBLE);
                this.audioView.progressBar.setVisibility(View.INVISIBLE);
                this.audioView.pauseButton.setVisibility(View.VISIBLE);
                this.frameAnimation.start();
                return;
            case 3:
                this.audioView.playButton.setVisibility(View.GONE);
                this.audioView.continueButton.setVisibility(View.VISIBLE);
                this.audioView.progressBar.setVisibility(View.INVISIBLE);
                this.audioView.pauseButton.setVisibility(View.VISIBLE);
                this.frameAnimation.stop();
                return;
            default:
                return;
        }
    }

    public void setViewVisible(boolean isVisible) {
        this.audioView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
