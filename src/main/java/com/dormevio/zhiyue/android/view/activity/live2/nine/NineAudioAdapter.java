/*
 * RecyclerView adapter for a fixed grid of eight mic seats. Each row looks up seat number
 * position+1 in two maps, one for the seat's live user and one for profile data. It binds both,
 * with the current role, into a LiveAudioView. Holders keep the bound seat and user so the shared
 * click listener can report them with the adapter position.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.view.activity.live2.view.LiveAudioView;
import com.dormevio.zhiyue.android.view.activity.livebase.LiveUser;
import com.dormevio.zhiyue.android.view.activity.livebase.UserPositionMap;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;

public class NineAudioAdapter extends RecyclerView.Adapter<NineAudioAdapter.AudienceViewHolder> {

    /**
     * Both maps are keyed by seat number and read on every bind, not copied, so callers must
     * notify the adapter after changing them.
     */
    private UserPositionMap<LiveUser> seatUsers;
    private UserPositionMap<LiveUserBean> audienceUsers;
    /**
     * The role decides how each seat is drawn; changing it redraws every row.
     */
    private LiveRoomOperator.UserRole renderConfig;
    private ItemClickCallback itemClickListener;

    public NineAudioAdapter(UserPositionMap<LiveUser> seatUsers,
                            UserPositionMap<LiveUserBean> audienceUsers,
                            LiveRoomOperator.UserRole renderConfig,
                            ItemClickCallback itemClickListener) {
        this.seatUsers = seatUsers;
        this.audienceUsers = audienceUsers;
        this.renderConfig = renderConfig;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public AudienceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AudienceViewHolder holder = new AudienceViewHolder(new LiveAudioView(parent.getContext()));
        // Every holder gets the same listener that was given to the constructor.
        holder.setClickListener(itemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(AudienceViewHolder holder, int position) {
        // adapter position 0 shows seat 1
        int seatPos = position + 1;
        // A missing profile reaches bind as null and is shown with an empty name and avatar.
        holder.bind(seatUsers.get(seatPos), audienceUsers.get(seatPos), renderConfig);
    }

    public void setRenderConfig(LiveRoomOperator.UserRole renderConfig) {
        this.renderConfig = renderConfig;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count is fixed, so seats 1 to 8 always appear, even when empty.
        return 8;
    }

    public static class AudienceViewHolder extends RecyclerView.ViewHolder {

        private LiveAudioView audioView;
        /**
         * seat and user hold the last bound values, which the click listener reads.
         */
        LiveUser seat;
        LiveUserBean user;
        ItemClickCallback listener;

        public AudienceViewHolder( View itemView) {
            super(itemView);
            this.audioView = (LiveAudioView) itemView;
            // The listener is set once per holder and reads the holder's fields at click time, so
            // it follows each rebind.
            audioView.setOnClickListener(new ViewHolderClickListener(this));
        }

        public void setClickListener(ItemClickCallback listener) {
            this.listener = listener;
        }

        public void bind(LiveUser seat, LiveUserBean user, LiveRoomOperator.UserRole config) {
            this.seat = seat;
            this.user = user;
            // A null profile becomes an empty nickname and avatar string; the seat object is
            // passed on as is.
            this.audioView.bindUser(seat, user == null ? "" : user.getNickname(),
                    user == null ? "" : user.getHeadImg(), config);
        }
    }

    /**
     * Receives the clicked view, the adapter position (seat number minus one) and the bound seat
     * and user, either of which may be null.
     */
    public interface ItemClickCallback {
        void onItemClick(View view, int position, LiveUser seat, LiveUserBean user);
    }

}
