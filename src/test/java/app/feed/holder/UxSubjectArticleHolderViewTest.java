/*
 * Checks that tapping a picture in three kinds of feed rows opens the image viewer at that
 * picture's index. The rows are a bare UxSubjectArticleHolderView given one picture of a plain
 * article, a SubjectArticleHolderView over a topic row, and a SubjectArticleViewHolder2 over the
 * same layout. Each lays its pictures into a container and, on a tap, starts an activity whose
 * intent carries the image list and the tapped position. topicItem builds the two-picture topic
 * item that the last two tests share, and each test reads the started intent from its activity's
 * shadow.
 */
package app.feed.holder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.view.activity.ImageBrowerActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.guanquan.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.feed.ui.SubjectArticleViewHolder2;

/** The pictures of the feed rows built on UxSubjectArticleHolderView. */
@RunWith(RobolectricTestRunner.class)
public class UxSubjectArticleHolderViewTest {

    @Test
    public void tappingTheOnlyPictureOfAPostOpensTheViewerOnIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // reportContentClick is overridden to do nothing, so the tap only exercises opening the
        // viewer.
        UxSubjectArticleHolderView holder = new UxSubjectArticleHolderView(activity) {
            @Override
            public void reportContentClick(String contentType) {
            }
        };
        // a post of a district feed (no subject), as the group-booking row passes it
        VoArticleDetail article = new VoArticleDetail();
        article.id = "a1";
        MixFeedItemBvo item = new MixFeedItemBvo();
        item.setArticle(article);
        FrameLayout pictures = new FrameLayout(activity);
        // One picture is laid into the empty container, so the container's first child is the
        // picture tapped below.
        holder.setImages(activity, Collections.singletonList("p1.300.400.jpg"), item, pictures, null);

        pictures.getChildAt(0).performClick();

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        // A list of one image and a position of 0 mean the viewer opens on the only picture. The
        // default of -1 would show the position extra was missing.
        assertEquals(1, viewer.getStringArrayListExtra(ImageBrowerActivity.EXTRA_IMAGES).size());
        assertEquals(0, viewer.getIntExtra(ImageBrowerActivity.EXTRA_POSITION, -1));
    }

    /** A topic row's item: a post of a subject, with two pictures. */
    static MixFeedItemBvo topicItem() {
        ArticleBvo article = new ArticleBvo();
        article.id = "a1";
        // Two pictures, so the child at index 1 tapped in the topic tests is the second picture.
        article.imageIds = Arrays.asList("p1.300.400.jpg", "p2.300.400.jpg");
        TopicListBean subject = new TopicListBean();
        subject.setArticleBvo(article);
        MixFeedItemBvo item = new MixFeedItemBvo();
        // The article is reached through the subject, not set on the item directly as in the first
        // test.
        item.setSubject(subject);
        return item;
    }

    @Test
    public void tappingAPictureOfATopicRowOpensTheViewerOnIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // inflated as MixFeedItemViewFactory does for this row
        View row = LayoutInflater.from(activity).inflate(R.layout.layout_ux_my_item_list_subject, null);
        SubjectArticleHolderView holder = new SubjectArticleHolderView(row, activity);
        // null goes in for every other argument, so only the item drives the pictures.
        holder.setArticleData(row, null, null, topicItem(), null);

        // Tapping the second child must yield position 1, which shows the tapped index is passed
        // through rather than always 0.
        holder.picsLayout.getChildAt(1).performClick();

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, viewer.getIntExtra(ImageBrowerActivity.EXTRA_POSITION, -1));
    }

    @Test
    public void tappingAPictureOfAProfileTopicRowOpensTheViewerOnIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // inflated as ProfileActivitiesAdapter does for this row
        View row = LayoutInflater.from(activity).inflate(R.layout.layout_ux_my_item_list_subject, null);
        SubjectArticleViewHolder2 holder = new SubjectArticleViewHolder2(row, activity);
        // The profile holder binds the same topic item into the same layout through its own
        // bindArticle.
        holder.bindArticle(row, topicItem(), null);

        holder.picsLayout.getChildAt(1).performClick();

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        // The expectation matches the topic row's: the second picture opens the viewer at position
        // 1.
        assertEquals(1, viewer.getIntExtra(ImageBrowerActivity.EXTRA_POSITION, -1));
    }
}
