package app.cms.notify;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.dormevio.zhiyue.android.utils.im.NotifyDataMeta;

import io.rong.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web notice popup CmsNotifyController builds for each notice event. */
@RunWith(RobolectricTestRunner.class)
public class CmsNotifyPopupWindowTest {

    @Test
    public void aNoticeWithNoPlaceIsNotShownAndLeavesNothingOnTheEventBus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotifyDataMeta notice = new NotifyDataMeta();
        notice.url = "https://example.com/notice";
        notice.height = "40%";
        // built and shown as CmsNotifyController does; neither a top nor a bottom offset is given
        CmsNotifyPopupWindow popup = new CmsNotifyPopupWindow(activity);
        popup.show(notice, 75, 50);

        assertFalse(popup.isShowing());
        assertFalse("the unshown popup stays on the event bus", EventBus.getDefault().isRegistered(popup));
    }
}
