/*
 * Checks that choosing a navigation column the main screen has no page for leaves the page index
 * where it was. The test opens the main screen signed in, records the current page index, selects
 * the column, drains the main looper and then compares the index.
 */
package app.nav.pages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen's pages, one for each navigation column type. */
@RunWith(RobolectricTestRunner.class)
public class NavPagesTest {

    @Test
    public void aColumnWithoutAPageLeavesTheShownPage() throws Exception {
        FixNavActivity activity = StartTest.mainScreenSignedIn();
        int shown = activity.getNavPages().getCurrentIndex();
        ClipMeta likes = new ClipMeta();
        likes.columnType = 3; // "my likes": the main screen has no page for it
        likes.id = "likes";
        likes.name = "我喜欢";
        activity.onNavSelected(DefaultNavProvider.items.get(3), likes);
        // Selection may queue its page change on the main looper. Idling runs those queued tasks,
        // so a late switch is still caught by the check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, activity.getNavPages().getCurrentIndex());
    }
}
