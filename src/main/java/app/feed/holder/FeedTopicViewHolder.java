/*
 * Binds a mixed-feed item that carries a topic subject into an already inflated row. The
 * constructor looks up the child views and the item action listener once from the root view, and
 * bindTopic then fills them for each item. Binding writes a '#title#' heading, a count line chosen
 * from the topic's action and dynamic counts, and an optional image. It also sets a click handler
 * that opens the topic list, logs a feed click and notifies the listener. A nested dynamic view is
 * created on first need and reused on later binds.
 */
package app.feed.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.comment.GenericListController;
import app.comment.MixFeedItemViewFactory;
import app.filter.ImageLoader2;
import app.util.StringUtils;

public class FeedTopicViewHolder extends GenericListController.ListItemHolder {

    public Context context;
    public View rootView;
    public TextView titleView;
    public TextView contentView;
    public View dividerView;

    public FrameLayout imageContainer;
    public ImageView image;
    public View imageCountView;

    public View borderView;
    public LinearLayout dynamicRootLayout;
    public DynamicHolderView dynamicView;

    // item callback 信息回调
    public MixFeedItemViewFactory.ItemActionListener feedCallback;

    /**
     * The no-argument form leaves every view field null, so bindTopic returns at once on a holder
     * built this way.
     */
    public FeedTopicViewHolder() {
    }

    public FeedTopicViewHolder(View rootView) {
        // A null root, or one without a context, leaves all fields null, and bindTopic later skips
        // binding because it checks context and rootView.
        if (rootView == null || rootView.getContext() == null) {
            return;
        }
        context = rootView.getContext();
        this.rootView = rootView;
        // Resolved once here, so every later click uses the listener found from the root view at
        // construction.
        feedCallback = MixFeedItemViewFactory.findActionListener(rootView);
        titleView = (TextView) rootView.findViewById(R.id.tv_fimai_title);
        contentView = (TextView) rootView.findViewById(R.id.tv_fimai_content);
        imageContainer = (FrameLayout) rootView.findViewById(R.id.fl_fimai_image);
        image = (ImageView) rootView.findViewById(R.id.riv_fimai_image);
        dividerView = rootView.findViewById(R.id.v_fimai_line);
        imageCountView = rootView.findViewById(R.id.ll_fimai_image_count);
        borderView = rootView.findViewById(R.id.view_fimai_border);

        dynamicRootLayout = (LinearLayout)rootView.findViewById(R.id.ll_fimai_dynamic_root);
    }

    public void bindTopic(View view, final MixFeedItemBvo item) {
        // Guards the fields the constructor may have left null, as well as the item and its
        // subject.
        if (item == null || item.getSubject() == null||context == null || rootView == null) {
            return;
        }

        final TopicListBean topic = item.getSubject();

        if (topic != null) {
            titleView.setText("#" + topic.getTitle() + "#");

            // Visibility is reset first because a recycled row may have been hidden on an earlier
            // bind.
            contentView.setVisibility(View.VISIBLE);
            // Three cases: both counts zero hides the line but keeps its space; any positive
            // dynamic count formats both numbers into subject_desc, with actions first, so 3
            // actions and 5 dynamics fill it as 3 then 5; otherwise only the action count goes
            // into subject_desc_no_activity.
            if (topic.getDynamicCount() == 0 && topic.getActionCount() == 0) {
                contentView.setVisibility(View.INVISIBLE);
            } else if (topic.getDynamicCount() > 0) {
                contentView.setText(String.format(context.getString(R.string.subject_desc), topic.getActionCount(), topic.getDynamicCount()));
            } else {
                contentView.setText(String.format(context.getString(R.string.subject_desc_no_activity), topic.getActionCount()));
            }

            if (StringUtils.hasText(topic.getImageId())) {
                imageContainer.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayAvatar(topic.getImageId(), image, ImageLoader2.getFailedImagePlaceholder());
                // The image count badge is hidden whenever a topic image is shown.
                imageCountView.setVisibility(View.GONE);
            } else {
                imageContainer.setVisibility(View.GONE);
            }

            // Without a subject id, any click listener from an earlier bind is cleared.
            rootView.setOnClickListener(null);
            if (StringUtils.hasText(topic.getSubjectId())) {
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click body sits between the instrumentation enter and exit calls,
                        // which are paired in each click handler.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        TopicListActivity.startTopicList(context, topic.getSubjectId(), topic.getClipId(), item.getFrom(), item.getPostion());
                        // Feed statistics are sent only when the item carries feed info; the topic
                        // list opens and the listener is notified in either case.
                        if(item.getFeedInfo()!=null){
                            StatisticalUtil.commitFeedClick(item.getFeedInfo().getFeedId(),item.getFeedInfo().getPosition(),item.getType(),topic.getSubjectId(),"2");
                        }
                        if (feedCallback != null)
                            feedCallback.onItemAction(item);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            // Each bound topic row hides the divider and shows the border.
            dividerView.setVisibility(View.GONE);
            borderView.setVisibility(View.VISIBLE);
        }

        // Cleared on every bind, even when no dynamic follows, so a recycled row drops the dynamic
        // block of an earlier item. This also detaches the reused dynamicView, which addView would
        // reject while it still had a parent.
        dynamicRootLayout.removeAllViews();

        // DynamicHolderView is built from an Activity, so the dynamic block is skipped when the
        // context is not one.
        if (item.getDynamic() != null && context instanceof Activity) {
            if(dynamicView == null) {
                dynamicView = new DynamicHolderView((Activity)context);
            }
            dynamicView.bindDynamic(item.getDynamic());
            dynamicView.bindClose(view, item);
            dynamicRootLayout.addView(dynamicView.getView());
        }
    }
}
