/*
 * Builds a feed card that lists several topics under a title. Each bind clears the container and
 * inflates one row per TopicListBean. A row shows the name wrapped in '#', a count line, an
 * optional image and a divider that is hidden on the last row. Clicking a row that has a subject
 * id opens the topic list, records a feed click statistic and notifies the action listener stored
 * on the root view.
 */
package app.feed.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.MultiSubjectBvo;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.comment.GenericListController;
import app.comment.MixFeedItemViewFactory;
import app.filter.ImageLoader2;
import app.util.StringUtils;

public class MultiSubjectHolder extends GenericListController.ListItemHolder {
    public TextView titleView;
    public LinearLayout subjectContainer;
    public Context context;
    public MixFeedItemViewFactory.ItemActionListener listener;
    public View rootView;

    /**
     * Leaves every view field null, so bind works only on holders made with the two-argument
     * constructor.
     */
    public MultiSubjectHolder() {
    }

    public MultiSubjectHolder(ViewGroup root, Context context) {
        this.context = context;
        this.rootView = root;
        titleView = (TextView) root.findViewById(R.id.tv_clt_title);
        subjectContainer = (LinearLayout) root.findViewById(R.id.ll_fims_user_container);
    }

    /**
     * Returns without touching the views when the item or its multi-subject payload is null.
     * Otherwise it rebuilds every row from scratch, so calling it again on a recycled holder
     * replaces the earlier content.
     */
    public void bind(final MixFeedItemBvo bvo, MixFeedItemViewFactory.FeedConfig config) {
        if (bvo == null || bvo.getMultiSubject() == null) {
            return;
        }
        final MultiSubjectBvo multiSubject = bvo.getMultiSubject();
        // The listener is read from the root view's tag on every bind, and the click handlers read
        // it when clicked, so the most recent bind decides who is notified.
        listener = MixFeedItemViewFactory.getItemActionTag(rootView);

        titleView.setText(multiSubject.getTitle());

        int i = 0;
        // getSubjects() is used without a null check, so the payload must carry a list; an empty
        // list just leaves the container empty.
        int size = multiSubject.getSubjects().size();
        // Clearing first keeps rows from an earlier bind from piling up when the holder is reused.
        subjectContainer.removeAllViews();
        for (final TopicListBean subject : multiSubject.getSubjects()) {
            View itemView = View.inflate(context, R.layout.feed_item_multi_article_item, null);
            TextView nameView = (TextView) itemView.findViewById(R.id.tv_fimai_title);
            nameView.setText("#" + subject.getTitle() + '#');

            // Three cases: both counts zero hides the line but keeps its space (INVISIBLE). A
            // positive dynamic count formats action and dynamic counts together. Otherwise only
            // the action count is used; for example action 5 and dynamic 0 fill the no-activity
            // format with 5.
            if( subject.getDynamicCount() == 0 && subject.getActionCount() == 0){
                itemView.findViewById(R.id.tv_fimai_content).setVisibility(View.INVISIBLE);
            } else if(subject.getDynamicCount() > 0){
                TextView descView = (TextView) itemView.findViewById(R.id.tv_fimai_content);
                String format = context.getString(R.string.subject_desc);
                descView.setText(String.format(format,subject.getActionCount(),subject.getDynamicCount()));
            } else{
                TextView descView = (TextView) itemView.findViewById(R.id.tv_fimai_content);
                String format = context.getString(R.string.subject_desc_no_activity);
                descView.setText(String.format(format,subject.getActionCount()));
            }

            FrameLayout imageLayout = (FrameLayout) itemView.findViewById(R.id.fl_fimai_image);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.riv_fimai_image);

            // The image-count badge is hidden only when an image is shown; with no image the whole
            // frame is GONE, so the badge's state does not matter.
            if (StringUtils.hasText(subject.getImageId())){
                imageLayout.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayAvatar(subject.getImageId(), imageView, ImageLoader2.getFailedImagePlaceholder());
                itemView.findViewById(R.id.ll_fimai_image_count).setVisibility(View.GONE);
            }else {
                imageLayout.setVisibility(View.GONE);
            }

            // Rows without a subject id get no click listener; since each row is freshly inflated,
            // none carries a listener from a previous bind.
            if (StringUtils.hasText(subject.getSubjectId())) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // When config is null the flag argument defaults to false.
                        TopicListActivity.startTopicListFromDistrict(context, subject.getSubjectId(), subject.getClipId(), bvo.getFrom(), bvo.getPostion(), config != null ? config.isFlagged() : false);
                        if (bvo.getFeedInfo() != null) {
                            StatisticalUtil.commitFeedClick(bvo.getFeedInfo().getFeedId(), bvo.getFeedInfo().getPosition(), bvo.getType(), subject.getSubjectId(), "2");//话题列表点击统计
                        }
                        if (listener != null) {
                            listener.onItemAction(bvo);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            // i counts the rows handled so far, so the test reduces to i == size; with three
            // subjects the third pass sets i to 3 and hides that row's divider.
            i++;
            if(size - 1 == i -1 ){
                itemView.findViewById(R.id.v_fimai_line).setVisibility(View.GONE);
            }

            subjectContainer.addView(itemView);
        }
    }
}
