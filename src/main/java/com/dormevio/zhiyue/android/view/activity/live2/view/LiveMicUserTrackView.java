/*
 * One tile in the linked-mic grid, showing either a mic user's live video or, when no video is
 * bound, their avatar, nickname and mic state. bindUser resets the tracks and fills the
 * placeholder from a RoomMember and its LiveUserBean, while bindMicState hides the placeholder and
 * shows only the mic badge. bindTracks and renderVideo attach the user's video to the surface
 * through the engine, and clearRenderWindows detaches it and forgets the user. All of these share
 * curUserId, which a tap on the surface reports to the select listener. setEngine must be called
 * before rendering or clearing.
 */
package com.dormevio.zhiyue.android.view.activity.live2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTrackInfo;

import app.live.room.RoomMember;
import app.live.widget.ImageLoader2;

import java.util.List;

import org.webrtc.RendererCommon;

@NBSInstrumented
public class LiveMicUserTrackView extends FrameLayout implements View.OnClickListener {
    // 引擎
    public QNRTCEngine engine;

    /**
     * Set by every bind call and cleared by clearRenderWindows, so a tap after clearing reports
     * null.
     */
    public String curUserId;
    // 音轨
    public QNTrackInfo audioTrack;
    // 视频轨
    public QNTrackInfo videoTrack;

    public FrameLayout trackLayout;
    public ConstraintLayout noTrackLayout;

    public QNSurfaceView surfaceView;

    public ImageView headImage;

    public TextView nickName;

    public ImageView micState;

    public ImageView userState;

    /**
     * Receives curUserId when the video surface is tapped.
     */
    public OnMicUserSelectListener micUserListener;

    public LiveMicUserTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initListeners();
    }

    public final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_live_mic_user_track_view, this);

        noTrackLayout = (ConstraintLayout) view.findViewById(R.id.cl_live_mic_user_no_track);

        trackLayout = (FrameLayout) view.findViewById(R.id.fl_live_mic_user_track);

        surfaceView = (QNSurfaceView) view.findViewById(R.id.sv_track_view);
        surfaceView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);

        micState = (ImageView) view.findViewById(R.id.iv_mic_state);

        headImage = (ImageView) view.findViewById(R.id.iv_user_head_image);

        userState = (ImageView) view.findViewById(R.id.iv_user_state);

        nickName = (TextView) view.findViewById(R.id.tv_user_nick_name);

    }

    public final void initListeners() {
        // Only the surface view gets this click listener.
        surfaceView.setOnClickListener(this);
    }

    public String getCurUserId() {
        return curUserId;
    }

    public void setCurUserId(String curUserId) {
        this.curUserId = curUserId;
    }

    /**
     * member and userBean must be non-null; both are dereferenced without checks.
     */
    public void bindUser(RoomMember<QNTrackInfo> member, LiveUserBean userBean) {
        // 用户更改时先清空之前的渲染资源
        audioTrack = null;
        videoTrack = null;

        curUserId = member.getUserId();
        // 展示隐藏该用户
        noTrackLayout.setVisibility(View.VISIBLE);
        // 加载用户之前选取的头像, 昵称
        ImageLoader2.getInstance().loadAvatar(headImage,userBean.getHeadImg());
        nickName.setText(userBean.getNickname());
        // Sequence 0 hides the icon, 1 shows the off icon, and 2 or 3 the forced-off icon; any
        // other value leaves the icon as the previous bind set it.
        switch (member.getSequence()) {
            case 0:
                // 用户正常上麦, 不展示关闭标识
                userState.setVisibility(View.GONE);
                break;
            case 1:
                // 下麦状态
                userState.setVisibility(View.VISIBLE);
                userState.setImageResource(R.drawable.live_mic_state_off);
                break;
            case 2:
            case 3:
                // 被强制下麦
                userState.setVisibility(View.VISIBLE);
                userState.setImageResource(R.drawable.live_mic_state_force_off);
                break;
            default:
                break;
        }
        // 是否开流
        if (member.isSubscribed()) {
            // Subscribed members get the offline background behind the avatar; for other members
            // the background is removed.
            headImage.setBackgroundResource(R.drawable.bg_live_user_head_image_offline);
        } else {
            headImage.setBackground(null);
        }

        // 连麦用户是否开麦
        member.isPublished();
    }

    public void bindMicState(RoomMember<QNTrackInfo> member) {
        // The placeholder is hidden even for a null member, where only the badge is cleared and
        // curUserId is kept.
        noTrackLayout.setVisibility(View.GONE);
        if (member == null) {
            micState.setVisibility(View.GONE);
        } else {
            curUserId = member.getUserId();
            // Same sequence mapping as bindUser, applied to the mic badge instead of the
            // user-state icon.
            switch (member.getSequence()) {
                case 0:
                    // 用户正常上麦, 不展示关闭标识
                    micState.setVisibility(View.GONE);
                    break;
                case 1:
                    // 下麦状态
                    micState.setVisibility(View.VISIBLE);
                    micState.setImageResource(R.drawable.live_mic_state_off);
                    break;
                case 2:
                case 3:
                    // 被强制下麦
                    micState.setVisibility(View.VISIBLE);
                    micState.setImageResource(R.drawable.live_mic_state_force_off);
                    break;
                default:
                    break;
            }
        }
    }

    public void setAudioTrack(QNTrackInfo audioTrack) {
        this.audioTrack = audioTrack;
    }

    public void bindTracks(String curUserId, List<QNTrackInfo> tracks) {
        this.curUserId = curUserId;
        // 初始化 Tracks
        for (QNTrackInfo track : tracks) {
            // Null entries are skipped and the last track of each kind wins; this method does not
            // reset the fields first, so a kind missing from the list keeps its earlier track.
            if (track != null) {
                if (track.isAudio()) {
                    audioTrack = track;
                } else {
                    videoTrack = track;
                }
            }
        }
        // Removes this tile's own background once tracks are bound.
        setBackground(null);
    }

    /**
     * Does nothing until a video track is bound; expects setEngine to have been called.
     */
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

    public void setVideoTrack(QNTrackInfo videoTrack) {
        this.videoTrack = videoTrack;
    }

    /**
     * Resets the user and both tracks before detaching, then unbinds every non-null video track
     * from its window; returns false on every path.
     */
    public boolean clearRenderWindows(List<QNTrackInfo> trackInfos) {
        curUserId = null;
        audioTrack = null;
        videoTrack = null;

        for (QNTrackInfo trackInfo : trackInfos) {
            if (trackInfo != null && !trackInfo.isAudio()) {
                engine.setRenderWindow(trackInfo, null);
            }
        }
        return false;
    }

    public void setEngine(QNRTCEngine engine) {
        this.engine = engine;
    }

    public interface OnMicUserSelectListener {
        void onMicUserSelected(String curUserId);
    }

    public void setOnSelectMicUserListener(OnMicUserSelectListener listener) {
        micUserListener = listener;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        if (micUserListener != null) {
            micUserListener.onMicUserSelected(curUserId);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
