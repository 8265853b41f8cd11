/*
 * Renders one slot of the linked-mic avatar list. Each constructor calls initView, which inflates
 * the layout chosen by the overridable getLayoutResId and caches the avatar, name, state and
 * talking views. initView also fixes the slot's own layout params. bindMicUser then fills the slot
 * either as an empty "add" slot or from a RoomMember's publish, subscribe and sequence state.
 */
package com.dormevio.zhiyue.android.view.activity.live2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;
import com.guanquan.R;

import app.live.room.RoomMember;
import app.live.widget.ImageLoader2;

/**
 * 连麦列表的头像显示
 */
public class LiveAudioView extends LinearLayout {

    public ImageView avatarView;
    public View talkingView;
    public ImageView stateView;
    public TextView nameView;

    public LiveAudioView(Context context) {
        super(context);
        initView(context);
    }

    public LiveAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveAudioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Calls getLayoutResId before any subclass field is set, and the inflated layout must contain
     * all four ids looked up here.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        avatarView = (ImageView) this.findViewById(R.id.micuser_avar);
        nameView = (TextView) this.findViewById(R.id.micuser_name);
        stateView = (ImageView) this.findViewById(R.id.micuser_state);
        talkingView = this.findViewById(R.id.micuser_talking);
        // Replaces any layout params from XML with full width, wrapped height and centered
        // gravity.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public int getLayoutResId() {
        return R.layout.view_live_audio;
    }

    public void bindMicUser(RoomMember member, String nickname, String headImg, UserConsole.RoleEnum role) {
        // An empty head image counts as an empty slot even when member is non-null; the prompt
        // reads "申请上麦" for the audience role and "邀请上麦" for any other role.
        if (member == null || TextUtils.isEmpty(headImg)) {
            talkingView.setVisibility(View.GONE);
            stateView.setVisibility(View.GONE);
            avatarView.setImageResource(R.drawable.live_audio_add);
            //name
            if (role == UserConsole.RoleEnum.AUDIENCE) {
                nameView.setText("申请上麦");
            } else {
                nameView.setText("邀请上麦");
            }
        } else {
            // 加载头像
            nameView.setText(nickname);
            ImageLoader2.getInstance().loadAvatar(avatarView, headImg);
            //talking
            talkingView.setVisibility(member.isPublished() ? VISIBLE : GONE);
            //state
            stateView.setImageResource(member.isSubscribed() ? R.drawable.live_audio_state_unconnect : R.drawable.live_audio_state_mute);
            // Example: not subscribed with sequence 1 shows the mute icon, subscribed shows the
            // unconnect icon, and not subscribed with sequence 0 hides the state icon entirely.
            stateView.setVisibility(member.isSubscribed() || member.getSequence() != 0 ? VISIBLE : GONE);
        }
    }
}
