/*
 * Shows a scrolling list of live rooms and, once paging ends, one footer row. The caller gives the
 * first page through the constructor or setData, adds later pages with appendRooms, and calls
 * setNoMoreData when none remain. That call appends a null entry, which getItemViewType maps to
 * footer type 1 and onBindViewHolder skips. Binding a room card fills it from the room's status
 * and home user and logs an exposure event. It also wires a tap that logs a click event and then
 * passes the room to the registered listener.
 */
package com.dormevio.zhiyue.android.view.activity.live2.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.view.activity.articleinfo.EventInfoSerializer;
import com.dormevio.zhiyue.android.view.activity.live2.image.ImageLoader;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveRoomBean;
import com.dormevio.zhiyue.android.view.action.ActionTracker;

import java.util.List;

public class LiveRoomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private List<LiveRoomBean> rooms;

    /**
     * Set only by setNoMoreData and cleared by setData; while true, the last list position is
     * treated as the footer.
     */
    private boolean noMoreData = false;

    public LiveRoomListAdapter(Context context, List<LiveRoomBean> rooms) {
        mContext = context;
        this.rooms = rooms;
    }

    /**
     * Replaces the list as a whole and clears the footer flag, so the footer state of the old list
     * does not carry over.
     */
    public void setData(List<LiveRoomBean> rooms) {
        noMoreData = false;
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    public void appendRooms(List<LiveRoomBean> rooms) {
        int currentSize = this.rooms.size();
        // Adds into the same list object the caller handed over, so the caller's list grows too.
        this.rooms.addAll(rooms);
        // The count is the incoming page's size: with 10 rows held and 5 appended, positions 10 to
        // 14 are announced.
        notifyItemRangeInserted(currentSize, rooms.size());
    }

    public void setNoMoreData() {
        this.noMoreData = true;

        // The null entry stands for the footer row at the last index, which is the position
        // getItemViewType checks.
        LiveRoomBean null_obj = null;
        this.rooms.add(null_obj);
        notifyItemInserted(this.rooms.size() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes only from getItemViewType, for the footer position.
        if(viewType == 1){
            return new NoMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_no_more_item, parent, false));
        }
        return new RoomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_room_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveRoomBean bean = rooms.get(position);

        // The footer's null entry has nothing to bind, and returning here also keeps it out of
        // exposure reporting.
        if(bean == null){
            return;
        }

        // Runs on every bind, so a card scrolled off and back again is reported again.
        reportRoomExposure(bean.getId(), String.valueOf(bean.getStatus()));

        if (holder instanceof RoomViewHolder) {
            RoomViewHolder roomViewHolder = ((RoomViewHolder) holder);
            ImageLoader.getInstance().displayRoundCornerImage(roomViewHolder.avatarImage, bean.getImg());
            // Status 0 selects the in-progress background and label; any other status shows the
            // recording ones.
            roomViewHolder.typeText.setBackgroundResource(bean.getStatus() == 0 ? R.drawable.bg_live_room_item_progress : R.drawable.bg_live_room_item_record);
            roomViewHolder.typeText.setText(bean.getStatus() == 0?mContext.getResources().getString(R.string.live_progress):mContext.getResources().getString(R.string.live_record));
            // Sex value 2 picks the female icon; every other value shows the male icon.
            roomViewHolder.sexIcon.setImageResource(bean.getHomeUser().getSex() == 2 ? R.drawable.ic_live_user_female : R.drawable.ic_live_user_male);
            roomViewHolder.nicknameText.setText(bean.getHomeUser().getNickname());
            // Non-live rooms get an empty string rather than no call, so a recycled view cannot
            // keep an earlier row's region.
            roomViewHolder.regionText.setText(bean.getStatus()==0?bean.getHomeUser().getRegion():"");
            ((RoomViewHolder) holder).itemLayout.setOnClickListener(v -> {

                reportRoomClick(bean.getId(), String.valueOf(bean.getStatus()));

                if (listener != null) {
                    // Looks the room up by the holder's layout position at tap time, while the
                    // click report above uses the bean captured at bind time.
                    listener.onRoomClick(rooms.get(holder.getLayoutPosition()));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return rooms == null ? 0 : rooms.size();
    }

    @Override
    public int getItemViewType(int position) {
        // After setNoMoreData on 20 rooms the size is 21, and only position 20 yields type 1.
        return (noMoreData && position == rooms.size() -1 ) ? 1 : 0;
    }

    private OnRoomClickListener listener;

    public void setOnRoomClickListener(OnRoomClickListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter stores this listener without a type argument, and it passes the LiveRoomBean to
     * it.
     */
    public interface OnRoomClickListener<T> {
        void onRoomClick(T t);
    }

    /**
     * Looks up the card's child views once per holder, so binding does not search the layout
     * again.
     */
    static class RoomViewHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout itemLayout;
        private final ImageView avatarImage;
        private final TextView typeText;
        private final ImageView sexIcon;
        private final TextView nicknameText;
        private final TextView regionText;

        public RoomViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.cl_live_room_item);
            avatarImage = itemView.findViewById(R.id.iv_user_pic);
            typeText = itemView.findViewById(R.id.tv_room_type);
            sexIcon = itemView.findViewById(R.id.iv_user_sex);
            nicknameText = itemView.findViewById(R.id.tv_user_nickname);
            regionText = itemView.findViewById(R.id.tv_user_region);
        }
    }

    static class NoMoreViewHolder extends RecyclerView.ViewHolder {
        public NoMoreViewHolder(View itemView) {
            super(itemView);

        }

    }

    /**
     * Builds the tracking payload from the event type, the source page and card element, and the
     * room's id and status as a string. It serialises the payload to JSON and hands it to a new
     * tracker.
     */
    private void reportRoomClick(String roomId, String roomState){
        EventInfoBean eventInfo = new EventInfoBean();
        eventInfo.setT("900029");
        EiSourceBean source = new EiSourceBean();
        source.setPage("livelist"); //live list event
        source.setCe("livecard"); //live rm card event
        eventInfo.setS(source);
        EiDataBean eiDataBean = new EiDataBean();
        eiDataBean.setRoomId(roomId);
        eiDataBean.setRoomState(roomState);
        eventInfo.setD(eiDataBean);
        String eiJson = EventInfoSerializer.toJson(eventInfo);
        ActionTracker tracker = new ActionTracker();
        tracker.logOriginalSource("1", "10018", eiJson); //click
    }

    /**
     * Builds the same payload as reportRoomClick; only the first tracker argument differs.
     */
    private void reportRoomExposure(String roomId, String roomState){
        EventInfoBean eventInfo = new EventInfoBean();
        eventInfo.setT("900029");
        EiSourceBean source = new EiSourceBean();
        source.setPage("livelist"); //live list event
        source.setCe("livecard"); //live rm card event
        eventInfo.setS(source);
        EiDataBean eiDataBean = new EiDataBean();
        eiDataBean.setRoomId(roomId);
        eiDataBean.setRoomState(roomState);
        eventInfo.setD(eiDataBean);
        String eiJson = EventInfoSerializer.toJson(eventInfo);
        ActionTracker tracker = new ActionTracker();
        tracker.logOriginalSource("2", "10018", eiJson); //exposure
    }
}
