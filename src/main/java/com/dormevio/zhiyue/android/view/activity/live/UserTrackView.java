package com.dormevio.zhiyue.android.view.activity.live;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.live.model.EnterRoomModel;
import com.guanquan.R;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTrackInfo;

import java.util.List;

import app.filter.ImageLoader2;

/**
 * One window of the multi-track live room: shows a user's video track (or the user's avatar and
 * name while there is no video or it is muted), the user's mic state, and for the anchor a button
 * that takes a guest off the mic. Seated and emptied by TrackWindowMgr.
 */
public class UserTrackView extends FrameLayout {

    /** Clicks on a window's mic state and kick-out button, with the seated user's id. */
    public interface OnTrackViewClick {
        void onChangMicrophoneState(String userId, boolean isMicrophoneOn);

        void onClickKitOut(String userId);
    }

    private final QNSurfaceView surfaceView;
    private final LinearLayout userLayout;
    private final ImageView avatarView;
    private final TextView nameView;
    private final ImageView micStateView;
    private final TextView kickOutView;

    private QNRTCEngine engine;
    private String userId;
    private QNTrackInfo audioTrack;
    private QNTrackInfo videoTrack;
    private OnTrackViewClick onTrackViewClick;

    public UserTrackView(Context context) {
        this(context, null);
    }

    public UserTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        surfaceView = new QNSurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        userLayout = new LinearLayout(context);
        userLayout.setOrientation(LinearLayout.VERTICAL);
        userLayout.setGravity(Gravity.CENTER);
        userLayout.setBackgroundColor(Color.DKGRAY);
        avatarView = new ImageView(context);
        int avatarSize = (int) (48 * density);
        userLayout.addView(avatarView, new LinearLayout.LayoutParams(avatarSize, avatarSize));
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        userLayout.addView(nameView);
        addView(userLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int pad = (int) (6 * density);
        micStateView = new ImageView(context);
        micStateView.setPadding(pad, pad, pad, pad);
        addView(micStateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
        micStateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTrackViewClick != null && userId != null) {
                    onTrackViewClick.onChangMicrophoneState(userId, isMicrophoneOn());
                }
            }
        });

        kickOutView = new TextView(context);
        kickOutView.setText("下麦");
        kickOutView.setTextColor(Color.WHITE);
        kickOutView.setPadding(pad, pad, pad, pad);
        kickOutView.setVisibility(GONE);
        addView(kickOutView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        kickOutView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTrackViewClick != null && userId != null) {
                    onTrackViewClick.onClickKitOut(userId);
                }
            }
        });
        reset();
    }

    public void setOnTrackViewClick(OnTrackViewClick listener) {
        onTrackViewClick = listener;
    }

    /** Seats the user with these tracks: the video is rendered here, the mic state follows the audio. */
    public void setUserTrackInfo(QNRTCEngine engine, String userId, List<QNTrackInfo> tracks) {
        QNTrackInfo oldVideo = videoTrack;
        this.engine = engine;
        this.userId = userId;
        audioTrack = null;
        videoTrack = null;
        if (tracks != null) {
            for (QNTrackInfo track : tracks) {
                if (track == null) {
                    continue;
                }
                if (track.isAudio()) {
                    audioTrack = track;
                } else {
                    videoTrack = track;
                }
            }
        }
        if (oldVideo != null && oldVideo != videoTrack && engine != null) {
            engine.setRenderWindow(oldVideo, null);
        }
        if (videoTrack != null && engine != null) {
            engine.setRenderWindow(videoTrack, surfaceView);
        }
        onTracksMuteChanged();
    }

    /** A track was muted or unmuted: muted video shows the user instead, the mic icon follows the audio. */
    public void onTracksMuteChanged() {
        boolean showVideo = videoTrack != null && !videoTrack.isMuted();
        surfaceView.setVisibility(showVideo ? VISIBLE : INVISIBLE);
        userLayout.setVisibility(showVideo ? GONE : VISIBLE);
        micStateView.setVisibility(audioTrack == null ? GONE : VISIBLE);
        micStateView.setImageResource(isMicrophoneOn() ? R.drawable.microphone : R.drawable.micphone_un);
    }

    /**
     * Shows who is seated. The kick-out button is the anchor's (role 1) on the others' windows; the
     * mic state may be changed by the anchor and by the user on the own window.
     */
    public void updateUserInfo(int role, boolean self, EnterRoomModel.LiveUserInfo info) {
        if (info != null) {
            nameView.setText(info.nickname);
            if (!TextUtils.isEmpty(info.headImg)) {
                ImageLoader2.getInstance().displayUri(avatarView, Uri.parse(info.headImg), ImageLoader2.getAvatarV1Placeholder());
            } else {
                avatarView.setImageResource(R.drawable.default_avatar_ios7);
            }
        }
        kickOutView.setVisibility(role == 1 && !self ? VISIBLE : GONE);
        micStateView.setClickable(self || role == 1);
    }

    /** Empties the window: no user, no tracks, nothing rendered; the window is hidden. */
    public void reset() {
        if (videoTrack != null && engine != null) {
            engine.setRenderWindow(videoTrack, null);
        }
        userId = null;
        audioTrack = null;
        videoTrack = null;
        nameView.setText("");
        avatarView.setImageResource(R.drawable.default_avatar_ios7);
        kickOutView.setVisibility(GONE);
        onTracksMuteChanged();
        setVisibility(GONE);
    }

    /** Lets go of the engine when the room closes. */
    public void dispose() {
        reset();
        engine = null;
        onTrackViewClick = null;
    }

    private boolean isMicrophoneOn() {
        return audioTrack != null && !audioTrack.isMuted();
    }
}
