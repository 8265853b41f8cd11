/*
 * Plays a video from a path passed in the launch intent, with a cover image, title, back button
 * and speed control, and logs viewing events. onCreate reads the extras, wires the views,
 * configures the player options and listeners, sets the path and logs a room-enter event. Playback
 * starts in onResume and pauses in onPause, so each return to the foreground continues it. onStop
 * logs the time since the last resume as a watch duration, and onDestroy stops playback. Tracing
 * calls bracket most lifecycle methods.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.remote.image.ImageUrlHelper;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.utils.DebugConfig;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.dormevio.zhiyue.android.view.activity.articleinfo.EventInfoSerializer;
import com.dormevio.zhiyue.android.view.activity.live2.view.MediaController;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoView;

@SuppressWarnings("all")
@NBSInstrumented

public class PLVideoViewActivity extends VideoPlayerBaseActivity {
    static final String TAG = PLVideoViewActivity.class.getSimpleName();
    PLVideoView mVideoView;
    MediaController mediaController;
    private String videoPath;
    private String coverImagePath;
    /**
     * Each player callback is its own listener object, built with this activity when the instance
     * is constructed, before onCreate, and attached to the video view in onCreate.
     */
    private PLOnInfoListener infoListener = new PlayerInfoListener (this);
    private PLOnErrorListener errorListener = new PlayerErrorListener (this);
    private PLOnCompletionListener completionListener = new PlayerCompletionListener (this);
    private PLOnBufferingUpdateListener bufferingUpdateListener = new PlayerBufferingListener (this);
    private PLOnVideoSizeChangedListener videoSizeChangedListener = new PlayerVideoSizeListener (this);
    private PLOnVideoFrameListener videoFrameListener = new PlayerVideoFrameListener (this);
    private PLOnAudioFrameListener audioFrameListener = new PlayerAudioFrameListener (this);
    private MediaController.SpeedListener speedAdjustListener = new PlayerSpeedListener (this);
    private String roomId;
    private String liveId;
    /**
     * Wall-clock milliseconds of the most recent onResume; onStop subtracts it to get the watch
     * duration.
     */
    private long startTime;
    /**
     * Screen size in pixels, read once in onCreate and used only to request a cover image sized to
     * the screen.
     */
    private int heightPixels;
    private int widthPixels;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts a trace named after the class; activityCreateEndIns at the end of this method
        // closes it, so an early return added in between would skip the closing call.
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView (R.layout.activity_pl_video_view);

        // Any extra may be absent and come back null. The title and cover are checked for that
        // below, while the room and master ids go to the reports unchanged, with the master id
        // kept as liveId.
        videoPath = getIntent().getStringExtra("videoPath");
        coverImagePath = getIntent().getStringExtra("coverImgPath");
        roomId = getIntent().getStringExtra("roomId");
        liveId = getIntent().getStringExtra("masterId");
        String roomTitle = getIntent().getStringExtra("roomTitle");
        mVideoView = (PLVideoView) findViewById (R.id.VideoView);
        View loadingView = findViewById (R.id.LoadingView);
        mVideoView.setBufferingIndicator (loadingView);
        heightPixels = getResources().getDisplayMetrics().heightPixels;
        widthPixels = getResources().getDisplayMetrics().widthPixels;
        findViewById(R.id.iv_back).setOnClickListener(new PlayerCloseClickListener(this));
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(TextUtils.isEmpty(roomTitle) ? "" : roomTitle);
        ImageView coverView = (ImageView) findViewById (R.id.CoverView);
        // The cover is loaded and given to the player only for a non-empty path, requested at full
        // screen size, for example 1080 by 1920 on such a screen. Otherwise the cover view is
        // hidden.
        if (!TextUtils.isEmpty(coverImagePath)) {
            Glide.with(this).asBitmap().load ( ImageUrlHelper.getSizedUrl(coverImagePath
                    , widthPixels, heightPixels)).into ( new ImageViewBitmapTarget( this, coverView ) );
            mVideoView.setCoverView (coverView);
        } else {
            coverView.setVisibility (View.INVISIBLE);
        }
        // Set some optional parameters to cope with different live scenarios.
        AVOptions options = new AVOptions();
        // the unit of timeout is ms
        options.setInteger (AVOptions.KEY_PREPARE_TIMEOUT, 10 * 1000);
        // 1 -> hw codec enable, 0 -> disable [recommended]
        options.setInteger (AVOptions.KEY_MEDIACODEC, AVOptions.MEDIA_CODEC_SW_DECODE);
        options.setInteger (AVOptions.KEY_LIVE_STREAMING, 0);

        options.setInteger (AVOptions.KEY_LOG_LEVEL, DebugConfig.DEBUG ? 5 : 0);

        options.setInteger (AVOptions.KEY_START_POSITION, 0);

        mVideoView.setAVOptions (options);

        mVideoView.setOnInfoListener (infoListener);
        mVideoView.setOnVideoSizeChangedListener (videoSizeChangedListener);
        mVideoView.setOnBufferingUpdateListener (bufferingUpdateListener);
        mVideoView.setOnCompletionListener (completionListener);
        mVideoView.setOnErrorListener (errorListener);

        mVideoView.setOnVideoFrameListener (videoFrameListener);
        mVideoView.setOnAudioFrameListener (audioFrameListener);

        // Only the source is set here; playback is started by start() in onResume.
        mVideoView.setVideoPath (videoPath);


        // Set the loop mode
        boolean loop = getIntent().getBooleanExtra("loop", false);
        mVideoView.setLooping(loop);

        mediaController = new MediaController(this, false, false);
        mediaController.setOnClickSpeedAdjustListener (speedAdjustListener);
        mVideoView.setMediaController (mediaController);

        // The enter event is logged once per creation, while the watch duration is logged on every
        // onStop.
        reportEnterRoom(roomId,liveId);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Reset on every resume, so each duration covers only the latest foreground period,
        // including the time between onPause and onStop.
        startTime = System.currentTimeMillis();
        mVideoView.start();
         NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The speed popup is closed before pausing; onResume calls start() again to continue.
        mediaController.getSpeedPopup().dismiss();
        mVideoView.pause();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        // Example: resumed at 1,000 ms and stopped at 61,000 ms gives "60000", sent as a string of
        // milliseconds.
        long duration = System.currentTimeMillis() - startTime;
        reportWatchDuration(roomId,liveId,String.valueOf(duration));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.stopPlayback();
    }

    /**
     * Turns each byte into two uppercase hex digits, high nibble first, so the result is twice the
     * input length; an empty array gives an empty string.
     */
    final String bytesToHex(byte[] bytes) {
        final char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking makes the byte unsigned; without it -1 would shift to a huge index and
            // throw. Example: 0xAF gives v = 175, 175 >>> 4 = 10 for 'A' and 175 & 0x0F = 15 for
            // 'F'.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String (hexChars);
    }
    /**
     * Builds an event on the liveplay page carrying the room and master ids, serializes it to JSON
     * and logs it through a new tracker.
     */
    private void reportEnterRoom(String id,String liveId) {
        EventInfoBean ev = new EventInfoBean();
        ev.setT("900029");
        EiSourceBean s = new EiSourceBean();
        s.setPage("liveplay");
        ev.setS(s);
        EiDataBean d=new EiDataBean();
        d.setRoomId(id);
        d.setLiveId(liveId);
        ev.setD(d);
        ActionTracker tracker = new ActionTracker();
        tracker.logOriginalSource("2", "10018", EventInfoSerializer.toJson(ev));
    }

    /**
     * Same event layout as reportEnterRoom plus the duration string, logged under a different
     * first tracker argument.
     */
    private void reportWatchDuration(String id,String liveId,String duration) {
        EventInfoBean ev = new EventInfoBean();
        ev.setT("900029");
        EiSourceBean s = new EiSourceBean();
        s.setPage("liveplay");
        ev.setS(s);
        EiDataBean d=new EiDataBean();
        d.setDuration(duration);
        d.setRoomId(id);
        d.setLiveId(liveId);
        ev.setD(d);
        ActionTracker tracker = new ActionTracker();
        tracker.logOriginalSource("4", "10018", EventInfoSerializer.toJson(ev));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      
        return super.onKeyDown(keyCode, event);
       
    }

    @Override
    protected void onRestart() {
        // Restart and start are bracketed by tracing calls like create and resume, while onPause
        // has none.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
