/*
 * Binds a "show" feed item: a banner image sized from the screen width, an optional title and
 * description overlay, and a link opened on tap. bind hides the overlay when both texts are blank
 * and hides the image when there is no image id. It clears the row's click listener before setting
 * a new one only for a non-null link. A tap logs a view event when an entry is set, jumps to the
 * link, records a feed click when feed info exists, and then notifies the optional listener.
 */
package app.feed.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.ShowBvo;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.comment.GenericListController;
import app.comment.LinkJumper;
import app.comment.MixFeedItemViewFactory;
import app.filter.ImageLoader2;
import app.task.UserActionLogger;
import app.util.StringUtils;

public class ShowItemView extends GenericListController.ListItemHolder {
    public TextView titleView;
    public TextView descView;
    public ImageView imageView;
    public Context context;
    public View itemView;
    public MixFeedItemViewFactory.ItemActionListener clickListener;
    public ImageView imageBackView;
    public LinearLayout textRoot;

    /**
     * Leaves all view fields null, so bind only works on instances built with the view-group
     * constructor.
     */
    public ShowItemView() {}

    public ShowItemView(ViewGroup group, Context context) {
        this.context = context;
        this.itemView = group;
        titleView = (TextView) group.findViewById(R.id.tv_fiu_title);
        descView = (TextView) group.findViewById(R.id.tv_fiu_content);
        imageView = (ImageView) group.findViewById(R.id.riv_fiu_image);
        imageBackView = (ImageView) group.findViewById(R.id.riv_fiu_back);
        textRoot = (LinearLayout) group.findViewById(R.id.ll_text_root);
    }

    public void bind(final MixFeedItemBvo feedItem) {
        if (feedItem == null) {
            return;
        }
        ShowBvo show = feedItem.getShow();
        if (null != feedItem.getShow()) {
            clickListener = MixFeedItemViewFactory.getItemActionTag(itemView);
            // The overlay and its background are hidden only when both title and description are
            // blank; if either has text, both views are shown.
            if (StringUtils.isBlank(show.getTitle()) && StringUtils.isBlank(show.getDesc())) {
                imageBackView.setVisibility(View.GONE);
                textRoot.setVisibility(View.GONE);
            } else {
                imageBackView.setVisibility(View.VISIBLE);
                textRoot.setVisibility(View.VISIBLE);
                titleView.setText(show.getTitle());
                descView.setText(show.getDesc());
            }
            if (StringUtils.hasText(show.getImageId())) {
                imageView.setVisibility(View.VISIBLE);
                // Width is the screen width minus 30dp, and height is that width times 0.3768;
                // both are rounded by adding 0.5 before truncating. For example, 1080 px at
                // density 3 gives 1080 − 90 = 990 px wide, and 990 × 0.3768 = 373.03 rounds to 373
                // px high.
                int imageWidth = (int) (ZhiyueApplication.getInstance().getDisplayMetrics().widthPixels - 30 * ZhiyueApplication.getInstance().getDisplayMetrics().density + 0.5);
                int imageHeight = (int) ((double)imageWidth*0.3768 + 0.5);
                // Both heights are written into the existing layout params so the background
                // matches the image; the change applies on the next layout pass.
                imageView.getLayoutParams().height = imageHeight;
                imageBackView.getLayoutParams().height = imageHeight;
                ImageLoader2.getInstance().displayImageFull(imageView, show.getImageId(), imageWidth, imageHeight,
                        null, ImageLoader2.getFailedImagePlaceholder());
            } else {
                // The drawable is cleared as well as hidden, so a reused row cannot briefly show
                // the previous item's banner.
                imageView.setImageDrawable(null);
                imageView.setVisibility(View.GONE);
            }
            // Cleared first, so a reused row whose new item has no link stops responding to taps.
            itemView.setOnClickListener(null);
            if (null != feedItem.getLink()) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (StringUtils.hasText(feedItem.entry)) {
                            // A CLIP entry is logged with the ANY position type; every other entry
                            // uses the item's sub-entry as the position.
                            if (feedItem.entry.equals(UserActionLogger.ElementType2.CLIP)) {
                                new UserActionLogger().commitView(UserActionLogger.ElementType2.CLIP,
                                        UserActionLogger.PositionType.ANY, feedItem.entryId,
                                        feedItem.getLinkType(), "", feedItem.getLinkId(), "");
                            } else {
                                new UserActionLogger().commitView(feedItem.entry, feedItem.subEntry, feedItem.entryId,
                                        feedItem.getLinkType(), "", feedItem.getLinkId(), "");
                            }
                        }
                        // The holder's context must be an Activity for this cast to succeed.
                        LinkJumper.jump((Activity) context, feedItem.getLink());

                        if (null != feedItem.getFeedInfo()) {
                            // The statistic carries the feed id, its position, the link type and
                            // id, and the constant "2".
                            StatisticalUtil.commitFeedClick(feedItem.getFeedInfo().getFeedId(), feedItem.getFeedInfo()
                                    .getPosition(), feedItem.getLink() != null ? feedItem.getLink().getType() : "",
                                    feedItem.getLink() != null ? feedItem.getLink().getId() : "", "2");
                        }
                        if (null != clickListener) {
                            clickListener.onItemAction(feedItem);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }
}
