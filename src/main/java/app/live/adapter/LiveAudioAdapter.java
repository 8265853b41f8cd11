/*
 * Feeds a RecyclerView of eight audio seats, each drawn by a LiveAudioView. Each row reads its
 * track source and user from two TrackRegistry instances at position + 1, so registry position 0
 * is never shown here. A ViewHolder keeps the pair it last bound and hands it, with the adapter
 * position, to the click listener. setRole replaces the role and rebinds every row.
 */
package app.live.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.view.activity.live2.view.LiveAudioView;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;
import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.live.room.RoomMember;
import app.live.room.TrackRegistry;

public class LiveAudioAdapter extends RecyclerView.Adapter<LiveAudioAdapter.ViewHolder> {
    public TrackRegistry<RoomMember> trackSources;
    public TrackRegistry<LiveUserBean> users;
    public UserConsole.RoleEnum role;

    public OnItemClickListener clickListener;

    public LiveAudioAdapter(TrackRegistry<RoomMember> trackSources,
                            TrackRegistry<LiveUserBean> users,
                            UserConsole.RoleEnum role,
                            OnItemClickListener onItemClickListener) {
        this.trackSources = trackSources;
        this.users = users;
        this.role = role;
        this.clickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows are offset by one from registry positions: row 0 reads position 1 and row 7 reads
        // position 8.
        holder.bind(trackSources.getByPosition(position + 1), users.getByPosition(position + 1), role);
    }

    @Override
    public LiveAudioAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(new LiveAudioView(parent.getContext()));
        // The listener is copied into each holder when it is created, so later changes to
        // clickListener do not reach existing holders.
        holder.setClickListener(clickListener);
        return holder;
    }

    public void setRole(UserConsole.RoleEnum role) {
        this.role = role;
        // Rebinding all rows is what passes the new role to each LiveAudioView.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always eight rows, however many entries the registries hold.
        return 8;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LiveAudioView audioView;

        public LiveUserBean user;
        public RoomMember trackSource;

        public OnItemClickListener clickListener;

        public ViewHolder(View view) {
            super(view);
            audioView = (LiveAudioView) view;

            audioView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The source and user are whatever bind last stored; the position passed is
                    // the adapter row, one less than the registry position.
                    if (clickListener != null)
                        clickListener.onItemClick(v, getAdapterPosition(), trackSource, user);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        public void bind(RoomMember trackSource, LiveUserBean user, UserConsole.RoleEnum role) {
            this.trackSource = trackSource;
            this.user = user;
            // A null user shows an empty nickname and an empty head image URL.
            audioView.bindMicUser(trackSource, user == null ? "" : user.getNickname(), user != null ? user.getHeadImg() : "", role);
        }

        public void setClickListener(OnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, RoomMember trackSource, LiveUserBean user);
    }
}
