/*
 * Adapter for live-room cards with an optional footer row. The footer is a null entry at the end
 * of rooms while hasMore is true: showLoadingFooter appends it, appendRooms inserts new rooms
 * before it, and getItemViewType maps that last position to the footer type. The list passed in is
 * kept and changed in place, and setData swaps it out and clears hasMore. Each bind of a room
 * reports an exposure event, and each tap reports a click event before calling the listener.
 */
package app.live.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.article.creator.JsonUtils2;
import app.live.widget.ImageLoader2;
import app.task.UserActionLogger;

import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveRoomBean;
import com.guanquan.R;

import java.util.List;

public class LiveRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<LiveRoomBean> rooms;
    public final Context context;
    public OnRoomClickListener listener;
    /**
     * Marks that rooms ends with the null footer entry; appendRooms and getItemViewType both rely
     * on it.
     */
    public boolean hasMore = false;

    public LiveRoomAdapter(Context context, List<LiveRoomBean> rooms) {
        this.context = context;
        this.rooms = rooms;
    }

    public void appendRooms(List<LiveRoomBean> list) {
        // New items are inserted after the current rooms, before the footer entry while hasMore is
        // set. With 10 rooms and 5 appended, this notifies the range (10, 5). rooms must not be null.
        int position = hasMore ? rooms.size() - 1 : rooms.size();
        // With 9 rooms plus the footer (size 10), position is 9, so the new rooms start at 9 and
        // the footer ends up last.
        rooms.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
    }

    @Override
    public int getItemCount() {
        // Counts the footer entry too, since it is a real element of rooms.
        return rooms == null ? 0 : rooms.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 6 entries and hasMore set, position 5 is the footer (type 1) and positions 0 to 4
        // are cards (type 0).
        return hasMore && position == rooms.size() - 1 ? 1 : 0;
    }

    public void showLoadingFooter() {
        // Adds the null footer entry and notifies its insertion, so a list already shown shows it.
        hasMore = true;
        rooms.add(null);
        notifyItemInserted(rooms.size() - 1);
    }

    public void setOnRoomClickListener(OnRoomClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LiveRoomBean item = rooms.get(position);
        // The null footer entry gets no data and is never reported.
        if (item == null) {
            return;
        }

        // Runs on every bind, so a card scrolled off and back is reported again.
        reportRoomExpose(item.getId(), String.valueOf(item.getStatus()));
        if (holder instanceof RoomViewHolder) {
            ImageLoader2.getInstance().loadRoundedImage(
                    RoomViewHolder.getPictureView((RoomViewHolder) holder),
                    item.getImg());
            // Status 0 picks the in-progress background and label; any other status picks the
            // record ones.
            RoomViewHolder.getTypeLabelView((RoomViewHolder) holder).setBackgroundResource(
                    item.getStatus() == 0 ? R.drawable.bg_live_room_item_progress : R.drawable.bg_live_room_item_record
            );
            RoomViewHolder.getTypeLabelView((RoomViewHolder) holder).setText(
                    item.getStatus() == 0 ? context.getResources().getString(R.string.live_progress) :
                            context.getResources().getString(R.string.live_record));
            // Sex 2 shows the female icon and every other value the male one; getHomeUser() must
            // not be null here.
            RoomViewHolder.getSexImageView((RoomViewHolder) holder).setImageResource(
                    item.getHomeUser().getSex() == 2 ? R.drawable.ic_live_user_female : R.drawable.ic_live_user_male);
            RoomViewHolder.getNicknameView((RoomViewHolder) holder).setText(item.getHomeUser().getNickname());
            // Region is cleared for a non-zero status so a recycled holder does not keep text from
            // an earlier card.
            RoomViewHolder.getRegionView((RoomViewHolder) holder).setText(item.getStatus() == 0 ? item.getHomeUser().getRegion() : "");
            RoomViewHolder.getRootView((RoomViewHolder)holder).setOnClickListener(v -> {
                reportRoomClick(item.getId(), String.valueOf(item.getStatus()));
                if (listener != null) {
                    // The report uses the room captured at bind time, while the listener gets the
                    // entry at the holder's position at tap time.
                    listener.onItemClick(rooms.get(holder.getLayoutPosition()));
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_no_more_item, parent, false);
            return new NoMoreViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_room_item, parent, false);
            return new RoomViewHolder(view);
        }
    }

    public void setData(List<LiveRoomBean> rooms) {
        hasMore = false;
        // Replaces the list reference and redraws everything; footer state is dropped along with
        // hasMore.
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    /**
     * Builds the event with its fixed type code, page "livelist", element "livecard", room id and
     * status, and commits it as JSON; reportRoomClick differs only in the first argument passed to
     * the logger.
     */
    public final void reportRoomExpose(String liveId, String liveStatus) {
        EventInfoBean eventInfo = new EventInfoBean();
        eventInfo.setT("900029");
        EiSourceBean eiSource = new EiSourceBean();
        eiSource.setPage("livelist");
        eiSource.setCe("livecard");
        eventInfo.setS(eiSource);
        EiDataBean eiData = new EiDataBean();
        eiData.setRoomId(liveId);
        eiData.setRoomState(liveStatus);
        eventInfo.setD(eiData);
        new UserActionLogger().commitOriginLogWithType("2", "10018", JsonUtils2.toJson(eventInfo));
    }

    public final void reportRoomClick(String liveId, String liveStatus) {
        EventInfoBean eventInfo = new EventInfoBean();
        eventInfo.setT("900029");
        EiSourceBean eiSource = new EiSourceBean();
        eiSource.setPage("livelist");
        eiSource.setCe("livecard");
        eventInfo.setS(eiSource);
        EiDataBean eiData = new EiDataBean();
        eiData.setRoomId(liveId);
        eiData.setRoomState(liveStatus);
        eventInfo.setD(eiData);
        new UserActionLogger().commitOriginLogWithType("1", "10018", JsonUtils2.toJson(eventInfo));
    }

    /**
     * Caches the card's views once per holder; the static accessors are how onBindViewHolder
     * reaches them.
     */
    public static class RoomViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout root;
        public final ImageView picture;
        public final TextView typeLabel;
        public final ImageView sexImage;
        public final TextView nickname;
        public final TextView region;

        public RoomViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.cl_live_room_item);
            picture = itemView.findViewById(R.id.iv_user_pic);
            typeLabel = itemView.findViewById(R.id.tv_room_type);
            sexImage = itemView.findViewById(R.id.iv_user_sex);
            nickname = itemView.findViewById(R.id.tv_user_nickname);
            region = itemView.findViewById(R.id.tv_user_region);
        }

        public static ImageView getPictureView(RoomViewHolder holder) {
            return holder.picture;
        }
        public static TextView getTypeLabelView(RoomViewHolder holder) {
            return holder.typeLabel;
        }
        public static ImageView getSexImageView(RoomViewHolder holder) {
            return holder.sexImage;
        }
        public static TextView getNicknameView(RoomViewHolder holder) {
            return holder.nickname;
        }
        public static TextView getRegionView(RoomViewHolder holder) {
            return holder.region;
        }
        public static ConstraintLayout getRootView(RoomViewHolder holder) {
            return holder.root;
        }
    }

    public static class NoMoreViewHolder extends RecyclerView.ViewHolder {

        public NoMoreViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * The listener field uses this type raw, so it accepts any implementation and passes it
     * LiveRoomBean entries.
     */
    public interface OnRoomClickListener<T> {
        void onItemClick(T item);
    }

}
