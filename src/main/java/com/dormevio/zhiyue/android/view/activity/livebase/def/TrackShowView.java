/*
 * A FrameLayout that inflates a layout holding a QNSurfaceView and shows one video track in it
 * through a QNRTCEngine. setEngine must run before a video track is rendered, because renderTrack
 * calls the engine whenever a track is stored. onTrackPublished keeps the last non-audio track
 * from the list and binds it to the surface. onTrackUnpublished clears the render window of each
 * non-audio track it is given, then drops both engine and track through reset.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.def;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.guanquan.R;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTrackInfo;

import java.util.List;

import org.webrtc.RendererCommon;

public class TrackShowView extends FrameLayout {
    public QNSurfaceView surfaceView;
    public QNRTCEngine engine;
    public QNTrackInfo trackInfo;

    public TrackShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // surfaceView is not looked up here but in onFinishInflate, so the layout from getLayoutId
        // must contain a QNSurfaceView with id track_show_view.
        inflateLayout();
    }

    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
    }

    public void setEngine(QNRTCEngine engine) {
        this.engine = engine;
    }


    public void onTrackPublished(String userId, int index, List<QNTrackInfo> trackInfoList) {
        // If the list holds several video tracks the last one wins; a list of only audio tracks
        // leaves any earlier trackInfo in place, and it is rendered again below.
        for (QNTrackInfo info : trackInfoList) {
            if (!info.isAudio()) {
                this.trackInfo = info;
            }
        }
        renderTrack();
    }

    public boolean onTrackUnpublished(String userId, int index, List<QNTrackInfo> trackInfoList) {
        // Every video track in the list is unbound, not only the one stored in trackInfo.
        for (QNTrackInfo info : trackInfoList) {
            if (!info.isAudio()) {
                engine.setRenderWindow(info, null);
            }
        }
        reset();
        // Returns false in every case, and reset runs even when the list has no video track.
        return false;
    }


    public void reset() {
        engine = null;
        trackInfo = null;
    }

    public void renderTrack() {
        if (trackInfo != null) {
            // Does nothing until a video track has been stored.
            engine.setRenderWindow(trackInfo, surfaceView);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        surfaceView = findViewById(R.id.track_show_view);
        // Aspect-fit scaling keeps the whole frame visible inside the view, leaving bars where the
        // shapes differ.
        surfaceView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
    }

    /**
     * Called from the constructor, so a subclass override runs before that subclass's own fields
     * are initialised and must not depend on them.
     */
    public int getLayoutId() {
        return R.layout.main_grid;
    }

}
