/*
 * Full-screen renderer for one remote user's media. bindTracks records the user id and sorts the
 * given tracks into one audio and one video slot. renderVideo then attaches the video track to the
 * embedded surface through the engine, and clearRenderWindows detaches video tracks again.
 * setEngine must run before either render call, because both dereference engine.
 */
package com.dormevio.zhiyue.android.view.activity.live2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.guanquan.R;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTrackInfo;

import java.util.List;

import org.webrtc.RendererCommon;

public class LiveFullScreenTrackView extends ConstraintLayout {
    // 引擎
    public QNRTCEngine engine;

    // 音轨
    public QNTrackInfo audioTrack;
    // 视频轨
    public QNTrackInfo videoTrack;

    /**
     * Id of the user whose tracks are bound; within this class only the accessors and bindTracks
     * touch it.
     */
    public String curUserId;

    public QNSurfaceView surfaceView;

    public String getCurUserId() {
        return curUserId;
    }

    public void setCurUserId(String curUserId) {
        this.curUserId = curUserId;
    }

    public LiveFullScreenTrackView(Context context) {
        this(context, null);
    }

    public LiveFullScreenTrackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveFullScreenTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_live_full_screen_track_view, this);
        surfaceView = (QNSurfaceView) view.findViewById(R.id.sv_track_view);
        // Aspect-fit scaling letterboxes the video instead of cropping it.
        surfaceView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
    }

    public void bindTracks(String curUserId, List<QNTrackInfo> tracks) {
        this.curUserId = curUserId;
        // 初始化 Tracks
        for (QNTrackInfo track : tracks) {
            // Null entries are skipped; if several tracks share a kind the last one wins, and a
            // kind missing from the list keeps its earlier value.
            if (track != null) {
                if (track.isAudio()) {
                    audioTrack = track;
                } else {
                    videoTrack = track;
                }
            }
        }
    }

    public void renderVideo() {
        if (videoTrack != null) {
            // 设置需要渲染轨道的 SurfaceView
            engine.setRenderWindow(videoTrack, surfaceView);
        }
    }

    public QNTrackInfo getAudioTrack() {
        return audioTrack;
    }

    public QNTrackInfo getVideoTrack() {
        return videoTrack;
    }

    /**
     * Only non-audio tracks are detached; the bound fields are left as they are and the method
     * returns false on every path.
     */
    public boolean clearRenderWindows(List<QNTrackInfo> trackInfos) {
        for (QNTrackInfo trackInfo : trackInfos) {
            if (!trackInfo.isAudio()) {
                engine.setRenderWindow(trackInfo, null);
            }
        }
        return false;
    }

    public void setEngine(QNRTCEngine engine) {
        this.engine = engine;
    }
}
