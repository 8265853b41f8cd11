package app.community.contrib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.admin.PostArticleActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.guanquan.R;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The community tab of the main screen, for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ContribPageTest {

    @Test
    public void theCommunityTabShowsWhenItWasRefreshedAndItsPublishButtonOpensThePostForm() throws Exception {
        Intent main = StartTest.launchToMain();
        StartTest.signIn("13900139307");
        FixNavActivity home = Robolectric.buildActivity(FixNavActivity.class, main).setup().get();
        home.getNavigation().tabs.get(home.getNavigation().indexOf(1)).performClick();
        View page = home.findViewById(R.id.community_manager);
        StartTest.waitUntil("no refresh time is shown", () -> refreshLabel(page));
        page.findViewById(R.id.header_close).performClick();
        assertEquals(PostArticleActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean refreshLabel(View view) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith("上次更新：")) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (refreshLabel(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
