/*
 * One adapter for three user-list modes fixed by type at construction. Type 1 is a compact list of
 * head images showing at most four rows, the fourth being a "more" tile; type 2 splits users by
 * mic index into invite rows with a button and on-mic rows; any other type shows plain user rows.
 * getItemViewType picks codes 11 to 15, onCreateViewHolder maps each code to a layout and holder,
 * and onBindViewHolder fills the holder according to its class.
 */
package app.live.list;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.live.widget.ImageLoader2;

import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveMicUserBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;
import com.guanquan.R;

import java.util.List;

public class MicUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<LiveMicUserBean> users;
    /**
     * Read by getItemCount and getItemViewType; being final, a different mode needs a new adapter.
     */
    public final int type;
    public OnUserClickListener listener;

    public MicUserAdapter(List<LiveMicUserBean> users, int type) {
        this.users = users;
        this.type = type;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setUsers(List<LiveMicUserBean> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Type 1 with 10 users gives 4 rows and with 2 users gives 2; other types give the full
        // size, and a null list gives 0.
        return users == null ? 0 : type == 1 ?
                users.size() > 3 ? 4 : users.size()
                : users.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (type == 1) {
            // Position 3 exists only when there are more than three users, so with 5 users rows 0
            // to 2 are heads and row 3 is the more tile.
            return position == 3 ? 12 : 11;
        } else if (type == 2) {
            // Mic index 0 gets the invite row (13); any other index gets the on-mic row (14).
            return users.get(position).getIndex() == 0 ? 13 : 14;
        }
        // 15 has no branch of its own in onCreateViewHolder and falls to the plain user row.
        return 15;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each LiveMicUserBean is read through its LiveUserBean type; a null entry returns without
        // binding anything.
        LiveUserBean user = users.get(position);
        if (user == null) {
            return;
        }

        // MoreViewHolder has no branch, so the more tile is never filled from the user at position
        // 3.
        if (holder instanceof HeadViewHolder) {
            ImageLoader2.getInstance().loadAvatar(
                    HeadViewHolder.getHeadImageView((HeadViewHolder)holder),
                    user.getHeadImg());
        } else if (holder instanceof InviteViewHolder) {
            ImageLoader2.getInstance().loadAvatar(
                    InviteViewHolder.getHeadImageView((InviteViewHolder)holder),
                    user.getHeadImg());
            InviteViewHolder.getNickNameView((InviteViewHolder)holder).setText(user.getNickname());
            // Sex 2 shows the female icon and every other value the male one, as in the other row
            // types.
            InviteViewHolder.getSexImageView((InviteViewHolder)holder).setImageResource(user.getSex() == 2
                    ? R.drawable.ic_live_user_female : R.drawable.ic_live_user_male);

            // The listener is checked at tap time, so one set after binding still works, and it
            // receives the user at the holder's current position.
            InviteViewHolder.getInviteButton((InviteViewHolder)holder).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onUserClick(users.get(((InviteViewHolder)holder).getLayoutPosition()));
                }
            });
        } else if (holder instanceof OnMicViewHolder) {
            ImageLoader2.getInstance().loadAvatar(
                    OnMicViewHolder.getHeadImageView((OnMicViewHolder) holder),
                    user.getHeadImg());
            OnMicViewHolder.getNickNameView((OnMicViewHolder)holder).setText(user.getNickname());
            OnMicViewHolder.getSexImageView((OnMicViewHolder)holder).setImageResource(user.getSex() == 2
                    ? R.drawable.ic_live_user_female : R.drawable.ic_live_user_male);
        } else if (holder instanceof UserViewHolder) {
            ImageLoader2.getInstance().loadAvatar(
                    UserViewHolder.getHeadImageView((UserViewHolder)holder),
                    user.getHeadImg());
            UserViewHolder.getNickNameView((UserViewHolder)holder).setText(user.getNickname());
            UserViewHolder.getSexImageView((UserViewHolder)holder).setImageResource(user.getSex() == 2
                    ? R.drawable.ic_live_user_female : R.drawable.ic_live_user_male);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Codes from getItemViewType: 11 head image, 12 more tile, 13 invite row, 14 on-mic row.
        if (viewType == 11) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_audience_list_head_image_item, parent, false);
            return new HeadViewHolder(view);
        } else if (viewType == 12) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_audience_list_more_item, parent, false);
            return new MoreViewHolder(view);
        } else if (viewType == 13) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_audience_list_down_mic_item, parent, false);
            return new InviteViewHolder(view);
        } else if (viewType == 14) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_audience_list_on_mic_item, parent, false);
            return new OnMicViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_audience_list_item, parent, false);
            return new UserViewHolder(view);
        }
    }

    /**
     * Holds only the avatar view; used for type 1 rows other than the more tile.
     */
    public static class HeadViewHolder extends RecyclerView.ViewHolder {

        public final ImageView headImage;

        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.iv_user_head_image);
        }

        public static ImageView getHeadImageView(HeadViewHolder holder) {
            return holder.headImage;
        }

    }

    /**
     * No views are bound; the tile shows only its layout.
     */
    public static class MoreViewHolder extends RecyclerView.ViewHolder {

        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Row for a user at mic index 0, with an invite button whose tap goes to OnUserClickListener.
     */
    public static class InviteViewHolder extends RecyclerView.ViewHolder {
        public final ImageView headImage;
        public final TextView nickName;
        public final ImageView sexImage;
        public final Button inviteButton;

        public InviteViewHolder(@NonNull View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.iv_user_head_image);
            nickName = itemView.findViewById(R.id.tv_user_nick_name);
            sexImage = itemView.findViewById(R.id.iv_user_sex);
            inviteButton = itemView.findViewById(R.id.btn_invite_join_mic);
        }

        public static ImageView getHeadImageView(InviteViewHolder holder) {
            return holder.headImage;
        }
        public static TextView getNickNameView(InviteViewHolder holder) {
            return holder.nickName;
        }
        public static ImageView getSexImageView(InviteViewHolder holder) {
            return holder.sexImage;
        }
        public static Button getInviteButton(InviteViewHolder holder) {
            return holder.inviteButton;
        }
    }

    /**
     * Same views as InviteViewHolder but without a button, so these rows get no click handling
     * from the adapter.
     */
    public static class OnMicViewHolder extends RecyclerView.ViewHolder {
        public final ImageView headImage;
        public final TextView nickName;
        public final ImageView sexImage;

        public OnMicViewHolder(@NonNull View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.iv_user_head_image);
            nickName = itemView.findViewById(R.id.tv_user_nick_name);
            sexImage = itemView.findViewById(R.id.iv_user_sex);
        }

        public static ImageView getHeadImageView(OnMicViewHolder holder) {
            return holder.headImage;
        }
        public static TextView getNickNameView(OnMicViewHolder holder) {
            return holder.nickName;
        }
        public static ImageView getSexImageView(OnMicViewHolder holder) {
            return holder.sexImage;
        }
    }

    /**
     * Plain row used when type is neither 1 nor 2.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public final ImageView headImage;
        public final TextView nickName;
        public final ImageView sexImage;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.iv_user_head_image);
            nickName = itemView.findViewById(R.id.tv_user_nick_name);
            sexImage = itemView.findViewById(R.id.iv_user_sex);
        }

        public static ImageView getSexImageView(UserViewHolder holder) {
            return holder.sexImage;
        }
        public static ImageView getHeadImageView(UserViewHolder holder) {
            return holder.headImage;
        }
        public static TextView getNickNameView(UserViewHolder holder) {
            return holder.nickName;
        }
    }

    /**
     * Called only from the invite button, with the LiveMicUserBean at that row.
     */
    public interface OnUserClickListener {
        void onUserClick(LiveMicUserBean item);

    }

}
