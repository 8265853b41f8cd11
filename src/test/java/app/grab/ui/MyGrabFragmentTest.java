/*
 * Signs in a user with no grabs and opens MyGrabActivity. It waits until the empty layout is
 * visible and contains its prompt text, since neither need be true at once. It then checks that
 * the empty layout's button row is visible too.
 */
package app.grab.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.vip.MyGrabActivity;
import com.guanquan.R;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user's grabs. */
@RunWith(RobolectricTestRunner.class)
public class MyGrabFragmentTest {

    @Test
    public void aUserWithoutGrabsIsOfferedToStartOne() throws Exception {
        StartTest.signIn("13700000031");
        MyGrabActivity mine = Robolectric.buildActivity(MyGrabActivity.class).setup().visible().get();
        View empty = mine.findViewById(R.id.lay_grab_empty);
        StartTest.waitUntil("the empty list is not shown", () -> empty.getVisibility() == View.VISIBLE
                && StartTest.findText(empty, "建楼发红包") != null);
        assertEquals("the empty view's button row is hidden", View.VISIBLE,
                empty.findViewById(R.id.lay_btn).getVisibility());
    }
}
