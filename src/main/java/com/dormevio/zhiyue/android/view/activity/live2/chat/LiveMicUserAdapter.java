/*
 * Lists mic-link users in one of two modes fixed at construction: 1 for audience and 2 for room
 * owner. getItemViewType maps the mode and position to codes 11–15. onCreateViewHolder maps those
 * codes to holder classes, and onBindViewHolder fills each holder according to its class. In
 * audience mode at most four rows appear, the fourth being a "more" row. In owner mode every user
 * appears, as an invite row or an on-mic row. Invite clicks reach the OnInviteListener with the
 * user found at the holder's layout position.
 */
package com.dormevio.zhiyue.android.view.activity.live2.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.live2.image.ImageLoader;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveMicUserBean;

import java.util.List;

public class LiveMicUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LiveMicUserBean> micUsers;
    /**
     * Any value other than 1 or 2 makes every row view type 15, the plain audience row.
     */
    private final int mode;
    private OnInviteListener inviteListener;

    /**
     * @param micUsers 连麦用户
     * @param mode     模式：1 观众，2 房主
     */
    public LiveMicUserAdapter(List<LiveMicUserBean> micUsers, int mode) {
        this.micUsers = micUsers;
        this.mode = mode;
    }

    /**
     * Stores the given list itself and redraws every row.
     */
    public void updateMicUsers(List<LiveMicUserBean> micUsers) {
        this.micUsers = micUsers;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These codes must match what getItemViewType returns.
        if (viewType == 11) {
            //普通观众头像，没有其他响应
            return new HeadImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_audience_list_head_image_item, parent, false));
        } else if (viewType == 12) {
            //普通观众头像，点击更多
            return new MoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_audience_list_more_item, parent, false));
        } else if (viewType == 13) {
            //房主，邀请连麦
            return new InviteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_audience_list_down_mic_item, parent, false));
        } else if (viewType == 14) {
            //房主、，连麦中
            return new MicUserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_audience_list_on_mic_item, parent, false));
        } else {
            //普通观众，没有其他响应
            return new AudienceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_audience_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveMicUserBean micUser = micUsers.get(position);
        // A null entry skips binding, so the holder's views stay as they were.
        if (micUser == null) {
            return;
        }
        // MoreViewHolder has no views to fill, so no branch handles it.
        if (holder instanceof HeadImageViewHolder) {
            HeadImageViewHolder viewHolder = (HeadImageViewHolder) holder;
            ImageLoader.getInstance().displayAvatar(viewHolder.headImage, micUser.getHeadImg());
        } else if (holder instanceof InviteViewHolder) {
            InviteViewHolder viewHolder = (InviteViewHolder) holder;
            ImageLoader.getInstance().displayAvatar(viewHolder.headImage, micUser.getHeadImg());
            viewHolder.nickName.setText(micUser.getNickname());
            // Sex 2 picks the female icon; every other value, including 0, picks the male icon.
            int sexResId = micUser.getSex() == 2 ? R.drawable.ic_live_user_female : R.drawable.ic_live_user_male;
            viewHolder.sexImage.setImageResource(sexResId);
            // The position is resolved when the click happens, not at bind time, so a recycled
            // holder reports the user it currently shows.
            viewHolder.inviteButton.setOnClickListener(v -> onInviteClick(viewHolder, v));
        } else if (holder instanceof MicUserViewHolder) {
            MicUserViewHolder viewHolder = (MicUserViewHolder) holder;
            ImageLoader.getInstance().displayAvatar(viewHolder.headImage, micUser.getHeadImg());
            viewHolder.nickName.setText(micUser.getNickname());
            int sexResId = micUser.getSex() == 2 ? R.drawable.ic_live_user_female : R.drawable.ic_live_user_male;
            viewHolder.sexImage.setImageResource(sexResId);
        } else if (holder instanceof AudienceViewHolder) {
            AudienceViewHolder viewHolder = (AudienceViewHolder) holder;
            ImageLoader.getInstance().displayAvatar(viewHolder.headImage, micUser.getHeadImg());
            viewHolder.nickName.setText(micUser.getNickname());
            int sexResId = micUser.getSex() == 2 ? R.drawable.ic_live_user_female : R.drawable.ic_live_user_male;
            viewHolder.sexImage.setImageResource(sexResId);
        }
    }

    private void onInviteClick(InviteViewHolder inviteViewHolder, View view) {
        if (inviteListener != null) {
            inviteListener.onInvite(micUsers.get(inviteViewHolder.getLayoutPosition()));
        }
    }

    @Override
    public int getItemCount() {
        // Audience mode caps the count at 4. For example, 6 users give 4 rows, 3 users give 3, and
        // owner mode with 6 users gives 6.
        return micUsers == null ? 0 : (mode == 1 && micUsers.size() > 3 ? 4 : micUsers.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (mode == 1) {
            // Position 3 exists only when there are more than 3 users. With 5 users, positions 0–2
            // show avatars and position 3 shows "more".
            return position == 3 ? 12 : 11;
        } else if (mode == 2) {
            // A user whose index is 0 gets the invite row (13); any other index gets the on-mic
            // row (14).
            return micUsers.get(position).getIndex() == 0 ? 13 : 14;
        }
        return 15;
    }

    private static class HeadImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView headImage;

        public HeadImageViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.iv_user_head_image);
        }
    }

    private static class MoreViewHolder extends RecyclerView.ViewHolder {

        public MoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row for a user who can be invited; the button click is wired in onBindViewHolder.
     */
    private static class InviteViewHolder extends RecyclerView.ViewHolder {
        private final ImageView headImage;
        private final TextView nickName;
        private final ImageView sexImage;
        private final Button inviteButton;

        public InviteViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.iv_user_head_image);
            nickName = itemView.findViewById(R.id.tv_user_nick_name);
            sexImage = itemView.findViewById(R.id.iv_user_sex);
            inviteButton = itemView.findViewById(R.id.btn_invite_join_mic);
        }
    }

    private static class MicUserViewHolder extends RecyclerView.ViewHolder {
        private final ImageView headImage;
        private final TextView nickName;
        private final ImageView sexImage;

        public MicUserViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.iv_user_head_image);
            nickName = itemView.findViewById(R.id.tv_user_nick_name);
            sexImage = itemView.findViewById(R.id.iv_user_sex);
        }
    }

    private static class AudienceViewHolder extends RecyclerView.ViewHolder {
        private final ImageView headImage;
        private final TextView nickName;
        private final ImageView sexImage;

        public AudienceViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.iv_user_head_image);
            nickName = itemView.findViewById(R.id.tv_user_nick_name);
            sexImage = itemView.findViewById(R.id.iv_user_sex);
        }
    }

    public interface OnInviteListener {
        /**
         * 邀请加入连麦
         *
         * @param micUserBean 对象
         */
        void onInvite(LiveMicUserBean micUserBean);
    }
}
