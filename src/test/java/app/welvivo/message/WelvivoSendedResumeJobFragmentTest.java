/*
 * Checks that the sent-resumes list fragment creates its view when it is added without an
 * arguments bundle. commitNow adds it synchronously to its host activity's fragment_content
 * container, so its view exists as soon as the call returns.
 */
package app.welvivo.message;

import static org.junit.Assert.assertNotNull;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.welvivo.seeker.SendedResumeJobActivity;
import com.guanquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The list of sent resumes or applied jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class WelvivoSendedResumeJobFragmentTest {

    @Test
    public void aListGivenNoArgumentsOpens() {
        SendedResumeJobActivity host = Robolectric.buildActivity(SendedResumeJobActivity.class).setup().get();
        // No setArguments call is made; that is the case under test.
        WelvivoSendedResumeJobFragment list = new WelvivoSendedResumeJobFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, list).commitNow();

        assertNotNull(list.getView());
    }
}
