/*
 * Hands out display views from a fixed pool to users as their tracks are published, and takes the
 * views back when the tracks are unpublished. viewSlots maps each user to one view and a position.
 * freeViews holds the rest, copied from the list given at construction. Each time a view is taken
 * or returned, refreshLayout walks the slots in position order.
 */
package app.live.room.qiniu;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.livebase.def.TrackShowView;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNTrackInfo;

import app.live.room.SubscriptionListener;
import app.live.room.TrackRegistry;

import java.util.ArrayList;
import java.util.List;

public class TrackViewManager implements SubscriptionListener<List<QNTrackInfo>> {
    public TrackRegistry<TrackShowView> viewSlots = new TrackRegistry<>();
    public List<TrackShowView> freeViews;

    public TrackViewManager(QNRTCEngine engine,List<TrackShowView> views) {
        this.freeViews = new ArrayList<>(views);
    }

    @Override
    public void addTracks(String userId, int position, List<QNTrackInfo> trackInfoList) {
        // With the pool empty this returns, unless the user already has a view that can take the
        // update.
        if (freeViews.size() == 0 && viewSlots.getById(userId) == null){
            return;
        }

        // A user who already holds a view gets the new tracks on that view, with no relayout.
        TrackShowView showView = viewSlots.getById(userId);
        if (showView != null){
            showView.onTrackPublished(userId, position, trackInfoList);
            return;
        }else {
            // The view at the head of the pool is taken. The check above makes sure the pool is
            // not empty here.
            showView = freeViews.remove(0);
            viewSlots.put(userId,position,showView);
            showView.onTrackPublished(userId, position, trackInfoList);
            refreshLayout();
        }
    }

    @Override
    public void removeTracks(String userId, int position, List<QNTrackInfo> trackInfoList) {
        TrackShowView showView = viewSlots.getById(userId);
        // An unpublish for a user who has no view is ignored.
        if (showView == null){
            return;
        }
        showView.onTrackUnpublished(userId, position, trackInfoList);
        showView = viewSlots.remove(userId);
        // A returned view is hidden and added at the end of the pool, so it is reused after views
        // that were never handed out.
        showView.setVisibility(View.INVISIBLE);
        freeViews.add(showView);
        refreshLayout();
    }

    public void refreshLayout() {
        // 获取所有视图位置
        List<Integer> positions = viewSlots.getPositions();

        // 取得用户布局参数
        for (int index = 0, len = positions.size(); index < len; ++index) {
            int position = positions.get(index);
            String userId = viewSlots.getIdAt(position);

            TrackShowView trackShowView = viewSlots.getByPosition(position);
            layoutSlot(userId, position, index, trackShowView);
        }

    }

    public final void layoutSlot(String userId, int position, int index, TrackShowView trackShowView) {
    }

}
