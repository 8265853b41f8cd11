/*
 * Binds FeedItemResumeHolderView to a résumé that has a name and a phone but no user id. It taps
 * the phone icon and waits until a fragment tagged EditDialog has been added to the activity's
 * framework fragment manager. The main screen is launched and a user is signed in first, and the
 * config fixes a 360 by 640 dp xhdpi screen.
 */
package app.feed.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.ResumeBvo;
import com.guanquan.R;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The résumé row of the feeds (MixFeedItemViewFactory's recommend_resume_list_item). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedItemResumeHolderViewTest {

    @Test
    public void tappingThePhoneOfAResumeWithoutAUserIdOffersTheCall() throws Exception {
        StartTest.launchToMain();
        StartTest.signIn("13900139501");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View row = LayoutInflater.from(activity).inflate(R.layout.recommend_resume_list_item, null);
        FeedItemResumeHolderView holder = new FeedItemResumeHolderView(row);
        ResumeBvo resume = new ResumeBvo();
        resume.setName("Li Hua");
        resume.setPhone("13800138000");
        MixFeedItemBvo item = new MixFeedItemBvo();
        // No user id is set on the résumé; that is the case this test covers.
        item.setResume(resume);
        holder.bind(activity, item, null);

        holder.telephoneIv.performClick();

        // The dialog is looked up by tag in getFragmentManager, the framework manager, so the
        // holder has to add it there and not to a support manager.
        StartTest.waitUntil("the call dialog did not open",
                () -> activity.getFragmentManager().findFragmentByTag("EditDialog") != null);
    }
}
