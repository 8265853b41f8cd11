/*
 * Drives the community screens of a signed-in user under Robolectric and checks that their publish
 * or post buttons start PostArticleActivity. One test opens the main FixNavActivity and switches
 * to the tab found through indexOf(1). It waits until a refresh-time label appears anywhere under
 * the community view, then taps the header close button. The other test launches CommunityActivity
 * directly with launch parameters and taps its post button. refreshLabel is the recursive view
 * search that the wait polls.
 */
package app.community.contrib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.view.activity.admin.PostArticleActivity;
import com.dormevio.zhiyue.android.view.activity.community.CommunityActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.guanquan.R;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.userhome.ChatNavigator;

/** The community tab of the main screen, for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ContribPageTest {

    @Test
    public void theCommunityTabShowsWhenItWasRefreshedAndItsPublishButtonOpensThePostForm() throws Exception {
        Intent main = StartTest.launchToMain();
        StartTest.signIn("13900139307");
        FixNavActivity home = Robolectric.buildActivity(FixNavActivity.class, main).setup().get();
        // The tab is looked up through the navigation's indexOf(1) rather than by a fixed position
        // in the tab list. Clicking it brings the community page into the activity's views.
        home.getNavigation().tabs.get(home.getNavigation().indexOf(1)).performClick();
        View page = home.findViewById(R.id.community_manager);
        // waitUntil keeps polling refreshLabel until it returns true. This ensures the page has
        // shown a completed refresh before its button is tapped.
        StartTest.waitUntil("no refresh time is shown", () -> refreshLabel(page));
        // The view with id header_close serves as the publish button here. Its click is expected
        // to start PostArticleActivity, which the next line reads from the activity's shadow.
        page.findViewById(R.id.header_close).performClick();
        assertEquals(PostArticleActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePostButtonOfTheCommunityScreenOpensThePostForm() throws Exception {
        StartTest.launchToMain();
        StartTest.signIn("13900139308");
        // As a push about new contributions opens it: all posts, with the post button.
        CommunityActivity.LaunchParams params = new CommunityActivity.LaunchParams();
        params.refer = "社区";
        params.showPublishButton = true;
        // The owner is the signed-in user's own id. It is read after signIn so that it is already
        // set.
        params.ownerUserId = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
        params.contribType = ContribProvider.ContribType.ALL;
        params.showSecondAd = true;
        // visible() is needed because the assertion below uses isShown, which is true only when
        // the view and all its ancestors are visible and attached to a window.
        CommunityActivity screen = Robolectric.buildActivity(CommunityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityActivity.class)
                        .putExtra(ChatNavigator.EXTRA_LAUNCH_PARAMS, params)).setup().visible().get();
        View post = screen.findViewById(R.id.header_post);
        assertTrue("the post button is not shown", post.isShown());
        post.performClick();
        // Checking isFinishing catches a click that closes the screen, whether it does so instead
        // of opening the form or as well as opening it.
        assertFalse("the post button closed the screen", screen.isFinishing());
        StartTest.started(PostArticleActivity.class);
    }

    /**
     * Depth-first search of the view tree for a TextView whose text starts with the refresh-time
     * prefix; it returns true at the first match. For example, a group holding a group holding a
     * matching TextView returns true after two levels of recursion. A plain View that is not a
     * matching TextView returns false at once.
     */
    private static boolean refreshLabel(View view) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith("上次更新：")) {
            return true;
        }
        // The instanceof check sits in the loop condition, so for a view that is not a ViewGroup
        // the loop body never runs and the cast is never reached.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (refreshLabel(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
