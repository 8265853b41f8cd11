/*
 * Checks, with the app's Application class under Robolectric, that LikeButtonView switches a bare
 * ImageView between its two drawable resource ids.
 */
package app.article.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The like icon follows a like and its taking back, with or without a count beside it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class LikeButtonViewTest {

    @Test
    public void anIconWithoutACountGoesBackWhenTheLikeIsTakenBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView icon = new ImageView(activity);
        // The null arguments leave the button with an icon and no count. The test expects the last
        // drawable id passed to be the inactive look.
        LikeButtonView likeButton = new LikeButtonView(null, icon, null,
                R.drawable.article_details_zan_up, R.drawable.article_details_zan_down);

        likeButton.showInactiveIcon();
        // getCreatedFromResId reports which resource the icon's current drawable was loaded from,
        // so the check needs no pixel comparison.
        assertEquals(R.drawable.article_details_zan_down, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // After the inactive look, updateIcon is expected to switch back to the other drawable id.
        likeButton.updateIcon();
        assertEquals(R.drawable.article_details_zan_up, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
