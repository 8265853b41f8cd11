/*
 * Drives the browser column page inside a signed-in main screen. open adds a browser clip, selects
 * it in the nav and returns the page. The tests check that the header back button closes the
 * screen when there is no earlier page, and that a URL carrying browserfooter=1 shows the footer.
 */
package app.image.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.guanquan.R;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.nav.pages.DefaultNavProvider;

/** The browser column's page: a web page with a header (back button and title). */
@RunWith(RobolectricTestRunner.class)
public class BrowserControllerTest {

    /**
     * A clip of column type 1 is added to the activity's model before it is selected, so the nav
     * has that clip to show. Idling the main looper lets the posted page setup run before the page
     * is read back.
     */
    private static BrowserController open(FixNavActivity activity) {
        ClipMeta clip = new ClipMeta();
        clip.columnType = 1; // the browser column
        clip.id = "browser";
        clip.name = "Browser";
        activity.model.getAppClips().add(clip);
        activity.onNavSelected(DefaultNavProvider.items.get(1), clip);
        shadowOf(Looper.getMainLooper()).idle();
        return (BrowserController) activity.getNavPages().getPage(8);
    }

    @Test
    public void headerBackOnTheFirstPageClosesTheScreen() throws Exception {
        FixNavActivity activity = StartTest.mainScreenSignedIn();
        BrowserController page = open(activity);

        // No page before the first: the back button closes the screen.
        page.headerLeftBtn.performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageAskingForTheFooterGetsItsButtons() throws Exception {
        FixNavActivity activity = StartTest.mainScreenSignedIn();
        BrowserController page = open(activity);
        String url = "https://m.example.com/a?browserfooter=1";
        // Reports the page start straight to the web view's client, as a real load would, so the
        // footer is shown or hidden from this URL.
        shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, url, null);
        // Clears the activities started so far, so the next started activity read below is the one
        // the footer button launched.
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(View.VISIBLE, page.findView(R.id.footer).getVisibility());

        // The last footer button opens the page in the phone's browser.
        activity.findViewById(R.id.btn_footer_3).performClick();

        assertEquals(url, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
