package app.feed.holder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.view.activity.ImageBrowerActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pictures of the feed rows built on UxSubjectArticleHolderView. */
@RunWith(RobolectricTestRunner.class)
public class UxSubjectArticleHolderViewTest {

    @Test
    public void tappingTheOnlyPictureOfAPostOpensTheViewerOnIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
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
        holder.setImages(activity, Collections.singletonList("p1.300.400.jpg"), item, pictures, null);

        pictures.getChildAt(0).performClick();

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, viewer.getStringArrayListExtra(ImageBrowerActivity.EXTRA_IMAGES).size());
        assertEquals(0, viewer.getIntExtra(ImageBrowerActivity.EXTRA_POSITION, -1));
    }
}
