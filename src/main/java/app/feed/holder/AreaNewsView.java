/*
 * Renders one feed row showing an area name and a count followed by "条", and makes the whole row
 * open the area keyword feed for that area. The constructor caches the two text views once; bind
 * refills them from the item's area object and reattaches the click handler, so a reused row
 * always navigates to the area it was last bound to.
 */
package app.feed.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.job.KeyTypeObj;
import com.dormevio.zhiyue.android.view.activity.AreaKeyWordFeedActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.comment.GenericListController;
import app.comment.MixFeedItemViewFactory;

public class AreaNewsView  extends  GenericListController.ListItemHolder {
    public View itemView;
    public MixFeedItemViewFactory.ItemActionListener clickListener;
    public TextView countView;
    public TextView areaView ;
    public  Activity activity;

    public AreaNewsView(View itemView, Activity activity) {
        this.itemView = itemView;
        this.activity = activity;
        countView = (TextView) itemView.findViewById(R.id.tv_ian_count);
        areaView = (TextView) itemView.findViewById(R.id.tv_ian_area);
    }
    /**
     * Returns before touching any view when the item or its area is null, so a reused row keeps
     * whatever the previous bind left on it.
     */
    public void bind(final MixFeedItemBvo bvo) {
        if (bvo == null) {
            return;
        }
        final KeyTypeObj areaNews = bvo.getAreaNews();
        if(null==areaNews){
            return;
        }
        // Fetched on every bind so it matches this row view; it may be null, which the click
        // handler checks.
        clickListener = MixFeedItemViewFactory.getItemActionTag(itemView);
        countView.setText((areaNews.getAreaCount()+"条"));
        areaView.setText(areaNews.getAreaName());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The area feed opens first, and only after that is the optional item listener
                // told about the tap.
                AreaKeyWordFeedActivity.start(activity,areaNews.getAreaId(),areaNews.getAreaName());
                if (null != clickListener) {
                    clickListener.onItemAction(bvo);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
